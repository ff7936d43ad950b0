// Stand-in for Minecraft Forge (host): host hooks; the furnace fuel lookup fires FurnaceFuelBurnTimeEvent.
package net.minecraftforge.common;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;

public class ForgeHooks {
    public static int getBurnTime(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        FurnaceFuelBurnTimeEvent event = new FurnaceFuelBurnTimeEvent(stack.m_41777_(), -1);
        MinecraftForge.EVENT_BUS.post(event);
        // No vanilla fuel fallback, unlike Forge.
        return Math.max(0, event.getBurnTime());
    }
}
