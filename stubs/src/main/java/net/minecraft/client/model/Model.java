// Stand-in for Minecraft 1.20.1 (host): a model, drawn as one vertex at the pose origin.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class Model {
    public RenderType m_103119_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        consumer.m_252986_(pose.m_85850_().m_252922_(), 0, 0, 0).m_85950_(r, g, b, a).m_5752_();
    }
}
