/*
 * Client-side heads-up display with three panels: the nearest entities on the left, either an
 * analysis of one targeted mob or tracked-block search results on the right, and the newest
 * dropped item at the bottom left. All state is static and shared by the constructor, the static
 * toggles and the two event handlers. Each end-of-tick pass drains mode-switch key presses. While
 * enabled, it then rereads the runtime config, rebuilds the entity list and newest drop, and ticks
 * TargetManager and, in block mode, BlockLocator. The render handler only reads what that pass
 * stored, so the panels show data from the last tick.
 */
package com.example.chaoswitchsorigingrimoire.client.gui;

import com.example.chaoswitchsorigingrimoire.client.ai.AIAnalyzer;
import com.example.chaoswitchsorigingrimoire.client.block.BlockLocator;
import com.example.chaoswitchsorigingrimoire.client.target.TargetManager;
import com.example.chaoswitchsorigingrimoire.config.RadarConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class RadarOverlay {
    /**
     * toggle and setEnabled persist this through RadarConfig whenever they change it; when false,
     * both event handlers return early, so nothing is scanned or drawn.
     */
    private static boolean isEnabled = false;
    /**
     * Replaced wholesale each tick rather than cleared, and it may become a subList view of the
     * list built that tick.
     */
    private static List<EntityEntry> entityList = new ArrayList<>();
    /**
     * Both are reset together: a null drop with -1 means no drop is in range.
     */
    private static ItemEntity latestDrop = null;
    private static int lastDropAge = -1;

    /**
     * Refreshed from RadarConfig on every enabled tick, so values set elsewhere last only until
     * then.
     */
    private static int maxDisplayed = RadarConfig.getRuntimeMaxEntities();
    /**
     * Config distance times 16, e.g. 4 becomes 64; both scans use it with the player's bounding
     * box to build their search bounds.
     */
    private static int scanRadius = RadarConfig.getRuntimeScanDistance() * 16;

    /**
     * Static, yet set only by the constructor; until an instance is built both stay null, and the
     * right panel then falls back to placeholder text.
     */
    private static TargetManager targetManager;
    private static AIAnalyzer aiAnalyzer;

    private static String currentMode = RadarConfig.getRuntimeMode();
    public static final String MODE_AI = "AI_ANALYSIS";
    public static final String MODE_BLOCK = "BLOCK_LOCATOR";

    private static final KeyMapping TAB_KEY = new KeyMapping(
        "key.radar.switch_mode",
        258,
        "key.categories.radar"
    );

    /**
     * Besides storing the collaborators, resyncs the enabled state and mode from RadarConfig; any
     * mode string other than the two constants falls back to MODE_AI, and setMode, switchMode and
     * reloadConfig keep it one of the two from here on.
     */
    public RadarOverlay(TargetManager manager, AIAnalyzer analyzer) {
        targetManager = manager;
        aiAnalyzer = analyzer;
        isEnabled = RadarConfig.isRuntimeEnabled();
        currentMode = RadarConfig.getRuntimeMode();
        if (!currentMode.equals(MODE_AI) && !currentMode.equals(MODE_BLOCK)) {
            currentMode = MODE_AI;
        }
    }

    /**
     * 已知实体数据条目
     */
    private static class EntityEntry {
        /**
         * Position and distance are captured at scan time, so a row reflects the last tick, not
         * the entity's live state.
         */
        Entity entity;
        double distance;
        String name;
        int x, y, z;

        EntityEntry(Entity entity, double distance, String name, int x, int y, int z) {
            this.entity = entity;
            this.distance = distance;
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static void toggle() {
        isEnabled = !isEnabled;
        RadarConfig.setRuntimeEnabled(isEnabled);
    }

    public static void setEnabled(boolean enabled) {
        isEnabled = enabled;
        RadarConfig.setRuntimeEnabled(isEnabled);
    }

    public static boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Does nothing while disabled; otherwise flips between the two modes and persists the choice.
     */
    public static void switchMode() {
        if (!isEnabled) return;
        if (currentMode.equals(MODE_AI)) {
            currentMode = MODE_BLOCK;
        } else {
            currentMode = MODE_AI;
        }
        RadarConfig.setRuntimeMode(currentMode);
    }

    /**
     * Unknown strings are ignored, leaving both the mode and the config unchanged; a null mode
     * throws because equals is called on it.
     */
    public static void setMode(String mode) {
        if (mode.equals(MODE_AI) || mode.equals(MODE_BLOCK)) {
            currentMode = mode;
            RadarConfig.setRuntimeMode(mode);
        }
    }

    public static String getCurrentMode() {
        return currentMode;
    }

    public static boolean isAIMode() {
        return currentMode.equals(MODE_AI);
    }

    public static boolean isBlockMode() {
        return currentMode.equals(MODE_BLOCK);
    }

    /**
     * Resets the runtime config to the stored values, then reads the enabled state and mode back,
     * validating the mode as the constructor does. The limits come from the non-runtime getters,
     * but the next enabled tick overwrites them through the runtime getters.
     */
    public static void reloadConfig() {
        RadarConfig.resetToConfig();

        isEnabled = RadarConfig.isRuntimeEnabled();
        currentMode = RadarConfig.getRuntimeMode();

        if (!currentMode.equals(MODE_AI) && !currentMode.equals(MODE_BLOCK)) {
            currentMode = MODE_AI;
        }

        maxDisplayed = RadarConfig.getMaxEntities();
        scanRadius = RadarConfig.getScanDistance() * 16;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Work is done only in the END phase, and it is skipped while no player or level exists,
        // so the scans below can dereference both.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Every press is used up; switchMode ignores those made while off.
        while (TAB_KEY.m_90859_()) {
            switchMode();
        }

        if (!isEnabled) return;

        // 动态更新配置值
        maxDisplayed = RadarConfig.getRuntimeMaxEntities();
        scanRadius = RadarConfig.getRuntimeScanDistance() * 16;

        updateEntityList(mc);
        updateLatestDrop(mc);

        // TargetManager is ticked after the lists are rebuilt; BlockLocator is ticked only in
        // block mode, so its results are not refreshed while AI mode is shown.
        if (targetManager != null) {
            targetManager.onClientTick();
        }

        if (isBlockMode()) {
            BlockLocator.tick();
        }
    }

    /**
     * Collects every entity other than the player inside the scan bounds and records distance,
     * display name and block coordinates. It then keeps only the nearest: for example, 30 entities
     * with maxDisplayed 10 leave the 10 closest.
     */
    private void updateEntityList(Minecraft mc) {
        var player = mc.f_91074_;
        var bounds = player.m_20191_().m_82400_(scanRadius);
        var entities = mc.f_91073_.m_6249_(player, bounds, e -> e != player);

        entityList = new ArrayList<>();

        for (var entity : entities) {
            double distance = player.m_20270_(entity);
            String name = getEntityDisplayName(entity);
            int x = entity.m_20183_().m_123341_();
            int y = entity.m_20183_().m_123342_();
            int z = entity.m_20183_().m_123343_();
            entityList.add(new EntityEntry(entity, distance, name, x, y, z));
        }

        // Nearest first, and only the nearest maxDisplayed are kept.
        entityList.sort(Comparator.comparingDouble(e -> e.distance));
        if (entityList.size() > maxDisplayed) entityList = entityList.subList(0, maxDisplayed);
    }

    /**
     * Branches are checked in order and the first match wins: a true m_8077_ uses m_7770_, then
     * item entities show their stack's name, players use m_7755_, and anything else translates its
     * type's key.
     */
    private String getEntityDisplayName(Entity entity) {
        if (entity.m_8077_()) {
            return entity.m_7770_().getString();
        }
        if (entity instanceof ItemEntity item) {
            return item.m_32055_().m_41611_().getString();
        }
        if (entity instanceof Player player) {
            return player.m_7755_().getString();
        }
        String translationKey = entity.m_6095_().m_20675_();
        return Component.m_237115_(translationKey).getString();
    }

    /**
     * The newest drop is the one with the smallest m_32059_ value; on ties the first one found
     * wins because the comparison is strict.
     */
    private void updateLatestDrop(Minecraft mc) {
        var player = mc.f_91074_;
        var bounds = player.m_20191_().m_82400_(scanRadius);
        var drops = mc.f_91073_.m_45976_(ItemEntity.class, bounds);

        // No drops in range clears the previous result, so the bottom panel shows its empty text.
        if (drops.isEmpty()) {
            latestDrop = null;
            lastDropAge = -1;
            return;
        }

        ItemEntity newest = null;
        int minAge = Integer.MAX_VALUE;

        for (ItemEntity drop : drops) {
            int age = drop.m_32059_();
            if (age < minAge) {
                minAge = age;
                newest = drop;
            }
        }

        // The fields change only when the newest drop is a different entity, so lastDropAge keeps
        // the value read when that drop first became newest.
        if (newest != null && latestDrop != newest) {
            latestDrop = newest;
            lastDropAge = newest.m_32059_();
        }
    }

    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post event) {
        // The left list draws first, then the right panel, then the bottom-left panel; each one
        // scales its own text.
        if (!isEnabled) return;

        var guiGraphics = event.getGuiGraphics();
        var mc = Minecraft.m_91087_();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        float fontSize = RadarConfig.getRuntimeFontSize();
        float alpha = RadarConfig.getRuntimeUiAlpha();

        renderLeftPanel(guiGraphics, screenWidth, screenHeight, fontSize, alpha);
        renderRightPanel(guiGraphics, screenWidth, screenHeight, fontSize, alpha);
        renderBottomLeft(guiGraphics, screenWidth, screenHeight, fontSize, alpha);
    }

    private void renderLeftPanel(GuiGraphics graphics, int width, int height, float fontSize, float alpha) {
        int panelWidth = (int)(width * 0.4f);
        int panelHeight = (int)(height * 0.8f);

        // Alpha goes in the top byte over black: an alpha of 0.5 gives 127, i.e. 0x7F000000.
        int bgColor = ((int)(alpha * 255) << 24) | 0x000000;
        graphics.m_280509_(0, 0, panelWidth, panelHeight, bgColor);

        var font = Minecraft.m_91087_().f_91062_;

        // Text is drawn in scaled space, and the matching call at the end of the method undoes the
        // scale, so it doesn't carry into the next panel.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(fontSize, fontSize, 1.0f);

        int lineHeight = font.f_92713_;
        int y = 5;
        int x = 5;

        graphics.m_280614_(font, Component.m_237113_("=== 实体列表 ==="), x, y, 0xFFFFFF, false);
        y += lineHeight + 2;

        graphics.m_280614_(font, Component.m_237113_("名称"), x, y, 0xAAAAAA, false);
        // The offsets 120 and 170 are in scaled units, so the columns narrow along with the text.
        graphics.m_280614_(font, Component.m_237113_("距离"), x + 120, y, 0xAAAAAA, false);
        graphics.m_280614_(font, Component.m_237113_("坐标"), x + 170, y, 0xAAAAAA, false);
        y += lineHeight;

        for (var entry : entityList) {
            // panelHeight is in screen pixels while y is scaled, hence the division: a panelHeight
            // of 200 at fontSize 0.5 lets rows run to y 400.
            if (y + lineHeight > panelHeight / fontSize) break;

            int color = getEntityColor(entry.entity);
            graphics.m_280614_(font, Component.m_237113_(entry.name), x, y, color, false);

            String distStr = String.format("%.1fm", entry.distance);
            graphics.m_280614_(font, Component.m_237113_(distStr), x + 120, y, 0xCCCCCC, false);

            String coordStr = String.format("%d, %d, %d", entry.x, entry.y, entry.z);
            graphics.m_280614_(font, Component.m_237113_(coordStr), x + 170, y, 0xCCCCCC, false);

            y += lineHeight;
        }

        graphics.m_280168_().m_85849_();
    }

    /**
     * The dead check comes first, so a dead player is grey, not cyan; living entities whose type's
     * category passes m_21609_ are green, and the rest are red.
     */
    private int getEntityColor(Entity entity) {
        if (entity instanceof LivingEntity living) {
            if (living.m_21224_()) return 0x888888;
            if (living instanceof Player) return 0x55FFFF;
            if (living.m_6095_().m_20674_().m_21609_()) return 0x55FF55;
            return 0xFF5555;
        }
        if (entity instanceof ItemEntity) return 0x55AAFF;
        return 0xAAAAAA;
    }

    private void renderRightPanel(GuiGraphics graphics, int width, int height, float fontSize, float alpha) {
        int panelWidth = (int)(width * 0.4f);
        int panelX = width - panelWidth;
        int panelHeight = (int)(height * 0.9f);

        int bgColor = ((int)(alpha * 255) << 24) | 0x000000;
        graphics.m_280509_(panelX, 0, width, panelHeight, bgColor);

        var font = Minecraft.m_91087_().f_91062_;

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(fontSize, fontSize, 1.0f);

        // Converts the panel's screen position into scaled space: panelX 240 at fontSize 0.8 gives
        // 306, which lands at about 245 on screen after scaling.
        int x = (int)((panelX + 5) / fontSize);
        int y = 5;
        int lineHeight = font.f_92713_;

        String title = isAIMode() ? "=== AI行为分析 ===" : "=== 方块定位 ===";
        graphics.m_280614_(font, Component.m_237113_(title), x, y, 0xFFFFFF, false);
        y += lineHeight;

        graphics.m_280614_(font, Component.m_237113_("Tab 切换模式"), x, y, 0x888888, false);
        y += lineHeight + 4;

        if (isAIMode()) {
            renderAIAnalysis(graphics, font, x, y, lineHeight);
        } else {
            renderBlockLocator(graphics, font, x, y, lineHeight);
        }

        graphics.m_280168_().m_85849_();
    }

    private void renderAIAnalysis(GuiGraphics graphics, Font font,
                                   int x, int y, int lineHeight) {
        // y is a copy here, so the rows added below never move the other panels.
        LivingEntity target = targetManager != null ? targetManager.getCurrentTarget() : null;

        if (target == null) {
            graphics.m_280614_(font, Component.m_237113_("无目标"), x, y, 0x888888, false);
            y += lineHeight;
            graphics.m_280614_(font, Component.m_237113_("右键瞄准生物锁定目标"), x, y, 0xAAAAAA, false);
            return;
        }

        // A target for which m_6084_ is false keeps its name but gets dashes instead of a state
        // and a prediction.
        if (!target.m_6084_()) {
            graphics.m_280614_(font, Component.m_237113_("目标: " + getEntityDisplayName(target))
                .m_130940_(ChatFormatting.GRAY), x, y, 0x888888, false);
            y += lineHeight;
            graphics.m_280614_(font, Component.m_237113_("状态: ---"), x, y, 0x888888, false);
            y += lineHeight;
            graphics.m_280614_(font, Component.m_237113_("下一行动: ---"), x, y, 0x888888, false);
            y += lineHeight + 4;
            graphics.m_280614_(font, Component.m_237113_("目标已死亡").m_130940_(ChatFormatting.GRAY),
                x, y, 0xAA5555, false);
            return;
        }

        String targetName = getEntityDisplayName(target);
        graphics.m_280614_(font, Component.m_237113_("目标: " + targetName), x, y, 0xFFFFFF, false);
        y += lineHeight;

        String coordStr = String.format("坐标: %d, %d, %d",
            target.m_20183_().m_123341_(),
            target.m_20183_().m_123342_(),
            target.m_20183_().m_123343_());
        graphics.m_280614_(font, Component.m_237113_(coordStr), x, y, 0xCCCCCC, false);
        y += lineHeight;

        // Without an analyzer, fixed fallback strings are shown and the probability block below is
        // skipped.
        String state = aiAnalyzer != null ? aiAnalyzer.getCurrentState(target) : "未知";
        graphics.m_280614_(font, Component.m_237113_("状态: " + state), x, y, 0xFFFFFF, false);
        y += lineHeight;

        String nextAction = aiAnalyzer != null ? aiAnalyzer.predictNextAction(target) : "无法预测";
        graphics.m_280614_(font, Component.m_237113_("下一行动: " + nextAction), x, y, 0xFFFFFF, false);
        y += lineHeight + 4;

        if (aiAnalyzer != null) {
            var probabilities = aiAnalyzer.getActionProbabilities(target);
            graphics.m_280614_(font, Component.m_237113_("行动概率:"), x, y, 0xAAAAAA, false);
            y += lineHeight;

            // Rows follow the returned map's own iteration order, and each value is printed as
            // given with a % suffix.
            for (var entry : probabilities.entrySet()) {
                graphics.m_280614_(font, Component.m_237113_("  " + entry.getKey() + ": " + entry.getValue() + "%"),
                    x, y, 0xCCCCCC, false);
                y += lineHeight;
            }
        }
    }

    private void renderBlockLocator(GuiGraphics graphics, Font font,
                                     int x, int y, int lineHeight) {
        var results = BlockLocator.getCachedResults();
        var trackedBlocks = BlockLocator.getTrackedBlocks();

        // With nothing tracked, the panel shows command help instead of results, even if
        // BlockLocator still holds cached results.
        if (trackedBlocks.isEmpty()) {
            graphics.m_280614_(font, Component.m_237113_("无追踪方块"), x, y, 0xFF5555, false);
            y += lineHeight;
            graphics.m_280614_(font, Component.m_237113_("添加方块命令:"), x, y, 0xAAAAAA, false);
            y += lineHeight;
            graphics.m_280614_(font, Component.m_237113_("  /radar track <方块ID>"), x, y, 0x55FF55, false);
            y += lineHeight;
            graphics.m_280614_(font, Component.m_237113_("  /radar track add <方块ID>"), x, y, 0x55FF55, false);
            y += lineHeight;
            graphics.m_280614_(font, Component.m_237113_("示例: /radar track diamond_ore"), x, y, 0xAAAAAA, false);
            y += lineHeight;
            graphics.m_280614_(font, Component.m_237113_("其他命令:"), x, y, 0xAAAAAA, false);
            y += lineHeight;
            graphics.m_280614_(font, Component.m_237113_("  /radar track remove <方块ID>"), x, y, 0xCCCCCC, false);
            y += lineHeight;
            graphics.m_280614_(font, Component.m_237113_("  /radar track list"), x, y, 0xCCCCCC, false);
            y += lineHeight;
            graphics.m_280614_(font, Component.m_237113_("  /radar track clear"), x, y, 0xCCCCCC, false);
            return;
        }

        graphics.m_280614_(font, Component.m_237113_("追踪列表:"), x, y, 0xAAAAAA, false);
        y += lineHeight;
        for (String blockId : trackedBlocks) {
            // The § codes inside the text change its colour partway through the line, so the
            // colour argument affects only the part before them.
            graphics.m_280614_(font, Component.m_237113_("  §7- §f" + blockId), x, y, 0xCCCCCC, false);
            y += lineHeight;
        }
        y += lineHeight;

        // Blocks are tracked but nothing was found yet, so a scanning notice replaces the results.
        if (results.isEmpty()) {
            graphics.m_280614_(font, Component.m_237113_("扫描中... 未找到"), x, y, 0x888888, false);
            y += lineHeight;
            graphics.m_280614_(font, Component.m_237113_("确保方块在已加载区块中"), x, y, 0x888888, false);
            return;
        }

        graphics.m_280614_(font, Component.m_237113_("最近结果 (由近到远):"), x, y, 0xAAAAAA, false);
        y += lineHeight;

        int count = 0;
        for (var entry : results) {
            // At most 8 results are listed, and a ninth is replaced by a total line: 12 results
            // show 8 rows, then "... 共 12 个". Exactly 8 results show no total line.
            if (count >= 8) {
                graphics.m_280614_(font, Component.m_237113_("  ... 共 " + results.size() + " 个"), x, y, 0x888888, false);
                break;
            }

            String text = String.format("  %s  %.1fm  [%d,%d,%d]",
                entry.displayName,
                entry.distance,
                entry.pos.m_123341_(),
                entry.pos.m_123342_(),
                entry.pos.m_123343_());

            graphics.m_280614_(font, Component.m_237113_(text), x, y, 0x55FF55, false);
            y += lineHeight;
            count++;
        }
    }

    private void renderBottomLeft(GuiGraphics graphics, int width, int height, float fontSize, float alpha) {
        int panelWidth = (int)(width * 0.4f);
        int panelY = (int)(height * 0.8f);

        int bgColor = ((int)(alpha * 255) << 24) | 0x000000;
        graphics.m_280509_(0, panelY, panelWidth, height, bgColor);

        var font = Minecraft.m_91087_().f_91062_;

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(fontSize, fontSize, 1.0f);

        int x = 5;
        // Like the right panel's x, panelY is converted into scaled space, so after scaling the
        // title starts 5 pixels below the panel top on screen.
        int y = (int)((panelY + 5) / fontSize);
        int lineHeight = font.f_92713_;

        graphics.m_280614_(font, Component.m_237113_("=== 最新掉落物 ==="), x, y, 0xFFFFFF, false);
        y += lineHeight + 2;

        // latestDrop may refer to an entity that has since gone; this check makes the panel fall
        // back to its empty text.
        if (latestDrop != null && latestDrop.m_6084_()) {
            String name = latestDrop.m_32055_().m_41611_().getString();
            double distance = Minecraft.m_91087_().f_91074_.m_20270_(latestDrop);
            // Remaining time comes from the drop's m_32059_ value: 1200 gives (6000 − 1200) / 20 =
            // 240 seconds, shown as 4 minutes and 0 seconds.
            int remainingSecs = (6000 - latestDrop.m_32059_()) / 20;
            int minutes = remainingSecs / 60;
            int seconds = remainingSecs % 60;

            graphics.m_280614_(font, Component.m_237113_(name + "  " + String.format("%.1f", distance) + "m"),
                x, y, 0x55AAFF, false);
            y += lineHeight;

            graphics.m_280614_(font, Component.m_237113_("剩余: " + minutes + "分" + seconds + "秒"),
                x, y, 0xAAAAAA, false);
            y += lineHeight;

            String coordStr = String.format("坐标: %d, %d, %d",
                latestDrop.m_20183_().m_123341_(),
                latestDrop.m_20183_().m_123342_(),
                latestDrop.m_20183_().m_123343_());
            graphics.m_280614_(font, Component.m_237113_(coordStr), x, y, 0xAAAAAA, false);
        } else {
            graphics.m_280614_(font, Component.m_237113_("无掉落物"), x, y, 0x888888, false);
        }

        graphics.m_280168_().m_85849_();
    }
}
