// Stand-in for Minecraft 1.20.1 (host): an item that places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block m_40614_() {
        return block;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        Level level = place.m_43725_();
        BlockPos pos = place.m_8083_();
        // Only air takes the block here; Minecraft also fills replaceable blocks like grass.
        if (!level.m_8055_(pos).m_60795_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(place);
        if (state == null) return InteractionResult.FAIL;
        level.m_7731_(pos, state, 11);
        ItemStack stack = place.m_43722_();
        Player player = place.m_43723_();
        block.m_6402_(level, pos, state, player, stack);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public String m_5524_() {
        // Slashes in the path stay here; Minecraft turns them into dots too.
        return "block." + ForgeRegistries.ITEMS.getKey(this).toString().replace(':', '.');
    }
}
