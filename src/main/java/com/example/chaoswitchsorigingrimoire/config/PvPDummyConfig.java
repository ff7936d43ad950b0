/*
 * Builds the common Forge config spec for the PvP dummy. A static block runs Common's constructor
 * through a fresh builder. The finished spec goes to COMMON_SPEC for registration, and the typed
 * value handles go to COMMON so game code can read them.
 */
package com.example.chaoswitchsorigingrimoire.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * PvP对战木桩配置
 */
public class PvPDummyConfig {
    
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Common COMMON;
    
    static {
        final Pair<Common, ForgeConfigSpec> commonSpecPair = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON_SPEC = commonSpecPair.getRight();
        COMMON = commonSpecPair.getLeft();
    }
    
    public static class Common {
        public final ForgeConfigSpec.IntValue baseHealth;
        public final ForgeConfigSpec.DoubleValue baseDamage;
        public final ForgeConfigSpec.IntValue learningSpeed;
        public final ForgeConfigSpec.BooleanValue enableParticles;
        
        Common(ForgeConfigSpec.Builder builder) {
            // All four keys sit inside the pvp_dummy_settings section. The pop at the end must
            // match this push, or later definitions would land inside it.
            builder.push("pvp_dummy_settings");
            
            baseHealth = builder
                    .comment("基础生命值 (默认: 40 = 20颗心)")
                    .defineInRange("baseHealth", 40, 1, 1000);
            
            baseDamage = builder
                    .comment("基础攻击伤害 (默认: 2.0 = 1颗心)")
                    .defineInRange("baseDamage", 2.0, 0.0, 100.0);
            
            learningSpeed = builder
                    .comment("学习速度 (1-5, 1最慢5最快, 默认: 3)")
                    .defineInRange("learningSpeed", 3, 1, 5);
            
            enableParticles = builder
                    .comment("启用状态粒子效果")
                    .define("enableParticles", true);
            
            builder.pop();
        }
    }
}
