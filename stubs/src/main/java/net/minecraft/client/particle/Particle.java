// Stand-in for Minecraft 1.20.1 (host): a client particle that ages and is removed at its lifetime.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected double f_107212_, f_107213_, f_107214_;
    protected int f_107224_;
    protected int f_107225_ = 20;
    protected float f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1;
    protected boolean f_107220_;

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
    }

    public void m_5989_() {
        if (f_107224_++ >= f_107225_ && !f_107220_) m_107274_();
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
