/*
 * Server-to-client message telling a FloatingSwordEntity on the client to show a laser from start
 * to end for duration, through receiveLaserSync. The body is a fixed 56 bytes: an int entity id,
 * six doubles for the two points, then an int duration.
 */
package com.example.chaoswitchsorigingrimoire.swordsystem;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * 激光同步数据包 - 服务端发送到客户端
 */
public class LaserSyncPacket {

    private final int entityId;
    private final Vec3 start;
    private final Vec3 end;
    private final int duration;

    public LaserSyncPacket(int entityId, Vec3 start, Vec3 end, int duration) {
        this.entityId = entityId;
        this.start = start;
        this.end = end;
        this.duration = duration;
    }

    /**
     * Reads in exactly the order encode writes; duration is read before the Vec3 objects are
     * built, which is fine because only the buffer reads must stay in order.
     */
    public LaserSyncPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        double sx = buf.readDouble();
        double sy = buf.readDouble();
        double sz = buf.readDouble();
        double ex = buf.readDouble();
        double ey = buf.readDouble();
        double ez = buf.readDouble();
        this.duration = buf.readInt();
        this.start = new Vec3(sx, sy, sz);
        this.end = new Vec3(ex, ey, ez);
    }

    /**
     * Any change to this order must be mirrored in the FriendlyByteBuf constructor.
     */
    public static void encode(LaserSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
        buf.writeDouble(packet.start.f_82479_);
        buf.writeDouble(packet.start.f_82480_);
        buf.writeDouble(packet.start.f_82481_);
        buf.writeDouble(packet.end.f_82479_);
        buf.writeDouble(packet.end.f_82480_);
        buf.writeDouble(packet.end.f_82481_);
        buf.writeInt(packet.duration);
    }

    public static LaserSyncPacket decode(FriendlyByteBuf buf) {
        return new LaserSyncPacket(buf);
    }

    public static void handle(LaserSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // An id that resolves to no entity or to another type is ignored, so a laser for a
            // sword the client has not loaded is dropped.
            if (mc.f_91073_ != null) {
                Entity entity = mc.f_91073_.m_6815_(packet.entityId);
                if (entity instanceof FloatingSwordEntity sword) {
                    sword.receiveLaserSync(packet.start, packet.end, packet.duration);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
