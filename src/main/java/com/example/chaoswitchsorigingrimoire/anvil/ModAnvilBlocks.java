/*
 * Declares the mod's deferred block and item registers and adds one block, "custom_anvil", with an
 * item for it whose tooltip appends three translated lines. These entries exist only after both
 * registers are attached to the mod event bus and their registry events fire. From then on, the
 * RegistryObject fields resolve through get().
 */
package com.example.chaoswitchsorigingrimoire.anvil;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

public class ModAnvilBlocks {

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS,
            "chaoswitchsorigingrimoire");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS,
            "chaoswitchsorigingrimoire");

    public static final RegistryObject<Block> CUSTOM_ANVIL = BLOCKS.register("custom_anvil",
            () -> new CustomAnvilBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60999_()
                    .m_60913_(5.0F, 1200.0F)));

    public static final RegistryObject<Item> CUSTOM_ANVIL_ITEM = ITEMS.register("custom_anvil",
            () -> new BlockItem(CUSTOM_ANVIL.get(), new Item.Properties().m_41497_(Rarity.EPIC)) {
                @Override
                public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
                    // super runs first so the base tooltip lines stay above the added ones. After
                    // it come the desc line in gold italic, the line from m_237119_, the link line
                    // in gray and the url line in aqua underline. Keys with no language entry
                    // appear as their raw key text.
                    super.m_7373_(stack, level, tooltip, flag);
                    tooltip.add(Component.m_237115_("tooltip.chaoswitchsorigingrimoire.custom_anvil.desc")
                            .m_130944_(ChatFormatting.GOLD, ChatFormatting.ITALIC));
                    tooltip.add(Component.m_237119_());
                    tooltip.add(Component.m_237115_("tooltip.chaoswitchsorigingrimoire.custom_anvil.link")
                            .m_130940_(ChatFormatting.GRAY));
                    tooltip.add(Component.m_237115_("tooltip.chaoswitchsorigingrimoire.custom_anvil.url")
                            .m_130944_(ChatFormatting.AQUA, ChatFormatting.UNDERLINE));
                }
            });

}
