// Stand-in for Minecraft 1.20.1 (host): entity base class (position, motion, box, riding, NBT).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final EntityType<?> type;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean onGround, shiftKeyDown, sprinting, noGravity;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;
    protected Component customName;
    public double f_19854_, f_19855_, f_19856_, f_19790_, f_19792_;
    public float f_19859_, f_19860_;
    public int f_19797_;
    public boolean f_19850_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    /**
     * This stub gives an empty body by default, while in Minecraft every entity class must supply
     * its own.
     */
    protected void m_8097_() {
    }

    public Level m_9236_() {
        return level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public Component m_7755_() {
        return customName != null ? customName : Component.m_237115_(m_6095_().m_20675_());
    }

    public Component m_7770_() {
        return customName;
    }

    public boolean m_8077_() {
        return customName != null;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public DamageSources m_269291_() {
        return DamageSources.INSTANCE;
    }

    public void m_8119_() {
        f_19854_ = f_19790_ = position.f_82479_;
        f_19855_ = position.f_82480_;
        f_19856_ = f_19792_ = position.f_82481_;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        // In this stub the entity is on the ground when the block 0.01 below its feet is not air,
        // while Minecraft sets this from vertical collision while moving.
        onGround = !level.m_8055_(BlockPos.m_274561_(position.f_82479_, position.f_82480_ - 0.01, position.f_82481_)).m_60795_();
        checkInsideBlocks();
    }

    // host: each block the box stands in is told (entityInside), while the entity stays in this level
    public void checkInsideBlocks() {
        Level from = level;
        for (BlockPos pos : BlockPos.m_121921_(m_20191_().m_82400_(-1.0E-7)).toList()) {
            if (level != from || m_213877_()) return;
            level.m_8055_(pos).m_60734_().m_7892_(level.m_8055_(pos), level, pos, this);
        }
    }

    // position and rotation
    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public double m_20227_(double scale) {
        return position.f_82480_ + m_20206_() * scale;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x;
        f_19855_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = this.yRot = yRot;
        f_19860_ = this.xRot = xRot;
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public float getEyeHeight() {
        return m_20206_() * 0.85F;
    }

    public double m_20188_() {
        return position.f_82480_ + getEyeHeight();
    }

    public Vec3 m_146892_() {
        return new Vec3(position.f_82479_, m_20188_(), position.f_82481_);
    }

    public Vec3 m_20299_(float partial) {
        return new Vec3(f_19854_ + (m_20185_() - f_19854_) * partial,
                f_19855_ + (m_20186_() - f_19855_) * partial + getEyeHeight(),
                f_19856_ + (m_20189_() - f_19856_) * partial);
    }

    // yaw 0 looks to +Z, yaw 90 to -X; pitch 90 looks down
    protected static Vec3 viewVector(float xRot, float yRot) {
        double p = Math.toRadians(xRot), y = Math.toRadians(yRot);
        return new Vec3(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    public Vec3 m_20154_() {
        return viewVector(xRot, yRot);
    }

    public Vec3 m_20252_(float partial) {
        return viewVector(f_19860_ + (xRot - f_19860_) * partial, f_19859_ + (yRot - f_19859_) * partial);
    }

    public HitResult m_19907_(double distance, float partial, boolean fluids) {
        Vec3 eye = m_20299_(partial);
        Vec3 end = eye.m_82549_(m_20252_(partial).m_82490_(distance));
        // The fluids flag is ignored and fluids are never hit, while Minecraft clips against any
        // fluid when it is true.
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_());
    }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // size and box
    public float m_20206_() {
        return m_6095_().height;
    }

    public AABB m_20191_() {
        double w = m_6095_().width / 2.0;
        return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + m_20206_(), m_20189_() + w);
    }

    // motion: no collision engine, move adds the motion to the position
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_6478_(MoverType type, Vec3 motion) {
        m_146884_(position.m_82549_(motion));
        for (Entity passenger : passengers) m_7340_(passenger);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public boolean m_6047_() {
        return shiftKeyDown;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    // life
    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        m_20153_();
        stopRiding();
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void m_6123_(Player player) {
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    /**
     * Plays nothing in this stub, while Minecraft plays the sound at the entity unless it is
     * silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    /**
     * The int is taken as a stack size here, and the item drops at the feet with no pickup delay.
     * In Minecraft the int is a height offset, one item spawns with the default pickup delay, and
     * an empty stack or the client side gives null.
     */
    public ItemEntity m_20000_(ItemLike item, int count) {
        ItemEntity drop = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), new ItemStack(item, count));
        level.m_7967_(drop);
        return drop;
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    // riding
    public boolean m_20329_(Entity vehicle) {
        if (vehicle == this || vehicle == this.vehicle || !vehicle.m_7310_(this)) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.m_7340_(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void m_20153_() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.stopRiding();
    }

    protected boolean m_7310_(Entity passenger) {
        return passengers.isEmpty();
    }

    public void m_7340_(Entity passenger) {
        // Puts the rider at the top of the vehicle's height. Minecraft adds the vehicle's
        // passenger offset, three quarters of its height by default, to the rider's own offset.
        passenger.m_6034_(m_20185_(), m_20186_() + m_20206_(), m_20189_());
    }

    public List<Entity> m_20197_() {
        return passengers;
    }

    public Entity m_20202_() {
        return vehicle;
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    // dimensions
    public boolean m_6072_() {
        return true;
    }

    public Entity m_5489_(ServerLevel destination) {
        // Keeps this same entity and its coordinates, while Minecraft places a new copy in the
        // destination and removes this one.
        moveToLevel(destination, m_20185_(), m_20186_(), m_20189_());
        return this;
    }

    // host: leaves the current level's list (it drops entities of other levels) and joins the other
    public void moveToLevel(Level destination, double x, double y, double z) {
        m_20153_();
        stopRiding();
        if (level instanceof ServerLevel from) from.removeEntity(this);
        level = destination;
        m_6034_(x, y, z);
        destination.m_7967_(this);
    }

    // NBT
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    protected void m_7380_(CompoundTag tag) {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Writes position, motion and rotation as separately named values and the custom name as
        // plain text. Minecraft writes Pos, Motion and Rotation lists and stores the name as JSON.
        tag.m_128347_("X", m_20185_());
        tag.m_128347_("Y", m_20186_());
        tag.m_128347_("Z", m_20189_());
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        yRot = tag.m_128457_("Yaw");
        xRot = tag.m_128457_("Pitch");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + m_7755_().getString() + " id=" + id + " at " + position + "]";
    }
}
