/*
 * A chestplate that, while worn on the server, keeps an attack wand on the wearer and turns stored
 * mana into flight. Each armor tick first hands out a wand if hasAttackWand finds none, then
 * passes the player and game time to handleFlight. handleFlight reads the player's ManaManager,
 * drains it while the player flies, and grants or takes away the flight permission to match the
 * balance. The static onUnequip undoes both effects by taking away flight and stripping every
 * wand; nothing in this class calls it.
 */
package com.example.chaoswitchsorigingrimoire.swordsystem;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.ModItems;
import com.example.chaoswitchsorigingrimoire.mana.ManaEventsHandler;
import com.example.chaoswitchsorigingrimoire.mana.ManaManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class SwordChestplateItem extends ArmorItem {
    /**
     * Read only by getMaterialType and getArmorTexture, where it picks the vanilla armor image.
     */
    private final MaterialType materialType;
    /**
     * Together with FLY_TICK_INTERVAL this sets the price of flight at 0.5 mana every 5 ticks,
     * which is 0.1 per tick or 2 per second at 20 ticks per second.
     */
    private static final float FLY_MANA_COST = 0.5f;
    private static final int FLY_TICK_INTERVAL = 5;

    /**
     * getArmorTexture switches on the constant itself to pick a texture.
     */
    public enum MaterialType {
        GOLD("gold"),
        IRON("iron"),
        DIAMOND("diamond"),
        NETHERITE("netherite");

        public final String displayName;

        MaterialType(String displayName) {
            this.displayName = displayName;
        }
    }

    public SwordChestplateItem(MaterialType materialType, ArmorMaterial armorMaterial, Properties properties) {
        super(armorMaterial, Type.CHESTPLATE, properties);
        this.materialType = materialType;
    }

    public MaterialType getMaterialType() {
        return materialType;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        // Returning false keeps the chestplate at full durability no matter how much damage the
        // wearer takes.
        return false;
    }

    @Override
    public void onArmorTick(ItemStack stack, Level level, Player player) {
        super.onArmorTick(stack, level, player);

        // Everything below changes the inventory or abilities, so it runs only on the server side.
        if (level.f_46443_) return;

        // The check runs on every tick, so a wand that is dropped or thrown away is given back on
        // the next tick while the chestplate stays on.
        boolean hasWand = hasAttackWand(player);

        if (!hasWand) {
            giveAttackWand(player);
        }

        // Other Player types still get the wand but no flight handling, because handleFlight needs
        // a ServerPlayer.
        if (player instanceof ServerPlayer serverPlayer) {
            handleFlight(serverPlayer, level.m_46467_());
        }
    }

    private void handleFlight(ServerPlayer player, long gameTime) {
        ManaManager manaManager = ManaEventsHandler.getManaManager(player);

        boolean isFlying = player.m_150110_().f_35935_;

        if (isFlying) {
            // This is marked on every flying tick, before the mana check, so even a flight that is
            // about to be cut off counts.
            ModEvents.markFlyAchievement(player);

            // The full cost is required even on ticks that drain nothing. For example, with 0.4
            // mana the player is grounded at once although no drain was due.
            if (manaManager != null && manaManager.getCurrentMana() >= FLY_MANA_COST) {
                // Mana is drained once every FLY_TICK_INTERVAL ticks while flying
                if (gameTime % FLY_TICK_INTERVAL == 0) {
                    manaManager.consumeMana(FLY_MANA_COST);
                }

                // The permission is written and m_6885_ is called only when the value changes, not
                // on every tick.
                if (!player.m_150110_().f_35936_) {
                    player.m_150110_().f_35936_ = true;
                    player.m_6885_();
                }
            } else {
                // Players for whom m_7500_ is true keep their flight as it is, and so does a
                // player whose permission is already off.
                if (player.m_150110_().f_35936_ && !player.m_7500_()) {
                    player.m_150110_().f_35936_ = false;
                    // Clearing the flying flag as well as the permission stops the current flight
                    // instead of only forbidding the next one.
                    player.m_150110_().f_35935_ = false;
                    player.m_6885_();

                    // A missing ManaManager still grounds the player, but only a player who has a
                    // ManaManager gets the chat message.
                    if (manaManager != null) {
                        player.m_213846_(Component.m_237113_("§c魔力不足，无法继续飞行！"));
                    }
                }
            }
        } else {
            // Not flying: flight is allowed while mana covers the cost, and taken away otherwise.
            boolean canFly = manaManager != null && manaManager.getCurrentMana() >= FLY_MANA_COST;
            // The value is written only when it differs from canFly, with the same m_7500_
            // exemption used in the flying branch.
            if (player.m_150110_().f_35936_ != canFly && !player.m_7500_()) {
                player.m_150110_().f_35936_ = canFly;
                player.m_6885_();
            }
        }
    }

    /**
     * Flight is taken away under the same m_7500_ exemption as in handleFlight, but wand removal
     * also applies to players who are not a ServerPlayer.
     */
    public static void onUnequip(Player player) {
        if (player.m_9236_().f_46443_) return;

        if (player instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.m_150110_().f_35936_ && !serverPlayer.m_7500_()) {
                serverPlayer.m_150110_().f_35936_ = false;
                serverPlayer.m_150110_().f_35935_ = false;
                serverPlayer.m_6885_();
            }
        }

        removeAttackWand(player);
    }

    /**
     * Checks both hands first, then every inventory slot, and returns on the first AttackWandItem
     * found.
     */
    private static boolean hasAttackWand(Player player) {
        if (player.m_21205_().m_41720_() instanceof AttackWandItem) {
            return true;
        }

        if (player.m_21206_().m_41720_() instanceof AttackWandItem) {
            return true;
        }

        for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
            if (player.m_150109_().m_8020_(i).m_41720_() instanceof AttackWandItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * The wand goes to an empty off hand first, then to an empty main hand, then into the
     * inventory. If the inventory refuses it, the wand is not dropped; only a warning is logged,
     * and the next armor tick tries again.
     */
    private static void giveAttackWand(Player player) {
        ItemStack wand = new ItemStack(ModItems.ATTACK_WAND.get());

        if (player.m_21206_().m_41619_()) {
            player.m_8061_(EquipmentSlot.OFFHAND, wand);
            ChaosWitchsOriginGrimoire.LOGGER.info("[剑阵胸甲] 给予攻击指示工具到副手 - 玩家: {}", player.m_7755_().getString());
        } else if (player.m_21205_().m_41619_()) {
            player.m_8061_(EquipmentSlot.MAINHAND, wand);
            ChaosWitchsOriginGrimoire.LOGGER.info("[剑阵胸甲] 给予攻击指示工具到主手 - 玩家: {}", player.m_7755_().getString());
        } else {
            if (player.m_150109_().m_36054_(wand)) {
                ChaosWitchsOriginGrimoire.LOGGER.info("[剑阵胸甲] 给予攻击指示工具到背包 - 玩家: {}", player.m_7755_().getString());
            } else {
                ChaosWitchsOriginGrimoire.LOGGER.warn("[剑阵胸甲] 背包已满，无法给予攻击指示工具 - 玩家: {}", player.m_7755_().getString());
            }
        }
    }

    /**
     * Takes one item from the selected main-hand slot, clears the off-hand slot, and then clears
     * any inventory slot that still holds a wand, so several wands or a stack of them are all
     * removed.
     */
    private static void removeAttackWand(Player player) {
        if (player.m_21205_().m_41720_() instanceof AttackWandItem) {
            player.m_150109_().m_7407_(player.m_150109_().f_35977_, 1);
            ChaosWitchsOriginGrimoire.LOGGER.info("[剑阵胸甲] 移除主手的攻击指示工具 - 玩家: {}", player.m_7755_().getString());
        }

        if (player.m_21206_().m_41720_() instanceof AttackWandItem) {
            player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
            ChaosWitchsOriginGrimoire.LOGGER.info("[剑阵胸甲] 移除副手的攻击指示工具 - 玩家: {}", player.m_7755_().getString());
        }

        for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() instanceof AttackWandItem) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                ChaosWitchsOriginGrimoire.LOGGER.info("[剑阵胸甲] 移除背包中的攻击指示工具 - 玩家: {}", player.m_7755_().getString());
            }
        }
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, @Nullable String type) {
        // Slot and type are ignored, so every layer uses the vanilla layer_1 image of the matching
        // material.
        return switch (materialType) {
            case GOLD -> "minecraft:textures/models/armor/gold_layer_1.png";
            case IRON -> "minecraft:textures/models/armor/iron_layer_1.png";
            case DIAMOND -> "minecraft:textures/models/armor/diamond_layer_1.png";
            case NETHERITE -> "minecraft:textures/models/armor/netherite_layer_1.png";
        };
    }
}
