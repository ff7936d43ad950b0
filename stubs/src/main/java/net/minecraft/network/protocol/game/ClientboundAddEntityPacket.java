// Stand-in for Minecraft 1.20.1 (host): packet announcing a new entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    /**
     * The entity is ignored here; Minecraft records its id, type and position.
     */
    public ClientboundAddEntityPacket(Entity entity) { }
}
