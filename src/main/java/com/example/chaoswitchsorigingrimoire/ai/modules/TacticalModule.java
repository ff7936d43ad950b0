/*
 * Tallies up to four named situations of the player on each update. It decides to counter when the
 * current situation matches one that has been seen more often than a limit. Confidence comes from
 * how many distinct situation keys exist.
 */
package com.example.chaoswitchsorigingrimoire.ai.modules;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

public class TacticalModule {
    private final Map<String, Integer> situationCounters = new HashMap<>();
    private float confidence = 0.2f;
    private int minRepetitions = 1;

    public void update(Player player) {
        // 记录战术选择情况
        if (player.m_21223_() < player.m_21233_() * 0.3) {
            recordSituation("low_health");
        }
        if (player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(5.0)).size() > 3) {
            recordSituation("outnumbered");
        }
        if (player.m_21223_() > player.m_21233_() * 0.8) {
            recordSituation("high_health_advantage");
        }
        if (player.f_20916_ > 0) {
            recordSituation("just_hurt");
        }
        
        // 情况种类超过2种时按种类数更新信心
        if (situationCounters.size() > 2) {
            // Confidence stays at 0.2 until a third key exists. Three keys then give 0.3 + 3 ×
            // 0.175 = 0.825, and all four give 1.0.
            confidence = Math.min(1.0f, 0.3f + situationCounters.size() * 0.175f);
        }
    }

    private void recordSituation(String situation) {
        situationCounters.put(situation, situationCounters.getOrDefault(situation, 0) + 1);
    }

    public boolean shouldCounter(Player player) {
        Integer lowHealth = situationCounters.getOrDefault("low_health", 0);
        // With minRepetitions 1, "low_health" and "just_hurt" need counts of 2 and
        // "high_health_advantage" needs 3. "outnumbered" only feeds confidence.
        if (player.m_21223_() < player.m_21233_() * 0.3 && lowHealth > minRepetitions) {
            return true;
        }
        Integer justHurt = situationCounters.getOrDefault("just_hurt", 0);
        if (player.f_20916_ > 0 && justHurt > minRepetitions) {
            return true;
        }
        Integer highHealth = situationCounters.getOrDefault("high_health_advantage", 0);
        if (player.m_21223_() > player.m_21233_() * 0.8 && highHealth > minRepetitions * 2) {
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
        situationCounters.clear();
        confidence = 0.2f;
    }
}
