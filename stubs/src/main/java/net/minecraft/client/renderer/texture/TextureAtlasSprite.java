// Stand-in for Minecraft 1.20.1 (host): a sprite, known by name only.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
}
