/*
 * Holds one block register and one item register under the mod namespace, with three blocks and
 * one block item. Only the workbench gets an item here; the two portal blocks get none in this
 * class. The item supplier calls DUAL_OUTPUT_WORKBENCH.get() lazily, which works because Forge
 * registers blocks before items.
 */
package com.example.chaoswitchsorigingrimoire.registry;

import com.example.chaoswitchsorigingrimoire.block.BeyondLandPortalBlock;
import com.example.chaoswitchsorigingrimoire.block.DualOutputWorkbenchBlock;
import com.example.chaoswitchsorigingrimoire.dimension.NeitherPortalBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Mod Blocks Registry
 * 模组方块注册类
 */
public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "chaoswitchsorigingrimoire");
    /**
     * This is a separate register from ModItems.ITEMS and ModTnt.TNT_ITEMS. Each must be attached
     * to the bus on its own, and item names must stay distinct across all three because they share
     * one namespace. The workbench block and its item can both be named dual_output_workbench
     * because they live in different registries.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "chaoswitchsorigingrimoire");

    // ==================== Dual Output Workbench ====================
    public static final RegistryObject<Block> DUAL_OUTPUT_WORKBENCH = BLOCKS.register("dual_output_workbench",
            () -> new DualOutputWorkbenchBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(2.5f)
                    .m_60999_()));

    // 双输出工作台物品
    public static final RegistryObject<Item> DUAL_OUTPUT_WORKBENCH_ITEM = ITEMS.register("dual_output_workbench",
            () -> new BlockItem(DUAL_OUTPUT_WORKBENCH.get(), new Item.Properties()));

    // ==================== Beyond Land Portal ====================
    public static final RegistryObject<Block> BEYOND_LAND_PORTAL = BLOCKS.register("beyond_land_portal",
            () -> new BeyondLandPortalBlock());

    // 不可破坏、发光、无碰撞的传送门方块
    public static final RegistryObject<Block> NEITHER_PORTAL = BLOCKS.register("neither_portal",
            () -> new NeitherPortalBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60918_(SoundType.f_56744_)
                    .m_60953_(state -> 11)
                    .m_60910_()
                    .m_278166_(PushReaction.BLOCK)));
}
