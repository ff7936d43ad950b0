/*
 * Builds extra server levels on demand, one per integer id, and moves players into them. A server
 * starting event stores the server and empties the id-to-level cache. getOrCreateDimension then
 * reads that cache, or takes a config from DimensionConfigCache and builds a dimension type, a
 * single-biome noise generator and a level stem, which it passes to createServerLevel. That method
 * uses reflection to reach the server's private level map and storage, constructs a ServerLevel,
 * registers it and places a chunk ticket near the origin. teleportToDimension and getDimension sit
 * on top of the cache, so onServerStarting must have run before any level can be made.
 */
package com.example.chaoswitchsorigingrimoire.dimension;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Unit;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.RandomSequences;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 随机维度工厂
 * 负责创建、缓存和管理随机维度
 */
@Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire")
public class RandomDimensionFactory {

    /**
     * Maps each id to the level built for it. Entries are added only after a non-null creation and
     * are removed only by onServerStarting and clearCache.
     */
    private static final Map<Integer, ServerLevel> DIMENSION_CACHE = new ConcurrentHashMap<>();
    /**
     * Set only by onServerStarting. While it is null, getOrCreateDimension returns null before
     * doing any work.
     */
    private static MinecraftServer cachedServer;

    /**
     * Emptying the cache here keeps levels bound to an earlier server object from being handed out
     * for the new one.
     */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        cachedServer = event.getServer();
        DIMENSION_CACHE.clear();
        ChaosWitchsOriginGrimoire.LOGGER.info("随机维度工厂已准备就绪");
    }

    /**
     * 获取或创建随机维度
     * @param dimensionId 维度ID
     * @return ServerLevel 或 null
     */
    public static ServerLevel getOrCreateDimension(int dimensionId) {
        // A cache hit returns at once, without reading the config or the server.
        if (DIMENSION_CACHE.containsKey(dimensionId)) {
            return DIMENSION_CACHE.get(dimensionId);
        }

        if (cachedServer == null) {
            ChaosWitchsOriginGrimoire.LOGGER.error("服务器未启动，无法创建维度");
            return null;
        }

        // 使用主世界作为基础
        ServerLevel overworld = cachedServer.m_129880_(Level.f_46428_);
        if (overworld == null) {
            ChaosWitchsOriginGrimoire.LOGGER.error("无法获取主世界");
            return null;
        }

        // The config is keyed by the id, so the same id yields the same settings and seed each
        // time. A null config stops creation before any world object is built.
        RandomDimensionConfig config = DimensionConfigCache.getOrCreate(dimensionId, overworld);
        if (config == null) {
            ChaosWitchsOriginGrimoire.LOGGER.error("无法获取维度配置: {}", dimensionId);
            return null;
        }

        // Any exception below is logged and turned into a null result, and the cache is left
        // untouched, so a later call retries from scratch.
        try {
            // 创建维度类型参数
            DimensionType.MonsterSettings monsterSettings = new DimensionType.MonsterSettings(
                false,
                false,
                UniformInt.m_146622_(7, 7),
                0
            );

            // This identifier fills the slot after the block tag in the constructor, so the new
            // type shares the overworld's value there.
            ResourceLocation overworldId = ResourceLocation.fromNamespaceAndPath("minecraft", "overworld");
            // OptionalLong.empty() leaves the fixed time unset. Every other varying field comes
            // from the config, so two ids with equal configs get equal dimension types.
            DimensionType dimensionType = new DimensionType(
                OptionalLong.empty(),
                config.hasSkylight(),
                config.hasCeiling(),
                config.isUltraWarm(),
                config.isNatural(),
                config.getCoordinateScale(),
                config.isBedWorks(),
                config.isRespawnAnchorWorks(),
                config.getMinY(),
                config.getHeight(),
                config.getLogicalHeight(),
                BlockTags.f_13058_,
                overworldId,
                config.getAmbientLight(),
                monsterSettings
            );

            // 创建 Biome Source
            ResourceLocation plainsId = ResourceLocation.fromNamespaceAndPath("minecraft", "plains");
            // The biome is looked up in the server's registry, and FixedBiomeSource gives every
            // position the plains biome whatever the config says.
            Holder.Reference<Biome> plains = cachedServer.m_206579_()
                    .m_255025_(Registries.f_256952_)
                    .m_255043_(ResourceKey.m_135785_(Registries.f_256952_, plainsId));
            BiomeSource biomeSource = new FixedBiomeSource(plains);

            // 创建 Noise Generator Settings
            Holder.Reference<NoiseGeneratorSettings> noiseSettings = cachedServer.m_206579_()
                    .m_255025_(Registries.f_256932_)
                    .m_255043_(NoiseGeneratorSettings.f_64432_);

            // 创建 Chunk Generator
            ChunkGenerator chunkGenerator = new NoiseBasedChunkGenerator(biomeSource, noiseSettings);

            // 创建 LevelStem
            LevelStem levelStem = new LevelStem(Holder.m_205709_(dimensionType), chunkGenerator);
            // Id 5, for example, gives the path random_dim_5 under the mod's namespace. Because
            // the key depends only on the id, createServerLevel can find a level already built for
            // it.
            ResourceLocation dimLocation = ResourceLocation.fromNamespaceAndPath("chaoswitchsorigingrimoire", "random_dim_" + dimensionId);
            ResourceKey<Level> dimensionKey = ResourceKey.m_135785_(Registries.f_256858_, dimLocation);

            // 创建维度
            ServerLevel newLevel = createServerLevel(dimensionKey, levelStem, config.getSeed());

            // A null level is not cached, so the same id can be tried again on the next call.
            if (newLevel != null) {
                DIMENSION_CACHE.put(dimensionId, newLevel);
                ChaosWitchsOriginGrimoire.LOGGER.info("随机维度已创建: {} (ID: {})", dimensionKey.m_135782_(), dimensionId);
            }

            return newLevel;
        } catch (Exception e) {
            ChaosWitchsOriginGrimoire.LOGGER.error("创建维度失败 {}: {}", dimensionId, e.getMessage(), e);
            return null;
        }
    }

    /**
     * 创建 ServerLevel（使用反射创建真正的动态维度）
     */
    private static ServerLevel createServerLevel(
            ResourceKey<Level> dimensionKey,
            LevelStem levelStem,
            long seed) {

        // Private members are found by name. If a lookup or the constructor call fails, it throws
        // and ends in the catch at the bottom, which returns null.
        try {
            // 检查维度是否已存在
            Field levelsField = MinecraftServer.class.getDeclaredField("f_129762_");
            levelsField.setAccessible(true);
            // This is the server's own live map, not a copy, so the put further down registers the
            // level with the server itself.
            Map<ResourceKey<Level>, ServerLevel> levels = (Map<ResourceKey<Level>, ServerLevel>) levelsField.get(cachedServer);

            // This check also covers levels that were built earlier but dropped from
            // DIMENSION_CACHE by clearCache, so reusing an id returns the registered level instead
            // of building a second one under the same key.
            if (levels.containsKey(dimensionKey)) {
                return levels.get(dimensionKey);
            }

            // 获取存储源
            Field storageSourceField = MinecraftServer.class.getDeclaredField("f_129744_");
            storageSourceField.setAccessible(true);
            LevelStorageSource.LevelStorageAccess storageSource =
                    (LevelStorageSource.LevelStorageAccess) storageSourceField.get(cachedServer);

            // 创建 DerivedLevelData
            ServerLevel overworld = cachedServer.m_129880_(Level.f_46428_);
            // This stays null if the reflective constructor fails. In that case the overworld's
            // own level data is passed to the new level instead.
            DerivedLevelData levelData = null;
            try {
                // The derived data wraps the server's world data and the overworld's level data.
                Constructor<DerivedLevelData> constructor = DerivedLevelData.class.getDeclaredConstructor(
                        WorldData.class,
                        ServerLevelData.class
                );
                constructor.setAccessible(true);
                levelData = constructor.newInstance(
                        cachedServer.m_129910_(),
                        overworld.m_6106_()
                );
            } catch (Exception e) {
                // The failure is only logged here, because the fallback below still allows a level
                // to be created.
                ChaosWitchsOriginGrimoire.LOGGER.warn("无法创建 DerivedLevelData，使用主世界数据");
            }

            // 使用反射创建 ServerLevel
            Constructor<ServerLevel> constructor = ServerLevel.class.getDeclaredConstructor(
                    MinecraftServer.class,
                    Executor.class,
                    LevelStorageSource.LevelStorageAccess.class,
                    ServerLevelData.class,
                    ResourceKey.class,
                    LevelStem.class,
                    ChunkProgressListener.class,
                    boolean.class, // isDebug
                    long.class, // seed
                    List.class, // customSpawners
                    boolean.class, // tickTime
                    RandomSequences.class // randomSequences
            );
            // The parameter list above must match ServerLevel's declared constructor type for
            // type, otherwise getDeclaredConstructor throws and creation returns null.
            constructor.setAccessible(true);

            // Created levels run their work on the host's background executor, as the server's own
            // levels do. Time does not tick, debug is off, and there are no custom spawners.
            ServerLevel newLevel = constructor.newInstance(
                    cachedServer,
                    Util.m_183991_(),
                    storageSource,
                    levelData != null ? levelData : overworld.m_6106_(),
                    dimensionKey,
                    levelStem,
                    null, // ChunkProgressListener
                    false, // isDebug
                    seed,
                    new ArrayList<>(), // customSpawners
                    false, // tickTime
                    null // randomSequences: the level makes its own
            );

            // 注册到 levels Map; Forge ticks the levels it listed, so the list is marked to be taken again
            levels.put(dimensionKey, newLevel);
            // The put comes before this call, so the list that is taken again includes the new
            // level.
            cachedServer.markWorldsDirty();

            // 设置出生点区块强制加载
            BlockPos spawnPos = new BlockPos(0, 64, 0);
            // BlockPos (0, 64, 0) falls in chunk (0, 0), since block x 0 and z 0 both fall in
            // chunk 0. The ticket is placed at that chunk on the new level's chunk source.
            newLevel.m_7726_().m_8387_(
                    TicketType.f_9442_,
                    new ChunkPos(spawnPos),
                    11,
                    Unit.INSTANCE
            );

            // On success the caller caches this level under its id.
            return newLevel;
        } catch (Exception e) {
            ChaosWitchsOriginGrimoire.LOGGER.error("创建 ServerLevel 失败: {}", e.getMessage(), e);
            return null;
        }
    }

    /**
     * 传送玩家到随机维度
     */
    public static void teleportToDimension(ServerPlayer player, int dimensionId) {
        // The target is built on first use, so this call can create and register a whole level.
        ServerLevel targetLevel = getOrCreateDimension(dimensionId);
        // This covers every failure path in creation: no server, no overworld, no config, or an
        // exception.
        if (targetLevel == null) {
            ChaosWitchsOriginGrimoire.LOGGER.error("目标维度不存在: {}", dimensionId);
            return;
        }

        // 保持玩家当前坐标和朝向传送到目标世界
        player.m_8999_(
                targetLevel,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                player.m_146908_(),
                player.m_146909_()
        );

        // Position and facing are copied from the player's state before the move, so the player
        // arrives at the same coordinates in the new level.
        ChaosWitchsOriginGrimoire.LOGGER.info("玩家 {} 传送到维度: {}", player.m_7755_().getString(), dimensionId);
    }

    /**
     * 获取维度对象（如果存在）
     */
    public static ServerLevel getDimension(int dimensionId) {
        // Only reads the cache and never creates a level. It returns null for ids not yet built,
        // or after clearCache even though the server still holds the level.
        return DIMENSION_CACHE.get(dimensionId);
    }

    /**
     * 清理缓存
     */
    public static void clearCache() {
        // Only forgets the id mapping, because the levels stay in the server's map. A later
        // getOrCreateDimension rebuilds the config and types, then finds the registered level by
        // key and caches it again.
        DIMENSION_CACHE.clear();
    }
}
