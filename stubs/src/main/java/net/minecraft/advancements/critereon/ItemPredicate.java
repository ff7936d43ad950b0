// Stand-in for Minecraft 1.20.1 (host): matches item stacks by item.
package net.minecraft.advancements.critereon;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class ItemPredicate {
    private final Set<Item> items;

    private ItemPredicate(Set<Item> items) { this.items = items; }

    public static class Builder {
        private final Set<Item> items = new HashSet<>();

        public static Builder m_45068_() { return new Builder(); }

        public Builder m_151445_(ItemLike... likes) {
            for (ItemLike like : likes) items.add(like.m_5456_());
            return this;
        }

        public ItemPredicate m_45077_() { return new ItemPredicate(items); }
    }
}
