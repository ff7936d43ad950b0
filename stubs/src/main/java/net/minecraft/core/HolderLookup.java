// Stand-in for Minecraft 1.20.1 (host): lookup of one registry's holders by key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    Holder.Reference<T> m_255043_(ResourceKey<T> key);
}
