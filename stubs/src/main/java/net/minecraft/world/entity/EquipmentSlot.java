// Stand-in for Minecraft 1.20.1 (host): equipment slots; armour slots 2..5 map to armour index 0..3.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    public int armorIndex() {
        return ordinal() - 2;
    }
}
