/*
 * Registers two items under the mod id through a Forge DeferredRegister: the full heal scroll,
 * backed by FullHealSpell, and the chaos converter, backed by ConversionItem, each built with
 * Item.Properties set through m_41487_(1). The suppliers run only when ITEMS is registered on the
 * mod event bus, so the RegistryObject fields resolve only after that.
 */
package com.example.chaoswitchsorigingrimoire.spell;

import com.example.chaoswitchsorigingrimoire.spell.conversion.ConversionItem;
import com.example.chaoswitchsorigingrimoire.spell.item.FullHealSpell;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SpellModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "chaoswitchsorigingrimoire");

    // 终极治疗卷轴
    public static final RegistryObject<Item> FULL_HEAL_SCROLL = ITEMS.register("full_heal_scroll",
            () -> new FullHealSpell(new Item.Properties().m_41487_(1)));

    // 混沌转换器
    public static final RegistryObject<Item> CHAOS_CONVERTER = ITEMS.register("chaos_converter",
            () -> new ConversionItem(new Item.Properties().m_41487_(1)));
}
