// Stand-in for Minecraft 1.20.1 (host): the vanilla renderer of primed TNT.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.PrimedTnt;

/**
 * Inherits an empty render here, unlike the host, which draws a flashing TNT block.
 */
public class TntRenderer extends EntityRenderer<PrimedTnt> {
    private static final ResourceLocation BLOCKS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    public TntRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(PrimedTnt entity) {
        return BLOCKS;
    }
}
