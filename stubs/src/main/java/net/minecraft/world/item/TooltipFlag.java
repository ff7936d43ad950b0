// Stand-in for Minecraft 1.20.1 (host): whether advanced tooltips are on.
package net.minecraft.world.item;

public interface TooltipFlag {
    /**
     * No advanced flag here, unlike Minecraft.
     */
    TooltipFlag f_256752_ = new TooltipFlag() { };
}
