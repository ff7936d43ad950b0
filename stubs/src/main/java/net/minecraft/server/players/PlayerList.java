// Stand-in for Minecraft 1.20.1 (host): the logged-in players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    public int getPlayerCount() { return players.size(); }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer p : new ArrayList<>(players)) p.m_240418_(message, overlay);
    }
}
