/*
 * Keeps floating swords circling a player and firing at what that player picks or at whoever
 * attacks them. Each server tick a sword moves to its spot on a radius-3 ring behind its owner,
 * chosen by its index. When its owner's SwordManager is in locked-point or counter mode, the sword
 * runs ray tests, deals 40 damage, may break a block and records a beam that LaserSyncPacket sends
 * to tracking clients. SwordManager is a static per-player registry of sword list, mode and
 * counter assignments that swords poll every tick, and a sword outside that list removes itself.
 * On the client, SyncPacket fills in owner, index and material, and Renderer draws the sword and a
 * fading four-sided beam only for the owning player.
 */
package com.example.chaoswitchsorigingrimoire.swordsystem;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * 浮空剑实体：主动锁定攻击与反击系统。
 */
public class FloatingSwordEntity extends Entity {

    private static final String LOG_PREFIX = "[FloatingSword] ";
    /**
     * Set by init, save data or SyncPacket; while null, tickServer finds no owner and removes the
     * sword, and the renderer can only match the owner by name.
     */
    private UUID ownerUUID;
    /**
     * Ticks left before the next shot; counted down once per server tick, set to ATTACK_INTERVAL
     * after each attack and to zero by setUnifiedTarget.
     */
    private int attackCooldown = 0;
    /**
     * At 20 ticks between shots a sword fires at most once per 20 server ticks, unless a new
     * target point zeroes the wait.
     */
    private static final int ATTACK_INTERVAL = 20;
    /**
     * Ring slot: each step is 60 degrees, so indexes 0 to 5 go once around the circle and index 6
     * lands on index 0's spot.
     */
    public int swordIndex;
    /**
     * Picks the item model and beam color in Renderer; stays IRON until init, save data or
     * SyncPacket sets it.
     */
    private SwordChestplateItem.MaterialType materialType = SwordChestplateItem.MaterialType.IRON;

    // 当前锁定的目标（反击模式使用）
    private LivingEntity lockedTarget = null;
    // 主动锁定模式下的统一目标点
    private Vec3 unifiedTargetPoint = null;

    // 攻击时的激光特效数据（服务端记录，客户端渲染）
    private boolean hasLaser = false;
    /**
     * Server-only countdown; the client keeps its own in clientLaserTicks, started from the
     * packet's duration.
     */
    private int laserTicks = 0;
    /**
     * Also the divisor of the beam fade in renderLaser, so a fresh beam is fully opaque and loses
     * 1/30 of its alpha per client tick.
     */
    private static final int LASER_DURATION = 30; // 激光持续ticks
    /**
     * Endpoints are world coordinates; Renderer subtracts the entity's position before drawing
     * them.
     */
    private Vec3 laserStart = Vec3.f_82478_;
    private Vec3 laserEnd = Vec3.f_82478_;
    // 客户端插值用
    @OnlyIn(Dist.CLIENT)
    private Vec3 lastLaserStart;
    /**
     * The previous endpoints stay null until the first laser packet, and while null the
     * interpolation getters return the current endpoints unchanged.
     */
    @OnlyIn(Dist.CLIENT)
    private Vec3 lastLaserEnd;
    /**
     * Counted down in tickClient; hasLaser() reports a beam only while this is above zero.
     */
    @OnlyIn(Dist.CLIENT)
    public int clientLaserTicks; // 客户端激光计时

    // 客户端渲染用数据
    @OnlyIn(Dist.CLIENT)
    private String ownerName;

    /**
     * Runs on both sides; owner, index and material keep their defaults until init on the server,
     * or save data or SyncPacket, sets them.
     */
    public FloatingSwordEntity(EntityType<?> type, Level level) {
        super(type, level);
        ChaosWitchsOriginGrimoire.LOGGER.info("{}实体创建，世界: {}", LOG_PREFIX, level.f_46443_ ? "客户端" : "服务端");
    }

    /**
     * Must run on the server before the sword's first tick: without an owner UUID tickServer
     * removes the entity at once. Position and facing are taken from the owner right away, so the
     * sword starts on its ring slot.
     */
    public void init(Player owner, int swordIndex, SwordChestplateItem.MaterialType materialType) {
        this.ownerUUID = owner.m_20148_();
        this.swordIndex = swordIndex;
        this.materialType = materialType;
        updatePosition(owner);
        this.m_146922_(owner.m_146908_());
        this.m_146926_(owner.m_146909_());
        ChaosWitchsOriginGrimoire.LOGGER.info("{}初始化完成 - 主人: {}, 剑索引: {}, 材质: {}, 位置: {}, 朝向: {}/{}",
                LOG_PREFIX, owner.m_7755_().getString(), swordIndex, materialType.name(),
                this.m_20182_(), this.m_146908_(), this.m_146909_());
    }

    /**
     * Places the sword on a vertical circle of radius 3 centered half a block behind the owner's
     * position, spanned by the horizontal sideways axis and world up. Index 0 sits 3 blocks to the
     * side at center height; index 1 (60 degrees) is 1.5 to the side and about 2.6 up; index 3 is
     * 3 blocks to the other side; indexes 4 and 5 sit about 2.6 below center.
     */
    private void updatePosition(Player owner) {
        Vec3 look = owner.m_20154_();
        Vec3 forward = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
        // Looking straight up or down leaves almost no horizontal part, so a fixed +Z direction
        // keeps the ring from collapsing to a point.
        if (forward.m_82556_() < 0.01) forward = new Vec3(0, 0, 1);
        // Crossing forward with world up gives the sideways axis: forward (0,0,1) gives (-1,0,0).
        Vec3 right = forward.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        Vec3 up = new Vec3(0, 1, 0);
        Vec3 center = owner.m_20182_().m_82549_(forward.m_82490_(-0.5));
        double angle = Math.toRadians(swordIndex * 60);
        Vec3 offset = right.m_82490_(Math.cos(angle) * 3).m_82549_(up.m_82490_(Math.sin(angle) * 3));
        this.m_146884_(center.m_82549_(offset));
    }

