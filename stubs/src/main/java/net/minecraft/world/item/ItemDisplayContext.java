// Stand-in for Minecraft 1.20.1 (host): where an item model is drawn.
package net.minecraft.world.item;

/**
 * Only FIXED here; Minecraft has more contexts.
 */
public enum ItemDisplayContext {
    FIXED
}
