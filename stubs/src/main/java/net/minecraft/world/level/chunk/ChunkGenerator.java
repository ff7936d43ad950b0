// Stand-in for Minecraft 1.20.1 (host): chunk generator base; every step does nothing by default.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * In Minecraft these methods are abstract. Here each has a default: it does nothing, returns a
 * null codec, gives fixed heights of 63, -64 and 384, or returns the chunk unfilled.
 */
public abstract class ChunkGenerator {
    public ChunkGenerator(BiomeSource biomeSource) { }

    protected Codec<? extends ChunkGenerator> m_6909_() { return null; }

    public void m_213679_(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                          StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) { }

    public void m_214194_(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) { }

    public void m_6929_(WorldGenRegion region) { }

    public int m_6337_() { return 63; }

    public int m_142062_() { return -64; }

    public int m_6331_() { return 384; }

    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) { return m_6337_(); }

    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState randomState) { return null; }

    public void m_213600_(List<String> info, RandomState randomState, BlockPos pos) { }

    public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender, RandomState randomState,
                                                    StructureManager structureManager, ChunkAccess chunk) {
        return CompletableFuture.completedFuture(chunk);
    }
}
