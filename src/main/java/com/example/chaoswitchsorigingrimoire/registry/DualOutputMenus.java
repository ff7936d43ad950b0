/*
 * Declares the menu-type register for the mod namespace and its single entry, the dual output
 * workbench menu. Like any DeferredRegister, MENUS fills its entries only once it is registered on
 * the mod event bus.
 */
package com.example.chaoswitchsorigingrimoire.registry;

import com.example.chaoswitchsorigingrimoire.menu.DualOutputWorkbenchMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Dual Output Menus
 * 双输出菜单注册类
 */
public class DualOutputMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "chaoswitchsorigingrimoire");

    /**
     * The client factory ignores the extra buffer data. Opening this menu needs no payload,
     * because the menu is built from only the window id and the player inventory.
     */
    public static final RegistryObject<MenuType<DualOutputWorkbenchMenu>> DUAL_OUTPUT_WORKBENCH =
            MENUS.register("dual_output_workbench", () ->
                    IForgeMenuType.create((windowId, inv, data) -> new DualOutputWorkbenchMenu(windowId, inv)));
}
