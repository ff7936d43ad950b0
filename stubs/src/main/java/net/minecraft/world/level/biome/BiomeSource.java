// Stand-in for Minecraft 1.20.1 (host): source of biomes for a generator.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import java.util.stream.Stream;

import net.minecraft.core.Holder;

public abstract class BiomeSource {
    protected Stream<Holder<Biome>> m_274359_() { return Stream.empty(); }

    /**
     * Gives null here, while Minecraft's sources return a biome.
     */
    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) { return null; }

    public Codec<? extends BiomeSource> m_5820_() { return null; }
}
