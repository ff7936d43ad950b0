/*
 * Two converter modes; ConversionItem saves their ordinals, so order matters.
 */
package com.example.chaoswitchsorigingrimoire.spell.conversion;

public enum ConversionMode {
    MATTER_TO_MANA,   // 物质→魔力
    MANA_TO_MATTER    // 魔力→物质
}
