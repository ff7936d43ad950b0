// Stand-in for Minecraft 1.20.1 (host): the furnace block; right-click opens the menu over its block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class FurnaceBlock extends Block implements EntityBlock {
    public FurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FurnaceBlockEntity(pos, state);
    }

    /**
     * This always returns SUCCESS, while Minecraft gives SUCCESS on the client and CONSUME on the
     * server.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof FurnaceBlockEntity furnace)
            player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new FurnaceMenu(id, inventory, furnace), Component.m_237115_("container.furnace")));
        return InteractionResult.SUCCESS;
    }
}
