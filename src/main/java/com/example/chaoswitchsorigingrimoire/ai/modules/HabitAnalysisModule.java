/*
 * Counts how often three player conditions hold, under the keys "is_sprinting" (m_20142_),
 * "is_sneaking" (m_6047_) and "health_low" (m_21223_ below 10). shouldCounter compares those
 * counts with the player's present state to decide whether to counter. Confidence depends on how
 * many keys have been seen, and it is recomputed only on every tenth update.
 */
package com.example.chaoswitchsorigingrimoire.ai.modules;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

public class HabitAnalysisModule {
    private final Map<String, Integer> habitCounters = new HashMap<>();
    private int totalObservations = 0;
    private float confidence = 0.2f;
    private int minRepetitions = 1;

    public void update(Player player) {
        totalObservations++;
        
        // 记录玩家习惯
        recordHabit("is_sprinting", player.m_20142_());
        recordHabit("is_sneaking", player.m_6047_());
        recordHabit("health_low", player.m_21223_() < 10.0f);
        
        // 每10次观察更新一次信心
        if (totalObservations % 10 == 0) {
            updateConfidence();
        }
    }

    /**
     * Only true values are counted, so a key enters the map on its first true observation and the
     * map size runs from 0 to 3. One key seen gives confidence 0.2 + 0.8/3 ≈ 0.47.
     */
    private void recordHabit(String habit, boolean active) {
        if (active) {
            habitCounters.put(habit, habitCounters.getOrDefault(habit, 0) + 1);
        }
    }

    private void updateConfidence() {
        int habitsWithData = habitCounters.size();
        // With all three habits seen, confidence is 0.2 + 3 × 0.8 / 3 = 1.0.
        confidence = Math.min(1.0f, 0.2f + habitsWithData * 0.8f / 3);
    }

    public boolean shouldCounter(Player player) {
        Integer healthLow = habitCounters.getOrDefault("health_low", 0);
        // Counts must be strictly greater than the limits. With minRepetitions 1, "health_low"
        // needs a count of 2 and "is_sprinting" a count of 6 before the current state triggers a
        // counter.
        if (player.m_21223_() < 10.0f && healthLow > minRepetitions) {
            return true;
        }
        Integer sprinting = habitCounters.getOrDefault("is_sprinting", 0);
        if (player.m_20142_() && sprinting > minRepetitions * 5) {
            return true;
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
        habitCounters.clear();
        totalObservations = 0;
        confidence = 0.2f;
    }
}
