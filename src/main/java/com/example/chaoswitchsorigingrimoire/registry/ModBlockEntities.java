/*
 * Registers two block entity types, each bound to one block that another registry class owns. Each
 * block is fetched with get() inside the supplier, and the supplier runs only when Forge fills the
 * block entity registry. So the block registers in ModBlocks and ModTnt must be attached to the
 * event bus, or get() fails because the block is absent.
 */
package com.example.chaoswitchsorigingrimoire.registry;

import com.example.chaoswitchsorigingrimoire.block.entity.NeitherPortalBlockEntity;
import com.example.chaoswitchsorigingrimoire.block.entity.YieldTntBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "chaoswitchsorigingrimoire");

    // 注册NeitherPortalBlockEntity
    public static final RegistryObject<BlockEntityType<NeitherPortalBlockEntity>> NEITHER_PORTAL =
            BLOCK_ENTITIES.register("neither_portal", () -> BlockEntityType.Builder.m_155273_(
                    NeitherPortalBlockEntity::new,
                    ModBlocks.NEITHER_PORTAL.get()
            ).m_58966_(null));

    /**
     * This type is tied to the block in ModTnt rather than ModBlocks, so it relies on
     * ModTnt.TNT_BLOCKS being attached as well.
     */
    public static final RegistryObject<BlockEntityType<YieldTntBlockEntity>> YIELD_TNT_BE =
            BLOCK_ENTITIES.register("yield_tnt_be", () -> BlockEntityType.Builder.m_155273_(
                    YieldTntBlockEntity::new, ModTnt.YIELD_TNT.get()
            ).m_58966_(null));
}
