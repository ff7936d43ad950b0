// Stand-in for Minecraft 1.20.1 (host): a registered kind of menu with its client-side factory.
package net.minecraft.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<CraftingMenu> f_39968_ = new MenuType<>((id, inventory, data) -> new CraftingMenu(id, inventory));
    // host: the client's furnace menu is over its own detached copy of the slots
    public static final MenuType<FurnaceMenu> FURNACE = new MenuType<>((id, inventory, data) -> new FurnaceMenu(id, inventory,
            new FurnaceBlockEntity(new BlockPos(0, 0, 0), Blocks.f_50094_.m_49966_())));

    static {
        ForgeRegistries.MENU_TYPES.register(new ResourceLocation("minecraft", "crafting"), f_39968_);
        ForgeRegistries.MENU_TYPES.register(new ResourceLocation("minecraft", "furnace"), FURNACE);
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
