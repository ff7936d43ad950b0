/*
 * Draws the learner entity with a player-shaped humanoid model and picks its skin from an integer
 * state the entity reports, so changing that state on the entity switches between four textures
 * without touching the model.
 */
package com.example.chaoswitchsorigingrimoire.entity.render;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.entity.PvPLearnerEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class PvPLearnerRenderer extends HumanoidMobRenderer<PvPLearnerEntity, PlayerModel<PvPLearnerEntity>> {

    /**
     * Each texture location is built once through the mod's id helper and shared by every render
     * call.
     */
    private static final ResourceLocation TEXTURE_DEFAULT = ChaosWitchsOriginGrimoire.id("textures/entity/pvp_dummy_default.png");
    private static final ResourceLocation TEXTURE_LEARNING = ChaosWitchsOriginGrimoire.id("textures/entity/pvp_dummy_learning.png");
    private static final ResourceLocation TEXTURE_AGGRESSIVE = ChaosWitchsOriginGrimoire.id("textures/entity/pvp_dummy_aggressive.png");
    private static final ResourceLocation TEXTURE_MIRROR = ChaosWitchsOriginGrimoire.id("textures/entity/pvp_dummy_mirror.png");

    public PvPLearnerRenderer(EntityRendererProvider.Context context) {
        // The 0.5f argument is the shadow radius handed to the humanoid renderer.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_),
                false), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(PvPLearnerEntity entity) {
        int skinState = entity.getSkinState();

        // States 1 to 3 each pick their own texture; any other value, such as 0, 4 or -1, falls to
        // the default one.
        return switch (skinState) {
            case 1 -> TEXTURE_LEARNING;
            case 2 -> TEXTURE_AGGRESSIVE;
            case 3 -> TEXTURE_MIRROR;
            default -> TEXTURE_DEFAULT;
        };
    }
}
