// Stand-in for Minecraft 1.20.1 (host): read access to block states and block entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter extends LevelHeightAccessor {
    BlockState m_8055_(BlockPos pos);

    BlockEntity m_7702_(BlockPos pos);
}
