// Stand-in for Minecraft 1.20.1 (host): packet setting one slot of an open container.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class ClientboundContainerSetSlotPacket implements Packet<ClientGamePacketListener> {
    public final int containerId, slot;
    public final ItemStack item;

    /**
     * stateId is dropped here; Minecraft keeps it in the packet.
     */
    public ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack item) {
        this.containerId = containerId;
        this.slot = slot;
        this.item = item.m_41777_();
    }
}
