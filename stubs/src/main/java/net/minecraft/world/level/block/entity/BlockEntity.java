// Stand-in for Minecraft 1.20.1 (host): data kept at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public void m_142339_(Level level) { this.f_58857_ = level; }

    public BlockPos m_58899_() { return f_58858_; }

    public BlockState m_58900_() { return blockState; }

    public void m_155250_(BlockState state) { this.blockState = state; }

    /**
     * The body is empty here, while in Minecraft this marks the chunk as needing a save and
     * updates comparators beside the block.
     */
    public void m_6596_() { }

    // host: called once per server tick by the level holding it
    public void serverTick() { }

    protected void m_183515_(CompoundTag tag) { }

    public void m_142466_(CompoundTag tag) { }

    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    public CompoundTag m_5995_() { return new CompoundTag(); }

    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }
}
