// Stand-in for Minecraft 1.20.1 (host): chunk blending (opaque).
package net.minecraft.world.level.levelgen.blending;

public class Blender { }
