// Stand-in for Minecraft 1.20.1 (host): a player's connection; the client shares the server's world, so only
// packets about the client's own copies (its menu) are delivered, to that player's client.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.f_91074_ != player) return;
        // Any other packet is dropped; the host sends every packet.
        if (packet instanceof ClientboundContainerSetSlotPacket p && mc.screen instanceof AbstractContainerScreen<?> s
                && s.getMenu().f_38840_ == p.containerId) s.getMenu().m_38853_(p.slot).m_5852_(p.item);
    }
}
