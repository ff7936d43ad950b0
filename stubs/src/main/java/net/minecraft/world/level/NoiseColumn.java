// Stand-in for Minecraft 1.20.1 (host): a column of block states from a given y.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

public class NoiseColumn {
    /**
     * Arguments are dropped, while Minecraft keeps the column.
     */
    public NoiseColumn(int minY, BlockState[] column) { }
}
