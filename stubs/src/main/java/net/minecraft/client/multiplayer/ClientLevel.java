// Stand-in for Minecraft 1.20.1 (host): the client's level, a view of the server level's storage.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level viewOf) {
        super(viewOf);
    }
}
