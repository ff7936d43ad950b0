/*
 * Keeps one ManaManager per online player, keyed by UUID, and drives each one from Forge events
 * once initialize has registered the class on the event bus. On login it creates a manager, fills
 * it from the world-wide PlayerManaData and the player's persistent tag, then syncs the values to
 * the client. On logout it writes both stores back and drops the entry. A clone rebuilds the
 * manager for the new player object, and every server tick advances all managers. Other code
 * reaches a player's manager through getManaManager, which returns null for players not in the
 * map.
 */
package com.example.chaoswitchsorigingrimoire.mana;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManaEventsHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("ManaEventsHandler");
    /**
     * Entries are added on login or clone and removed on logout, so this map is the only place
     * live managers are held.
     */
    private static final Map<UUID, ManaManager> playerManaManagers = new HashMap<>();

    public static void initialize() {
        // Registering the class rather than an instance means only the static @SubscribeEvent
        // methods receive events. Until this runs, no manager is ever created or ticked.
        MinecraftForge.EVENT_BUS.register(ManaEventsHandler.class);
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("魔力系统初始化");
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Ticks once per server tick, in the END phase only, so each manager regenerates at its
        // rate once per 20 server ticks.
        if (event.phase == TickEvent.Phase.END) {
            onServerTick();
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            UUID playerId = player.m_20148_();

            // 创建魔力管理器
            ManaManager manaManager = new ManaManager(player);
            // The manager is stored before loading, so it stays reachable even if loading throws
            // and it keeps its constructor defaults.
            playerManaManagers.put(playerId, manaManager);

            // 从持久化数据中加载保存的魔力值
            loadPlayerMana(player, manaManager);

            // 同步到客户端
            manaManager.syncWithClient();

            LOGGER.info("玩家 {} 加入，初始化魔力系统", player.m_7755_().getString());
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            UUID playerId = player.m_20148_();
            // With no manager in the map, nothing is saved and both stores keep their earlier
            // values.
            ManaManager manaManager = playerManaManagers.get(playerId);

            if (manaManager != null) {
                // 保存魔力数据到持久化存储
                savePlayerMana(player, manaManager);
                // After removal, getManaManager returns null for this player until the next login.
                playerManaManagers.remove(playerId);

                LOGGER.info("玩家 {} 离开，保存魔力数据", player.m_7755_().getString());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer newPlayer && event.getOriginal() instanceof ServerPlayer oldPlayer) {
            // Every clone copies mana, a death respawn and the new player made on return from the
            // End alike, so the stored manager is bound to the new player object.
            UUID oldPlayerId = oldPlayer.m_20148_();
            UUID newPlayerId = newPlayer.m_20148_();

            // 复制魔力数据
            ManaManager oldManaManager = playerManaManagers.get(oldPlayerId);
            if (oldManaManager != null) {
                // 创建新的魔力管理器并复制数据（先设上限，避免当前魔力被默认上限截断）
                ManaManager newManaManager = new ManaManager(newPlayer);
                // The old values pass through the new player's persistent tag. This copies the day
                // stage, last checked day and regen rate into the new manager and leaves the tag
                // written for later saves.
                oldManaManager.writeToNbt(newPlayer.getPersistentData());
                newManaManager.readFromNbt(newPlayer.getPersistentData());
                newManaManager.setMaxMana(oldManaManager.getMaxMana());
                newManaManager.setMana(oldManaManager.getCurrentMana());
                // If both UUIDs are equal, this put replaces the old manager in place. Otherwise
                // the old entry stays in the map.
                playerManaManagers.put(newPlayerId, newManaManager);

                // 保存到持久化存储
                savePlayerMana(newPlayer, newManaManager);

                LOGGER.info("复制玩家魔力数据: {} -> {}",
                        oldPlayer.m_7755_().getString(),
                        newPlayer.m_7755_().getString());
            }
        }
    }

    public static void onServerTick() {
        // Each manager counts its own ticks, so regeneration timing is per player and starts from
        // when its manager was created.
        for (ManaManager manager : playerManaManagers.values()) {
            manager.tick();
        }
    }

    public static ManaManager getManaManager(ServerPlayer player) {
        ManaManager manager = playerManaManagers.get(player.m_20148_());
        // Null means the player has no entry: they never logged in through this handler or have
        // logged out. Callers such as ManaPotionItem must check for it.
        if (manager == null) {
            LOGGER.warn("找不到玩家 {} 的魔力管理器", player.m_7755_().getString());
        }
        return manager;
    }

    private static void loadPlayerMana(ServerPlayer player, ManaManager manaManager) {
        try {
            // Current and max come from the world-wide saved data, keyed by UUID. A player with no
            // entry gets 100/100 from getPlayerMana.
            PlayerManaData data = PlayerManaData.getServerState(player.m_20194_());
            PlayerManaData.ManaState state = data.getPlayerMana(player.m_20148_());
            // The tag is read first so its day stage, last checked day and regen rate are kept,
            // and its current and max are then overwritten. Max is set before current, so a saved
            // 250 of 300 over a tag max of 100 is not clipped to 100.
            manaManager.readFromNbt(player.getPersistentData());

            // 设置魔力值
            manaManager.setMaxMana(state.maxMana);
            manaManager.setMana(state.currentMana);

            LOGGER.debug("加载玩家 {} 的魔力数据: {}/{}",
                    player.m_7755_().getString(), state.currentMana, state.maxMana);
        } catch (Exception e) {
            // Any exception leaves whichever fields were already set. The login continues with
            // those values instead of failing.
            LOGGER.warn("加载玩家魔力数据失败，使用默认值: {}", e.getMessage());
        }
    }

    private static void savePlayerMana(ServerPlayer player, ManaManager manaManager) {
        try {
            PlayerManaData data = PlayerManaData.getServerState(player.m_20194_());
            // Current and max go to the saved data; the applied day stage and last checked day go
            // with the player's own data.
            data.setPlayerMana(player.m_20148_(), manaManager.getCurrentMana(), manaManager.getMaxMana());
            manaManager.writeToNbt(player.getPersistentData());

            LOGGER.debug("保存玩家 {} 的魔力数据: {}/{}",
                    player.m_7755_().getString(),
                    manaManager.getCurrentMana(),
                    manaManager.getMaxMana());
        } catch (Exception e) {
            // Failures are only logged. On logout the entry is removed anyway, so any unsaved
            // values are lost.
            LOGGER.error("保存玩家魔力数据失败: {}", e.getMessage());
        }
    }
}
