/*
 * Keeps RandomDimensionConfig objects in memory by integer dimension id, with one NBT file per id
 * under the world folder. getOrCreate returns a cached entry if there is one; otherwise it loads
 * and validates the file, or builds a fresh config, and inserts the result. Size eviction, expiry
 * and removeEldestEntry each write a config to disk before dropping it. A single read-write lock
 * guards both the map and the running byte estimate currentMemoryUsage, which every add and remove
 * adjusts through estimateConfigSize. The map keeps insertion order, so size-driven eviction
 * removes the earliest-inserted entry first.
 */
package com.example.chaoswitchsorigingrimoire.dimension;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.registries.ForgeRegistries;

public class DimensionConfigCache {
    /**
     * Each entry counts for at most 20480 bytes, so 5120 maximal entries reach this limit. At the
     * 2048-byte minimum, 10000 entries total only 20,480,000 bytes, so in that case MAX_ENTRIES is
     * the limit that applies first.
     */
    private static final int MAX_SIZE_BYTES = 100 * 1024 * 1024; // 100MB
    private static final int MAX_ENTRIES = 10000;
    /**
     * Seven days (604,800,000 ms) must pass since the last access before a non-persistent entry
     * can expire.
     */
    private static final long ACCESS_EXPIRE_MS = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Because lastCleanupTime is reset on each scan, the expiry scan runs at most once per hour
     * (3,600,000 ms).
     */
    private static final long CLEANUP_INTERVAL_MS = 60 * 60 * 1000L;

    /**
     * Pairs a config with the level whose server is used to locate its file when the entry is
     * written out on eviction or expiry.
     */
    private static class CacheEntry {
        RandomDimensionConfig config;
        ServerLevel level; // 用于IO操作
        long cachedAt;

        CacheEntry(RandomDimensionConfig config, ServerLevel level) {
            this.config = config;
            this.level = level;
            this.cachedAt = System.currentTimeMillis();
        }

        long getEstimatedMemorySize() {
            long size = 1024; // 基础对象开销
            size += config.getBiomes().size() * 64;
            size += config.getBlockReplacements().size() * 128;
            return Math.min(size, 20480); // 单个条目上限20KB
        }
    }

