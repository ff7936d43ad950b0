// Stand-in for Minecraft 1.20.1 (host): climate sampling (opaque).
package net.minecraft.world.level.biome;

public class Climate {
    public interface Sampler { }
}
