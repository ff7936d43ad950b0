// Stand-in for Minecraft 1.20.1 (host): the vanilla enchantments the mod names.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    public static final Enchantment f_44977_ = new Enchantment("minecraft:sharpness");
    public static final Enchantment f_44980_ = new Enchantment("minecraft:knockback");
    public static final Enchantment f_44981_ = new Enchantment("minecraft:fire_aspect");
    public static final Enchantment f_44986_ = new Enchantment("minecraft:unbreaking");
    public static final Enchantment f_44955_ = new Enchantment("minecraft:loyalty");
    public static final Enchantment f_44957_ = new Enchantment("minecraft:riptide");
    public static final Enchantment f_44958_ = new Enchantment("minecraft:channeling");
    public static final Enchantment f_44962_ = new Enchantment("minecraft:mending");
}
