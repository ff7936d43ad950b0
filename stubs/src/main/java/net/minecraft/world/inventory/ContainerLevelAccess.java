// Stand-in for Minecraft 1.20.1 (host): the level and position a menu belongs to (or none).
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ContainerLevelAccess {
    public static final ContainerLevelAccess f_39287_ = new ContainerLevelAccess(null, null);
    private final Level level;
    private final BlockPos pos;

    private ContainerLevelAccess(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public static ContainerLevelAccess m_39289_(Level level, BlockPos pos) {
        return new ContainerLevelAccess(level, pos);
    }

    public <T> Optional<T> m_39298_(BiFunction<Level, BlockPos, T> function) {
        return level == null ? Optional.empty() : Optional.ofNullable(function.apply(level, pos));
    }

    public void m_39292_(BiConsumer<Level, BlockPos> action) {
        if (level != null) action.accept(level, pos);
    }
}
