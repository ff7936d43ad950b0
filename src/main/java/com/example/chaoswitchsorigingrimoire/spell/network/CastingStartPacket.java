/*
 * Server-to-client message carrying a spell name and cast duration; when it arrives, it starts the
 * client's casting display through CastingRenderer.startCasting.
 */
package com.example.chaoswitchsorigingrimoire.spell.network;

import com.example.chaoswitchsorigingrimoire.spell.client.CastingRenderer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 施法开始特效包 - 服务端发送到客户端
 */
public class CastingStartPacket {
    private final String spellName;
    private final float totalTime;

    public CastingStartPacket(String spellName, float totalTime) {
        this.spellName = spellName;
        this.totalTime = totalTime;
    }

    public static void encode(CastingStartPacket packet, net.minecraft.network.FriendlyByteBuf buf) {
        // Field order and the 64 limit must match decode exactly, or the float would be read from
        // the wrong bytes.
        buf.m_130072_(packet.spellName, 64);
        buf.writeFloat(packet.totalTime);
    }

    public static CastingStartPacket decode(net.minecraft.network.FriendlyByteBuf buf) {
        return new CastingStartPacket(buf.m_130136_(64), buf.readFloat());
    }

    public static void handle(CastingStartPacket packet, Supplier<NetworkEvent.Context> context) {
        // enqueueWork moves the renderer call onto the client main thread rather than running it
        // on the network thread.
        context.get().enqueueWork(() -> {
            CastingRenderer.startCasting(packet.spellName, packet.totalTime);
        });
        context.get().setPacketHandled(true);
    }
}
