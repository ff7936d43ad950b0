// Stand-in for Minecraft 1.20.1 (host): a one-slot container holding a result.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ResultContainer implements Container {
    private ItemStack stack = ItemStack.f_41583_;

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack taken = stack;
        stack = ItemStack.f_41583_;
        return taken;
    }
}
