// Stand-in for Minecraft Forge (host): physical side.
package net.minecraftforge.api.distmarker;

/**
 * Only CLIENT here; Forge also has DEDICATED_SERVER.
 */
public enum Dist { CLIENT }