    /**
     * Runs every tick on both sides and splits on the level's client flag; all targeting, damage
     * and removal happen in tickServer.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            tickClient();
        } else {
            tickServer();
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void tickClient() {
        // 客户端tick：更新激光计时. The owner comes only from the SyncPacket; a sword whose owner is
        // unknown is not taken to be the local player's.
        // 客户端激光计时更新
        if (clientLaserTicks > 0) {
            clientLaserTicks--;
            if (clientLaserTicks <= 0) {
                hasLaser = false;
                ChaosWitchsOriginGrimoire.LOGGER.info("{}客户端激光计时结束，hasLaser=false", LOG_PREFIX);
            }
        }

        // 更新客户端激光插值数据
        if (hasLaser) {
            // Copying the endpoints every tick means the blend from old to new endpoints lasts
            // only until the first client tick after a packet; after that both pairs match.
            lastLaserStart = laserStart;
            lastLaserEnd = laserEnd;
        }
    }

    /**
     * Order matters: the cooldown drops first, then the sword is removed if its owner is not
     * found, is dead or no longer lists it, and only then does it move, attack and count down its
     * laser. getOwner looks the UUID up in this sword's level, so an owner in another level also
     * removes the sword.
     */
    private void tickServer() {
        if (attackCooldown > 0) attackCooldown--;
        Player owner = getOwner();
        if (owner == null || !owner.m_6084_()) {
            if (owner == null) {
                ChaosWitchsOriginGrimoire.LOGGER.warn("{}主人为空，移除实体", LOG_PREFIX);
            } else {
                ChaosWitchsOriginGrimoire.LOGGER.warn("{}主人已死亡，移除实体", LOG_PREFIX);
            }
            this.m_146870_();
            return;
        }
        // A sword not in its owner's set (one read back from a save) removes itself.
        if (!SwordManager.get(owner).swords.contains(this)) {
            this.m_146870_();
            return;
        }
        // Owner-driven position and facing; the renderer draws the sword from the local player's
        // own position and uses this one only as the drawing origin.
        updatePosition(owner);
        this.m_146922_(owner.m_146908_());
        this.m_146926_(owner.m_146909_());

        // 检查攻击目标与执行攻击
        if (shouldAttack(owner) && attackCooldown <= 0) {
            ChaosWitchsOriginGrimoire.LOGGER.info("{}执行攻击 - 剑索引: {}, 冷却: {}", LOG_PREFIX, swordIndex, attackCooldown);
            performAttack(owner);
            attackCooldown = ATTACK_INTERVAL;
        }

        // 服务端激光计时更新
        if (laserTicks > 0) {
            laserTicks--;
            if (laserTicks <= 0) {
                hasLaser = false;
                ChaosWitchsOriginGrimoire.LOGGER.info("{}服务端激光计时结束，hasLaser=false", LOG_PREFIX);
            }
        }
    }

    /**
     * ACTIVE_LOCK fires while a target point is pending; COUNTER fires while this sword's assigned
     * target is alive; IDLE never fires. In counter mode lockedTarget is overwritten on each call,
     * so a sword follows changes to the manager's assignments at once, and a sword with no
     * assignment gets null and holds fire.
     */
    private boolean shouldAttack(Player owner) {
        if (attackCooldown > 0) return false;
        SwordManager.AttackMode mode = SwordManager.getMode(owner);
        if (mode == SwordManager.AttackMode.ACTIVE_LOCK) {
            boolean should = unifiedTargetPoint != null;
            if (should) {
                ChaosWitchsOriginGrimoire.LOGGER.info("{}主动攻击模式 - 剑索引: {}, 目标点: {}", LOG_PREFIX, swordIndex, unifiedTargetPoint);
            }
            return should;
        } else if (mode == SwordManager.AttackMode.COUNTER) {
            lockedTarget = SwordManager.getAssignedTarget(owner, this);
            boolean should = lockedTarget != null && lockedTarget.m_6084_();
            if (should) {
                ChaosWitchsOriginGrimoire.LOGGER.info("{}反击模式 - 剑索引: {}, 目标: {}", LOG_PREFIX, swordIndex, lockedTarget.m_7755_().getString());
            }
            return should;
        }
        return false;
    }

