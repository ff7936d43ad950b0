// Stand-in for Minecraft 1.20.1 (host): a named render layer, optionally with a texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);
    private static final RenderType LIGHTNING = new RenderType("lightning", null);
    public final String name;
    public final ResourceLocation texture;

    public RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    public static RenderType m_110502_() {
        return LIGHTNING;
    }
}
