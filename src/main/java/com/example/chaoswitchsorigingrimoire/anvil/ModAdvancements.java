/*
 * Defines one advancement for the custom anvil item and hands its "custom_anvil" criterion to
 * m_135988_ on the player's m_8960_(). This happens when a server player picks up, crafts or
 * smelts that item, or logs in holding it in f_35974_ of m_150109_(). The advancement is built on
 * the MOD bus during common setup and kept in a static field that the FORGE-bus handlers and the
 * command read. Until that setup work has run, every public method returns without doing anything.
 */
package com.example.chaoswitchsorigingrimoire.anvil;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.FrameType;
import net.minecraft.advancements.RequirementsStrategy;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModAdvancements {
    /**
     * Written once by the setup work below. It is null before that, and every public method checks
     * for this first.
     */
    private static Advancement CUSTOM_ANVIL_ADVANCEMENT = null;

    public static void trigger(ServerPlayer player) {
        if (CUSTOM_ANVIL_ADVANCEMENT == null) return;
        
        // Reads progress first and stops when m_8193_ reports true, so repeated pickups, crafts or
        // logins after that make no further m_135988_ calls.
        AdvancementProgress progress = player.m_8960_().m_135996_(CUSTOM_ANVIL_ADVANCEMENT);
        if (progress.m_8193_()) {
            return;
        }
        player.m_8960_().m_135988_(CUSTOM_ANVIL_ADVANCEMENT, "custom_anvil");
    }

    public static void forceTrigger(ServerPlayer player) {
        if (CUSTOM_ANVIL_ADVANCEMENT == null) return;
        // Same call without the progress check, used by the command's "trigger" subcommand.
        player.m_8960_().m_135988_(CUSTOM_ANVIL_ADVANCEMENT, "custom_anvil");
    }

    /**
     * 重置成就状态，允许重新触发
     */
    public static void reset(ServerPlayer player) {
        if (CUSTOM_ANVIL_ADVANCEMENT == null) return;
        // trigger, forceTrigger, reset and the builder all use the same criterion name,
        // "custom_anvil", so renaming it means changing all four places.
        player.m_8960_().m_135998_(CUSTOM_ANVIL_ADVANCEMENT, "custom_anvil");
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        Player player = event.getEntity();
        // Any Player that is not a ServerPlayer returns here, so only server-side players reach
        // trigger.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        
        ItemEntity itemEntity = event.getItem();
        if (itemEntity == null) return;
        
        ItemStack stack = itemEntity.m_32055_();
        if (stack.m_41720_() == ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get()) {
            trigger(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        
        ItemStack result = event.getCrafting();
        if (result.m_41720_() == ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get()) {
            trigger(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        
        ItemStack result = event.getSmelting();
        if (result.m_41720_() == ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get()) {
            trigger(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        
        // Stops at the first anvil stack, since one trigger call is enough however many stacks
        // there are.
        for (ItemStack stack : serverPlayer.m_150109_().f_35974_) {
            if (stack.m_41720_() == ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get()) {
                trigger(serverPlayer);
                break;
            }
        }
    }

    /**
     * Nested on the MOD bus because FMLCommonSetupEvent is posted there, while the outer class
     * listens on the FORGE bus for gameplay events.
     */
    @Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // enqueueWork runs the lambda on the main thread after the parallel setup phase, so
            // the static field is written from that one thread.
            event.enqueueWork(() -> {
                // The criterion instance comes from an item predicate that names only the anvil
                // item.
                InventoryChangeTrigger.TriggerInstance trigger = InventoryChangeTrigger.TriggerInstance.m_43197_(
                    ItemPredicate.Builder.m_45068_()
                        .m_151445_(ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get())
                        .m_45077_()
                );

                Advancement.Builder builder = Advancement.Builder.m_138353_();
                // Display data, in order: an icon stack of Items.f_42116_, the title and
                // description text, a background texture, the CHALLENGE frame, and three boolean
                // flags as given.
                builder.m_138362_(new ItemStack(Items.f_42116_),
                    Component.m_237113_("数值！"),
                    Component.m_237113_("获得阿岚的妖妖铁砧"),
                    ResourceLocation.withDefaultNamespace("textures/block/command_block_back.png"),
                    FrameType.CHALLENGE, true, true, false);
                builder.m_138386_("custom_anvil", trigger);
                builder.m_138360_(RequirementsStrategy.f_15978_);

                // The same advancement ships in the data pack (advancements/custom_anvil.json), so
                // the server's list holds this id and saved progress is loaded back.
                CUSTOM_ANVIL_ADVANCEMENT = builder.m_138403_(
                    ResourceLocation.fromNamespaceAndPath("chaoswitchsorigingrimoire", "custom_anvil")
                );
                ChaosWitchsOriginGrimoire.LOGGER.info("成就「数值！」已成功注册");
            });
        }
    }
}
