// Stand-in for Minecraft 1.20.1 (host): thrown/shot entity. Each tick it moves by its motion in
// steps of at most half a block, hits the first living entity (not its owner) or non-air block,
// then slows by 1% and falls by its gravity (unless no-gravity). Gone after 1200 ticks.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;
    private int life;
    protected double gravity = 0.03;
    protected boolean stopped;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    protected Projectile(EntityType<? extends Projectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        owner = shooter;
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }

    public Entity m_19749_() {
        return owner;
    }

    /**
     * inaccuracy is ignored, so the shot flies exactly along the direction; the game adds a random
     * spread scaled by it.
     */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(velocity));
    }

    /**
     * The shooter's own motion is not added to the shot, as the game does.
     */
    public void m_37251_(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        double rx = Math.toRadians(xRot), ry = Math.toRadians(yRot);
        m_6686_(-Math.sin(ry) * Math.cos(rx), -Math.sin(rx + Math.toRadians(zOffset)), Math.cos(ry) * Math.cos(rx),
                velocity, inaccuracy);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (++life > 1200) {
            m_146870_();
            return;
        }
        if (m_9236_().f_46443_ || stopped) return;
        Vec3 v = m_20184_();
        int steps = 1 + (int) (v.m_82553_() / 0.5);
        for (int i = 0; i < steps; i++) {
            double x = m_20185_() + v.f_82479_ / steps, y = m_20186_() + v.f_82480_ / steps, z = m_20189_() + v.f_82481_ / steps;
            if (!m_9236_().m_8055_(BlockPos.m_274561_(x, y, z)).m_60795_()) {
                onHitBlock();
                return;
            }
            m_6034_(x, y, z);
            Entity owner = m_19749_();
            List<Entity> hits = m_9236_().m_6249_(this, m_20191_(), e -> e instanceof LivingEntity && e.m_6084_() && e != owner);
            if (!hits.isEmpty()) {
                // The first entity listed is hit, not the one nearest along the path as in the
                // game.
                onHitEntity(hits.get(0));
                return;
            }
        }
        m_20256_(new Vec3(v.f_82479_ * 0.99, v.f_82480_ * 0.99 - (isNoGravity() ? 0 : gravity), v.f_82481_ * 0.99));
    }

    protected void onHitEntity(Entity entity) {
        onHit();
    }

    protected void onHitBlock() {
        onHit();
    }

    protected void onHit() {
        m_146870_();
    }
}
