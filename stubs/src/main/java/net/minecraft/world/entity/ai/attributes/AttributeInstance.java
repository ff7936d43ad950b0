// Stand-in for Minecraft 1.20.1 (host): one attribute of one entity (base value, no modifiers).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public void m_22100_(double value) {
        baseValue = value;
    }

    /**
     * Gives the base value only; Minecraft adds modifiers and clamps the result.
     */
    public double getValue() {
        return baseValue;
    }
}
