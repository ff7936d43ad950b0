// Stand-in for Minecraft 1.20.1 (host): a block state property over enum values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    @SafeVarargs
    public EnumProperty(String name, T... values) {
        super(name);
        // An empty value list is accepted here; Minecraft throws for an empty enum property.
        this.values = List.of(values);
    }

    public Collection<T> m_6908_() { return values; }
}
