// Stand-in for Minecraft 1.20.1 (host): a registered kind of menu with its client-side factory.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.registries.ForgeRegistries;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<CraftingMenu> f_39968_ = new MenuType<>((id, inventory, data) -> new CraftingMenu(id, inventory));

    static {
        ForgeRegistries.MENU_TYPES.register(new ResourceLocation("minecraft", "crafting"), f_39968_);
    }

    private final MenuSupplier<T> factory;

    public MenuType(MenuSupplier<T> factory) {
        this.factory = factory;
    }

    public T create(int id, Inventory inventory, FriendlyByteBuf data) {
        return factory.create(id, inventory, data);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, Inventory inventory, FriendlyByteBuf data);
    }
}
