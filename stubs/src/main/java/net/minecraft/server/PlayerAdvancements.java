// Stand-in for Minecraft 1.20.1 (host): one player's advancement progress.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        if (!p.grant(criterion)) return false;
        if (!wasDone && p.m_8193_()) {
            Component line = advancement.announcement(player.m_7755_().getString());
            if (line != null) server.getPlayerList().broadcastSystemMessage(line, false);
        }
        return true;
    }

    public boolean m_135998_(Advancement advancement, String criterion) {
        return m_135996_(advancement).revoke(criterion);
    }
}
