// Stand-in for Minecraft 1.20.1 (host): screen factories per menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /**
     * A repeated type silently replaces the earlier factory here; the host refuses a duplicate
     * registration.
     */
    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        SCREENS.put(type, factory);
    }

    @SuppressWarnings("unchecked")
    public static Screen create(MenuType<?> type, AbstractContainerMenu menu, Inventory inventory, Component title) {
        ScreenConstructor<AbstractContainerMenu, ?> f = (ScreenConstructor<AbstractContainerMenu, ?>) SCREENS.get(type);
        return f == null ? null : f.m_96214_(menu, inventory, title);
    }
}
