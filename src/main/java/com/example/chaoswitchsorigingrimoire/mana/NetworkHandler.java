/*
 * Creates the mod's network channel, which both sides accept only when each reports protocol
 * version "1". register adds the mana sync packet with its encode, decode and handle methods, and
 * must run before any manager sends.
 */
package com.example.chaoswitchsorigingrimoire.mana;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("chaoswitchsorigingrimoire", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Incremented on each registration, so each message type gets its own id in call order.
     */
    private static int packetId = 0;

    public static void register() {
        // 注册魔力同步数据包
        INSTANCE.registerMessage(packetId++,
                ManaSyncPacket.class,
                ManaSyncPacket::encode,
                ManaSyncPacket::decode,
                ManaSyncPacket::handle);
    }
}
