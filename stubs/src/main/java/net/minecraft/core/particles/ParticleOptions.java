// Stand-in for Minecraft 1.20.1 (host): what a particle spawn call passes.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
