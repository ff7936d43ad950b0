/*
 * Stores a per-block yield count for the YIELD_TNT_BE type and keeps it at 1 or more on every way
 * in. setYield, m_142466_ and handleUpdateTag each raise lower values to 1, while m_183515_ and
 * m_5995_ write the field under the key "yield".
 */
package com.example.chaoswitchsorigingrimoire.block.entity;

import com.example.chaoswitchsorigingrimoire.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class YieldTntBlockEntity extends BlockEntity {
    /**
     * Starts at 1, the lowest value the class allows.
     */
    private int yield = 1;

    public YieldTntBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.YIELD_TNT_BE.get(), pos, blockState);
    }

    public int getYield() {
        return yield;
    }

    public void setYield(int yield) {
        // Example: setYield(0) and setYield(-5) both store 1, while setYield(3) stores 3.
        this.yield = Math.max(1, yield);
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("yield", yield);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        yield = tag.m_128451_("yield");
        if (yield < 1) yield = 1; // 设置下限
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128405_("yield", yield);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        // Uses the same lower bound as m_142466_, applied to the value read here from the update
        // tag.
        yield = tag.m_128451_("yield");
        if (yield < 1) yield = 1;
    }
}
