/*
 * Drives the radar HUD through the inputs a player uses: key presses, the right mouse button, chat
 * commands and right-clicks posted as interaction events. It then reads back what the last
 * rendered frame drew from MC.lastFrame, meaning the texts, their positions and their colors.
 * reset builds a fixed scene, Dev at (-2999.5, 64, -2999.5) over a stone floor with no other
 * entities nearby, and undoes radar state. cleanUp runs it after every test, so one test's config,
 * tracked blocks or target never reach the next. Block scans run off the game thread, so awaitRows
 * polls by ticking and sleeping, and awaitScans watches thread stacks for BlockLocator.scan.
 */
package com.example.chaoswitchsorigingrimoire.client;

import static com.example.chaoswitchsorigingrimoire.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaoswitchsorigingrimoire.client.block.BlockLocator;
import com.example.chaoswitchsorigingrimoire.entity.PvPLearnerEntity;
import com.example.chaoswitchsorigingrimoire.registry.ModEntities;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Draw;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RadarTest {
    /**
     * Key codes handed to pressKey for the HUD toggle and the panel switch.
     */
    private static final int F4 = 293, TAB = 258;
    private static final Minecraft MC = Minecraft.getInstance();

    /** Dev alone at (-2999.5, 64, -2999.5) on a stone floor, looking along +X, radar settings and tracking reset. */
    private static ServerPlayer reset() {
        ServerPlayer dev = dev();
        // Dev is made an operator because the config subcommands need permission 2.
        server().operators.add("Dev");
        dev.m_21153_(20);
        dev.m_6034_(-2999.5, 64, -2999.5);
        dev.m_146922_(-90F);
        dev.m_146926_(0F);
        // Removes every entity the level returns for a 200-block box around the spot, so row
        // counts only see what the test adds.
        for (Entity e : dev.m_9236_().m_6249_(dev, new AABB(-3100, 0, -3100, -2900, 200, -2900), e -> true)) e.m_146870_();
        // Lays the stone floor at y 63 under Dev and along +X, where the tests put learners, mobs
        // and drops.
        for (int x = -3040; x <= -2940; x++) {
            for (int z = -3010; z <= -2980; z++) dev.m_9236_().m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        }
        // Each key's pending clicks are read until none are left, so a press from an earlier test,
        // such as a Tab pressed while the radar is off, cannot act in this one.
        KeyMapping.ALL.forEach(k -> { while (k.m_90859_()) { } });
        // Releases the right button in case a test failed while holding it.
        MC.setMouseDown(1, false);
        type("/radar config reset");
        type("/radar track clear");
        ClientSetup.getTargetManager().clearTarget();
        return dev;
    }

    @AfterEach
    void cleanUp() {
        reset();
    }

    private static PvPLearnerEntity learner(ServerPlayer dev, String name, double dx, double dz) {
        PvPLearnerEntity l = ModEntities.PVP_LEARNER.get().create(dev.m_9236_());
        l.m_6034_(dev.m_20185_() + dx, 64, dev.m_20189_() + dz);
        CompoundTag tag = l.saveWithoutId(new CompoundTag());
        // The name goes in through a save and load of the entity's tag rather than a setter.
        tag.m_128359_("CustomName", name);
        l.load(tag);
        dev.m_9236_().m_7967_(l);
        return l;
    }

    private static ItemEntity drop(ServerPlayer dev, double dx, double dz) {
        ItemEntity item = new ItemEntity(dev.m_9236_(), dev.m_20185_() + dx, 64, dev.m_20189_() + dz, new ItemStack(Items.f_42415_));
        dev.m_9236_().m_7967_(item);
        return item;
    }

    private static void press(int key) {
        // Runs on the client logical side, where the key handling reads its input.
        EffectiveSide.runAs(LogicalSide.CLIENT, () -> MC.pressKey(key));
    }

    /** The texts drawn in the last frame that pass the filter. */
    private static List<String> texts(Predicate<Draw> filter) {
        // Only text draws count; fills and entity draws in the same frame are skipped.
        return MC.lastFrame.stream().filter(d -> d.op().equals("text") && filter.test(d)).map(Draw::text).toList();
    }

    private static List<String> texts() {
        return texts(d -> true);
    }

    /** Draws one frame with no tick in between, so the world stays where the test put it. */
    private static List<String> frame() {
        // Renders without ticking, so positions set just before still hold in this frame.
        EffectiveSide.runAs(LogicalSide.CLIENT, MC::renderFrame);
        return texts();
    }

    private static Draw draw(String text) {
        // Fails with every drawn text listed, so a wrong label shows what was drawn instead.
        return MC.lastFrame.stream().filter(d -> text.equals(d.text())).findFirst().orElseThrow(() -> new AssertionError(text + " not in " + texts()));
    }

    private static boolean rightClick(ServerPlayer dev, Entity target) {
        // Returns whether the posted event was cancelled, which is how the radar claims a
        // right-click as a target pick.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(dev, InteractionHand.MAIN_HAND, target));
    }

    /** J24: F4 turns the HUD on; the frame lists entities and the latest drop once; right-clicking picks the AI target. */
    @Test
    void hudListsEntitiesDropAndRightClickedTarget() {
        ServerPlayer dev = reset();
        PvPLearnerEntity l = learner(dev, "Bob", 12, 0);
        drop(dev, 3, 3);
        press(F4);
        tick(1);
        // F4 turns the radar on, and the tick lets the HUD draw a frame.
        assertTrue(frame().contains("=== 实体列表 ==="));
        assertEquals(1, texts(d -> d.text().equals("=== 实体列表 ===")).size(), "the radar is set up once");
        // The drop is at dx 3, dz 3: √18 ≈ 4.24 gives 4.2m, and -2999.5 + 3 = -2996.5 rounds down
        // to -2997 in the coordinate column; x < 257 keeps the left panel only.
        assertEquals(List.of("[item.minecraft.diamond]", "4.2m", "-2997, 64, -2997"), texts(d -> d.y() == 25 && d.x() < 257));
        // Items and living entities are told apart by color; Bob's row is the next one, 9 pixels
        // lower.
        assertEquals(0x55AAFF, draw("[item.minecraft.diamond]").color());
        assertEquals(0x55FF55, draw("Bob").color());
        assertEquals(34, draw("Bob").y());
        assertTrue(texts().containsAll(List.of("[item.minecraft.diamond]  4.2m", "剩余: 4分59秒", "坐标: -2997, 64, -2997", "无目标")));
        // The right panel starts at x 262, five pixels right of the 257 bound used above.
        assertEquals(262, draw("=== AI行为分析 ===").x());

        assertTrue(rightClick(dev, l), "the interaction is cancelled");
        // At 1.5 blocks with Dev as its target the panel predicts an attack; -2999.5 + 1.5 =
        // -2998, and z -2999.5 rounds down to -3000.
        l.m_6034_(dev.m_20185_() + 1.5, 64, dev.m_20189_());
        l.m_6710_(dev);
        assertTrue(frame().containsAll(List.of("目标: Bob", "坐标: -2998, 64, -3000", "状态: 追逐目标: Dev", "下一行动: 攻击 (0.3秒后)",
                "  攻击: 75%", "  后退: 15%", "  绕圈: 10%")), texts().toString());
        // At 20 blocks the prediction turns to chasing, with its own weights.
        l.m_6034_(dev.m_20185_() + 20, 64, dev.m_20189_());
        assertTrue(frame().containsAll(List.of("下一行动: 追逐目标", "  追逐: 80%", "  绕路: 15%", "  停止: 5%")), texts().toString());

        l.m_146870_();
        // 100 ticks are five seconds at 20 ticks a second, so the remaining time goes from 4:59 to
        // 4:54.
        tick(100);
        assertTrue(texts().contains("剩余: 4分54秒"), texts().toString());
        // A second F4 turns the HUD off.
        press(F4);
        tick(1);
        assertFalse(texts().contains("=== 实体列表 ==="));
    }

    /** J24: holding use while aiming picks the entity on the ray; a living target out of range is dropped, a dead one kept. */
    @Test
    void aimingPicksTargetAndRangeAndDeathRules() {
        ServerPlayer dev = reset();
        PvPLearnerEntity aimed = learner(dev, "Aimed", 10, 0);
        PvPLearnerEntity aside = learner(dev, "Aside", 0, 6);
        type("/radar on");
        // Holding the use button for one tick picks the entity on Dev's line of sight along +X, so
        // Aimed at +10 x is picked and Aside at +6 z is not.
        MC.setMouseDown(1, true);
        tick(1);
        MC.setMouseDown(1, false);
        assertTrue(texts().contains("目标: Aimed"), texts().toString());
        // An item entity is not a living target, so the event is not cancelled.
        assertFalse(rightClick(dev, drop(dev, 3, 3)), "a dropped item is not taken");

        // At 70 blocks the living target is out of range and dropped, leaving the no-target text
        // and the aiming hint.
        aimed.m_6034_(dev.m_20185_() + 70, 64, dev.m_20189_());
        tick(1);
        assertTrue(texts().containsAll(List.of("无目标", "右键瞄准生物锁定目标")), texts().toString());

        rightClick(dev, aside);
        // A target removed after it was picked is kept, shown as dead with blank state and next
        // action.
        aside.m_146870_();
        tick(1);
        assertTrue(texts().containsAll(List.of("目标: Aside", "状态: ---", "下一行动: ---", "目标已死亡")), texts().toString());
    }

    /** J24: a hurt mob shows a counterattack only for a few ticks; a baby animal with no target shows the animal texts. */
    @Test
    void counterattackFadesAndBabyAnimalHasItsOwnTexts() {
        ServerPlayer dev = reset();
        // Looks slightly down so the ray meets the zombie summoned three blocks ahead.
        dev.m_146926_(20F);
        type("/radar on");
        type("/summon minecraft:zombie ~3 ~ ~");
        MC.setMouseDown(1, true);
        tick(1);
        // The held button picked the zombie as target; the attack below hurts it.
        LivingEntity zombie = ClientSetup.getTargetManager().getCurrentTarget();
        dev.m_5706_(zombie);
        // The counterattack shows at once and is gone 10 ticks later, when the zombie shows as
        // idle.
        assertTrue(frame().contains("下一行动: 反击 (即刻)"), texts().toString());
        tick(10);
        assertTrue(texts().contains("状态: 空闲/漫游") && !texts().contains("下一行动: 反击 (即刻)"), texts().toString());

        zombie.m_146870_();
        // Age -24000 makes the cow a baby; the button is still held for this tick, so the cow
        // becomes the target.
        type("/summon minecraft:cow ~3 ~ ~ {Age:-24000}");
        tick(1);
        MC.setMouseDown(1, false);
        assertTrue(texts().containsAll(List.of("状态: 幼年状态", "下一行动: 跟随父母", "  跟随: 50%", "  玩耍: 30%", "  休息: 20%")), texts().toString());
    }

    /** J24: /radar mode and the mode key switch the right panel; a wrong word is refused; on/off/toggle reply. */
    @Test
    void modeCommandAndKeySwitchPanel() {
        reset();
        // Switching to block mode replies but leaves the radar off; toggle then turns it on.
        assertEquals(List.of("[chat Dev] §a已切换到: 方块定位模式"), type("/radar mode block"));
        assertEquals(List.of("[chat Dev] §c无效模式，可选: ai, block"), type("/radar mode sideways"));
        assertEquals(List.of("[chat Dev] §a雷达已开启"), type("/radar toggle"));
        tick(1);
        assertTrue(texts().containsAll(List.of("=== 方块定位 ===", "无追踪方块", "  /radar track <方块ID>")), texts().toString());
        // Tab switches the right panel back to AI analysis.
        press(TAB);
        tick(1);
        assertTrue(texts().contains("=== AI行为分析 ==="), texts().toString());
        assertEquals(List.of("[chat Dev] §c雷达已关闭"), type("/radar off"));
        // This Tab press comes while the radar is off.
        press(TAB);
        tick(1);
        assertFalse(texts().contains("=== AI行为分析 ==="));
        assertEquals(List.of("[chat Dev] §a雷达已开启"), type("/radar on"));
        tick(2);
        // Two ticks let any stored press act; the panel still shows AI analysis, so the press was
        // dropped rather than applied on turning back on.
        assertTrue(texts().contains("=== AI行为分析 ==="), "a Tab press while off is used up");
    }

    /** J25: the tracked set with its replies; in block mode the scan lists the nearest tracked blocks in range, every scaninterval ticks. */
    @Test
    void trackedBlocksAreFoundNearestFirst() {
        ServerPlayer dev = reset();
        // An option read through MC.f_91066_ is set to 2 for this test and put back to 12 in
        // finally, so later tests see the usual value.
        MC.f_91066_.m_231984_().m_231514_(2);
        try {
            dev.m_9236_().m_7731_(new BlockPos(-2996, 64, -3000), Blocks.f_50076_.m_49966_(), 3);
            dev.m_9236_().m_7731_(new BlockPos(-3000, 66, -2990), Blocks.f_50076_.m_49966_(), 3);
            // The third brick, 50 blocks along +X, is never listed.
            dev.m_9236_().m_7731_(new BlockPos(-2950, 64, -3000), Blocks.f_50076_.m_49966_(), 3);
            dev.m_9236_().m_7731_(new BlockPos(-3000, 64, -2994), Blocks.f_50624_.m_49966_(), 3);
            // A bare block id after track adds it, as add does.
            assertEquals(List.of("[chat Dev] §a已添加追踪: bricks"), type("/radar track bricks"));
            assertEquals(List.of("[chat Dev] §a已添加追踪: lectern"), type("/radar track add lectern"));
            assertEquals(List.of("[chat Dev] §c无效的方块ID: no_such_block"), type("/radar track no_such_block"));
            assertEquals(List.of("[chat Dev] §c未找到: anvil"), type("/radar track remove anvil"));
            List<String> list = type("/radar track list");
            assertEquals("[chat Dev] §6追踪方块列表:", list.get(0));
            // A header line plus one line per tracked block.
            assertTrue(list.containsAll(List.of("[chat Dev]   §7- §fbricks", "[chat Dev]   §7- §flectern")) && list.size() == 3, list.toString());
            // A 100-tick interval makes scans rare enough to time.
            type("/radar config scaninterval 100");
            type("/radar mode block");
            type("/radar on");
            // Distances are straight lines from Dev's block (-3000, 64, -3000): 4 to the first
            // brick, 6 to the lectern, and √(2² + 10²) = √104 ≈ 10.2 to the raised brick; rows go
            // nearest first.
            List<String> rows = List.of("  block.minecraft.bricks  4.0m  [-2996,64,-3000]", "  block.minecraft.lectern  6.0m  [-3000,64,-2994]",
                    "  block.minecraft.bricks  10.2m  [-3000,66,-2990]");
            assertEquals(rows, awaitRows(3));
            long t0 = dev.m_9236_().m_46467_();
            // Removing the raised brick changes the rows only at the next scan.
            dev.m_9236_().m_7731_(new BlockPos(-3000, 66, -2990), Blocks.f_50016_.m_49966_(), 3);
            assertEquals(rows.subList(0, 2), awaitRows(2));
            // A bound of 90 rather than 100 leaves room for ticks that passed between the last
            // scan and t0.
            assertTrue(dev.m_9236_().m_46467_() - t0 >= 90, "the next scan comes 100 ticks after the last");
            assertEquals(List.of("[chat Dev] §a已移除追踪: lectern"), type("/radar track remove lectern"));
            // Untracking the lectern drops its row at the next scan.
            assertEquals(rows.subList(0, 1), awaitRows(1));
            assertEquals(List.of("[chat Dev] §a已清空所有追踪方块"), type("/radar track clear"));
            assertEquals(List.of("[chat Dev] §7当前没有追踪任何方块"), type("/radar track list"));
            tick(1);
            assertTrue(texts().contains("无追踪方块"));
        } finally {
            MC.f_91066_.m_231984_().m_231514_(12);
        }
    }

    /** After joining a world whose game time is lower, the locator scans again: the rows are of that world. */
    @Test
    void aWorldWithLowerGameTimeIsScannedAgain() {
        ServerPlayer dev = reset();
        MC.f_91066_.m_231984_().m_231514_(2);
        try {
            PrimaryLevelData data = (PrimaryLevelData) server().m_129910_();
            // The level data's m_6253_ value is set high before the first scan, then lowered
            // below.
            data.m_6253_(100000);
            dev.m_9236_().m_7731_(new BlockPos(-2996, 64, -3000), Blocks.f_50076_.m_49966_(), 3);
            type("/radar track bricks");
            type("/radar mode block");
            type("/radar on");
            assertEquals(List.of("  block.minecraft.bricks  4.0m  [-2996,64,-3000]"), awaitRows(1));
            data.m_6253_(0); // the next world, with one more brick
            // The second brick shows only if the locator scans again after the time went down.
            dev.m_9236_().m_7731_(new BlockPos(-2992, 64, -3000), Blocks.f_50076_.m_49966_(), 3);
            assertEquals(2, awaitRows(2).size());
        } finally {
            MC.f_91066_.m_231984_().m_231514_(12);
            // reset only rebuilds y 63, so the bricks at y 64 are removed here or they would show
            // in later scans.
            dev.m_9236_().m_7731_(new BlockPos(-2996, 64, -3000), Blocks.f_50016_.m_49966_(), 3);
            dev.m_9236_().m_7731_(new BlockPos(-2992, 64, -3000), Blocks.f_50016_.m_49966_(), 3);
        }
    }

    /** The block result rows once the asynchronous scan has produced the expected number. */
    private static List<String> awaitRows(int n) {
        List<String> rows = List.of();
        // Polls for up to 20 seconds of wall time, ticking so the HUD redraws and sleeping 50 ms
        // so the scan thread can run.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            tick(1);
            // Block rows are told from entity rows by their color and the two-space block prefix.
            rows = texts(d -> d.color() == 0x55FF55 && d.text().startsWith("  block."));
            if (rows.size() == n) return rows;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // On timeout the last rows are returned, so the caller's assertion shows what was there.
        return rows;
    }

    /** J26: config needs permission 2 and range-checks; its values change the HUD; show, reset and help. */
    @Test
    void configCommandsCheckAndChangeTheHud() {
        ServerPlayer dev = reset();
        // Seven drops at dz -2 with dx 2 to 8, and one 30 blocks out.
        for (int i = 0; i < 7; i++) drop(dev, 2 + i, -2);
        drop(dev, 30, 0);
        type("/radar on");
        // Item rows carry this color; only those above y 192 count, the bound that font size 2 is
        // checked against below.
        Predicate<Draw> itemRow = d -> d.color() == 0x55AAFF && d.y() < 192;
        tick(1);
        assertEquals(8, texts(itemRow).size());

        // Without operator rights the config branch is not offered, so the parser reports a bad
        // argument; Dev is made operator again even if the check fails.
        server().operators.remove("Dev");
        try {
            assertEquals(List.of("[chat Dev] Incorrect argument for command"), type("/radar config alpha 0.5"));
        } finally {
            server().operators.add("Dev");
        }
        // The limits come from the argument types: alpha at most 1.0, maxentities at least 5.
        assertEquals(List.of("[chat Dev] Double must not be more than 1.0, found 1.5"), type("/radar config alpha 1.5"));
        assertEquals(List.of("[chat Dev] Integer must not be less than 5, found 4"), type("/radar config maxentities 4"));
        // One chunk is 16 blocks, which leaves out the drop 30 blocks away.
        assertEquals(List.of("[chat Dev] §a扫描距离已设置为: 1 区块"), type("/radar config scandistance 1"));
        tick(1);
        assertEquals(7, texts(itemRow).size(), "the drop 30 blocks away is out of a 16-block scan");
        assertEquals(List.of("[chat Dev] §a最大实体显示数已设置为: 5"), type("/radar config maxentities 5"));
        tick(1);
        // The nearest five are the drops at dx 2 to 6, dz -2: √8 ≈ 2.8, √13 ≈ 3.6, √20 ≈ 4.5, √29
        // ≈ 5.4, √40 ≈ 6.3.
        assertEquals(List.of("2.8m", "3.6m", "4.5m", "5.4m", "6.3m"), texts(d -> d.x() == 125 && d.color() == 0xCCCCCC), "the nearest five");

        assertEquals(List.of("[chat Dev] §aUI透明度已设置为: 0.50"), type("/radar config alpha 0.5"));
        assertEquals(List.of("[chat Dev] §a字体大小已设置为: 2.0"), type("/radar config fontsize 2"));
        assertEquals(List.of("[chat Dev] §a方块扫描间隔已设置为: 100 tick"), type("/radar config scaninterval 100"));
        tick(1);
        assertEquals(5, texts(itemRow).size(), "all five rows fit at font size 2");
        Draw title = draw("=== 实体列表 ===");
        // At font size 2 the panel title sits at (10, 10).
        assertEquals(List.of(10F, 10F), List.of(title.x(), title.y()));
        // The background fill at the origin has alpha byte 0x7F, 127 of 255, for the 0.5 setting.
        assertEquals(0x7F000000, MC.lastFrame.stream().filter(d -> d.op().equals("fill") && d.x() == 0 && d.y() == 0).findFirst().orElseThrow().color());
        assertTrue(type("/radar config show").containsAll(List.of("[chat Dev]   开启状态: §a开启", "[chat Dev]   UI透明度: 0.50",
                "[chat Dev]   字体大小: 2.0", "[chat Dev]   扫描距离: 1 区块", "[chat Dev]   最大实体数: 5", "[chat Dev]   扫描间隔: 100 tick")));

        // Reset goes back to the config file values, which turn the radar off and select AI
        // analysis.
        assertEquals(List.of("[chat Dev] §a雷达配置已重置为配置文件值"), type("/radar config reset"));
        assertTrue(type("/radar config show").containsAll(List.of("[chat Dev]   开启状态: §c关闭", "[chat Dev]   当前模式: AI_ANALYSIS",
                "[chat Dev]   UI透明度: 0.23", "[chat Dev]   字体大小: 1.0", "[chat Dev]   扫描距离: 4 区块", "[chat Dev]   最大实体数: 20")));
        List<String> help = type("/radar help");
        // Help prints 14 lines, each config range among them.
        assertEquals(14, help.size());
        assertTrue(help.contains("[chat Dev] §e/radar config scaninterval <10-200> §7- 设置扫描间隔(tick)"));
    }

    /** RadarConfig is first used while the mod is constructed, before the host loads the config: the radar still starts. */
    @Test
    void radarStartsThoughItsConfigIsUsedBeforeItLoads() {
        server();
        // Starting the server is enough; the radar must report itself set up even though its
        // config was read early.
        assertTrue(ClientSetup.isRadarInitialized());
    }

    /** Blocks tracked in quick succession: one scan runs at a time; tracking one more while a scan runs does not break it. */
    @Test
    void oneScanAtATimeAndAnAddDoesNotBreakIt() throws Exception {
        reset();
        MC.f_91066_.m_231984_().m_231514_(6);
        PrintStream err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Standard error is captured so a ConcurrentModificationException printed by a scan thread
        // can be found afterwards.
        System.setErr(new PrintStream(bytes, true));
        try {
            for (int i = 0; i < 5; i++) {
                type("/radar track clear");
                // Adds go straight to BlockLocator, two in a row, so a second scan could start
                // while the first runs.
                BlockLocator.addTrackedBlock("bricks");
                BlockLocator.addTrackedBlock("lectern");
                // Each round must see at most one scan thread in any sample.
                assertTrue(awaitScans() <= 1, "scans at once");
            }
            type("/radar track anvil");
            // The second add lands 50 ms after the first, while that scan may still be running.
            Thread.sleep(50);
            type("/radar track stone");
            awaitScans();
        } finally {
            // Restored before the final assertion so its message goes to the real stream.
            System.setErr(err);
            MC.f_91066_.m_231984_().m_231514_(12);
        }
        assertFalse(bytes.toString().contains("ConcurrentModificationException"), bytes.toString());
    }

    /** Waits until no block scan runs; the most that ran at once. */
    private static long awaitScans() throws InterruptedException {
        // Samples every 20 ms; most keeps the highest count seen until a sample finds none.
        for (long most = 0; ; ) {
            Thread.sleep(20);
            // Counts the threads whose current stack has a BlockLocator.scan frame.
            long now = Thread.getAllStackTraces().values().stream()
                    .filter(s -> Arrays.stream(s).anyMatch(f -> f.getClassName().equals(BlockLocator.class.getName()) && f.getMethodName().equals("scan"))).count();
            most = Math.max(most, now);
            if (now == 0) return most;
        }
    }
}
