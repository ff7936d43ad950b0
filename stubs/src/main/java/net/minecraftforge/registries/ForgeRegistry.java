// Stand-in for Minecraft Forge (host): plain map-backed registry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<String, ResourceLocation> ids = new LinkedHashMap<>();
    private final Map<String, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        return key == null ? null : byId.get(key.toString());
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return key != null && byId.containsKey(key.toString());
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return new LinkedHashSet<>(ids.values());
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (byId.containsKey(key.toString())) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        ids.put(key.toString(), key);
        byId.put(key.toString(), value);
        keys.put(value, key);
    }
}
