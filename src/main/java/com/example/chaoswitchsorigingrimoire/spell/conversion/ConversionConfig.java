/*
 * Holds the conversion tables and limits as static state that is filled lazily from a .cwdj text
 * file: every public getter except printStats calls ensureLoaded, which runs load once. load
 * prefers chaoswitch_conversion.cwdj in the Forge config directory and falls back to the bundled
 * resource; only if that is also absent does it use four hard-coded items. parseCwdjStream strips
 * comments and tracks @ section headers and brace blocks. It hands each key==value line to
 * parseKeyValue, which fills the two maps or, for the DEFAULT section, the numeric defaults
 * through parseDefaultValue. reload resets everything before loading again, while calling load
 * directly only adds to or overwrites what is already there.
 */
package com.example.chaoswitchsorigingrimoire.spell.conversion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConversionConfig {
    private static final Logger LOGGER = LogManager.getLogger("混沌转换");

    // 物质→魔力映射表
    private static final Map<String, Integer> matterToMana = new HashMap<>();

    // 魔力→物质映射表
    private static final Map<String, Integer> manaToMatter = new HashMap<>();

    // 默认值
    private static int defaultMatterValue = 10;
    /**
     * These are the built-in numbers. reload writes the same literals back, so a change here has
     * to be repeated there, and the DEFAULT section of a file can replace each one.
     */
    private static int defaultManaCost = 20;
    private static float matterToManaRate = 1.0f;
    private static float manaToMatterRate = 1.2f;
    private static int dailyLimit = 100000;
    private static int singleMax = 50000;

    /**
     * Set true at the very start of load, before any reading, so a file that fails to read or
     * parse is not retried by the next getter call; only reload sets it back to false.
     */
    private static boolean isLoaded = false;
    /**
     * Keyed by the item id exactly as passed in, not lowercased, and shared by both sections, so
     * each distinct spelling is warned about once until reload clears it; only the key is checked,
     * never the stored 1.
     */
    private static final Map<String, Integer> unknownItems = new HashMap<>(); // 记录未知物品，避免重复警告

    /**
     * 获取物品的物质价值（物质→魔力）
     */
    public static int getMatterValue(String itemId) {
        ensureLoaded();
        // The id is lowercased to match the lowercased keys the parser writes. An id missing from
        // the table logs once and returns the current default, e.g. 10 unless a DEFAULT
        // matter_value line changed it.
        Integer value = matterToMana.get(itemId.toLowerCase());
        if (value == null) {
            logUnknownItem(itemId, "MATTER_TO_MANA");
            return defaultMatterValue;
        }
        return value;
    }

    /**
     * 获取创造物品的魔力成本（魔力→物质）
     */
    public static int getManaCost(String itemId) {
        ensureLoaded();
        // Same lookup as getMatterValue, falling back to defaultManaCost, which is 20 unless the
        // file's mana_cost changed it.
        Integer cost = manaToMatter.get(itemId.toLowerCase());
        if (cost == null) {
            logUnknownItem(itemId, "MANA_TO_MATTER");
            return defaultManaCost;
        }
        return cost;
    }

    /**
     * 获取物质→魔力转换比率
     */
    public static float getMatterToManaRate() {
        ensureLoaded();
        return matterToManaRate;
    }

    /**
     * 获取魔力→物质转换比率
     */
    public static float getManaToMatterRate() {
        ensureLoaded();
        return manaToMatterRate;
    }

    /**
     * 获取每日转换上限
     */
    public static int getDailyLimit() {
        ensureLoaded();
        return dailyLimit;
    }

    /**
     * 获取单次转换上限
     */
    public static int getSingleMax() {
        ensureLoaded();
        return singleMax;
    }

    /**
     * 获取所有物质→魔力映射的物品ID
     */
    public static Set<String> getMatterToManaKeys() {
        ensureLoaded();
        // Returns a new set, so callers can add or remove ids without touching the table.
        return new HashSet<>(matterToMana.keySet());
    }

    /**
     * 获取所有魔力→物质映射的物品ID
     */
    public static Set<String> getManaToMatterKeys() {
        ensureLoaded();
        return new HashSet<>(manaToMatter.keySet());
    }

    /**
     * 检查物品是否有物质价值配置
     */
    public static boolean hasMatterValue(String itemId) {
        ensureLoaded();
        // Unlike getMatterValue, this neither warns nor falls back, so callers can tell an item
        // configured as 0 apart from one with no entry.
        return matterToMana.containsKey(itemId.toLowerCase());
    }

    /**
     * 检查物品是否有魔力成本配置
     */
    public static boolean hasManaCost(String itemId) {
        ensureLoaded();
        return manaToMatter.containsKey(itemId.toLowerCase());
    }

    /**
     * 重新加载配置文件
     */
    public static void reload() {
        // The maps are cleared and the default numbers and rates go back to the built-in ones, so
        // nothing the new file leaves out stays from the old file.
        defaultMatterValue = 10;
        defaultManaCost = 20;
        matterToManaRate = 1.0f;
        manaToMatterRate = 1.2f;
        dailyLimit = 100000;
        singleMax = 50000;
        matterToMana.clear();
        manaToMatter.clear();
        unknownItems.clear();
        isLoaded = false;
        load();
        LOGGER.info("配置文件已重新加载");
    }

    /**
     * 确保配置已加载
     */
    private static void ensureLoaded() {
        if (!isLoaded) {
            load();
        }
    }

    /**
     * 记录未知物品警告（避免重复警告）
     */
    private static void logUnknownItem(String itemId, String section) {
        // The logged default is chosen by the section name, so any section other than
        // MATTER_TO_MANA reports defaultManaCost.
        if (!unknownItems.containsKey(itemId)) {
            unknownItems.put(itemId, 1);
            LOGGER.warn("未知物品 [{}] 在配置节 [{}] 中未找到，使用默认值: {}",
                    itemId, section, section.equals("MATTER_TO_MANA") ? defaultMatterValue : defaultManaCost);
        }
    }

    /**
     * 加载.cwdj配置文件
     */
    public static void load() {
        isLoaded = true;

        // 1. 尝试从外部config目录加载
        Path externalPath = FMLPaths.CONFIGDIR.get().resolve("chaoswitch_conversion.cwdj");

        // An existing external file wins outright, even if it is empty or cannot be read; in that
        // case the maps stay empty, and neither the bundled file nor the hard-coded values are
        // used.
        if (Files.exists(externalPath)) {
            // 外部配置存在，使用外部配置
            LOGGER.info("加载外部配置文件: {}", externalPath);
            parseCwdjFile(externalPath.toFile());
        } else {
            // 外部配置不存在，从jar加载默认配置
            LOGGER.info("外部配置不存在，从jar加载默认配置");
            InputStream defaultStream = ConversionConfig.class
                    .getResourceAsStream("/data/chaoswitchsorigingrimoire/cwdj/conversion.cwdj");

            if (defaultStream != null) {
                parseCwdjStream(defaultStream);
            } else {
                // 连jar中的默认配置都没有，使用硬编码默认值
                LOGGER.warn("默认配置文件不存在，使用硬编码默认值");
                // Reached only when the external file is absent and the bundled resource cannot be
                // found.
                loadHardcodedDefaults();
            }
        }

        LOGGER.info("配置加载完成 - 物质→魔力: {}种, 魔力→物质: {}种, 默认物质价值: {}, 默认魔力成本: {}",
                matterToMana.size(), manaToMatter.size(),
                defaultMatterValue, defaultManaCost);
    }

    /**
     * 加载硬编码默认值
     */
    private static void loadHardcodedDefaults() {
        // 基础物品默认值
        matterToMana.put("minecraft:diamond", 1200);
        matterToMana.put("minecraft:iron_ingot", 150);
        matterToMana.put("minecraft:gold_ingot", 400);
        matterToMana.put("minecraft:coal", 50);

        // Each creation cost equals 1.2 times the matching absorb value, e.g. diamond 1200 × 1.2 =
        // 1440 and coal 50 × 1.2 = 60.
        manaToMatter.put("minecraft:diamond", 1440);
        manaToMatter.put("minecraft:iron_ingot", 180);
        manaToMatter.put("minecraft:gold_ingot", 480);
        manaToMatter.put("minecraft:coal", 60);

        LOGGER.info("使用硬编码默认配置");
    }

    /**
     * 从文件解析.cwdj配置
     */
    private static void parseCwdjFile(File file) {
        // The try-with-resources block closes the file. Read errors are logged, and whatever lines
        // were parsed before the failure stay in the maps.
        try (FileInputStream fis = new FileInputStream(file)) {
            parseCwdjStream(fis);
        } catch (FileNotFoundException e) {
            LOGGER.error("配置文件不存在: {}", e.getMessage());
        } catch (IOException e) {
            LOGGER.error("读取配置文件失败: {}", e.getMessage());
        }
    }

    /**
     * 从输入流解析.cwdj配置（包含详细错误提示）
     */
    private static void parseCwdjStream(InputStream inputStream) {
        int lineNumber = 0;
        // Reads as UTF-8 and closes the given stream when done, including the bundled resource
        // stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String currentSection = null;
            boolean inBlock = false;
            boolean inMultiLineComment = false;

            String line;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                String originalLine = line;
                line = line.trim();

                // 处理多行注释状态
                if (inMultiLineComment) {
                    if (line.contains("*/")) {
                        inMultiLineComment = false;
                        // 只保留注释结束后的部分
                        line = line.substring(line.indexOf("*/") + 2).trim();
                    } else {
                        continue; // 整行都是注释，跳过
                    }
                }

                // 处理单行注释和多行注释开始
                if (!inMultiLineComment) {
                    // 处理行内多行注释开始
                    if (line.contains("/*")) {
                        int start = line.indexOf("/*");
                        int end = line.indexOf("*/");

                        if (end != -1 && end > start) {
                            // 同一行内开始和结束
                            line = line.substring(0, start) + line.substring(end + 2);
                            line = line.trim();
                        } else {
                            // 多行注释开始
                            inMultiLineComment = true;
                            line = line.substring(0, start).trim();
                        }
                    }

                    // 处理单行注释（需要在多行注释处理之后）
                    if (line.contains("//")) {
                        // Everything after the first // is cut, so a value cannot contain //.
                        line = line.substring(0, line.indexOf("//")).trim();
                    }
                }

                // 跳过空行
                if (line.isEmpty()) {
                    continue;
                }

                // 配置节
                if (line.startsWith("@")) {
                    // A header ends any open block. The brace must stand on its own line:
                    // '@MATTER_TO_MANA {' would make 'MATTER_TO_MANA {' the section name and leave
                    // inBlock false, so the entries after it are skipped without a warning.
                    currentSection = line.substring(1).trim();
                    inBlock = false;
                    LOGGER.debug("进入配置节: {}", currentSection);
                    continue;
                }

                // 块开始
                if (line.equals("{")) {
                    if (currentSection == null) {
                        LOGGER.warn("第{}行: 在未指定节的情况下遇到 '{{}}'，已忽略", lineNumber);
                        continue;
                    }
                    inBlock = true;
                    continue;
                }

                // 块结束
                if (line.equals("}")) {
                    // Closing a block also forgets the section, so every block needs its own @
                    // header before its {.
                    inBlock = false;
                    currentSection = null;
                    continue;
                }

                // 键值对
                if (inBlock && currentSection != null && line.contains("==")) {
                    // Splits at the first '==' only, so the value keeps any later '=='. Keys are
                    // lowercased to match lookups, e.g. ' Minecraft:Diamond == 1200 ' gives key
                    // 'minecraft:diamond' and value '1200'.
                    String[] parts = line.split("==", 2);
                    if (parts.length != 2) {
                        LOGGER.warn("第{}行: 无效的键值对格式: {}", lineNumber, originalLine);
                        continue;
                    }

                    String key = parts[0].trim().toLowerCase();
                    String value = parts[1].trim();

                    // Lines such as '== 5' or 'minecraft:coal ==' end up here and are skipped.
                    if (key.isEmpty() || value.isEmpty()) {
                        LOGGER.warn("第{}行: 键或值为空: {}", lineNumber, originalLine);
                        continue;
                    }

                    parseKeyValue(currentSection, key, value, lineNumber);
                    continue;
                }

                // 如果到达这里，说明有未处理的行
                if (inBlock && currentSection != null && !line.contains("==")
                        && !line.startsWith("@") && !line.equals("}")) {
                    // Inside a block, any other line without '==' is reported and skipped, e.g.
                    // 'minecraft:coal = 50' written with a single '='.
                    LOGGER.warn("第{}行: 块内无效格式（缺少==）: {}", lineNumber, originalLine);
                }
            }

        } catch (IOException e) {
            // An I/O failure ends parsing, and the entries read before it remain.
            LOGGER.error("解析配置文件失败: {}", e.getMessage());
        }
    }

    /**
     * 解析键值对（包含详细错误处理）
     */
    private static void parseKeyValue(String section, String key, String value, int lineNumber) {
        try {
            // Section names are matched case-sensitively, but keys arrive already lowercased, so
            // '@default' is an unknown section while 'Matter_Value' under @DEFAULT works.
            switch (section) {
                case "MATTER_TO_MANA":
                    // Non-integers such as '1.5', and numbers beyond int range, throw
                    // NumberFormatException and the entry is skipped. Negatives are stored as 0
                    // with a warning, and a repeated key overwrites the earlier one.
                    int matterValue = Integer.parseInt(value);
                    if (matterValue < 0) {
                        LOGGER.warn("第{}行: 物质魔力值不能为负数 {}={}，已设置为0",
                                lineNumber, key, value);
                        matterValue = 0;
                    }
                    matterToMana.put(key, matterValue);
                    break;

                case "MANA_TO_MATTER":
                    // Same rules as the MATTER_TO_MANA branch, applied to creation costs.
                    int manaCost = Integer.parseInt(value);
                    if (manaCost < 0) {
                        LOGGER.warn("第{}行: 魔力消耗不能为负数 {}={}，已设置为0",
                                lineNumber, key, value);
                        manaCost = 0;
                    }
                    manaToMatter.put(key, manaCost);
                    break;

                case "DEFAULT":
                    parseDefaultValue(key, value, lineNumber);
                    break;

                default:
                    LOGGER.warn("第{}行: 未知配置节 '{}'，已忽略键值对 {}={}",
                            lineNumber, section, key, value);
                    break;
            }
        } catch (NumberFormatException e) {
            LOGGER.error("第{}行: 无效数值格式 {}={}，期望整数",
                    lineNumber, key, value);
        } catch (Exception e) {
            LOGGER.error("第{}行: 解析键值对时发生异常 {}={}: {}",
                    lineNumber, key, value, e.getMessage());
        }
    }

    /**
     * 解析默认值配置（包含数值验证）
     */
    private static void parseDefaultValue(String key, String value, int lineNumber) {
        try {
            // A failed parse throws before the assignment, so the previous value (built-in, or
            // from an earlier line) stays. Negatives are clamped to 0 without a warning.
            switch (key) {
                case "matter_value":
                    defaultMatterValue = Integer.parseInt(value);
                    if (defaultMatterValue < 0) {
                        defaultMatterValue = 0;
                    }
                    LOGGER.debug("默认物质价值: {}", defaultMatterValue);
                    break;

                case "mana_cost":
                    defaultManaCost = Integer.parseInt(value);
                    if (defaultManaCost < 0) {
                        defaultManaCost = 0;
                    }
                    LOGGER.debug("默认魔力成本: {}", defaultManaCost);
                    break;

                case "matter_rate":
                    // The two rates accept decimals such as '0.8', while the integer settings
                    // reject them.
                    matterToManaRate = Float.parseFloat(value);
                    if (matterToManaRate < 0) {
                        matterToManaRate = 0.0f;
                    }
                    LOGGER.debug("物质→魔力比率: {}", matterToManaRate);
                    break;

                case "mana_rate":
                    manaToMatterRate = Float.parseFloat(value);
                    if (manaToMatterRate < 0) {
                        manaToMatterRate = 0.0f;
                    }
                    LOGGER.debug("魔力→物质比率: {}", manaToMatterRate);
                    break;

                case "daily_limit":
                    dailyLimit = Integer.parseInt(value);
                    if (dailyLimit < 0) {
                        dailyLimit = 0;
                    }
                    LOGGER.debug("每日转换上限: {}", dailyLimit);
                    break;

                case "single_max":
                    singleMax = Integer.parseInt(value);
                    if (singleMax < 0) {
                        singleMax = 0;
                    }
                    LOGGER.debug("单次转换上限: {}", singleMax);
                    break;

                default:
                    LOGGER.warn("第{}行: 未知默认配置项 '{}'，已忽略", lineNumber, key);
                    break;
            }
        } catch (NumberFormatException e) {
            LOGGER.error("第{}行: 无效数值格式 {}={}，期望数字",
                    lineNumber, key, value);
        }
    }

    /**
     * 输出配置统计信息到日志
     */
    public static void printStats() {
        // Reads the fields directly without ensureLoaded, so before the first load it shows empty
        // tables and the built-in numbers.
        LOGGER.info("=== 混沌转换配置统计 ===");
        LOGGER.info("物质→魔力: {} 条配置", matterToMana.size());
        LOGGER.info("魔力→物质: {} 条配置", manaToMatter.size());
        LOGGER.info("默认物质价值: {}", defaultMatterValue);
        LOGGER.info("默认魔力成本: {}", defaultManaCost);
        LOGGER.info("转换比率: {}/{}", matterToManaRate, manaToMatterRate);
        LOGGER.info("每日上限: {}, 单次上限: {}", dailyLimit, singleMax);
    }

    /**
     * 获取配置映射的副本
     */
    public static Map<String, Integer> getMatterToManaMap() {
        ensureLoaded();
        // Returns a new map; changes to it do not reach the lookups. getManaToMatterMap below does
        // the same for creation costs.
        return new HashMap<>(matterToMana);
    }

    public static Map<String, Integer> getManaToMatterMap() {
        ensureLoaded();
        return new HashMap<>(manaToMatter);
    }
}
