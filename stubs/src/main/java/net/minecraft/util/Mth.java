// Stand-in for Minecraft 1.20.1 (host): math helpers.
package net.minecraft.util;

public class Mth {
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
