// Stand-in for Minecraft 1.20.1 (host): live client particles, made by the registered providers.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class ParticleEngine {
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider p = providers.get(options.m_6012_());
        Particle particle = p == null ? null : p.m_6966_(options, Minecraft.getInstance().f_91073_, x, y, z, dx, dy, dz);
        // Added at once here; the host queues new particles and adds them on its next tick.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        for (Particle p : new ArrayList<>(particles)) p.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }
}
