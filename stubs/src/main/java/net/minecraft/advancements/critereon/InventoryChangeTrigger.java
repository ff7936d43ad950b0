// Stand-in for Minecraft 1.20.1 (host): "has items in inventory" criterion.
package net.minecraft.advancements.critereon;

import java.util.List;
import net.minecraft.advancements.CriterionTriggerInstance;

public class InventoryChangeTrigger {
    public static class TriggerInstance implements CriterionTriggerInstance {
        private final List<ItemPredicate> items;

        private TriggerInstance(List<ItemPredicate> items) { this.items = items; }

        public static TriggerInstance m_43197_(ItemPredicate... items) { return new TriggerInstance(List.of(items)); }
    }
}
