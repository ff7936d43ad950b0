// Stand-in for Minecraft 1.20.1 (host): thrown trident; deals 8 damage to what it hits and stops there.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    public static final EntityType<ThrownTrident> TYPE =
            EntityType.Builder.<ThrownTrident>m_20704_(ThrownTrident::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("trident");

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
        // The stack is ignored here; Minecraft keeps it and adds its enchantment damage to 8.
        super(TYPE, shooter, level);
    }

    @Override
    protected void onHitEntity(Entity entity) {
        hurt(entity, 8.0);
        onHitBlock();
    }
}
