/*
 * Drives a rideable cart from its one player rider. While the level's f_46443_ flag is false, each
 * update reads the rider's forward and strafe input, moves two synced speeds toward limits set by
 * the gear (1 to 3), charges redstone in gears 2 and 3, and turns the speeds into a motion vector
 * along the rider's yaw; with no rider the speeds decay instead. handleGravity then adds a
 * downward pull, and move(), which runs on both sides, adds a climbing step and moves the cart.
 * Gear and both speeds live in synced entity data and are saved.
 */
package com.example.chaoswitchsorigingrimoire.entity;

import com.example.chaoswitchsorigingrimoire.ModEntities;
import com.example.chaoswitchsorigingrimoire.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ModdedMinecart extends Entity {

    // 同步数据
    private static final EntityDataAccessor<Integer> GEAR = SynchedEntityData.m_135353_(ModdedMinecart.class, EntityDataSerializers.f_135028_);
    /**
     * Signed speed along the facing; a negative value means reversing, down to SPEED_BACKWARD_MAX.
     */
    private static final EntityDataAccessor<Float> MAIN_SPEED = SynchedEntityData.m_135353_(ModdedMinecart.class, EntityDataSerializers.f_135029_);
    /**
     * Speed along the right vector, kept within plus or minus LATERAL_MAX while a rider steers.
     */
    private static final EntityDataAccessor<Float> LATERAL_SPEED = SynchedEntityData.m_135353_(ModdedMinecart.class, EntityDataSerializers.f_135029_);

    // 常量
    private static final float SPEED_GEAR1 = 0.4f;
    /**
     * Per-update caps for each gear; getCurrentGearMaxSpeed picks one of these from the GEAR
     * value.
     */
    private static final float SPEED_GEAR2 = 0.8f;
    private static final float SPEED_GEAR3 = 3.2f;
    /**
     * Reversing is capped at 0.2 whatever the gear.
     */
    private static final float SPEED_BACKWARD_MAX = -0.2f;
    /**
     * At 0.04 per update, gear 1's cap of 0.4 is reached from rest after 10 updates of forward
     * input.
     */
    private static final float ACCELERATION = 0.04f;
    private static final float BRAKE_DECEL = 0.08f;
    private static final float FRICTION = 0.04f;
    /**
     * Full strafe input (1.0) adds 0.02 per update, so the 0.25 cap is reached on the 13th update.
     */
    private static final float LATERAL_ACC = 0.02f;
    private static final float LATERAL_FRICTION = 0.01f;
    private static final float LATERAL_MAX = 0.25f;

    // 状态
    private boolean isForcedDecelerating = false;
    /**
     * Reset only when a charge is made, so a count left from an earlier stretch of movement
     * carries over into the next one.
     */
    private int fuelConsumeTimer = 0;

    public ModdedMinecart(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19850_ = true;
    }

    public ModdedMinecart(Level level, double x, double y, double z) {
        this(ModEntities.MODDED_MINECART.get(), level);
        this.m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
        // A new cart starts idle in gear 1.
        this.f_19804_.m_135372_(GEAR, 1);
        this.f_19804_.m_135372_(MAIN_SPEED, 0f);
        this.f_19804_.m_135372_(LATERAL_SPEED, 0f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The rider logic, the no-rider decay and gravity run only while f_46443_ is false; move()
        // below runs either way.
        if (!this.m_9236_().f_46443_) {
            Player player = getControllingPlayer();

            if (player != null) {
                float forward = player.f_20902_;
                float strafe = player.f_20900_;

                // Order matters: the forced slowdown acts before handleMainSpeed applies input,
                // and applyMovement then reads the speeds just set.
                handleForcedDeceleration();
                handleMainSpeed(forward, getCurrentGearMaxSpeed());
                handleLateralSpeed(strafe);
                handleRedstoneConsumption(player);
                applyMovement();

                this.f_19804_.m_135381_(MAIN_SPEED, getMainSpeed());
                this.f_19804_.m_135381_(LATERAL_SPEED, getLateralSpeed());
            } else {
                float mainSpeed = getMainSpeed();
                // Without a rider each speed shrinks by 5% per update and snaps to 0 once below
                // 0.01; from 0.8 that takes about 86 updates.
                if (Math.abs(mainSpeed) > 0.01f) {
                    mainSpeed *= 0.95f;
                    if (Math.abs(mainSpeed) < 0.01f) mainSpeed = 0;
                    setMainSpeed(mainSpeed);
                }
                float latSpeed = getLateralSpeed();
                if (Math.abs(latSpeed) > 0.01f) {
                    latSpeed *= 0.95f;
                    if (Math.abs(latSpeed) < 0.01f) latSpeed = 0;
                    setLateralSpeed(latSpeed);
                }
                // Without a rider the motion follows the decaying speeds along the cart's last heading.
                applyMovement();
            }

            // Comes after applyMovement, which sets the motion afresh with a y of 0 (or -0.08 on a
            // boosted slope), so this pull does not build up into a faster fall across updates.
            handleGravity();
        }

        move();
    }

    /**
     * Looks 0.8 blocks ahead in the horizontal direction of motion; if that block's collision top
     * is at most half a block high and above the cart, 0.1 upward is added so slabs and similar
     * blocks can be climbed.
     */
    public void move() {
        Vec3 movement = this.m_20184_();
        if (movement.m_165924_() > 0) {
            Vec3 normalized = movement.m_82541_();
            // Probe point 0.8 ahead on x and z at the cart's own y; heading +Z from z=10.5 it
            // checks z=11.3, the block at z 11.
            BlockPos forwardPos = BlockPos.m_274561_(
                    this.m_20185_() + normalized.f_82479_ * 0.8,
                    this.m_20186_(),
                    this.m_20189_() + normalized.f_82481_ * 0.8
            );
            BlockState forwardState = this.m_9236_().m_8055_(forwardPos);
            if (!forwardState.m_60795_()) {
                VoxelShape shape = forwardState.m_60812_(this.m_9236_(), forwardPos);
                // A full block (top 1.0) gets no lift, nor does a block without collision (an empty
                // shape), so the cart only climbs low shapes, and only while their top is above it.
                if (!shape.m_83281_() && shape.m_83297_(Direction.Axis.Y) <= 0.5
                        && forwardPos.m_123342_() + shape.m_83297_(Direction.Axis.Y) > this.m_20186_()) {
                    this.m_20256_(this.m_20184_().m_82520_(0, 0.1, 0));
                }
            }
        }
        super.m_6478_(MoverType.SELF, this.m_20184_());
    }

    private boolean isOnGround() {
        // At y=64.0 on a full block, the probe 63.99 lies in block 63, and 63.99 - 63 = 0.99 is
        // below the top 1.0, so the cart is grounded.
        BlockPos below = BlockPos.m_274561_(this.m_20185_(), this.m_20186_() - 0.01, this.m_20189_());
        BlockState stateBelow = this.m_9236_().m_8055_(below);
        // Counts as grounded if the point 0.01 under the cart is in a block's collision shape: the
        // cart stands within 0.01 of its top, or has already sunk into it. Grass, flowers and other
        // blocks without collision hold nothing up.
        return this.m_20186_() - 0.01 - below.m_123342_() < stateBelow.m_60812_(this.m_9236_(), below).m_83297_(Direction.Axis.Y);
    }

    /**
     * Only the sign of forward is used, not its size. Forward input accelerates up to the gear
     * cap, backward input brakes by 0.08 per update and then reverses down to -0.2, and no input
     * pulls the speed 0.04 toward 0 without crossing it.
     */
    private void handleMainSpeed(float forward, float maxSpeed) {
        float speed = getMainSpeed();
        if (forward > 0) {
            speed += ACCELERATION;
            // If the speed is already above the cap, as right after a downshift, forward input
            // snaps it straight to the cap: 0.8 + 0.04 in gear 1 becomes 0.4.
            if (speed > maxSpeed) speed = maxSpeed;
        } else if (forward < 0) {
            speed -= BRAKE_DECEL;
            if (speed < SPEED_BACKWARD_MAX) speed = SPEED_BACKWARD_MAX;
        } else {
            if (speed > 0) {
                speed -= FRICTION;
                if (speed < 0) speed = 0;
            } else if (speed < 0) {
                speed += FRICTION;
                if (speed > 0) speed = 0;
            }
        }
        setMainSpeed(speed);
    }

    /**
     * Unlike the main speed, the strafe value scales the gain, and the cap is the same in every
     * gear.
     */
    private void handleLateralSpeed(float strafe) {
        float lat = getLateralSpeed();
        if (strafe != 0) {
            lat += strafe * LATERAL_ACC;
            if (lat > LATERAL_MAX) lat = LATERAL_MAX;
            if (lat < -LATERAL_MAX) lat = -LATERAL_MAX;
        } else {
            if (lat > 0) {
                lat -= LATERAL_FRICTION;
                if (lat < 0) lat = 0;
            } else if (lat < 0) {
                lat += LATERAL_FRICTION;
                if (lat > 0) lat = 0;
            }
        }
        setLateralSpeed(lat);
    }

    private void applyMovement() {
        Player player = getControllingPlayer();
        if (player != null) this.m_146922_(player.m_146908_());

        float yaw = this.m_146908_();
        // A yaw of 0 points to +Z and 90 degrees to -X, matching the rider's facing; the right
        // vector is forward rotated 90 degrees.
        Vec3 forward = new Vec3(-Math.sin(Math.toRadians(yaw)), 0, Math.cos(Math.toRadians(yaw)));
        Vec3 right = new Vec3(Math.cos(Math.toRadians(yaw)), 0, Math.sin(Math.toRadians(yaw)));

        // With yaw 0, main speed 0.4 and lateral 0.1 this gives (0.1, 0, 0.4) before the slope
        // boost.
        Vec3 finalMovement = forward.m_82490_(getMainSpeed()).m_82549_(right.m_82490_(getLateralSpeed()));
        finalMovement = applyGravityBoost(finalMovement);
        // Replaces the motion whole, so no earlier x, y or z carries into this update.
        this.m_20256_(finalMovement);
    }

    /**
     * 仅在真正移动时消耗红石
     */
    private void handleRedstoneConsumption(Player player) {
        int gear = getGear();
        if (gear == 1) return; // 1档永不消耗

        // Either direction counts, so reversing also burns fuel.
        float speed = Math.abs(getMainSpeed());

        // 如果速度极低（基本静止），不消耗资源
        if (speed < 0.005f) {
            return;
        }

        fuelConsumeTimer++;
        // Moving steadily, gear 2 costs 1 redstone and gear 3 costs 2 every 20 updates.
        if (fuelConsumeTimer >= 20) {
            fuelConsumeTimer = 0;
            int cost = (gear == 2) ? 1 : 2;

            // A failed charge takes nothing; the gear drops to 1 and the forced slowdown brings
            // the speed down to gear 1's cap.
            if (!consumeRedstone(player, cost)) {
                setGear(1);
                isForcedDecelerating = true;
                if (player != null) {
                    player.m_5661_(Component.m_237113_("§c红石不足，已降至1档"), true);
                }
            }
        }
    }

    /**
     * Uses the first single stack holding at least the amount, checking main hand, then off hand;
     * otherwise takes it across the inventory's stacks, as the HUD counts it.
     */
    private boolean consumeRedstone(Player player, int amount) {
        // 检查主手
        ItemStack mainHand = player.m_21205_();
        // With a cost of 2, 1 in the main hand and 5 in the off hand, the off hand pays both.
        if (mainHand.m_150930_(Items.f_42451_) && mainHand.m_41613_() >= amount) {
            mainHand.m_41774_(amount);
            return true;
        }
        // 检查副手
        ItemStack offHand = player.m_21206_();
        if (offHand.m_150930_(Items.f_42451_) && offHand.m_41613_() >= amount) {
            offHand.m_41774_(amount);
            return true;
        }
        // 检查背包
        if (player.m_150109_().m_18947_(Items.f_42451_) < amount) return false;
        for (int i = 0; amount > 0; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42451_)) {
                int taken = Math.min(amount, stack.m_41613_());
                stack.m_41774_(taken);
                amount -= taken;
            }
        }
        return true;
    }

    /**
     * While the flag is set, lowers the speed by 0.08 per update down to the gear cap, so 0.8
     * falls toward gear 1's 0.4 in steps of 0.08. The flag clears on the first update that finds
     * the speed at or below the cap. Only the upper side is checked, so a reverse speed is left
     * alone.
     */
    private void handleForcedDeceleration() {
        if (!isForcedDecelerating) return;

        float currentSpeed = getMainSpeed();
        float targetSpeed = getCurrentGearMaxSpeed();

        if (currentSpeed > targetSpeed) {
            currentSpeed -= BRAKE_DECEL;
            if (currentSpeed < targetSpeed) {
                currentSpeed = targetSpeed;
            }
            setMainSpeed(currentSpeed);
        } else {
            isForcedDecelerating = false;
        }
    }

    /**
     * On the ground and moving, probes 1.5 ahead and 0.5 down. If that spot is m_60795_ and lies
     * below the cart's block, speed grows by 0.02 per update up to 110% of the gear cap, 0.88 in
     * gear 2.
     */
    private Vec3 applyGravityBoost(Vec3 movement) {
        if (isOnGround() && movement.m_165924_() > 0.01) {
            Vec3 direction = movement.m_82541_();
            BlockPos frontPos = BlockPos.m_274561_(
                    this.m_20185_() + direction.f_82479_ * 1.5,
                    this.m_20186_() - 0.5,
                    this.m_20189_() + direction.f_82481_ * 1.5
            );
            BlockPos currentPos = this.m_20183_();

            // The y test holds only in the lower half of a block: at y=64.0 the probe is in block
            // 63, below 64, but at y=64.7 it is in block 64, equal to the cart's.
            if (this.m_9236_().m_8055_(frontPos).m_60795_() && frontPos.m_123342_() < currentPos.m_123342_()) {
                float maxSpeed = getCurrentGearMaxSpeed();
                float maxBoostSpeed = maxSpeed + maxSpeed * 0.1f;
                float currentSpeed = getMainSpeed();

                if (currentSpeed < maxBoostSpeed) {
                    // The raised speed is stored, so it stays after the slope until friction, or
                    // the cap in handleMainSpeed under forward input, lowers it.
                    setMainSpeed(currentSpeed + 0.02f);
                    // Rebuilds the motion from the horizontal direction only, with the new speed's
                    // size (the direction already points the way the cart moves, in reverse too)
                    // and a 0.08 downward pull.
                    movement = new Vec3(direction.f_82479_, 0, direction.f_82481_).m_82490_(Math.abs(getMainSpeed()));
                    movement = movement.m_82520_(0, -0.08, 0);
                }
            }
        }
        return movement;
    }

    private void handleGravity() {
        // At y=64.05 the drop is min(0.08, 64.05 - 64) = 0.05; at y=64.0 ceil(63.0) is 63, so the
        // full 0.08 applies when nothing is beneath.
        if (!isOnGround()) {
            // 0.08 per tick, but never past the next whole Y below, so the cart lands on a block's
            // top.
            this.m_20256_(this.m_20184_().m_82520_(0, -Math.min(0.08, this.m_20186_() - Math.ceil(this.m_20186_() - 1)), 0));
        }
    }

    private float getCurrentGearMaxSpeed() {
        int gear = getGear();
        // Any gear other than 2 or 3 falls back to gear 1's cap.
        return switch (gear) {
            case 2 -> SPEED_GEAR2;
            case 3 -> SPEED_GEAR3;
            default -> SPEED_GEAR1;
        };
    }

    /**
     * 带检测的换档逻辑：必须检查手持红石
     */
    public void shiftGear(Player player) {
        // Cycles 1, 2, 3 and back to 1. Going up needs redstone in either hand, any amount, though
        // none is spent here; wrapping from 3 to 1 needs none.
        int currentGear = getGear();
        int nextGear = currentGear + 1;
        if (nextGear > 3) nextGear = 1;

        // 升档检查
        if (nextGear > currentGear) {
            boolean hasRedstone = hasRedstoneInHands(player);
            if (!hasRedstone && nextGear > 1) {
                if (player != null) {
                    player.m_5661_(Component.m_237113_("§c需要手持红石粉才能升档！"), true);
                }
                return; // 取消升档
            }
        }

        setGear(nextGear);

        // After a wrap from 3 to 1 the speed may exceed the new cap, so the gradual forced
        // slowdown starts instead of cutting the speed at once.
        float maxSpeed = getCurrentGearMaxSpeed();
        if (Math.abs(getMainSpeed()) > maxSpeed) {
            isForcedDecelerating = true;
        }
        if (player != null) {
            player.m_5661_(Component.m_237113_("§a切换至 " + nextGear + " 档"), true);
        }
    }

    private boolean hasRedstoneInHands(Player player) {
        if (player == null) return false;
        return player.m_21205_().m_150930_(Items.f_42451_) ||
                player.m_21206_().m_150930_(Items.f_42451_);
    }

    @Nullable
    public Player getControllingPlayer() {
        // Only one passenger is accepted (see m_7310_), so the first is the rider; a non-player
        // passenger yields null and the cart then coasts as if empty.
        if (this.m_20197_().isEmpty()) return null;
        Entity controller = this.m_20197_().get(0);
        return controller instanceof Player ? (Player) controller : null;
    }

    @Override
    public boolean m_5829_() {
        return !this.m_213877_();
    }

    @Override
    public boolean m_6087_() {
        return !this.m_213877_();
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (this.m_20280_(player) > 4.0) {
            return InteractionResult.PASS;
        }
        // 潜行时不上车
        if (player.m_6144_()) {
            return InteractionResult.PASS;
        }

        // Riding starts only while f_46443_ is false, giving CONSUME when m_20329_ succeeds and
        // PASS otherwise; the other side reports SUCCESS.
        if (!this.m_9236_().f_46443_) {
            return player.m_20329_(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected boolean m_7310_(Entity entity) {
        // Holds at most one passenger.
        return this.m_20197_().size() < 1;
    }

    @Override
    public void m_7340_(Entity entity) {
        if (entity instanceof LivingEntity) {
            // A living passenger is placed at the cart's x and z, 0.5 above its y; others are left
            // where they are.
            entity.m_6034_(this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_());
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_ || this.m_213877_()) {
            return super.m_6469_(source, amount);
        }
        // Any damage, whatever its amount or source, removes the cart as KILLED and reports true.
        this.m_142687_(Entity.RemovalReason.KILLED);
        return true;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        if (!this.m_9236_().f_46443_) {
            // Passengers are put off first; only a KILLED removal drops one cart item, and other
            // reasons drop nothing.
            this.m_20153_();
            if (reason == Entity.RemovalReason.KILLED) {
                this.m_20000_(ModItems.MODDED_MINECART_ITEM.get(), 1);
            }
        }
        super.m_142687_(reason);
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
        // Missing keys read as 0; the lowest gear is 1.
        setGear(Math.max(1, nbt.m_128451_("Gear")));
        setMainSpeed(nbt.m_128457_("MainSpeed"));
        setLateralSpeed(nbt.m_128457_("LateralSpeed"));
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        // isForcedDecelerating and fuelConsumeTimer are not written, so after a reload both start
        // from their defaults.
        nbt.m_128405_("Gear", getGear());
        nbt.m_128350_("MainSpeed", getMainSpeed());
        nbt.m_128350_("LateralSpeed", getLateralSpeed());
    }

    public int getGear() {
        return this.f_19804_.m_135370_(GEAR);
    }

    public void setGear(int gear) {
        this.f_19804_.m_135381_(GEAR, gear);
    }

    public float getMainSpeed() {
        return this.f_19804_.m_135370_(MAIN_SPEED);
    }

    public void setMainSpeed(float speed) {
        this.f_19804_.m_135381_(MAIN_SPEED, speed);
    }

    public float getLateralSpeed() {
        return this.f_19804_.m_135370_(LATERAL_SPEED);
    }

    public void setLateralSpeed(float speed) {
        this.f_19804_.m_135381_(LATERAL_SPEED, speed);
    }
}
