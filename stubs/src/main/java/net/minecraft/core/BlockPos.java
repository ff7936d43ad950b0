// Stand-in for Minecraft 1.20.1 (host): integer block position.
package net.minecraft.core;

import net.minecraft.world.phys.AABB;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class BlockPos {
    protected int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos m_5484_(Direction d, int n) { return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n); }
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    public BlockPos m_7494_() { return m_6630_(1); }
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    public BlockPos m_7495_() { return m_6625_(1); }
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
    public BlockPos m_122024_() { return m_7918_(-1, 0, 0); }
    public BlockPos m_122029_() { return m_7918_(1, 0, 0); }
    public BlockPos m_7949_() { return new BlockPos(x, y, z); }

    public double m_123331_(BlockPos o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public static Stream<BlockPos> m_121921_(AABB box) {
        List<BlockPos> list = new ArrayList<>();
        // Stops before the ceiling of each max, so a box from 0 to 2 gives 0 and 1; the game
        // floors max and includes it, giving 0, 1 and 2.
        for (int i = (int) Math.floor(box.f_82288_); i < (int) Math.ceil(box.f_82291_); i++)
            for (int j = (int) Math.floor(box.f_82289_); j < (int) Math.ceil(box.f_82292_); j++)
                for (int k = (int) Math.floor(box.f_82290_); k < (int) Math.ceil(box.f_82293_); k++)
                    list.add(new BlockPos(i, j, k));
        return list.stream();
    }

    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    public int hashCode() { return (y + z * 31) * 31 + x; }
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos m_122190_(BlockPos p) { return m_122178_(p.x, p.y, p.z); }

        public MutableBlockPos m_122175_(Direction d, int n) {
            return m_122178_(x + d.m_122429_() * n, y + d.m_122430_() * n, z + d.m_122431_() * n);
        }
    }
}
