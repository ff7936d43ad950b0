/*
 * Holds the radar's client settings in two layers. The first is Forge config values, defined in
 * one static block and saved to chaoswitch-radar.toml once register runs. The second is runtime
 * fields that the game can change without touching the file. The runtime fields start from the
 * spec defaults, and each numeric setter clamps to the same range the spec declares. resetToConfig
 * copies the loaded file values back over the runtime fields. The config getters read live values,
 * so they and resetToConfig work only after Forge has loaded the file.
 */
package com.example.chaoswitchsorigingrimoire.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * 雷达Mod客户端配置
 */
public class RadarConfig {
    
    /**
     * One builder is shared by the static block, and every definition must happen before build is
     * called at the end of that block.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Only register hands this spec to Forge. Other classes reach the values through the public
     * handles and getters.
     */
    private static final ForgeConfigSpec SPEC;
    
    // UI设置
    public static ForgeConfigSpec.DoubleValue UI_ALPHA;
    public static ForgeConfigSpec.DoubleValue FONT_SIZE;
    
    // 雷达设置
    public static ForgeConfigSpec.BooleanValue DEFAULT_ENABLED;
    public static ForgeConfigSpec.ConfigValue<String> DEFAULT_MODE;
    
    // 扫描设置
    public static ForgeConfigSpec.IntValue SCAN_DISTANCE;
    public static ForgeConfigSpec.IntValue MAX_ENTITIES;
    public static ForgeConfigSpec.IntValue BLOCK_SCAN_INTERVAL;
    
    // 运行时状态（不保存到配置文件）
    private static boolean runtimeEnabled;
    /**
     * Runtime copies of the config values. Setters change only these fields, so nothing written
     * here reaches the toml file.
     */
    private static String runtimeMode;
    private static float runtimeUiAlpha;
    private static float runtimeFontSize;
    private static int runtimeScanDistance; // 区块数
    private static int runtimeMaxEntities;
    private static int runtimeBlockScanInterval; // tick
    
    static {
        // Every key below lives in the radar_settings section, and the matching pop comes before
        // build.
        BUILDER.comment("雷达Mod客户端设置").push("radar_settings");
        
        UI_ALPHA = BUILDER
                .comment("UI半透明背景的透明度 (0.0 = 全透明, 1.0 = 完全不透明)")
                .defineInRange("uiAlpha", 0.23, 0.0, 1.0);
        
        FONT_SIZE = BUILDER
                .comment("界面文字大小 (0.5 = 缩小一半, 1.0 = 正常, 2.0 = 两倍大)")
                .defineInRange("fontSize", 1.0, 0.5, 2.0);
        
        DEFAULT_ENABLED = BUILDER
                .comment("游戏启动时雷达是否默认开启")
                .define("defaultEnabled", false);
        
        DEFAULT_MODE = BUILDER
                .comment("默认模式: AI_ANALYSIS 或 BLOCK_LOCATOR")
                .define("defaultMode", "AI_ANALYSIS");
        
        SCAN_DISTANCE = BUILDER
                .comment("实体扫描距离 (区块数, 1区块=16格)")
                .defineInRange("scanDistance", 4, 1, 16);
        
        MAX_ENTITIES = BUILDER
                .comment("实体列表最大显示数量")
                .defineInRange("maxEntities", 20, 5, 100);
        
        BLOCK_SCAN_INTERVAL = BUILDER
                .comment("方块定位扫描间隔 (tick, 20 tick = 1秒)")
                .defineInRange("blockScanInterval", 40, 10, 200);
        
        BUILDER.pop();
        SPEC = BUILDER.build();
        
        // 初始化运行时状态
        // The class is first loaded while the mod is constructed, before Forge loads the config
        // file, and reading a value then throws; so the runtime state starts from the defaults.
        runtimeEnabled = DEFAULT_ENABLED.getDefault();
        runtimeMode = DEFAULT_MODE.getDefault();
        runtimeUiAlpha = UI_ALPHA.getDefault().floatValue();
        runtimeFontSize = FONT_SIZE.getDefault().floatValue();
        runtimeScanDistance = SCAN_DISTANCE.getDefault();
        runtimeMaxEntities = MAX_ENTITIES.getDefault();
        runtimeBlockScanInterval = BLOCK_SCAN_INTERVAL.getDefault();
    }
    
