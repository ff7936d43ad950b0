// Stand-in for Minecraft 1.20.1 (host): who runs a command, where, with what permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final Vec3 position;
    private final int permission;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, Vec3 position, int permission) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.position = position;
        this.permission = permission;
    }

    public MinecraftServer getServer() { return server; }
    public boolean m_6761_(int level) { return permission >= level; }
    public Entity m_81373_() { return entity; }
    public ServerLevel m_81372_() { return level; }
    public Vec3 m_81371_() { return position; }
    public CommandSourceStack m_81327_(ServerLevel level) { return new CommandSourceStack(server, level, entity, position, permission); }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * broadcastToOps is ignored here; the host also tells other operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        m_81352_(message.get());
    }

    /**
     * Sent as plain text here; the host colours a failure message red.
     */
    public void m_81352_(Component message) {
        if (entity instanceof ServerPlayer player) player.m_213846_(message);
        else System.out.println("[console] " + message.getString());
    }
}
