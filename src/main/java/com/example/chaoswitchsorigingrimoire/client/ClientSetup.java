/*
 * Wires up the client side at mod setup: a radar made of TargetManager, AIAnalyzer and
 * RadarOverlay, three menu screens, BlockLocator, the portal render layer, entity renderers, a
 * particle provider and the vehicle HUD. onClientSetup registers RadarConfig directly and pushes
 * the rest into one enqueueWork task. Each stage there runs in its own try block, so a failure is
 * logged and later stages still run. Three static flags record which stages finished and feed
 * printInitSummary and the public status getters. The radar getters call fallbackRadar while
 * radarInitialized is false, so callers receive stub instances in place of unset fields.
 */
package com.example.chaoswitchsorigingrimoire.client;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.anvil.ModMenuTypes;
import com.example.chaoswitchsorigingrimoire.anvil.screen.CustomAnvilScreen;
import com.example.chaoswitchsorigingrimoire.client.ai.AIAnalyzer;
import com.example.chaoswitchsorigingrimoire.client.block.BlockLocator;
import com.example.chaoswitchsorigingrimoire.client.command.RadarCommands;
import com.example.chaoswitchsorigingrimoire.client.gui.DualOutputWorkbenchScreen;
import com.example.chaoswitchsorigingrimoire.client.gui.RadarOverlay;
import com.example.chaoswitchsorigingrimoire.client.gui.VehicleHudOverlay;
import com.example.chaoswitchsorigingrimoire.client.renderer.ModdedMinecartRenderer;
import com.example.chaoswitchsorigingrimoire.client.target.TargetManager;
import com.example.chaoswitchsorigingrimoire.config.RadarConfig;
import com.example.chaoswitchsorigingrimoire.entity.render.PvPLearnerRenderer;
import com.example.chaoswitchsorigingrimoire.particle.HotParticleFactory;
import com.example.chaoswitchsorigingrimoire.particle.ModParticles;
import com.example.chaoswitchsorigingrimoire.registry.DualOutputMenus;
import com.example.chaoswitchsorigingrimoire.registry.ModBlocks;
import com.example.chaoswitchsorigingrimoire.registry.ModEntities;
import com.example.chaoswitchsorigingrimoire.registry.ModTnt;
import com.example.chaoswitchsorigingrimoire.spell.conversion.ConversionMenu;
import com.example.chaoswitchsorigingrimoire.spell.conversion.ConversionScreen;
import com.example.chaoswitchsorigingrimoire.swordsystem.FloatingSwordEntity;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.TntRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * 客户端设置 - GUI、渲染器、雷达系统注册
 */
@Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    // ==================== 雷达系统实例 ====================
    private static TargetManager targetManager;
    /**
     * Set by the queued setup work, or by fallbackRadar with stub subclasses when that work did
     * not complete.
     */
    private static AIAnalyzer aiAnalyzer;
    private static RadarOverlay radarOverlay;

    // ==================== 初始化状态标志 ====================
    private static boolean radarInitialized = false;
    /**
     * Each flag stays false until its stage finishes without an exception.
     */
    private static boolean guiInitialized = false;
    private static boolean renderInitialized = false;

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // ========== 注册配置文件 ==========
        try {
            ChaosWitchsOriginGrimoire.LOGGER.info("开始注册雷达配置...");
            // Runs directly in the setup handler, before enqueueWork; a failure here is logged and
            // does not stop the queued work below.
            RadarConfig.register();
            ChaosWitchsOriginGrimoire.LOGGER.info("✓ 雷达配置注册成功");
        } catch (Exception e) {
            ChaosWitchsOriginGrimoire.LOGGER.error("✗ 雷达配置注册失败: {}", e.getMessage(), e);
        }

        // ========== 排队到主线程执行的初始化 ==========
        event.enqueueWork(() -> {

            // ========== 雷达系统初始化 ==========
            try {
                ChaosWitchsOriginGrimoire.LOGGER.info("开始初始化雷达模块...");

                // 创建雷达核心实例
                targetManager = new TargetManager();
                aiAnalyzer = new AIAnalyzer();
                // RadarOverlay takes the two instances built just above, so they must be
                // constructed first.
                radarOverlay = new RadarOverlay(targetManager, aiAnalyzer);

                // 注册事件监听器（使用此时创建的实例）
                MinecraftForge.EVENT_BUS.register(targetManager);
                MinecraftForge.EVENT_BUS.register(radarOverlay);
                MinecraftForge.EVENT_BUS.register(new RadarCommands());

                // Set only after all three registrations succeed. If the RadarOverlay constructor
                // throws, targetManager and aiAnalyzer are already assigned while radarOverlay
                // stays null and the flag stays false; fallbackRadar later fills only that null
                // slot.
                radarInitialized = true;
                ChaosWitchsOriginGrimoire.LOGGER.info("✓ 雷达模块初始化成功 (默认状态: {}, 模式: {})",
                        RadarOverlay.isEnabled(), RadarOverlay.getCurrentMode());
            } catch (Exception e) {
                ChaosWitchsOriginGrimoire.LOGGER.error("✗ 雷达模块初始化失败: {}", e.getMessage(), e);
                radarInitialized = false;
            }

            // ========== GUI注册 ==========
            try {
                ChaosWitchsOriginGrimoire.LOGGER.info("开始注册GUI...");

                // 注册双萃工作台GUI
                MenuScreens.m_96206_(
                        DualOutputMenus.DUAL_OUTPUT_WORKBENCH.get(),
                        (menu, inventory, title) -> new DualOutputWorkbenchScreen(menu, inventory, title)
                );

                // 注册自定义铁砧GUI
                MenuScreens.m_96206_(
                        ModMenuTypes.CUSTOM_ANVIL_MENU.get(),
                        (menu, inventory, title) -> new CustomAnvilScreen(menu, inventory, title)
                );

                // 注册混沌转换器GUI
                MenuScreens.m_96206_(ConversionMenu.TYPE.get(), ConversionScreen::new);

                // Reached only if all three screen registrations return normally. They share one
                // try block, so a throw from any of them skips the rest.
                guiInitialized = true;
                ChaosWitchsOriginGrimoire.LOGGER.info("✓ 所有GUI注册成功 (双萃工作台 + 自定义铁砧)");
            } catch (Exception e) {
                ChaosWitchsOriginGrimoire.LOGGER.error("✗ GUI注册失败: {}", e.getMessage(), e);
                guiInitialized = false;
            }

            // ========== 方块追踪器初始化 ==========
            try {
                // Called only to load BlockLocator; its return value is discarded, and any
                // exception is logged below.
                BlockLocator.getTrackedBlocks();
                ChaosWitchsOriginGrimoire.LOGGER.info("✓ BlockLocator初始化成功");
            } catch (Exception e) {
                ChaosWitchsOriginGrimoire.LOGGER.error("✗ BlockLocator初始化失败: {}", e.getMessage(), e);
            }

            // ========== 传送门渲染注册 ==========
            try {
                // 注册半透明渲染layer
                setupBeyondLandPortalRender();
            } catch (Exception e) {
                // Catches exceptions from setupBeyondLandPortalRender; an unregistered block is
                // handled inside that method with a warning instead.
                ChaosWitchsOriginGrimoire.LOGGER.error("✗ 传送门渲染设置失败: {}", e.getMessage(), e);
            }

            // ========== 注册完成摘要 ==========
            printInitSummary();
        });
    }

    /**
     * 注册实体渲染器
     */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        ChaosWitchsOriginGrimoire.LOGGER.info("开始注册实体渲染器...");

        // The counts cover only the three guarded registrations; the TNT renderer below sits
        // outside any try block and is not counted.
        int successCount = 0;
        int failCount = 0;

        // PVP陪练渲染器
        try {
            event.registerEntityRenderer(ModEntities.PVP_LEARNER.get(), PvPLearnerRenderer::new);
            successCount++;
            ChaosWitchsOriginGrimoire.LOGGER.info("  ✓ PVP陪练渲染器注册成功");
        } catch (Exception e) {
            failCount++;
            ChaosWitchsOriginGrimoire.LOGGER.error("  ✗ PVP陪练渲染器注册失败: {}", e.getMessage(), e);
        }

        // 载具渲染器
        try {
            event.registerEntityRenderer(com.example.chaoswitchsorigingrimoire.ModEntities.MODDED_MINECART.get(),
                    ModdedMinecartRenderer::new);
            successCount++;
            ChaosWitchsOriginGrimoire.LOGGER.info("  ✓ 载具渲染器注册成功");
        } catch (Exception e) {
            failCount++;
            ChaosWitchsOriginGrimoire.LOGGER.error("  ✗ 载具渲染器注册失败: {}", e.getMessage(), e);
        }

        // ==================== 剑阵实体渲染器 ====================
        try {
            event.registerEntityRenderer(com.example.chaoswitchsorigingrimoire.ModEntities.FLOATING_SWORD.get(),
                    FloatingSwordEntity.Renderer::new);
            successCount++;
            ChaosWitchsOriginGrimoire.LOGGER.info("  ✓ 剑阵实体渲染器注册成功");
        } catch (Exception e) {
            failCount++;
            ChaosWitchsOriginGrimoire.LOGGER.error("  ✗ 剑阵实体渲染器注册失败: {}", e.getMessage(), e);
        }

        // 产量TNT（点燃后）使用原版TNT渲染器
        event.registerEntityRenderer(ModTnt.YIELD_TNT_ENTITY.get(), TntRenderer::new);

        // Example: one failed registration gives failCount 1, so renderInitialized becomes false
        // and the summary reports partial failure. printInitSummary shows whatever this flag holds
        // when the queued work calls it, which is false if this method has not run yet.
        renderInitialized = (failCount == 0);
        ChaosWitchsOriginGrimoire.LOGGER.info("实体渲染器注册完成 [成功: {}, 失败: {}]", successCount, failCount);
    }

    /**
     * 注册粒子工厂
     */
    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // HotParticleFactory::new serves as the provider built from the sprite set for
        // HOT_PARTICLE.
        event.registerSpriteSet(ModParticles.HOT_PARTICLE.get(), HotParticleFactory::new);
    }

    /**
     * 注册载具HUD
     */
    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        // registerAboveAll places VehicleHudOverlay.HUD, under the id "vehicle_hud", above the
        // other registered overlays.
        event.registerAboveAll("vehicle_hud", VehicleHudOverlay.HUD);
    }

    /**
     * 设置传送门渲染（透明材质）
     */
    private static void setupBeyondLandPortalRender() {
        // The isPresent check avoids calling get on a block that was never registered; that case
        // only logs a warning.
        if (ModBlocks.BEYOND_LAND_PORTAL.isPresent()) {
            // 注册半透明渲染layer
            ItemBlockRenderTypes.setRenderLayer(
                    ModBlocks.BEYOND_LAND_PORTAL.get(),
                    RenderType.m_110466_()
            );
            ChaosWitchsOriginGrimoire.LOGGER.info("  ✓ 传送门渲染: 透明材质");
        } else {
            ChaosWitchsOriginGrimoire.LOGGER.warn("  ⚠ 传送门方块未注册，跳过渲染设置");
        }
    }

    /**
     * 打印初始化摘要
     */
    private static void printInitSummary() {
        // Each line turns one flag into a ready or failed marker; the render line reads as partial
        // failure rather than plain failure.
        ChaosWitchsOriginGrimoire.LOGGER.info("========== 客户端初始化摘要 ==========");
        ChaosWitchsOriginGrimoire.LOGGER.info("  雷达系统: {}", radarInitialized ? "✓ 就绪" : "✗ 失败");
        ChaosWitchsOriginGrimoire.LOGGER.info("  GUI系统: {}", guiInitialized ? "✓ 就绪" : "✗ 失败");
        ChaosWitchsOriginGrimoire.LOGGER.info("  渲染系统: {}", renderInitialized ? "✓ 就绪" : "✗ 部分失败");
        ChaosWitchsOriginGrimoire.LOGGER.info("=======================================");
    }

    // ==================== API方法（供其他系统调用）====================

    /**
     * 降级雷达（当正常初始化失败时）
     */
    public static void fallbackRadar() {
        // Does nothing once radarInitialized is true. This method never sets the flag, so each
        // getter call before a successful setup comes back here and logs the warning again. The
        // null checks keep any instances already built.
        if (!radarInitialized) {
            ChaosWitchsOriginGrimoire.LOGGER.warn("使用降级雷达（空实现）");

            // 创建空实现（防止NPE）
            if (targetManager == null) {
                // Stub subclass with an empty onClientTick. This stub and the other two are not
                // registered on the event bus.
                targetManager = new TargetManager() {
                    @Override
                    public void onClientTick() {
                        // 空实现
                    }
                };
            }

            if (aiAnalyzer == null) {
                aiAnalyzer = new AIAnalyzer() {
                    // 空实现
                };
            }

            if (radarOverlay == null) {
                // Built from whichever targetManager and aiAnalyzer exist at this point, real or
                // stub, and given an empty onRenderGui.
                radarOverlay = new RadarOverlay(targetManager, aiAnalyzer) {
                    @Override
                    public void onRenderGui(RenderGuiEvent.Post event) {
                        // 空实现
                    }
                };
            }
        }
    }

    /**
     * 获取雷达实例（外部系统使用）
     */
    public static TargetManager getTargetManager() {
        // Example: if the queued setup never ran, all three fields are null, so this call builds
        // all three stubs, and later calls return those same stubs.
        if (!radarInitialized) {
            fallbackRadar();
        }
        return targetManager;
    }

    public static AIAnalyzer getAIAnalyzer() {
        if (!radarInitialized) {
            fallbackRadar();
        }
        return aiAnalyzer;
    }

    public static RadarOverlay getRadarOverlay() {
        if (!radarInitialized) {
            fallbackRadar();
        }
        return radarOverlay;
    }

    /**
     * 检查初始化状态
     */
    public static boolean isRadarInitialized() {
        return radarInitialized;
    }

    public static boolean isGuiInitialized() {
        return guiInitialized;
    }

    public static boolean isRenderInitialized() {
        return renderInitialized;
    }
}
