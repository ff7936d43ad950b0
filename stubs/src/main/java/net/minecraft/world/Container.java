// Stand-in for Minecraft 1.20.1 (host): a container of item stacks.
package net.minecraft.world;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();

    ItemStack m_8020_(int slot);

    void m_6836_(int slot, ItemStack stack);

    /**
     * The host gives this method, m_8016_, m_6596_ and m_6211_ no body; here each has a default.
     */
    default ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack part = stack.m_41620_(amount);
        m_6596_();
        return part;
    }

    default ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    default int m_6893_() {
        return 64;
    }

    default void m_6596_() {
    }

    // how many of the item all slots hold together
    default int m_18947_(Item item) {
        int count = 0;
        for (int i = 0; i < m_6643_(); i++) count += m_8020_(i).m_150930_(item) ? m_8020_(i).m_41613_() : 0;
        return count;
    }

    default void m_6211_() {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
    }
}
