/*
 * During client setup on the mod event bus, gives the BEYOND_LAND_PORTAL block the render layer
 * returned by RenderType.m_110466_(). ClientSetup.setupBeyondLandPortalRender assigns that same
 * layer to the same block.
 */
package com.example.chaoswitchsorigingrimoire.client;

import com.example.chaoswitchsorigingrimoire.registry.ModBlocks;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * 客户端事件处理类，用于在客户端设置时为方块设置渲染层
 */
@Mod.EventBusSubscriber(
        modid = "chaoswitchsorigingrimoire",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public class BeyondLandPortalClientEvents {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The layer assignment runs inside enqueueWork rather than directly in the handler, the
        // same way ClientSetup runs its own render-layer call.
        event.enqueueWork(() -> {
            // 将传送门方块的渲染层设为半透明
            ItemBlockRenderTypes.setRenderLayer(
                    ModBlocks.BEYOND_LAND_PORTAL.get(),
                    RenderType.m_110466_()
            );
        });
    }
}
