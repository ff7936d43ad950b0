// Stand-in for Minecraft 1.20.1 (host): a block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

/**
 * Compared by identity here; Minecraft's properties compare by name and value type.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public abstract Collection<T> m_6908_();

    public String toString() { return name; }
}
