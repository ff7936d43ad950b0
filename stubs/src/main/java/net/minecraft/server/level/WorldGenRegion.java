// Stand-in for Minecraft 1.20.1 (host): the level area a chunk generator works on (not generated here).
package net.minecraft.server.level;

public class WorldGenRegion { }
