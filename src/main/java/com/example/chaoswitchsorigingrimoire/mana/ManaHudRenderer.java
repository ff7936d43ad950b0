/*
 * Draws the local player's mana as one line of text over a dark box, at the left edge and halfway
 * down the screen, after each GUI render. The values live in static fields that
 * handleManaSyncPacket or setManaForTesting set. Until the first of these runs, both numbers show
 * the default max. Render errors are logged and swallowed, so no exception leaves the handler.
 */
package com.example.chaoswitchsorigingrimoire.mana;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ManaHudRenderer {
    public static final ResourceLocation MANA_SYNC_PACKET = new ResourceLocation("chaoswitchsorigingrimoire", "mana_sync");

    private static final Logger LOGGER = LoggerFactory.getLogger("ManaHudRenderer");
    private static float currentMana = ManaManager.DEFAULT_MAX_MANA;
    private static float maxMana = ManaManager.DEFAULT_MAX_MANA;
    /**
     * Stays false until handleManaSyncPacket or setManaForTesting runs. While it is false, every
     * frame resets both values to the default.
     */
    private static boolean receivedData = false;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        try {
            Minecraft mc = Minecraft.m_91087_();

            if (mc == null || mc.f_91074_ == null) return;

            // 客户端默认值处理
            if (!receivedData) {
                currentMana = ManaManager.DEFAULT_MAX_MANA;
                maxMana = ManaManager.DEFAULT_MAX_MANA;
            }

            // 获取屏幕尺寸
            int screenHeight = mc.m_91268_().m_85446_();

            // 在简单的GUI中显示魔力值
            GuiGraphics gui = event.getGuiGraphics();

            // 显示魔力值
            String manaText = String.format("魔力量: %.0f/%.0f", currentMana, maxMana);

            // 使用合适的颜色（紫色系）
            int color = 0xAA00AA;
            int x = 10; // 距离左边10像素
            int y = screenHeight / 2; // 屏幕中央高度

            // 添加背景以提高可读性
            int textWidth = mc.f_91062_.m_92895_(manaText);
            // The box pads the text by 2 px on the sides and runs from y-2 to y+10, 12 px tall.
            // The fill is half-transparent black in ARGB.
            gui.m_280509_(x - 2, y - 2, x + textWidth + 2, y + 10, 0x80000000);

            // 渲染文本
            gui.m_280056_(mc.f_91062_, manaText, x, y, color, false);

        } catch (Exception e) {
            LOGGER.error("渲染魔力HUD时出错: {}", e.getMessage());
        }
    }

    public static void handleManaSyncPacket(float current, float max) {
        currentMana = current;
        maxMana = max;
        // Nothing in this class sets it back to false, so later frames keep the last values
        // received.
        receivedData = true;
        LOGGER.info("接收到魔力数据: {}/{}", currentMana, maxMana);
    }

    public static void setManaForTesting(float current, float max) {
        currentMana = current;
        maxMana = max;
        receivedData = true;
    }

    public static float getCurrentMana() {
        return currentMana;
    }

    public static float getMaxMana() {
        return maxMana;
    }

    public static boolean hasReceivedData() {
        return receivedData;
    }
}
