// Stand-in for Minecraft 1.20.1 (host): axis-aligned box.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

import java.util.Optional;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2);
        f_82289_ = Math.min(y1, y2);
        f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2);
        f_82292_ = Math.max(y1, y2);
        f_82293_ = Math.max(z1, z2);
    }

    public AABB(BlockPos p) {
        this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82400_(double d) { return m_82377_(d, d, d); }

    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82369_(Vec3 v) {
        double x = v.f_82479_, y = v.f_82480_, z = v.f_82481_;
        return new AABB(f_82288_ + Math.min(x, 0), f_82289_ + Math.min(y, 0), f_82290_ + Math.min(z, 0),
                f_82291_ + Math.max(x, 0), f_82292_ + Math.max(y, 0), f_82293_ + Math.max(z, 0));
    }

    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    /**
     * A start point inside the box is returned as the hit here; Minecraft's clip gives empty
     * there, since it only counts faces the ray enters.
     */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] min = {f_82288_, f_82289_, f_82290_}, max = {f_82291_, f_82292_, f_82293_};
        double[] a = {from.f_82479_, from.f_82480_, from.f_82481_}, d = {to.f_82479_ - a[0], to.f_82480_ - a[1], to.f_82481_ - a[2]};
        double t0 = 0, t1 = 1;
        for (int i = 0; i < 3; i++) {
            // Only an exact zero counts as parallel here; Minecraft uses a margin of 1e-7.
            if (d[i] == 0) {
                if (a[i] < min[i] || a[i] > max[i]) return Optional.empty();
                continue;
            }
            double ta = (min[i] - a[i]) / d[i], tb = (max[i] - a[i]) / d[i];
            t0 = Math.max(t0, Math.min(ta, tb));
            t1 = Math.min(t1, Math.max(ta, tb));
            if (t0 > t1) return Optional.empty();
        }
        return Optional.of(new Vec3(a[0] + d[0] * t0, a[1] + d[1] * t0, a[2] + d[2] * t0));
    }

    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
