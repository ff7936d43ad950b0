/*
 * Implements a handheld converter with two modes, stored as the mode's ordinal under MODE_TAG in
 * the stack's data. On the click handled by m_7203_, the mode toggles when player.m_6144_() is
 * true. Otherwise, where level.f_46443_ is false, it either turns one off-hand item into mana
 * using the value and rate from ConversionConfig, or opens a ConversionMenu for creation. getMode
 * is the single reader of the stored mode and defaults to MATTER_TO_MANA, and the tooltip shows
 * the mode it reports.
 */
package com.example.chaoswitchsorigingrimoire.spell.conversion;

import com.example.chaoswitchsorigingrimoire.mana.ManaEventsHandler;
import com.example.chaoswitchsorigingrimoire.mana.ManaManager;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

public class ConversionItem extends Item {

    /**
     * Key under which toggleMode writes and getMode reads the mode's ordinal.
     */
    private static final String MODE_TAG = "ConversionMode";

    public ConversionItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // 1. 潜行右键 = 切换模式
        if (player.m_6144_()) {
            // The toggle is not limited by the level.f_46443_ check below, and no conversion or
            // menu follows in the same click.
            toggleMode(stack, player);
            return InteractionResultHolder.m_19090_(stack);
        }

        // 2. 正常右键 = 根据当前模式执行
        if (!level.f_46443_) {
            // The cast relies on this branch running only where level.f_46443_ is false.
            ServerPlayer serverPlayer = (ServerPlayer) player;
            ConversionMode mode = getMode(stack);

            if (mode == ConversionMode.MATTER_TO_MANA) {
                // 吸收模式：转换副手物品
                convertMatterToMana(serverPlayer);
            } else {
                // 创造模式
                openCreationMenu(serverPlayer);
            }
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * 切换模式
     */
    private void toggleMode(ItemStack stack, Player player) {
        ConversionMode current = getMode(stack);
        // Flips between the two modes. A stored value that getMode could not read has already been
        // treated as MATTER_TO_MANA, so it becomes MANA_TO_MATTER.
        ConversionMode newMode = (current == ConversionMode.MATTER_TO_MANA)
                ? ConversionMode.MANA_TO_MATTER
                : ConversionMode.MATTER_TO_MANA;

        // The ordinal is stored, so reordering ConversionMode changes the meaning of modes already
        // saved on stacks.
        stack.m_41784_().m_128405_(MODE_TAG, newMode.ordinal());

        player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5f, 1.0f);

        String modeName = (newMode == ConversionMode.MATTER_TO_MANA) ? "§a吸收模式" : "§d创造模式";
        player.m_5661_(Component.m_237113_("§7[混沌转换器] §f切换到 " + modeName), true);
    }

    private ConversionMode getMode(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_(MODE_TAG)) {
            int ordinal = stack.m_41783_().m_128451_(MODE_TAG);
            // Out-of-range numbers such as 5 or -1 fall through to the default instead of
            // throwing.
            if (ordinal >= 0 && ordinal < ConversionMode.values().length) {
                return ConversionMode.values()[ordinal];
            }
        }
        return ConversionMode.MATTER_TO_MANA;
    }

    private void convertMatterToMana(ServerPlayer player) {
        // 1. 检查副手是否有物品
        ItemStack offhand = player.m_21206_();
        if (offhand.m_41619_()) {
            player.m_5661_(Component.m_237113_("§c请将要转换的物品放在副手！"), true);
            return;
        }

        // 2. 获取物品ID和基础价值
        String itemId = ForgeRegistries.ITEMS.getKey(offhand.m_41720_()).toString();
        // The registry id string is passed as-is; ConversionConfig lowercases it for the lookup
        // and returns its default for unlisted items.
        int baseValue = ConversionConfig.getMatterValue(itemId);

        // 3. 应用转换比率
        int finalValue = (int)(baseValue * ConversionConfig.getMatterToManaRate());

        // The cast truncates toward zero. At the default rate 1.0, an unlisted item gives 10; at a
        // rate of 0.05 it gives (int)0.5 = 0 and is refused here.
        if (finalValue <= 0) {
            player.m_5661_(Component.m_237113_("§c这个物品无法转换成魔力！"), true);
            return;
        }

        // 4. 获取魔力管理器
        ManaManager manaManager = ManaEventsHandler.getManaManager(player);
        // Mana is added before one item is removed. If no manager is found, nothing is consumed
        // and no message is sent.
        if (manaManager != null) {
            // 5. 增加魔力
            manaManager.addMana(finalValue);

            // 6. 消耗物品
            offhand.m_41774_(1);

            // 7. 反馈
            player.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 0.5f, 1.0f);
            player.m_5661_(Component.m_237113_("§a成功转换！获得 §e" + finalValue + " §a魔力"), true);
        }
    }

    /**
     * 创造模式：打开转化创造界面
     */
    private void openCreationMenu(ServerPlayer player) {
        // ConversionMenu receives the window id and inventory supplied by the provider.
        player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new ConversionMenu(id, inventory),
                Component.m_237113_("混沌转换器")));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Shows the same mode getMode returns, so a stack without the key reads as absorb mode.
        ConversionMode mode = getMode(stack);
        String modeName = (mode == ConversionMode.MATTER_TO_MANA) ? "§a吸收模式" : "§d创造模式";
        String modeDesc = (mode == ConversionMode.MATTER_TO_MANA) ? "§7副手物品 → 魔力" : "§7魔力 → 创造物品";

        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§7当前模式: " + modeName));
        tooltip.add(Component.m_237113_("§7" + modeDesc));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§e潜行+右键 §7切换模式"));
        tooltip.add(Component.m_237113_("§e右键 §7使用当前模式"));
    }
}
