/*
 * World-wide saved data that maps each player UUID to a current and max mana pair, used to restore
 * mana on login. getServerState fetches or creates the instance from the server's data storage
 * under a fixed name. load and the save method convert the map to and from a tag with one subtag
 * per UUID string. setPlayerMana replaces a player's entry and marks the data for writing.
 */
package com.example.chaoswitchsorigingrimoire.mana;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class PlayerManaData extends SavedData {
    private static final String DATA_NAME = "chaoswitchsorigingrimoire_mana_data";

    // 存储所有玩家的魔力数据
    private final Map<UUID, ManaState> playerManaData = new HashMap<>();

    public static class ManaState {
        public float currentMana;
        public float maxMana;

        public ManaState(float currentMana, float maxMana) {
            this.currentMana = currentMana;
            this.maxMana = maxMana;
        }
    }

    public ManaState getPlayerMana(UUID playerId) {
        // Unknown players get a fresh 100/100 state that is not stored, so changing it has no
        // effect on the saved data.
        return playerManaData.getOrDefault(playerId, new ManaState(ManaManager.DEFAULT_MAX_MANA, ManaManager.DEFAULT_MAX_MANA));
    }

    public void setPlayerMana(UUID playerId, float currentMana, float maxMana) {
        playerManaData.put(playerId, new ManaState(currentMana, maxMana));
        this.m_77762_(); // 标记需要保存
    }

    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        CompoundTag playersNbt = new CompoundTag();

        // 将每个玩家的魔力数据保存到NBT
        playerManaData.forEach((playerId, manaState) -> {
            CompoundTag playerNbt = new CompoundTag();
            playerNbt.m_128350_("currentMana", manaState.currentMana);
            playerNbt.m_128350_("maxMana", manaState.maxMana);
            // Keys are the UUID's string form, which load parses back.
            playersNbt.m_128365_(playerId.toString(), playerNbt);
        });

        nbt.m_128365_("playerManaData", playersNbt);
        return nbt;
    }

    public static PlayerManaData load(CompoundTag nbt) {
        PlayerManaData data = new PlayerManaData();
        CompoundTag playersNbt = nbt.m_128469_("playerManaData");

        for (String playerIdStr : playersNbt.m_128431_()) {
            try {
                // A key that is not a UUID makes fromString throw IllegalArgumentException. That
                // entry is skipped and the rest still load.
                UUID playerId = UUID.fromString(playerIdStr);
                CompoundTag playerNbt = playersNbt.m_128469_(playerIdStr);
                float currentMana = playerNbt.m_128457_("currentMana");
                float maxMana = playerNbt.m_128457_("maxMana");
                data.playerManaData.put(playerId, new ManaState(currentMana, maxMana));
            } catch (IllegalArgumentException e) {
                // 忽略无效的UUID
            }
        }

        return data;
    }

    public static PlayerManaData getServerState(MinecraftServer server) {
        DimensionDataStorage storage = server.m_129783_().m_8895_();
        // Given the loader, the factory and the name, storage supplies this data from the saved
        // file or as a new empty instance.
        return storage.m_164861_(
                PlayerManaData::load,
                PlayerManaData::new,
                DATA_NAME
        );
    }
}
