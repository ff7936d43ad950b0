// Stand-in for Minecraft 1.20.1 (host): horizontal rotation.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE(0), CLOCKWISE_90(1), CLOCKWISE_180(2), COUNTERCLOCKWISE_90(3);

    private static final Direction[] RING = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
    private final int quarters;

    Rotation(int quarters) { this.quarters = quarters; }

    public Direction m_55954_(Direction dir) {
        for (int i = 0; i < 4; i++) if (RING[i] == dir) return RING[(i + quarters) % 4];
        return dir;
    }
}
