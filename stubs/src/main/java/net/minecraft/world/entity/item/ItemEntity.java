// Stand-in for Minecraft 1.20.1 (host): a dropped item stack. It falls until it rests on a non-air
// block; once its pickup delay is over, a player within a block takes it (EntityItemPickupEvent first).
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE =
            EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /**
     * No random starting motion here; Minecraft gives a new item a small random push.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        item = stack;
    }

    public ItemStack m_32055_() {
        return item;
    }

    public int m_32059_() {
        return age;
    }

    public void m_32010_(int ticks) {
        pickupDelay = ticks;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Items never despawn or merge here; Minecraft removes them after 6000 ticks and merges
        // nearby stacks.
        age++;
        if (pickupDelay > 0) pickupDelay--;
        fall(this, 0.04);
        if (m_9236_().f_46443_) return;
        for (Player player : m_9236_().m_45976_(Player.class, m_20191_().m_82400_(1.0))) m_6123_(player);
    }

    @Override
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0 || item.m_41619_()) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) return;
        player.m_150109_().m_36054_(item);
        if (item.m_41619_()) m_146870_();
    }

    // moves by motion plus gravity; landing in a non-air block puts the entity on top of it, at rest
    static void fall(Entity e, double gravity) {
        Vec3 v = e.m_20184_().m_82520_(0, -gravity, 0);
        double x = e.m_20185_() + v.f_82479_, y = e.m_20186_() + v.f_82480_, z = e.m_20189_() + v.f_82481_;
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        if (!e.m_9236_().m_8055_(pos).m_60795_()) {
            y = pos.m_123342_() + 1;
            v = new Vec3(0, 0, 0);
        }
        e.m_6034_(x, y, z);
        e.m_20256_(v.m_82490_(0.98));
    }
}
