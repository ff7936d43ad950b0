// Stand-in for Minecraft 1.20.1 (host): render layer chosen per block (nothing here draws blocks).
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    /**
     * Ignored here; Minecraft records the block's layer.
     */
    public static void setRenderLayer(Block block, RenderType type) {
    }
}
