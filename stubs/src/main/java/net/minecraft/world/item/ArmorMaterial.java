// Stand-in for Minecraft 1.20.1 (host): what an armor piece is made of.
package net.minecraft.world.item;

public interface ArmorMaterial {
    int m_266425_(ArmorItem.Type type);
}
