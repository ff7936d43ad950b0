// Stand-in for Minecraft 1.20.1 (host): a server-side level of the integrated server.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.RandomSequences;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerLevelData serverLevelData;
    private final boolean tickTime;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final DimensionDataStorage dataStorage;
    private final File entitiesFile;
    private final Set<ChunkPos> loadedChunks = new HashSet<>();
    private final MadeChunks madeChunks;

    // host: the chunks this level has made, saved with its data under the world folder
    private static class MadeChunks extends SavedData {
        final Set<String> chunks = new HashSet<>();

        public CompoundTag m_7176_(CompoundTag tag) {
            chunks.forEach(c -> tag.m_128379_(c, true));
            return tag;
        }
    }

    public ServerLevel(MinecraftServer server, Executor executor, LevelStorageSource.LevelStorageAccess storage,
                       ServerLevelData levelData, ResourceKey<Level> dimension, LevelStem stem, ChunkProgressListener progressListener,
                       boolean debug, long seed, List<?> customSpawners, boolean tickTime, RandomSequences randomSequences) {
        super(dimension, stem == null ? null : stem.type().m_203334_(), levelData);
        this.server = server;
        this.serverLevelData = levelData;
        this.tickTime = tickTime;
        Path dir = storage.m_78283_(LevelResource.f_78182_);
        if (dimension != Level.f_46428_) {
            dir = dir.resolve("dimensions").resolve(dimension.m_135782_().m_135827_()).resolve(dimension.m_135782_().m_135815_());
        }
        this.dataStorage = new DimensionDataStorage(dir.resolve("data").toFile());
        // All of a level's non-player entities go into this single file, whereas Minecraft stores
        // entities per chunk in region files under an entities folder.
        this.entitiesFile = dir.resolve("entities.dat").toFile();
        this.madeChunks = dataStorage.m_164861_(tag -> {
            MadeChunks made = new MadeChunks();
            made.chunks.addAll(tag.m_128431_());
            return made;
        }, MadeChunks::new, "chunks");
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public ServerLevelData m_6106_() { return serverLevelData; }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    public ServerChunkCache m_7726_() { return chunkSource; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public Iterable<Entity> m_8583_() {
        return entities.stream().filter(e -> !e.m_213877_()).toList();
    }

    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /**
     * No particles are sent, and every player in the level is counted, whereas Minecraft sends a
     * packet and counts only the players close enough to receive it.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return m_6907_().size();
    }

    // host: the level's non-player entities, each its registry id plus its own save tag, in <level dir>/entities.dat
    public void entityData(boolean save) {
        try {
            if (save) {
                ListTag list = new ListTag();
                for (Entity e : entities) {
                    ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
                    if (id == null || e instanceof Player || e.m_213877_()) continue;
                    CompoundTag tag = e.saveWithoutId(new CompoundTag());
                    tag.m_128359_("id", id.toString());
                    list.add(tag);
                }
                CompoundTag root = new CompoundTag();
                root.m_128365_("Entities", list);
                entitiesFile.getParentFile().mkdirs();
                NbtIo.m_128944_(root, entitiesFile);
            } else if (entitiesFile.exists()) {
                ListTag list = NbtIo.m_128937_(entitiesFile).m_128437_("Entities", 10);
                for (int i = 0; i < list.size(); i++) {
                    Entity e = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(list.m_128728_(i).m_128461_("id"))).create(this);
                    e.load(list.m_128728_(i));
                    m_7967_(e);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public void tick() {
        List<ServerPlayer> players = m_6907_();
        // Player tick events wrap the whole level tick here, whereas Forge fires them around each
        // player's own tick.
        for (ServerPlayer p : players) loadChunksAround(p);
        for (ServerPlayer p : players) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
        if (tickTime) tickTime();
        tickEntities();
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) be.serverTick();
        for (ServerPlayer p : players) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
    }

    private void loadChunksAround(ServerPlayer player) {
        // Only the 3x3 chunks around each player load here, and none ever unload, whereas
        // Minecraft loads and unloads chunks by view distance.
        int cx = (int) Math.floor(player.m_20185_()) >> 4, cz = (int) Math.floor(player.m_20189_()) >> 4;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                ChunkPos pos = new ChunkPos(cx + dx, cz + dz);
                if (loadedChunks.add(pos)) MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(new ChunkAccess(pos, this), this,
                        madeChunks.chunks.add(pos.f_45578_ + "," + pos.f_45579_)));
            }
        }
    }
}
