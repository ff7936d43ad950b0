// Stand-in for Minecraft 1.20.1 (host): a player's connection; the client shares the server's world, so sent packets need no delivery.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public void m_9829_(Packet<?> packet) { }
}
