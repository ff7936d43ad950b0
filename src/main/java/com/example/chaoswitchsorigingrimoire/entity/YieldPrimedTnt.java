/*
 * Primed TNT whose explosion power is 4.0 times an integer yield of at least 1, kept across saves
 * under the "yield" key and reported as the registered yield TNT entity type.
 */
package com.example.chaoswitchsorigingrimoire.entity;

import com.example.chaoswitchsorigingrimoire.registry.ModTnt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class YieldPrimedTnt extends PrimedTnt {
    private int yield = 1;

    public YieldPrimedTnt(EntityType<? extends PrimedTnt> entityType, Level level) {
        super(entityType, level);
    }

    public YieldPrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        super(level, x, y, z, owner);
    }

    public void setYield(int yield) {
        // Values below 1 become 1, so 0 or -3 gives 1.
        this.yield = Math.max(1, yield);
    }

    @Override
    public void m_32103_() { // explode() override
        if (this.m_9236_().f_46443_) return;
        // Yield 3 gives power 12.0; yield 1 gives 4.0.
        float power = 4.0F * yield;
        this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20227_(0.0625), this.m_20189_(), power, Level.ExplosionInteraction.TNT);
        this.m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("yield", yield);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key reads as 0 and is raised to 1 below, so a tag without it gives yield 1.
        yield = tag.m_128451_("yield");
        if (yield < 1) yield = 1;
    }

    @Override
    public EntityType<?> m_6095_() {
        return ModTnt.YIELD_TNT_ENTITY.get();
    }
}
