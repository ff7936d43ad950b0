// Stand-in for Minecraft 1.20.1 (host): the vanilla blocks the mod names, registered as minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Except TNT, the nether portal and the furnace, each entry is a plain Block with a full-cube
 * shape and collision, and none of the vanilla block's own shape or behaviour. In Minecraft, for
 * instance, the lever and tripwire hook have no collision, and the hopper and dispenser hold
 * items.
 */
public class Blocks {
    public static final Block f_50016_ = reg("air", new Block(Properties.m_284310_().m_60910_().m_222994_()));
    public static final Block f_50069_ = reg("stone", 1.5F, 6.0F);
    public static final Block f_50440_ = reg("grass_block", 0.6F, 0.6F);
    public static final Block f_50493_ = reg("dirt", 0.5F, 0.5F);
    public static final Block f_49992_ = reg("sand", 0.5F, 0.5F);
    public static final Block f_49994_ = reg("gravel", 0.6F, 0.6F);
    public static final Block f_50705_ = reg("oak_planks", 2.0F, 3.0F);
    public static final Block f_50652_ = reg("cobblestone", 2.0F, 6.0F);
    public static final Block f_50076_ = reg("bricks", 2.0F, 6.0F);
    public static final Block f_50134_ = reg("netherrack", 0.4F, 0.4F);
    public static final Block f_50259_ = reg("end_stone", 3.0F, 9.0F);
    public static final Block f_220863_ = reg("reinforced_deepslate", 55.0F, 1200.0F);
    public static final Block f_50330_ = reg("redstone_block", 5.0F, 6.0F);
    public static final Block f_50077_ = reg("tnt", new TntBlock(Properties.m_284310_()));
    public static final Block f_50142_ = reg("nether_portal", new NetherPortalBlock(Properties.m_284310_()
            .m_60910_().m_60978_(-1.0F).m_60918_(SoundType.f_56744_).m_60953_(s -> 11)));
    public static final Block f_50091_ = reg("crafting_table", 2.5F, 2.5F);
    public static final Block f_50094_ = reg("furnace", new FurnaceBlock(Properties.m_284310_().m_60913_(3.5F, 3.5F)));
    public static final Block f_50272_ = reg("command_block", -1.0F, 3600000.0F);
    public static final Block f_50448_ = reg("repeating_command_block", -1.0F, 3600000.0F);
    public static final Block f_50447_ = reg("chain_command_block", -1.0F, 3600000.0F);
    public static final Block f_50677_ = reg("structure_block", -1.0F, 3600000.0F);
    public static final Block f_50454_ = reg("structure_void", 0.0F, 0.0F);
    public static final Block f_50678_ = reg("jigsaw", -1.0F, 3600000.0F);
    public static final Block f_50624_ = reg("lectern", 2.5F, 2.5F);
    public static final Block f_50620_ = reg("blast_furnace", 3.5F, 3.5F);
    public static final Block f_50619_ = reg("smoker", 3.5F, 3.5F);
    public static final Block f_50201_ = reg("enchanting_table", 5.0F, 1200.0F);
    public static final Block f_50322_ = reg("anvil", 5.0F, 1200.0F);
    public static final Block f_50623_ = reg("grindstone", 2.0F, 6.0F);
    public static final Block f_50679_ = reg("stonecutter", 3.5F, 3.5F);
    public static final Block f_50617_ = reg("loom", 2.5F, 2.5F);
    public static final Block f_50621_ = reg("cartography_table", 2.5F, 2.5F);
    public static final Block f_50622_ = reg("fletching_table", 2.5F, 2.5F);
    public static final Block f_50625_ = reg("smithing_table", 2.5F, 2.5F);
    public static final Block f_50255_ = reg("brewing_stand", 0.5F, 0.5F);
    public static final Block f_50256_ = reg("cauldron", 2.0F, 2.0F);
    public static final Block f_50332_ = reg("hopper", 3.0F, 4.8F);
    public static final Block f_50286_ = reg("dropper", 3.5F, 3.5F);
    public static final Block f_50061_ = reg("dispenser", 3.5F, 3.5F);
    public static final Block f_50455_ = reg("observer", 3.0F, 3.0F);
    public static final Block f_50328_ = reg("comparator", 0.0F, 0.0F);
    public static final Block f_50146_ = reg("repeater", 0.0F, 0.0F);
    public static final Block f_50329_ = reg("daylight_detector", 0.2F, 0.2F);
    public static final Block f_50266_ = reg("tripwire_hook", 0.0F, 0.0F);
    public static final Block f_50164_ = reg("lever", 0.5F, 0.5F);

    private static Block reg(String name, float destroyTime, float resistance) {
        return reg(name, new Block(Properties.m_284310_().m_60913_(destroyTime, resistance)));
    }

    private static Block reg(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
