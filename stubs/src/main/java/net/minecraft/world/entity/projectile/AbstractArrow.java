// Stand-in for Minecraft 1.20.1 (host): arrow-like projectile; sticks in blocks, hurts what it hits by
// speed x base damage, and is touched by players overlapping it.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    /**
     * No CREATIVE_ONLY value, which the game also has.
     */
    public enum Pickup { DISALLOWED, ALLOWED }

    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
        gravity = 0.05;
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
        gravity = 0.05;
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    public void m_36781_(double damage) {
        baseDamage = damage;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || m_213877_()) return;
        for (Player player : m_9236_().m_45976_(Player.class, m_20191_())) m_6123_(player);
    }

    protected void hurt(Entity entity, double damage) {
        entity.m_6469_(m_269291_().m_269333_((LivingEntity) m_19749_()), (float) damage);
    }

    @Override
    protected void onHitEntity(Entity entity) {
        hurt(entity, Math.ceil(m_20184_().m_82553_() * baseDamage));
        // Removed even when the hurt is refused; the game's arrow bounces back off the target
        // then.
        m_146870_();
    }

    @Override
    protected void onHitBlock() {
        stopped = true;
        m_20256_(new Vec3(0, 0, 0));
    }
}
