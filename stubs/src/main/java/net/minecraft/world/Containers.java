// Stand-in for Minecraft 1.20.1 (host): dropping item stacks into the world.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.m_41619_()) {
            // The host throws random-sized parts with a random offset and motion.
            ItemEntity entity = new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, stack.m_41620_(stack.m_41741_()));
            level.m_7967_(entity);
        }
    }
}
