/*
 * Samples the physical state of the W and S keys once per client tick and keeps the last seen pair
 * in two static flags. onClientTick skips every phase other than END and every tick where f_91074_
 * is null, then asks isKeyDown about each key. The flags change only when at least one key differs
 * from the previous sample. KeyInputPacket is a plain immutable pair of two such booleans.
 */
package com.example.chaoswitchsorigingrimoire.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端事件处理器
 *
 * 处理以下功能：
 * 1. 检测 W 键和 S 键的物理状态
 */
@Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire", value = Dist.CLIENT)
public class ClientEvents {

    // 记录上一 tick 的按键状态
    private static boolean lastForwardState = false;
    /**
     * Both flags start false, so the first tick with either key held counts as a change.
     */
    private static boolean lastBackwardState = false;

    /**
     * 客户端每 tick 检测按键状态
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // Returning here leaves both flags untouched, so the old values carry over until f_91074_
        // is set again.
        if (mc.f_91074_ == null) return;

        // W/S 按键状态检测
        boolean currentForward = isKeyDown(87); // W
        boolean currentBackward = isKeyDown(83); // S

        // 检测状态变化
        if (currentForward != lastForwardState || currentBackward != lastBackwardState) {
            lastForwardState = currentForward;
            lastBackwardState = currentBackward;
            // 注意：此方法仅检测按键状态，不发送网络包
        }
    }

    /**
     * 检测指定按键是否被按下
     *
     * @param key GLFW 按键代码
     * @return 按键是否处于按下状态
     */
    private static boolean isKeyDown(int key) {
        // The window handle is fetched again on every call rather than cached.
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        return InputConstants.m_84830_(window, key);
    }

    /**
     * 按键输入数据包（前进/后退状态）
     */
    public static class KeyInputPacket {
        public final boolean forward;
        public final boolean backward;

        public KeyInputPacket(boolean forward, boolean backward) {
            this.forward = forward;
            this.backward = backward;
        }
    }
}
