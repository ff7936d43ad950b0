// Stand-in for Minecraft 1.20.1 (host): the vanilla potions the mod names.
package net.minecraft.world.item.alchemy;

public class Potions {
    public static final Potion f_43582_ = new Potion("minecraft:harming");
    public static final Potion f_43615_ = new Potion("minecraft:healing");
}
