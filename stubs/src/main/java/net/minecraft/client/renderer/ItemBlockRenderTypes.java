// Stand-in for Minecraft 1.20.1 (host): render layer chosen per block.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    public static final Map<Block, RenderType> LAYERS = new HashMap<>();

    public static void setRenderLayer(Block block, RenderType type) {
        LAYERS.put(block, type);
    }
}
