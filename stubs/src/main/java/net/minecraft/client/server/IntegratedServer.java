// Stand-in for Minecraft 1.20.1 (host): the integrated server that single-player runs, a MinecraftServer subclass.
package net.minecraft.client.server;

import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path gameDirectory) {
        super(gameDirectory);
    }
}
