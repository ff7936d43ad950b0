// Stand-in for Minecraft 1.20.1 (host): item rarity.
package net.minecraft.world.item;

/**
 * Only EPIC here; Minecraft has three more rarities.
 */
public enum Rarity {
    EPIC
}
