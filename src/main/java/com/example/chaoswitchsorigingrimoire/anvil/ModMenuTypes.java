/*
 * Registers the menu type "custom_anvil_menu". Its factory builds a CustomAnvilMenu from the
 * window id, the player inventory and one value read from the extra data buffer.
 */
package com.example.chaoswitchsorigingrimoire.anvil;

import com.example.chaoswitchsorigingrimoire.anvil.menu.CustomAnvilMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS = 
        DeferredRegister.create(ForgeRegistries.MENU_TYPES, "chaoswitchsorigingrimoire");
    
    public static final RegistryObject<MenuType<CustomAnvilMenu>> CUSTOM_ANVIL_MENU = 
        MENUS.register("custom_anvil_menu",
            () -> IForgeMenuType.create((windowId, inv, data) -> 
                new CustomAnvilMenu(windowId, inv, data.m_130135_())));
}
