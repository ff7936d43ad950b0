// Stand-in for Minecraft 1.20.1 (host): how a block reacts to pistons.
package net.minecraft.world.level.material;

/**
 * Only BLOCK here; Minecraft also has NORMAL, DESTROY, IGNORE and PUSH_ONLY.
 */
public enum PushReaction { BLOCK }
