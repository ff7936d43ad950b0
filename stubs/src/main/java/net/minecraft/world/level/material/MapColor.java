// Stand-in for Minecraft 1.20.1 (host): map colour of a block.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283825_ = new MapColor();
    public static final MapColor f_283889_ = new MapColor();
    public static final MapColor f_283906_ = new MapColor();
}
