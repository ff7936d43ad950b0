// Stand-in for Minecraft Forge (host): menu types whose client side is built from an extra buffer.
package net.minecraftforge.common.extensions;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IForgeMenuType {
    static <T extends AbstractContainerMenu> MenuType<T> create(MenuType.MenuSupplier<T> factory) {
        return new MenuType<>(factory);
    }
}
