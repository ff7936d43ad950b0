/*
 * Declares the mod's particle types in a deferred register under the "chaoswitchsorigingrimoire"
 * namespace. register must be called with the mod event bus; until then HOT_PARTICLE is declared
 * but not yet created.
 */
package com.example.chaoswitchsorigingrimoire.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "chaoswitchsorigingrimoire");

    /**
     * Its id comes out as chaoswitchsorigingrimoire:hot_particle, and the supplier only runs when
     * the registry fires its event.
     */
    public static final RegistryObject<SimpleParticleType> HOT_PARTICLE =
            PARTICLE_TYPES.register("hot_particle", () -> new SimpleParticleType(true));

    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }
}
