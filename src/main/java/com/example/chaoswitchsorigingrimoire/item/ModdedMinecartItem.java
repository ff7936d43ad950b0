/*
 * Item that, when used on a block, spawns one ModdedMinecart at pos shifted by the clicked face
 * and calls m_41774_(1) on the used stack.
 */
package com.example.chaoswitchsorigingrimoire.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class ModdedMinecartItem extends Item {
    
    public ModdedMinecartItem() {
        super(new Properties().m_41487_(1));
    }
    
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Direction face = context.m_43719_();
        BlockPos spawnPos = pos.m_121945_(face);
        
        // Spawning and the stack change run only when level.f_46443_ is false, so just one side
        // creates the entity, while both sides return SUCCESS.
        if (!level.f_46443_) {
            // The 0.5 offsets centre the cart on the block in x and z while y stays at the block's
            // base. For example, a spawnPos of (4, 70, -2) gives (4.5, 70.0, -1.5).
            double x = spawnPos.m_123341_() + 0.5;
            double y = spawnPos.m_123342_();
            double z = spawnPos.m_123343_() + 0.5;
            
            com.example.chaoswitchsorigingrimoire.entity.ModdedMinecart vehicle = 
                new com.example.chaoswitchsorigingrimoire.entity.ModdedMinecart(level, x, y, z);
            level.m_7967_(vehicle);
            
            context.m_43722_().m_41774_(1);
        }
        
        return InteractionResult.SUCCESS;
    }
}
