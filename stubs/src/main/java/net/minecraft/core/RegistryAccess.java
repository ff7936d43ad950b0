// Stand-in for Minecraft 1.20.1 (host): the server's registries (data-driven values by key).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    public <T> HolderLookup<T> m_255025_(ResourceKey<? extends Registry<? extends T>> registry) {
        // Any key gives an empty reference; vanilla throws for an absent one.
        return key -> new Holder.Reference<>();
    }
}
