// Stand-in for Minecraft 1.20.1 (host): a registry (only its key type is used here).
package net.minecraft.core;

public interface Registry<T> {
}