    /**
     * When a put pushes the size past MAX_ENTRIES, the oldest entry is saved with its own level
     * and its estimate is subtracted before the map drops it. This hook runs inside put, so every
     * caller already holds the write lock.
     */
    private static final Map<Integer, CacheEntry> cache = new LinkedHashMap<>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, CacheEntry> eldest) {
            if (size() > MAX_ENTRIES) {
                saveToDisk(eldest.getValue().config, eldest.getValue().level);
                currentMemoryUsage -= estimateConfigSize(eldest.getValue().config);
                return true;
            }
            return false;
        }
    };

    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Sum of estimateConfigSize over all cached entries; it changes only while the write lock is
     * held.
     */
    private static long currentMemoryUsage = 0;
    /**
     * Set when the class loads, so the first expiry scan can happen no sooner than an hour later.
     */
    private static long lastCleanupTime = System.currentTimeMillis();

    public static RandomDimensionConfig getOrCreate(int dimensionId, ServerLevel referenceLevel) {
        // 快速路径：尝试直接读取
        lock.readLock().lock();
        try {
            CacheEntry entry = cache.get(dimensionId);
            if (entry != null) {
                entry.config.recordAccess();
                return entry.config;
            }
        } finally {
            lock.readLock().unlock();
        }

        // 慢路径：需要创建并写入
        lock.writeLock().lock();
        // A ReentrantReadWriteLock cannot upgrade a held read lock to a write lock, so the read
        // lock is released first. That gap is why the map is checked a second time below.
        try {
            // 双重检查：可能在等待写锁期间被其他线程创建
            CacheEntry entry = cache.get(dimensionId);
            if (entry != null) {
                entry.config.recordAccess();
                return entry.config;
            }

            // 尝试从磁盘加载
            RandomDimensionConfig config = loadFromDisk(dimensionId, referenceLevel);
            // A missing, unreadable or invalid file yields null, and a new config built from the
            // id takes its place.
            if (config == null) {
                config = new RandomDimensionConfig(dimensionId);
            }

            // 估算新条目大小，确保不超过上限
            long estimatedSize = estimateConfigSize(config);
            // Evicts the oldest entries, saving each to disk first, until the new estimate fits
            // under the byte limit. The isEmpty check ends the loop once nothing is left to free.
            while (currentMemoryUsage + estimatedSize > MAX_SIZE_BYTES && !cache.isEmpty()) {
                evictOne();
            }

            CacheEntry newEntry = new CacheEntry(config, referenceLevel);
            // If this put takes the map past 10000 entries, removeEldestEntry saves and drops the
            // oldest entry here.
            cache.put(dimensionId, newEntry);
            currentMemoryUsage += estimatedSize;

            // The write lock is already held here; because it is reentrant, cleanupIfNeeded can
            // lock it again without blocking.
            cleanupIfNeeded();
            return config;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Looks up an entry without loading, creating or recording an access; returns null when the id
     * is not cached.
     */
    public static RandomDimensionConfig getIfPresent(int dimensionId) {
        lock.readLock().lock();
        try {
            CacheEntry entry = cache.get(dimensionId);
            return entry != null ? entry.config : null;
        } finally {
            lock.readLock().unlock();
        }
    }

    public static void put(int dimensionId, RandomDimensionConfig config, ServerLevel level) {
        lock.writeLock().lock();
        try {
            // 计算新条目大小
            long estimatedSize = estimateConfigSize(config);

            // 如果已存在，先减去旧大小
            CacheEntry old = cache.remove(dimensionId);
            // Removing the old entry first also moves the id to the newest position. Putting an
            // existing key back into an insertion-ordered LinkedHashMap would keep its old place.
            if (old != null) {
                currentMemoryUsage -= estimateConfigSize(old.config);
            }

            // 检查是否需要淘汰
            while (currentMemoryUsage + estimatedSize > MAX_SIZE_BYTES && !cache.isEmpty()) {
                evictOne();
            }

            // The config is not written to disk here; it is saved only on eviction, expiry or
            // saveAll.
            cache.put(dimensionId, new CacheEntry(config, level));
            currentMemoryUsage += estimatedSize;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Drops the entry without saving it to disk and lowers the byte estimate to match.
     */
    public static void remove(int dimensionId) {
        lock.writeLock().lock();
        try {
            CacheEntry removed = cache.remove(dimensionId);
            if (removed != null) {
                currentMemoryUsage -= estimateConfigSize(removed.config);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Empties the map and resets the estimate to zero without saving any entry.
     */
    public static void clear() {
        lock.writeLock().lock();
        try {
            cache.clear();
            currentMemoryUsage = 0;
            ChaosWitchsOriginGrimoire.LOGGER.info("维度配置缓存已清空");
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Writes every cached config using the given level for the file path, not each entry's stored
     * level. Holding the read lock blocks writers until all files are written.
     */
    public static void saveAll(ServerLevel referenceLevel) {
        lock.readLock().lock();
        try {
            for (Map.Entry<Integer, CacheEntry> entry : cache.entrySet()) {
                saveToDisk(entry.getValue().config, referenceLevel);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Removes the first entry in insertion order after saving it with its own level; does nothing
     * when the map is empty.
     */
    private static void evictOne() {
        Iterator<Map.Entry<Integer, CacheEntry>> it = cache.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<Integer, CacheEntry> eldest = it.next();
            saveToDisk(eldest.getValue().config, eldest.getValue().level);
            currentMemoryUsage -= estimateConfigSize(eldest.getValue().config);
            it.remove();
            ChaosWitchsOriginGrimoire.LOGGER.debug("淘汰维度配置: {}", eldest.getKey());
        }
    }

    /**
     * Returns at once unless an hour has passed since the last scan. Otherwise it removes each
     * entry idle for more than seven days whose config does not report itself persistent, saving
     * it first. The time check happens before locking, and the only caller already holds the write
     * lock.
     */
    private static void cleanupIfNeeded() {
        long now = System.currentTimeMillis();
        if (now - lastCleanupTime < CLEANUP_INTERVAL_MS) return;
        lastCleanupTime = now;

        lock.writeLock().lock();
        try {
            Iterator<Map.Entry<Integer, CacheEntry>> it = cache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, CacheEntry> entry = it.next();
                CacheEntry ce = entry.getValue();
                long idleTime = now - ce.config.getLastAccessTime();

                if (idleTime > ACCESS_EXPIRE_MS && !ce.config.isPersistent()) {
                    saveToDisk(ce.config, ce.level);
                    currentMemoryUsage -= estimateConfigSize(ce.config);
                    it.remove();
                    ChaosWitchsOriginGrimoire.LOGGER.debug("过期清理维度配置: {}", entry.getKey());
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Rough size is 2048 bytes, plus 64 per biome and 128 per block replacement, capped at 20480.
     * For example, 10 biomes and 5 replacements give 2048 + 640 + 640 = 3328; a null config counts
     * as zero.
     */
    private static long estimateConfigSize(RandomDimensionConfig config) {
        if (config == null) return 0;
        long size = 2048; // 基础开销
        size += config.getBiomes().size() * 64;
        size += config.getBlockReplacements().size() * 128;
        return Math.min(size, 20480); // 单个条目上限20KB
    }

    /**
     * Returns null instead of throwing when the file is absent, the tag check below fails,
     * validation fails, or reading or deserializing throws. Every case except an absent file is
     * logged.
     */
    private static RandomDimensionConfig loadFromDisk(int dimensionId, ServerLevel referenceLevel) {
        File configFile = getConfigFile(referenceLevel, dimensionId);
        if (!configFile.exists()) return null;

        try {
            CompoundTag tag = NbtIo.m_128937_(configFile);

            if (tag == null || tag.m_128456_()) {
                ChaosWitchsOriginGrimoire.LOGGER.warn("维度配置文件为空或无效: {}", dimensionId);
                return null;
            }

            RandomDimensionConfig config = RandomDimensionConfig.deserialize(tag);
            if (!validateConfig(config)) {
                ChaosWitchsOriginGrimoire.LOGGER.warn("维度配置验证失败，将重新生成: {}", dimensionId);
                return null;
            }
            ChaosWitchsOriginGrimoire.LOGGER.debug("成功加载维度配置: {}", dimensionId);
            return config;
        } catch (IOException e) {
            ChaosWitchsOriginGrimoire.LOGGER.warn("加载维度配置IO错误 {}: {}", dimensionId, e.getMessage());
        } catch (IllegalArgumentException e) {
            ChaosWitchsOriginGrimoire.LOGGER.warn("加载维度配置数据格式错误 {}: {}", dimensionId, e.getMessage());
        } catch (Exception e) {
            ChaosWitchsOriginGrimoire.LOGGER.error("加载维度配置未知错误 {}: {}", dimensionId, e.getMessage(), e);
        }
        return null;
    }

    /**
     * 验证配置中的注册名是否有效
     */
    private static boolean validateConfig(RandomDimensionConfig config) {
        // Returns false at the first bad entry: a biome that is not registered, a replacement
        // source or target, or a flat-layer block whose parse gives null or that is not
        // registered.
        if (config == null) return false;

        // 验证生物群系
        for (ResourceLocation biomeId : config.getBiomes()) {
            if (!ForgeRegistries.BIOMES.containsKey(biomeId)) {
                ChaosWitchsOriginGrimoire.LOGGER.debug("无效的生物群系注册名: {}", biomeId);
                return false;
            }
        }

        // 验证方块替换映射
        for (Map.Entry<String, String> entry : config.getBlockReplacements().entrySet()) {
            ResourceLocation fromId = ResourceLocation.m_135820_(entry.getKey());
            ResourceLocation toId = ResourceLocation.m_135820_(entry.getValue());

            if (fromId == null || toId == null) {
                ChaosWitchsOriginGrimoire.LOGGER.debug("无效的方块注册名格式: {} -> {}", entry.getKey(), entry.getValue());
                return false;
            }

            if (!ForgeRegistries.BLOCKS.containsKey(fromId)) {
                ChaosWitchsOriginGrimoire.LOGGER.debug("无效的源方块注册名: {}", fromId);
                return false;
            }

            if (!ForgeRegistries.BLOCKS.containsKey(toId)) {
                ChaosWitchsOriginGrimoire.LOGGER.debug("无效的目标方块注册名: {}", toId);
                return false;
            }
        }

        // 验证平坦层方块
        ResourceLocation flatBlockId = ResourceLocation.m_135820_(config.getFlatLayerBlock());
        if (flatBlockId == null || !ForgeRegistries.BLOCKS.containsKey(flatBlockId)) {
            ChaosWitchsOriginGrimoire.LOGGER.debug("无效的平坦层方块: {}", config.getFlatLayerBlock());
            return false;
        }

        // 验证粒子类型（如果存在）
        ResourceLocation particleId = ResourceLocation.m_135820_(config.getParticleType());
        // An unregistered particle type is only logged, and a null parse result skips the check;
        // neither case fails validation.
        if (particleId != null && !ForgeRegistries.PARTICLE_TYPES.containsKey(particleId)) {
            ChaosWitchsOriginGrimoire.LOGGER.debug("无效的粒子类型: {}，将使用默认值", config.getParticleType());
            // 粒子类型错误不影响加载，只记录日志
        }

        return true;
    }

    /**
     * Creates any missing parent folders, then writes the serialized tag. An IOException is logged
     * but not rethrown, so callers that drop the entry afterwards still do so.
     */
    private static void saveToDisk(RandomDimensionConfig config, ServerLevel referenceLevel) {
        if (config == null) return;
        File configFile = getConfigFile(referenceLevel, config.getDimensionId());
        File parentDir = configFile.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }

        try {
            CompoundTag tag = config.serialize();
            NbtIo.m_128944_(tag, configFile);
        } catch (IOException e) {
            ChaosWitchsOriginGrimoire.LOGGER.error("保存维度配置失败 {}: {}",
                    config.getDimensionId(), e.getMessage());
        }
    }

    /**
     * 获取配置文件路径
     */
    private static File getConfigFile(ServerLevel referenceLevel, int dimensionId) {
        // Uses reflection to read a private field from the level's server object, then calls a
        // method on that field's value with LevelResource to get the world folder as a Path. For
        // id 42 the result is <world>/random_dim_42/dimension_config.dat. If any step throws,
        // including on a null level, the same names are used relative to the working directory.
        try {
            // 尝试通过反射获取存储源
            Field storageSourceField = MinecraftServer.class.getDeclaredField("f_129744_");
            storageSourceField.setAccessible(true);
            Object storageSource = storageSourceField.get(referenceLevel.m_7654_());

            // 获取世界目录（需要能访问LevelStorageAccess）
            // 通过调用getLevelPath(LevelResource.ROOT)方法获取Path，然后转换为File
            Method getLevelDirectoryMethod = storageSource.getClass().getMethod("m_78283_", LevelResource.class);
            getLevelDirectoryMethod.setAccessible(true);
            Path worldPath = (Path) getLevelDirectoryMethod.invoke(storageSource, LevelResource.f_78182_);
            File worldFolder = worldPath.toFile();

            File dimFolder = new File(worldFolder, "random_dim_" + dimensionId);
            return new File(dimFolder, "dimension_config.dat");
        } catch (Exception e) {
            ChaosWitchsOriginGrimoire.LOGGER.error("获取配置文件路径失败: {}", e.getMessage());
            // 回退到相对路径
            File dimFolder = new File("random_dim_" + dimensionId);
            return new File(dimFolder, "dimension_config.dat");
        }
    }

    // 调试接口
    public static CacheStats getStats() {
        // Takes the snapshot under the read lock so the entry count and memory usage match each
        // other.
        lock.readLock().lock();
        try {
            return new CacheStats(cache.size(), currentMemoryUsage, MAX_ENTRIES, MAX_SIZE_BYTES);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Immutable snapshot of cache usage, returned by the debug accessor.
     */
    public static class CacheStats {
        public final int entryCount;
        public final long memoryUsageBytes;
        public final int maxEntries;
        public final long maxMemoryBytes;

        CacheStats(int entryCount, long memoryUsageBytes, int maxEntries, long maxMemoryBytes) {
            this.entryCount = entryCount;
            this.memoryUsageBytes = memoryUsageBytes;
            this.maxEntries = maxEntries;
            this.maxMemoryBytes = maxMemoryBytes;
        }

        public float getMemoryUsagePercent() {
            // For example, 5,242,880 of 104,857,600 bytes gives 5.0; the 100f makes the division
            // floating point.
            return (memoryUsageBytes * 100f) / maxMemoryBytes;
        }

        public float getEntryUsagePercent() {
            // For example, 2500 of 10000 entries gives 25.0.
            return (entryCount * 100f) / maxEntries;
        }
    }
}
