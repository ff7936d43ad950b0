// Stand-in for Minecraft 1.20.1 (host): a block plus its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block m_60734_() { return owner; }

    public boolean m_60713_(Block block) { return owner == block; }

    /**
     * Only the plain air block counts here; in Minecraft, isAir is also true for cave air and void
     * air.
     */
    public boolean m_60795_() { return owner == Blocks.f_50016_; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) values.get(property);
    }

    /**
     * Unlike Minecraft, a value outside the property's allowed values is not rejected here.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(property, value);
        return owner.m_49965_().state(next);
    }

    public MenuProvider m_60750_(Level level, BlockPos pos) { return owner.m_7246_(this, level, pos); }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
