/*
 * Checks the /pvpdummy command against learners spawned near Dev at one fixed spot, run through
 * chat as Dev, as the server console and as a second player who is not an operator. setUp moves
 * Dev to (X, Y, Z) and calls clear, which also runs after each test. clear removes every learner
 * within 200 blocks and ticks once, so each test starts with only the learners it summons. Replies
 * are compared line by line, and the learners' own getters confirm what each command changed.
 */
package com.example.chaoswitchsorigingrimoire.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaoswitchsorigingrimoire.TestHost;
import com.example.chaoswitchsorigingrimoire.entity.PvPLearnerEntity;
import com.example.chaoswitchsorigingrimoire.registry.ModEntities;
import java.util.List;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PvPDummyCommandTest {
    static final double X = -7300, Y = 64, Z = 7300;
    ServerPlayer dev;
    Level level;

    @BeforeEach
    void setUp() {
        dev = TestHost.dev();
        level = dev.m_9236_();
        dev.m_6034_(X, Y, Z);
        dev.m_21153_(20);
        clear();
    }

    @AfterEach
    void clear() {
        level.m_6443_(PvPLearnerEntity.class, new AABB(X - 200, Y - 200, Z - 200, X + 200, Y + 200, Z + 200), e -> true)
                .forEach(e -> e.m_146870_());
        // One tick lets the removals take effect before the test goes on.
        TestHost.tick(1);
    }

    /**
     * Places a learner dx blocks along +X from the fixed spot.
     */
    PvPLearnerEntity summon(double dx) {
        PvPLearnerEntity l = ModEntities.PVP_LEARNER.get().create(level);
        l.m_6034_(X + dx, Y, Z);
        level.m_7967_(l);
        return l;
    }

    List<String> console(String command) {
        MinecraftServer server = TestHost.server();
        // Runs the command with the server's own source, so replies carry the console prefix and
        // no player is implied.
        return TestHost.printed(() -> Commands.execute(server.getCommands().getDispatcher(), server.m_129893_(), command));
    }

    /** J23: each subcommand acts on the learner near the player and reports. */
    @Test
    void subcommandsActOnNearbyLearner() {
        // Four blocks away is inside the command's search range.
        PvPLearnerEntity l = summon(4);
        assertEquals(List.of("[chat Dev] §a已将附近 1 个PVP陪练的难度设置为: §eHARD"), TestHost.type("/pvpdummy difficulty hard"));
        assertEquals(PvPLearnerEntity.Difficulty.HARD, l.getDifficulty());
        List<String> style = TestHost.type("/pvpdummy style archer");
        assertEquals(PvPLearnerEntity.CombatStyle.ARCHER, l.getCombatStyle());
        assertEquals(List.of("[chat Dev] §a已将附近 1 个PVP陪练的风格设置为: §e弓箭手型"), style);
        // Before any tick the learner has not met Dev, so there is no memory yet.
        assertEquals(List.of("[chat Dev] §6=== 玩家记忆数据 ===", "[chat Dev] §7暂无记忆"), TestHost.type("/pvpdummy memory"));

        // After one tick the learner has taken Dev as its target, which counts one fight and shows
        // a progress of 28%.
        TestHost.tick(1);
        assertEquals(List.of("[chat Dev] §6=== PVP陪练学习统计 ===",
                "[chat Dev] §e#1 §7- 难度:§fHARD §7| 风格:§b弓箭手型 §7| 进度:§a28% §7| 状态:§e待机"), TestHost.type("/pvpdummy stats"));
        assertEquals(List.of("[chat Dev] §6=== 玩家记忆数据 ===", "[chat Dev] §eDev §7- 对战:1 胜:0 负:0 学习:28%"),
                TestHost.type("/pvpdummy memory"));
        List<String> rating = TestHost.type("/pvpdummy rating");
        assertEquals("[chat Dev] §6=== 战斗结算 ===", rating.get(0));
        assertTrue(rating.contains("[chat Dev] §e学习进度: §f28%") && rating.contains("[chat Dev] §b综合评级: §7D"), rating.toString());
        // Coordinates print with one decimal place, so the expected line is built from the
        // learner's own position.
        assertEquals(List.of("[chat Dev] §6=== 附近PVP陪练列表 ===", String.format("[chat Dev] §e[HARD|弓箭手型] §7位于 (%.1f, %.1f, %.1f) §7- 进度: §a28%%",
                l.m_20185_(), l.m_20186_(), l.m_20189_())), TestHost.type("/pvpdummy list"));
        assertEquals(List.of("[chat Dev] §a已重置附近PVP陪练的学习数据"), TestHost.type("/pvpdummy reset"));
        assertEquals(0, l.getLearningProgress());
        List<String> help = TestHost.type("/pvpdummy help");
        assertEquals(18, help.size());
        assertEquals("[chat Dev] §7提示: 所有命令0级权限可用", help.get(17));
    }

    /** A fight counts once per target taken; the target's death is a kill and a win, a totem spent against the player a loss;
     *  swings on a raised shield are misses, and a hit on the learner ends its combo. */
    @Test
    void fightStatsFollowTheFight() {
        PvPLearnerEntity l = summon(2);
        // Dev raises the offhand item for 40 ticks so the learner's swings land on it and count as
        // misses.
        dev.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        dev.m_6672_(InteractionHand.OFF_HAND);
        TestHost.tick(40);
        dev.m_5810_();
        // Three rounds: wait up to 100 ticks for Dev's health to change, then hit the learner
        // once, which ends its combo.
        for (int i = 0; i < 3; i++) {
            float health = dev.m_21223_();
            for (int t = 0; t < 100 && dev.m_21223_() == health; t++) TestHost.tick(1);
            l.m_5810_();
            dev.m_5706_(l);
        }
        // At 1 health Dev dies within the wait; the player object is fetched again after the
        // respawn.
        dev.m_21153_(1);
        for (int t = 0; t < 100 && dev.m_6084_(); t++) TestHost.tick(1);
        dev = TestHost.dev(); // respawned
        dev.m_6034_(X, Y, Z);
        TestHost.tick(1);
        // The learner takes Dev again after the respawn, a second fight; set to 1 health and hit,
        // it dies, a kill and a win.
        l.m_5810_();
        l.m_21153_(1);
        dev.m_5706_(l);
        assertTrue(TestHost.type("/pvpdummy memory").get(1).startsWith("[chat Dev] §eDev §7- 对战:2 胜:1 负:1 "));
        List<String> rating = TestHost.type("/pvpdummy rating");
        // A best combo of 1 and a hit rate other than 100% follow from the combo cut each round
        // and the swings on the raised item.
        assertTrue(rating.containsAll(List.of("[chat Dev] §e击败次数: §f1", "[chat Dev] §e最高连击: §f1")) && !rating.contains("[chat Dev] §e命中率: §f100.0%"),
                rating.toString());
        dev.m_150109_().m_6211_();
    }

    /** Reset refills the totems of the current difficulty. */
    @Test
    void resetRefillsTotems() {
        PvPLearnerEntity l = summon(4);
        TestHost.tick(1);
        // A first 100-point m_6469_ hit uses up what the learner has; after reset the same hit
        // must leave it alive, which the assertion ties to a refilled totem.
        l.m_6469_(dev.m_269291_().m_269075_(dev), 100);
        TestHost.type("/pvpdummy reset");
        assertTrue(!l.m_6469_(dev.m_269291_().m_269075_(dev), 100) && l.m_6084_(), "totem not refilled");
    }

    /** Naming another player needs permission 2: a non-operator cannot change or wipe the learners near Dev. */
    @Test
    void targetNeedsOperator() {
        PvPLearnerEntity l = summon(4);
        TestHost.tick(1);
        MinecraftServer server = TestHost.server();
        // Alex is logged in without operator rights; logout sits in finally so Alex never stays
        // online after a failure.
        ServerPlayer alex = server.loginPlayer("Alex");
        try {
            // Replies are captured and ignored; only the learner's state afterwards is checked.
            for (String c : List.of("pvpdummy reset Dev", "pvpdummy difficulty hard Dev", "pvpdummy style mage Dev"))
                TestHost.printed(() -> server.getCommands().m_230957_(alex.createCommandSourceStack(), c));
        } finally {
            server.logoutPlayer(alex);
        }
        // Progress 28 after the tick, NORMAL and WARRIOR are the untouched values, so none of the
        // three commands took effect.
        assertEquals(List.of(28, PvPLearnerEntity.Difficulty.NORMAL, PvPLearnerEntity.CombatStyle.WARRIOR),
                List.of(l.getLearningProgress(), l.getDifficulty(), l.getCombatStyle()));
    }

    /** Unknown words fall back: difficulty to NORMAL (as the reply says), style to WARRIOR. */
    @Test
    void unknownWordsFallBack() {
        PvPLearnerEntity l = summon(4);
        // Starts from other values so the fall back shows as a change.
        l.setDifficulty(PvPLearnerEntity.Difficulty.MASTER);
        l.setCombatStyle(PvPLearnerEntity.CombatStyle.MAGE);
        assertEquals(List.of("[chat Dev] §a已将附近 1 个PVP陪练的难度设置为: §eNORMAL"), TestHost.type("/pvpdummy difficulty foo"));
        assertEquals(PvPLearnerEntity.Difficulty.NORMAL, l.getDifficulty());
        assertTrue(TestHost.type("/pvpdummy style ninja").contains("[chat Dev] §a已将附近 1 个PVP陪练的风格设置为: §e战士型"));
        assertEquals(PvPLearnerEntity.CombatStyle.WARRIOR, l.getCombatStyle());
    }

    /** The console needs a player argument; with one it acts near that player. Learners beyond the range are not found. */
    @Test
    void consoleAndRangeErrors() {
        // With no player argument the console has no player to search around.
        assertEquals(List.of("[console] §c无法获取玩家信息"), console("pvpdummy stats"));
        assertEquals(List.of("[chat Dev] §c附近没有找到PVP陪练生物！"), TestHost.type("/pvpdummy memory"));
        assertEquals(List.of("[console] §c附近没有找到PVP陪练生物！"), console("pvpdummy difficulty easy Dev"));
        // The list reports the whole world, not just nearby learners.
        assertEquals(List.of("[chat Dev] §7当前世界没有激活的PVP陪练"), TestHost.type("/pvpdummy list"));
        // At 12 blocks a learner is beyond the range; the one at 5 below is inside it.
        PvPLearnerEntity far = summon(12);
        assertEquals(List.of("[chat Dev] §c附近没有找到PVP陪练生物！"), TestHost.type("/pvpdummy rating"));
        PvPLearnerEntity near = summon(5);
        assertEquals(List.of("[console] §a已将附近 1 个PVP陪练的难度设置为: §eEASY"), console("pvpdummy difficulty easy Dev"));
        assertEquals(PvPLearnerEntity.Difficulty.EASY, near.getDifficulty());
        assertEquals(PvPLearnerEntity.Difficulty.NORMAL, far.getDifficulty());
        // Less the header line, the list shows both learners, the far one included.
        assertEquals(2, TestHost.type("/pvpdummy list").size() - 1);
    }
}
