/*
 * Holds one integer, dimension, for a block of the NEITHER_PORTAL block entity type and carries it
 * through storage and the update path. The value is written and read under the key "Dimension"
 * when the entity is saved or loaded. It is also added to the update tag, and m_58483_ wraps this
 * entity in a ClientboundBlockEntityDataPacket. setDimension changes the value, calls m_6596_, and
 * then calls m_7260_ on f_58857_ when that is present and f_46443_ is false.
 */
package com.example.chaoswitchsorigingrimoire.block.entity;

import com.example.chaoswitchsorigingrimoire.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class NeitherPortalBlockEntity extends BlockEntity {
    /**
     * Set to 0 by the two-argument constructor; any int is accepted, with no range check.
     */
    private int dimension;

    public NeitherPortalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NEITHER_PORTAL.get(), pos, state);
        this.dimension = 0;
    }

    // 允许从外部设置维度ID
    public NeitherPortalBlockEntity(BlockPos pos, BlockState state, int dimension) {
        super(ModBlockEntities.NEITHER_PORTAL.get(), pos, state);
        this.dimension = dimension;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The key "Dimension" must match the one read in m_142466_ and written in m_5995_; a
        // different spelling or case would drop the value on reload.
        tag.m_128405_("Dimension", dimension);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.dimension = tag.m_128451_("Dimension");
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128405_("Dimension", dimension);
        return tag;
    }

    public int getDimension() {
        return dimension;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
        this.m_6596_();
        // The null check covers an entity not yet attached to f_58857_; in that case only the
        // field change and m_6596_ take effect.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }
}
