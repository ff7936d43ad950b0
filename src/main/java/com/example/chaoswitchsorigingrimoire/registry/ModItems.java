/*
 * Declares the mod's main item register with a trident, two mana potions and a spawn egg, and
 * provides register(eventBus) to attach it. ModBlocks.ITEMS and ModTnt.TNT_ITEMS are separate
 * registers on the same item registry. The spawn egg takes the PVP_LEARNER RegistryObject itself
 * rather than a resolved type, so it doesn't depend on entities being registered first. Its two
 * ints are the egg's base and spot colours, as the ForgeSpawnEggItem constructor expects.
 */
package com.example.chaoswitchsorigingrimoire.registry;

import com.example.chaoswitchsorigingrimoire.item.TridentIItem;
import com.example.chaoswitchsorigingrimoire.mana.ManaPotionItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Mod Items Registry
 * 模组物品注册类
 */
public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "chaoswitchsorigingrimoire");

    // ==================== Trident I ====================
    public static final RegistryObject<Item> TRIDENT_I = ITEMS.register("trident_i",
            () -> new TridentIItem(new Item.Properties().m_41487_(1).m_41503_(250)));

    // ==================== Potions ====================
    public static final RegistryObject<Item> PRIMARY_MANA_BOOST_POTION = ITEMS.register("primary_mana_boost_potion",
            () -> new ManaPotionItem(new Item.Properties()
                    .m_41487_(16)
                    .m_41495_(Items.f_42590_),
                    ManaPotionItem.PotionType.BOOST));

    /**
     * Both potions use the same properties and differ only in the PotionType passed to
     * ManaPotionItem.
     */
    public static final RegistryObject<Item> PRIMARY_MANA_REGEN_POTION = ITEMS.register("primary_mana_regen_potion",
            () -> new ManaPotionItem(new Item.Properties()
                    .m_41487_(16)
                    .m_41495_(Items.f_42590_),
                    ManaPotionItem.PotionType.REGEN));

    // ==================== PvP Learner Spawn Egg ====================
    public static final RegistryObject<ForgeSpawnEggItem> PVP_LEARNER_SPAWN_EGG = ITEMS.register(
            "pvp_learner_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.PVP_LEARNER, 0x333333, 0xFF5555,
                    new Item.Properties().m_41487_(64)));

    /**
     * Must be called with the mod event bus. Without that call none of these items are registered,
     * and get() on any of them fails.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
