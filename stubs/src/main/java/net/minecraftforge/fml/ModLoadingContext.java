// Stand-in for Minecraft Forge (host): the loading context; registered configs are loaded (with their defaults) after construction.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ForgeConfigSpec> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /**
     * Nothing is saved to a file here, unlike Forge.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(spec);
    }

    /** The host's step after the mods are constructed and before common setup: the registered configs load. */
    public void loadConfigs() {
        configs.forEach(ForgeConfigSpec::load);
    }
}
