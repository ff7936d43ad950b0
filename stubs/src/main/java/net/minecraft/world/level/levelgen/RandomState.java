// Stand-in for Minecraft 1.20.1 (host): world generation random state (opaque).
package net.minecraft.world.level.levelgen;

public class RandomState { }