    /**
     * In locked mode an entity on the path from the sword to the point takes priority over a
     * block: a living one takes 40 damage and gets a beam, a non-living one gets neither, and the
     * point is cleared in every case, so each sword fires once per point. In counter mode damage
     * lands only when the nearest entity on the path is the assigned target; anything in between
     * stops the shot but leaves the assignment in place.
     */
    private void performAttack(Player owner) {
        ChaosWitchsOriginGrimoire.LOGGER.info("{}========== 开始执行攻击 ==========", LOG_PREFIX);
        SwordManager.AttackMode mode = SwordManager.getMode(owner);
        ChaosWitchsOriginGrimoire.LOGGER.info("{}当前攻击模式: {}", LOG_PREFIX, mode);

        if (mode == SwordManager.AttackMode.ACTIVE_LOCK && unifiedTargetPoint != null) {
            Vec3 start = this.m_20182_();
            Vec3 end = unifiedTargetPoint;
            // 射线检测实体（最近实体）
            EntityHitResult entityHit = rayTraceEntity(start, end, owner);
            // 射线检测方块 (from the owner's eyes, as the aim point was found, not from the sword)
            BlockHitResult blockHit = rayTraceBlock(owner.m_146892_(), end);
            if (entityHit != null) {
                Entity target = entityHit.m_82443_();
                if (target instanceof LivingEntity livingTarget) {
                    DamageSource damageSource = owner.m_269291_().m_269333_(owner);
                    // addDamage always adds 40 whether or not the hit was applied, while addKill
                    // runs only when the hit was applied and left the target dead.
                    boolean hurt = livingTarget.m_6469_(damageSource, 40.0f);
                    if (owner instanceof ServerPlayer serverOwner) {
                        ModEvents.addDamage(serverOwner, 40);
                        if (hurt && !livingTarget.m_6084_()) {
                            ModEvents.addKill(serverOwner, livingTarget);
                        }
                    }
                    // The beam ends at the hit result's location, not at the aimed point.
                    triggerLaser(start, entityHit.m_82450_());
                }
            } else if (blockHit != null) {
                triggerLaser(start, blockHit.m_82450_());
                destroyBlock(blockHit.m_82425_(), owner);
            } else {
                triggerLaser(start, end);
            }
            unifiedTargetPoint = null; // 一次性目标
        } else if (mode == SwordManager.AttackMode.COUNTER) {
            if (lockedTarget == null || !lockedTarget.m_6084_()) return;
            Vec3 start = this.m_20182_();
            // Aims at mid-height: a target 1.8 tall standing at y=64 gives an end point at y=64.9.
            Vec3 end = lockedTarget.m_20182_().m_82520_(0, lockedTarget.m_20206_() / 2, 0);
            EntityHitResult entityHit = rayTraceEntity(start, end, owner);
            if (entityHit != null && entityHit.m_82443_() == lockedTarget) {
                DamageSource damageSource = owner.m_269291_().m_269333_(owner);
                boolean hurt = lockedTarget.m_6469_(damageSource, 40.0f);
                if (owner instanceof ServerPlayer serverOwner) {
                    ModEvents.addDamage(serverOwner, 40);
                    if (hurt && !lockedTarget.m_6084_()) {
                        ModEvents.addKill(serverOwner, lockedTarget);
                    }
                }
                triggerLaser(start, entityHit.m_82450_());
            }
        }
        // tickServer sets the same value after this call; either way the next shot waits
        // ATTACK_INTERVAL ticks, even when a counter shot was blocked.
        attackCooldown = ATTACK_INTERVAL;
        ChaosWitchsOriginGrimoire.LOGGER.info("{}========== 攻击执行完成 ==========", LOG_PREFIX);
    }

    /**
     * SwordManager.unifiedAttack calls this for every registered sword; zeroing the cooldown lets
     * the next server tick fire at the new point even right after a shot.
     */
    public void setUnifiedTarget(Vec3 target) {
        this.unifiedTargetPoint = target;
        this.attackCooldown = 0; // 可以立即攻击新的目标点
        ChaosWitchsOriginGrimoire.LOGGER.info("{}设置统一目标点: {}, 重置冷却", LOG_PREFIX, target);
    }

    /**
     * Skips air. Any other block whose explosion resistance is below 1200 is destroyed with the
     * flag set to true: a block of resistance 6 breaks, one of 1200 or more stays.
     */
    private void destroyBlock(BlockPos pos, Player owner) {
        BlockState state = this.m_9236_().m_8055_(pos);
        if (state.m_60795_()) return;
        float resistance = state.m_60734_().getExplosionResistance(state, this.m_9236_(), pos, null);
        if (resistance < 1200.0f) {
            this.m_9236_().m_46961_(pos, true);
            ChaosWitchsOriginGrimoire.LOGGER.info("{}方块破坏成功: {}", LOG_PREFIX, pos);
        }
    }

    /**
     * Finds the entity whose bounding box the start-to-end segment enters nearest to start. The
     * query box spans both points and is grown by 1 block so entities near the path are gathered;
     * each is then clipped exactly against the segment and ranked by distance from start to its
     * entry point. The entry point is not kept: the result is built from the entity alone.
     */
    private EntityHitResult rayTraceEntity(Vec3 start, Vec3 end, Player owner) {
        AABB box = new AABB(start, end).m_82400_(1.0);
        List<Entity> entities = this.m_9236_().m_45933_(owner, box);
        Entity closest = null;
        double closestDist = Double.MAX_VALUE;
        for (Entity entity : entities) {
            // The sword sits at start, so it can fall inside the query box and is skipped here
            // like the owner.
            if (entity == owner || entity == this) continue;
            AABB entityBox = entity.m_20191_();
            Optional<Vec3> hit = entityBox.m_82371_(start, end);
            if (hit.isPresent()) {
                double dist = start.m_82557_(hit.get());
                if (dist < closestDist) {
                    closestDist = dist;
                    closest = entity;
                }
            }
        }
        return closest == null ? null : new EntityHitResult(closest);
    }

    /**
     * Stops at block collision shapes and passes through fluids; no entity is given to the
     * context.
     */
    private BlockHitResult rayTraceBlock(Vec3 start, Vec3 end) {
        return this.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
    }

    /**
     * Only the server records and broadcasts; on a client the call does nothing, since clients
     * learn of beams through LaserSyncPacket.
     */
    private void triggerLaser(Vec3 start, Vec3 end) {
        if (this.m_9236_() instanceof ServerLevel) {
            this.laserStart = start;
            this.laserEnd = end;
            this.hasLaser = true;
            this.laserTicks = LASER_DURATION;
            // 向所有跟踪玩家发送激光同步包
            LaserSyncPacket packet = new LaserSyncPacket(this.m_19879_(), start, end, LASER_DURATION);
            // Sent to every player tracking this sword, owner or not; non-owners still see no beam
            // because the renderer returns before drawing for them.
            ChaosWitchsOriginGrimoire.NETWORK.send(PacketDistributor.TRACKING_ENTITY.with(() -> this), packet);
        }
    }

