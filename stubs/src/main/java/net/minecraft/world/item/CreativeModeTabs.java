// Stand-in for Minecraft 1.20.1 (host): keys of the vanilla creative tabs the mod adds to.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256791_ = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> f_256797_ = key("combat");

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", name));
    }
}
