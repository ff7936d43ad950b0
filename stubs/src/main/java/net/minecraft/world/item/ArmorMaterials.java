// Stand-in for Minecraft 1.20.1 (host): vanilla armor materials (durability factor per material; a chestplate has 16 per factor).
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    IRON(15),
    GOLD(7),
    DIAMOND(33),
    NETHERITE(37);

    private final int durabilityFactor;

    ArmorMaterials(int durabilityFactor) {
        this.durabilityFactor = durabilityFactor;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        return 16 * durabilityFactor;
    }
}
