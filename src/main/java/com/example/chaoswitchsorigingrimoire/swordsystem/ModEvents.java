/*
 * Ties a sword chestplate to a set of six floating swords and an attack wand, and awards this
 * mod's advancements. Forge calls the static handlers: putting the chestplate on spawns and syncs
 * the swords and hands out the wand, taking it off clears both, and dimension changes and respawns
 * rebuild the swords. While the chestplate is worn, the end of each player tick refreshes sword
 * targets and restores a missing wand. A hit on the player switches the swords to counter mode
 * unless they are in active lock, and handleLeftClick, called from outside this class, aims a
 * unified attack at the point the player looks at. Kill, damage and flight records live in
 * UUID-keyed maps that are dropped when the player dies.
 */
package com.example.chaoswitchsorigingrimoire.swordsystem;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.ModEntities;
import com.example.chaoswitchsorigingrimoire.ModItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Every event handler here returns early when the level's f_46443_ flag is set, so sword, wand and
 * record changes run on one side only; handleLeftClick instead takes a ServerPlayer.
 */
@Mod.EventBusSubscriber
public class ModEvents {
    
    // ========== 常量定义 ==========
    private static final double AIM_RANGE = 32.0;
    
    // ========== 成就数据存储 ==========
    private static final Map<UUID, Integer> killCount = new HashMap<>();
    /**
     * killCount and totalDamageDealt hold running totals per player UUID, and hasFlyAdvancement
     * holds who already got the fly grant; onPlayerDeath removes all three, so the counts restart
     * with each life.
     */
    private static final Map<UUID, Integer> totalDamageDealt = new HashMap<>();
    private static final Set<UUID> hasFlyAdvancement = new HashSet<>();
    
