// Stand-in for Minecraft 1.20.1 (host): an entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.values.forEach((attribute, base) -> instances.put(attribute, new AttributeInstance(base)));
    }

    public AttributeInstance getInstance(Attribute attribute) {
        return instances.get(attribute);
    }

    /**
     * A missing attribute throws NullPointerException here; Minecraft throws
     * IllegalArgumentException.
     */
    public double getValue(Attribute attribute) {
        return instances.get(attribute).getValue();
    }
}
