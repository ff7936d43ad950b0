// Stand-in for Minecraft 1.20.1 (host): vanilla armor materials (durability factor per material).
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    IRON(15),
    GOLD(7),
    DIAMOND(33),
    NETHERITE(37);

    private static final int[] BASE_DURABILITY = {11, 16, 15, 13};
    private final int durabilityFactor;

    ArmorMaterials(int durabilityFactor) {
        this.durabilityFactor = durabilityFactor;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        return BASE_DURABILITY[type.ordinal()] * durabilityFactor;
    }
}
