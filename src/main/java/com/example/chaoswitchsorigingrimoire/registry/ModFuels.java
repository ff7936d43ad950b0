/*
 * Keeps a static map from item to burn ticks and answers Forge furnace fuel events from it.
 * registerFuels fills the map, subscribes the class's static handler on the Forge bus, and then
 * sets isRegistered; cleanup reverses these steps, and reload runs cleanup and then registerFuels.
 * Every query and runtime edit checks isRegistered first, so before registration or after cleanup
 * they return empty, zero or false. The map and the flag are plain statics with no
 * synchronization.
 */
package com.example.chaoswitchsorigingrimoire.registry;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Mod Fuels Registry
 * 模组燃料注册类
 */
public class ModFuels {

    /**
     * 存储所有自定义燃料的Map
     * Key: Item对象
     * Value: 燃烧时间（以刻为单位）
     */
    private static final Map<Item, Integer> FUEL_MAP = new HashMap<>();

    /**
     * 注册状态标志
     */
    private static boolean isRegistered = false;

    /**
     * 模组ID常量
     */
    private static final String MOD_ID = "chaoswitchsorigingrimoire";

    /**
     * 初始化并注册所有燃料
     */
    public static void registerFuels() {
        // A second call returns here, so the map is not rebuilt and the class is not subscribed
        // twice.
        if (isRegistered) {
            ChaosWitchsOriginGrimoire.LOGGER.warn("燃料系统已经注册，跳过重复注册");
            return;
        }

        ChaosWitchsOriginGrimoire.LOGGER.info("开始注册燃料系统...");

        // If initFuelMap or the bus registration throws, isRegistered stays false and the error is
        // only logged. The handler and every query then act as if nothing was registered.
        try {
            // 初始化燃料映射表
            initFuelMap();

            // 注册燃料事件监听器
            MinecraftForge.EVENT_BUS.register(ModFuels.class);

            // The flag is set only after the map is full and the class is subscribed. It must also
            // be set before getFuelSummary, which otherwise returns the inactive text.
            isRegistered = true;
            ChaosWitchsOriginGrimoire.LOGGER.info("燃料系统已激活 - {}", getFuelSummary());

        } catch (Exception e) {
            ChaosWitchsOriginGrimoire.LOGGER.error("燃料系统注册失败: {}", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 初始化燃料映射表
     */
    private static void initFuelMap() {
        // Clearing first lets a rebuild start from empty; otherwise addFuel's duplicate check
        // would skip every entry on a second run.
        FUEL_MAP.clear();

        ChaosWitchsOriginGrimoire.LOGGER.info("初始化燃料映射表...");

        /*
         * 基础石头类燃料 (800刻)
         */
        addFuel(Items.f_42594_, 800, "普通圆石");
        // This entry and the other stone entries around it each burn 800 ticks, which the debug
        // log shows as 800 / 20.0 = 40.0 seconds.
        addFuel(Items.f_151035_, 800, "深板岩圆石");
        addFuel(Items.f_42170_, 800, "安山岩");
        addFuel(Items.f_42064_, 800, "闪长岩");
        addFuel(Items.f_41958_, 800, "花岗岩");
        addFuel(Items.f_151048_, 800, "凝灰岩");
        addFuel(Items.f_151047_, 800, "方解石");
        addFuel(Items.f_42048_, 800, "下界岩");
        addFuel(Items.f_42051_, 800, "玄武岩");
        addFuel(Items.f_42755_, 800, "黑石");
        addFuel(Items.f_42102_, 800, "末地石");

        /*
         * 特殊高效燃料
         */
        addFuel(Items.f_42593_, 1600, "烈焰粉", "高效魔法燃料");
        // 8000 ticks logs as 400.0 seconds, ten times a stone entry.
        addFuel(Items.f_42790_, 8000, "磁石", "超长效燃料");
        addFuel(Items.f_151049_, 1200, "紫水晶碎片", "魔法水晶燃料");

        // The count covers only entries actually stored, because addFuel skips null and repeated
        // items. It reaches 14 (11 stones plus 3 specials) only when all fourteen items are
        // distinct and non-null.
        ChaosWitchsOriginGrimoire.LOGGER.info("燃料注册完成 - 添加了 {} 种物品作为燃料", FUEL_MAP.size());
    }

    /**
     * 添加燃料到映射表
     *
     * @param item 物品
     * @param burnTime 燃烧时间（以刻为单位）
     * @param name 燃料名称（用于日志）
     */
    private static void addFuel(Item item, int burnTime, String name) {
        if (item == null) {
            ChaosWitchsOriginGrimoire.LOGGER.warn("尝试添加null物品作为燃料，已跳过");
            return;
        }

        // Unlike addCustomFuel, a repeat here keeps the first burn time and drops the new one.
        if (FUEL_MAP.containsKey(item)) {
            ChaosWitchsOriginGrimoire.LOGGER.warn("燃料 {} 已经存在，跳过重复添加", name);
            return;
        }

        FUEL_MAP.put(item, burnTime);
        // Seconds are derived at 20 ticks each; for example, 1200 ticks logs as 60.0.
        ChaosWitchsOriginGrimoire.LOGGER.debug("✓ 添加燃料: {} - {}刻 ({}秒)",
                name, burnTime, burnTime / 20.0);
    }

    /**
     * 添加燃料到映射表（带描述）
     *
     * @param item 物品
     * @param burnTime 燃烧时间（以刻为单位）
     * @param name 燃料名称
     * @param description 描述
     */
    private static void addFuel(Item item, int burnTime, String name, String description) {
        // The description is logged even when the inner call skipped the item as null or as a
        // duplicate.
        addFuel(item, burnTime, name);
        ChaosWitchsOriginGrimoire.LOGGER.debug("  描述: {}", description);
    }

    /**
     * 燃料燃烧事件处理
     * 当物品被用作燃料时触发
     */
    @SubscribeEvent
    public static void onFurnaceFuelBurnTime(FurnaceFuelBurnTimeEvent event) {
        // 如果系统未注册，不处理
        if (!isRegistered) {
            // Before registration or after cleanup the event is left untouched, so the burn time
            // it already carries stands.
            return;
        }

        ItemStack itemStack = event.getItemStack();
        // An empty stack is left alone before its item is looked up.
        if (itemStack.m_41619_()) {
            return;
        }

        Item item = itemStack.m_41720_();

        // 检查是否在我们的燃料映射表中
        if (FUEL_MAP.containsKey(item)) {
            int burnTime = FUEL_MAP.get(item);
            // Overwrites the burn time the event carried, so a mapped item gets exactly its listed
            // ticks even if it already had one.
            event.setBurnTime(burnTime);

            // The guard skips building the display name string when debug logging is off.
            if (ChaosWitchsOriginGrimoire.LOGGER.isDebugEnabled()) {
                ChaosWitchsOriginGrimoire.LOGGER.debug("燃料 {} 燃烧时间设置为 {} 刻",
                        itemStack.m_41611_().getString(), burnTime);
            }
        }
    }

    /**
     * 获取燃料统计信息
     *
     * @return 燃料摘要字符串
     */
    public static String getFuelSummary() {
        if (!isRegistered) {
            return "燃料系统未激活";
        }

        int totalFuels = FUEL_MAP.size();
        int stoneFuels = 0;
        int specialFuels = 0;

        // Items are sorted by identity against the three special items. With the 11 stones and 3
        // specials, the result is "14种燃料 (石头类:11, 特殊燃料:3)".
        for (Item item : FUEL_MAP.keySet()) {
            if (item == Items.f_42593_ ||
                    item == Items.f_42790_ ||
                    item == Items.f_151049_) {
                specialFuels++;
            } else {
                stoneFuels++;
            }
        }

        return String.format("%d种燃料 (石头类:%d, 特殊燃料:%d)",
                totalFuels, stoneFuels, specialFuels);
    }

    /**
     * 获取燃料详细信息
     *
     * @return 燃料信息Map
     */
    public static Map<String, Object> getFuelDetails() {
        // A new map is built on each call; in the inactive case it holds only the status key.
        Map<String, Object> details = new HashMap<>();

        if (!isRegistered) {
            details.put("status", "未激活");
            return details;
        }

        details.put("status", "已激活");
        details.put("total_fuels", FUEL_MAP.size());
        // is_registered is always true here, because the inactive case returned above.
        details.put("is_registered", isRegistered);

        Map<String, Integer> fuelList = new HashMap<>();
        for (Map.Entry<Item, Integer> entry : FUEL_MAP.entrySet()) {
            String itemName = entry.getKey().toString();
            fuelList.put(itemName, entry.getValue());
        }
        details.put("fuels", fuelList);

        return details;
    }

    /**
     * 清理燃料系统
     * 用于重新加载时
     */
    public static void cleanup() {
        if (!isRegistered) {
            ChaosWitchsOriginGrimoire.LOGGER.info("燃料系统未激活，无需清理");
            return;
        }

        // Unsubscribing comes before clearing the map and the flag. If unregister throws, the map
        // and flag stay as they were and the error is only logged.
        try {
            ChaosWitchsOriginGrimoire.LOGGER.info("开始清理燃料系统资源...");

            // 取消注册事件监听器
            MinecraftForge.EVENT_BUS.unregister(ModFuels.class);

            // 清空燃料映射表
            FUEL_MAP.clear();

            isRegistered = false;
            ChaosWitchsOriginGrimoire.LOGGER.info("燃料系统资源清理完成");

        } catch (Exception e) {
            ChaosWitchsOriginGrimoire.LOGGER.error("清理燃料系统时出错: {}", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 重新加载燃料系统
     */
    public static void reload() {
        ChaosWitchsOriginGrimoire.LOGGER.info("重新加载燃料系统...");
        // cleanup must run first, because registerFuels returns early while isRegistered is true.
        // initFuelMap rebuilds only the built-in list, so entries added through addCustomFuel or
        // removed through removeFuel are reset.
        cleanup();
        registerFuels();
        ChaosWitchsOriginGrimoire.LOGGER.info("燃料系统重新加载完成");
    }

    /**
     * 检查物品是否是模组燃料
     *
     * @param item 物品
     * @return 如果是模组燃料返回true，否则返回false
     */
    public static boolean isModFuel(Item item) {
        return isRegistered && FUEL_MAP.containsKey(item);
    }

    /**
     * 获取物品的燃烧时间
     *
     * @param item 物品
     * @return 燃烧时间（刻），如果不是燃料返回0
     */
    public static int getBurnTime(Item item) {
        if (!isRegistered || item == null) {
            return 0;
        }
        return FUEL_MAP.getOrDefault(item, 0);
    }

    /**
     * 获取所有燃料映射
     *
     * @return 燃料映射的副本
     */
    public static Map<Item, Integer> getFuelMap() {
        if (!isRegistered) {
            return new HashMap<>();
        }
        return new HashMap<>(FUEL_MAP);
    }

    /**
     * 获取燃料系统状态
     *
     * @return 系统状态字符串
     */
    public static String getStatus() {
        return isRegistered ? "ACTIVE" : "INACTIVE";
    }

    /**
     * 添加自定义燃料（运行时API）
     *
     * @param item 物品
     * @param burnTime 燃烧时间（刻）
     * @param fuelName 燃料名称
     * @return 是否添加成功
     */
    public static boolean addCustomFuel(Item item, int burnTime, String fuelName) {
        // The checks run in this order. A null item with a bad burn time reports only the null
        // error, and an inactive system is reported only for valid arguments.
        if (item == null) {
            ChaosWitchsOriginGrimoire.LOGGER.error("无法添加null物品作为燃料");
            return false;
        }

        if (burnTime <= 0) {
            ChaosWitchsOriginGrimoire.LOGGER.error("燃烧时间必须大于0");
            return false;
        }

        if (!isRegistered) {
            ChaosWitchsOriginGrimoire.LOGGER.error("燃料系统未激活，无法添加燃料");
            return false;
        }

        // Unlike addFuel, an existing entry is overwritten, and the warning logs both times; for
        // example, replacing a stone's 800 with 400 logs 800 and 400.
        if (FUEL_MAP.containsKey(item)) {
            int oldTime = FUEL_MAP.get(item);
            ChaosWitchsOriginGrimoire.LOGGER.warn("燃料 {} 已存在，原燃烧时间: {}刻，新燃烧时间: {}刻",
                    fuelName, oldTime, burnTime);
        }

        // Entries added here live only in FUEL_MAP, so cleanup or reload drops them.
        FUEL_MAP.put(item, burnTime);
        ChaosWitchsOriginGrimoire.LOGGER.info("添加自定义燃料: {} - {}刻 ({}秒)",
                fuelName, burnTime, burnTime / 20.0);
        return true;
    }

    /**
     * 移除燃料
     *
     * @param item 物品
     * @return 是否移除成功
     */
    public static boolean removeFuel(Item item) {
        // Built-in entries can be removed as well; they come back only when reload rebuilds the
        // map.
        if (!isRegistered || item == null) {
            return false;
        }

        if (FUEL_MAP.containsKey(item)) {
            // The containsKey check above ensures remove returns a stored value. Every put stores
            // an int, so the unboxing here has a value to work on.
            int burnTime = FUEL_MAP.remove(item);
            ChaosWitchsOriginGrimoire.LOGGER.info("移除燃料: {} - 原燃烧时间: {}刻",
                    item.toString(), burnTime);
            return true;
        }

        return false;
    }
}
