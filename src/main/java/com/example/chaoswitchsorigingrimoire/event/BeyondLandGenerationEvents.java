package com.example.chaoswitchsorigingrimoire.event;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.dimension.BeyondLandDimension;
import com.example.chaoswitchsorigingrimoire.world.structures.BeyondLandStructures;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Handles Beyond Land specific world generation events
 */
public class BeyondLandGenerationEvents {

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        // Chunk loads on client levels and chunks read back from the world folder are ignored, so
        // structures are only placed by the server, once, in new chunks.
        if (!(event.getLevel() instanceof ServerLevel serverLevel) || !event.isNewChunk()) {
            return;
        }

        // Only generate in Beyond Land dimension
        if (serverLevel.m_46472_() != BeyondLandDimension.LEVEL_KEY) {
            return;
        }

        // The seed depends only on chunk coordinates, so the same chunk always makes the same
        // roll. For example, chunk (2, 3) gives seed 2*31 + 3*17 = 113. Different chunks can share
        // a seed, such as (17, 0) and (0, 31), which both give 527.
        ChunkAccess chunk = event.getChunk();
        // Use chunk position to seed random
        Random random = new Random(chunk.m_7697_().f_45578_ * 31 + chunk.m_7697_().f_45579_ * 17);

        // 20% chance to generate a structure in each chunk
        if (random.nextInt(5) == 0) {
            // The offsets 0 to 15 keep the structure origin inside this chunk's 16x16 column.
            int x = chunk.m_7697_().m_45604_() + random.nextInt(16);
            int z = chunk.m_7697_().m_45605_() + random.nextInt(16);
            // The height comes from the level at load time, so the structure follows the terrain
            // as it is when the chunk loads.
            int y = BeyondLandStructures.findSuitableHeight(serverLevel, x, z);

            BlockPos pos = new BlockPos(x, y, z);

            // Generate a random structure
            BeyondLandStructures.generateRandomStructure(serverLevel, pos, random);

            ChaosWitchsOriginGrimoire.LOGGER.info("在超越之地生成结构于: {}", pos);
        }
    }
}
