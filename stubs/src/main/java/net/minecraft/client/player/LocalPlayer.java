// Stand-in for Minecraft 1.20.1 (host): the client's player; here the server's player object itself.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    protected LocalPlayer(Level level, String name) {
        super(level, name);
    }

    @Override
    public void m_6915_() {
        super.m_6915_();
        if (Minecraft.getInstance().f_91074_ == this) Minecraft.getInstance().setScreen(null);
    }
}
