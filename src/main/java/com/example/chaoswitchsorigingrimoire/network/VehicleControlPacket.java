/*
 * Carries two movement inputs, forward and strafe, as a packet whose handler runs on the receiving
 * server. encode and decode move the two floats through the buffer in the same fixed order. handle
 * defers its work to the main thread, looks up the sending player's vehicle, and checks whether it
 * is a ModdedMinecart.
 */
package com.example.chaoswitchsorigingrimoire.network;

import com.example.chaoswitchsorigingrimoire.entity.ModdedMinecart;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class VehicleControlPacket {
    private final float forward;
    private final float strafe;

    public VehicleControlPacket(float forward, float strafe) {
        this.forward = forward;
        this.strafe = strafe;
    }

    /**
     * Writes forward before strafe; decode must read in exactly this order or the two values
     * arrive swapped.
     */
    public static void encode(VehicleControlPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.forward);
        buf.writeFloat(msg.strafe);
    }

    public static VehicleControlPacket decode(FriendlyByteBuf buf) {
        return new VehicleControlPacket(
                buf.readFloat(),
                buf.readFloat()
        );
    }

    public static void handle(VehicleControlPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the lambda on the main thread rather than the network thread, so world
        // and entity state are touched from the thread that owns them.
        ctx.get().enqueueWork(() -> {
            // getSender() is null for a packet that did not come from a player connection, hence
            // the check below.
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                Entity vehicle = player.m_20202_();
                if (vehicle instanceof ModdedMinecart cart) {
                }
            }
        });
        // Set outside the queued lambda, so the packet is marked handled at once, before the
        // queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
