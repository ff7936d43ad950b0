package com.example.chaoswitchsorigingrimoire.client.block;

import com.example.chaoswitchsorigingrimoire.config.RadarConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All state is static and shared, and scan runs through CompletableFuture.runAsync, away from the
 * calling thread.
 */
public class BlockLocator {
    // A concurrent set: the async scan iterates it while the game thread adds and removes ids.
    private static final Set<String> trackedBlocks = ConcurrentHashMap.newKeySet();
    private static List<BlockEntry> cachedResults = new ArrayList<>();
    private static long lastScanTime = 0; // 游戏时间 (tick)
    private static volatile boolean isScanning = false;

    // 方块信息类
    public static class BlockEntry {
        public final String blockId;
        public final BlockPos pos;
        public final double distance;
        public final String displayName; // 显示名称

        public BlockEntry(String blockId, BlockPos pos, double distance, String displayName) {
            this.blockId = blockId;
            this.pos = pos;
            this.distance = distance;
            this.displayName = displayName;
        }
    }

    /**
     * 添加要追踪的方块
     */
    public static boolean addTrackedBlock(String blockId) {
        ResourceLocation rl = ResourceLocation.m_135820_(blockId);
        if (rl == null) return false;

        Block block = ForgeRegistries.BLOCKS.getValue(rl);
        if (block == null) return false;

        // Only ids that resolve to a registered block are stored. Adding an id again changes
        // nothing in the set but still triggers a scan.
        trackedBlocks.add(blockId);
        triggerScan();
        return true;
    }

    /**
     * 移除追踪的方块
     */
    public static boolean removeTrackedBlock(String blockId) {
        boolean removed = trackedBlocks.remove(blockId);
        if (removed) {
            triggerScan();
        }
        return removed;
    }

    /**
     * 清除所有追踪
     */
    public static void clearTrackedBlocks() {
        trackedBlocks.clear();
        cachedResults.clear();
    }

    /**
     * 获取追踪列表
     */
    public static Set<String> getTrackedBlocks() {
        return new HashSet<>(trackedBlocks);
    }

    /**
     * 获取缓存结果
     */
    public static List<BlockEntry> getCachedResults() {
        return new ArrayList<>(cachedResults);
    }

    /**
     * 触发扫描
     */
    public static void triggerScan() {
        if (isScanning) return;
        // Set before the task is submitted, so a trigger before the task starts adds no second scan.
        isScanning = true;

        CompletableFuture.runAsync(() -> scan());
    }

    /**
     * Tick调用
     */
    public static void tick() {
        long now = Minecraft.m_91087_().f_91073_.m_46467_();
        // lastScanTime is set only when a scan reaches its end, so a scan that fails or has no
        // player lets the next tick try again straight away. A lower game time (another world
        // joined) scans again at once.
        if ((now - lastScanTime >= RadarConfig.getRuntimeBlockScanInterval() || now < lastScanTime) &&
                !isScanning &&
                !trackedBlocks.isEmpty()) {
            triggerScan();
        }
    }

    /**
     * 执行扫描（异步）
     */
    private static void scan() {
        try {
            Minecraft mc = Minecraft.m_91087_();
            // With no player or level, the old results are dropped and the timestamp is left
            // unchanged.
            if (mc.f_91074_ == null || mc.f_91073_ == null) {
                // A new list, as at the end of a scan: the game thread may be copying the old one.
                cachedResults = new ArrayList<>();
                return;
            }

            Level level = mc.f_91073_;
            BlockPos playerPos = mc.f_91074_.m_20183_();
            List<BlockEntry> results = new ArrayList<>();

            // 获取玩家视距范围
            int viewDistance = mc.f_91066_.m_231984_().m_231551_();
            // For example, a value of 10 gives a radius of 160: that is 321 × 321 columns times
            // 385 heights, about 39.7 million block reads for each tracked id.
            int radius = viewDistance * 16;

            // 计算扫描区域
            int minX = playerPos.m_123341_() - radius;
            int maxX = playerPos.m_123341_() + radius;
            int minZ = playerPos.m_123343_() - radius;
            int maxZ = playerPos.m_123343_() + radius;

            // 遍历追踪列表
            for (String blockId : trackedBlocks) {
                ResourceLocation rl = ResourceLocation.m_135820_(blockId);
                if (rl == null) continue;

                Block targetBlock = ForgeRegistries.BLOCKS.getValue(rl);
                if (targetBlock == null) continue;

                // 获取显示名称
                String displayName = Component.m_237115_(targetBlock.m_7705_()).getString();

                // 扫描范围内的方块
                for (int x = minX; x <= maxX; x++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        // 垂直扫描范围
                        for (int y = -64; y <= 320; y++) {
                            BlockPos pos = new BlockPos(x, y, z);
                            BlockState state = level.m_8055_(pos);

                            if (state.m_60713_(targetBlock)) {
                                double distance = Math.sqrt(playerPos.m_123331_(pos));
                                results.add(new BlockEntry(blockId, pos, distance, displayName));
                            }
                        }
                    }
                }
            }

            // 按距离排序
            results.sort(Comparator.comparingDouble(a -> a.distance));

            // 限制结果数量
            if (results.size() > 50) {
                results = results.subList(0, 50);
            }

            cachedResults = results;
            lastScanTime = level.m_46467_();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The flag is cleared here so that an early return or an exception does not block
            // later scans.
            isScanning = false;
        }
    }

    /**
     * 获取当前追踪的方块数量
     */
    public static int getTrackedCount() {
        return trackedBlocks.size();
    }
}
