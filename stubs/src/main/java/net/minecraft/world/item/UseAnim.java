// Stand-in for Minecraft 1.20.1 (host): how an item in use is animated.
package net.minecraft.world.item;

/**
 * Minecraft has more animations than these two.
 */
public enum UseAnim {
    NONE,
    DRINK
}
