// Stand-in for Minecraft 1.20.1 (host): recipe book category of a crafting recipe.
package net.minecraft.world.item.crafting;

/**
 * Only MISC here; Minecraft has three more.
 */
public enum CraftingBookCategory {
    MISC
}
