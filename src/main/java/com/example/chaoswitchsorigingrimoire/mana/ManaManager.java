/*
 * Holds one server player's current and max mana and sends the pair to that player's client after
 * most changes. tick regenerates regenRate points every 20 ticks and checks the in-game day,
 * raising the max at days 100, 200 and 300. The add and set methods clamp mana between 0 and the
 * max, and the max between 0 and MAX_MANA_CAP. writeToNbt and readFromNbt carry the full state,
 * including the applied day stage, through a player tag.
 */
package com.example.chaoswitchsorigingrimoire.mana;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManaManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("ManaManager");

    private final ServerPlayer player;
    private float currentMana;
    private float maxMana;
    /**
     * Counts up and resets to 0 on reaching 20. It is not saved, so a new manager starts its count
     * fresh.
     */
    private int tickCounter = 0;
    /**
     * Last in-game day seen by checkGameDayBonus. Each day is processed once, and a clock moved
     * backwards is ignored until it passes this value again.
     */
    private long lastGameDayCheck = 0;
    private int appliedMaxManaStage = 0; // 已应用的天数阈值，0 表示无提升
    /**
     * Per-manager rate, stored in the player tag. setRegenRate assigns it without any bounds.
     */
    private float regenRate = MANA_REGEN_RATE; // 每秒恢复点数

    // 魔力系统常量
    public static final float DEFAULT_MAX_MANA = 100.0f;
    /**
     * Ceiling applied by setMaxMana, addMaxMana and the day bonus. readFromNbt does not apply it.
     */
    public static final float MAX_MANA_CAP = 100000000.0f;
    public static final float MANA_REGEN_RATE = 1.0f; // 每秒恢复点数
    public static final int REGEN_INTERVAL = 20; // 每20tick（1秒）恢复一次
    public static final int GAME_DAY_CHECK_INTERVAL = 12000; // 检查游戏内天数的间隔（tick）

    // 游戏内天数阈值和对应的魔力上限提升
    private static final int[] GAME_DAY_THRESHOLDS = {100, 200, 300};
    /**
     * Bonuses are totals over DEFAULT_MAX_MANA, not stacked: day 200 gives a max of 300, not 400.
     * A stage adds only its rise over the stage already applied, so boosts to the max are kept.
     */
    private static final float[] MANA_BONUSES = {100.0f, 200.0f, 400.0f};

    public ManaManager(ServerPlayer player) {
        this.player = player;
        this.maxMana = DEFAULT_MAX_MANA;
        this.currentMana = DEFAULT_MAX_MANA;
    }

    public void tick() {
        tickCounter++;

        // 自动恢复魔力
        if (tickCounter >= REGEN_INTERVAL) {
            tickCounter = 0;
            regenerateMana();
        }

        // 检查游戏内天数
        if (tickCounter % GAME_DAY_CHECK_INTERVAL == 0) {
            checkGameDayBonus();
        }
    }

    private void regenerateMana() {
        if (currentMana < maxMana) {
            // Each step is clamped: at 99.5 of 100 with rate 1, mana ends at 100, not 100.5. A
            // full bar skips this branch and sends no packet.
            currentMana = Math.min(currentMana + regenRate, maxMana);
            syncWithClient(); // 同步到客户端
        }
    }

    private void checkGameDayBonus() {
        if (player.m_9236_() == null) return;

        long currentTime = player.m_9236_().m_46468_();
        // A day is 24000 ticks, so a time of 2,412,000 gives day 100, the first threshold.
        long currentGameDay = currentTime / 24000;

        // 如果天数没有变化，直接返回
        if (currentGameDay <= lastGameDayCheck) return;

        // 更新最后检查的游戏内天数
        lastGameDayCheck = currentGameDay;

        // 检查是否达到任何阈值
        for (int i = GAME_DAY_THRESHOLDS.length - 1; i >= 0; i--) {
            // Stages are scanned from the highest down, so a jump past several thresholds applies
            // the highest reached at once.
            if (currentGameDay >= GAME_DAY_THRESHOLDS[i] && appliedMaxManaStage < GAME_DAY_THRESHOLDS[i]) {
                // The stage test uses appliedMaxManaStage, so a stage already applied is never
                // applied twice.
                applyGameDayBonus(i);
                break; // 只应用达到的最高阈值
            }
        }
    }

    private void applyGameDayBonus(int stageIndex) {
        float bonus = MANA_BONUSES[stageIndex];
        // Only the bonus of the stage already applied is subtracted, so the max lands on this
        // stage's total. Going from stage 100 straight to 300, the bonus is 400-100 = 300, taking
        // a max of 200 to 500.
        for (int i = 0; i < stageIndex; i++) {
            if (GAME_DAY_THRESHOLDS[i] == appliedMaxManaStage) bonus -= MANA_BONUSES[i];
        }
        float newMaxMana = maxMana + bonus;

        // 应用上限
        newMaxMana = Math.min(newMaxMana, MAX_MANA_CAP);

        // 提升最大魔力值，但保持当前魔力比例
        float manaRatio = getManaPercent();
        maxMana = newMaxMana;
        // Current mana scales with the new max: 50 of 100 becomes 100 of 200.
        currentMana = maxMana * manaRatio; // 保持魔力百分比不变

        // 记录已应用的阶段
        appliedMaxManaStage = GAME_DAY_THRESHOLDS[stageIndex];

        // 发送升级消息
        player.m_213846_(Component.m_237113_("§d随着你对魔法的深入理解，你的魔力上限提升到了 " + (int)maxMana + " 点！"));

        // 同步魔力值变化到客户端
        syncWithClient();
        markDirty();

        // 记录日志
        LOGGER.info("玩家 {} 在第 {} 天获得魔力上限提升: {}",
                player.m_7755_().getString(),
                appliedMaxManaStage,
                maxMana);
    }

    public boolean consumeMana(float amount) {
        // When mana is short, nothing changes and no packet is sent. hasEnoughMana uses the same
        // comparison, so callers can test before consuming.
        if (currentMana >= amount) {
            currentMana -= amount;
            syncWithClient(); // 同步到客户端
            markDirty();
            return true;
        }
        return false;
    }

    public void addMana(float amount) {
        // A negative amount drains mana down to a floor of 0: 30 plus -50 gives 0.
        currentMana = Math.min(Math.max(currentMana + amount, 0), maxMana);
        syncWithClient(); // 同步到客户端
        markDirty();
    }

    public void setMana(float amount) {
        currentMana = Math.min(Math.max(amount, 0), maxMana);
        syncWithClient(); // 同步到客户端
        markDirty();
    }

    public void setMaxMana(float amount) {
        // 确保最大魔力在0到100000000之间
        maxMana = Math.min(Math.max(amount, 0), MAX_MANA_CAP);
        // 确保当前魔力不超过最大值
        currentMana = Math.min(currentMana, maxMana);

        syncWithClient(); // 同步到客户端
        markDirty();
    }

    public void addMaxMana(float amount) {
        // 限制在合理范围内
        maxMana = Math.min(Math.max(maxMana + amount, 0), MAX_MANA_CAP);
        // Current mana is only lowered, never raised, so a larger max leaves a gap for
        // regeneration to fill.
        currentMana = Math.min(currentMana, maxMana);

        syncWithClient(); // 同步到客户端
        markDirty();
    }

    public void setRegenRate(float rate) {
        regenRate = rate;
        markDirty();
    }

    public float getCurrentMana() {
        return currentMana;
    }

    public float getMaxMana() {
        return maxMana;
    }

    public float getManaPercent() {
        // A max of 0 gives 0 instead of dividing by zero, so applyGameDayBonus then sets current
        // to 0.
        return maxMana > 0 ? currentMana / maxMana : 0;
    }

    public boolean hasEnoughMana(float amount) {
        return currentMana >= amount;
    }

    public int getAppliedMaxManaStage() {
        return appliedMaxManaStage;
    }

    public void writeToNbt(CompoundTag nbt) {
        CompoundTag manaTag = new CompoundTag();
        // All five fields go into one nested tag, which replaces any earlier tag of the same name.
        manaTag.m_128350_("currentMana", currentMana);
        manaTag.m_128350_("maxMana", maxMana);
        manaTag.m_128356_("lastGameDayCheck", lastGameDayCheck);
        manaTag.m_128405_("appliedMaxManaStage", appliedMaxManaStage);
        manaTag.m_128350_("regenRate", regenRate);
        nbt.m_128365_("chaoswitch_mana", manaTag);
    }

    public void readFromNbt(CompoundTag nbt) {
        // A missing tag resets all five fields to defaults rather than keeping current values.
        if (nbt.m_128441_("chaoswitch_mana")) {
            CompoundTag manaTag = nbt.m_128469_("chaoswitch_mana");
            // Values are taken as stored, with no clamping and no packet. The callers shown follow
            // with setMaxMana and setMana, which clamp and sync.
            currentMana = manaTag.m_128457_("currentMana");
            maxMana = manaTag.m_128457_("maxMana");
            lastGameDayCheck = manaTag.m_128454_("lastGameDayCheck");
            appliedMaxManaStage = manaTag.m_128451_("appliedMaxManaStage");
            // regenRate is checked on its own, so a tag without it still reads the default rate.
            regenRate = manaTag.m_128441_("regenRate") ? manaTag.m_128457_("regenRate") : MANA_REGEN_RATE;
        } else {
            maxMana = DEFAULT_MAX_MANA;
            currentMana = DEFAULT_MAX_MANA;
            lastGameDayCheck = 0;
            appliedMaxManaStage = 0;
            regenRate = MANA_REGEN_RATE;
        }
    }

    private void markDirty() {
        // 可以在这里标记需要保存的数据
    }

    public void syncWithClient() {
        if (player == null) {
            LOGGER.warn("无法同步魔力数据: player为null");
            return;
        }

        try {
            // The packet goes only to this manager's player. Send errors are logged and the
            // in-memory values stay unchanged.
            NetworkHandler.INSTANCE.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new ManaSyncPacket(currentMana, maxMana)
            );
            LOGGER.debug("已发送魔力同步数据: {}/{} 给 {}", currentMana, maxMana, player.m_7755_().getString());
        } catch (Exception e) {
            LOGGER.error("同步魔力数据到客户端时出错: {}", e.getMessage());
        }
    }
}
