// Stand-in for Minecraft 1.20.1 (host): now and then looks at the nearest entity of a class for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Unlike the game, the mob's current attack target is not looked at first; only the
        // nearest living entity of the type counts.
        if (mob.m_217043_().m_188501_() >= 0.02F) return false;
        lookAt = null;
        for (LivingEntity e : mob.m_9236_().m_45976_(lookAtType, mob.m_20191_().m_82400_(lookDistance))) {
            if (e != mob && e.m_6084_() && (lookAt == null || mob.m_20280_(e) < mob.m_20280_(lookAt))) lookAt = e;
        }
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt.m_6084_() && mob.m_20280_(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }

    @Override
    public void m_8056_() {
        lookTime = 40 + mob.m_217043_().m_188503_(40);
    }

    @Override
    public void m_8041_() {
        lookAt = null;
    }

    @Override
    public void m_8037_() {
        mob.m_21563_().m_24960_(lookAt, 10.0F, 40.0F);
        lookTime--;
    }
}
