// Stand-in for Minecraft Forge (host): a mod config's kind.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { CLIENT }
}
