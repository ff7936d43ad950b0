package com.example.chaoswitchsorigingrimoire.anvil;

import com.example.chaoswitchsorigingrimoire.anvil.menu.CustomAnvilMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * 自定义铁砧方块
 *
 * Right-clicking opens CustomAnvilMenu for this block's position. The position is written first
 * into the open-menu buffer, where the client factory in ModMenuTypes reads it back.
 */
public class CustomAnvilBlock extends Block {
    private static final Component TITLE = Component.m_237115_("block.chaoswitchsorigingrimoire.custom_anvil");

    public CustomAnvilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the server opens the menu.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        if (player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider((id, inventory, p) -> new CustomAnvilMenu(id, inventory, pos), TITLE),
                    buf -> buf.m_130064_(pos));
        }
        return InteractionResult.CONSUME;
    }
}
