// Stand-in for Minecraft 1.20.1 (host): the noise chunk generator (generates nothing here).
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    /**
     * Settings are ignored; unlike Minecraft, no terrain is generated.
     */
    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
    }
}
