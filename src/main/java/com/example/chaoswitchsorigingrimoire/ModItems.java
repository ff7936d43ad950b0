/*
 * Holds the DeferredRegister for this mod's items and the RegistryObject handles that other
 * classes read. ModCreativeTabs, for example, adds the minecart item and the four sword
 * chestplates to its tab. Each entry's supplier runs at registration, so the item objects are
 * created then, not when this class loads.
 */
package com.example.chaoswitchsorigingrimoire;

import com.example.chaoswitchsorigingrimoire.item.ModdedMinecartItem;
import com.example.chaoswitchsorigingrimoire.item.SwordUpgradeTemplateItem;
import com.example.chaoswitchsorigingrimoire.swordsystem.AttackWandItem;
import com.example.chaoswitchsorigingrimoire.swordsystem.SwordChestplateItem;

import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * カスタムアイテムの登録クラス
 */
public class ModItems {
    /**
     * Every entry below shares this register. It does nothing until it is registered with the mod
     * event bus, and each name passed to register must be unique within it.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "chaoswitchsorigingrimoire");

    // Moddedトロッコアイテム
    public static final RegistryObject<ModdedMinecartItem> MODDED_MINECART_ITEM = ITEMS.register(
            "modded_minecart_item", ModdedMinecartItem::new);
    
    // ビヨンドスター（特殊アイテム）
    public static final RegistryObject<Item> BEYOND_STAR = ITEMS.register("beyond_star",
            () -> new Item(new Item.Properties().m_41487_(64)));
    
    // 剣アップグレードテンプレート
    public static final RegistryObject<SwordUpgradeTemplateItem> SWORD_UPGRADE_TEMPLATE = ITEMS.register(
            "sword_upgrade_template", SwordUpgradeTemplateItem::new);
    
    // 攻撃指示魔導杖
    public static final RegistryObject<AttackWandItem> ATTACK_WAND = ITEMS.register(
            "attack_wand", AttackWandItem::new);
    
    // 剣+チェストプレート統合アーマーシステム
    public static final RegistryObject<SwordChestplateItem> GOLD_SWORD_CHESTPLATE = ITEMS.register(
            "gold_sword_chestplate", () -> new SwordChestplateItem(SwordChestplateItem.MaterialType.GOLD, ArmorMaterials.GOLD, new Item.Properties().m_41486_()));
    
    /**
     * Each chestplate pairs a SwordChestplateItem.MaterialType with the ArmorMaterials constant of
     * the same tier, plus a fresh Properties with m_41486_ applied. When adding a tier, keep the
     * two in step.
     */
    public static final RegistryObject<SwordChestplateItem> IRON_SWORD_CHESTPLATE = ITEMS.register(
            "iron_sword_chestplate", () -> new SwordChestplateItem(SwordChestplateItem.MaterialType.IRON, ArmorMaterials.IRON, new Item.Properties().m_41486_()));
    
    public static final RegistryObject<SwordChestplateItem> DIAMOND_SWORD_CHESTPLATE = ITEMS.register(
            "diamond_sword_chestplate", () -> new SwordChestplateItem(SwordChestplateItem.MaterialType.DIAMOND, ArmorMaterials.DIAMOND, new Item.Properties().m_41486_()));
    
    public static final RegistryObject<SwordChestplateItem> NETHERITE_SWORD_CHESTPLATE = ITEMS.register(
            "netherite_sword_chestplate", () -> new SwordChestplateItem(SwordChestplateItem.MaterialType.NETHERITE, ArmorMaterials.NETHERITE, new Item.Properties().m_41486_()));
}
