// Stand-in for Minecraft 1.20.1 (host): the sprites of one particle type.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface SpriteSet {
    TextureAtlasSprite m_5819_(int age, int lifetime);
}
