/*
 * Defines a block that opens DualOutputWorkbenchMenu when used. On the client m_6227_ returns
 * SUCCESS without opening anything. On the server it gets the state's menu provider, which for
 * this block comes from m_7246_, and opens it for the player.
 */
package com.example.chaoswitchsorigingrimoire.block;

import com.example.chaoswitchsorigingrimoire.menu.DualOutputWorkbenchMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class DualOutputWorkbenchBlock extends Block {
    private static final Component TITLE = Component.m_237115_("container.dual_output_workbench");

    public DualOutputWorkbenchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        
        player.m_5893_(state.m_60750_(level, pos));
        return InteractionResult.CONSUME;
    }

    @Override
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        return new SimpleMenuProvider((syncId, inventory, player) -> {
            // A new menu is built each time the provider is used, tied to this level and position
            // through ContainerLevelAccess and titled with the TITLE translation key.
            return new DualOutputWorkbenchMenu(syncId, inventory, ContainerLevelAccess.m_39289_(level, pos));
        }, TITLE);
    }
}
