/*
 * Runs a mob that duels a nearby player. Each update it keeps or picks a target within 20 blocks
 * and feeds it to a ParallelLearningAI, whose progress and counter readiness drive knockback
 * resistance, chat lines, a skin state from 0 to 4 and per-player memory keyed by UUID. The inner
 * PvPFightGoal reads this shared state every tick and moves between follow, ranged, melee, block,
 * pearl, potion and dodge modes, calling the entity's private helpers to swap weapons, raise the
 * shield, shoot, throw and drink from finite stocks with shared cooldowns. Damage handling adds a
 * timed counter-attack after blocking, and spends totems to revive instead of dying. Difficulty
 * sets the stocks, and the counters, stocks and memories are written to NBT and read back.
 */
package com.example.chaoswitchsorigingrimoire.entity;

import com.example.chaoswitchsorigingrimoire.ai.ParallelLearningAI;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PvPLearnerEntity extends PathfinderMob {
    
    // 难度枚举
    public enum Difficulty {
        /**
         * Difficulty constants hold the learning values that setDifficulty passes to the learning
         * AI. setDifficulty sets the entity's potion, pearl and totem stock through its own
         * switch, so a change to totemCount here does not change that stock.
         */
        EASY(0.5f, 2, 0.3f, 0),    // 学习速度慢，响应慢，预判准确率低，没有图腾
        NORMAL(1.0f, 1, 0.6f, 1),   // 正常学习，正常响应，较准确预判，1个图腾
        HARD(2.0f, 0, 0.85f, 2),   // 快速学习，极快响应，高准确预判，2个图腾
        MASTER(3.0f, 0, 1.0f, 3);   // 完美预判，立即反制，3个图腾
        
        public final float learningSpeed;
        public final int minRepetitions;
        public final float counterChance;
        public final int totemCount;  // 图腾数量
        
        Difficulty(float learningSpeed, int minRepetitions, float counterChance, int totemCount) {
            this.learningSpeed = learningSpeed;
            this.minRepetitions = minRepetitions;
            this.counterChance = counterChance;
            this.totemCount = totemCount;
        }
    }
    
    // 战斗风格枚举
    public enum CombatStyle {
        /**
         * Only blockPreference, meleePreference and rangePreference are read by the fight goal.
         * The melee and range branches need a value above 0.7, so only WARRIOR (0.8 melee) and
         * ARCHER (0.9 range) get those branches; ASSASSIN's 0.7 range does not qualify.
         */
        WARRIOR("战士型", 0.2f, 0.8f, 0.3f, 0.2f),      // 偏好近战，很少格挡
        ASSASSIN("刺客型", 0.8f, 0.3f, 0.6f, 0.7f),     // 爱用药水，经常闪避
        ARCHER("弓箭手型", 0.3f, 0.4f, 0.2f, 0.9f),      // 爱用弓箭和药水
        TANK("坦克型", 0.9f, 0.6f, 0.8f, 0.1f),         // 疯狂格挡，重视防御药水
        MAGE("法师型", 0.4f, 0.5f, 0.3f, 0.5f);         // 投掷攻击药水，适中格挡
        
        public final String displayName;
        public final float blockPreference;    // 格挡偏好
        public final float meleePreference;    // 近战偏好
        public final float dodgePreference;    // 闪避偏好
        public final float rangePreference;    // 远程偏好
        
        CombatStyle(String displayName, float blockPref, float meleePref, float dodgePref, float rangePref) {
            this.displayName = displayName;
            this.blockPreference = blockPref;
            this.meleePreference = meleePref;
            this.dodgePreference = dodgePref;
            this.rangePreference = rangePref;
        }
    }
    
    // 当前难度
    private Difficulty currentDifficulty = Difficulty.NORMAL;
    // 当前战斗风格
    private CombatStyle currentStyle = CombatStyle.WARRIOR;
    
    // 并行学习AI系统
    private ParallelLearningAI learningAI;
    
    /**
     * The player being fought. It is set only through setTargetPlayer, is cleared only once that
     * player dies, and is not saved, so after a reload the entity finds its target again from
     * scratch.
     */
    private Player currentTarget;
    
    /**
     * 0 to 3 follow the learning AI's readiness or mirroring state, and 4 marks a revival;
     * updateSkinState recomputes it, and it is also saved.
     */
    private int skinState = 0;
    private boolean usingBow = false;
    
    // 远程战斗相关
    private int pearlCooldown = 0;      // 末影珍珠冷却
    /**
     * Potion cooldown is shared by throwing (100) and drinking (60), so either action delays the
     * other. The counts below are stocks that setDifficulty refills.
     */
    private int potionCooldown = 0;     // 药水冷却
    private int healthPotionCount = 3;  // 治疗药水数量
    private int regenPotionCount = 2;   // 再生药水数量
    private int pearlCount = 3;         // 末影珍珠数量
    
    // 图腾系统
    private int totemCount = 1;         // 图腾数量（根据难度）
    /**
     * While true, damage is ignored, the fight goal cannot run, and the update loop only counts
     * respawnTimer down.
     */
    private boolean isRespawning = false; // 是否正在复活
    private int respawnTimer = 0;       // 复活计时器
    
    // 玩家记忆系统
    private static class PlayerMemory {
        /**
         * timesDefeated counts players this entity killed, and timesBeaten counts totems a player
         * forced it to spend. lastFought is kept in memory only and is not saved.
         */
        String playerName;
        int timesFought;
        int timesDefeated;
        int timesBeaten;
        String preferredCombo;  // 玩家最喜欢的连招（简化为字符串）
        float learnedProgress;
        long lastFought;
        
        PlayerMemory(String name) {
            this.playerName = name;
            this.timesFought = 0;
            this.timesDefeated = 0;
            this.timesBeaten = 0;
            this.preferredCombo = "";
            this.learnedProgress = 0;
            this.lastFought = System.currentTimeMillis();
        }
    }
    /**
     * Entries are created on demand by memoryOf and are never removed; loading adds saved entries
     * to this map without clearing it first.
     */
    private final Map<UUID, PlayerMemory> playerMemoryMap = new HashMap<>();
    private String lastDefeatCombo = ""; // 上次失败的连招
    
    // 战斗统计
    private int totalKills = 0;
    /**
     * totalDeaths counts totem revivals, since the shown code increments it only when a totem is
     * spent.
     */
    private int totalDeaths = 0;
    private int maxCombo = 0;
    private int currentCombo = 0;
    private int successfulBlocks = 0;
    private int totalAttacks = 0;
    private int successfulHits = 0;
    
    // 完美格挡系统
    private int perfectBlockCooldown = 0;
    /**
     * The tick count at which the shield last went from lowered to raised; startBlocking sets it,
     * and the damage handler measures the perfect-block window from it.
     */
    private int lastBlockTick = 0;
    
    // 学习台词
    private int lastSpokenProgress = -1;
    
    /**
     * The learning AI must exist before anything else runs, because the update loop, the damage
     * handler and the goal all call it without a null check.
     */
    public PvPLearnerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.learningAI = new ParallelLearningAI(this);
        this.m_21530_();
        
        // 初始装备
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_)); // 铁剑
        this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_)); // 盾牌
        
        // 不掉落装备
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0f);
        this.m_21409_(EquipmentSlot.OFFHAND, 0.0f);
    }
    
    /**
     * Base attributes for registration; the value on the fifth line is the same knockback
     * attribute that the update loop later raises with learning progress.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0)  // 提高生命值
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22279_, 0.3)   // 稍慢但稳定
                .m_22268_(Attributes.f_22277_, 20.0)
                .m_22268_(Attributes.f_22278_, 0.5)
                .m_22268_(Attributes.f_22284_, 10.0);
    }
    
    /**
     * Goal priorities follow the usual goal-selector rule that lower numbers win. The fight goal
     * at 1 claims MOVE and LOOK, so the stroll and look goals run when it is idle.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new PvPFightGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
    }
    
    /**
     * Per-update logic. Cooldowns tick down first, so they keep counting even during a revival,
     * before the revival branch can return early.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();
        
        // The rest of the method runs only when this level check is false; the particles and chat
        // messages below also need a ServerLevel or ServerPlayer.
        if (this.m_9236_().f_46443_) return;
        
        // 更新冷却
        if (pearlCooldown > 0) pearlCooldown--;
        if (potionCooldown > 0) potionCooldown--;
        if (perfectBlockCooldown > 0) perfectBlockCooldown--;
        
        // 图腾复活处理（优先于正常更新）
        if (isRespawning) {
            // respawnTimer starts at 40, so a revival lasts 40 updates. Particles spawn when the
            // counter is a multiple of 5, giving eight bursts from 39 down to 0.
            if (respawnTimer > 0) {
                respawnTimer--;
                // 复活时的粒子效果
                if (this.m_9236_() instanceof ServerLevel && respawnTimer % 5 == 0) {
                    ((ServerLevel) this.m_9236_()).m_8767_(
                            ParticleTypes.f_123767_,
                            this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                            5,
                            0.3, 0.5, 0.3,
                            0.3
                    );
                }
                // The skin is refreshed here because the normal refresh below is skipped while
                // reviving, and updateSkinState returns 4 for as long as isRespawning stays true.
                updateSkinState();
                return; // 复活期间不执行其他逻辑
            } else {
                // 复活完成
                isRespawning = false;
                // The revival ends by restoring full health. totemCount was already lowered when
                // the totem was spent, so the message shows the totems still left.
                this.m_21153_(this.m_21233_()); // 满血
                if (currentTarget instanceof ServerPlayer) {
                    ((ServerPlayer) currentTarget).m_240418_(Component.m_237113_(
                            "§e⚡ 不死图腾触发！剩余 " + totemCount + " 次"), false);
                }
            }
        }
        
        // 更新目标
        if (currentTarget == null || !currentTarget.m_6084_() || 
            this.m_20280_(currentTarget) > 400.0) {
            // This branch runs when the target is missing, not alive, or more than 20 blocks away
            // (400 is the squared distance). Only a dead target is dropped; one that is merely far
            // stays until a closer player replaces it.
            if (currentTarget != null && currentTarget.m_21224_()) {
                // A kill counts only if this entity is the recorded attacker, and then it goes
                // both to the global total and to that player's memory.
                if (currentTarget.m_21188_() == this) {
                    totalKills++;
                    memoryOf(currentTarget).timesDefeated++;
                }
                currentTarget = null;
            }
            // The search uses the same 20-block radius as the range check above, so a newly chosen
            // target starts inside the goal's range.
            Player nearest = this.m_9236_().m_45930_(this, 20.0);
            if (nearest != null && nearest.m_6084_()) {
                // setTargetPlayer adds one to timesFought on every call, so each time a player is
                // acquired again counts as a new fight.
                setTargetPlayer(nearest);
            }
        }
        
        // 更新学习系统
        if (currentTarget != null && currentTarget.m_6084_()) {
            // Learning runs only while a live target exists. The memory and quote updates read the
            // progress that this call has just produced.
            learningAI.update(currentTarget);
            updatePlayerMemory(currentTarget);
            checkUnlockQuotes();
            
            // 更新皮肤状态
            updateSkinState();
        }
        
        // 击退抗性
        float knockbackResist = 0.5f + learningAI.getOverallProgress() / 200.0f;
        // Resistance grows with learning: progress 0 gives 0.5, 60 gives 0.8, and 100 reaches 1.0,
        // the cap that Math.min keeps it at.
        this.m_21051_(Attributes.f_22278_).m_22100_(Math.min(1.0, knockbackResist));
    }
    
    /**
     * Damage handler. It runs the perfect-block counter first, then decides whether the hit is
     * lethal enough to spend a totem, and hands anything else to the inherited handler.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returning false while reviving makes the entity immune for the whole 40-update revival.
        if (isRespawning) return false;
        
        // 检测完美格挡（格挡后立即反击）
        if (this.m_21254_() && source.m_7640_() instanceof LivingEntity) {
            // f_19797_ is the entity's own tick counter, the same one startBlocking stores in
            // lastBlockTick.
            int currentTick = this.f_19797_;
            // lastBlockTick is the last tick startBlocking found the shield not yet up, so this
            // window means "within 2 ticks of raising the shield".
            if (currentTick - lastBlockTick <= 2 && perfectBlockCooldown <= 0) {
                // 完美格挡成功，立即反击
                if (currentTarget != null && this.m_20270_(currentTarget) < 4.0) {
                    // The counter needs the current target within 4 blocks. It then sets a 40-tick
                    // cooldown, and only a counter that actually fires counts as a successful
                    // block.
                    this.m_7327_(currentTarget);
                    perfectBlockCooldown = 40;
                    
                    if (this.m_9236_() instanceof ServerLevel) {
                        ((ServerLevel) this.m_9236_()).m_8767_(
                                ParticleTypes.f_123797_,
                                this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                                15,
                                0.3, 0.3, 0.3,
                                0.5
                        );
                    }
                    successfulBlocks++;
                }
            }
        }
        
        // 检查是否致命伤害
        boolean blocked = this.m_21275_(source);
        // Any hit that is not blocked ends the entity's own hit streak, which is why maxCombo
        // measures hits landed between unblocked hits taken.
        if (!blocked) resetCombo();
        // Example: at 10 health, an incoming 12 gives -2, which counts as lethal; an incoming 10
        // gives exactly 0, which also counts.
        float newHealth = this.m_21223_() - amount;
        // A hit the shield stops is not lethal. Otherwise the test uses the raw incoming amount
        // before armor or other reductions; a hit that would leave exactly 0 health also consumes a
        // totem.
        if (newHealth <= 0 && totemCount > 0 && !blocked) {
            // 触发图腾复活
            totemCount--;
            // Health is set to 1 and the revival timer starts. The early return below skips the
            // inherited handler, so this hit never lowers health.
            isRespawning = true;
            respawnTimer = 40; // 2秒复活时间
            this.m_21153_(1.0f);
            
            // 给予图腾效果
            this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 5));
            // Both effects last 60 ticks, 20 longer than the revival, so they still cover the
            // first moments after full health is restored.
            this.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 60, 0));
            
            if (this.m_9236_() instanceof ServerLevel) {
                ((ServerLevel) this.m_9236_()).m_8767_(
                        ParticleTypes.f_123767_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                        30,
                        0.5, 1.0, 0.5,
                        0.5
                );
            }
            
            totalDeaths++;
            // Only a player attacker is credited; if the totem was spent to some other source, no
            // memory entry changes.
            if (source.m_7639_() instanceof Player player) memoryOf(player).timesBeaten++;
            return false; // 阻止死亡
        }
        
        // With no totems left, or for a blocked or non-lethal hit, the inherited handler applies
        // the damage normally.
        return super.m_6469_(source, amount);
    }
    
    // 更新玩家记忆
    private void updatePlayerMemory(Player player) {
        // Called every update while the target is alive, so lastFought and learnedProgress always
        // reflect the latest update.
        PlayerMemory memory = memoryOf(player);
        
        // 更新学习进度
        memory.lastFought = System.currentTimeMillis();
        // Progress is kept as a fraction: an overall progress of 45 is stored as 0.45, and
        // getPlayerMemoryInfo multiplies it back by 100 for display.
        memory.learnedProgress = learningAI.getOverallProgress() / 100.0f;
        
        // 记录最喜欢的连招
        if (learningAI.getOverallProgress() > 70) {
            // The combo string is fixed and is set once progress passes 70; nothing in the shown
            // code clears it again.
            memory.preferredCombo = "砍-砍-跳劈";
        }
    }
    
    /**
     * The player's name is taken only when the entry is first created, so a later name change
     * keeps the old name.
     */
    private PlayerMemory memoryOf(Player player) {
        return playerMemoryMap.computeIfAbsent(player.m_20148_(), k -> new PlayerMemory(player.m_7755_().getString()));
    }
    
    /**
     * Read-only lookup: unlike memoryOf, it never creates an entry, so players not yet met get the
     * placeholder text.
     */
    public String getPlayerMemoryInfo(Player player) {
        UUID uuid = player.m_20148_();
        PlayerMemory memory = playerMemoryMap.get(uuid);
        if (memory == null) {
            return "§7暂无记忆";
        }
        return String.format("§e%s §7- 对战:%d 胜:%d 负:%d 学习:%.0f%%",
                memory.playerName,
                memory.timesFought,
                memory.timesDefeated,
                memory.timesBeaten,
                memory.learnedProgress * 100);
    }
    
    // 战斗结算与综合评级
    public String getBattleRating() {
        // Both rates divide by totalAttacks, and arrows count as attacks without ever counting as
        // hits, so ranged play lowers hitRate.
        float hitRate = totalAttacks > 0 ? (float) successfulHits / totalAttacks * 100.0f : 0.0f;
        float blockRate = totalAttacks > 0 ? (float) successfulBlocks / totalAttacks * 100.0f : 0.0f;
        // With no deaths the ratio is simply the kill count, which avoids dividing by zero.
        float killDeathRatio = totalDeaths > 0 ? (float) totalKills / totalDeaths : totalKills;
        // Example: 20 attacks with 10 hits (50%), 2 counters (10%), maxCombo 3, and 2 kills
        // against 1 death give 15 + 2 + 15 + 20 = 52, which ranks B.
        float score = hitRate * 0.3f + blockRate * 0.2f + maxCombo * 5 + killDeathRatio * 10.0f;
        
        String rank;
        if (score >= 80.0f) {
            rank = "§cS";
        } else if (score >= 60.0f) {
            rank = "§bA";
        } else if (score >= 40.0f) {
            rank = "§aB";
        } else if (score >= 20.0f) {
            rank = "§eC";
        } else {
            rank = "§7D";
        }
        
        // The learning line shows the AI's current progress, which resetLearning resets through
        // the AI; the other lines come from the counters it sets to zero.
        return String.format("§6=== 战斗结算 ===\n§e击败次数: §f%d\n§e最高连击: §f%d\n§e命中率: §f%.1f%%\n§e格挡成功率: §f%.1f%%\n§e学习进度: §f%d%%\n§b综合评级: %s",
                totalKills,
                maxCombo,
                hitRate,
                blockRate,
                learningAI.getOverallProgress(),
                rank);
    }
    
    // 记录攻击统计
    public void recordAttack() {
        // Called by the goal for each melee swing and each arrow; recordHit is called separately,
        // only for melee swings that land.
        totalAttacks++;
    }
    
    public void recordHit() {
        // currentCombo grows with each landed hit and is reset by resetCombo on an unblocked hit
        // taken; maxCombo keeps the highest value reached.
        successfulHits++;
        currentCombo++;
        if (currentCombo > maxCombo) {
            maxCombo = currentCombo;
        }
    }
    
    public void resetCombo() {
        currentCombo = 0;
    }
    
    // 检查台词解锁
    private void checkUnlockQuotes() {
        // Runs every update once progress is known. If the value has not changed since the last
        // spoken line, nothing is checked.
        if (currentTarget == null) return;
        
        int progress = learningAI.getOverallProgress();
        if (progress == lastSpokenProgress) return;
        
        String message = null;
        // Only the lowest threshold crossed since the last line is spoken, and lastSpokenProgress
        // then jumps to the current value. Example: a jump from 0 to 80 says the 25% line, and the
        // 50% and 75% lines are then skipped, because lastSpokenProgress is already 80.
        if (progress >= 25 && lastSpokenProgress < 25) {
            message = "§7...开始理解你的打法";
        } else if (progress >= 50 && lastSpokenProgress < 50) {
            message = "§e看穿你的套路了";
        } else if (progress >= 75 && lastSpokenProgress < 75) {
            message = "§6你的破绽太多了";
        } else if (progress >= 100 && lastSpokenProgress < 100) {
            message = "§c我就是你";
        }
        
        // The value is recorded only when a line is actually sent. Without a ServerPlayer target,
        // or when no threshold was crossed, the check simply runs again next update.
        if (message != null && currentTarget instanceof ServerPlayer) {
            ((ServerPlayer) currentTarget).m_240418_(Component.m_237113_(message), false);
            lastSpokenProgress = progress;
        }
    }
    
    // 设置战斗风格
    public void setCombatStyle(CombatStyle style) {
        // The style takes effect on the goal's next tick, because applyStyleBehavior and
        // decideCombatMode read currentStyle every time.
        this.currentStyle = style;
        if (currentTarget instanceof ServerPlayer) {
            ((ServerPlayer) currentTarget).m_240418_(Component.m_237113_(
                    "§a切换风格: " + style.displayName), false);
        }
    }
    
    public CombatStyle getCombatStyle() {
        return currentStyle;
    }
    
    // 设置难度
    public void setDifficulty(Difficulty difficulty) {
        this.currentDifficulty = difficulty;
        // The null check matters only for a call before construction finishes; after that
        // learningAI is always set.
        if (learningAI != null) {
            learningAI.setDifficulty(difficulty);
        }
        
        // 根据难度调整药水数量和图腾
        switch (difficulty) {
            // Each call refills every stock to the full amount for its level, so switching
            // difficulty in the middle of a fight also restores spent potions, pearls and totems.
            case EASY:
                healthPotionCount = 1;
                regenPotionCount = 1;
                pearlCount = 1;
                totemCount = 0;  // 简单难度没有图腾
                break;
            case NORMAL:
                healthPotionCount = 3;
                regenPotionCount = 2;
                pearlCount = 3;
                totemCount = 1;  // 普通难度1个图腾
                break;
            case HARD:
                healthPotionCount = 5;
                regenPotionCount = 3;
                pearlCount = 5;
                totemCount = 2;  // 困难难度2个图腾
                break;
            case MASTER:
                healthPotionCount = 8;
                regenPotionCount = 5;
                pearlCount = 8;
                totemCount = 3;  // 大师难度3个图腾
                break;
        }
    }
    
    public Difficulty getDifficulty() {
        return currentDifficulty;
    }
    
    public void resetLearning() {
        if (learningAI != null) {
            learningAI.reset();
        }
        // Clearing the revival here stops an ongoing revival early, and it does so without
        // restoring health.
        isRespawning = false;
        respawnTimer = 0;
        // Called again with the same level only to refill stocks and totems. Player memories and
        // cooldowns are not touched by this reset.
        setDifficulty(currentDifficulty);  // 重置图腾数量
        
        // 重置战斗统计
        totalKills = 0;
        totalDeaths = 0;
        maxCombo = 0;
        currentCombo = 0;
        successfulBlocks = 0;
        totalAttacks = 0;
        successfulHits = 0;
        lastSpokenProgress = -1;
    }
    
    public int getSkinState() { return skinState; }
    /**
     * Returns 0 when no AI exists, so callers always get a number.
     */
    public int getLearningProgress() { return learningAI != null ? learningAI.getOverallProgress() : 0; }
    public void setTargetPlayer(Player player) {
        // Memory is updated before the target is stored, and the same player is also passed to the
        // inherited m_6710_ targeting call.
        memoryOf(player).timesFought++;
        this.currentTarget = player;
        this.m_6710_(player);
    }
    
    /**
     * Difficulty and style are saved as enum ordinals, so reordering or inserting enum constants
     * changes the meaning of saved data.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Difficulty", currentDifficulty.ordinal());
        tag.m_128405_("CombatStyle", currentStyle.ordinal());
        tag.m_128405_("SkinState", skinState);
        tag.m_128379_("UsingBow", usingBow);
        tag.m_128405_("PearlCooldown", pearlCooldown);
        tag.m_128405_("PotionCooldown", potionCooldown);
        tag.m_128405_("HealthPotionCount", healthPotionCount);
        tag.m_128405_("RegenPotionCount", regenPotionCount);
        tag.m_128405_("PearlCount", pearlCount);
        tag.m_128405_("TotemCount", totemCount);
        tag.m_128379_("IsRespawning", isRespawning);
        tag.m_128405_("RespawnTimer", respawnTimer);
        tag.m_128405_("TotalKills", totalKills);
        tag.m_128405_("TotalDeaths", totalDeaths);
        tag.m_128405_("MaxCombo", maxCombo);
        tag.m_128405_("SuccessfulBlocks", successfulBlocks);
        tag.m_128405_("TotalAttacks", totalAttacks);
        tag.m_128405_("SuccessfulHits", successfulHits);
        
        // 保存玩家记忆
        ListTag memoryList = new ListTag();
        // Each memory becomes one compound tag with the UUID stored as its own field; lastFought
        // is not written.
        for (Map.Entry<UUID, PlayerMemory> entry : playerMemoryMap.entrySet()) {
            CompoundTag memTag = new CompoundTag();
            memTag.m_128362_("UUID", entry.getKey());
            memTag.m_128359_("Name", entry.getValue().playerName);
            memTag.m_128405_("TimesFought", entry.getValue().timesFought);
            memTag.m_128405_("TimesDefeated", entry.getValue().timesDefeated);
            memTag.m_128405_("TimesBeaten", entry.getValue().timesBeaten);
            memTag.m_128359_("PreferredCombo", entry.getValue().preferredCombo);
            memTag.m_128350_("LearnedProgress", entry.getValue().learnedProgress);
            memoryList.add(memTag);
        }
        tag.m_128365_("PlayerMemory", memoryList);
    }
    
    /**
     * The base data is read first, then the difficulty, whose setDifficulty call refills stocks
     * before the saved counts below overwrite them.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        
        if (tag.m_128441_("Difficulty")) {
            int diff = tag.m_128451_("Difficulty");
            // An ordinal outside the enum's range leaves the current default in place instead of
            // throwing.
            if (diff >= 0 && diff < Difficulty.values().length) {
                setDifficulty(Difficulty.values()[diff]);
            }
        }
        
        if (tag.m_128441_("CombatStyle")) {
            int style = tag.m_128451_("CombatStyle");
            if (style >= 0 && style < CombatStyle.values().length) {
                this.currentStyle = CombatStyle.values()[style];
            }
        }
        
        // These reads have no presence check; a missing key gives the reader's default, so for
        // example skinState becomes 0.
        this.skinState = tag.m_128451_("SkinState");
        this.usingBow = tag.m_128471_("UsingBow");
        this.pearlCooldown = tag.m_128451_("PearlCooldown");
        this.potionCooldown = tag.m_128451_("PotionCooldown");
        // Saved counts overwrite what setDifficulty just set, so a partly used stock survives
        // reloading; a count the tag lacks keeps the difficulty's stock.
        if (tag.m_128441_("HealthPotionCount")) this.healthPotionCount = tag.m_128451_("HealthPotionCount");
        if (tag.m_128441_("RegenPotionCount")) this.regenPotionCount = tag.m_128451_("RegenPotionCount");
        if (tag.m_128441_("PearlCount")) this.pearlCount = tag.m_128451_("PearlCount");
        if (tag.m_128441_("TotemCount")) this.totemCount = tag.m_128451_("TotemCount");
        // A revival saved in progress continues after loading, with the saved remaining timer.
        this.isRespawning = tag.m_128471_("IsRespawning");
        this.respawnTimer = tag.m_128451_("RespawnTimer");
        this.totalKills = tag.m_128451_("TotalKills");
        this.totalDeaths = tag.m_128451_("TotalDeaths");
        this.maxCombo = tag.m_128451_("MaxCombo");
        this.successfulBlocks = tag.m_128451_("SuccessfulBlocks");
        this.totalAttacks = tag.m_128451_("TotalAttacks");
        this.successfulHits = tag.m_128451_("SuccessfulHits");
        
        // 恢复玩家记忆
        if (tag.m_128441_("PlayerMemory")) {
            // Type 10 is the NBT compound tag id, so only compound entries of the list are
            // returned.
            ListTag memoryList = tag.m_128437_("PlayerMemory", 10);
            for (int i = 0; i < memoryList.size(); i++) {
                CompoundTag memTag = memoryList.m_128728_(i);
                UUID uuid = memTag.m_128342_("UUID");
                PlayerMemory memory = new PlayerMemory(memTag.m_128461_("Name"));
                memory.timesFought = memTag.m_128451_("TimesFought");
                memory.timesDefeated = memTag.m_128451_("TimesDefeated");
                memory.timesBeaten = memTag.m_128451_("TimesBeaten");
                memory.preferredCombo = memTag.m_128461_("PreferredCombo");
                memory.learnedProgress = memTag.m_128457_("LearnedProgress");
                // A saved UUID that is already in the map replaces the in-memory entry, and
                // entries not in the save are kept.
                playerMemoryMap.put(uuid, memory);
            }
        }
    }
    
    /**
     * The usingBow flag keeps a new stack from being created on every call; the main hand is
     * replaced only when the weapon actually changes.
     */
    private void equipBow() {
        if (!usingBow) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
            usingBow = true;
        }
    }
    
    private void equipSword() {
        if (usingBow) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
            usingBow = false;
        }
    }
    
    /**
     * lastBlockTick moves only on the lowered-to-raised transition, so calling this every tick
     * while already blocking keeps the original start tick.
     */
    private void startBlocking() {
        if (!this.m_21254_()) lastBlockTick = this.f_19797_;
        this.m_6672_(InteractionHand.OFF_HAND);
    }
    private void stopBlocking() { this.m_5810_(); }
    private boolean isUnderAttack() { return this.f_20916_ > 0; }
    
    // 射箭攻击
    private void shootArrow() {
        // All three throws aim from just below this entity's eye height, toward the target's eye
        // height.
        if (currentTarget == null) return;
        
        Arrow arrow = new Arrow(this.m_9236_(), this);
        arrow.m_6034_(this.m_20185_(), this.m_20188_() - 0.1, this.m_20189_());
        
        // 计算飞行轨迹
        double dx = currentTarget.m_20185_() - this.m_20185_();
        double dy = currentTarget.m_20188_() - this.m_20188_();
        double dz = currentTarget.m_20189_() - this.m_20189_();
        // Distance is horizontal only. Height difference goes into dy, and the aim is raised by
        // 0.02 per block to arc over range: on level ground the arrow comes in about half a block
        // below the eye, in the target's body, from 5 to 20 blocks.
        double distance = Math.sqrt(dx * dx + dz * dz);
        
        // Speed grows with range up to 15 blocks: 7.5 blocks gives power 0.5, so speed 1.5, and 15
        // blocks or more gives the full 3.0. Inaccuracy is fixed at 1.0.
        float power = (float) Math.min(1.0, distance / 15.0);
        arrow.m_6686_(dx, dy + distance * 0.02, dz, power * 3.0F, 1.0F);
        // Each arrow is given a base damage of 4.0 before it is spawned.
        arrow.m_36781_(4.0); // 伤害
        
        this.m_9236_().m_7967_(arrow);
    }
    
    // 投掷末影珍珠
    private void throwEnderPearl() {
        // The guard duplicates shouldUsePearl, so a direct call can never spend a pearl that the
        // stock or the cooldown forbids.
        if (currentTarget == null || pearlCount <= 0 || pearlCooldown > 0) return;
        
        ThrownEnderpearl pearl = new ThrownEnderpearl(this.m_9236_(), this);
        pearl.m_6034_(this.m_20185_(), this.m_20188_() - 0.1, this.m_20189_());
        
        double dx = currentTarget.m_20185_() - this.m_20185_();
        double dy = currentTarget.m_20188_() - this.m_20188_();
        double dz = currentTarget.m_20189_() - this.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        
        // The aim is raised by 0.2 per block, and full strength is reached at 20 blocks with a top
        // speed of 1.5.
        float power = (float) Math.min(1.0, distance / 20.0);
        // Example: a target 10 blocks away gives power 0.5, so speed 0.75, with the aim raised by
        // 2.0 above the eye-height difference.
        pearl.m_6686_(dx, dy + distance * 0.2, dz, power * 1.5F, 1.0F);
        
        this.m_9236_().m_7967_(pearl);
        // The pearl is spent as soon as it is thrown, and the 100-tick cooldown begins at the same
        // moment.
        pearlCount--;
        pearlCooldown = 100; // 5秒冷却
    }
    
    // 投掷药水
    private void throwPotion(boolean isHarmful) {
        // Unlike pearls, thrown potions use no stock; only the shared cooldown limits them.
        if (currentTarget == null || potionCooldown > 0) return;
        
        ThrownPotion potion = new ThrownPotion(this.m_9236_(), this);
        // The flag picks one of two potion types for the thrown splash bottle; MAGE style always
        // passes true.
        potion.m_37446_(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), 
                isHarmful ? Potions.f_43582_ : Potions.f_43615_));
        potion.m_6034_(this.m_20185_(), this.m_20188_() - 0.1, this.m_20189_());
        
        double dx = currentTarget.m_20185_() - this.m_20185_();
        double dy = currentTarget.m_20188_() - this.m_20188_();
        double dz = currentTarget.m_20189_() - this.m_20189_();
        
        // This throw has no arc and no scaling with range: the direction points straight at the
        // target's eye and the power is always 1.0.
        potion.m_6686_(dx, dy, dz, 1.0F, 1.0F);
        this.m_9236_().m_7967_(potion);
        // Setting the shared cooldown here also blocks drinking for 100 ticks after a throw.
        potionCooldown = 100; // 5秒冷却
    }
    
    // 使用自身药水
    private void drinkPotion(boolean isHealth) {
        // A call that finds no stock of the requested kind does nothing and starts no cooldown.
        if (potionCooldown > 0) return;
        
        // Healing is a flat 8 health, one fifth of the base maximum of 40.
        if (isHealth && healthPotionCount > 0) {
            // 使用治疗药水
            this.m_5634_(8.0f);
            healthPotionCount--;
            
            if (this.m_9236_() instanceof ServerLevel) {
                ((ServerLevel) this.m_9236_()).m_8767_(
                        ParticleTypes.f_123750_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                        10,
                        0.5, 0.5, 0.5,
                        0.1
                );
            }
            // Drinking uses a shorter 60-tick cooldown than throwing, and it still blocks both
            // throwing and drinking until it runs out.
            potionCooldown = 60; // 3秒冷却
            
        } else if (!isHealth && regenPotionCount > 0) {
            // 使用再生药水
            this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1));
            // The effect lasts 100 ticks at amplifier 1. shouldDrinkPotion and doPotionCombat skip
            // this branch while that effect is active, so the stock is not spent twice in a row.
            regenPotionCount--;
            
            if (this.m_9236_() instanceof ServerLevel) {
                ((ServerLevel) this.m_9236_()).m_8767_(
                        ParticleTypes.f_123811_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                        20,
                        0.5, 0.5, 0.5,
                        0.1
                );
            }
            potionCooldown = 60; // 3秒冷却
        }
    }
    
    // 判断是否应该使用药水
    private boolean shouldDrinkPotion() {
        // The 0.3 and 0.6 thresholds here match those in doPotionCombat. If they diverge, POTION
        // mode can be entered without drinking anything. Nothing can be drunk while the shared
        // potion cooldown runs, so POTION mode is not wanted then.
        if (potionCooldown > 0) return false;
        // Example: at 10 of 40 health the ratio is 0.25, below 0.3, so a health potion qualifies;
        // at 20 of 40 (0.5) only a regen potion can, and only if no regeneration effect is active.
        float healthPercent = this.m_21223_() / this.m_21233_();
        
        // 血量低于30%且有治疗药水
        if (healthPercent < 0.3f && healthPotionCount > 0) {
            return true;
        }
        
        // 血量低于60%且有再生药水且没有再生效果
        if (healthPercent < 0.6f && regenPotionCount > 0 && !this.m_21023_(MobEffects.f_19605_)) {
            return true;
        }
        
        return false;
    }
    
    // 判断是否应该使用末影珍珠
    private boolean shouldUsePearl() {
        // Uses m_20270_ for distance, while the goal passes sqrt of the squared distance; both are
        // compared in blocks.
        if (currentTarget == null || pearlCount <= 0 || pearlCooldown > 0) return false;
        
        // Either condition below is enough: the target is beyond 15 blocks, or the AI's counter
        // readiness is above 0.6, whatever the distance.
        double distance = this.m_20270_(currentTarget);
        
        // 如果距离很远，使用珍珠拉近
        if (distance > 15.0) {
            return true;
        }
        
        // 如果反制准备度高，可以快速接近
        if (learningAI.getCounterReadiness() > 0.6f) {
            return true;
        }
        
        return false;
    }
    
    private void updateSkinState() {
        // The revival state is checked first so that no AI state can override it during the
        // 40-update revival.
        if (isRespawning) {
            skinState = 4; // 复活状态
            return;
        }
        
        // Thresholds: readiness above 0.7 gives 2, above 0.3 gives 1, and anything else gives 0.
        // For example, 0.5 gives skin 1.
        float counterReadiness = learningAI.getCounterReadiness();
        boolean isMirroring = learningAI.isMirroring();
        
        // Mirroring takes precedence over readiness. State 4 is set only while reviving.
        if (isMirroring) skinState = 3;
        else if (counterReadiness > 0.7f) skinState = 2;
        else if (counterReadiness > 0.3f) skinState = 1;
        else skinState = 0;
    }
    
    /**
     * Goal that runs the whole fight. Its own cooldowns count fight ticks, while stocks, potion
     * and pearl cooldowns and the target live on the entity, and it also reaches the entity's
     * random source through PvPLearnerEntity.this.
     */
    class PvPFightGoal extends Goal {
        /**
         * Each field below is in ticks and counts down once per tick in updateCooldowns.
         * modeSwitchCooldown, 10 after each switch, stops decideCombatMode from replacing a mode
         * before it has run.
         */
        private final PvPLearnerEntity entity;
        private int attackCooldown = 0;
        private int bowCooldown = 0;
        private int blockCooldown = 0;
        private int modeSwitchCooldown = 0;
        
        // 战斗模式：跟随、远程、近战、格挡、珍珠、药水、闪避
        private enum CombatMode { FOLLOW, RANGE, MELEE, BLOCK, PEARL, POTION, DODGE }
        /**
         * DODGE never stays current, because switchMode moves straight on to MELEE;
         * executeCurrentMode therefore has no DODGE case.
         */
        private CombatMode currentMode = CombatMode.FOLLOW;
        private int dodgeCooldown = 0;
        
        public PvPFightGoal(PvPLearnerEntity entity) {
            this.entity = entity;
            // Claiming MOVE and LOOK keeps the lower-priority stroll and look goals from steering
            // the entity while this goal runs.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }
        
        @Override
        public boolean m_8036_() {
            // Uses the same target rules and the same 20-block (400 squared) range as the entity's
            // update loop, and also stops during a revival.
            if (entity.isRespawning) return false;
            return entity.currentTarget != null && 
                   entity.currentTarget.m_6084_() &&
                   entity.m_20280_(entity.currentTarget) < 400.0;
        }
        
        /**
         * Every fight begins with the sword; equipSword does nothing if the sword is already held.
         */
        @Override
        public void m_8056_() {
            entity.equipSword();
        }
        
        @Override
        public void m_8037_() {
            // Repeats the start conditions, since a revival or target loss can begin between the
            // checks.
            if (entity.currentTarget == null || entity.isRespawning) return;
            
            updateCooldowns();
            // The entity's distance method returns a squared value, so it is rooted here into
            // blocks for every threshold below.
            double distance = Math.sqrt(entity.m_20280_(entity.currentTarget));
            
            // 应用战斗风格行为
            applyStyleBehavior(distance);
            
            // 决策逻辑：检查是否需要使用药水或珍珠
            if (entity.shouldDrinkPotion() && currentMode != CombatMode.POTION) {
                // Healing comes before every other choice. Returning skips this tick's execution,
                // and the 10-tick switch cooldown keeps decideCombatMode from overwriting POTION
                // before it runs next tick.
                switchMode(CombatMode.POTION);
                return;
            }
            
            // Pearls never interrupt a pending POTION mode, so healing still happens first.
            if (entity.shouldUsePearl() && currentMode != CombatMode.PEARL && currentMode != CombatMode.POTION) {
                switchMode(CombatMode.PEARL);
                return;
            }
            
            // 刺客型有概率闪避
            if (entity.currentStyle == CombatStyle.ASSASSIN && dodgeCooldown <= 0 && distance < 3 && 
                PvPLearnerEntity.this.f_19796_.m_188501_() < 0.3f) {
                // The dodge applies a sideways push at once inside switchMode and leaves the
                // entity in MELEE, with a 20-tick dodge cooldown.
                switchMode(CombatMode.DODGE);
                return;
            }
            
            // 根据风格调整模式选择
            decideCombatMode(distance);
            // Execution follows the decision on the same tick, so a mode picked here acts right
            // away unless the decision was skipped by the switch cooldown.
            executeCurrentMode(distance);
            // The look target is refreshed every tick, after execution, so no mode leaves the
            // entity facing away.
            entity.m_21563_().m_24960_(entity.currentTarget, 30.0f, 30.0f);
        }
        
        /**
         * Runs before any mode decision, every tick. Its rolls are per tick, so even small chances
         * fire often: a 0.02 chance averages one success per 50 ticks.
         */
        private void applyStyleBehavior(double distance) {
            // 按格挡偏好随机设置格挡冷却
            float blockChance = entity.currentStyle.blockPreference;
            // This chance is rolled every tick. TANK has a 0.01 chance per tick and WARRIOR 0.08,
            // so a higher preference leaves the shield free more often.
            if (blockCooldown <= 0 && distance < 4 && 
                PvPLearnerEntity.this.f_19796_.m_188501_() < (1.0f - blockChance) * 0.1f) {
                // A positive blockCooldown bars the BLOCK branch in decideCombatMode for 10 ticks,
                // so styles with a low block preference block less often.
                blockCooldown = 10;
            }
            
            // 刺客型：消耗治疗药水换取增益效果
            if (entity.currentStyle == CombatStyle.ASSASSIN && !entity.m_21023_(MobEffects.f_19609_)) {
                // The assassin turns health-potion stock into a 100-tick effect, which leaves
                // fewer potions for healing later.
                if (PvPLearnerEntity.this.f_19796_.m_188501_() < 0.01f && entity.healthPotionCount > 0) {
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 100, 0));
                    entity.healthPotionCount--;
                }
            }
            
            // 坦克型：优先使用抗性药水（如果有再生药水用作抗性）
            if (entity.currentStyle == CombatStyle.TANK && !entity.m_21023_(MobEffects.f_19606_)) {
                // TANK and ARCHER both draw on the regen stock, about once per 50 ticks while
                // their effect is missing, which reduces what shouldDrinkPotion can use.
                if (PvPLearnerEntity.this.f_19796_.m_188501_() < 0.02f && entity.regenPotionCount > 0) {
                    // 使用再生药水代替抗性（模拟）
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 1));
                    entity.regenPotionCount--;
                }
            }
            
            // 弓箭手型：消耗再生药水换取增益效果
            if (entity.currentStyle == CombatStyle.ARCHER && !entity.m_21023_(MobEffects.f_19596_)) {
                if (PvPLearnerEntity.this.f_19796_.m_188501_() < 0.02f && entity.regenPotionCount > 0) {
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 1));
                    entity.regenPotionCount--;
                }
            }
            
            // 法师型：频繁使用攻击药水
            if (entity.currentStyle == CombatStyle.MAGE && entity.potionCooldown <= 0) {
                // Throwing here sets the shared potion cooldown, so a MAGE that has just thrown
                // cannot drink for the next 100 ticks.
                if (distance > 5 && distance < 12 && PvPLearnerEntity.this.f_19796_.m_188501_() < 0.2f) {
                    entity.throwPotion(true); // 投掷有害药水
                }
            }
        }
        
        /**
         * Every cooldown stops at zero, so none goes negative; the entity's own pearl, potion and
         * perfect-block cooldowns tick in its update loop instead.
         */
        private void updateCooldowns() {
            if (attackCooldown > 0) attackCooldown--;
            if (bowCooldown > 0) bowCooldown--;
            if (blockCooldown > 0) blockCooldown--;
            if (modeSwitchCooldown > 0) modeSwitchCooldown--;
            if (dodgeCooldown > 0) dodgeCooldown--;
        }
        
        private void decideCombatMode(double distance) {
            // After any switch this returns for 10 ticks, so a chosen mode, including pearl and
            // potion, runs at least once before it can be replaced.
            if (modeSwitchCooldown > 0) return;
            
            CombatMode newMode = currentMode;
            // Both predictions come from the learning AI each time this runs; they are not stored
            // between ticks.
            boolean playerAboutToAttack = entity.learningAI.isPlayerAboutToAttack(entity.currentTarget);
            boolean playerComboing = entity.learningAI.isPlayerComboing(entity.currentTarget);
            
            // 根据战斗风格调整决策
            float blockThreshold = 5.0f * (0.5f + entity.currentStyle.blockPreference * 0.5f);
            // The block range grows with preference: WARRIOR (0.2) blocks within 3.0 blocks, and
            // TANK (0.9) within 4.75.
            if (playerAboutToAttack && distance < blockThreshold && blockCooldown <= 0) {
                newMode = CombatMode.BLOCK;
                // This cooldown matters only until BLOCK runs, because doBlockCombat rewrites
                // blockCooldown every tick.
                blockCooldown = playerComboing ? 30 : 15;
            }
            // 弓箭手型：更远距离使用弓箭
            else if (entity.currentStyle.rangePreference > 0.7f && distance > 8) {
                // ARCHER switches to the bow past 8 blocks, where other styles wait for the
                // general 10-block rule.
                newMode = CombatMode.RANGE;
            }
            // 战士型：更愿意近战
            else if (entity.currentStyle.meleePreference > 0.7f && distance < 5) {
                // WARRIOR goes straight to melee under 5 blocks, but doMeleeCombat hands back to
                // FOLLOW beyond 4, so between 4 and 5 the two rules can alternate after each
                // 10-tick cooldown.
                newMode = CombatMode.MELEE;
            }
            else if (distance > 10) {
                // Examples: TANK at 4 blocks with no attack predicted falls through to FOLLOW, and
                // any style other than ARCHER at 11 blocks gets RANGE.
                newMode = CombatMode.RANGE;
            } else if (distance < 3) {
                newMode = CombatMode.MELEE;
            } else {
                newMode = CombatMode.FOLLOW;
            }
            
            // Switching only on change avoids restarting the 10-tick switch cooldown when the mode
            // stays the same.
            if (newMode != currentMode) {
                switchMode(newMode);
            }
        }
        
        /**
         * The switch cooldown is set before the side effects, so the nested switch made by DODGE
         * also leaves it at 10.
         */
        private void switchMode(CombatMode newMode) {
            currentMode = newMode;
            modeSwitchCooldown = 10;
            
            switch (newMode) {
                // Each mode other than BLOCK lowers the shield, and RANGE and MELEE also swap the
                // main-hand weapon to match.
                case RANGE: entity.equipBow(); entity.stopBlocking(); break;
                case MELEE: entity.equipSword(); entity.stopBlocking(); break;
                // BLOCK changes no equipment here; the shield is raised by doBlockCombat on the
                // next execution.
                case BLOCK: break;
                case FOLLOW: entity.stopBlocking(); break;
                case PEARL: entity.stopBlocking(); break;  // 珍珠模式直接执行
                case POTION: entity.stopBlocking(); break; // 药水模式直接执行
                case DODGE: 
                    // The dodge cooldown starts here, so the ASSASSIN check in the tick method
                    // cannot trigger a second dodge for 20 ticks.
                    dodgeCooldown = 20;
                    // 快速侧向移动
                    Vec3 lookVec = entity.currentTarget.m_20154_();
                    // The vector (-z, 0, x) lies at right angles to the target's horizontal look.
                    // A target looking along +x gives (0, 0, 1), a sideways step that is
                    // normalized before being scaled.
                    Vec3 dodgeVec = new Vec3(-lookVec.f_82481_, 0, lookVec.f_82479_).m_82541_();
                    // Velocity is set directly rather than through the navigator, giving an
                    // immediate push of 0.8.
                    entity.m_20256_(dodgeVec.m_82490_(0.8));
                    // The dodge has no lasting mode: this nested call makes MELEE current, and
                    // MELEE equips the sword.
                    switchMode(CombatMode.MELEE); // 闪避后回到近战
                    break;
            }
        }
        
        /**
         * DODGE is missing on purpose, since it never remains the current mode.
         */
        private void executeCurrentMode(double distance) {
            switch (currentMode) {
                case RANGE: doRangedCombat(distance); break;
                case MELEE: doMeleeCombat(distance); break;
                case BLOCK: doBlockCombat(distance); break;
                case PEARL: doPearlCombat(); break;
                case POTION: doPotionCombat(); break;
                case FOLLOW: doFollowCombat(distance); break;
            }
        }
        
        private void doRangedCombat(double distance) {
            // The same navigator call as in the melee and block code when they hold position, so
            // the archer does not walk while shooting.
            entity.m_21573_().m_26573_();
            // Inside 5 blocks the bow gives way to melee, even for ARCHER, whose decideCombatMode
            // rule needs more than 8 blocks.
            if (distance < 5) { switchMode(CombatMode.MELEE); return; }
            if (bowCooldown <= 0) {
                entity.shootArrow();
                // One arrow per 40 ticks; it is counted as an attack, but a hit is never recorded
                // for it.
                bowCooldown = 40;
                entity.recordAttack();
            }
        }
        
        private void doMeleeCombat(double distance) {
            // Beyond 4 blocks melee ends, and FOLLOW takes over to close the gap.
            if (distance > 4) { switchMode(CombatMode.FOLLOW); return; }
            // Between 2.5 and 4 blocks the entity moves in at speed factor 1.2; closer than that,
            // it holds position.
            if (distance > 2.5) {
                entity.m_21573_().m_5624_(entity.currentTarget, 1.2);
            } else {
                entity.m_21573_().m_26573_();
            }
            // The AI's counter vote lets it strike before the cooldown ends.
            if ((attackCooldown <= 0 || entity.learningAI.shouldAttack(entity.currentTarget)) && distance < 3) {
                // A swing, even one forced early by the AI, restarts the 20-tick cooldown and
                // always counts as an attack.
                attackCooldown = 20;
                entity.recordAttack();
                // A hit is recorded only when the attack call returns true, which also extends the
                // combo streak.
                if (entity.m_7327_(entity.currentTarget)) entity.recordHit();
            }
        }
        
        private void doBlockCombat(double distance) {
            // Called every tick while in BLOCK; startBlocking keeps the first raise tick, so the
            // perfect-block window is measured from the first tick only.
            entity.startBlocking();
            entity.m_21563_().m_24960_(entity.currentTarget, 30.0f, 30.0f);
            
            // The cooldown is set from what the target is doing: 15 when its f_20913_ counter is
            // positive, 20 when it is drawing a bow, and 5 otherwise.
            if (entity.currentTarget.f_20913_ > 0) {
                blockCooldown = 15;
            } else {
                if (entity.currentTarget.m_6117_() && 
                    entity.currentTarget.m_21211_().m_41720_() instanceof BowItem) {
                    blockCooldown = 20;
                } else {
                    blockCooldown = 5;
                }
            }
            
            // Below 2 blocks the navigator is given a negative speed; otherwise the entity holds
            // position behind its shield.
            if (distance < 2) {
                entity.m_21573_().m_5624_(entity.currentTarget, -0.3);
            } else {
                entity.m_21573_().m_26573_();
            }
        }
        
        /**
         * throwEnderPearl checks stock and cooldown on its own, so this switches to FOLLOW even
         * when no pearl was thrown.
         */
        private void doPearlCombat() {
            // 直接使用末影珍珠
            entity.throwEnderPearl();
            // 使用后立即回到跟随模式，避免重复使用
            switchMode(CombatMode.FOLLOW);
        }
        
        /**
         * Reached through shouldDrinkPotion, which already required low health; this method only
         * chooses which potion to drink.
         */
        private void doPotionCombat() {
            // 直接使用治疗药水或再生药水
            float healthPercent = entity.m_21223_() / entity.m_21233_();
            
            // The health branch mirrors the 0.3 threshold in shouldDrinkPotion. At 25% health with
            // no health potions left, the regen branch runs instead.
            if (healthPercent < 0.3f && entity.healthPotionCount > 0) {
                entity.drinkPotion(true);
            } else if (entity.regenPotionCount > 0 && !entity.m_21023_(MobEffects.f_19605_)) {
                // The regen branch does not recheck the 0.6 health threshold, because POTION mode
                // is only entered after shouldDrinkPotion checked it.
                entity.drinkPotion(false);
            }
            // 使用后立即回到跟随模式
            switchMode(CombatMode.FOLLOW);
        }
        
        /**
         * Chases at normal speed; the 4- and 12-block limits below hand off to melee or ranged
         * without waiting for decideCombatMode.
         */
        private void doFollowCombat(double distance) {
            // The chase order is renewed every tick, so a moving target is followed.
            entity.m_21573_().m_5624_(entity.currentTarget, 1.0);
            // Between 10 and 12 blocks this stays in FOLLOW, but decideCombatMode picks RANGE
            // there once its switch cooldown has passed.
            if (distance < 4) { switchMode(CombatMode.MELEE); }
            else if (distance > 12) { switchMode(CombatMode.RANGE); }
        }
    }
}
