// Stand-in for Minecraft 1.20.1 (host): now and then walks to a random spot within 10 blocks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private double wantedX, wantedZ;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(120) != 0) return false;
        // Any spot within 10 blocks on each axis is chosen, with no check for water or walkable
        // ground as the game makes.
        wantedX = mob.m_20185_() + mob.m_217043_().m_188503_(21) - 10;
        wantedZ = mob.m_20189_() + mob.m_217043_().m_188503_(21) - 10;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().moveTo(wantedX, mob.m_20186_(), wantedZ, speed);
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
