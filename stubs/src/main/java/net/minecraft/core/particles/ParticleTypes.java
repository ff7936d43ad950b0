// Stand-in for Minecraft 1.20.1 (host): vanilla particles the mod spawns, registered under minecraft:<name>.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
    public static final SimpleParticleType f_123750_ = reg("heart");
    public static final SimpleParticleType f_123760_ = reg("enchant");
    public static final SimpleParticleType f_123767_ = reg("totem_of_undying");
    public static final SimpleParticleType f_123790_ = reg("portal");
    public static final SimpleParticleType f_123796_ = reg("reverse_portal");
    public static final SimpleParticleType f_123797_ = reg("crit");
    public static final SimpleParticleType f_123811_ = reg("happy_villager");
    public static final SimpleParticleType f_175827_ = reg("glow");

    private static SimpleParticleType reg(String name) {
        SimpleParticleType type = new SimpleParticleType(false);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }
}
