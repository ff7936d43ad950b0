// Stand-in for Minecraft 1.20.1 (host): lit TNT; falls like an item, and after an 80-tick fuse it is
// removed and explodes with power 4.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    public static final EntityType<PrimedTnt> TYPE =
            EntityType.Builder.<PrimedTnt>m_20704_(PrimedTnt::new, MobCategory.MISC).m_20699_(0.98F, 0.98F).m_20712_("tnt");
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    /**
     * The owner is ignored and no motion is given; in the game the owner is recorded and the TNT
     * hops up with a small random push.
     */
    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(TYPE, level);
        m_6034_(x, y, z);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        ItemEntity.fall(this, 0.04);
        if (--fuse <= 0) {
            m_146870_();
            if (!m_9236_().f_46443_) m_32103_();
        }
    }

    public void m_32103_() {
        m_9236_().m_254849_(this, m_20185_(), m_20227_(0.0625), m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
    }
}
