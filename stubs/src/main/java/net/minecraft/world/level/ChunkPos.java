// Stand-in for Minecraft 1.20.1 (host): chunk coordinates.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public int m_45604_() { return f_45578_ << 4; }

    public int m_45605_() { return f_45579_ << 4; }

    public boolean equals(Object o) {
        return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_;
    }

    /**
     * This hash differs from vanilla's mixed formula, though it still agrees with equals.
     */
    public int hashCode() { return f_45578_ * 31 + f_45579_; }

    public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
