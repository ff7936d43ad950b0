// Stand-in for Minecraft 1.20.1 (host): TNT, lit by flint and steel or on placement beside power into a primed TNT entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class TntBlock extends Block {
    public TntBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, Direction direction, LivingEntity igniter) {
        if (!level.f_46443_) {
            level.m_7967_(new PrimedTnt(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, igniter));
        }
    }

    // Placed beside power: lit at once, before its block entity is made, then removed.
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        if (!oldState.m_60713_(state.m_60734_()) && level.m_276867_(pos)) {
            onCaughtFire(state, level, pos, null, null);
            level.m_7471_(pos, false);
        }
    }

    /**
     * Only the item checked here lights the TNT, and the held stack is left untouched, unlike
     * Minecraft, where a fire charge also works and the flint and steel takes damage or the charge
     * is used up.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (player.m_21120_(hand).m_41720_() != Items.f_42409_) return InteractionResult.PASS;
        onCaughtFire(state, level, pos, hit.m_82434_(), player);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
        return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
