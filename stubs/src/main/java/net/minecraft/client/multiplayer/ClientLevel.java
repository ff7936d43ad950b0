// Stand-in for Minecraft 1.20.1 (host): the client's level, a view of the server level's storage.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level viewOf) {
        super(viewOf);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Never culled by distance, unlike Minecraft.
        Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
    }
}
