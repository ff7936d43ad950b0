/*
 * Chunk generator that fills every chunk with flat layers: stone from Y=1 to 59, dirt from 60 to
 * 62 and grass at 63, with other heights left empty. Blocks are written only in the surface step;
 * the noise step returns the chunk unchanged, and carving and mob spawning do nothing. The fixed
 * height, noise column and base-height answers match that same layout, and the seed appears in the
 * debug text.
 */
package com.example.chaoswitchsorigingrimoire.dimension;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

import org.jetbrains.annotations.NotNull;

public class RandomChunkGenerator extends ChunkGenerator {
    private final long dimensionSeed;
    private final Random random;

    public RandomChunkGenerator(BiomeSource biomeSource, long dimensionSeed) {
        super(biomeSource);
        this.dimensionSeed = dimensionSeed;
        this.random = new Random(dimensionSeed);
    }

    // 必须实现：编解码器
    @Override
    protected Codec<? extends ChunkGenerator> m_6909_() {
        // Codec.unit encodes no fields and always decodes to this same instance, so none of the
        // generator's state is read from saved data.
        return Codec.unit(this);
    }

    // 必须实现：雕刻（空实现）
    @Override
    public void m_213679_(@NotNull WorldGenRegion region,
                          long seed,
                          @NotNull RandomState randomState,
                          @NotNull BiomeManager biomeManager,
                          @NotNull StructureManager structureManager,
                          @NotNull ChunkAccess chunk,
                          @NotNull GenerationStep.Carving generationStep) {
    }

    // 必须实现：地表生成
    @Override
    public void m_214194_(@NotNull WorldGenRegion region,
                          @NotNull StructureManager structureManager,
                          @NotNull RandomState randomState,
                          @NotNull ChunkAccess chunk) {
        // 简单的平地生成
        ChunkPos chunkPos = chunk.m_7697_();

        // Covers all 256 columns of the chunk, adding the chunk's base coordinates so each
        // position is in world coordinates.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                BlockPos pos = new BlockPos(chunkPos.m_45604_() + x, 63, chunkPos.m_45605_() + z);

                // 在Y=63处放置草方块，Y=62-60放置泥土
                chunk.m_6978_(pos, Blocks.f_50440_.m_49966_(), false);

                for (int y = 62; y >= 60; y--) {
                    // Moving 63 - y down from Y=63 lands on Y=y; for example y=60 is 3 below. This
                    // gives dirt at 62, 61 and 60.
                    chunk.m_6978_(pos.m_6625_(63 - y), Blocks.f_50493_.m_49966_(), false);
                }

                // Y=59到1放置石头（简化地下）
                for (int y = 59; y > 0; y--) {
                    // The same offset is used here; the loop stops before Y=0, so Y=0 and
                    // everything below it down to -64 stays unset.
                    chunk.m_6978_(pos.m_6625_(63 - y), Blocks.f_50069_.m_49966_(), false);
                }
            }
        }
    }

    // 必须实现：生成初始生物（空实现）
    @Override
    public void m_6929_(@NotNull WorldGenRegion region) {}

    // 必须实现：获取海平面
    @Override
    public int m_6337_() {
        // Matches the grass layer at Y=63.
        return 63;
    }

    // 必须实现：获取最小Y
    @Override
    public int m_142062_() {
        return -64;
    }

    // 必须实现：获取高度
    @Override
    public int m_6331_() {
        // With a minimum of -64 and a height of 384, the top block is Y=319.
        return 384;
    }

    // 必须实现：获取基础高度（用于地图等）
    @Override
    public int m_214096_(int x, int z, Heightmap.Types heightmap,
                         LevelHeightAccessor level, RandomState randomState) {
        // 64 is the first empty Y above the grass at 63.
        return 64; // 固定高度
    }

    // 必须实现：获取基础噪声列
    @Override
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level,
                                 RandomState randomState) {
        // The level's whole height, as the surface step lays it: stone at Y=1–59, dirt 60–62,
        // grass 63 and air everywhere else.
        BlockState[] states = new BlockState[level.m_141928_()];
        for (int i = 0; i < states.length; i++) {
            // Index i maps to Y = minimum + i. With a minimum of -64, i=127 is Y=63 (grass) and
            // i=0 is Y=-64 (air).
            int y = level.m_141937_() + i;
            states[i] = (y >= 1 && y <= 59 ? Blocks.f_50069_ : y >= 60 && y <= 62 ? Blocks.f_50493_
                    : y == 63 ? Blocks.f_50440_ : Blocks.f_50016_).m_49966_();
        }
        return new NoiseColumn(level.m_141937_(), states);
    }

    // 调试信息
    @Override
    public void m_213600_(@NotNull List<String> debugInfo,
                          @NotNull RandomState randomState,
                          @NotNull BlockPos pos) {
        debugInfo.add("RandomChunkGenerator - Seed: " + dimensionSeed);
    }

    // 噪声填充（直接返回原区块）
    @Override
    public @NotNull CompletableFuture<ChunkAccess> m_213974_(@NotNull Executor executor,
                                               @NotNull Blender blender,
                                               @NotNull RandomState randomState,
                                               @NotNull StructureManager structureManager,
                                               @NotNull ChunkAccess chunk) {
        // Returns the chunk as it is, so all blocks come from the surface step.
        return CompletableFuture.completedFuture(chunk);
    }
}
