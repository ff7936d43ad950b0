// Stand-in for Minecraft 1.20.1 (host): heightmap kinds.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /**
     * Empty here, unlike Minecraft's, which lists each heightmap kind.
     */
    public enum Types { }
}
