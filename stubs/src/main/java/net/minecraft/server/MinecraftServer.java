// Stand-in for Minecraft 1.20.1 (host): the server (levels, players, commands, data); the launcher runs its IntegratedServer subclass.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;

public abstract class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> f_129762_ = new LinkedHashMap<>(); // levels
    private final LevelStorageSource.LevelStorageAccess f_129744_; // storageSource
    private final File serverDirectory;
    private final PrimaryLevelData worldData = new PrimaryLevelData();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ResourceManager resourceManager;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipeManager = new RecipeManager();
    private final RegistryAccess registryAccess = new RegistryAccess();
    public final Set<String> operators = new HashSet<>(Set.of("Dev"));
    public boolean keepInventory; // the keepInventory game rule
    private int tickCount;
    private ServerLevel[] worldArray; // Forge: the levels that tick, listed again from the map only once marked dirty

    public MinecraftServer(Path gameDirectory) {
        this.serverDirectory = gameDirectory.toFile();
        this.f_129744_ = new LevelStorageSource.LevelStorageAccess(gameDirectory.resolve("world"));
        this.resourceManager = new ResourceManager(gameDirectory);
        createLevel(Level.f_46428_, false);
        for (ResourceLocation id : resourceManager.listJson("dimension").keySet()) {
            createLevel(ResourceKey.m_135785_(Registries.f_256858_, id), true);
        }
        advancements.load(resourceManager);
        worldSave(false);
    }

    private void createLevel(ResourceKey<Level> key, boolean derived) {
        f_129762_.put(key, new ServerLevel(this, Runnable::run, f_129744_,
            derived ? new DerivedLevelData(worldData, worldData) : worldData, key, null, null, false, 0L,
            new ArrayList<>(), true, null));
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return f_129762_.get(key); }
    public ServerLevel m_129783_() { return f_129762_.get(Level.f_46428_); }
    /**
     * This returns a snapshot copy of the levels, whereas Minecraft returns the live values view
     * of its level map.
     */
    public Iterable<ServerLevel> m_129785_() { return new ArrayList<>(f_129762_.values()); }
    public WorldData m_129910_() { return worldData; }
    public RegistryAccess m_206579_() { return registryAccess; }
    public File m_6237_() { return serverDirectory; }
    public String m_7630_() { return "1.20.1"; }
    public int m_7416_() { return playerList.getPlayerCount(); }
    public int m_129921_() { return tickCount; }
    public RecipeManager m_129894_() { return recipeManager; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public Commands m_129892_() { return commands; }
    public Commands getCommands() { return commands; }
    public PlayerList getPlayerList() { return playerList; }
    public ResourceManager getResourceManager() { return resourceManager; }

    public void markWorldsDirty() { worldArray = null; }

    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, m_129783_(), null, Vec3.f_82478_, 4);
    }

    /**
     * Permission here is just 4 for a name in the operators set and 0 otherwise, whereas Minecraft
     * reads each player's level from its operator list.
     */
    public int getPermissionLevel(ServerPlayer player) {
        return operators.contains(player.m_7755_().getString()) ? 4 : 0;
    }

    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        if (worldArray == null) worldArray = f_129762_.values().toArray(new ServerLevel[0]);
        for (ServerLevel level : worldArray) level.tick();
        // Dead players respawn automatically at the end of the same tick here, whereas in
        // Minecraft a respawn waits until the client asks for it.
        for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) if (p.m_21224_()) respawn(p, false);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
    }

    public ServerPlayer loginPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, m_129783_(), name);
        playerData(player, false);
        m_129783_().m_7967_(player);
        playerList.getPlayers().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logoutPlayer(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerData(player, true);
        playerList.getPlayers().remove(player);
        player.serverLevel().removeEntity(player);
    }

    // host: a player's own data (position, health, ForgeData) in <world>/playerdata/<uuid>.dat, and the
    // advancement progress in <world>/advancements/<uuid>.json
    private void playerData(ServerPlayer player, boolean save) {
        File file = f_129744_.m_78283_(LevelResource.f_78182_).resolve("playerdata/" + player.m_20148_() + ".dat").toFile();
        Path progressFile = f_129744_.m_78283_(LevelResource.f_78182_).resolve("advancements/" + player.m_20148_() + ".json");
        try {
            if (save) {
                file.getParentFile().mkdirs();
                NbtIo.m_128944_(player.saveWithoutId(new CompoundTag()), file);
                player.m_8960_().save(progressFile);
            } else {
                if (file.exists()) player.load(NbtIo.m_128937_(file));
                player.m_8960_().load(progressFile, advancements);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // host: a new player object replaces the old one: after a death, or (endConquered) on the way back
    // from the End, which keeps everything and is a clone that is no death
    public ServerPlayer respawn(ServerPlayer old, boolean endConquered) {
        // The new player is always placed in the overworld here, whereas Minecraft uses the
        // player's own respawn position and dimension when one is set.
        ServerPlayer player = new ServerPlayer(this, m_129783_(), old.m_7755_().getString());
        // Only inventory slots carry over here, whereas Minecraft's restoreFrom also keeps
        // experience and score in these cases.
        if (keepInventory || endConquered) for (int i = 0; i < old.m_150109_().m_6643_(); i++) player.m_150109_().m_6836_(i, old.m_150109_().m_8020_(i));
        old.serverLevel().removeEntity(old);
        m_129783_().m_7967_(player);
        playerList.getPlayers().set(playerList.getPlayers().indexOf(old), player);
        if (Minecraft.getInstance().f_91074_ == old) Minecraft.getInstance().attach(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !endConquered));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, endConquered));
        return player;
    }

    public void stopServer() {
        for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) logoutPlayer(p);
        saveAll();
    }

    public void saveAll() {
        for (ServerLevel level : m_129785_()) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(level));
            level.m_8895_().save();
        }
        worldSave(true);
    }

    // host: the level data's game and day time in <world>/level.dat, and each level's non-player entities
    private void worldSave(boolean save) {
        // This level.dat holds only Time and DayTime, whereas Minecraft stores the full level data
        // in that file.
        File file = f_129744_.m_78283_(LevelResource.f_78182_).resolve("level.dat").toFile();
        try {
            if (save) {
                CompoundTag tag = new CompoundTag();
                tag.m_128356_("Time", worldData.m_6793_());
                tag.m_128356_("DayTime", worldData.m_6792_());
                file.getParentFile().mkdirs();
                NbtIo.m_128944_(tag, file);
            } else if (file.exists()) {
                CompoundTag tag = NbtIo.m_128937_(file);
                worldData.m_6253_(tag.m_128454_("Time"));
                worldData.m_7831_(tag.m_128454_("DayTime"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ServerLevel level : m_129785_()) level.entityData(save);
    }
}
