// Stand-in for Minecraft 1.20.1 (host): block tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * The host declares many more block tags.
 */
public class BlockTags {
    public static final TagKey<Block> f_13058_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", "infiniburn_overworld"));
}
