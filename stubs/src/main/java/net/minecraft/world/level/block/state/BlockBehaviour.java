// Stand-in for Minecraft 1.20.1 (host): block behaviour and block properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
    }

    public float explosionResistance() { return f_60439_.explosionResistance; }

    public boolean hasDrops() { return f_60439_.drops; }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) { }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) { return null; }

    public static class Properties {
        float explosionResistance;
        boolean hasCollision = true;
        boolean drops = true;

        public static Properties m_284310_() { return new Properties(); }

        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.f_60439_, p = new Properties();
            p.explosionResistance = from.explosionResistance;
            p.hasCollision = from.hasCollision;
            p.drops = from.drops;
            return p;
        }

        /**
         * Each setter here that only returns this drops what it is given, while Minecraft's
         * setters store it in the properties.
         */
        public Properties m_284180_(MapColor color) { return this; }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }

        /**
         * The destroy time is dropped, unlike Minecraft, which keeps it to set how long breaking
         * takes.
         */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.explosionResistance = Math.max(0, explosionResistance);
            return this;
        }

        public Properties m_60999_() { return this; }

        public Properties m_60910_() { hasCollision = false; return this; }

        public Properties m_60955_() { return this; }

        public Properties m_222994_() { drops = false; return this; }

        public Properties m_60953_(ToIntFunction<BlockState> light) { return this; }

        public Properties m_60918_(SoundType sound) { return this; }

        public Properties m_278166_(PushReaction reaction) { return this; }
    }
}