    // 客户端接收激光同步数据
    @OnlyIn(Dist.CLIENT)
    public void receiveLaserSync(Vec3 start, Vec3 end, int duration) {
        // The old endpoints move into the last pair before the new ones are stored, so the first
        // frames after a packet blend from the old beam to the new one; on the first packet the
        // old pair is the fields' initial value.
        this.lastLaserStart = this.laserStart;
        this.lastLaserEnd = this.laserEnd;
        this.laserStart = start;
        this.laserEnd = end;
        this.hasLaser = true;
        this.clientLaserTicks = duration;
        ChaosWitchsOriginGrimoire.LOGGER.info("{}客户端收到激光同步 - 起点: {}, 终点: {}", LOG_PREFIX, start, end);
    }

    // 客户端接收同步数据
    @OnlyIn(Dist.CLIENT)
    public void receiveSyncData(CompoundTag data) {
        // Owner is applied only when present, keeping any UUID already known; index and material
        // are always overwritten, and a material name that matches no constant makes valueOf
        // throw.
        if (data.m_128403_("Owner")) {
            this.ownerUUID = data.m_128342_("Owner");
        }
        this.swordIndex = data.m_128451_("SwordIndex");
        this.materialType = SwordChestplateItem.MaterialType.valueOf(data.m_128461_("Material"));
        ChaosWitchsOriginGrimoire.LOGGER.info("{}客户端收到同步数据 - 剑索引: {}, 材质: {}, 主人: {}",
                LOG_PREFIX, swordIndex, materialType.name(), ownerUUID);
    }

    // 获取插值后的激光起点（用于渲染）
    @OnlyIn(Dist.CLIENT)
    public Vec3 getInterpolatedLaserStart(float partialTick) {
        // Blends from the previous endpoint to the current one: previous (0,0,0), current (10,0,0)
        // and partialTick 0.25 give (2.5,0,0).
        if (lastLaserStart == null) return laserStart;
        return lastLaserStart.m_165921_(laserStart, partialTick);
    }

    @OnlyIn(Dist.CLIENT)
    public Vec3 getInterpolatedLaserEnd(float partialTick) {
        if (lastLaserEnd == null) return laserEnd;
        return lastLaserEnd.m_165921_(laserEnd, partialTick);
    }

    /**
     * Flag and client timer must both agree; the packet sets the flag and tickClient clears it
     * when the timer runs out.
     */
    @OnlyIn(Dist.CLIENT)
    public boolean hasLaser() { return hasLaser && clientLaserTicks > 0; }

