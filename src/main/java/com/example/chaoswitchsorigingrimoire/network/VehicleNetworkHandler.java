/*
 * Creates one SimpleChannel for vehicle packets and assigns each message type its numeric id.
 * register must run on both sides so that the ids line up.
 */
package com.example.chaoswitchsorigingrimoire.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class VehicleNetworkHandler {
    private static final String PROTOCOL_VERSION = "1.0.0";
    /**
     * Both version predicates accept only the exact string "1.0.0", so a client and server whose
     * version strings differ cannot join on this channel.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("chaoswitchsorigingrimoire", "vehicle"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * Next free message id, shared by every registerMessage call; on the first register call the
     * control packet gets 0 and the gear packet gets 1.
     */
    private static int id = 0;

    public static void register() {
        // Ids come from call order, so both sides must register the messages in this same sequence
        // for a received id to decode as the right type.
        INSTANCE.registerMessage(id++, VehicleControlPacket.class,
                VehicleControlPacket::encode,
                VehicleControlPacket::decode,
                VehicleControlPacket::handle);
        INSTANCE.registerMessage(id++, VehicleGearPacket.class,
                VehicleGearPacket::encode,
                VehicleGearPacket::decode,
                VehicleGearPacket::handle);
    }
}
