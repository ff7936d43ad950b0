/*
 * Declares the two entity types this mod registers, each built lazily by a supplier inside a
 * DeferredRegister keyed by the mod id. Both use the MISC category and a constructor reference as
 * their factory. For each type, the register name and the string passed to m_20712_ are identical.
 */
package com.example.chaoswitchsorigingrimoire;

import com.example.chaoswitchsorigingrimoire.entity.ModdedMinecart;
import com.example.chaoswitchsorigingrimoire.swordsystem.FloatingSwordEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * エンティティレジストリ
 * DeferredRegisterを使用して登録
 */
public class ModEntities {
    /**
     * These types exist only after ENTITIES is registered with the mod event bus, so their
     * RegistryObjects must not be read before then.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "chaoswitchsorigingrimoire");

    /**
     * Apart from class and name, the two entries differ only in the float pair given to m_20699_
     * and the int given to m_20702_. These are 0.98/0.7 and 10 here, and 0.5/0.5 and 32 for the
     * floating sword.
     */
    public static final RegistryObject<EntityType<ModdedMinecart>> MODDED_MINECART =
            ENTITIES.register("modded_minecart",
                    () -> EntityType.Builder.<ModdedMinecart>m_20704_(ModdedMinecart::new, MobCategory.MISC)
                            .m_20699_(0.98F, 0.7F)
                            .m_20702_(10)
                            .m_20712_("modded_minecart"));
    
    public static final RegistryObject<EntityType<FloatingSwordEntity>> FLOATING_SWORD =
            ENTITIES.register("floating_sword",
                    () -> EntityType.Builder.<FloatingSwordEntity>m_20704_(FloatingSwordEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(32)
                            .m_20712_("floating_sword"));
}
