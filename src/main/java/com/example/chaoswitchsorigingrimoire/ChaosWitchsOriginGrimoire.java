/*
 * Boots the mod and reports its state. The constructor registers one message on the shared
 * channel, then runs four phases: deferred registries and mod-bus listeners, Forge-bus listeners,
 * subsystem setup and a final summary. After that it starts the hot-reload system. The modStats
 * map links the phases: construction-time init methods write readiness flags, and the check
 * methods run at server start read those flags and record counts. printSystemInfo and the command
 * handlers read the results. Server start and stop handlers toggle isServerRunning, load recipes
 * and fuels, and release fuel and trident state.
 */
package com.example.chaoswitchsorigingrimoire;

import com.example.chaoswitchsorigingrimoire.anvil.AnvilCommand;
import com.example.chaoswitchsorigingrimoire.anvil.ModAnvilBlocks;
import com.example.chaoswitchsorigingrimoire.anvil.ModMenuTypes;
import com.example.chaoswitchsorigingrimoire.anvil.recipe.CustomAnvilRecipeManager;
import com.example.chaoswitchsorigingrimoire.client.ai.AIAnalyzer;
import com.example.chaoswitchsorigingrimoire.client.gui.RadarOverlay;
import com.example.chaoswitchsorigingrimoire.client.renderer.ModdedMinecartRenderer;
import com.example.chaoswitchsorigingrimoire.client.target.TargetManager;
import com.example.chaoswitchsorigingrimoire.command.PvPDummyCommand;
import com.example.chaoswitchsorigingrimoire.config.RadarConfig;
import com.example.chaoswitchsorigingrimoire.entity.ModdedMinecart;
import com.example.chaoswitchsorigingrimoire.entity.PvPLearnerEntity;
import com.example.chaoswitchsorigingrimoire.event.BeyondLandGenerationEvents;
import com.example.chaoswitchsorigingrimoire.event.BeyondLandPortalEvents;
import com.example.chaoswitchsorigingrimoire.hotload.HotReloadManager;
import com.example.chaoswitchsorigingrimoire.hotload.HotloadCommand;
import com.example.chaoswitchsorigingrimoire.item.TridentIItem;
import com.example.chaoswitchsorigingrimoire.mana.ManaEventsHandler;
import com.example.chaoswitchsorigingrimoire.mana.NetworkHandler;
import com.example.chaoswitchsorigingrimoire.mana.command.ManaCommandHelp;
import com.example.chaoswitchsorigingrimoire.network.VehicleNetworkHandler;
import com.example.chaoswitchsorigingrimoire.particle.ModParticles;
import com.example.chaoswitchsorigingrimoire.recipe.CWDRRecipeLoader;
import com.example.chaoswitchsorigingrimoire.registry.DualOutputMenus;
import com.example.chaoswitchsorigingrimoire.registry.ModBlockEntities;
import com.example.chaoswitchsorigingrimoire.registry.ModBlocks;
import com.example.chaoswitchsorigingrimoire.registry.ModFuels;
import com.example.chaoswitchsorigingrimoire.registry.ModTnt;
import com.example.chaoswitchsorigingrimoire.spell.SpellModItems;
import com.example.chaoswitchsorigingrimoire.spell.conversion.ConversionConfig;
import com.example.chaoswitchsorigingrimoire.spell.conversion.ConversionMenu;
import com.example.chaoswitchsorigingrimoire.spell.conversion.ConversionPacketHandler;
import com.example.chaoswitchsorigingrimoire.spell.network.CastingStartPacket;
import com.example.chaoswitchsorigingrimoire.spell.network.CastingStopPacket;
import com.example.chaoswitchsorigingrimoire.swordsystem.FloatingSwordEntity;
import com.example.chaoswitchsorigingrimoire.swordsystem.LaserSyncPacket;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;

/**
 * Forge constructs this class once, from the annotation whose string repeats MOD_ID. The
 * constructor therefore runs during mod loading, before any server exists.
 */
@Mod("chaoswitchsorigingrimoire")
public class ChaosWitchsOriginGrimoire {
    // ========== 基本信息 ==========
    public static final String MOD_ID = "chaoswitchsorigingrimoire";
    /**
     * Used in log headers, command replies and the message of the RuntimeException thrown when
     * construction fails.
     */
    public static final String MOD_NAME = "混沌女巫起源魔典";
    /**
     * Printed by logHeader, executeInfo, executeHelp and getModInfo; nothing compares it.
     */
    public static final String VERSION = "1.0.0";
    public static final Logger LOGGER = LogUtils.getLogger();
    public static final String NETWORK_PROTOCOL_VERSION = "1.0.0";
    
    // ========== 创造模式标签页 ==========
    public static final CreativeModeTab ANVIL_TAB = CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.chaoswitchsorigingrimoire.anvil"))
            .m_257737_(() -> new ItemStack(ModAnvilBlocks.CUSTOM_ANVIL.get()))
            .m_257501_((params, output) -> {
                // The tab lists exactly one entry, the custom anvil item. Both this lambda and the
                // icon lambda call get() on registry objects only when invoked, not while this
                // class is being initialized.
                output.m_246326_(ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get());
            })
            .m_257652_();
    
    // ========== 日志常量 ==========
    private static final String LOG_SEP = "========================================";
    /**
     * Prefixes prepended by the paired log helpers below, so each console line shows its kind: ok,
     * warning, error, info or summary arrow.
     */
    private static final String LOG_OK = "  ✓ ";
    private static final String LOG_WARN = "  ⚠ ";
    private static final String LOG_ERROR = "  ✗ ";
    private static final String LOG_INFO = "  ℹ ";
    private static final String LOG_ARROW = "  → ";
    
    // ========== 状态变量 ==========
    private static ChaosWitchsOriginGrimoire instance;
    /**
     * Becomes true only at the end of initialize(). If any phase throws, it stays false and the
     * constructor rethrows.
     */
    private boolean isInitialized = false;
    /**
     * Set by onServerStarting and cleared by onServerStopped. executeInfo reads it.
     */
    private boolean isServerRunning = false;
    /**
     * Captured in the constructor. It is the base for the logged init duration, the
     * initialization_time stat and getUptime().
     */
    private long startupTime;
    /**
     * Mixed-type status map shared by all phases. Readers test flags with Boolean.TRUE.equals, so
     * a missing key or a non-Boolean value counts as not ready. getModStats hands out a copy, so
     * outside callers cannot change it.
     */
    private final Map<String, Object> modStats = new HashMap<>();
    
    // ========== 雷达系统组件 (仅客户端) ==========
    private static TargetManager targetManager;
    private static AIAnalyzer aiAnalyzer;
    private static RadarOverlay radarOverlay;
    
    // ========== 网络通道 ==========
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Each side advertises "1" and accepts a peer only when its string equals "1", so both
     * predicates reject any other value. Messages go on it in registerPackets and
     * registerAllNetworkPackets.
     */
    public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath(MOD_ID, "sword_channel"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );
    /**
     * Post-incremented in registerPackets, so the first message gets index 0 and the counter is
     * left at 1.
     */
    private static int packetId = 0;
    
