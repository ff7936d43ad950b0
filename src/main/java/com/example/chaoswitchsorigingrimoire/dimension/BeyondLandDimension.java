/*
 * Holds one constant key of type ResourceKey<Level> naming beyond_land in the
 * chaoswitchsorigingrimoire namespace, so other code can refer to that level through a single
 * shared value.
 */
package com.example.chaoswitchsorigingrimoire.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class BeyondLandDimension {
    public static final ResourceKey<Level> LEVEL_KEY = ResourceKey.m_135785_(
            Registries.f_256858_,
            new ResourceLocation("chaoswitchsorigingrimoire", "beyond_land")
    );
}
