package com.example.chaoswitchsorigingrimoire.spell;

/**
 * 法术类型枚举
 */
public enum SpellType {
    /**
     * This is a category passed to the SpellBase constructor and stored there; the shown code
     * attaches no behaviour to the values.
     */
    OFFENSIVE,    // 攻击型
    DEFENSIVE,    // 防御型
    UTILITY,      // 效用型
    HEALING,      // 治疗型
    SUMMONING,    // 召唤型
    CURSE         // 诅咒型
}
