/*
 * Registers one entity type for the learner mob in the MISC category. Its builder is finished with
 * a string id made from the mod's id helper. ENTITIES must be attached to the mod event bus for
 * the type to exist. The spawn egg in ModItems holds the PVP_LEARNER RegistryObject rather than a
 * resolved type.
 */
package com.example.chaoswitchsorigingrimoire.registry;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.entity.PvPLearnerEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Mod Entities Registry
 * 模组实体注册类
 */
public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "chaoswitchsorigingrimoire");

    public static final RegistryObject<EntityType<PvPLearnerEntity>> PVP_LEARNER = ENTITIES.register("pvp_learner",
            () -> EntityType.Builder.m_20704_(PvPLearnerEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F)
                    .m_20712_(ChaosWitchsOriginGrimoire.id("pvp_learner").toString()));
}
