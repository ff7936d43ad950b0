package com.example.chaoswitchsorigingrimoire.spell.conversion;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 转化创造菜单
 *
 * ConversionScreen draws its own item grid and sends requests by packet, so this menu holds no
 * slots.
 */
public class ConversionMenu extends AbstractContainerMenu {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "chaoswitchsorigingrimoire");

    public static final RegistryObject<MenuType<ConversionMenu>> TYPE = MENUS.register("chaos_converter",
            () -> IForgeMenuType.create((windowId, inv, data) -> new ConversionMenu(windowId, inv)));

    public ConversionMenu(int containerId, Inventory playerInventory) {
        super(TYPE.get(), containerId);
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
