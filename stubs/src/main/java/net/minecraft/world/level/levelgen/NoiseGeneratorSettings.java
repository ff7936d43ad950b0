// Stand-in for Minecraft 1.20.1 (host): noise settings (only the keys).
package net.minecraft.world.level.levelgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class NoiseGeneratorSettings {
    public static final ResourceKey<NoiseGeneratorSettings> f_64432_ = ResourceKey.m_135785_(Registries.f_256932_, new ResourceLocation("minecraft", "overworld"));
}
