// Stand-in for Minecraft 1.20.1 (host): the sprites of one particle type (none are drawn here).
package net.minecraft.client.particle;

public interface SpriteSet {
}
