// Stand-in for Minecraft 1.20.1 (host): turns the mob to face the point it was asked to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private double x, y, z;
    private boolean wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * Both rotation limits are ignored here, and tick sets yaw and pitch at once; the game turns
     * the head by at most those amounts each tick.
     */
    public void m_24960_(Entity entity, float maxYRot, float maxXRot) {
        setLookAt(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    public void setLookAt(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        wanted = true;
    }

    public void tick() {
        if (!wanted) return;
        wanted = false;
        double dx = x - mob.m_20185_(), dy = y - mob.m_20188_(), dz = z - mob.m_20189_();
        mob.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        mob.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
