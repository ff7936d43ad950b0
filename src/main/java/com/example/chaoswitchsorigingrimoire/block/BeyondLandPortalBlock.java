/*
 * Defines a glowing thin portal block that stands along one horizontal axis and sends entities
 * between Beyond Land and other levels. Its AXIS state picks one of two 4-unit slabs and is set
 * from the placement direction and turned by rotations. m_7892_ moves a qualifying entity on the
 * server and plays a sound at the portal. m_214162_ plays a rare sound and spawns particle bursts
 * kept to the slab's plane.
 */
package com.example.chaoswitchsorigingrimoire.block;

import com.example.chaoswitchsorigingrimoire.dimension.BeyondLandDimension;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BeyondLandPortalBlock extends Block {

    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61364_;
    
    // 薄门模型形状（4/16厚度）
    protected static final VoxelShape X_AABB = Block.m_49796_(0.0D, 0.0D, 6.0D, 16.0D, 16.0D, 10.0D);
    /**
     * This is the same 4-unit slab as X_AABB turned a quarter turn: thin in x (6 to 10) and full
     * in z.
     */
    protected static final VoxelShape Z_AABB = Block.m_49796_(6.0D, 0.0D, 0.0D, 10.0D, 16.0D, 16.0D);

    public BeyondLandPortalBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50142_)
                .m_60910_()
                .m_60953_((state) -> 15) // 最大荧光
                .m_60978_(-1.0F) // 无法破坏
                .m_60918_(SoundType.f_56744_)
                .m_60955_()
        );
        // The default state uses AXIS X, so a state built without a placement context gets X_AABB.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(AXIS, Direction.Axis.X));
    }
    
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only X picks X_AABB; every other axis value gets Z_AABB.
        return state.m_61143_(AXIS) == Direction.Axis.X ? X_AABB : Z_AABB;
    }
    
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The axis comes from the context's direction. North or south gives Z, and east or west
        // gives X.
        return this.m_49966_().m_61124_(AXIS, context.m_8125_().m_122434_());
    }
    
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        Direction.Axis axis = state.m_61143_(AXIS);
        // The axis is turned by rotating its positive direction. For example, X gives EAST, a
        // quarter turn makes that SOUTH, so the axis becomes Z. A half turn gives WEST, which is
        // still X.
        Direction.Axis newAxis = rotation.m_55954_(Direction.m_122387_(axis, Direction.AxisDirection.POSITIVE)).m_122434_();
        return state.m_61124_(AXIS, newAxis);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AXIS);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (entity.m_6072_() && !entity.m_20159_() && !entity.m_20160_()) {
            // 创造模式玩家不传送
            if (entity instanceof Player player && player.m_7500_()) {
                return;
            }

            // Teleporting runs only on the server. If there is no server or no destination level,
            // nothing happens. The sound plays only after a teleport call. A portal in Beyond Land
            // leads back to the overworld.
            if (!level.f_46443_) {
                MinecraftServer server = level.m_7654_();
                if (server != null) {
                    // Any level other than Beyond Land, not only the overworld, leads into Beyond
                    // Land.
                    ServerLevel destination = server.m_129880_(level.m_46472_() == BeyondLandDimension.LEVEL_KEY
                            ? Level.f_46428_ : BeyondLandDimension.LEVEL_KEY);
                    if (destination != null) {
                        // The sound is played in the source level at the portal position, after
                        // the entity has been sent away.
                        entity.m_5489_(destination);
                        // 播放传送音效
                        level.m_5594_(null, pos, SoundEvents.f_12287_, SoundSource.BLOCKS, 1.0F, 1.0F);
                    }
                }
            }
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // This happens on average once in 100 calls. The pitch lies from 0.8 up to 1.2.
        if (random.m_188503_(100) == 0) {
            level.m_7785_(
                pos.m_123341_() + 0.5D,
                pos.m_123342_() + 0.5D,
                pos.m_123343_() + 0.5D,
                SoundEvents.f_12286_,
                SoundSource.BLOCKS,
                0.5F,
                random.m_188501_() * 0.4F + 0.8F,
                false
            );
        }

        // 粒子效果
        for (int i = 0; i < 6; i++) {
            // Each of the six rounds starts at a random point in the block cell. Its velocity is
            // up to 0.25 either way on each axis.
            double x = pos.m_123341_() + random.m_188500_();
            double y = pos.m_123342_() + random.m_188500_();
            double z = pos.m_123343_() + random.m_188500_();
            double vx = (random.m_188500_() - 0.5D) * 0.5D;
            double vy = (random.m_188500_() - 0.5D) * 0.5D;
            double vz = (random.m_188500_() - 0.5D) * 0.5D;
            // side is either -1 or +1 and picks which face of the block a particle starts from.
            int side = random.m_188503_(2) * 2 - 1;
            
            // 根据轴向调整粒子生成位置，框定在薄门平面内
            if (level.m_8055_(pos.m_122024_()).m_60713_(this) || level.m_8055_(pos.m_122029_()).m_60713_(this)) {
                // When either neighbour checked through m_122024_ or m_122029_ is this block, z is
                // pinned. Side -1 gives pos + 0.25, side +1 gives pos + 0.75, and vz points the
                // same way with a size from 0 to 2.
                z = pos.m_123343_() + 0.5D + 0.25D * side;
                vz = random.m_188500_() * 2.0D * side;
            } else {
                // Otherwise, including for a lone portal block, x is pinned the same way.
                x = pos.m_123341_() + 0.5D + 0.25D * side;
                vx = random.m_188500_() * 2.0D * side;
            }

            // All three particles share a start point. The second and third move at 0.3 and 0.5 of
            // the velocity.
            level.m_7106_(ParticleTypes.f_123790_, x, y, z, vx, vy, vz);
            level.m_7106_(ParticleTypes.f_175827_, x, y, z, vx * 0.3D, vy * 0.3D, vz * 0.3D);
            level.m_7106_(ParticleTypes.f_123796_, x, y, z, vx * 0.5D, vy * 0.5D, vz * 0.5D);
        }
    }
}