    /**
     * Resolves only on a server level and returns null on a client; a non-player entity with that
     * UUID also gives null.
     */
    private Player getOwner() {
        if (ownerUUID == null) return null;
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity e = serverLevel.m_8791_(ownerUUID);
            return e instanceof Player ? (Player) e : null;
        }
        return null;
    }

    public UUID getOwnerUUID() { return ownerUUID; }
    public SwordChestplateItem.MaterialType getMaterialType() { return materialType; }

    /**
     * No tracked data is registered; owner, index and material reach clients through SyncPacket
     * instead.
     */
    @Override
    protected void m_8097_() {}

    /**
     * Reads the keys written by m_7380_; nothing here adds the sword to a SwordManager list.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        this.swordIndex = tag.m_128451_("SwordIndex");
        this.materialType = SwordChestplateItem.MaterialType.valueOf(tag.m_128461_("Material"));
        ChaosWitchsOriginGrimoire.LOGGER.info("{}readAdditionalSaveData - 剑索引: {}, 材质: {}", LOG_PREFIX, swordIndex, materialType.name());
    }

    /**
     * Owner is written only when known; Material is stored by constant name and read back with
     * valueOf, so renaming a constant makes older saves fail to load.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128405_("SwordIndex", swordIndex);
        tag.m_128359_("Material", materialType.name());
        ChaosWitchsOriginGrimoire.LOGGER.info("{}addAdditionalSaveData - 剑索引: {}, 材质: {}", LOG_PREFIX, swordIndex, materialType.name());
    }

    /**
     * This add-entity packet carries none of the owner, index or material fields; clients get
     * those from SyncPacket.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    // SyncPacket 内部类
    public static class SyncPacket {
        /**
         * The tag carries the Owner, SwordIndex and Material keys read by receiveSyncData; encode
         * and decode must keep the id-then-tag order.
         */
        private final int entityId;
        private final CompoundTag data;

        public SyncPacket(int entityId, CompoundTag data) {
            this.entityId = entityId;
            this.data = data;
        }

        public static void encode(SyncPacket packet, FriendlyByteBuf buf) {
            buf.writeInt(packet.entityId);
            buf.m_130079_(packet.data);
        }

        public static SyncPacket decode(FriendlyByteBuf buf) {
            return new SyncPacket(buf.readInt(), buf.m_130260_());
        }

        public static void handle(SyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
            // The lookup is queued onto the client's main thread; a missing client level or an id
            // that is not a sword is ignored.
            ctx.get().enqueueWork(() -> {
                // 客户端处理
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91073_ != null) {
                    Entity entity = mc.f_91073_.m_6815_(packet.entityId);
                    if (entity instanceof FloatingSwordEntity sword) {
                        sword.receiveSyncData(packet.data);
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // LaserSyncPacket 内部类
    public static class LaserSyncPacket {
        /**
         * Wire layout: int id, start x/y/z and end x/y/z as doubles, then int duration; the buffer
         * constructor and encode must keep this order.
         */
        private final int entityId;
        private final Vec3 start;
        private final Vec3 end;
        private final int duration;

        public LaserSyncPacket(int entityId, Vec3 start, Vec3 end, int duration) {
            this.entityId = entityId;
            this.start = start;
            this.end = end;
            this.duration = duration;
        }

        public LaserSyncPacket(FriendlyByteBuf buf) {
            this.entityId = buf.readInt();
            double sx = buf.readDouble();
            double sy = buf.readDouble();
            double sz = buf.readDouble();
            double ex = buf.readDouble();
            double ey = buf.readDouble();
            double ez = buf.readDouble();
            this.duration = buf.readInt();
            this.start = new Vec3(sx, sy, sz);
            this.end = new Vec3(ex, ey, ez);
        }

        public static void encode(LaserSyncPacket packet, FriendlyByteBuf buf) {
            buf.writeInt(packet.entityId);
            buf.writeDouble(packet.start.f_82479_);
            buf.writeDouble(packet.start.f_82480_);
            buf.writeDouble(packet.start.f_82481_);
            buf.writeDouble(packet.end.f_82479_);
            buf.writeDouble(packet.end.f_82480_);
            buf.writeDouble(packet.end.f_82481_);
            buf.writeInt(packet.duration);
        }

        public static LaserSyncPacket decode(FriendlyByteBuf buf) {
            return new LaserSyncPacket(buf);
        }

        public static void handle(LaserSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // 客户端处理
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91073_ != null) {
                    Entity entity = mc.f_91073_.m_6815_(packet.entityId);
                    if (entity instanceof FloatingSwordEntity sword) {
                        sword.receiveLaserSync(packet.start, packet.end, packet.duration);
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ==================== 客户端渲染器 ====================
    @OnlyIn(Dist.CLIENT)
    public static class Renderer extends EntityRenderer<FloatingSwordEntity> {
        /**
         * Draws a sword only for the client whose player owns it, placed from that player's
         * blended position, plus a beam while the sword's laser is active.
         */
        private static final String RENDER_LOG_PREFIX = "[FloatingSwordRenderer] ";

        // 剑模型缓存
        private static final Map<SwordChestplateItem.MaterialType, ItemStack> SWORD_CACHE = new EnumMap<>(SwordChestplateItem.MaterialType.class);
        // 各材质对应的激光颜色
        private static final Map<SwordChestplateItem.MaterialType, float[]> LASER_COLORS = new EnumMap<>(SwordChestplateItem.MaterialType.class);
        // 默认颜色
        private static final float[] DEFAULT_COLOR = {1.0f, 1.0f, 1.0f};

        static {
            // A material without an item here makes m_7392_ return without drawing; one without a
            // color falls back to white DEFAULT_COLOR.
            SWORD_CACHE.put(SwordChestplateItem.MaterialType.GOLD, new ItemStack(Items.f_42430_));
            SWORD_CACHE.put(SwordChestplateItem.MaterialType.IRON, new ItemStack(Items.f_42383_));
            SWORD_CACHE.put(SwordChestplateItem.MaterialType.DIAMOND, new ItemStack(Items.f_42388_));
            SWORD_CACHE.put(SwordChestplateItem.MaterialType.NETHERITE, new ItemStack(Items.f_42393_));

            // 材质对应的激光颜色
            LASER_COLORS.put(SwordChestplateItem.MaterialType.GOLD, new float[]{1.0f, 0.84f, 0.0f});     // 金色
            LASER_COLORS.put(SwordChestplateItem.MaterialType.IRON, new float[]{0.75f, 0.75f, 0.75f});     // 银白色
            LASER_COLORS.put(SwordChestplateItem.MaterialType.DIAMOND, new float[]{0.0f, 1.0f, 1.0f});     // 青色
            LASER_COLORS.put(SwordChestplateItem.MaterialType.NETHERITE, new float[]{0.67f, 0.0f, 1.0f});  // 紫色
        }

        private final ItemRenderer itemRenderer;

        /**
         * Takes the client's shared item renderer rather than one from the context.
         */
        public Renderer(EntityRendererProvider.Context context) {
            super(context);
            this.itemRenderer = Minecraft.m_91087_().m_91291_();
            ChaosWitchsOriginGrimoire.LOGGER.info("{}渲染器实例创建", RENDER_LOG_PREFIX);
        }

        /**
         * Picks the item for the material, confirms the local player owns the sword, recomputes
         * the sword's spot from that player's blended position, draws the item relative to the
         * pose stack origin, then draws the beam if active. Each failed check returns early, so
         * non-owners see neither sword nor beam.
         */
        @Override
        public void m_7392_(FloatingSwordEntity entity, float yaw, float partialTick,
                           PoseStack poseStack, MultiBufferSource buffer, int light) {
            ItemStack sword = SWORD_CACHE.get(entity.materialType);
            if (sword == null) {
                return;
            }

            Player localPlayer = Minecraft.m_91087_().f_91074_;
            if (localPlayer == null) {
                return;
            }

            // 检查是否是主人 - 使用多种方式验证
            boolean isOwner = false;

            // 方式1: 通过 UUID 比较
            try {
                if (entity.ownerUUID != null) {
                    isOwner = localPlayer.m_20148_().equals(entity.ownerUUID);
                }
            } catch (Exception e) {
                ChaosWitchsOriginGrimoire.LOGGER.warn("{}UUID 比较失败: {}", RENDER_LOG_PREFIX, e.getMessage());
            }

            // 方式2: 通过主人名字比较（如果方式1失败）
            if (!isOwner && entity.ownerName != null) {
                // When the UUID check fails and a name is stored, a name match also counts and
                // writes the local player's UUID into the entity, so later frames pass the first
                // check.
                try {
                    String playerName = localPlayer.m_7755_().getString();
                    if (entity.ownerName.equals(playerName)) {
                        isOwner = true;
                        // 修复 ownerUUID
                        entity.ownerUUID = localPlayer.m_20148_();
                        ChaosWitchsOriginGrimoire.LOGGER.info("{}通过名字匹配设置 ownerUUID: {}", RENDER_LOG_PREFIX, entity.ownerUUID);
                    }
                } catch (Exception e) {
                    ChaosWitchsOriginGrimoire.LOGGER.warn("{}名字匹配失败: {}", RENDER_LOG_PREFIX, e.getMessage());
                }
            }

            // 调试日志（每100 tick一次）
            if (entity.f_19797_ % 100 == 0) {
                // Render runs per frame, so this may log several times during each tick whose
                // count is a multiple of 100.
                ChaosWitchsOriginGrimoire.LOGGER.info("{}渲染检查 - 剑索引: {}, 主人匹配: {}, ownerUUID: {}",
                        RENDER_LOG_PREFIX, entity.swordIndex, isOwner, entity.ownerUUID);
            }

            if (!isOwner) {
                return; // 不是主人，不渲染
            }

            // 按本地玩家的插值位置重新计算剑的位置
            Vec3 look = localPlayer.m_20154_();
            // Same ring formula as updatePosition, but from the local player's blended position
            // for this frame, so the sword stays with the player between ticks.
            Vec3 forward = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
            if (forward.m_82556_() < 0.01) forward = new Vec3(0, 0, 1);
            Vec3 right = forward.m_82537_(new Vec3(0, 1, 0)).m_82541_();
            Vec3 up = new Vec3(0, 1, 0);

            // Blends previous and current coordinates: previous x 10, current x 11 and partialTick
            // 0.5 give 10.5.
            double px = localPlayer.f_19854_ + (localPlayer.m_20185_() - localPlayer.f_19854_) * partialTick;
            double py = localPlayer.f_19855_ + (localPlayer.m_20186_() - localPlayer.f_19855_) * partialTick;
            double pz = localPlayer.f_19856_ + (localPlayer.m_20189_() - localPlayer.f_19856_) * partialTick;
            Vec3 playerPos = new Vec3(px, py, pz);
            Vec3 center = playerPos.m_82549_(forward.m_82490_(-0.5));

            double angle = Math.toRadians(entity.swordIndex * 60);
            Vec3 offset = right.m_82490_(Math.cos(angle) * 3).m_82549_(up.m_82490_(Math.sin(angle) * 3));
            Vec3 swordPos = center.m_82549_(offset);

            // 应用实体的插值旋转
            float entityYaw = entity.f_19859_ + (entity.m_146908_() - entity.f_19859_) * partialTick;
            // Previous and current rotation are blended linearly; the rotation itself is the
            // owner's, copied on the server.
            float entityPitch = entity.f_19860_ + (entity.m_146909_() - entity.f_19860_) * partialTick;

            // The pose stack already stands at the entity's interpolated position (relative to the
            // camera), so the sword is drawn at its offset from there.
            Vec3 entityPos = new Vec3(entity.f_19854_, entity.f_19855_, entity.f_19856_).m_165921_(entity.m_20182_(), partialTick);
            // Subtracting the entity's blended position cancels the pose stack's own offset, so
            // the item lands at swordPos in world terms.
            renderSwordModel(sword, swordPos.m_82546_(entityPos), entityYaw, entityPitch, poseStack, buffer);

            if (entity.hasLaser()) {
                if (entity.f_19797_ % 20 == 0) {
                    ChaosWitchsOriginGrimoire.LOGGER.info("{}渲染激光 - 剑索引: {}, 激光tick: {}",
                            RENDER_LOG_PREFIX, entity.swordIndex, entity.clientLaserTicks);
                }
                renderLaser(entity, buffer, poseStack, partialTick);
            }
        }

        /**
         * Pushes a pose, moves to the offset, turns by yaw plus 180 about Y and by negative pitch
         * about X, scales to 0.8, draws the item, then pops so later drawing starts from the
         * unchanged pose. The item uses a constant packed light value, not the light passed to
         * m_7392_.
         */
        private void renderSwordModel(ItemStack sword, Vec3 pos, float yaw, float pitch,
                                      PoseStack poseStack, MultiBufferSource buffer) {
            poseStack.m_85836_();
            poseStack.m_85837_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw + 180));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
            poseStack.m_85841_(0.8f, 0.8f, 0.8f);
            itemRenderer.m_269128_(sword, ItemDisplayContext.FIXED, 15728880,
                    OverlayTexture.f_118083_, poseStack, buffer, Minecraft.m_91087_().f_91073_, 0);
            poseStack.m_85849_();
        }

        /**
         * Builds a thin square tube along the beam with alpha equal to the remaining client ticks
         * over 30, capped at 1: 15 ticks left gives 0.5. The four sides use 1, 0.8, 0.6 and 0.8 of
         * that alpha so they look shaded.
         */
        private void renderLaser(FloatingSwordEntity entity, MultiBufferSource buffer,
                                 PoseStack poseStack, float partialTick) {
            // The endpoints are in world space; the pose stack stands at the entity's interpolated
            // position, so they are drawn relative to it.
            Vec3 entityPos = new Vec3(entity.f_19854_, entity.f_19855_, entity.f_19856_).m_165921_(entity.m_20182_(), partialTick);
            Vec3 start = entity.getInterpolatedLaserStart(partialTick).m_82546_(entityPos);
            Vec3 end = entity.getInterpolatedLaserEnd(partialTick).m_82546_(entityPos);

            // Equal endpoints would give a zero-length beam direction, so such beams are skipped.
            if (start.equals(end)) return;

            // 获取材质对应的颜色
            float[] color = LASER_COLORS.getOrDefault(entity.materialType, DEFAULT_COLOR);
            // 根据剩余时间计算透明度（渐隐效果）
            float alpha = Math.min(1.0f, entity.clientLaserTicks / (float) LASER_DURATION);

            // 获取摄像机朝向（用于计算激光朝向）
            Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
            Vector3f leftVec = camera.m_252775_();
            // The camera reports a left axis; negating it gives right.
            Vec3 cameraRight = new Vec3(-leftVec.x(), -leftVec.y(), -leftVec.z());
            Vector3f upVec = camera.m_253028_();
            Vec3 cameraUp = new Vec3(upVec.x(), upVec.y(), upVec.z());

            // 计算激光方向向量
            Vec3 laserDir = end.m_82546_(start).m_82541_();
            
            // 计算垂直于激光方向的偏移向量（摄像机可见方向）
            Vec3 right = cameraRight.m_82546_(laserDir.m_82490_(cameraRight.m_82526_(laserDir)));
            // The line above removes the axis's share along the beam: right (1,0,0) with beam
            // direction (0.6,0.8,0) gives (0.64,-0.48,0), which normalizes to (0.8,-0.6,0).
            right = right.m_82541_();
            
            Vec3 up = cameraUp.m_82546_(laserDir.m_82490_(cameraUp.m_82526_(laserDir)));
            up = up.m_82541_();

            // 激光厚度
            float thickness = 0.03f;
            
            // 计算四个偏移点（形成四个面）
            Vec3 offset0 = right.m_82549_(up).m_82490_(thickness);
            // With unit right and up, the corners right+up, right-up, -right-up and -right+up,
            // each scaled by 0.03, go around the beam in order, so consecutive pairs form the four
            // sides.
            Vec3 offset1 = right.m_82546_(up).m_82490_(thickness);
            Vec3 offset2 = right.m_82490_(-1).m_82546_(up).m_82490_(thickness);
            Vec3 offset3 = right.m_82490_(-1).m_82549_(up).m_82490_(thickness);

            // 渲染激光（四个面）
            VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());
            // All four sides go into one buffer under the current pose matrix; their positions are
            // relative to the entity's blended position.
            Matrix4f pose = poseStack.m_85850_().m_252922_();

            // 面 0
            addQuad(consumer, pose, start.m_82549_(offset0), end.m_82549_(offset0), end.m_82549_(offset1), start.m_82549_(offset1), color, alpha);
            // 面 1
            addQuad(consumer, pose, start.m_82549_(offset1), end.m_82549_(offset1), end.m_82549_(offset2), start.m_82549_(offset2), color, alpha * 0.8f);
            // 面 2
            addQuad(consumer, pose, start.m_82549_(offset2), end.m_82549_(offset2), end.m_82549_(offset3), start.m_82549_(offset3), color, alpha * 0.6f);
            // 面 3
            addQuad(consumer, pose, start.m_82549_(offset3), end.m_82549_(offset3), end.m_82549_(offset0), start.m_82549_(offset0), color, alpha * 0.8f);
        }

        /**
         * Emits a quad as two triangles, v0-v1-v2 and v0-v2-v3: six vertices sharing one color and
         * alpha, each transformed by pose.
         */
        private void addQuad(VertexConsumer consumer, Matrix4f pose,
                             Vec3 v0, Vec3 v1, Vec3 v2, Vec3 v3, float[] color, float alpha) {
            // 第一个三角形
            consumer.m_252986_(pose, (float) v0.f_82479_, (float) v0.f_82480_, (float) v0.f_82481_)
                    .m_85950_(color[0], color[1], color[2], alpha)
                    .m_5752_();
            consumer.m_252986_(pose, (float) v1.f_82479_, (float) v1.f_82480_, (float) v1.f_82481_)
                    .m_85950_(color[0], color[1], color[2], alpha)
                    .m_5752_();
            consumer.m_252986_(pose, (float) v2.f_82479_, (float) v2.f_82480_, (float) v2.f_82481_)
                    .m_85950_(color[0], color[1], color[2], alpha)
                    .m_5752_();
            // 第二个三角形
            consumer.m_252986_(pose, (float) v0.f_82479_, (float) v0.f_82480_, (float) v0.f_82481_)
                    .m_85950_(color[0], color[1], color[2], alpha)
                    .m_5752_();
            consumer.m_252986_(pose, (float) v2.f_82479_, (float) v2.f_82480_, (float) v2.f_82481_)
                    .m_85950_(color[0], color[1], color[2], alpha)
                    .m_5752_();
            consumer.m_252986_(pose, (float) v3.f_82479_, (float) v3.f_82480_, (float) v3.f_82481_)
                    .m_85950_(color[0], color[1], color[2], alpha)
                    .m_5752_();
        }

        @Override
        public ResourceLocation m_5478_(FloatingSwordEntity entity) {
            return new ResourceLocation("minecraft", "textures/block/stone.png");
        }
    }

    // ==================== 剑管理类 ====================
    public static class SwordManager {
        /**
         * One manager per player UUID in a static map shared by every caller; get creates on
         * demand, while getMode and getAssignedTarget only read and answer IDLE or null for
         * players without one.
         */
        private static final Map<UUID, SwordManager> managers = new HashMap<>();
        private final UUID playerUUID;
        private final List<FloatingSwordEntity> swords = new ArrayList<>();

        public enum AttackMode { IDLE, ACTIVE_LOCK, COUNTER }
        private AttackMode currentMode = AttackMode.IDLE;
        /**
         * Maps each sword to its counter target; rebuilt from scratch on each counter assignment
         * and cleared when counter mode ends.
         */
        private final Map<FloatingSwordEntity, LivingEntity> assignedTargets = new HashMap<>();

        private SwordManager(Player player) { this.playerUUID = player.m_20148_(); }
        /**
         * Keyed by UUID, so a new Player object for the same player reaches the same manager until
         * remove is called.
         */
        public static SwordManager get(Player player) {
            return managers.computeIfAbsent(player.m_20148_(), uuid -> new SwordManager(player));
        }
        public static void remove(Player player) { managers.remove(player.m_20148_()); }
        public static AttackMode getMode(Player player) {
            SwordManager m = managers.get(player.m_20148_());
            return m == null ? AttackMode.IDLE : m.currentMode;
        }
        public static LivingEntity getAssignedTarget(Player player, FloatingSwordEntity sword) {
            SwordManager m = managers.get(player.m_20148_());
            return m == null ? null : m.assignedTargets.get(sword);
        }

        // ---------- 主动攻击 ----------
        public void unifiedAttack(Player player, Vec3 targetPoint) {
            // Switches to locked mode from any mode, leaving counter assignments in the map, and
            // gives every registered sword the same point and a zeroed cooldown.
            currentMode = AttackMode.ACTIVE_LOCK;
            for (FloatingSwordEntity sword : swords) {
                sword.setUnifiedTarget(targetPoint);
            }
            ChaosWitchsOriginGrimoire.LOGGER.info("[SwordManager] 统一攻击，目标点: {}, {}, {}",
                    targetPoint.f_82479_, targetPoint.f_82480_, targetPoint.f_82481_);
        }

        public void performSingleAttack(Player player, LivingEntity target) {
            // Targets mid-height: a mob 2.0 tall at y=70 gives y=71.
            Vec3 targetPoint = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0);
            unifiedAttack(player, targetPoint);
        }

        /**
         * Drops every sword's pending point, so none fires again until the next unifiedAttack.
         */
        public void clearActiveLock() {
            currentMode = AttackMode.IDLE;
            for (FloatingSwordEntity sword : swords) {
                sword.unifiedTargetPoint = null;
            }
        }

        // ---------- 反击 ----------
        public void enterCounterMode(Player player, LivingEntity primaryAttacker) {
            // A locked attack in progress is not interrupted by being hit; otherwise each call
            // rebuilds all assignments.
            if (currentMode == AttackMode.ACTIVE_LOCK) return;
            currentMode = AttackMode.COUNTER;
            assignCounterTargets(player, primaryAttacker);
        }

        /**
         * Gathers entities within 4 blocks of the player's box that are alive, not the player, and
         * either give the player as their m_21214_ result or pass isHostileTo. The primary
         * attacker goes first only when the scan missed it; otherwise it keeps its scan position.
         * Swords pair with targets in list order until either runs out: with six swords and two
         * targets, the first two swords get one each and the other four stay unassigned and hold
         * fire.
         */
        private void assignCounterTargets(Player player, LivingEntity primaryAttacker) {
            assignedTargets.clear();
            List<LivingEntity> attackers = new ArrayList<>();
            AABB area = player.m_20191_().m_82400_(4.0);
            List<LivingEntity> nearby = player.m_9236_().m_6443_(LivingEntity.class, area,
                    e -> e != player && e.m_6084_() &&
                            (e.m_21214_() == player || isHostileTo(player, e)));
            if (primaryAttacker != null && !nearby.contains(primaryAttacker)) {
                attackers.add(primaryAttacker);
            }
            attackers.addAll(nearby);
            int swordIndex = 0;
            for (LivingEntity target : attackers) {
                if (swordIndex >= swords.size()) break;
                assignedTargets.put(swords.get(swordIndex), target);
                swordIndex++;
            }
        }

        /**
         * Every Monster counts; another Mob counts only when its m_5448_ result is this player;
         * other living entities never do.
         */
        private boolean isHostileTo(Player player, LivingEntity entity) {
            if (entity instanceof Monster) return true;
            if (entity instanceof Mob mob) {
                return mob.m_5448_() == player;
            }
            return false;
        }

        /**
         * Counter mode ends when no assigned target is alive, which includes an empty map; locked
         * mode ends once no sword holds a point, which also holds for an empty sword list. IDLE is
         * left unchanged.
         */
        public void updateTargets(Player player) {
            if (currentMode == AttackMode.COUNTER) {
                boolean anyAlive = assignedTargets.values().stream().anyMatch(e -> e != null && e.m_6084_());
                if (!anyAlive) {
                    currentMode = AttackMode.IDLE;
                    assignedTargets.clear();
                }
            } else if (currentMode == AttackMode.ACTIVE_LOCK && swords.stream().allMatch(s -> s.unifiedTargetPoint == null)) {
                // The locked attack is over once every sword has fired its one shot.
                clearActiveLock();
            }
        }

        // ---------- 剑管理 ----------
        public void registerSword(FloatingSwordEntity sword) {
            // On the server, each registration that leaves six or more swords calls grantSixSwords
            // again, so a seventh does too; getOwner must find the owner in the sword's level, so
            // init has to run before registration.
            swords.add(sword);
            if (swords.size() >= 6 && !sword.m_9236_().f_46443_) {
                Player owner = sword.getOwner();
                if (owner instanceof ServerPlayer serverPlayer) {
                    ModEvents.grantSixSwords(serverPlayer);
                }
            }
        }
        /**
         * That sword's counter target is dropped along with it.
         */
        public void unregisterSword(FloatingSwordEntity sword) {
            swords.remove(sword);
            assignedTargets.remove(sword);
        }
        /**
         * Removes each sword entity first, then empties both collections; the mode keeps its
         * current value.
         */
        public void clearAllSwords() {
            for (FloatingSwordEntity sword : swords) sword.m_146870_();
            swords.clear();
            assignedTargets.clear();
        }
        public AttackMode getCurrentMode() { return currentMode; }
    }
}
