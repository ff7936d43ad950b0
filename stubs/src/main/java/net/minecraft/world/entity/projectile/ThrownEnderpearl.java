// Stand-in for Minecraft 1.20.1 (host): ender pearl; where it lands, its owner is teleported.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class ThrownEnderpearl extends Projectile {
    public static final EntityType<ThrownEnderpearl> TYPE =
            EntityType.Builder.<ThrownEnderpearl>m_20704_(ThrownEnderpearl::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("ender_pearl");

    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
        super(type, level);
    }

    public ThrownEnderpearl(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }

    @Override
    protected void onHit() {
        Entity owner = m_19749_();
        // No fall damage or endermite chance here, both of which the game applies on teleport.
        if (owner != null && owner.m_6084_()) owner.m_6034_(m_20185_(), m_20186_(), m_20189_());
        m_146870_();
    }
}
