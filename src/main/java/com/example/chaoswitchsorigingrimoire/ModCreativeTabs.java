/*
 * Registers this mod's creative tabs through a DeferredRegister, and adds items to existing tabs
 * from a mod-bus event handler. CHAOS_WITCH_TAB fills its contents from a lambda that pulls
 * entries from the registry package's ModItems, this package's ModItems, ModBlocks, SpellModItems
 * and ModAnvilBlocks. ANVIL_TAB wraps a tab object held by ChaosWitchsOriginGrimoire. The custom
 * anvil item is placed both in the mod's own tab and in one tab keyed from CreativeModeTabs.
 */
package com.example.chaoswitchsorigingrimoire;

import com.example.chaoswitchsorigingrimoire.anvil.ModAnvilBlocks;
import com.example.chaoswitchsorigingrimoire.registry.ModBlocks;
import com.example.chaoswitchsorigingrimoire.spell.SpellModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * クリエイティブタブ登録
 */
@Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCreativeTabs {
    /**
     * Nothing in this register exists until CREATIVE_MODE_TABS is registered with the mod event
     * bus. The string is the mod id, the same one as in the class annotation.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "chaoswitchsorigingrimoire");

    /**
     * The tab is built lazily inside the supplier. Its content lambda checks isPresent before each
     * get, so an entry without a registered value is left out instead of failing the whole tab.
     */
    public static final RegistryObject<CreativeModeTab> CHAOS_WITCH_TAB =
            CREATIVE_MODE_TABS.register("chaos_witch_tab", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.chaoswitchsorigingrimoire.chaos_witch"))
                    .m_257737_(() -> new ItemStack(Items.f_42517_))
                    .m_257501_((params, output) -> {
                        // モブメイドPVPの各種アイテムを追加
                        if (com.example.chaoswitchsorigingrimoire.registry.ModItems.TRIDENT_I.isPresent()) {
                            // TRIDENT_I is read by full name from the registry package's ModItems.
                            // The unqualified ModItems below resolves to the class in this
                            // package.
                            output.m_246326_(com.example.chaoswitchsorigingrimoire.registry.ModItems.TRIDENT_I.get());
                        }
                        if (ModItems.MODDED_MINECART_ITEM.isPresent()) {
                            output.m_246326_(ModItems.MODDED_MINECART_ITEM.get());
                        }
                        // Entries are added in call order, so moving a block of calls changes
                        // where the items sit in the tab.
                        if (ModBlocks.DUAL_OUTPUT_WORKBENCH_ITEM.isPresent()) {
                            output.m_246326_(ModBlocks.DUAL_OUTPUT_WORKBENCH_ITEM.get());
                        }
                        
                        // 魔導スクロールを追加
                        if (SpellModItems.FULL_HEAL_SCROLL.isPresent()) {
                            output.m_246326_(SpellModItems.FULL_HEAL_SCROLL.get());
                        }
                        
                        // 剣+チェストプレートシステムを追加
                        if (ModItems.GOLD_SWORD_CHESTPLATE.isPresent()) {
                            // The four chestplates go in gold, iron, diamond, netherite. Each is
                            // registered with no condition in this package's ModItems.
                            output.m_246326_(ModItems.GOLD_SWORD_CHESTPLATE.get());
                        }
                        if (ModItems.IRON_SWORD_CHESTPLATE.isPresent()) {
                            output.m_246326_(ModItems.IRON_SWORD_CHESTPLATE.get());
                        }
                        if (ModItems.DIAMOND_SWORD_CHESTPLATE.isPresent()) {
                            output.m_246326_(ModItems.DIAMOND_SWORD_CHESTPLATE.get());
                        }
                        if (ModItems.NETHERITE_SWORD_CHESTPLATE.isPresent()) {
                            output.m_246326_(ModItems.NETHERITE_SWORD_CHESTPLATE.get());
                        }
                        
                        // カスタム金床を追加
                        output.m_246326_(ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get());
                    })
                    .m_257652_());
    /**
     * The supplier returns an existing tab object rather than building a new one. This entry
     * therefore registers whatever ChaosWitchsOriginGrimoire.ANVIL_TAB holds when registration
     * runs.
     */
    public static final RegistryObject<CreativeModeTab> ANVIL_TAB =
            CREATIVE_MODE_TABS.register("anvil_tab", () -> ChaosWitchsOriginGrimoire.ANVIL_TAB);

    /**
     * クリエイティブタブにアイテムを追加
     */
    @SubscribeEvent
    public static void buildContents(BuildCreativeModeTabContentsEvent event) {
        // 既存のバニラタブにモブメイドPVPアイテムを追加
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            // Runs only for the tab key CreativeModeTabs.f_256797_. The same isPresent guard as in
            // the mod tab keeps an absent trident out.
            if (com.example.chaoswitchsorigingrimoire.registry.ModItems.TRIDENT_I.isPresent()) {
                event.m_246326_(com.example.chaoswitchsorigingrimoire.registry.ModItems.TRIDENT_I.get());
            }
        }
        
        // 機能的ブロックタブにカスタム金床を追加
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            // Here, as in CHAOS_WITCH_TAB, the anvil item is added with no isPresent check.
            // ModAnvilBlocks must have registered it before any tab contents are built.
            event.m_246326_(ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get());
        }
    }
}
