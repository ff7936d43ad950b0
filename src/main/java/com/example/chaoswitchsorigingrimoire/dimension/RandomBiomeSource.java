/*
 * Biome source that ignores its seed argument and lists no biomes. It returns null both for the
 * biome at any position and for its codec.
 */
package com.example.chaoswitchsorigingrimoire.dimension;

import com.mojang.serialization.Codec;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

import org.jetbrains.annotations.NotNull;

public class RandomBiomeSource extends BiomeSource {

    /**
     * The dimensionSeed argument is neither stored nor used.
     */
    public RandomBiomeSource(long dimensionSeed) {
    }

    @Override
    @NotNull
    protected Stream<Holder<Biome>> m_274359_() {
        // 不提供任何生物群系
        return Stream.of();
    }

    @Override
    @NotNull
    public Holder<Biome> m_203407_(int biomeX, int biomeY, int biomeZ, Climate.@NotNull Sampler climateSampler) {
        return null;
    }

    @Override
    @NotNull
    public Codec<? extends BiomeSource> m_5820_() {
        return null;
    }
}
