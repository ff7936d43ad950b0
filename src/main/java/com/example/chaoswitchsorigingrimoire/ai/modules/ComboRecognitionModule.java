/*
 * Learns short attack sequences and predicts the next hit from them. Each call to update with the
 * player's f_20913_ above zero appends a label to a window of the last 10 labels. recognizeCombos
 * then takes the newest three labels as a pattern: it either counts a repeat of a learned pattern
 * or learns the pattern once it has appeared often enough. shouldCounter compares the last two
 * labels with the start of each learned pattern.
 */
package com.example.chaoswitchsorigingrimoire.ai.modules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class ComboRecognitionModule {
    private final List<String> recentAttacks = new ArrayList<>();
    private final List<String> learnedCombos = new ArrayList<>();
    private int minRepetitions = 1;
    private float confidence = 0.3f;
    private int comboCount = 0;

    public void update(Player player) {
        // 简化：记录攻击类型
        if (player.f_20913_ > 0) {
            // The label is the current millisecond count modulo 100, so it is one of "attack_0" to
            // "attack_99". Two attacks share a label only when their times agree in the last two
            // decimal digits.
            String attackType = "attack_" + (System.currentTimeMillis() % 100);
            recentAttacks.add(attackType);
            
            // 保持最近10次攻击
            if (recentAttacks.size() > 10) {
                // Drops the oldest entry, which keeps at most 10 labels.
                recentAttacks.remove(0);
            }
            
            // 识别连招模式
            recognizeCombos();
        }
    }

    private void recognizeCombos() {
        if (recentAttacks.size() < 3) return;
        
        // 查找最近3次攻击的模式
        String pattern = String.join("-", recentAttacks.subList(recentAttacks.size() - 3, recentAttacks.size()));
        
        // A pattern looks like "attack_4-attack_17-attack_90". On a known pattern, confidence is
        // set to 0.3 + comboCount × 0.1 instead of being added to, so the seventh repeat reaches
        // 1.0 whatever earlier gains there were.
        if (learnedCombos.contains(pattern)) {
            comboCount++;
            confidence = Math.min(1.0f, 0.3f + comboCount * 0.1f);
        } else {
            // The count includes the newest window itself, so with minRepetitions 1 any new
            // pattern is learned on first sight. With 2, the pattern must also appear at an
            // earlier position in the current window. Additions happen only when contains fails,
            // so each pattern is stored once.
            int occurrences = countOccurrences(pattern);
            if (occurrences >= minRepetitions) {
                learnedCombos.add(pattern);
                confidence = Math.min(1.0f, confidence + 0.2f);
            }
        }
    }

    private int countOccurrences(String pattern) {
        int count = 0;
        for (int i = 0; i <= recentAttacks.size() - 3; i++) {
            String sub = String.join("-", recentAttacks.subList(i, i + 3));
            if (sub.equals(pattern)) count++;
        }
        return count;
    }

    public boolean shouldCounter(Player player) {
        // 最近两次攻击与已学连招的开头吻合时反击
        if (recentAttacks.size() >= 2) {
            // The trailing "-" added below keeps a window ending "attack_4-attack_1" from matching
            // a learned "attack_4-attack_17-…".
            String lastTwo = String.join("-", recentAttacks.subList(recentAttacks.size() - 2, recentAttacks.size()));
            for (String combo : learnedCombos) {
                if (combo.startsWith(lastTwo + "-")) {
                    return true; // 预测到下一击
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
        recentAttacks.clear();
        learnedCombos.clear();
        confidence = 0.3f;
        comboCount = 0;
    }
}
