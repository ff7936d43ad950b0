package com.example.chaoswitchsorigingrimoire.mana;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 魔力同步数据包 - 服务端发送到客户端
 */
public class ManaSyncPacket {
    private final float currentMana;
    private final float maxMana;

    public ManaSyncPacket(float currentMana, float maxMana) {
        this.currentMana = currentMana;
        this.maxMana = maxMana;
    }

    public float currentMana() {
        return currentMana;
    }

    public float maxMana() {
        return maxMana;
    }

    /**
     * decode reads the two floats in this order: current first, then max.
     */
    public static void encode(ManaSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeFloat(packet.currentMana);
        buf.writeFloat(packet.maxMana);
    }

    public static ManaSyncPacket decode(FriendlyByteBuf buf) {
        return new ManaSyncPacket(buf.readFloat(), buf.readFloat());
    }

    public static void handle(ManaSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                // 只在客户端更新HUD显示的数值
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ManaHudRenderer.handleManaSyncPacket(packet.currentMana, packet.maxMana)));
        ctx.get().setPacketHandled(true);
    }
}
