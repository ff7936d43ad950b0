// Stand-in for Minecraft 1.20.1 (host): minecart model.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class MinecartModel<T extends Entity> extends Model {
    public MinecartModel(ModelPart root) {
    }

    // host: entity models are y-down and the cart's long side runs along x; drawn as its centre,
    // then a vertex one unit up (model -y) and one along its long side (model +x)
    @Override
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        super.m_7695_(pose, consumer, light, overlay, r, g, b, a);
        consumer.m_252986_(pose.m_85850_().m_252922_(), 0, -1, 0).m_85950_(r, g, b, a).m_5752_();
        consumer.m_252986_(pose.m_85850_().m_252922_(), 1, 0, 0).m_85950_(r, g, b, a).m_5752_();
    }
}
