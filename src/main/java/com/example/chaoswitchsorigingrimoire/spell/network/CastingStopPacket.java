/*
 * Field-less server-to-client signal that ends the client casting display through
 * CastingRenderer.stopCasting.
 */
package com.example.chaoswitchsorigingrimoire.spell.network;

import com.example.chaoswitchsorigingrimoire.spell.client.CastingRenderer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 停止施法特效包 - 服务端发送到客户端
 */
public class CastingStopPacket {
    public static void encode(CastingStopPacket packet, net.minecraft.network.FriendlyByteBuf buf) {
        // 空包，不需要编码任何数据
    }

    public static CastingStopPacket decode(net.minecraft.network.FriendlyByteBuf buf) {
        // Nothing is read because encode writes nothing, so both sides agree on an empty body.
        return new CastingStopPacket();
    }

    public static void handle(CastingStopPacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            CastingRenderer.stopCasting();
        });
        context.get().setPacketHandled(true);
    }
}
