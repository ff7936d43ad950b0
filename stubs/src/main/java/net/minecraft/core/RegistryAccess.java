// Stand-in for Minecraft 1.20.1 (host): the server's registries (data-driven values by key).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.HashMap;
import java.util.Map;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Object> values = new HashMap<>();

    public <T> void register(ResourceKey<T> key, T value) {
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> HolderLookup<T> m_255025_(ResourceKey<? extends Registry<? extends T>> registry) {
        return key -> new Holder.Reference<>(key, (T) values.get(key));
    }
}
