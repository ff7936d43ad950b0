// Stand-in for Minecraft 1.20.1 (host): what moves an entity.
package net.minecraft.world.entity;

/**
 * Minecraft has more values than SELF.
 */
public enum MoverType { SELF }
