// Stand-in for Minecraft 1.20.1 (host): the vanilla items the mod names, registered as minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /**
     * Granite and the other blocks here are plain Item, not BlockItem as in vanilla, so using them
     * places nothing.
     */
    public static final Item f_41958_ = register("granite", new Item(new Item.Properties()));
    public static final Item f_42064_ = register("diorite", new Item(new Item.Properties()));
    public static final Item f_42170_ = register("andesite", new Item(new Item.Properties()));
    public static final Item f_151035_ = register("cobbled_deepslate", new Item(new Item.Properties()));
    public static final Item f_151047_ = register("calcite", new Item(new Item.Properties()));
    public static final Item f_151048_ = register("tuff", new Item(new Item.Properties()));
    public static final Item f_42594_ = register("cobblestone", new Item(new Item.Properties()));
    public static final Item f_42048_ = register("netherrack", new Item(new Item.Properties()));
    public static final Item f_42051_ = register("basalt", new Item(new Item.Properties()));
    public static final Item f_42755_ = register("blackstone", new Item(new Item.Properties()));
    public static final Item f_42102_ = register("end_stone", new Item(new Item.Properties()));
    public static final Item f_42790_ = register("lodestone", new Item(new Item.Properties()));
    public static final Item f_42116_ = register("command_block", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item f_42409_ = register("flint_and_steel", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item f_42430_ = register("golden_sword", new Item(new Item.Properties().m_41503_(32)));
    /**
     * The swords are plain Item here, so they carry none of SwordItem's attack damage or mining
     * rules.
     */
    public static final Item f_42383_ = register("iron_sword", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42388_ = register("diamond_sword", new Item(new Item.Properties().m_41503_(1561)));
    public static final Item f_42393_ = register("netherite_sword", new Item(new Item.Properties().m_41503_(2031).m_41486_()));
    /**
     * Unlike vanilla, no crafting remainder of an empty bucket is set for the buckets.
     */
    public static final Item f_42447_ = register("water_bucket", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42593_ = register("blaze_powder", new Item(new Item.Properties()));
    public static final Item f_42614_ = register("writable_book", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42615_ = register("written_book", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42736_ = register("splash_potion", new PotionItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42740_ = register("shield", new Item(new Item.Properties().m_41503_(336)));
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_151049_ = register("amethyst_shard", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
