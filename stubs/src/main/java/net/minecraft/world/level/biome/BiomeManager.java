// Stand-in for Minecraft 1.20.1 (host): biome lookup (opaque).
package net.minecraft.world.level.biome;

public class BiomeManager { }
