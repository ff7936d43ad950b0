package com.example.chaoswitchsorigingrimoire.world.structures;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/**
 * 虚空之地结构生成
 */
public class BeyondLandStructures {
    
    // 原版结构列表
    private static final String[] STRUCTURES = {
        "ancient_city",
        "pillager_outpost",
        "desert_pyramid",
        "jungle_pyramid",
        "end_city",
        "end_city" // the end ship has no structure id of its own: it comes with an end city
    };
    
    public static void generateRandomStructure(ServerLevel level, BlockPos pos, Random random) {
        // Each of the six entries is equally likely (end_city, listed twice, one call in three);
        // a name is picked per call, so repeated calls may repeat a structure.
        String structure = STRUCTURES[random.nextInt(STRUCTURES.length)];
        generateStructure(level, structure, pos);
    }
    
    public static void generateStructure(ServerLevel level, String structureName, BlockPos pos) {
        // Runs the place command as a server command string in this level, so the name must be a
        // valid id under the minecraft namespace.
        level.m_7654_().m_129892_().m_230957_(
            level.m_7654_().m_129893_().m_81327_(level),
            String.format("/place structure minecraft:%s %d %d %d", 
            structureName, pos.m_123341_(), pos.m_123342_(), pos.m_123343_())
        );
        
        ChaosWitchsOriginGrimoire.LOGGER.info("生成结构: {} 位置: {}", structureName, pos);
    }
    
    /**
     * 找到适合生成结构的地面高度
     * 从200高度向下扫描，找到第一个符合条件的方块，返回其上方一格的高度
     */
    public static int findSuitableHeight(ServerLevel level, int x, int z) {
        // Scans from 200 down to 61 only; stopping at the first matching block means higher ground
        // wins.
        for (int y = 200; y > 60; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!level.m_8055_(pos).m_60795_() && level.m_8055_(pos).m_60713_(Blocks.f_50069_)) {
                return y + 1;
            }
        }
        // Falls back to 100 when no matching block is found in the scanned range.
        return 100; // 默认高度
    }
}
