// Stand-in for Minecraft 1.20.1 (host): the elytra item.
package net.minecraft.world.item;

/**
 * Use does nothing here; vanilla's elytra swaps into the chest slot.
 */
public class ElytraItem extends Item {
    public ElytraItem(Properties properties) {
        super(properties);
    }
}
