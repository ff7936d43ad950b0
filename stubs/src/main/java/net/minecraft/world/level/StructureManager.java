// Stand-in for Minecraft 1.20.1 (host): structure lookup during generation (opaque).
package net.minecraft.world.level;

public class StructureManager { }
