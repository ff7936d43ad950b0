// Stand-in for Minecraft 1.20.1 (host): base of entity renderers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /**
     * Empty here; the host's base version draws the name tag when one is shown.
     */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
    }

    public ResourceLocation m_5478_(T entity) {
        return null;
    }
}
