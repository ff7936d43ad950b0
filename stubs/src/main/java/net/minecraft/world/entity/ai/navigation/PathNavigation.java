// Stand-in for Minecraft 1.20.1 (host): walks the mob in a straight line toward an entity or a spot,
// each tick by speed x its movement-speed attribute (a negative speed backs away); no path finding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Both moveTo forms always return true; Minecraft returns false when no path is found.
     */
    public boolean m_5624_(Entity entity, double speed) {
        targetEntity = entity;
        targetPos = null;
        this.speed = speed;
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetEntity = null;
        targetPos = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void m_26573_() {
        targetEntity = null;
        targetPos = null;
    }

    public boolean m_26571_() {
        return targetEntity == null && targetPos == null;
    }

    public void tick() {
        if (targetEntity != null && !targetEntity.m_6084_()) m_26573_();
        if (m_26571_()) return;
        Vec3 goal = targetEntity != null ? targetEntity.m_20182_() : targetPos;
        double dx = goal.f_82479_ - mob.m_20185_(), dz = goal.f_82481_ - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        double step = speed * mob.m_21051_(Attributes.f_22279_).getValue();
        if (targetPos != null && dist < 0.5) {
            m_26573_();
            return;
        }
        // an entity target is followed until stop(); closer than 1 block the mob waits
        if (dist < 1.0E-4 || step > 0 && dist < 1.0) return;
        step = Math.min(step, dist);
        mob.m_6034_(mob.m_20185_() + dx / dist * step, mob.m_20186_(), mob.m_20189_() + dz / dist * step);
    }
}
