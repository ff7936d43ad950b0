// Stand-in for Minecraft 1.20.1 (host): shared block state properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final EnumProperty<Direction.Axis> f_61364_ = new EnumProperty<>("axis", Direction.Axis.X, Direction.Axis.Z);
}