    // ========== 构造函数与初始化 ==========
    public ChaosWitchsOriginGrimoire() {
        // Stored before any setup step, so getInstance() returns this object even while the later
        // steps are still running.
        instance = this;
        // Taken before the first log line, so the reported duration covers every registration and
        // init step.
        startupTime = System.currentTimeMillis();
        
        logHeader("初始化开始");
        
        // Packet registration, the four phases and hot-reload setup share one try.
        // HotReloadManager.init runs only if the earlier steps finish. Any Exception is logged and
        // rethrown with its cause, which stops mod construction.
        try {
            // 注册网络包
            registerPackets();
            // 初始化模组
            initialize();
            
            // 初始化热重载系统
            HotReloadManager.init();
            logOk("热重载系统初始化完成");
        } catch (Exception e) {
            logError("模组初始化失败!");
            throw new RuntimeException("Failed to initialize " + MOD_NAME, e);
        }
    }
    
    /**
     * 注册网络数据包
     */
    private static void registerPackets() {
        // Takes its index from packetId, so this message has index 0. The later NETWORK
        // registrations pass fixed indices 2 to 5 instead of the counter. Both sides run the same
        // code, so the indices line up on client and server.
        NETWORK.registerMessage(
            packetId++,
            LaserSyncPacket.class,
            LaserSyncPacket::encode,
            LaserSyncPacket::decode,
            LaserSyncPacket::handle
        );
        LOGGER.info(LOG_OK + "剑阵网络包注册完成");
    }
    
    private void initialize() {
        // The mod bus carries registry and setup events such as entity attributes and renderers.
        // The Forge bus below carries game, tick, server and command events.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        IEventBus forgeBus = MinecraftForge.EVENT_BUS;
        
        // Registries must be attached to the mod bus before loading moves on to registration.
        // Phase 1 therefore comes first.
        logSubHeader("阶段1：注册核心组件");
        registerCoreComponents(modEventBus);
        
        logSubHeader("阶段2：注册事件处理器");
        registerEventHandlers(forgeBus);
        
        // Phase 3 starts with initModStats, which seeds every default key before the other init
        // methods overwrite their flags.
        logSubHeader("阶段3：初始化模组系统");
        initializeModSystems();
        
        logSubHeader("阶段4：完成初始化");
        // Runs after phase 3, so the flags are set. Block and item counts are still the zero
        // defaults, because only the server-start checks fill them.
        finalizeInitialization();
        
        isInitialized = true;
        
        // Milliseconds since the constructor captured startupTime. A step taking 850 ms logs "耗时:
        // 850ms".
        long duration = System.currentTimeMillis() - startupTime;
        logSep();
        LOGGER.info("{} 初始化完成！耗时: {}ms", MOD_NAME, duration);
        logSep();
    }
    
