package com.example.chaoswitchsorigingrimoire.spell.conversion;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * 转化创造菜单
 *
 * ConversionScreen draws its own item grid and sends requests by packet, so this menu holds no
 * slots. It has no registered menu type.
 */
public class ConversionMenu extends AbstractContainerMenu {

    public ConversionMenu(int containerId, Inventory playerInventory) {
        super((MenuType<?>) null, containerId);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // No slots, nothing to move.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
