// Stand-in for Minecraft 1.20.1 (host): packet carrying a block entity's update tag.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    /**
     * Carries nothing here; Minecraft stores the position, type and update tag.
     */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket();
    }
}
