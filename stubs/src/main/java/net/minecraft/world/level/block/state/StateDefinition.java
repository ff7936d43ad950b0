// Stand-in for Minecraft 1.20.1 (host): the properties of a block and its interned states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = properties;
        this.factory = factory;
    }

    public S m_61090_() {
        Map<Property<?>, Comparable<?>> values = new HashMap<>();
        for (Property<?> p : properties) values.put(p, p.m_6908_().iterator().next());
        return state(values);
    }

    public S state(Map<Property<?>, Comparable<?>> values) {
        // States are built lazily on first request and interned by their value map, whereas
        // Minecraft builds every combination in create.
        return states.computeIfAbsent(Map.copyOf(values), v -> factory.apply(owner, v));
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(Property<?>... props) {
            // Duplicate properties are accepted here; Minecraft's builder rejects them.
            for (Property<?> p : props) properties.add(p);
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
