/*
 * Defines the shared cast pipeline for spells: cast branches on the level's side flag, and the
 * server path checks the player's cooldown, then mana, then either records a cast-time countdown
 * or runs executeSpell at once. executeSpell deducts mana through the player's ManaManager, stamps
 * the cooldown, runs the subclass's performSpellEffect and plays the success sound, in that order.
 * Cooldowns live in one static map shared by every spell instance, keyed by player UUID and then
 * spellId, so spells with different ids never block each other. Cast countdowns are kept per spell
 * instance in castingPlayers.
 */
package com.example.chaoswitchsorigingrimoire.spell;

import com.example.chaoswitchsorigingrimoire.mana.ManaEventsHandler;
import com.example.chaoswitchsorigingrimoire.mana.ManaManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 法术基类
 * 包含施法时间系统
 */
public abstract class SpellBase {

    private static final Logger LOGGER = LoggerFactory.getLogger("SpellBase");

    // 玩家冷却时间跟踪: 玩家UUID -> 法术ID -> 冷却结束时间
    private static final Map<UUID, Map<String, Long>> spellCooldowns = new HashMap<>();

    // 法术属性
    protected final String spellId;
    protected final String displayName;
    protected final float manaCost;
    protected final int cooldownTicks;      // 冷却时间（tick）
    protected final int castTimeTicks;      // 施法时间（tick）- 0表示瞬发
    protected final float range;
    protected final SpellType spellType;
    protected final SpellSchool school;

    // 记录正在施法的玩家
    protected final Map<UUID, Integer> castingPlayers = new HashMap<>();

    /**
     * 构造函数（包含施法时间）
     */
    public SpellBase(String spellId, String displayName, float manaCost,
                     int cooldownTicks, int castTimeTicks, float range,
                     SpellType spellType, SpellSchool school) {
        this.spellId = spellId;
        this.displayName = displayName;
        this.manaCost = manaCost;
        this.cooldownTicks = cooldownTicks;
        this.castTimeTicks = castTimeTicks;
        this.range = range;
        this.spellType = spellType;
        this.school = school;
    }

    /**
     * 检查是否有足够魔力施放法术
     */
    public boolean hasEnoughMana(ServerPlayer player) {
        // Returns false both when no manager is found, logging a warning, and when the manager
        // reports the cost is not covered; it only checks and never deducts anything.
        ManaManager manaManager = ManaEventsHandler.getManaManager(player);
        if (manaManager == null) {
            LOGGER.warn("无法获取玩家 {} 的魔力管理器", player.m_7755_().getString());
            return false;
        }
        return manaManager.hasEnoughMana(manaCost);
    }

    /**
     * 消耗魔力
     */
    protected boolean consumeMana(ServerPlayer player) {
        ManaManager manaManager = ManaEventsHandler.getManaManager(player);
        if (manaManager == null) {
            return false;
        }

        // On a failed deduction the player is told the cost, current and maximum mana, each
        // formatted with %.0f so 12.6 shows as 13; a missing manager fails without any message.
        if (manaManager.consumeMana(manaCost)) {
            LOGGER.debug("玩家 {} 施法 {} 消耗了 {} 魔力",
                    player.m_7755_().getString(), displayName, manaCost);
            return true;
        } else {
            player.m_213846_(Component.m_237113_(
                    String.format("魔力不足！需要 %.0f 魔力，当前只有 %.0f/%.0f",
                            manaCost,
                            manaManager.getCurrentMana(),
                            manaManager.getMaxMana())
            ));
            return false;
        }
    }

    // ==================== 冷却系统 ====================

    /**
     * 检查法术是否在冷却中
     */
    public boolean isOnCooldown(Player player) {
        UUID playerId = player.m_20148_();
        if (!spellCooldowns.containsKey(playerId)) {
            return false;
        }

        Map<String, Long> playerCooldowns = spellCooldowns.get(playerId);
        if (!playerCooldowns.containsKey(spellId)) {
            return false;
        }

        // The stored value is an absolute end time, so remaining is that end minus the level's
        // current time; a result of exactly zero already counts as off cooldown.
        long remaining = playerCooldowns.get(spellId) - player.m_9236_().m_46467_();
        return remaining > 0;
    }

    /**
     * 获取剩余冷却时间（秒，向上取整）
     *
     * @param player 玩家
     * @return 剩余冷却秒数，0表示没有冷却
     */
    public int getRemainingCooldownSeconds(Player player) {
        UUID playerId = player.m_20148_();
        if (!spellCooldowns.containsKey(playerId)) {
            return 0;
        }

        Map<String, Long> playerCooldowns = spellCooldowns.get(playerId);
        if (!playerCooldowns.containsKey(spellId)) {
            return 0;
        }

        long remainingTicks = playerCooldowns.get(spellId) - player.m_9236_().m_46467_();
        // Partial seconds round up. For example, 21 ticks left gives 21 / 20.0 = 1.05, which ceil
        // turns into 2, and 1 to 20 ticks still shows as 1 rather than 0.
        if (remainingTicks <= 0) {
            return 0;
        }

        // 转换为秒，向上取整
        return (int) Math.ceil(remainingTicks / 20.0);
    }

