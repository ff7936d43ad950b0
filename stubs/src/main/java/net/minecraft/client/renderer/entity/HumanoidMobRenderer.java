// Stand-in for Minecraft 1.20.1 (host): renders a mob with a humanoid model.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Mob;

public class HumanoidMobRenderer<T extends Mob, M extends Model> extends EntityRenderer<T> {
    protected final M f_115290_;

    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        // No flip, turn or layers, unlike Minecraft's renderer.
        f_115290_.m_7695_(pose, buffer.m_6299_(f_115290_.m_103119_(m_5478_(entity))), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }
}
