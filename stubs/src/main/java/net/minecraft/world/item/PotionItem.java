// Stand-in for Minecraft 1.20.1 (host): a potion item (drunk over 32 ticks).
package net.minecraft.world.item;

public class PotionItem extends Item {
    public PotionItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }
}
