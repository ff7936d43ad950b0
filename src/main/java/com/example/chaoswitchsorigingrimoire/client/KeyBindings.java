/*
 * Defines two key mappings and connects them to actions. The outer class registers them on the mod
 * bus, and the nested ClientEvents class, on the default bus, checks them on each key input event.
 * The gear key sends a VehicleGearPacket through VehicleNetworkHandler.INSTANCE to the server. The
 * radar key flips RadarOverlay's on/off state on this client and logs the new state.
 */
package com.example.chaoswitchsorigingrimoire.client;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.client.gui.RadarOverlay;
import com.example.chaoswitchsorigingrimoire.network.VehicleGearPacket;
import com.example.chaoswitchsorigingrimoire.network.VehicleNetworkHandler;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 自定义按键绑定
 */
@Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class KeyBindings {
    /**
     * Translation keys passed to KeyMapping; both mappings share this one category.
     */
    public static final String KEY_CATEGORY = "key.category.chaoswitchsorigingrimoire";
    public static final String KEY_SHIFT_GEAR = "key.chaoswitchsorigingrimoire.shift_gear";
    public static final String KEY_TOGGLE_RADAR = "key.chaoswitchsorigingrimoire.toggle_radar";

    // 默认按键: TAB
    public static KeyMapping shiftGearKey = new KeyMapping(
            KEY_SHIFT_GEAR, InputConstants.Type.KEYSYM, 258, KEY_CATEGORY);

    // 默认按键: F4
    public static KeyMapping toggleRadarKey = new KeyMapping(
            KEY_TOGGLE_RADAR, InputConstants.Type.KEYSYM, 293, KEY_CATEGORY);

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Registers the same static instances that onKeyInput checks, so those checks see any key
        // the player rebinds.
        event.register(shiftGearKey);
        event.register(toggleRadarKey);
        ChaosWitchsOriginGrimoire.LOGGER.info("按键绑定已注册: 切换档位(TAB) | 开关雷达(F4)");
    }

    /**
     * Subscribes on the default Forge bus, unlike the outer class on the mod bus, because
     * InputEvent.Key is posted there.
     */
    @Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire", value = Dist.CLIENT)
    public static class ClientEvents {

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            // 载具档位切换
            if (shiftGearKey.m_90859_()) {
                // Runs whenever shiftGearKey.m_90859_() returns true during a key event; the
                // packet is built with no arguments.
                VehicleNetworkHandler.INSTANCE.sendToServer(new VehicleGearPacket());
            }

            // 雷达开关
            if (toggleRadarKey.m_90859_()) {
                // The toggle affects only this client. isEnabled is read after toggle, so the log
                // shows the new state.
                RadarOverlay.toggle();
                ChaosWitchsOriginGrimoire.LOGGER.info("雷达界面已{}", RadarOverlay.isEnabled() ? "开启" : "关闭");
            }
        }
    }
}