    // ========== 授予成就 ==========
    private static void grantAdvancement(ServerPlayer player, String id) {
        // The id is built under this mod's namespace from the short name callers pass, such as
        // "kill_100". When the lookup returns null, nothing is awarded and nothing is logged;
        // otherwise the criterion named "trigger" is awarded.
        ResourceLocation advancementId = ResourceLocation.fromNamespaceAndPath("chaoswitchsorigingrimoire", id);
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(advancementId);
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, "trigger");
            ChaosWitchsOriginGrimoire.LOGGER.info("[成就] 玩家 {} 获得成就: {}", player.m_7755_().getString(), id);
        }
    }
    
    // ========== 装备变化事件 ==========
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        
        EquipmentSlot slot = event.getSlot();
        // Only the chest slot matters, so swaps in any other slot are ignored here.
        if (slot != EquipmentSlot.CHEST) return;
        
        ItemStack oldStack = event.getFrom();
        ItemStack newStack = event.getTo();
        
        boolean hadSwordChest = oldStack.m_41720_() instanceof SwordChestplateItem;
        boolean hasSwordChest = newStack.m_41720_() instanceof SwordChestplateItem;
        
        // Putting on a sword chestplate, taking one off, or swapping one for another of a
        // different material, which regenerates the swords for the new material.
        if (!hadSwordChest && hasSwordChest) {
            // Head, legs and feet are emptied before the swords spawn, so the chestplate is worn
            // alone.
            removeOtherArmor(player);
            generateSwords(player, (SwordChestplateItem) newStack.m_41720_());
            giveAttackWand(player);
        } else if (hadSwordChest && !hasSwordChest) {
            FloatingSwordEntity.SwordManager.get(player).clearAllSwords();
            FloatingSwordEntity.SwordManager.remove(player);
            removeAttackWand(player);
            
            // 移除飞行
            if (player instanceof ServerPlayer serverPlayer) {
                // Only acts when the first flag is set and m_7500_ is false; both flags are
                // cleared and m_6885_ is then called on the player.
                if (serverPlayer.m_150110_().f_35936_ && !serverPlayer.m_7500_()) {
                    serverPlayer.m_150110_().f_35936_ = false;
                    serverPlayer.m_150110_().f_35935_ = false;
                    serverPlayer.m_6885_();
                }
            }
        } else if (hasSwordChest && oldStack.m_41720_() != newStack.m_41720_()) {
            generateSwords(player, (SwordChestplateItem) newStack.m_41720_());
        }
    }
    
    private static void removeOtherArmor(Player player) {
        // Each non-empty stack is passed to m_36176_ first and only then is its slot set to empty,
        // so the item is handed off rather than simply deleted.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = player.m_6844_(slot);
            if (!stack.m_41619_()) {
                player.m_36176_(stack, true);
                player.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }
    
    private static void generateSwords(Player player, SwordChestplateItem chestplate) {
        FloatingSwordEntity.SwordManager manager = FloatingSwordEntity.SwordManager.get(player);
        // Any swords already registered are cleared first, which lets a material swap, a dimension
        // change or a respawn rebuild the set without duplicates.
        manager.clearAllSwords();
        
        for (int i = 0; i < 6; i++) {
            FloatingSwordEntity sword = new FloatingSwordEntity(ModEntities.FLOATING_SWORD.get(), player.m_9236_());
            // Index i runs from 0 to 5 and the chestplate's material type is passed in, so each of
            // the six swords gets its own index.
            sword.init(player, i, chestplate.getMaterialType());
            player.m_9236_().m_7967_(sword);
            CompoundTag data = new CompoundTag();
            // The sword's saved data is written into a fresh tag and sent with its entity id to
            // the clients tracking that sword, after it has been added to the level.
            sword.m_7380_(data);
            ChaosWitchsOriginGrimoire.NETWORK.send(PacketDistributor.TRACKING_ENTITY.with(() -> sword), new FloatingSwordEntity.SyncPacket(sword.m_19879_(), data));
            manager.registerSword(sword);
        }
    }
    
    // ========== 攻击指示工具 ==========
    private static void giveAttackWand(Player player) {
        ItemStack wand = new ItemStack(ModItems.ATTACK_WAND.get());
        // Returns without placing anything when the inventory already counts at least one wand,
        // which keeps the per-tick call from onPlayerTick from stacking copies.
        if (player.m_150109_().m_18947_(ModItems.ATTACK_WAND.get()) > 0) return;
        
        // Placement order is an empty off hand, then an empty main hand, then any free inventory
        // space; if all three fail, only a warning is logged.
        if (player.m_21206_().m_41619_()) {
            player.m_8061_(EquipmentSlot.OFFHAND, wand);
            ChaosWitchsOriginGrimoire.LOGGER.info("[剑阵胸甲] 给予攻击指示工具到副手 - 玩家: {}", player.m_7755_().getString());
        } else if (player.m_21205_().m_41619_()) {
            player.m_8061_(EquipmentSlot.MAINHAND, wand);
            ChaosWitchsOriginGrimoire.LOGGER.info("[剑阵胸甲] 给予攻击指示工具到主手 - 玩家: {}", player.m_7755_().getString());
        } else if (player.m_150109_().m_36054_(wand)) {
            ChaosWitchsOriginGrimoire.LOGGER.info("[剑阵胸甲] 给予攻击指示工具到背包 - 玩家: {}", player.m_7755_().getString());
        } else {
            ChaosWitchsOriginGrimoire.LOGGER.warn("[剑阵胸甲] 背包已满，无法给予攻击指示工具 - 玩家: {}", player.m_7755_().getString());
        }
    }
    
    private static void removeAttackWand(Player player) {
        if (player.m_21205_().m_41720_() instanceof AttackWandItem) {
            // The main hand is reduced by one item at the selected slot index, while the off hand
            // is set to empty at index 0 of its list.
            player.m_150109_().m_7407_(player.m_150109_().f_35977_, 1);
            ChaosWitchsOriginGrimoire.LOGGER.info("[剑阵胸甲] 移除主手的攻击指示工具 - 玩家: {}", player.m_7755_().getString());
        }
        if (player.m_21206_().m_41720_() instanceof AttackWandItem) {
            player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
            ChaosWitchsOriginGrimoire.LOGGER.info("[剑阵胸甲] 移除副手的攻击指示工具 - 玩家: {}", player.m_7755_().getString());
        }
        // The scan covers every slot of the inventory container and empties each one holding a
        // wand.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() instanceof AttackWandItem) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                ChaosWitchsOriginGrimoire.LOGGER.info("[剑阵胸甲] 移除背包中的攻击指示工具 - 玩家: {}", player.m_7755_().getString());
            }
        }
    }
    
    // ========== 主动出击 ==========
    public static void handleLeftClick(ServerPlayer player) {
        ChaosWitchsOriginGrimoire.LOGGER.info("[handleLeftClick] 被调用 - 玩家: {}", player.m_7755_().getString());
        
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // Without the chestplate no advancement is granted and no attack is made.
        if (!(chest.m_41720_() instanceof SwordChestplateItem)) {
            ChaosWitchsOriginGrimoire.LOGGER.warn("[主动攻击] 玩家 {} 未穿着剑阵胸甲", player.m_7755_().getString());
            return;
        }
        
        // 成就：每一次攻击
        grantAdvancement(player, "first_attack");
        
        // getAimTarget always returns a point, at worst the far end of the 32-block ray, so the
        // swords are sent even when the player looks at open sky.
        Vec3 targetPoint = getAimTarget(player);
        if (targetPoint != null) {
            FloatingSwordEntity.SwordManager manager = FloatingSwordEntity.SwordManager.get(player);
            manager.unifiedAttack(player, targetPoint);
            ChaosWitchsOriginGrimoire.LOGGER.info("[主动攻击] 玩家 {} 左键攻击，目标点: ({}, {}, {})", 
                player.m_7755_().getString(), targetPoint.f_82479_, targetPoint.f_82480_, targetPoint.f_82481_);
        }
    }
    
    private static Vec3 getAimTarget(Player player) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookAngle = player.m_20154_();
        // maxReach is the end of a 32-block segment along the look direction starting at the eyes.
        Vec3 maxReach = eyePos.m_82549_(lookAngle.m_82490_(AIM_RANGE));
        
        // The search box is built from the player's bounding box and the 32-block look vector and
        // grown by 1, so it covers the whole ray before each candidate is tested exactly.
        AABB box = player.m_20191_().m_82369_(lookAngle.m_82490_(AIM_RANGE)).m_82400_(1.0);
        // Only living entities that pass the m_6084_ check are kept as candidates, and the player
        // is excluded.
        List<Entity> entities = player.m_9236_().m_6249_(player, box, e -> e instanceof LivingEntity && e.m_6084_());
        
        Entity closestEntity = null;
        double closestDist = AIM_RANGE;
        Vec3 entityHitPoint = null;
        
        for (Entity entity : entities) {
            // Each candidate's box is grown by 0.3 so a near miss still counts; the segment from
            // the eyes to maxReach is clipped against it, and the hit nearest the eyes, below 32,
            // wins.
            AABB entityBox = entity.m_20191_().m_82400_(0.3);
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
        
        HitResult blockHit = player.m_19907_(AIM_RANGE, 0.0f, false);
        
        // A block closer than the entity wins. Example: entity hit at 10 and wall at 6 returns the
        // wall point; wall at 15 returns the entity point.
        if (closestEntity != null && entityHitPoint != null) {
            if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
                double blockDist = eyePos.m_82554_(blockHit.m_82450_());
                if (blockDist < closestDist) {
                    return blockHit.m_82450_();
                }
            }
            return entityHitPoint;
        }
        
        // With no entity on the ray, a block hit is used, and failing that the end of the ray.
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            return blockHit.m_82450_();
        }
        
        return maxReach;
    }
    
    // ========== 自动反击 ==========
    @SubscribeEvent
    public static void onPlayerHurt(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (!(chest.m_41720_() instanceof SwordChestplateItem)) return;
        
        FloatingSwordEntity.SwordManager manager = FloatingSwordEntity.SwordManager.get(player);
        // While the swords are in active lock, hits on the player leave their current target
        // alone.
        if (manager.getCurrentMode() == FloatingSwordEntity.SwordManager.AttackMode.ACTIVE_LOCK) return;
        
        // Only hits whose source entity is living trigger a counter; hits with no source entity or
        // a non-living one are ignored.
        Entity source = event.getSource().m_7639_();
        if (source instanceof LivingEntity attacker) {
            manager.enterCounterMode(player, attacker);
            ChaosWitchsOriginGrimoire.LOGGER.info("[反击模式] 玩家 {} 受到 {} 攻击，进入反击模式", 
                player.m_7755_().getString(), attacker.m_7755_().getString());
            
            // 成就：自动反击
            if (player instanceof ServerPlayer serverPlayer) {
                grantAdvancement(serverPlayer, "auto_counter");
            }
        }
    }
    
    // ========== 玩家死亡 ==========
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        
        // The sword manager and all three advancement records for this player are dropped on
        // death.
        FloatingSwordEntity.SwordManager.remove(player);
        killCount.remove(player.m_20148_());
        totalDamageDealt.remove(player.m_20148_());
        hasFlyAdvancement.remove(player.m_20148_());
    }
    
    // ========== 玩家切换维度 ==========
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        // The swords are cleared, and a new set spawns in the new level while the chestplate is worn.
        FloatingSwordEntity.SwordManager.get(player).clearAllSwords();
        if (player.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof SwordChestplateItem swordChest) {
            generateSwords(player, swordChest);
        }
    }
    
    // ========== 玩家重生 ==========
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // If the chestplate is still worn after respawn, the swords are rebuilt and the wand
        // restored.
        if (chest.m_41720_() instanceof SwordChestplateItem swordChest) {
            generateSwords(player, swordChest);
            giveAttackWand(player);
        }
    }
    
    // ========== 玩家Tick ==========
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (!(chest.m_41720_() instanceof SwordChestplateItem)) return;
        
        FloatingSwordEntity.SwordManager manager = FloatingSwordEntity.SwordManager.get(player);
        // Targets are refreshed every tick while the chestplate is worn.
        manager.updateTargets(player);
        
        boolean hasWand = false;
        // The inventory slots are checked first, then the off hand and the main hand, and a wand
        // is given only when none of these holds one, so a discarded wand comes back on the next
        // tick.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_41720_() instanceof AttackWandItem) {
                hasWand = true;
                break;
            }
        }
        if (!hasWand && player.m_21206_().m_41720_() instanceof AttackWandItem) hasWand = true;
        if (!hasWand && player.m_21205_().m_41720_() instanceof AttackWandItem) hasWand = true;
        
        if (!hasWand) {
            giveAttackWand(player);
        }
    }
    
    // ========== 成就触发方法 ==========
    public static void addKill(ServerPlayer player, LivingEntity killed) {
        UUID uuid = player.m_20148_();
        int count = killCount.getOrDefault(uuid, 0) + 1;
        killCount.put(uuid, count);
        
        // The checks use equality, so each kill grant fires when the count reaches exactly 100 or
        // 1000 within one life.
        if (count == 100) grantAdvancement(player, "kill_100");
        if (count == 1000) grantAdvancement(player, "kill_1000");
        
        if (killed instanceof Warden) grantAdvancement(player, "kill_warden");
        if (killed instanceof EnderDragon) grantAdvancement(player, "kill_dragon");
        if (killed instanceof WitherBoss) grantAdvancement(player, "kill_wither");
        
        // A kill of any other server player counts; the player killing themselves does not.
        if (killed instanceof ServerPlayer targetPlayer && targetPlayer != player) {
            grantAdvancement(player, "kill_player");
        }
    }
    
    public static void addDamage(ServerPlayer player, int damage) {
        UUID uuid = player.m_20148_();
        int total = totalDamageDealt.getOrDefault(uuid, 0) + damage;
        totalDamageDealt.put(uuid, total);
        
        // big_damage looks at this single hit and total_damage at the running total. Example:
        // total 49,950 plus a hit of 60 gives 50,010, which grants total_damage but not
        // big_damage.
        if (damage >= 100) grantAdvancement(player, "big_damage");
        if (total >= 50000) grantAdvancement(player, "total_damage");
    }
    
    public static void markFlyAchievement(ServerPlayer player) {
        // The set makes the fly grant fire at most once per life, since onPlayerDeath removes the
        // entry.
        if (!hasFlyAdvancement.contains(player.m_20148_())) {
            hasFlyAdvancement.add(player.m_20148_());
            grantAdvancement(player, "fly");
        }
    }
    
    /**
     * These four wrappers grant their advancement unconditionally; the conditions are decided by
     * the callers.
     */
    public static void grantSixSwords(ServerPlayer player) {
        grantAdvancement(player, "six_swords");
    }
    
    public static void grantPentaKill(ServerPlayer player) {
        grantAdvancement(player, "penta_kill");
    }
    
    public static void grantChainKill(ServerPlayer player) {
        grantAdvancement(player, "chain_kill");
    }
    
    public static void grantBlindShot(ServerPlayer player) {
        grantAdvancement(player, "blind_shot");
    }
}
