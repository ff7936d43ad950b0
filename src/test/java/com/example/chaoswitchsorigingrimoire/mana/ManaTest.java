/*
 * Drives the mana system end to end through TestHost: chat commands typed as Dev, server ticks,
 * logins and logouts, and item use. It then reads the pool back both from the server-side
 * ManaManager and from the client's ManaHudRenderer. The helpers set and assertMana frame most
 * checks: set resets the pool and its regen rate before writing max and then current, and
 * assertMana compares all four values. All tests share Dev's one pool, so each starts by calling
 * set. Tests that change world time or inventory undo that in finally.
 */
package com.example.chaoswitchsorigingrimoire.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.TestHost;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ManaTest {
    private static ManaManager mana() {
        return ManaEventsHandler.getManaManager(TestHost.dev());
    }

    /**
     * Reset comes first so the regen rate is back at its default of 1 per second. Max is written
     * before current so that a current above the old max, such as 130 against 100, is not limited
     * by it.
     */
    private static void set(float current, float max) {
        TestHost.type("/chaoswitch_mana reset Dev");
        TestHost.type("/chaoswitch_mana set Dev max " + max);
        TestHost.type("/chaoswitch_mana set Dev current " + current);
    }

    private static void assertMana(float current, float max) {
        // The 1e-3 tolerance absorbs float rounding in values such as 97.5 + 1.
        assertEquals(current, mana().getCurrentMana(), 1e-3);
        assertEquals(max, mana().getMaxMana(), 1e-3);
        // every change reaches the client's HUD values through ManaSyncPacket
        assertEquals(current, ManaHudRenderer.getCurrentMana(), 1e-3);
        assertEquals(max, ManaHudRenderer.getMaxMana(), 1e-3);
    }

    /** Logs Dev out and in again, as the client would reconnect. */
    private static List<String> relog() {
        MinecraftServer server = TestHost.server();
        // Returns what was printed while Dev logged out and back in. The new login is handed to
        // the client's attach so later HUD checks read what the fresh session synced.
        return TestHost.printed(() -> {
            server.logoutPlayer(TestHost.dev());
            Minecraft.getInstance().attach(server.loginPlayer("Dev"));
        });
    }

    /** J4: +1 per second up to the max, logout saves, login loads (a newcomer gets 100/100), death keeps it; /regen sets each player's rate, saved with the pool; /reset restores the default rate. */
    @Test
    void poolRegeneratesSavesLoadsAndSurvivesDeath() {
        set(97.5F, 100);
        // Twenty ticks are one second at the default rate of 1/s, so 97.5 becomes 98.5.
        TestHost.tick(20);
        assertMana(98.5F, 100);
        // Forty more ticks would give 100.5, but the pool stops at the max of 100.
        TestHost.tick(40);
        assertMana(100, 100);

        set(30, 180);
        assertEquals(List.of("[chat Dev] §a已将玩家 §eDev §a的魔力恢复速率设置为 §e5.0/秒"), TestHost.type("/chaoswitch_mana regen Dev 5"));
        relog();
        // Logging out has written the world's mana data file under the server's m_6237_ folder.
        assertTrue(new File(TestHost.server().m_6237_(), "world/data/chaoswitchsorigingrimoire_mana_data.dat").isFile());
        assertMana(30, 180);
        // One second at the loaded rate of 5 turns 30 into 35, which shows the rate was saved and
        // restored along with the pool.
        TestHost.tick(20);
        assertMana(35, 180);

        // A player with no saved data starts at 100/100.
        ServerPlayer alex = TestHost.server().loginPlayer("Alex");
        assertEquals(100, ManaEventsHandler.getManaManager(alex).getMaxMana());
        assertEquals(100, ManaEventsHandler.getManaManager(alex).getCurrentMana());
        TestHost.server().logoutPlayer(alex);

        ServerPlayer before = TestHost.dev();
        // m_6469_ is called with 1000 and a source built from Dev. One tick later TestHost.dev()
        // returns a different ServerPlayer, and the pool must carry over to it unchanged at
        // 35/180.
        before.m_6469_(before.m_269291_().m_269075_(before), 1000);
        TestHost.tick(1);
        assertNotSame(before, TestHost.dev());
        assertMana(35, 180);
        // A rate of 0 stops regen, so forty ticks leave the pool at 35.
        TestHost.type("/chaoswitch_mana regen Dev 0");
        TestHost.tick(40);
        assertMana(35, 180);
        set(35, 180); // reset puts the rate back to 1/s
        TestHost.tick(20);
        assertMana(36, 180);
    }

    /** J4: day 100 raises the max once, with its chat line, on top of a boost; the stage survives logout and death; a later jump applies the highest stage's rise at once, even from a max of 0. */
    @Test
    void dayStageRaisesOnceAndIsKept() {
        // The server's PrimaryLevelData is cast so the test can write its time. finally writes 0
        // back.
        PrimaryLevelData time = (PrimaryLevelData) TestHost.server().m_129910_();
        try {
            set(74, 100);
            TestHost.type("/chaoswitch_mana add Dev max 50"); // as a boost potion does
            // 100 days of 24000 ticks plus 10, that is 2,400,010, puts the world just past the
            // start of day 100.
            time.m_7831_(100 * 24000 + 10);
            // The tick output is kept to find the one-time chat line that announces the raised
            // max.
            List<String> raise = TestHost.tick(20);
            assertTrue(raise.contains("[chat Dev] §d随着你对魔法的深入理解，你的魔力上限提升到了 250 点！"), raise.toString());
            // 250 is the 150 from set plus the added 50, plus a rise of 100, so the stage adds on
            // top of the boost rather than replacing it.
            assertEquals(250, mana().getMaxMana());
            assertEquals(125, mana().getCurrentMana());
            // This second boost takes max from 250 to 300. It must not be lost or stacked again
            // when the stage is checked after relog and death.
            TestHost.type("/chaoswitch_mana add Dev max 50");

            // Lines from the relog and the ticks after it go into one list, so the check below can
            // prove no second raise message appeared anywhere.
            List<String> later = new ArrayList<>(relog());
            later.addAll(TestHost.tick(40));
            assertEquals(300, mana().getMaxMana());
            // The applied stage, 100, survives the relog along with the max.
            assertEquals(100, mana().getAppliedMaxManaStage());
            ServerPlayer dev = TestHost.dev();
            dev.m_6469_(dev.m_269291_().m_269075_(dev), 1000);
            later.addAll(TestHost.tick(40));
            assertEquals(300, mana().getMaxMana());
            assertTrue(later.stream().noneMatch(l -> l.contains("魔力上限提升到了")), later.toString());
            // From a max of 0, jumping to day 300 must give a max of 300 at once, with its own
            // chat line, while current stays 0.
            TestHost.type("/chaoswitch_mana set Dev max 0");
            time.m_7831_(300 * 24000 + 10);
            assertTrue(TestHost.tick(20).contains("[chat Dev] §d随着你对魔法的深入理解，你的魔力上限提升到了 300 点！"));
            assertMana(0, 300);
        } finally {
            // Runs even when an assertion fails, so the world cannot be left at day 300, or Dev's
            // max changed, for later tests.
            time.m_7831_(0);
            set(100, 100);
        }
    }

    /** J5: the commands change and report the pool, with their replies. */
    @Test
    void manaCommandsSetAddQueryFillEmptyReset() {
        set(100, 100);
        // Replies echo the new value as a float, so 40 is shown as "40.0".
        assertEquals(List.of("[chat Dev] §a已将玩家 §eDev §a的魔力值设置为 §e40.0"), TestHost.type("/chaoswitch_mana set Dev current 40"));
        // With Dev the only player online, @s, @p and @a here all target Dev.
        TestHost.type("/chaoswitch_mana add @s max 60");
        TestHost.type("/chaoswitch_mana add Dev current 15");
        // 40 + 15 = 55, against a max of 100 + 60 = 160.
        assertMana(55, 160);
        // magic_power is a second command over the same pool. Its get reply shows current / max.
        assertTrue(String.join("\n", TestHost.type("/magic_power Dev get")).contains("§e当前魔力: §f55.0 / 160.0"));
        TestHost.type("/magic_power Dev add -25");
        TestHost.type("/chaoswitch_mana set @p max 40");
        // 55 - 25 = 30. Lowering max from 160 to 40 scales current by the same ratio: 30 × 40 /
        // 160 = 7.5.
        assertMana(7.5F, 40);
        TestHost.type("/chaoswitch_mana add Dev current -500");
        // Current is clamped at 0 instead of going negative.
        assertMana(0, 40);
        TestHost.type("/chaoswitch_mana set Dev current 30");
        TestHost.type("/chaoswitch_mana add Dev max -60");
        // 40 - 60 clamps max at 0, and the current of 30 falls to 0 with it.
        assertMana(0, 0);
        TestHost.type("/chaoswitch_mana set @p max 20");
        // Raising max from 0 gives 0/20; a current of 0 is not raised.
        assertMana(0, 20);
        TestHost.type("/magic_power Dev set 5");
        assertMana(5, 20);
        // fill reports the value before and after, 5.0 → 20.0.
        assertEquals(List.of("[chat Dev] §a已将玩家 §eDev §a的魔力填满 (§e5.0 §a→ §e20.0§a)"), TestHost.type("/chaoswitch_mana fill @a"));
        TestHost.type("/chaoswitch_mana empty Dev");
        assertMana(0, 20);
        String own = String.join("\n", TestHost.type("/check_mana"));
        // With current 0, the bar drawn by /check_mana is 20 empty cells between the brackets.
        assertTrue(own.contains("§e魔力量: §f0.0 / 20.0") && own.contains("§9[" + "§7░".repeat(20) + "§9]"), own);
        TestHost.type("/chaoswitch_mana reset Dev");
        assertMana(100, 100);
        List<String> debug = new ArrayList<>(TestHost.type("/chaoswitch_mana debug"));
        debug.addAll(TestHost.type("/chaoswitch_mana debug"));
        // The first debug call enables debug mode and the second disables it.
        assertEquals(List.of("[chat Dev] §6魔力系统调试模式已§a启用", "[chat Dev] §6魔力系统调试模式已§c禁用"), debug);
    }

    /** J5: permission 2, players-only /check_mana, and the parser's number bounds. */
    @Test
    void commandsRefuseWhatTheyMust() {
        set(100, 100);
        MinecraftServer server = TestHost.server();
        ServerPlayer alex = server.loginPlayer("Alex");
        try {
            List<String> refused = TestHost.printed(() -> {
                // Alex runs both commands without permission level 2. Each is refused with one
                // chat line, and his pool stays at 100.
                server.getCommands().m_230957_(alex.createCommandSourceStack(), "chaoswitch_mana set Alex current 5");
                server.getCommands().m_230957_(alex.createCommandSourceStack(), "magic_power Alex set 5");
            });
            assertEquals(2, refused.stream().filter(l -> l.startsWith("[chat Alex]")).count(), refused.toString());
            assertEquals(100, ManaEventsHandler.getManaManager(alex).getCurrentMana());
            // /check_mana needs no permission and reports the caller's own pool.
            List<String> own = TestHost.printed(() -> server.getCommands().m_230957_(alex.createCommandSourceStack(), "check_mana"));
            assertTrue(String.join("\n", own).contains("[chat Alex] \n§6======= §d你的魔力状态"), own.toString());
        } finally {
            server.logoutPlayer(alex);
        }
        // The console source is not a player, so /check_mana is refused, while the set command
        // still runs and replies to the console.
        assertEquals(List.of("[console] §c该命令只能由玩家执行"),
                TestHost.printed(() -> server.getCommands().m_230957_(server.m_129893_(), "check_mana")));
        assertTrue(TestHost.printed(() -> server.getCommands().m_230957_(server.m_129893_(), "chaoswitch_mana set Dev current 7"))
                .contains("[console] §a已将玩家 §eDev §a的魔力值设置为 §e7.0"));
        // The argument parser rejects values below 0 before the command runs, for current and for
        // magic_power set; regen is capped at 1000.
        assertEquals(List.of("[chat Dev] Float must not be less than 0.0, found -5.0"), TestHost.type("/chaoswitch_mana set Dev current -5"));
        assertEquals(List.of("[chat Dev] Float must not be less than 0.0, found -1.0"), TestHost.type("/magic_power Dev set -1"));
        assertEquals(List.of("[chat Dev] Float must not be more than 1000.0, found 1001.0"), TestHost.type("/chaoswitch_mana regen Dev 1001"));
        // None of the refused commands changed the 7 that the console set.
        assertEquals(7, mana().getCurrentMana());
    }

    /** J6: the HUD draws the synced values each frame. */
    @Test
    void hudDrawsSyncedMana() {
        set(130, 130);
        // One tick renders a client frame. The HUD draws current and max without decimals,
        // "130/130", at x 10 in colour 0xAA00AA.
        TestHost.tick(1);
        List<GuiGraphics.Draw> frame = Minecraft.getInstance().lastFrame;
        assertTrue(frame.stream().anyMatch(d -> "魔力量: 130/130".equals(d.text()) && d.color() == 0xAA00AA && d.x() == 10), frame.toString());
    }

    private static ItemStack potion(String id, int count) {
        // Looks up a mod item by its id under the mod's namespace in the Forge item registry, and
        // wraps count of it in a stack.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(ChaosWitchsOriginGrimoire.MOD_ID, id)), count);
    }

    /** Right-clicks the held item and holds it for the use duration. */
    private static List<String> drink() {
        ServerPlayer dev = TestHost.dev();
        dev.m_21120_(InteractionHand.MAIN_HAND).m_41682_(dev.m_9236_(), dev, InteractionHand.MAIN_HAND);
        // The 32 ticks are waited so the use has completed before the caller inspects mana,
        // messages and the hand.
        return TestHost.tick(32);
    }

    /** J7: boost +50 max, regen +50 current (clamped), bottle left, creative keeps the potion. */
    @Test
    void potionsRaiseMaxAndRestoreMana() {
        ServerPlayer dev = TestHost.dev();
        dev.m_150109_().m_6211_();
        set(100, 100);
        try {
            dev.setItemInHand(InteractionHand.MAIN_HAND, potion("primary_mana_boost_potion", 1));
            // The boost raises max from 100 to 150, which the HUD shows after the drink, and the
            // hand then holds f_42590_ in place of the potion.
            assertTrue(drink().contains("[chat Dev] §5你感受到魔力在体内涌动！魔力上限增加了50点。"));
            assertEquals(150, ManaHudRenderer.getMaxMana());
            assertTrue(dev.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42590_));

            TestHost.type("/chaoswitch_mana set Dev current 50");
            // A stack of 2 lets the test check that one potion is used and one remains.
            dev.setItemInHand(InteractionHand.MAIN_HAND, potion("primary_mana_regen_potion", 2));
            assertTrue(drink().contains("[chat Dev] §9你感受到魔力在快速恢复！恢复了50点魔力。"));
            // 50 + 50, plus about 1.6 from 32 ticks of regen at 1/s, is 101.6, which is inside the
            // 0.5 tolerance around 101.5.
            assertEquals(101.5, mana().getCurrentMana(), 0.5);
            assertEquals(1, dev.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
            // With a potion still in hand, the empty bottle goes to the inventory instead.
            assertTrue(dev.m_150109_().m_36063_(new ItemStack(Items.f_42590_)));
            TestHost.type("/chaoswitch_mana set Dev current 149");
            // From 149, the 32 ticks of regen alone reach the cap of 150. The reply then reports 0
            // restored, so the potion counts only what it actually added.
            assertTrue(drink().contains("[chat Dev] §9你感受到魔力在快速恢复！恢复了0点魔力。"));
            assertEquals(150, mana().getCurrentMana());
            assertTrue(dev.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42590_));

            // Setting f_35937_ is the creative case: 0 + 50 + about 1.6 is within tolerance of
            // 51.5, and the stack still holds 1.
            dev.m_150110_().f_35937_ = true;
            TestHost.type("/chaoswitch_mana set Dev current 0");
            dev.setItemInHand(InteractionHand.MAIN_HAND, potion("primary_mana_regen_potion", 1));
            drink();
            assertEquals(51.5, mana().getCurrentMana(), 0.5);
            assertEquals(1, dev.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        } finally {
            // The flag and the inventory are reset even if an assertion fails, so later tests do
            // not run with them.
            dev.m_150110_().f_35937_ = false;
            dev.m_150109_().m_6211_();
            set(100, 100);
        }
    }
}
