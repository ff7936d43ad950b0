/*
 * A drinkable item that either raises max mana by 50 or restores up to 50 mana, depending on the
 * PotionType given at construction. Use starts on right-click and runs 32 ticks with the drink
 * animation. When it ends, the effect is applied to a server player who has a mana manager and a
 * sound plays. Unless the player's ability flag is set, one item is used up and an empty bottle is
 * handed back. The tooltip shows two translated lines for the type only while Shift is held.
 */
package com.example.chaoswitchsorigingrimoire.mana;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ManaPotionItem extends Item {
    public enum PotionType {
        BOOST,  // 魔力上限提升药剂
        REGEN   // 魔力恢复药剂
    }

    /**
     * Fixed for each item instance, so one registered item gives only one kind of effect.
     */
    private final PotionType potionType;

    public ManaPotionItem(Properties properties, PotionType type) {
        super(properties);
        this.potionType = type;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Only players, and only when the level check passes. Any other entity finishes using the
        // item with no effect and an unchanged stack.
        if (entity instanceof Player player && !level.m_5776_()) {
            // 应用药剂效果
            applyPotionEffect(player);

            // 播放喝水声音
            player.m_5496_(SoundEvents.f_12321_, 1.0F, 1.0F);

            if (!player.m_150110_().f_35937_) {
                // Removing one item first means a stack of 1 becomes empty, so the bottle replaces
                // it in the hand instead of going to the inventory.
                stack.m_41774_(1);

                // 创建空药剂
                if (stack.m_41619_()) {
                    return new ItemStack(Items.f_42590_);
                }

                // 如果不是创造模式，尝试给玩家空瓶子
                player.m_150109_().m_36054_(new ItemStack(Items.f_42590_));
            }
        }

        return stack;
    }

    private void applyPotionEffect(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            // Null when the player has no manager. Then there is no effect, message or second
            // sound, though the item above is still used up.
            ManaManager manager = ManaEventsHandler.getManaManager(serverPlayer);
            if (manager != null) {
                switch (potionType) {
                    case BOOST -> {
                        // 永久提升魔力上限50点
                        manager.addMaxMana(50.0f);
                        player.m_213846_(Component.m_237113_("§5你感受到魔力在体内涌动！魔力上限增加了50点。"));
                    }
                    case REGEN -> {
                        // 立即恢复50点魔力
                        float oldMana = manager.getCurrentMana();
                        manager.addMana(50.0f);
                        // Measured after the call because addMana clamps to the max: at 80 of 100,
                        // the gain is 20, not 50.
                        float manaGained = manager.getCurrentMana() - oldMana;
                        player.m_213846_(Component.m_237113_("§9你感受到魔力在快速恢复！恢复了" + (int)manaGained + "点魔力。"));
                    }
                }

                // 播放效果声音
                player.m_5496_(SoundEvents.f_11887_, 1.0F, 1.0F);
            }
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32; // 饮用持续时间（与普通药水相同）
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK; // 使用饮用动画
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Starting use lets the 32-tick use run and finish. The held stack itself is returned
        // unchanged here.
        player.m_6672_(hand); // 开始使用
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // 检查是否按下了Shift键
        if (Screen.m_96638_()) {
            switch (potionType){
                case BOOST -> {
                    tooltip.add(Component.m_237115_("item.chaoswitchsorigingrimoire.primary_mana_boost_potion.tooltip"));
                    tooltip.add(Component.m_237115_("item.chaoswitchsorigingrimoire.primary_mana_boost_potion.tooltip2"));
                }
                case REGEN -> {
                    tooltip.add(Component.m_237115_("item.chaoswitchsorigingrimoire.primary_mana_regen_potion.tooltip"));
                    tooltip.add(Component.m_237115_("item.chaoswitchsorigingrimoire.primary_mana_regen_potion.tooltip2"));
                }
            }
        } else {
            // 没有按下Shift时显示提示
            tooltip.add(Component.m_237115_("tooltip.chaoswitchsorigingrimoire.hold_shift"));
        }
    }

    public PotionType getPotionType() {
        return potionType;
    }
}
