// Stand-in for Minecraft 1.20.1 (host): an explosion. Plain sphere rule: blocks within `radius` of the
// centre whose explosion resistance is below radius * 4 are blown up; entities within 2 * radius take
// damage falling off linearly with distance.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final Vec3 position;
    private final float radius;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.position = new Vec3(x, y, z);
        this.radius = radius;
    }

    public Vec3 getPosition() { return position; }

    public float getRadius() { return radius; }

    public void explode() {
        List<BlockPos> toBlow = new ArrayList<>();
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(level.blocks.entrySet())) {
            BlockPos p = e.getKey();
            BlockState state = e.getValue();
            Vec3 c = new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5);
            if (c.m_82554_(position) <= radius && state.m_60734_().getExplosionResistance(state, level, p, this) < radius * 4) {
                toBlow.add(p);
            }
        }
        for (BlockPos p : toBlow) {
            BlockState state = level.m_8055_(p);
            if (state.m_60795_()) continue;
            state.m_60734_().onBlockExploded(state, level, p, this);
        }
        double reach = radius * 2;
        AABB box = new AABB(position.f_82479_ - reach, position.f_82480_ - reach, position.f_82481_ - reach,
                position.f_82479_ + reach, position.f_82480_ + reach, position.f_82481_ + reach);
        for (Entity e : level.m_45933_(source, box)) {
            double d = new Vec3(e.m_20185_(), e.m_20186_(), e.m_20189_()).m_82554_(position);
            if (d > reach) continue;
            // No knockback is applied and cover between entity and centre is not checked, unlike
            // vanilla, which scales damage by exposure and pushes entities away.
            e.m_6469_(e.m_269291_().m_269104_(this), (float) (radius * 4 * (1 - d / reach)));
        }
    }
}
