// Stand-in for Minecraft 1.20.1 (host): accepts stacks of any of its items (EMPTY accepts empty stacks).
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of());
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    public static Ingredient m_43927_(ItemStack... stacks) {
        return new Ingredient(Arrays.stream(stacks).filter(s -> !s.m_41619_()).map(ItemStack::m_41720_).toList());
    }

    public boolean m_43947_() {
        return items.isEmpty();
    }

    @Override
    public boolean test(ItemStack stack) {
        // A null stack throws here; Minecraft returns false.
        return items.isEmpty() ? stack.m_41619_() : items.contains(stack.m_41720_());
    }
}
