// Stand-in for Minecraft 1.20.1 (host): block shape, a single box or empty.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final AABB box;

    public VoxelShape(AABB box) { this.box = box; }

    public boolean m_83281_() { return box == null; }

    public double m_83297_(Direction.Axis axis) {
        if (box == null) return Double.NEGATIVE_INFINITY;
        return axis == Direction.Axis.X ? box.f_82291_ : axis == Direction.Axis.Y ? box.f_82292_ : box.f_82293_;
    }
}
