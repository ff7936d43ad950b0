/*
 * Defines a TNT variant whose integer yield is kept in a YieldTntBlockEntity, read from the item's
 * "yield" tag, and passed to a YieldPrimedTnt when lit. Placement reads the tag, with 1 as the
 * default. Breaking outside creative and the pick copy both write the tag back only when the yield
 * is above 1. Explosions and fire remove the block before the lighting callbacks run, so m_6810_
 * saves the yield in removedYield for them.
 */
package com.example.chaoswitchsorigingrimoire.block;

import com.example.chaoswitchsorigingrimoire.block.entity.YieldTntBlockEntity;
import com.example.chaoswitchsorigingrimoire.entity.YieldPrimedTnt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

/**
 * 可控制爆炸威力的 TNT 方块
 */
public class YieldTntBlock extends TntBlock implements EntityBlock {

    /** 最近移除的方块的威力：爆炸和火先移除方块，再调用 wasExploded / onCaughtFire */
    private int removedYield = 1;

    public YieldTntBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50077_));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed block gets its own block entity, which holds the yield.
        return new YieldTntBlockEntity(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The block entity must exist after the inherited call, or no yield is stored.
        super.m_6402_(level, pos, state, placer, stack);
        
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof YieldTntBlockEntity tntBe) {
                // 从物品 NBT 中读取威力
                int yield = 1;
                CompoundTag tag = stack.m_41783_();
                if (tag != null && tag.m_128441_("yield")) {
                    // Only a missing tag or key gives 1. A stored 0 or negative value is kept as
                    // it is.
                    yield = tag.m_128451_("yield");
                }
                tntBe.setYield(yield);
            }
        }
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_ && !player.m_7500_()) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof YieldTntBlockEntity tntBe) {
                ItemStack stack = new ItemStack(this);
                int yield = tntBe.getYield();
                // A yield of 1 or less gives an untagged stack. The drop spawns at the block's
                // integer coordinates before the inherited call.
                if (yield > 1) {
                    stack.m_41784_().m_128405_("yield", yield);
                }
                Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // This runs on every removal, including replacement. removedYield belongs to the block
        // instance, not a position, so it holds the yield from the latest removal of any such
        // block.
        if (level.m_7702_(pos) instanceof YieldTntBlockEntity tntBe) {
            removedYield = tntBe.getYield();
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        ItemStack stack = super.getCloneItemStack(state, target, level, pos, player);
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof YieldTntBlockEntity tntBe) {
            int yield = tntBe.getYield();
            // The pick copy follows the same rule as the drop: the tag is written only above 1.
            if (yield > 1) {
                stack.m_41784_().m_128405_("yield", yield);
            }
        }
        return stack;
    }

    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction direction, @Nullable LivingEntity igniter) {
        if (!level.f_46443_) {
            // Without the block entity the yield is the one kept on removal when fire removed the
            // block first; a block still there (lit on placement, before its block entity is made)
            // has 1. The primed entity spawns at the block's centre in x and z, at its base y.
            int yield = level.m_8055_(pos).m_60713_(this) ? 1 : removedYield;
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof YieldTntBlockEntity tntBe) {
                yield = tntBe.getYield();
            }
            
            YieldPrimedTnt tnt = new YieldPrimedTnt(level, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, igniter);
            tnt.setYield(yield);
            level.m_7967_(tnt);
            level.m_5898_(null, 1004, pos, 0);
        }
    }

    @Override
    public void m_7592_(Level level, BlockPos pos, Explosion explosion) {
        if (!level.f_46443_) {
            // A block entity still present wins over removedYield.
            int yield = removedYield;
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof YieldTntBlockEntity tntBe) {
                yield = tntBe.getYield();
            }
            
            // When set off by an explosion there is no igniter; the block is already air, so the
            // yield is the one kept on removal.
            YieldPrimedTnt tnt = new YieldPrimedTnt(level, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, null);
            tnt.setYield(yield);
            level.m_7967_(tnt);
            level.m_7471_(pos, false);
        }
    }
}