    /**
     * 设置法术冷却
     */
    protected void setCooldown(Player player) {
        UUID playerId = player.m_20148_();
        // Overwrites any earlier end time for this spell. For example, at level time 1000 with a
        // 100-tick cooldown, the end time is 1100.
        spellCooldowns.computeIfAbsent(playerId, k -> new HashMap<>())
                .put(spellId, player.m_9236_().m_46467_() + cooldownTicks);
    }

    // ==================== 施法系统 ====================

    /**
     * 施放法术（主入口）
     */
    public boolean cast(Player player, Level level) {
        // The client branch runs no checks and just plays effects and reports true; otherwise the
        // player is cast to ServerPlayer, so a server-side call must pass one.
        if (level.f_46443_) {
            playCastEffects(player);
            return true;
        } else {
            return castServer((ServerPlayer) player);
        }
    }

    /**
     * 服务端施法逻辑
     */
    private boolean castServer(ServerPlayer player) {
        // 1. 检查冷却
        if (isOnCooldown(player)) {
            int remaining = getRemainingCooldownSeconds(player);
            player.m_213846_(Component.m_237113_(
                    String.format("法术还在冷却中！还需要 %d 秒", remaining)
            ));
            return false;
        }

        // 2. 检查魔力
        if (!hasEnoughMana(player)) {
            return false;
        }

        // 3. 检查施法时间
        if (castTimeTicks > 0) {
            // With a cast time the method reports success after only recording the countdown; mana
            // and cooldown are left untouched here and are applied only when executeSpell runs,
            // where consumeMana checks the cost again.
            startCasting(player);
            return true; // 施法开始成功
        }

        return executeSpell(player);
    }

    /**
     * 开始施法
     */
    protected void startCasting(ServerPlayer player) {
        // Stores the full castTimeTicks, replacing any countdown this player already had for this
        // spell instance.
        castingPlayers.put(player.m_20148_(), castTimeTicks);
        player.m_213846_(Component.m_237113_("开始施法 " + displayName));
        player.m_5496_(SoundEvents.f_11736_, 1.0F, 1.0F);
    }

    /**
     * 执行法术效果
     */
    protected boolean executeSpell(ServerPlayer player) {
        // Mana is paid before the cooldown is stamped, so a failed payment leaves the spell off
        // cooldown and performSpellEffect is not run.
        if (!consumeMana(player)) {
            return false;
        }

        setCooldown(player);

        // 执行法术效果（子类必须实现）
        performSpellEffect(player);

        playCastSuccessEffects(player);

        LOGGER.info("玩家 {} 成功施法 {}", player.m_7755_().getString(), displayName);
        return true;
    }

    // ==================== 子类必须/可以重写的方法 ====================

    /**
     * 法术效果（子类必须实现）
     */
    protected abstract void performSpellEffect(ServerPlayer player);

    /**
     * 客户端效果（通常为空）
     */
    protected void playCastEffects(Player player) {}

    /**
     * 施法成功后的效果（子类可重写）
     */
    protected void playCastSuccessEffects(ServerPlayer player) {
        // The default success sound plays at pitch 1.5; subclasses override this to change it or
        // to stay silent.
        player.m_5496_(SoundEvents.f_11871_, 1.0F, 1.5F);
    }

    // ==================== 施法计时系统 ====================

    /**
     * 每 Tick 更新所有正在施法的玩家
     */
    public static void tickCastingPlayers() {
        Map<UUID, Integer> toRemove = new HashMap<>();

        for (Map.Entry<UUID, Integer> entry : getCastingPlayersForTick().entrySet()) {
            UUID playerId = entry.getKey();
            int remainingTicks = entry.getValue() - 1;

            if (remainingTicks <= 0) {
                // 施法完成
                toRemove.put(playerId, 0);

            } else {
                // 更新剩余时间
                getCastingPlayersForTick().put(playerId, remainingTicks);
            }
        }

        for (UUID playerId : toRemove.keySet()) {
        }
    }

    /**
     * 获取用于 tick 的施法玩家映射（每次返回一个新的空映射）
     */
    private static Map<UUID, Integer> getCastingPlayersForTick() {
        return new HashMap<>();
    }

    // ==================== 通用方法 ====================

    // Getter方法
    public String getSpellId() { return spellId; }
    public String getDisplayName() { return displayName; }
    public float getManaCost() { return manaCost; }
    public int getCooldownTicks() { return cooldownTicks; }
    /**
     * Integer division truncates: 30 ticks gives 1 and 10 ticks gives 0, unlike the rounding up in
     * getRemainingCooldownSeconds.
     */
    public int getCooldownSeconds() { return cooldownTicks / 20; }
    public int getCastTimeTicks() { return castTimeTicks; }
    public float getRange() { return range; }
    public SpellType getSpellType() { return spellType; }
    public SpellSchool getSchool() { return school; }

    /**
     * 获取法术描述
     */
    public String getDescription() {
        // Uses the truncated getCooldownSeconds, and mana with %.0f; for example, cost 12.6 with
        // 30 ticks reads "魔力消耗: 13 | 冷却: 1秒".
        return String.format("%s | 魔力消耗: %.0f | 冷却: %d秒",
                displayName, manaCost, getCooldownSeconds());
    }
}
