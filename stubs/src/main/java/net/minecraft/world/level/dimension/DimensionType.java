// Stand-in for Minecraft 1.20.1 (host): dimension type settings.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.Block;

/**
 * Nothing is checked here, while Minecraft rejects a height below 16 or one that is not a multiple
 * of 16.
 */
public record DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm,
                            boolean natural, double coordinateScale, boolean bedWorks, boolean respawnAnchorWorks,
                            int minY, int height, int logicalHeight, TagKey<Block> infiniburn,
                            ResourceLocation effectsLocation, float ambientLight, MonsterSettings monsterSettings) {

    public record MonsterSettings(boolean piglinSafe, boolean hasRaids, IntProvider monsterSpawnLightTest,
                                  int monsterSpawnBlockLightLimit) { }
}
