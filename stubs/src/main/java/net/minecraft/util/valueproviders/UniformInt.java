// Stand-in for Minecraft 1.20.1 (host): uniformly distributed int in [min, max].
package net.minecraft.util.valueproviders;

public class UniformInt extends IntProvider {
    /**
     * Min and max are ignored, unlike the host, which keeps them.
     */
    public static UniformInt m_146622_(int min, int max) { return new UniformInt(); }
}
