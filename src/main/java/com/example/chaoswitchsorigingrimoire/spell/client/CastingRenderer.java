/*
 * Draws a progress bar for the local player's current cast after each GUI render. startCasting
 * records a spell name and duration, and progress comes from wall-clock milliseconds since that
 * call, not from game ticks. The render handler drops an entry once its time has run out, and
 * stopCasting removes it early. Entries sit in a concurrent map keyed by player UUID that all
 * static methods share. Position and size are static settings that setRenderPosition and
 * setBarSize change for every later frame.
 */
package com.example.chaoswitchsorigingrimoire.spell.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 咏唱条渲染器
 * 在屏幕下方显示当前玩家正在咏唱的法术进度
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class CastingRenderer {

    private static final Logger LOGGER = LoggerFactory.getLogger("CastingRenderer");

    // 存储每个玩家的咏唱信息
    private static final Map<UUID, CastingInfo> castingInfoMap = new ConcurrentHashMap<>();

    // 渲染配置
    private static int renderX = 10;        // 渲染位置X
    private static int renderY = 100;       // 渲染位置Y
    /**
     * While false, the bar is centered horizontally 80 pixels above the bottom, and renderX and
     * renderY are ignored.
     */
    private static boolean positionSet = false; // set once setRenderPosition is called
    private static int barWidth = 200;      // 进度条宽度
    private static int barHeight = 12;      // 进度条高度

    // 颜色配置
    private static final int BAR_BG_COLOR = 0x80000000;    // 背景色
    private static final int BAR_FG_COLOR = 0xFF00AAFF;    // 进度条颜色
    private static final int TEXT_COLOR = 0xFFFFFF;        // 文字颜色
    private static final int TIME_COLOR = 0xFFAA00;        // 时间颜色

    private static boolean debug = false; // debug模式

    /**
     * 咏唱信息类
     */
    public static class CastingInfo {
        public final String spellName;      // 法术名称
        public final float totalTime;       // 总时长（秒）
        /**
         * Measured with System.currentTimeMillis, the same clock getRemainingTime reads.
         */
        public final long startTime;        // 开始时间（毫秒）

        public CastingInfo(String spellName, float totalTime, long startTime) {
            this.spellName = spellName;
            this.totalTime = totalTime;
            this.startTime = startTime;
        }

        /**
         * 获取剩余时间（秒）
         */
        public float getRemainingTime() {
            long currentTime = System.currentTimeMillis();
            long elapsed = currentTime - startTime;
            // For example, with totalTime 2.0 started 500 ms ago, remaining is 2.0 - 0.5 = 1.5;
            // once elapsed passes the total, it clamps to 0.
            float remaining = totalTime - (elapsed / 1000f);
            return Math.max(0, remaining);
        }

        /**
         * 获取进度（0-1）
         */
        public float getProgress() {
            float remaining = getRemainingTime();
            // Continuing the example, 1 - 1.5 / 2.0 = 0.25; it reaches exactly 1 once remaining
            // clamps to 0.
            return 1f - (remaining / totalTime);
        }

        /**
         * 是否已完成
         */
        public boolean isFinished() {
            // True once elapsed time is at least totalTime, because only then does the clamped
            // remaining time reach 0.
            return getRemainingTime() <= 0;
        }
    }

    /**
     * 开始咏唱
     * @param spellName 法术名称
     * @param totalSeconds 总时长（秒）
     */
    public static void startCasting(String spellName, float totalSeconds) {
        // Needs a local player, because its UUID is read with no null check, unlike in
        // onRenderGui; it replaces any existing entry, so a new cast restarts the bar from zero.
        UUID playerId = Minecraft.m_91087_().f_91074_.m_20148_();
        CastingInfo info = new CastingInfo(spellName, totalSeconds, System.currentTimeMillis());
        castingInfoMap.put(playerId, info);
        LOGGER.debug("开始咏唱渲染: {} 耗时 {} 秒", spellName, totalSeconds);
    }

    /**
     * 停止咏唱
     */
    public static void stopCasting() {
        UUID playerId = Minecraft.m_91087_().f_91074_.m_20148_();
        castingInfoMap.remove(playerId);
        LOGGER.debug("停止咏唱渲染");
    }

    /**
     * 是否正在咏唱
     */
    public static boolean isCasting() {
        UUID playerId = Minecraft.m_91087_().f_91074_.m_20148_();
        CastingInfo info = castingInfoMap.get(playerId);
        // False for both a missing entry and an expired one, whereas getCurrentCasting still
        // returns an expired entry until a render pass removes it.
        return info != null && !info.isFinished();
    }

    /**
     * 获取当前咏唱信息
     */
    public static CastingInfo getCurrentCasting() {
        UUID playerId = Minecraft.m_91087_().f_91074_.m_20148_();
        return castingInfoMap.get(playerId);
    }

    /**
     * 在屏幕上渲染咏唱条
     */
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        if (player == null) return;

        UUID playerId = player.m_20148_();
        CastingInfo info = castingInfoMap.get(playerId);

        if (info == null) return;

        // 如果已完成，移除并返回
        if (info.isFinished()) {
            // Apart from stopCasting and clearAll, an entry is removed only here, so an expired
            // cast stays in the map until a frame is rendered.
            castingInfoMap.remove(playerId);
            return;
        }

        // 渲染咏唱条
        renderCastingBar(event.getGuiGraphics(), info, mc);
    }

    /**
     * 渲染咏唱条
     */
    private static void renderCastingBar(GuiGraphics guiGraphics, CastingInfo info, Minecraft mc) {
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // 计算居中位置
        int centerX = screenWidth / 2;
        int barX = centerX - barWidth / 2;
        // For example, on a screen 854 pixels wide with the default 200-pixel bar, centerX is 427
        // and barX is 327.
        int barY = screenHeight - 80; // 距离底部80像素
        // A position given to setRenderPosition is the bar's top-left corner instead.
        if (positionSet) {
            barX = renderX;
            barY = renderY;
            // centerX is recomputed so the name and time labels stay centered over the bar at its
            // new place.
            centerX = barX + barWidth / 2;
        }

        float progress = info.getProgress();
        float remainingTime = info.getRemainingTime();

        // 渲染背景
        guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, BAR_BG_COLOR);

        // 渲染进度条
        int progressWidth = (int)(barWidth * progress);
        // The fill width truncates: 0.25 × 200 = 50 pixels, and progress below 1/200 gives 0, so
        // no fill is drawn.
        if (progressWidth > 0) {
            guiGraphics.m_280509_(barX, barY, barX + progressWidth,
                    barY + barHeight, BAR_FG_COLOR);

        }
        // 渲染法术名称
        String spellText = String.format("[咏唱] %s", info.spellName);
        int textWidth = mc.f_91062_.m_92895_(spellText);
        // The spell name is centered 12 pixels above the bar's top edge.
        guiGraphics.m_280056_(mc.f_91062_, spellText,
                centerX - textWidth / 2, barY - 12, TEXT_COLOR, true);

        // 渲染剩余时间
        String timeText = String.format("%.2f 秒", remainingTime);
        int timeWidth = mc.f_91062_.m_92895_(timeText);
        // The time is drawn 16 pixels below the bar's top, which leaves a 4-pixel gap under a bar
        // of the default 12-pixel height.
        guiGraphics.m_280056_(mc.f_91062_, timeText,
                centerX - timeWidth / 2, barY + 16, TIME_COLOR, true);

        //百分比
        String percent = String.format("%.0f%%", progress * 100);
        int percentWidth = mc.f_91062_.m_92895_(percent);
        // The percentage is right-aligned inside the bar, 4 pixels from its right edge and 2
        // pixels down from its top.
        guiGraphics.m_280056_(mc.f_91062_, percent,
                barX + barWidth - percentWidth - 4, barY + 2, TEXT_COLOR, true);
    }

    /**
     * 设置渲染位置
     */
    public static void setRenderPosition(int x, int y) {
        // From now on renderCastingBar draws the bar at this position.
        renderX = x;
        renderY = y;
        positionSet = true;
    }

    /**
     * 设置条大小
     */
    public static void setBarSize(int width, int height) {
        // Width changes the background, the fill and the default centering; the text offsets stay
        // fixed, so a bar taller than 16 pixels reaches into the time label.
        barWidth = width;
        barHeight = height;
    }

    /**
     * 清除所有咏唱信息
     */
    public static void clearAll() {
        // Removes the entries of every player in the map, not only the local player's.
        castingInfoMap.clear();
    }
}
