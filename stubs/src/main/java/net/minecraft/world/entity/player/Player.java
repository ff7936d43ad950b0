// Stand-in for Minecraft 1.20.1 (host): player (inventory, abilities, messages, menus).
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public AbstractContainerMenu f_36096_;
    private int containerCounter;
    private int attackStrengthTicker;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        attackStrengthTicker++;
        if (!m_9236_().f_46443_) inventory.tick();
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public void m_6885_() {
    }

    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.f_35974_.get(inventory.f_35977_);
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.armor.get(slot.armorIndex());
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.armor.set(slot.armorIndex(), stack);
        detectEquipmentChanges();
    }

    @Override
    public void swing(InteractionHand hand) {
        super.swing(hand);
        attackStrengthTicker = 0;
    }

    // host: a melee hit with the held item: 1 (bare hand) damage, then the item's own hurtEnemy
    public void m_5706_(Entity target) {
        if (target.m_6469_(m_269291_().m_269075_(this), 1.0F) && target instanceof LivingEntity living) m_21205_().m_41640_(living, this);
    }

    // full strength 5 ticks after the last swing (attack speed 4)
    public float m_36403_(float partial) {
        return Math.min(1.0F, (attackStrengthTicker + partial) / 5.0F);
    }

    // messages print one line each on standard output
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println("[" + (actionBar ? "actionbar " : "chat ") + name + "] " + message.getString());
    }

    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    // NBT: the inventory is kept with the player's data, by slot
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_41619_()) continue;
            CompoundTag item = inventory.m_8020_(i).save(new CompoundTag());
            // Slot holds the 0 to 40 container index as an int; the game writes a byte, with
            // armour at 100 to 103 and offhand at 150.
            item.m_128405_("Slot", i);
            items.add(item);
        }
        tag.m_128365_("Inventory", items);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ListTag items = tag.m_128437_("Inventory", 10);
        // Slots missing from the list keep what they held; the game clears the inventory before
        // loading.
        for (int i = 0; i < items.size(); i++) inventory.m_6836_(items.m_128728_(i).m_128451_("Slot"), ItemStack.of(items.m_128728_(i)));
    }

    /**
     * includeThrowerName is ignored and no thrower is recorded; the throw is the look direction
     * times 0.3, without the game's random spread and upward lift.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity drop = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        drop.m_32010_(40);
        drop.m_20256_(m_20154_().m_82490_(0.3));
        m_9236_().m_7967_(drop);
        return drop;
    }

    public OptionalInt m_5893_(MenuProvider provider) {
        // A null menu from the provider still yields an id below; the game returns empty then.
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != null) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        f_36096_ = provider.m_7208_(containerCounter, inventory, this);
        return OptionalInt.of(containerCounter);
    }

    public void m_6915_() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        // The game falls back to the player's own inventory menu here instead of null.
        f_36096_ = null;
    }
}
