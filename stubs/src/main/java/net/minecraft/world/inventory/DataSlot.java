// Stand-in for Minecraft 1.20.1 (host): an int synced with a menu.
package net.minecraft.world.inventory;

public class DataSlot {
    public static DataSlot m_39401_() {
        return new DataSlot();
    }
}
