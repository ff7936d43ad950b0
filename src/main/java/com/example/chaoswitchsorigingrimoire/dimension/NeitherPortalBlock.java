/*
 * Portal block built on the vanilla nether portal that adds a block entity holding a target
 * dimension id. When a server player is passed to the entity-contact method, the id is read from
 * the block entity at that position, and a non-zero id sends the player through
 * DimensionEvents.teleportToDimension. The inherited portal behaviour still runs afterwards in
 * every case.
 */
package com.example.chaoswitchsorigingrimoire.dimension;

import com.example.chaoswitchsorigingrimoire.block.entity.NeitherPortalBlockEntity;
import com.example.chaoswitchsorigingrimoire.event.DimensionEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class NeitherPortalBlock extends NetherPortalBlock implements EntityBlock {
    public NeitherPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state sets the inherited axis property to X; it is the only property this
        // block declares.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54904_, Direction.Axis.X));
    }
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54904_);

    }

    // 方块实体管理
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new NeitherPortalBlockEntity(pos, state);
    }

    //增加传送过程
    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!level.f_46443_ && entity instanceof ServerPlayer serverPlayer) {
            if (level.m_7702_(pos) instanceof NeitherPortalBlockEntity portal) {
                int dimensionId = portal.getDimension();
                // Zero means no target, so only the inherited handling applies.
                if (dimensionId != 0) {
                    DimensionEvents.teleportToDimension(serverPlayer, dimensionId);
                }
            }
        }
        super.m_7892_(state, level, pos, entity);
    }
}
