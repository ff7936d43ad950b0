// Stand-in for Minecraft 1.20.1 (host): the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, Axis.Y, AxisDirection.NEGATIVE), UP(0, 1, 0, Axis.Y, AxisDirection.POSITIVE),
    NORTH(0, 0, -1, Axis.Z, AxisDirection.NEGATIVE), SOUTH(0, 0, 1, Axis.Z, AxisDirection.POSITIVE),
    WEST(-1, 0, 0, Axis.X, AxisDirection.NEGATIVE), EAST(1, 0, 0, Axis.X, AxisDirection.POSITIVE);

    private final int x, y, z;
    private final Axis axis;
    private final AxisDirection axisDirection;

    Direction(int x, int y, int z, Axis axis, AxisDirection axisDirection) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.axis = axis;
        this.axisDirection = axisDirection;
    }

    public int m_122429_() { return x; }
    public int m_122430_() { return y; }
    public int m_122431_() { return z; }
    public Axis m_122434_() { return axis; }

    public Direction m_122424_() {
        return values()[ordinal() ^ 1];
    }

    public static Direction m_122387_(Axis axis, AxisDirection dir) {
        for (Direction d : values()) if (d.axis == axis && d.axisDirection == dir) return d;
        throw new IllegalArgumentException();
    }

    public enum Axis {
        X, Y, Z
    }

    public enum AxisDirection {
        POSITIVE, NEGATIVE
    }
}
