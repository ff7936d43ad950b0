// Stand-in for Minecraft 1.20.1 (host): the bow item.
package net.minecraft.world.item;

/**
 * Keeps the base NONE use animation; vanilla's bow returns BOW.
 */
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }
}