    // ========== 核心组件注册 ==========
    private void registerCoreComponents(IEventBus modEventBus) {
        // 方块与物品注册
        registerItemAndBlockRegister(modEventBus);
        // 方块实体注册
        registerBlockEntityRegister(modEventBus);
        // 实体注册
        registerEntityRegister(modEventBus);
        // 法术物品注册
        registerSpellItems(modEventBus);
        // 自定义铁砧系统
        registerAnvilSystem(modEventBus);
        // 网络包注册
        registerAllNetworkPackets();
        // TNT系统注册
        registerTntSystem(modEventBus);
        // 雷达配置注册
        registerRadarConfig();
        // 粒子类型注册
        ModParticles.register(modEventBus);
        // 注册实体属性
        modEventBus.addListener(this::registerEntityAttributes);
        // 客户端注册实体渲染器
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // Added only on the physical client. DistExecutor's nested supplier keeps the renderer
            // method reference from being evaluated on a dedicated server.
            modEventBus.addListener(this::registerEntityRenderers);
            logOk("载具渲染器注册监听已添加");
        });
        // Reached after every registry in phase 1 is attached and both listeners are added. The
        // actual registration happens later, when Forge fires its register events.
        logOk("核心组件注册完成");
    }
    
    /**
     * 方块与物品注册
     */
    private void registerItemAndBlockRegister(IEventBus modEventBus) {
        // 方块和物品注册
        ModBlocks.BLOCKS.register(modEventBus);
        // Attaching a DeferredRegister to the bus does not create entries yet; each entry is
        // created when the bus fires the matching registration event.
        ModBlocks.ITEMS.register(modEventBus);
        // 菜单类型注册
        DualOutputMenus.MENUS.register(modEventBus);
        // 注册表物品的注册
        com.example.chaoswitchsorigingrimoire.registry.ModItems.ITEMS.register(modEventBus);
        // 创造标签页的注册
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        // 注册表实体类型的注册
        com.example.chaoswitchsorigingrimoire.registry.ModEntities.ENTITIES.register(modEventBus);
    }
    
    /**
     * 方块实体注册
     */
    private void registerBlockEntityRegister(IEventBus modEventBus) {
        // Block entity types come from a separate register, attached right after blocks and items.
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        logOk("方块实体注册完成");
    }
    
    /**
     * 实体注册
     */
    private void registerEntityRegister(IEventBus modEventBus) {
        // 载具等物品与实体类型注册
        ModItems.ITEMS.register(modEventBus);
        // ModItems and ModEntities here have no import, so Java resolves them in this class's own
        // package. They are separate classes from the registry-package ModItems and ModEntities
        // attached in registerItemAndBlockRegister.
        ModEntities.ENTITIES.register(modEventBus);
    }
    
    /**
     * 法术物品注册
     */
    private void registerSpellItems(IEventBus modEventBus) {
        // 法术物品注册
        SpellModItems.ITEMS.register(modEventBus);
        // The conversion menu type is attached together with the spell items, on the same mod bus.
        ConversionMenu.MENUS.register(modEventBus);
        logOk("法术物品注册完成");
    }
    
    /**
     * 自定义铁砧系统注册
     */
    private void registerAnvilSystem(IEventBus modEventBus) {
        // 自定义铁砧注册
        ModAnvilBlocks.BLOCKS.register(modEventBus);
        // Anvil blocks, their items and the anvil menu types use their own registers, separate
        // from ModBlocks.
        ModAnvilBlocks.ITEMS.register(modEventBus);
        // The anvil menu types attached here are distinct from DualOutputMenus and ConversionMenu.
        ModMenuTypes.MENUS.register(modEventBus);
        logOk("自定义铁砧系统注册完成");
    }
    
    /**
     * 所有网络包注册
     */
    private void registerAllNetworkPackets() {
        // 载具网络包
        VehicleNetworkHandler.register();
        // The vehicle handler and the mana handler register their messages through their own code;
        // this method only sequences them.
        logInfo("载具网络包已注册");
        // 魔力系统网络包
        NetworkHandler.register();
        logInfo("魔力网络包已注册");
        // 法术网络包
        NETWORK.registerMessage(2, CastingStartPacket.class, CastingStartPacket::encode, CastingStartPacket::decode, CastingStartPacket::handle);
        NETWORK.registerMessage(3, CastingStopPacket.class, CastingStopPacket::encode, CastingStopPacket::decode, CastingStopPacket::handle);
        logInfo("法术网络包已注册");
        // 混沌转换网络包
        ConversionPacketHandler.register();
        // 剑阵同步包
        NETWORK.registerMessage(4, FloatingSwordEntity.SyncPacket.class,
                FloatingSwordEntity.SyncPacket::encode,
                FloatingSwordEntity.SyncPacket::decode,
                FloatingSwordEntity.SyncPacket::handle);
        // Index 5 takes FloatingSwordEntity's nested LaserSyncPacket, a different class from the
        // imported swordsystem LaserSyncPacket registered at index 0.
        NETWORK.registerMessage(5, FloatingSwordEntity.LaserSyncPacket.class,
                FloatingSwordEntity.LaserSyncPacket::encode,
                FloatingSwordEntity.LaserSyncPacket::decode,
                FloatingSwordEntity.LaserSyncPacket::handle);
        // After this line NETWORK holds indices 0, 2, 3, 4 and 5.
        logInfo("剑阵同步包和激光同步包已注册");
    }
    
    /**
     * TNT系统注册
     */
    private void registerTntSystem(IEventBus modEventBus) {
        // TNT注册
        ModTnt.TNT_BLOCKS.register(modEventBus);
        // The TNT blocks, items and entity types come from three registers on the same bus.
        ModTnt.TNT_ITEMS.register(modEventBus);
        // The TNT entity types use their own register, not ModEntities.
        ModTnt.TNT_ENTITIES.register(modEventBus);
    }
    
    /**
     * 雷达配置注册
     */
    private void registerRadarConfig() {
        // Runs during construction, before any server or world exists.
        RadarConfig.register();
        logOk("雷达配置已注册");
    }
    
    /**
     * 注册实体渲染器（客户端）
     */
    private void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // 注册载具渲染器
        event.registerEntityRenderer(ModEntities.MODDED_MINECART.get(), ModdedMinecartRenderer::new);
        // 注册剑阵渲染器
        event.registerEntityRenderer(ModEntities.FLOATING_SWORD.get(), FloatingSwordEntity.Renderer::new);
        // Reached only on the client, through the listener added in registerCoreComponents. Both
        // bindings above read the same-package ModEntities, not the registry one.
        logOk("实体渲染器注册完成");
    }
    
    /**
     * 注册实体属性
     */
    private void registerEntityAttributes(EntityAttributeCreationEvent event) {
        // Forge needs an attribute set for each custom living entity type before it can be
        // created. This one pairs the registry-package PVP_LEARNER type with the builder from
        // PvPLearnerEntity.createAttributes(), finished by the trailing call.
        event.put(com.example.chaoswitchsorigingrimoire.registry.ModEntities.PVP_LEARNER.get(), 
                 PvPLearnerEntity.createAttributes().m_22265_());
        logOk("实体属性注册完成");
    }
    
    // ========== 事件处理器注册 ==========
    private void registerEventHandlers(IEventBus forgeBus) {
        // register(this) subscribes every @SubscribeEvent instance method of this object,
        // including the three server lifecycle handlers below.
        forgeBus.register(this);
        forgeBus.addListener(this::onRegisterCommands);
        // 注册玩家Tick事件
        forgeBus.addListener(this::onPlayerTick);
        // 注册超越之地传送门事件处理（打火石框架激活）
        forgeBus.register(new BeyondLandPortalEvents());
        // Fresh instances are registered, so their @SubscribeEvent instance methods subscribe
        // while the fields of each object live as long as the bus holds it.
        forgeBus.register(new BeyondLandGenerationEvents());
        logOk("事件处理器注册完成");
    }
    
    /**
     * 服务端玩家Tick处理
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // 只在 Phase.END 阶段处理
        if (event.phase != TickEvent.Phase.END) return;
        // Player tick events fire in a start and an end phase. With the phase test above, the
        // remaining body runs once per player per tick and only on the logical server.
        if (event.player.m_9236_().f_46443_) return; // 跳过客户端
        
        // 骑乘载具时暂无额外处理
        if (event.player.m_20202_() instanceof ModdedMinecart) {
        }
    }
    
    // ========== 模组系统初始化 ==========
    private void initializeModSystems() {
        // Must stay first: it seeds the defaults that the later init methods overwrite and that
        // the server-start checks read.
        initModStats();
        initCWDRRecipeSystem();
        initFuelSystem();
        initCustomAnvilSystem();
        checkMixinStatus();
        initTridentSystem();
        // Of these calls, only initManaSystem catches its own exceptions. An exception from any
        // other call propagates to the constructor and aborts loading.
        initManaSystem();
        initConfigSystem();
        initPvPDummySystem();
        initVehicleSystem();
        // Creates the client radar objects. It must run after registerRadarConfig in phase 1.
        initRadarSystem();
        initSpellSystem();
        initBeyondLandSystem();
        initRandomDimensionSystem();
        // Every call above has returned by this point. A failed mana setup is still reported as
        // finished here.
        logOk("所有模组系统初始化完成");
    }
    
    private void initModStats() {
        // Readiness flags start false and counters start at 0. Keys not seeded here, such as
        // mixin_enabled, server_start_time or mana_items_registered, exist only after their writer
        // runs.
        modStats.put("name", MOD_NAME);
        modStats.put("version", VERSION);
        modStats.put("mod_id", MOD_ID);
        // Flipped to true by finalizeInitialization at the end of phase 4.
        modStats.put("initialized", false);
        modStats.put("server_running", false);
        // Stored as a boxed Long, unlike the Integer counters below.
        modStats.put("startup_time", startupTime);
        modStats.put("items_registered", 0);
        modStats.put("blocks_registered", 0);
        modStats.put("recipes_registered", 0);
        modStats.put("trident_system_ready", false);
        modStats.put("mana_system_ready", false);
        modStats.put("mana_commands_registered", false);
        modStats.put("pvp_dummy_ready", false);
        modStats.put("pvp_dummy_count", 0);
        modStats.put("vehicle_system_ready", false);
        modStats.put("vehicle_spawned_count", 0);
        modStats.put("radar_system_ready", false);
        modStats.put("dual_output_workbench_ready", false);
        modStats.put("spell_system_ready", false);
        modStats.put("spell_items_registered", 0);
        modStats.put("beyond_land_loaded", false);
        modStats.put("beyond_land_portal_ready", false);
        modStats.put("random_dimension_ready", false);
    }
    
    private void checkMixinStatus() {
        // Class.forName succeeds only when the Mixin annotation class is on the classpath. The
        // flag therefore records whether the Mixin library is present, not whether any mixin was
        // applied.
        try {
            Class.forName("org.spongepowered.asm.mixin.Mixin");
            logOk("Mixin系统已启用");
            modStats.put("mixin_enabled", true);
        } catch (ClassNotFoundException e) {
            logWarn("Mixin系统未加载");
            modStats.put("mixin_enabled", false);
        }
    }
    
    private void initCWDRRecipeSystem() {
        logInfo("初始化CWDR配方系统...");
        // Only marks readiness. Recipe data is loaded in onServerStarting, where
        // CWDRRecipeLoader.init gets a path from the running server.
        modStats.put("cwdr_recipe_system_ready", true);
        logOk("CWDR配方系统初始化完成");
    }
    
    private void initFuelSystem() {
        // This activation happens at construction. onServerStopped calls ModFuels.cleanup, and
        // onServerStarting registers the fuels again.
        ModFuels.registerFuels();
        logInfo("燃料系统: %s", ModFuels.getFuelSummary());
    }
    
    private void initCustomAnvilSystem() {
        // The anvil recipe manager is set up once, at construction, not per server start.
        CustomAnvilRecipeManager.init();
        logOk("自定义铁砧配方系统已初始化");
    }
    
    private void initTridentSystem() {
        logInfo("初始化三叉戟·I型系统...");
        // Fixed log text that is not read from Config. It matches TRIDENT_DAMAGE 10,
        // TRIDENT_MANA_COST 20, TRIDENT_COOLDOWN 40 ticks / 20 = 2 s and TRIDENT_AUTO_RETURN 100
        // ticks = 5 s. Editing Config does not change it.
        logInfo("  特性: 伤害10点 | 魔力消耗20点 | 冷却2秒 | 自动返回5秒 | 耐久250");
        modStats.put("trident_system_ready", true);
        logOk("三叉戟·I型系统初始化完成");
    }
    
    private void initManaSystem() {
        logInfo("初始化魔力系统...");
        // A failure here is logged, leaves mana_system_ready false and lets the other systems
        // continue. checkManaSystem later reports the mana system as not ready.
        try {
            // 初始化魔力事件处理器
            ManaEventsHandler.initialize();
            // Matches MANA_DEFAULT_MAX 100, MANA_MAX_CAP 1e8, and MANA_REGEN_RATE 1 per
            // MANA_REGEN_INTERVAL of 20 ticks, which is one point per second.
            logInfo("  特性: 初始100点 | 最大1亿点 | 恢复1点/秒 | 游戏日成长");
            modStats.put("mana_system_ready", true);
            // These two Config floats are stored boxed as Float. The settings have no other live
            // source.
            modStats.put("mana_default_max", Config.MANA_DEFAULT_MAX);
            modStats.put("mana_regen_rate", Config.MANA_REGEN_RATE);
            logOk("魔力系统初始化完成");
        } catch (Exception e) {
            logError("魔力系统初始化失败: " + e.getMessage());
            modStats.put("mana_system_ready", false);
        }
    }
    
    private void initConfigSystem() {
        // Only logs. The radar config itself was registered in phase 1 by registerRadarConfig.
        logInfo("初始化配置系统...");
        logOk("配置系统初始化完成");
    }
    
    private void initPvPDummySystem() {
        logInfo("初始化PVP陪练系统...");
        logInfo("  特性: 五维学习 | 动态难度 | 四状态皮肤 | 命令控制");
        // Only this flag is set. checkPvPDummySystem also needs the PVP_LEARNER registry entry to
        // report ready.
        modStats.put("pvp_dummy_ready", true);
        logOk("PVP陪练系统初始化完成");
    }
    
    private void initVehicleSystem() {
        logInfo("初始化载具系统...");
        // Fixed text that matches VEHICLE_SPEED_GEAR1..3 (8, 16 and 64),
        // VEHICLE_SPEED_BACKWARD_MAX 4 and VEHICLE_CLIMB_LIMIT 0.5.
        logInfo("  特性: 视角导向 | 横向平移 | 三档变速(8/16/64格/秒) | 红石燃料 | 爬坡0.5格 | 后退上限4格/秒");
        modStats.put("vehicle_system_ready", true);
        logOk("载具系统初始化完成");
    }
    
    private void initRadarSystem() {
        logInfo("初始化雷达系统...");
        logInfo("  特性: F4开关 | 实体列表 | AI分析 | 掉落物追踪");
        // 客户端组件只在客户端初始化
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            targetManager = new TargetManager();
            aiAnalyzer = new AIAnalyzer();
            radarOverlay = new RadarOverlay(targetManager, aiAnalyzer);
            logOk("雷达系统客户端组件已注册");
        });
        // Set on both sides, so a dedicated server reports the radar as ready even though its
        // three fields are null.
        modStats.put("radar_system_ready", true);
        logOk("雷达系统初始化完成");
    }
    
    private void initSpellSystem() {
        logInfo("初始化法术系统...");
        logInfo("  特性: 吟唱施法 | 魔力消耗 | 冷却系统 | 屏幕进度条");
        // Only sets the flag. checkSpellSystem counts the spell items later.
        modStats.put("spell_system_ready", true);
        logOk("法术系统初始化完成");
    }
    
    private void initBeyondLandSystem() {
        logInfo("初始化超越之地维度系统...");
        logInfo("  特性: 类似末地生成 | 主世界地形 | 大量遗迹 | 隐藏宝藏");
        logInfo("  结构: 远古城市 | 掠夺者前哨站 | 神殿 | 末地城 | 末地船");
        logInfo("  资源: 金属块 | 藏宝箱 | 珍惜矿物");
        logInfo("  传送门: 8×12~21×21强化深板岩框架 | 手持打火石右键框架内部激活");
        // Both keys are set here. The portal flag is written only here; checkBeyondLandSystem,
        // printSystemInfo and executeBeyond read beyond_land_loaded.
        modStats.put("beyond_land_loaded", true);
        modStats.put("beyond_land_portal_ready", true);
        logOk("超越之地维度系统初始化完成");
    }
    
    private void initRandomDimensionSystem() {
        logInfo("初始化随机维度系统...");
        // Fixed descriptive text; the dimension count printed here is not computed by this class.
        logInfo("  特性: 无限随机维度 (2,147,483,647个)");
        logInfo("  生成方式: 书与笔 + 传送门");
        logInfo("  随机内容: 生物群系 | 地形 | 方块替换 | 天空颜色");
        logInfo("  算法: 确定性SHA-256哈希 | 基于书名的维度ID");
        // Read later by checkRandomDimensionSystem, printSystemInfo and executeRandom.
        modStats.put("random_dimension_ready", true);
        logOk("随机维度系统初始化完成");
    }
    
    private void finalizeInitialization() {
        // initialization_time comes from startupTime, like the duration that initialize() logs
        // right after phase 4.
        modStats.put("initialized", true);
        modStats.put("initialization_time", System.currentTimeMillis() - startupTime);
        
        // At construction both counters are still the Integer 0 from initModStats, so this logs
        // "方块0个 | 物品0个". getOrDefault returns 0 only when a key is absent. The entity, tab and
        // dimension figures are fixed text.
        logArrow("注册完成: 方块%d个 | 物品%d个 | 实体2个 | 标签页1个 | 雷达1个 | 超越之地1个 | 随机维度无限个",
                 modStats.getOrDefault("blocks_registered", 0), 
                 modStats.getOrDefault("items_registered", 0));
    }
    
    // ========== 服务器事件处理 ==========
    @SubscribeEvent
    public void onServerAboutToStart(ServerAboutToStartEvent event) {
        logSep();
        LOGGER.info("服务器准备启动 - 准备{}系统", MOD_NAME);
        logSep();
        // Written only here; no shown reader uses server_starting.
        modStats.put("server_starting", true);
    }
    
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // The running flag is set before recipes and checks, so executeInfo shows "运行中" from this
        // point.
        isServerRunning = true;
        modStats.put("server_running", true);
        modStats.put("server_start_time", System.currentTimeMillis());
        
        // The recipe loader gets a path taken from the server in the event, then the fuels are
        // activated again after the previous stop's cleanup.
        CWDRRecipeLoader.init(event.getServer().m_6237_().toPath());
        // 每次服务器启动都重新激活燃料（停止时会被清理）
        ModFuels.registerFuels();
        
        logSep();
        LOGGER.info("服务器启动中 - 加载{}系统", MOD_NAME);
        logSep();
        
        // The server object feeds the later init call, the recipe checks and printSystemInfo.
        MinecraftServer server = event.getServer();
        
        // 初始化配方系统
        CWDRRecipeLoader.init(server.m_6237_().toPath());
        // Must run before printSystemInfo. It writes trident_methods_ready and
        // dual_output_workbench_ready, which printSystemInfo reads, along with the recipe, item
        // and block counts.
        checkAllSystems(server.m_129894_());
        printSystemInfo(server);
        
        logSep();
        LOGGER.info("{} 服务器加载完成", MOD_NAME);
        logSep();
    }
    
    // ========== 系统检查 ==========
    private void checkAllSystems(RecipeManager recipeManager) {
        // Each check reads the construction-time flags and may write its own count or flag into
        // modStats. Order matters only where a later reader needs those keys.
        checkRecipes(recipeManager);
        checkItemRegistration();
        checkBlockRegistration();
        checkTridentSystem();
        checkManaSystem();
        checkPvPDummySystem();
        checkVehicleSystem();
        checkRadarSystem();
        checkDualOutputWorkbenchSystem();
        checkSpellSystem();
        checkBeyondLandSystem();
        checkRandomDimensionSystem();
    }
    
    private void checkRecipes(RecipeManager recipeManager) {
        logInfo("检查配方...");
        // recipes and names are parallel arrays: names[i] labels recipes[i], for example
        // recipes[3] modded_minecart with names[3] 载具. A new entry needs both arrays at the same
        // position. A shorter names array throws ArrayIndexOutOfBoundsException in the loop.
        ResourceLocation[] recipes = {
            id("trident_i"),
            id("primary_mana_boost_potion"),
            id("primary_mana_regen_potion"),
            id("modded_minecart"),
            id("example_dual_output_sword"),
            id("example_dual_output_pickaxe"),
            id("full_heal_scroll")
        };
        String[] names = {
            "三叉戟·I型",
            "初级魔力上限药水",
            "初级魔力恢复药水",
            "载具",
            "双萃工作台-剑示例",
            "双萃工作台-镐示例",
            "完全治疗卷轴"
        };
        int loaded = 0;
        for (int i = 0; i < recipes.length; i++) {
            // The lookup by id returns an Optional. An absent recipe is logged as info, not as an
            // error, and does not count. If 5 of the 7 ids exist, recipes_registered becomes 5.
            boolean has = recipeManager.m_44043_(recipes[i]).isPresent();
            if (has) {
                logOk(names[i] + "配方已加载");
                loaded++;
            } else {
                logInfo(names[i] + "无合成配方");
            }
        }
        // Overwrites the default 0 from initModStats. The value can only range from 0 to 7.
        modStats.put("recipes_registered", loaded);
        logArrow("已加载配方: %d个", loaded);
    }
    
    private void checkItemRegistration() {
        logInfo("检查物品注册...");
        int count = 0;
        // Checks registry-package ModItems here. The vehicle item below uses the same-package
        // ModItems.
        if (com.example.chaoswitchsorigingrimoire.registry.ModItems.TRIDENT_I.isPresent()) {
            logOk("三叉戟·I型");
            count++;
        }
        // primary_mana_boost_potion 和 primary_mana_regen_potion 可能不存在
        if (com.example.chaoswitchsorigingrimoire.registry.ModItems.PRIMARY_MANA_BOOST_POTION != null && com.example.chaoswitchsorigingrimoire.registry.ModItems.PRIMARY_MANA_BOOST_POTION.isPresent()) {
            logOk("初级魔力上限药水");
            count++;
        }
        if (com.example.chaoswitchsorigingrimoire.registry.ModItems.PRIMARY_MANA_REGEN_POTION != null && com.example.chaoswitchsorigingrimoire.registry.ModItems.PRIMARY_MANA_REGEN_POTION.isPresent()) {
            logOk("初级魔力恢复药水");
            count++;
        }
        // 检查PVP陪练刷怪蛋
        if (com.example.chaoswitchsorigingrimoire.registry.ModItems.PVP_LEARNER_SPAWN_EGG.isPresent()) {
            logOk("PVP陪练刷怪蛋");
            count++;
        }
        // 检查载具物品
        if (ModItems.MODDED_MINECART_ITEM.isPresent()) {
            logOk("载具生成物品");
            count++;
        }
        // 检查双萃工作台
        if (ModBlocks.DUAL_OUTPUT_WORKBENCH_ITEM != null && ModBlocks.DUAL_OUTPUT_WORKBENCH_ITEM.isPresent()) {
            logOk("双萃工作台");
            count++;
        }
        // 检查完全治疗卷轴
        if (SpellModItems.FULL_HEAL_SCROLL.isPresent()) {
            logOk("完全治疗卷轴");
            count++;
        }
        // 检查超越之地传送门
        if (ModBlocks.BEYOND_LAND_PORTAL.isPresent()) {
            logOk("超越之地传送门");
            count++;
        }
        // Overwrites the 0 that finalizeInitialization printed during construction.
        modStats.put("items_registered", count);
        logArrow("已注册物品: %d个", count);
    }
    
    private void checkBlockRegistration() {
        logInfo("检查方块注册...");
        int count = 0;
        // Only two blocks are checked, so the count ranges from 0 to 2.
        if (ModBlocks.DUAL_OUTPUT_WORKBENCH != null && ModBlocks.DUAL_OUTPUT_WORKBENCH.isPresent()) {
            logOk("双萃工作台方块");
            count++;
        }
        // 检查超越之地传送门
        if (ModBlocks.BEYOND_LAND_PORTAL.isPresent()) {
            logOk("超越之地传送门方块");
            count++;
        }
        modStats.put("blocks_registered", count);
        logArrow("已注册方块: %d个", count);
    }
    
    private void checkTridentSystem() {
        logInfo("检查三叉戟系统...");
        try {
            // Confirms only that the class can be found by name. Exception covers
            // ClassNotFoundException, while linkage failures during loading are Errors and
            // propagate.
            Class.forName("com.example.chaoswitchsorigingrimoire.item.TridentIItem");
            logOk("三叉戟系统就绪");
            modStats.put("trident_methods_ready", true);
        } catch (Exception e) {
            logError("三叉戟系统异常: " + e.getMessage());
            modStats.put("trident_methods_ready", false);
        }
    }
    
    private void checkManaSystem() {
        logInfo("检查魔力系统...");
        // Reads the flag that initManaSystem set. If mana setup threw, this branch logs an error
        // and skips the item count.
        boolean ready = Boolean.TRUE.equals(modStats.get("mana_system_ready"));
        if (ready) {
            // 检查魔力物品是否已注册
            int itemCount = 0;
            if (com.example.chaoswitchsorigingrimoire.registry.ModItems.PRIMARY_MANA_BOOST_POTION != null && com.example.chaoswitchsorigingrimoire.registry.ModItems.PRIMARY_MANA_BOOST_POTION.isPresent()) itemCount++;
            if (com.example.chaoswitchsorigingrimoire.registry.ModItems.PRIMARY_MANA_REGEN_POTION != null && com.example.chaoswitchsorigingrimoire.registry.ModItems.PRIMARY_MANA_REGEN_POTION.isPresent()) itemCount++;
            // 0, 1 or 2, depending on which of the two potion entries exist and are present.
            modStats.put("mana_items_registered", itemCount);
            logOk("魔力系统就绪 (物品:%d个)", itemCount);
        } else {
            logError("魔力系统未就绪");
        }
    }
    
    private void checkPvPDummySystem() {
        logInfo("检查PVP陪练系统...");
        boolean ready = Boolean.TRUE.equals(modStats.get("pvp_dummy_ready"));
        // Needs both the flag from initPvPDummySystem and a present registry entry. A false flag
        // alone gives the error.
        if (ready && com.example.chaoswitchsorigingrimoire.registry.ModEntities.PVP_LEARNER.isPresent()) {
            // getId() yields the registry name of the entity, formatted by %s.
            logOk("PVP陪练系统就绪 (实体ID: %s)", com.example.chaoswitchsorigingrimoire.registry.ModEntities.PVP_LEARNER.getId());
        } else {
            logError("PVP陪练系统未就绪");
        }
    }
    
    private void checkVehicleSystem() {
        logInfo("检查载具系统...");
        boolean ready = Boolean.TRUE.equals(modStats.get("vehicle_system_ready"));
        // Uses the same-package ModEntities, the one whose register was attached in
        // registerEntityRegister.
        if (ready && ModEntities.MODDED_MINECART.isPresent()) {
            logOk("载具系统就绪 (实体ID: %s)", ModEntities.MODDED_MINECART.getId());
        } else {
            logError("载具系统未就绪");
        }
    }
    
    private void checkRadarSystem() {
        logInfo("检查雷达系统...");
        boolean ready = Boolean.TRUE.equals(modStats.get("radar_system_ready"));
        // The flag is true on both sides, so this branch is the one normally taken even on a
        // dedicated server.
        if (ready) {
            logOk("雷达系统就绪 (F4开关界面 | 实体雷达 | AI分析 | 掉落物追踪)");
        } else {
            logWarn("雷达系统状态未知");
        }
    }
    
    private void checkDualOutputWorkbenchSystem() {
        logInfo("检查双萃工作台系统...");
        try {
            // The first missing class ends the try, and the exception message carries that name.
            // Until the first server start the key stays false, so executeWorkbench shows "未加载"
            // before then.
            Class.forName("com.example.chaoswitchsorigingrimoire.block.DualOutputWorkbenchBlock");
            Class.forName("com.example.chaoswitchsorigingrimoire.menu.DualOutputWorkbenchMenu");
            Class.forName("com.example.chaoswitchsorigingrimoire.recipe.CWDRRecipeLoader");
            logOk("双萃工作台系统就绪");
            // The slot coordinates are fixed text, not read from the menu.
            logInfo("  特性: 主输出槽(117,17) | 副输出槽(117,48) | 数据驱动副产物配方");
            modStats.put("dual_output_workbench_ready", true);
        } catch (ClassNotFoundException e) {
            logWarn("双萃工作台系统未完全加载: " + e.getMessage());
            modStats.put("dual_output_workbench_ready", false);
        }
    }
    
    private void checkSpellSystem() {
        logInfo("检查法术系统...");
        boolean ready = Boolean.TRUE.equals(modStats.get("spell_system_ready"));
        if (ready) {
            int count = 0;
            // Only one spell item is counted, so spell_items_registered is 0 or 1.
            if (SpellModItems.FULL_HEAL_SCROLL.isPresent()) count++;
            modStats.put("spell_items_registered", count);
            logOk("法术系统就绪 (法术物品:%d个)", count);
        } else {
            logWarn("法术系统状态未知");
        }
    }
    
    private void checkBeyondLandSystem() {
        logInfo("检查超越之地维度...");
        // Tests beyond_land_loaded, not beyond_land_portal_ready.
        boolean ready = Boolean.TRUE.equals(modStats.get("beyond_land_loaded"));
        if (ready) {
            logOk("超越之地维度就绪");
            logInfo("  传送门框架: 8×12~21×21强化深板岩");
            logInfo("  激活方式: 手持打火石右键框架内部");
            logInfo("  结构生成: 远古城市 | 掠夺者前哨站 | 神殿 | 末地城 | 末地船");
        } else {
            logWarn("超越之地维度未加载");
        }
    }
    
    private void checkRandomDimensionSystem() {
        logInfo("检查随机维度系统...");
        // The three info lines in this branch are fixed text.
        boolean ready = Boolean.TRUE.equals(modStats.get("random_dimension_ready"));
        if (ready) {
            logOk("随机维度系统就绪");
            logInfo("  维度数量: 2,147,483,647个");
            logInfo("  生成方式: 书与笔丢入NeitherPortal传送门");
            logInfo("  随机化: 生物群系 | 地形生成 | 方块替换");
        } else {
            logWarn("随机维度系统未加载");
        }
    }
    
    /**
     * Only reads modStats. trident_methods_ready comes from checkTridentSystem, not from
     * trident_system_ready set at construction.
     */
    private void printSystemInfo(MinecraftServer server) {
        logInfo("系统信息:");
        LOGGER.info("  - Minecraft版本: {}", server.m_7630_());
        LOGGER.info("  - 玩家数量: {}", server.m_7416_());
        LOGGER.info("  - 燃料系统: {}", ModFuels.getFuelSummary());
        // A missing key reads as not ready, so calling this before checkAllSystems prints "异常" for
        // the trident.
        LOGGER.info("  - 三叉戟系统: {}", Boolean.TRUE.equals(modStats.get("trident_methods_ready")) ? "就绪" : "异常");
        LOGGER.info("  - 魔力系统: {}", Boolean.TRUE.equals(modStats.get("mana_system_ready")) ? "就绪" : "异常");
        LOGGER.info("  - PVP陪练系统: {}", Boolean.TRUE.equals(modStats.get("pvp_dummy_ready")) ? "就绪" : "异常");
        LOGGER.info("  - 载具系统: {}", Boolean.TRUE.equals(modStats.get("vehicle_system_ready")) ? "就绪" : "异常");
        LOGGER.info("  - 雷达系统: {}", Boolean.TRUE.equals(modStats.get("radar_system_ready")) ? "就绪" : "未加载");
        LOGGER.info("  - 双萃工作台: {}", Boolean.TRUE.equals(modStats.get("dual_output_workbench_ready")) ? "就绪" : "未加载");
        LOGGER.info("  - 法术系统: {}", Boolean.TRUE.equals(modStats.get("spell_system_ready")) ? "就绪" : "未加载");
        LOGGER.info("  - 超越之地: {}", Boolean.TRUE.equals(modStats.get("beyond_land_loaded")) ? "就绪" : "未加载");
        LOGGER.info("  - 随机维度系统: {}", Boolean.TRUE.equals(modStats.get("random_dimension_ready")) ? "就绪" : "未加载");
    }
    
    // ========== 命令注册 ==========
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Dispatcher commands are registered on every command registration event. Each register
        // call adds its own literal roots.
        PvPDummyCommand.register(event.getDispatcher());
        registerMainCommands(event);
        // 注册自定义铁砧命令
        AnvilCommand.register(event.getDispatcher());
        // 注册热重载命令
        HotloadCommand.register(event.getDispatcher());
        // Set only after all four registrations return. An exception from any of them leaves the
        // flag false.
        modStats.put("mana_commands_registered", true);
        logOk("命令注册完成 (PVP陪练 + 魔力系统 + 热重载)");
    }
    
    private void registerMainCommands(RegisterCommandsEvent event) {
        // One root literal with one literal child per topic. Each child ends in executes, so the
        // bare root has no handler. Only reload adds a requires predicate; every other child runs
        // for any source.
        event.getDispatcher().register(
            Commands.m_82127_("chaoswitchsorigingrimoire")
                .then(Commands.m_82127_("info")
                    .executes(this::executeInfo))
                .then(Commands.m_82127_("trident")
                    .executes(this::executeTrident))
                .then(Commands.m_82127_("mana")
                    .executes(this::executeManaHelp))
                .then(Commands.m_82127_("vehicle")
                    .executes(this::executeVehicle))
                .then(Commands.m_82127_("radar")
                    .executes(this::executeRadar))
                .then(Commands.m_82127_("workbench")
                    .executes(this::executeWorkbench))
                .then(Commands.m_82127_("spell")
                    .executes(this::executeSpell))
                .then(Commands.m_82127_("beyond")
                    .executes(this::executeBeyond))
                .then(Commands.m_82127_("random")
                    .executes(this::executeRandom))
                .then(Commands.m_82127_("reload")
                    .requires(source -> source.m_6761_(2))
                    .executes(ctx -> {
                        // Reloads recipes, then the conversion config, then fuels. The reply is
                        // built afterwards, so the recipe count and fuel summary show the newly
                        // loaded data.
                        CWDRRecipeLoader.reload();
                        ConversionConfig.reload();
                        ModFuels.reload();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("已重新加载: 双萃配方 "
                            + CWDRRecipeLoader.getAllRecipes().size() + "个 | 转换配置 | " + ModFuels.getFuelSummary()), false);
                        // Returns 1, the success count Brigadier reports to the caller.
                        return 1;
                    }))
                .then(Commands.m_82127_("help")
                    .executes(this::executeHelp))
        );
    }
    
    /**
     * Each reply is built through a supplier. getUptime counts from mod construction, not server
     * start, and integer division truncates: 125430 ms shows as 125 秒.
     */
    private int executeInfo(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(MOD_NAME + " v" + VERSION), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("状态: " + (isInitialized ? "已初始化" : "未初始化")), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("服务器: " + 
            (isServerRunning ? "运行中" : "未运行")), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("运行时间: " + 
            (getUptime() / 1000) + "秒"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("子系统: 三叉戟 魔力 PVP陪练 载具 雷达 双萃工作台 法术 超越之地 随机维度"), false);
        return 1;
    }
    
    private int executeTrident(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().m_288197_(() -> Component.m_237113_("三叉戟·I型系统信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("状态: 就绪 | 伤害: 10 | 魔力消耗: 20 | 冷却: 2秒"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("特性: 投掷不消耗 | 右键召回 | 自动返回5秒"), false);
        return 1;
    }
    
    private int executeManaHelp(CommandContext<CommandSourceStack> ctx) {
        // The help entries are already Components. Each one is forwarded through its own supplier,
        // in the order the helper returns them.
        ManaCommandHelp.getCommandHelp().forEach(line -> ctx.getSource().m_288197_(() -> line, false));
        return 1;
    }
    
    private int executeVehicle(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().m_288197_(() -> Component.m_237113_("载具系统信息"), false);
        // Fixed text matching the VEHICLE_SPEED_GEAR constants and VEHICLE_SPEED_BACKWARD_MAX.
        ctx.getSource().m_288197_(() -> Component.m_237113_("档位: 1档(8) | 2档(16) | 3档(64) | 后退上限: 4格/秒"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("燃料: 2档消耗1红石/秒 | 3档消耗2红石/秒 | 不足自动降档"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("控制: W前进 | S后退 | A/D平移 | Tab切换档位 | 鼠标转向"), false);
        return 1;
    }
    
    private int executeRadar(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().m_288197_(() -> Component.m_237113_("雷达系统信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("按键: F4 - 开关雷达界面"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("功能: 实体列表 | AI分析 | 掉落物追踪"), false);
        // The config path is fixed text and is not checked against RadarConfig.
        ctx.getSource().m_288197_(() -> Component.m_237113_("配置: .minecraft/config/chaoswitch-radar.toml"), false);
        return 1;
    }
    
    private int executeWorkbench(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().m_288197_(() -> Component.m_237113_("双萃工作台系统信息"), false);
        // Reads the flag from checkDualOutputWorkbenchSystem, so it reports "未加载" until a server
        // has started.
        ctx.getSource().m_288197_(() -> Component.m_237113_("状态: " + (Boolean.TRUE.equals(modStats.get("dual_output_workbench_ready")) ? "就绪" : "未加载")), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("主输出槽: (117, 17)"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("副输出槽: (117, 48)"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("特性: 数据驱动副产物配方 | 支持有型/无序配方"), false);
        return 1;
    }
    
    private int executeSpell(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().m_288197_(() -> Component.m_237113_("法术系统信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("可用法术:"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("  - 完全治疗卷轴: 吟唱2秒恢复全部生命值"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("魔力消耗: 50 | 冷却: 60秒"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("使用方法: 手持卷轴右键使用"), false);
        return 1;
    }
    
    private int executeBeyond(CommandContext<CommandSourceStack> ctx) {
        // A § followed by a character is Minecraft's legacy formatting code inside literal text.
        // The client renders it as styling, not as visible characters.
        ctx.getSource().m_288197_(() -> Component.m_237113_("§5超越之地系统信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("状态: " + 
            (Boolean.TRUE.equals(modStats.get("beyond_land_loaded")) ? "§a就绪" : "§c未加载")), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("传送门搭建: 使用强化深板岩搭建8×12~21×21的竖直框架"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("传送门激活: 手持打火石右键点击框架内部空间"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("进入方式: 进入传送门或使用 §e/execute in chaoswitchsorigingrimoire:beyond_land run tp @s ~ 64 ~"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("特性: 主世界地形 | 大量遗迹(远古城市/神殿/末地城) | 金属块 | 藏宝箱"), false);
        return 1;
    }
    
    private int executeRandom(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().m_288197_(() -> Component.m_237113_("§d随机维度系统信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("状态: " + 
            (Boolean.TRUE.equals(modStats.get("random_dimension_ready")) ? "§a就绪" : "§c未加载")), false);
        // Fixed text; nothing here counts dimensions.
        ctx.getSource().m_288197_(() -> Component.m_237113_("维度总数: §e2,147,483,647 §r个"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("生成方式: 书与笔 + 传送门"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("随机内容: 生物群系 | 地形 | 方块替换 | 天空/雾效颜色"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("算法: §dSHA-256哈希 §r确定性的维度ID生成"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("示例: /warp §eTNT_World §r或 §eDiamond_Ocean"), false);
        return 1;
    }
    
    private int executeHelp(CommandContext<CommandSourceStack> ctx) {
        // Lists every topic child except reload and help. Each new child of the root needs a line
        // added here by hand.
        ctx.getSource().m_288197_(() -> Component.m_237113_(MOD_NAME + " v" + VERSION + " - 帮助"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("/chaoswitchsorigingrimoire info - 模组信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("/chaoswitchsorigingrimoire trident - 三叉戟信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("/chaoswitchsorigingrimoire mana - 魔力帮助"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("/chaoswitchsorigingrimoire vehicle - 载具信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("/chaoswitchsorigingrimoire radar - 雷达信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("/chaoswitchsorigingrimoire workbench - 双萃工作台信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("/chaoswitchsorigingrimoire spell - 法术信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("/chaoswitchsorigingrimoire beyond - 超越之地信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("/chaoswitchsorigingrimoire random - 随机维度信息"), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("/pvpdummy - PVP陪练控制 | /chaoswitch_mana - 魔力管理"), false);
        return 1;
    }
    
    // ========== 服务器停止 ==========
    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        // The running flag is cleared and the stop time recorded before cleanup, so they are
        // stored even if cleanup throws.
        isServerRunning = false;
        modStats.put("server_running", false);
        modStats.put("server_stop_time", System.currentTimeMillis());
        
        logSep();
        LOGGER.info("服务器停止 - 清理{}资源", MOD_NAME);
        logSep();
        
        // Both cleanups share one try. If TridentIItem.onServerStopping throws, ModFuels.cleanup
        // is skipped, and the error is logged without rethrowing.
        try {
            TridentIItem.onServerStopping();
            ModFuels.cleanup();
            logOk("所有资源清理完成");
        } catch (Exception e) {
            logError("清理资源时发生错误: " + e.getMessage());
        }
        
        logSep();
        LOGGER.info("{} 资源清理完成", MOD_NAME);
        logSep();
    }
    
    // ========== 工具方法 ==========
    private void logSep() { LOGGER.info(LOG_SEP); }
    
    /**
     * Single-argument overloads log the text as it is, so a literal % is harmless. Java picks
     * these for calls without extra arguments, since fixed-arity methods take priority over
     * varargs.
     */
    private void logOk(String msg) {
        LOGGER.info(LOG_OK + msg);
    }
    
    private void logOk(String format, Object... args) {
        // Uses String.format, not SLF4J {} placeholders, so callers write %d and %s. logOk("就绪
        // (物品:%d个)", 2) logs "  ✓ 就绪 (物品:2个)".
        LOGGER.info(LOG_OK + String.format(format, args));
    }
    
    private void logWarn(String msg) {
        // Warnings go to LOGGER.warn, so log filters can separate them from info lines.
        LOGGER.warn(LOG_WARN + msg);
    }
    
    private void logWarn(String format, Object... args) {
        // An argument that does not match its specifier makes String.format throw before anything
        // is logged.
        LOGGER.warn(LOG_WARN + String.format(format, args));
    }
    
    private void logError(String msg) {
        // Errors go to LOGGER.error. The helpers take no Throwable, so only the message text
        // reaches the log.
        LOGGER.error(LOG_ERROR + msg);
    }
    
    private void logError(String format, Object... args) {
        // Formats like the other varargs helpers, at error level.
        LOGGER.error(LOG_ERROR + String.format(format, args));
    }
    
    private void logInfo(String msg) {
        // The info helpers use the ℹ prefix at info level.
        LOGGER.info(LOG_INFO + msg);
    }
    
    private void logInfo(String format, Object... args) {
        LOGGER.info(LOG_INFO + String.format(format, args));
    }
    
    private void logArrow(String msg) {
        // Used for summary lines such as the counts written by the check methods.
        LOGGER.info(LOG_ARROW + msg);
    }
    
    private void logArrow(String format, Object... args) {
        // logArrow("已加载配方: %d个", 5) logs "  → 已加载配方: 5个".
        LOGGER.info(LOG_ARROW + String.format(format, args));
    }
    
    private void logHeader(String title) {
        // Prints a separator, then a line with the mod name, title and version, then another
        // separator. The constructor calls it once.
        logSep();
        LOGGER.info("{} {} v{}", MOD_NAME, title, VERSION);
        logSep();
    }
    
    private void logSubHeader(String title) {
        // Marks each of the four phases in initialize().
        LOGGER.info("--- {} ---", title);
    }
    
    public static ResourceLocation id(String path) {
        // Builds an id in this mod's namespace. id("trident_i") gives
        // chaoswitchsorigingrimoire:trident_i, as used by checkRecipes.
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
    
    /**
     * Returns null until Forge has run the constructor.
     */
    public static ChaosWitchsOriginGrimoire getInstance() { return instance; }
    /**
     * Shallow copy. The boxed values inside are immutable, but later changes to the live map do
     * not show in a returned copy.
     */
    public Map<String, Object> getModStats() { return new HashMap<>(modStats); }
    public boolean isInitialized() { return isInitialized; }
    public boolean isServerRunning() { return isServerRunning; }
    /**
     * Measured from the constructor, so it keeps growing across server restarts in the same
     * process.
     */
    public long getUptime() { return System.currentTimeMillis() - startupTime; }
    public String getModInfo() { return String.format("%s v%s", MOD_NAME, VERSION); }
    
    // ========== 雷达系统getter方法 (仅客户端) ==========
    /**
     * 获取目标管理器 (仅客户端)
     */
    public static TargetManager getTargetManager() {
        // Null on a dedicated server, or if the client-only block in initRadarSystem has not run.
        return targetManager;
    }
    
    /**
     * 获取AI分析器 (仅客户端)
     */
    public static AIAnalyzer getAIAnalyzer() {
        // The same instance passed to the RadarOverlay constructor, or null under the same
        // conditions.
        return aiAnalyzer;
    }
    
    /**
     * 获取雷达覆盖层 (仅客户端)
     */
    public static RadarOverlay getRadarOverlay() {
        // Built from the two objects above, so it shares their state. Null wherever they are null.
        return radarOverlay;
    }
    
    // ========== 配置常量 ==========
    public static class Config {
        // 三叉戟配置
        public static final int TRIDENT_COOLDOWN = 40;          // 2秒
        /**
         * Trident times are in ticks at 20 per second: TRIDENT_COOLDOWN 40 is 2 s, this 100 is 5
         * s, and TRIDENT_FORCE_RETURN 400 is 20 s.
         */
        public static final int TRIDENT_AUTO_RETURN = 100;      // 5秒
        public static final int TRIDENT_FORCE_RETURN = 400;     // 20秒
        public static final int TRIDENT_DAMAGE = 10;            // 10点伤害
        public static final float TRIDENT_MANA_COST = 20.0f;    // 20点魔力消耗
        
        // 魔力系统配置
        public static final float MANA_DEFAULT_MAX = 100.0f;   // 初始100点魔力上限
        /**
         * One point per MANA_REGEN_INTERVAL. At the 20-tick interval this gives 1 point per
         * second.
         */
        public static final float MANA_REGEN_RATE = 1.0f;      // 1点/秒恢复
        /**
         * The float 100000000f is 1e8, which is exactly representable. Adding 1.0 at this size is
         * lost, because above 2^24 (about 1.68e7) floats lie more than one whole number apart; near
         * 1e8 they are 8 apart.
         */
        public static final float MANA_MAX_CAP = 100000000f;   // 1亿上限
        /**
         * Regeneration interval in ticks. Changing it changes the per-second rate implied by
         * MANA_REGEN_RATE.
         */
        public static final int MANA_REGEN_INTERVAL = 20;      // 20 ticks = 1秒
        
        // 载具配置
        public static final float VEHICLE_SPEED_GEAR1 = 8.0f;       // 1档 8格/秒
        /**
         * Speeds are in blocks per second; gear 3 is eight times gear 1.
         */
        public static final float VEHICLE_SPEED_GEAR2 = 16.0f;        // 2档 16格/秒
        public static final float VEHICLE_SPEED_GEAR3 = 64.0f;      // 3档 64格/秒
        public static final float VEHICLE_SPEED_BACKWARD_MAX = 4.0f;  // 后退最大4格/秒
        public static final float VEHICLE_ACCELERATION = 0.04f;       // 加速度
        public static final float VEHICLE_BRAKE_DECELERATION = 0.08f; // 刹车减速度
        public static final float VEHICLE_FRICTION = 0.04f;           // 自然摩擦力减速度
        public static final float VEHICLE_LATERAL_ACCELERATION = 0.02f;  // 横向加速度
        public static final float VEHICLE_LATERAL_MAX_SPEED = 5.0f;   // 横向最大速度
        public static final float VEHICLE_CLIMB_LIMIT = 0.5f;         // 爬坡0.5格
        public static final float VEHICLE_GRAVITY_BOOST_LIMIT = 0.1f;  // 重力强化阈值
        
        // PVP陪练配置
        public static final int PVP_DUMMY_BASE_HEALTH = 40;         // 20颗心=40点血量
        public static final float PVP_DUMMY_BASE_DAMAGE = 2.0f;     // 基础攻击力
        public static final float PVP_DUMMY_SPEED = 0.3f;           // 移动速度
        public static final int PVP_DUMMY_FOLLOW_RANGE = 16;        // 寻敌范围
        
        // 法术系统配置
        public static final float FULL_HEAL_MANA_COST = 50.0f;      // 完全治疗魔力消耗
        /**
         * Unlike the trident values, full-heal timings are in seconds, so code using tick counts
         * must multiply by 20: 60 s is 1200 ticks.
         */
        public static final int FULL_HEAL_COOLDOWN_SECONDS = 60;    // 完全治疗冷却时间（秒）
        /**
         * A float number of seconds. 2.0 s corresponds to 40 ticks.
         */
        public static final float FULL_HEAL_CAST_TIME = 2.0f;       // 完全治疗吟唱时间（秒）
    }
}
