/*
 * Template item whose only behaviour is a tooltip with one grey translated description line, plus
 * m_5812_ returning true for every stack.
 */
package com.example.chaoswitchsorigingrimoire.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SwordUpgradeTemplateItem extends Item {

    public static final String ID = "sword_upgrade_template";

    public SwordUpgradeTemplateItem() {
        super(new Item.Properties().m_41486_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The description line is added before super's lines, so it comes ahead of anything the
        // base class contributes.
        tooltip.add(Component.m_237115_("item.chaoswitchsorigingrimoire.sword_upgrade_template.description")
                .m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }

    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
