// Stand-in for Minecraft 1.20.1 (host): the world's saved settings.
package net.minecraft.world.level.storage;

public interface WorldData {
}
