// Stand-in for Minecraft 1.20.1 (host): mob with goals, navigation, look control and a target.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder(AttributeSupplier.LIVING).m_22268_(Attributes.f_22277_, 16.0);
    }

    protected void m_8099_() {
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_9236_().f_46443_) return;
        f_21345_.tick();
        navigation.tick();
        lookControl.tick();
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public boolean m_7327_(Entity target) {
        // Deals only the attack damage attribute, with no enchantment bonus, knockback or fire,
        // unlike Minecraft.
        return target.m_6469_(m_269291_().m_269333_(this), (float) m_21051_(Attributes.f_22281_).getValue());
    }

    /**
     * The chance is ignored here, while Minecraft stores it as the drop chance for that slot.
     */
    public void m_21409_(EquipmentSlot slot, float chance) {
    }

    public void m_21530_() {
        // nothing despawns in the stand-in
    }

    public boolean m_21523_() {
        return false;
    }
}
