package com.example.chaoswitchsorigingrimoire.network;

import com.example.chaoswitchsorigingrimoire.entity.ModdedMinecart;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * 换档请求 - 客户端发送到服务端，没有数据字段
 */
public class VehicleGearPacket {

    public VehicleGearPacket() {
    }

    public static void encode(VehicleGearPacket msg, FriendlyByteBuf buf) {
    }

    public static VehicleGearPacket decode(FriendlyByteBuf buf) {
        return new VehicleGearPacket();
    }

    public static void handle(VehicleGearPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a server player riding the modded minecart can shift its gear.
            if (player != null) {
                Entity vehicle = player.m_20202_();
                if (vehicle instanceof ModdedMinecart cart) {
                    cart.shiftGear(player);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
