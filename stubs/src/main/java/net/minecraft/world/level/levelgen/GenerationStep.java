// Stand-in for Minecraft 1.20.1 (host): generation steps.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    /**
     * Empty here; Minecraft's enum has AIR and LIQUID.
     */
    public enum Carving { }
}
