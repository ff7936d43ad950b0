// Stand-in for Minecraft 1.20.1 (host): splash potion; where it lands, living entities within 4 blocks
// get its effects (harming at once).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

public class ThrownPotion extends Projectile {
    public static final EntityType<ThrownPotion> TYPE =
            EntityType.Builder.<ThrownPotion>m_20704_(ThrownPotion::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("potion");
    private ItemStack item = ItemStack.f_41583_;

    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }

    public void m_37446_(ItemStack stack) {
        item = stack.m_41777_();
    }

    @Override
    protected void onHit() {
        // Each entity in the box grown by 4 gets every effect in full here; Minecraft weakens them
        // with distance and skips corners beyond 4 blocks.
        for (LivingEntity entity : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(4.0))) {
            for (MobEffectInstance e : PotionUtils.m_43547_(item)) {
                // harming is instant and hurts with the thrower as attacker
                if (e.getEffect() == MobEffects.f_19602_) entity.m_6469_(new DamageSource("indirectMagic", this, m_19749_()), 6 << e.getAmplifier());
                else entity.m_7292_(new MobEffectInstance(e.getEffect(), e.getDuration(), e.getAmplifier()));
            }
        }
        m_146870_();
    }
}
