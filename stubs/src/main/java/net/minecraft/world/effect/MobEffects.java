// Stand-in for Minecraft 1.20.1 (host): the vanilla effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only six vanilla effects are declared here, while Minecraft's MobEffects has many more.
 */
public class MobEffects {
    public static final MobEffect f_19596_ = register("speed");
    public static final MobEffect f_19605_ = register("regeneration");
    public static final MobEffect f_19606_ = register("resistance");
    public static final MobEffect f_19607_ = register("fire_resistance");
    public static final MobEffect f_19609_ = register("invisibility");
    public static final MobEffect f_19602_ = register("instant_damage"); // host: the harming potion's effect

    private static MobEffect register(String name) {
        MobEffect effect = new MobEffect();
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", name), effect);
        return effect;
    }
}
