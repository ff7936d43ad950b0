/*
 * Builds a HotParticle at the requested position and velocity when the client spawns this particle
 * type, and gives it the sprite set the factory was created with.
 */
package com.example.chaoswitchsorigingrimoire.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.Nullable;

public class HotParticleFactory implements ParticleProvider<SimpleParticleType> {
    private final SpriteSet spriteSet;

    public HotParticleFactory(SpriteSet spriteSet) {
        this.spriteSet = spriteSet;
    }

    @Nullable
    @Override
    public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        // The velocity passed here is cleared inside the HotParticle constructor, so dx, dy and dz
        // end up having no effect on its movement.
        HotParticle particle = new HotParticle(level, x, y, z, dx, dy, dz);
        // The sprite set held since construction is passed on to the new particle through
        // m_108335_.
        particle.m_108335_(this.spriteSet);
        return particle;
    }
}
