/*
 * Item that a player wearing a SwordChestplateItem chestplate uses to aim the floating swords. On
 * the server it casts a 32-block ray from the eyes and picks the nearer of the first living entity
 * and the first block hit, or the ray end if nothing is hit. It passes that point to the player's
 * FloatingSwordEntity.SwordManager through unifiedAttack. Without that chestplate, using it does
 * nothing, and dropping it is refused while the chestplate is worn.
 */
package com.example.chaoswitchsorigingrimoire.swordsystem;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 攻击指示工具 - 合一剑阵系统的瞄准与触发单元
 * 支持：右键触发合一剑阵攻击（支持实体/方块瞄准）
 * 丢弃限制：装备剑阵胸甲时无法丢弃
 * 支持精确瞄准实体，攻击范围32格
 */
public class AttackWandItem extends Item {

    public static final String ID = "attack_wand";
    /**
     * Ray length in blocks, used for the entity search, the block test and the fallback point.
     */
    private static final double AIM_RANGE = 32.0;

    public AttackWandItem() {
        super(new Properties().m_41487_(1).m_41486_());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Aiming and attacking happen only on the server with a ServerPlayer; on the client the
        // method only builds the result.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
            if (chest.m_41720_() instanceof SwordChestplateItem) {
                // 使用精确射线检测获取瞄准目标（支持实体）
                Vec3 targetPoint = getAimTarget(serverPlayer);

                if (targetPoint != null) {
                    FloatingSwordEntity.SwordManager manager =
                            FloatingSwordEntity.SwordManager.get(serverPlayer);
                    manager.unifiedAttack(serverPlayer, targetPoint);

                    ChaosWitchsOriginGrimoire.LOGGER.info(
                            "[攻击指示工具] 玩家 {} 右键触发剑阵攻击，目标点: ({}, {}, {})",
                            player.m_7755_().getString(),
                            targetPoint.f_82479_, targetPoint.f_82480_, targetPoint.f_82481_
                    );
                }
            }
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * 获取玩家瞄准的目标点（支持实体和方块）
     * 优先级：较近的实体或方块 > 最大射程点
     */
    private Vec3 getAimTarget(Player player) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookAngle = player.m_20154_();
        Vec3 maxReach = eyePos.m_82549_(lookAngle.m_82490_(AIM_RANGE));

        // 1. 检测实体碰撞
        AABB searchBox = player.m_20191_()
                .m_82369_(lookAngle.m_82490_(AIM_RANGE))
                .m_82400_(1.0);

        // The search box is the player's box stretched 32 blocks along the look vector and
        // inflated by 1, so it covers every entity the ray can reach. Only living entities passing
        // m_6084_ are kept, and the player is excluded.
        List<Entity> entities = player.m_9236_().m_6249_(player, searchBox,
                entity -> entity instanceof LivingEntity && entity.m_6084_());

        Entity closestEntity = null;
        // Starting at AIM_RANGE with a strict < means a hit exactly 32 blocks away is not taken.
        double closestDist = AIM_RANGE;
        Vec3 entityHitPoint = null;

        for (Entity entity : entities) {
            // 实体碰撞箱（略微膨胀）
            AABB entityBox = entity.m_20191_().m_82400_(0.3);
            // Each box is inflated by 0.3 so a ray that just grazes a thin mob still counts; the
            // hit is where the eye-to-maxReach segment enters that box.
            Optional<Vec3> hit = entityBox.m_82371_(eyePos, maxReach);

            if (hit.isPresent()) {
                double dist = eyePos.m_82554_(hit.get());
                if (dist < closestDist) {
                    closestDist = dist;
                    closestEntity = entity;
                    entityHitPoint = hit.get();
                }
            }
        }

        // 2. 检测方块碰撞
        HitResult blockHit = player.m_19907_(AIM_RANGE, 0, false);

        // 3. 决定返回哪个目标点
        if (closestEntity != null && entityHitPoint != null) {
            // 有实体命中，检查是否比方块更近
            if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
                // A block wins only when strictly nearer; at equal distance the entity is
                // targeted.
                double blockDist = eyePos.m_82554_(blockHit.m_82450_());
                if (blockDist < closestDist) {
                    // 方块更近，返回方块点
                    return blockHit.m_82450_();
                }
            }
            // 返回实体点: its mid-body, as the hit point lies on the grown box, outside the box the swords' rays test
            return closestEntity.m_20182_().m_82520_(0, closestEntity.m_20206_() / 2, 0);
        }

        // 没有实体命中，返回方块点
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            // Used when no entity qualified and the ray met a block; if it met neither, the end of
            // the 32-block ray becomes the target.
            return blockHit.m_82450_();
        }

        // 都没命中，返回最大射程点
        return maxReach;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public String m_5524_() {
        return "item.chaoswitchsorigingrimoire.attack_wand";
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                List<Component> tooltip, TooltipFlag flag) {
        // The § prefix is Minecraft's formatting code; super then adds any default lines after
        // this one.
        tooltip.add(Component.m_237113_("§7右键进行剑阵攻击"));
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * 丢弃限制：装备合一剑阵胸甲时无法丢弃攻击指示工具
     */
    @Override
    public boolean onDroppedByPlayer(ItemStack itemStack, Player player) {
        // Checked on both sides, so the drop is refused everywhere while the chestplate is worn;
        // only the server side sends the warning.
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (chest.m_41720_() instanceof SwordChestplateItem) {
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(
                        Component.m_237113_("§c剑阵胸甲正在使用中，无法丢弃攻击指示工具！"),
                        true
                );
            }
            return false; // 阻止丢弃
        }
        return true;
    }
}
