// Stand-in for Minecraft 1.20.1 (host): a crafting grid that tells its menu when a slot changes.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
    private final NonNullList<ItemStack> items;
    private final AbstractContainerMenu menu;
    private final int width;
    private final int height;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        this.items = NonNullList.m_122780_(width * height, ItemStack.f_41583_);
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        menu.m_6199_(this);
    }

    // Putting in and taking out tell the menu, which then recomputes its result.
    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack part = CraftingContainer.super.m_7407_(slot, amount);
        if (!part.m_41619_()) menu.m_6199_(this);
        return part;
    }

    @Override
    public int m_39347_() {
        return width;
    }

    @Override
    public int m_39346_() {
        return height;
    }
}
