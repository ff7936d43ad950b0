// Stand-in for Minecraft 1.20.1 (host): "has items in inventory" criterion.
package net.minecraft.advancements.critereon;

import net.minecraft.advancements.CriterionTriggerInstance;

public class InventoryChangeTrigger {
    public static class TriggerInstance implements CriterionTriggerInstance {
        /**
         * Ignores the items, unlike Minecraft, whose instance keeps them.
         */
        public static TriggerInstance m_43197_(ItemPredicate... items) { return new TriggerInstance(); }
    }
}
