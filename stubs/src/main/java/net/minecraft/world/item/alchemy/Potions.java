// Stand-in for Minecraft 1.20.1 (host): the vanilla potions the mod names.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class Potions {
    public static final Potion f_43582_ = new Potion("minecraft:harming", new MobEffectInstance(MobEffects.f_19602_, 1, 0));
    /**
     * No effects here, unlike Minecraft's healing potion.
     */
    public static final Potion f_43615_ = new Potion("minecraft:healing");
}
