/*
 * Groups a block, an item and an entity type for the yield TNT, all under the one name yield_tnt,
 * which is allowed because each lives in a different registry. These three registers are separate
 * from those in the other registry classes, and each needs attaching to the mod event bus. The
 * item supplier resolves YIELD_TNT, and ModBlockEntities also binds its block entity to YIELD_TNT.
 */
package com.example.chaoswitchsorigingrimoire.registry;

import com.example.chaoswitchsorigingrimoire.block.YieldTntBlock;
import com.example.chaoswitchsorigingrimoire.entity.YieldPrimedTnt;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModTnt {

    // 注册Yield TNT方块
    public static final DeferredRegister<Block> TNT_BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "chaoswitchsorigingrimoire");

    /**
     * YieldTntBlock::new is used as the supplier, so the block class needs a no-argument
     * constructor.
     */
    public static final RegistryObject<Block> YIELD_TNT =
            TNT_BLOCKS.register("yield_tnt", YieldTntBlock::new);

    // 注册Yield TNT物品
    public static final DeferredRegister<Item> TNT_ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "chaoswitchsorigingrimoire");

    /**
     * YIELD_TNT is resolved inside the supplier, so the lookup waits until items register, which
     * happens after blocks.
     */
    public static final RegistryObject<Item> YIELD_TNT_ITEM =
            TNT_ITEMS.register("yield_tnt",
                    () -> new net.minecraft.world.item.BlockItem(
                            YIELD_TNT.get(),
                            new Item.Properties()
                    ));

    // 注册Yield TNT实体类型
    public static final DeferredRegister<EntityType<?>> TNT_ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "chaoswitchsorigingrimoire");

    /**
     * The explicit <YieldPrimedTnt> type argument keeps the builder typed so that it matches
     * RegistryObject<EntityType<YieldPrimedTnt>>. The final id string is the bare "yield_tnt",
     * unlike ModEntities, which builds its id from the mod's id helper.
     */
    public static final RegistryObject<EntityType<YieldPrimedTnt>> YIELD_TNT_ENTITY =
            TNT_ENTITIES.register("yield_tnt",
                    () -> EntityType.Builder.<YieldPrimedTnt>m_20704_(YieldPrimedTnt::new,
                                    net.minecraft.world.entity.MobCategory.MISC)
                            .m_20699_(0.98F, 0.98F)
                            .m_20702_(10)
                            .m_20717_(10)
                            .m_20712_("yield_tnt")
            );
}
