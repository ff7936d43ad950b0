// Stand-in for Minecraft 1.20.1 (host): matches item stacks by item.
package net.minecraft.advancements.critereon;

import net.minecraft.world.level.ItemLike;

public class ItemPredicate {
    public static class Builder {
        public static Builder m_45068_() { return new Builder(); }

        /**
         * Ignores the items, unlike Minecraft.
         */
        public Builder m_151445_(ItemLike... likes) { return this; }

        public ItemPredicate m_45077_() { return new ItemPredicate(); }
    }
}
