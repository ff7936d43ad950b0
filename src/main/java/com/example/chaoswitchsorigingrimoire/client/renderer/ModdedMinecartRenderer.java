/*
 * Draws ModdedMinecart entities with the vanilla minecart model and a mod texture, and turns the
 * model to face its horizontal direction of travel. For each entity the render method pushes a
 * pose, lifts it half a block, applies the yaw from calculateRotation, flips x and y, draws the
 * model and then pops.
 */
package com.example.chaoswitchsorigingrimoire.client.renderer;

import com.example.chaoswitchsorigingrimoire.entity.ModdedMinecart;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.MinecartModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class ModdedMinecartRenderer extends EntityRenderer<ModdedMinecart> {
    private static final ResourceLocation TEXTURE = new ResourceLocation(
        "chaoswitchsorigingrimoire", "textures/entity/modded_minecart.png");
    
    /**
     * Built once in the constructor from the minecart model layer and reused for every entity
     * drawn.
     */
    private final MinecartModel<ModdedMinecart> model;
    
    public ModdedMinecartRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new MinecartModel<>(
            context.m_174023_(ModelLayers.f_171198_)
        );
        this.f_114477_ = 0.45F; // 阴影大小
    }
    
    /**
     * The pop at the end must match the push at the start. An unmatched push would carry this
     * cart's translation, rotation and flip into every entity drawn after it.
     */
    @Override
    public void m_7392_(ModdedMinecart entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 保存原始姿势
        poseStack.m_85836_();
        
        // 添加一些偏移以匹配模型中心
        poseStack.m_85837_(0.0, 0.5, 0.0);
        
        // 计算旋转（根据运动方向）
        calculateRotation(poseStack, entity, partialTicks);
        
        // Entity models are y-down, so y (and x with it) is flipped before the model is drawn.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        
        // 渲染模型
        VertexConsumer vertexConsumer = buffer.m_6299_(
            this.model.m_103119_(TEXTURE)
        );
        
        // The tint and alpha are all 1.0 and the overlay is the default, so the texture shows
        // unchanged; packedLight passes the entity's light straight through.
        this.model.m_7695_(
            poseStack,
            vertexConsumer,
            packedLight,
            OverlayTexture.f_118083_,
            1.0F, 1.0F, 1.0F, 1.0F
        );
        
        // 恢复姿势
        poseStack.m_85849_();
    }
    
    private void calculateRotation(PoseStack poseStack, ModdedMinecart entity, float partialTicks) {
        // 获取实体移动方向
        double currentSpeedX = entity.m_20185_() - entity.f_19790_;
        // Each delta is the current position minus the f_19790_ or f_19792_ field, and it serves
        // as the first end of the blend below.
        double currentSpeedZ = entity.m_20189_() - entity.f_19792_;
        
        // 插值运动方向
        float interpolatedMotionX = (float)Mth.m_14139_(partialTicks, (float)currentSpeedX, entity.m_20184_().f_82479_);
        float interpolatedMotionZ = (float)Mth.m_14139_(partialTicks, (float)currentSpeedZ, entity.m_20184_().f_82481_);
        
        // 如果移动速度足够大，旋转车厢方向
        float horizontalDistanceSq = interpolatedMotionX * interpolatedMotionX + interpolatedMotionZ * interpolatedMotionZ;
        // Below a squared speed of 0.001, a length of about 0.032, no turn is applied, so tiny
        // vectors cannot swing the angle. Nothing keeps the last angle, so that frame draws the
        // cart at the model's default yaw.
        if (horizontalDistanceSq > 0.001F) {
            // atan2 of z over x in degrees; a positive turn about y takes +x toward -z, so the
            // negated angle lines the model's long side (its x axis) up with the travel direction.
            float rotationAngle = (float)(Math.atan2(interpolatedMotionZ, interpolatedMotionX) * 180.0 / 3.1415927410125732);
            // Motion (0, 0.5) in x and z gives atan2 = 90 degrees, so the pose turns by -90
            // degrees about y.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-rotationAngle));
        }
    }
    
    /**
     * Returns the same texture that the model's render type uses in the render method.
     */
    @Override
    public ResourceLocation m_5478_(ModdedMinecart entity) {
        return TEXTURE;
    }
}
