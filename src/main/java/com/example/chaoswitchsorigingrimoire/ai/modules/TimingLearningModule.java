/*
 * Learns attack intervals and block durations in wall-clock milliseconds and uses them to decide
 * when to counter. update must be called repeatedly, because each sample is found by comparing
 * with state kept from earlier calls. Each sample list keeps only its newest 20 entries.
 * shouldCounter says yes while f_20913_ is positive, and otherwise when the time since the last
 * block began is close to the mean block duration.
 */
package com.example.chaoswitchsorigingrimoire.ai.modules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class TimingLearningModule {
    private final List<Long> attackTimings = new ArrayList<>();
    private final List<Long> blockTimings = new ArrayList<>();
    private long lastAttackTime = 0;
    private long lastBlockTime = 0;
    private boolean wasBlocking;
    private float confidence = 0.2f;
    private int minRepetitions = 1;

    public void update(Player player) {
        long now = System.currentTimeMillis();
        
        // 记录攻击时机
        if (player.f_20913_ > 0 && lastAttackTime > 0) {
            long interval = now - lastAttackTime;
            if (interval < 5000) {
                attackTimings.add(interval);
                if (attackTimings.size() > 20) {
                    attackTimings.remove(0);
                }
            }
        }
        if (player.f_20913_ > 0) {
            lastAttackTime = now;
        }
        
        // 记录格挡时机
        if (wasBlocking && lastBlockTime > 0 && !player.m_21254_()) {
            long blockDuration = now - lastBlockTime;
            blockTimings.add(blockDuration);
            if (blockTimings.size() > 20) {
                blockTimings.remove(0);
            }
        }
        if (player.m_21254_() && !wasBlocking) {
            lastBlockTime = now;
        }
        wasBlocking = player.m_21254_();
        
        // 样本超过5个时按样本数更新信心
        if (attackTimings.size() > 5 || blockTimings.size() > 5) {
            // With 6 attack samples confidence is 0.3 + 6 × 0.02 = 0.42; 20 attack and 15 block
            // samples give 1.0.
            confidence = Math.min(1.0f, 0.3f + (attackTimings.size() + blockTimings.size()) * 0.02f);
        }
    }

    public boolean shouldCounter(Player player) {
        long now = System.currentTimeMillis();
        
        // 只要玩家攻击就尝试反击
        if (player.f_20913_ > 0) {
            return true;
        }
        
        // 如果玩家没格挡但之前有格挡模式
        if (!player.m_21254_() && lastBlockTime > 0) {
            long timeSinceBlock = now - lastBlockTime;
            if (!blockTimings.isEmpty()) {
                // For example, durations of 800 and 1200 average 1000, so this returns true from
                // 801 to 1199 ms after the last block began.
                long avgBlockTime = (long) blockTimings.stream().mapToLong(Long::longValue).average().orElse(0);
                if (Math.abs(timeSinceBlock - avgBlockTime) < 200) {
                    return true;
                }
            }
        }
        return false;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setMinRepetitions(int repetitions) {
        this.minRepetitions = repetitions;
    }

    public void reset() {
        attackTimings.clear();
        blockTimings.clear();
        lastAttackTime = 0;
        lastBlockTime = 0;
        confidence = 0.2f;
    }
}
