// Stand-in for Minecraft 1.20.1 (host): a client particle that ages, moves and is removed at its lifetime.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.AABB;

public abstract class Particle {
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    private AABB box;
    protected int f_107224_;
    /**
     * Fixed at 20; Minecraft's default lifetime is random.
     */
    protected int f_107225_ = 20;
    protected float f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1;
    protected boolean f_107220_;

    // The given velocity plus a random spread of up to 0.1 a tick on each axis.
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        m_107264_(x, y, z);
        this.f_107215_ = xd + (Math.random() - 0.5) * 0.2;
        this.f_107216_ = yd + (Math.random() - 0.5) * 0.2;
        this.f_107217_ = zd + (Math.random() - 0.5) * 0.2;
    }

    // The position is the bottom centre of a 0.2-block box.
    public void m_107264_(double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
        this.box = new AABB(x - 0.1, y, z - 0.1, x + 0.1, y + 0.2, z + 0.1);
    }

    // Ages, removing itself at its lifetime (as the host: even if already removed); else moves the
    // box by the velocity and takes the position from the box.
    public void m_5989_() {
        // No gravity, friction or collision, unlike Minecraft's tick.
        if (f_107224_++ >= f_107225_) {
            m_107274_();
        } else if (f_107215_ != 0 || f_107216_ != 0 || f_107217_ != 0) {
            box = box.m_82386_(f_107215_, f_107216_, f_107217_);
            f_107212_ = (box.f_82288_ + box.f_82291_) / 2;
            f_107213_ = box.f_82289_;
            f_107214_ = (box.f_82290_ + box.f_82293_) / 2;
        }
    }

    public void m_107274_() {
        f_107220_ = true;
    }

    public boolean m_107276_() {
        return !f_107220_;
    }

    public ParticleRenderType m_7556_() {
        return null;
    }
}
