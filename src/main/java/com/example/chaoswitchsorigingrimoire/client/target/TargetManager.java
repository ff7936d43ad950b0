/*
 * Keeps one client-side living target picked by the local player, either by holding the key in
 * f_92095_ while aiming or by right-clicking an entity. onClientTick must be called every client
 * tick: it counts down a cooldown, drops a living target beyond 64 blocks and, once the cooldown
 * is zero, runs the aim-based pick. onRightClickEntity is an event handler and works only if this
 * instance is registered on the event bus. Dead targets stay stored until clearTarget is called,
 * so callers can detect them with isTargetDead.
 */
package com.example.chaoswitchsorigingrimoire.client.target;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TargetManager {
    /**
     * Null when there is no target. It may hold a dead entity, since only living targets that are
     * out of range are cleared automatically.
     */
    private LivingEntity currentTarget = null;
    private int lastTargetId = -1;
    /**
     * Ticks left before aim-based picking runs again. It is set to 10 after each new pick and goes
     * down by one per tick.
     */
    private int cooldown = 0;
    
    public void onClientTick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        
        // 目标存活但超出范围时清除
        if (this.currentTarget != null) {
            boolean isDead = !this.currentTarget.m_6084_();
            // 4096 is 64 squared and is compared with a squared distance. A dead target is kept
            // whatever its range.
            boolean isOutOfRange = mc.f_91074_.m_20280_(this.currentTarget) > 4096.0; // 64格
            if (!isDead && isOutOfRange) {
                this.currentTarget = null;
            }
        }
        
        // 冷却结束后检测客户端准星
        if (this.cooldown == 0) {
            // Runs on every tick while the cooldown is zero, not just when the key is first
            // pressed, so holding the key keeps picking whatever is under the crosshair.
            this.rayTraceSelect(mc);
        }
    }
    
    private void rayTraceSelect(Minecraft mc) {
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        
        // 检查鼠标右键
        if (!mc.f_91066_.f_92095_.m_90857_()) {
            return;
        }
        
        // 检查是否干扰
        if (this.isRightClickInterfered(mc.f_91074_)) {
            return;
        }
        
        // 执行射线追踪
        Entity entity = this.getEntityLookingAt(mc, 64.0);
        if (entity instanceof LivingEntity) {
            LivingEntity living = (LivingEntity)entity;
            // Only a different entity restarts the cooldown; aiming at the current target again
            // changes nothing and leaves picking active every tick.
            if (living != mc.f_91074_ && this.currentTarget != living) {
                this.setCurrentTarget(living);
                // 10 ticks at 20 ticks per second is half a second.
                this.cooldown = 10; // 0.5秒冷却
            }
        }
    }
    
    private Entity getEntityLookingAt(Minecraft mc, double maxDistance) {
        LocalPlayer player = mc.f_91074_;
        Vec3 eyePos = player.m_20299_(mc.m_91296_());
        Vec3 lookVec = player.m_20252_(mc.m_91296_());
        // The end point is the eye position plus the unit look vector scaled by maxDistance, which
        // is 64 blocks here.
        Vec3 endPos = eyePos.m_82520_(
            lookVec.f_82479_ * maxDistance, 
            lookVec.f_82480_ * maxDistance, 
            lookVec.f_82481_ * maxDistance
        );
        
        // 检测实体碰撞
        AABB searchBox = player.m_20191_().m_82400_(maxDistance);
        // Candidates come from the player's box grown by maxDistance on every side, a region that
        // holds the whole ray.
        Entity closest = null;
        // Starting at maxDistance with a strict comparison keeps only hits nearer than 64 blocks.
        // When several boxes cross the ray, the nearest hit point wins.
        double closestDist = maxDistance;
        
        for (Entity entity : mc.f_91073_.m_45933_(player, searchBox)) {
            if (entity instanceof LivingEntity && entity != player) {
                AABB entityBox = entity.m_20191_();
                Optional<Vec3> hitResult = entityBox.m_82371_(eyePos, endPos);
                if (hitResult.isPresent()) {
                    double dist = eyePos.m_82554_(hitResult.get());
                    if (dist < closestDist) {
                        closestDist = dist;
                        closest = entity;
                    }
                }
            }
        }
        
        return closest;
    }
    
    /**
     * Acts only for the local player, and it sets no cooldown. When the clicked entity is living,
     * it becomes the target and the event is canceled, so the normal interaction does not go
     * ahead. A target that is not living passes through untouched.
     */
    @SubscribeEvent
    public void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }
        
        // 检查是否是客户端玩家
        if (event.getEntity() != mc.f_91074_) {
            return;
        }
        
        // 检查是否干扰
        if (this.isRightClickInterfered(mc.f_91074_)) {
            return;
        }
        
        // 记录目标
        Entity target = event.getTarget();
        if (target instanceof LivingEntity) {
            LivingEntity living = (LivingEntity)target;
            if (living != mc.f_91074_) {
                this.setCurrentTarget(living);
                // 取消原事件
                event.setCanceled(true);
            }
        }
    }
    
    /**
     * Returns true only when the main hand holds a non-empty stack whose m_41614_ check passes. In
     * that case both the aim pick and the click handler return without doing anything.
     */
    private boolean isRightClickInterfered(Player player) {
        ItemStack mainHand = player.m_21205_();
        if (!mainHand.m_41619_()) {
            // 检查主手物品
            if (mainHand.m_41614_()) return true;
            
            if (mainHand.m_41720_().m_41475_()) {}
        }
        return false;
    }
    
    public void setCurrentTarget(LivingEntity target) {
        this.currentTarget = target;
        // Also records the entity id, which means target must not be null.
        this.lastTargetId = target.m_19879_();
    }
    
    /**
     * Returns the stored target as it is, alive or dead, or null.
     */
    public LivingEntity getCurrentTarget() {
        if (this.currentTarget != null && !this.currentTarget.m_6084_()) {
            return this.currentTarget;
        }
        return this.currentTarget;
    }
    
    public void clearTarget() {
        // This is the only way a dead target gets dropped; lastTargetId is left as it was.
        this.currentTarget = null;
    }
    
    public boolean isTargetDead() {
        // True only for a stored target that is no longer alive; a null target gives false.
        return this.currentTarget != null && !this.currentTarget.m_6084_();
    }
}
