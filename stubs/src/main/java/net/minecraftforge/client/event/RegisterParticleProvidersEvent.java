// Stand-in for Minecraft Forge (host): particle provider registration.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        // Passes an empty sprite set, not the particle's loaded textures.
        Minecraft.getInstance().particleEngine.providers.put(type, registration.m_107419_(new SpriteSet() {
        }));
    }
}