    /**
     * Until this runs, Forge does not know the spec, so the value getters below have no loaded
     * file to read from.
     */
    public static void register() {
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.CLIENT, SPEC, "chaoswitch-radar.toml");
    }
    
    // Getters - 从配置读取
    public static float getUiAlpha() {
        // Unlike the runtime getters, these return what the loaded config currently holds,
        // converting doubles to float where needed.
        return UI_ALPHA.get().floatValue();
    }
    
    public static float getFontSize() {
        return FONT_SIZE.get().floatValue();
    }
    
    public static boolean getDefaultEnabled() {
        return DEFAULT_ENABLED.get();
    }
    
    public static String getDefaultMode() {
        return DEFAULT_MODE.get();
    }
    
    public static int getScanDistance() {
        return SCAN_DISTANCE.get();
    }
    
    public static int getMaxEntities() {
        return MAX_ENTITIES.get();
    }
    
    public static int getBlockScanInterval() {
        return BLOCK_SCAN_INTERVAL.get();
    }
    
    // Runtime Getters/Setters - 运行时状态
    public static void setRuntimeEnabled(boolean enabled) {
        runtimeEnabled = enabled;
    }
    
    public static boolean isRuntimeEnabled() {
        return runtimeEnabled;
    }
    
    public static void setRuntimeMode(String mode) {
        // The mode string is stored as given, with no clamping or checking, unlike the numeric
        // setters.
        runtimeMode = mode;
    }
    
    public static String getRuntimeMode() {
        return runtimeMode;
    }
    
    public static void setRuntimeUiAlpha(float alpha) {
        // Clamps into 0 to 1, matching uiAlpha's declared range, so 1.4 is stored as 1.0 and -0.2
        // as 0.0.
        runtimeUiAlpha = Math.max(0.0f, Math.min(1.0f, alpha));
    }
    
    public static float getRuntimeUiAlpha() {
        return runtimeUiAlpha;
    }
    
    public static void setRuntimeFontSize(float size) {
        // Clamps into 0.5 to 2.0, so 3.0 is stored as 2.0 and 0.25 as 0.5.
        runtimeFontSize = Math.max(0.5f, Math.min(2.0f, size));
    }
    
    public static float getRuntimeFontSize() {
        return runtimeFontSize;
    }
    
    public static void setRuntimeScanDistance(int distance) {
        // Clamps to 1 through 16 chunks, so 20 becomes 16 and 0 becomes 1.
        runtimeScanDistance = Math.max(1, Math.min(16, distance));
    }
    
    public static int getRuntimeScanDistance() {
        return runtimeScanDistance;
    }
    
    public static void setRuntimeMaxEntities(int max) {
        // Clamps to 5 through 100, so 3 becomes 5 and 250 becomes 100.
        runtimeMaxEntities = Math.max(5, Math.min(100, max));
    }
    
    public static int getRuntimeMaxEntities() {
        return runtimeMaxEntities;
    }
    
    public static void setRuntimeBlockScanInterval(int interval) {
        // Clamps to 10 through 200 ticks, so 5 becomes 10 and 400 becomes 200.
        runtimeBlockScanInterval = Math.max(10, Math.min(200, interval));
    }
    
    public static int getRuntimeBlockScanInterval() {
        return runtimeBlockScanInterval;
    }
    
    /**
     * 重置运行时状态为配置文件的默认值
     */
    public static void resetToConfig() {
        // The static block uses spec defaults, but this method reads the loaded file through the
        // getters, so it must run only after Forge has loaded the config. The values are copied
        // straight in without passing through the clamping setters.
        runtimeEnabled = getDefaultEnabled();
        runtimeMode = getDefaultMode();
        runtimeUiAlpha = getUiAlpha();
        runtimeFontSize = getFontSize();
        runtimeScanDistance = getScanDistance();
        runtimeMaxEntities = getMaxEntities();
        runtimeBlockScanInterval = getBlockScanInterval();
    }
}
