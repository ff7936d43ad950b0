// Stand-in for Minecraft Forge (host): a registered mod config.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
    public enum Type { COMMON, CLIENT, SERVER }
}
