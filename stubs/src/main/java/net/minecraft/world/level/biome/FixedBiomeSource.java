// Stand-in for Minecraft 1.20.1 (host): one biome everywhere (never asked, so not kept).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public class FixedBiomeSource extends BiomeSource {
    public FixedBiomeSource(Holder<Biome> biome) { }
}
