/*
 * Gives each spell school three fixed multipliers, in the order damage, healing, utility, read
 * through getters; for example, WATER scales healing by 1.5 and damage by 0.8, while ARCANE uses
 * 1.1 for all three.
 */
package com.example.chaoswitchsorigingrimoire.spell;

/**
 * 法术学派
 */
public enum SpellSchool {
    FIRE(1.2f, 1.0f, 1.0f),    // 攻击倍率, 治疗倍率, 效用倍率
    WATER(0.8f, 1.5f, 1.0f),
    EARTH(1.0f, 1.2f, 1.3f),
    AIR(1.0f, 0.8f, 1.4f),
    DARK(1.3f, 0.7f, 0.8f),
    LIGHT(0.7f, 1.3f, 1.1f),
    ARCANE(1.1f, 1.1f, 1.1f);

    private final float damageModifier;
    private final float healingModifier;
    private final float utilityModifier;

    SpellSchool(float damageModifier, float healingModifier, float utilityModifier) {
        this.damageModifier = damageModifier;
        this.healingModifier = healingModifier;
        this.utilityModifier = utilityModifier;
    }

    public float getDamageModifier() { return damageModifier; }
    public float getHealingModifier() { return healingModifier; }
    public float getUtilityModifier() { return utilityModifier; }
}
