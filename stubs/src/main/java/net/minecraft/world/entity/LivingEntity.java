// Stand-in for Minecraft 1.20.1 (host): living entity (health, damage, effects, equipment, item use).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    private boolean dead;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private LivingEntity lastHurtMob, lastHurtByMob;
    private int lastHurtByMobTimestamp;
    public int f_20913_, f_20916_;
    public float f_20900_, f_20902_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(AttributeSupplier.DEFAULTS.getOrDefault(type, AttributeSupplier.LIVING));
        health = m_21233_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) {
            // host: the last attacker is forgotten once it is dead or 100 ticks have passed
            if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
            detectEquipmentChanges();
            tickEffects();
        }
        if (f_20916_ > 0) f_20916_--;
        if (f_20913_ > 0) f_20913_--;
        updateUsingItem();
        m_8107_();
    }

    // no gravity or collisions: motion is applied and slowed each tick
    public void m_8107_() {
        Vec3 v = m_20184_();
        if (m_20159_() || v.m_82556_() < 1.0E-6) return;
        m_6478_(MoverType.SELF, v);
        m_20256_(v.m_82490_(0.6));
    }

    // health and damage
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return (float) attributes.getValue(Attributes.f_22276_);
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
        if (this.health > 0) dead = false;
    }

    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    public boolean m_21224_() {
        return health <= 0;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_21275_(source)) return false;
        MobEffectInstance resistance = effects.get(MobEffects.f_19606_);
        if (resistance != null) amount *= Math.max(0, 1 - 0.2F * (resistance.getAmplifier() + 1));
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMobTimestamp = f_19797_;
            lastHurtByMob = attacker;
            attacker.lastHurtMob = this;
        }
        // Every hit lands in full here: no invulnerability ticks follow a hit and no armour
        // reduction is applied, unlike Minecraft.
        f_20916_ = 10;
        m_21153_(health - amount);
        if (m_21224_()) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        // Players stay in the level after death here, and other entities are removed at once.
        // Minecraft removes a dead mob only after a 20-tick death animation.
        if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public void swing(InteractionHand hand) {
        f_20913_ = 6;
    }

    public boolean m_21255_() {
        return false;
    }

    public boolean m_6162_() {
        return false;
    }

    // effects
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    private void tickEffects() {
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance e = it.next();
            // Only regeneration has a per-tick action here, while Minecraft runs each effect's own
            // tick.
            if (e.getEffect() == MobEffects.f_19605_ && e.getDuration() % Math.max(1, 50 >> e.getAmplifier()) == 0) m_5634_(1);
            if (!e.tick()) it.remove();
        }
    }

    // equipment
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        detectEquipmentChanges();
    }

    // posts LivingEquipmentChangeEvent for every slot whose item differs from the last one seen
    protected void detectEquipmentChanges() {
        if (m_9236_().f_46443_) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            if (last.m_41619_() && now.m_41619_() || ItemStack.m_150942_(last, now) && last.m_41613_() == now.m_41613_()) continue;
            lastEquipment.put(slot, now.m_41777_());
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, last, now));
        }
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public void m_21190_(InteractionHand hand) {
    }

    // using items: the item's use duration counts down, then its finishUsingItem result replaces the stack
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
    }

    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) {
            m_5810_();
        } else if (--useItemRemaining == 0 && !m_9236_().f_46443_) {
            InteractionHand hand = usedHand;
            ItemStack result = useItem.m_41720_().m_5922_(useItem, m_9236_(), this);
            m_5810_();
            setItemInHand(hand, result);
        }
    }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public ItemStack m_21211_() {
        return useItem;
    }

    public int m_21252_() {
        return m_6117_() ? useItem.m_41720_().m_8105_(useItem) - useItemRemaining : 0;
    }

    public InteractionHand m_7655_() {
        return usedHand;
    }

    public boolean m_21254_() {
        // Blocking counts from the first tick of use here, while Minecraft counts it only after
        // five ticks of use.
        return m_6117_() && useItem.m_150930_(Items.f_42740_);
    }

    // whether the raised shield stops this source
    public boolean m_21275_(DamageSource source) {
        // Any source is stopped while a shield is raised here, while Minecraft stops only sources
        // that do not bypass shields and that come from in front.
        return m_21254_();
    }

    // NBT
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}
