// Stand-in for Minecraft 1.20.1 (host): the server's player, also the client's player (one world).
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends LocalPlayer {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(server, this);
        m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public PlayerAdvancements m_8960_() { return advancements; }

    public ServerLevel serverLevel() { return (ServerLevel) m_9236_(); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(f_8924_, serverLevel(), this, m_20182_(), f_8924_.getPermissionLevel(this));
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = serverLevel();
        if (level != from) moveToLevel(level, x, y, z);
        m_7678_(x, y, z, yaw, pitch);
        if (level != from) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
    }

    @Override
    public Entity m_5489_(ServerLevel level) {
        m_8999_(level, m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        return this;
    }

    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        OptionalInt id = super.m_5893_(provider);
        Minecraft mc = Minecraft.getInstance();
        if (f_36096_ != null && mc.f_91074_ == this) mc.openMenuScreen(f_36096_.m_6772_(), f_36096_, provider.m_5446_());
        return id;
    }

    public void m_240418_(Component message, boolean overlay) { m_5661_(message, overlay); }
}
