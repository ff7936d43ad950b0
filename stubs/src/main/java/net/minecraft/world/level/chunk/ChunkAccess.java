// Stand-in for Minecraft 1.20.1 (host): a 16x16 column of a level; block writes go to the level.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkAccess {
    private final ChunkPos pos;
    private final LevelAccessor level;

    public ChunkAccess(ChunkPos pos, LevelAccessor level) {
        this.pos = pos;
        this.level = level;
    }

    public ChunkPos m_7697_() { return pos; }

    /**
     * Writes through the level with flag 2 and ignores isMoving; Minecraft writes into the chunk's
     * own sections.
     */
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
        BlockState old = level.m_8055_(pos);
        level.m_7731_(pos, state, 2);
        return old;
    }
}
