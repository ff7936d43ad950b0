package com.example.chaoswitchsorigingrimoire.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaoswitchsorigingrimoire.TestHost;
import com.example.chaoswitchsorigingrimoire.registry.ModEntities;
import com.example.chaoswitchsorigingrimoire.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/**
 * Every learner test runs around this fixed spot, far from the origin. Learners and arrows are
 * cleared both before and after each test, so one test's fighters never meet the next.
 */
class PvPLearnerEntityTest {
    static final double X = 7300, Y = 64, Z = 7300;
    ServerPlayer dev;
    Level level;

    @BeforeEach
    void setUp() {
        dev = TestHost.dev();
        level = dev.m_9236_();
        dev.m_6034_(X, Y, Z);
        dev.m_21153_(20);
        dev.setSprinting(false);
        dev.m_150109_().m_6211_();
        // The @AfterEach method is called here too. This removes leftovers from a test that
        // stopped early, such as one that restarted the server.
        clear();
    }

    @AfterEach
    void clear() {
        // The box reaches 200 blocks out on every axis, so a learner carried away by a pearl is
        // still found and removed.
        level.m_6443_(PvPLearnerEntity.class, new AABB(X - 200, Y - 200, Z - 200, X + 200, Y + 200, Z + 200), e -> true)
                .forEach(e -> e.m_146870_());
        near(Arrow.class).forEach(a -> a.m_146870_());
        // The removals need a tick to take effect. A hit still in flight can land on that tick, so
        // Dev is reset after it.
        TestHost.tick(1);
        dev.m_21153_(20);
    }

    /**
     * The learner is placed dx blocks along x from Dev, at Dev's y and z. Its style is set only
     * after it is added to the level.
     */
    PvPLearnerEntity summon(double dx, PvPLearnerEntity.CombatStyle style) {
        PvPLearnerEntity l = ModEntities.PVP_LEARNER.get().create(level);
        l.m_6034_(X + dx, Y, Z);
        level.m_7967_(l);
        l.setCombatStyle(style);
        return l;
    }

    /** Ticks until the condition holds (at most n ticks), keeping Dev alive and in place; returns what was printed. */
    List<String> tickUntil(int n, BooleanSupplier done) {
        List<String> out = new ArrayList<>();
        // The condition is checked before every tick. If it already holds, nothing is ticked and
        // the returned list is empty.
        for (int i = 0; i < n && !done.getAsBoolean(); i++) {
            // Dev is raised to at least 6 and never lowered. Damage taken within a tick still
            // shows, but Dev is revived before the next tick.
            dev.m_21153_(Math.max(dev.m_21223_(), 6));
            dev.m_6034_(X, Y, Z);
            out.addAll(TestHost.tick(1));
        }
        return out;
    }

    <T extends Entity> List<T> near(Class<T> type) {
        // Only entities within 60 blocks of Dev's box are seen.
        return level.m_45976_(type, dev.m_20191_().m_82400_(60));
    }

    String texture() {
        // This reads the last drawn frame. If no learner was drawn it yields "none", so the
        // endsWith checks fail and show that value.
        return Minecraft.getInstance().lastFrame.stream().filter(d -> d.op().equals("entity") && d.text().contains("pvp_learner"))
                .map(d -> d.texture()).findFirst().orElse("none");
    }

    /** J22: the spawn egg makes a geared learner that learns from the swinging, sprinting player, talks and fights, countering as it learns. */
    @Test
    void spawnEggLearnerLearnsFromPlayerAndFights() {
        dev.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.PVP_LEARNER_SPAWN_EGG.get()));
        // Using the egg on the block under X+3 spawns the learner about three blocks from Dev.
        dev.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.f_82478_, Direction.UP, BlockPos.m_274561_(X + 3, Y - 1, Z), false));
        List<PvPLearnerEntity> found = near(PvPLearnerEntity.class);
        assertEquals(1, found.size());
        PvPLearnerEntity l = found.get(0);
        assertEquals(40.0f, l.m_21223_());
        assertEquals(40.0f, l.m_21233_());
        assertEquals(2.0, l.m_21051_(Attributes.f_22281_).getValue());
        assertEquals(0.3, l.m_21051_(Attributes.f_22279_).getValue());
        assertEquals(10.0, l.m_21051_(Attributes.f_22284_).getValue());
        assertEquals(Items.f_42383_, l.m_21205_().m_41720_());
        assertEquals(Items.f_42740_, l.m_21206_().m_41720_());

        // The greeting comes on the very first tick after the spawn.
        List<String> out = new ArrayList<>(TestHost.tick(1));
        assertTrue(out.contains("[chat Dev] §7...开始理解你的打法"), out.toString());
        assertEquals(0, l.getSkinState());
        assertTrue(texture().endsWith("pvp_dummy_default.png"), texture());
        int hits = 0;
        // Over 60 ticks Dev swings 8 times (on ticks 0, 8, …, 56) and sprints on 20 ticks (every
        // third).
        for (int i = 0; i < 60; i++) {
            if (i % 8 == 0) dev.swing(InteractionHand.MAIN_HAND);
            dev.setSprinting(i % 3 == 0);
            float health = dev.m_21223_();
            // This runs exactly one tick, with Dev kept alive and in place.
            out.addAll(tickUntil(1, () -> false));
            hits += dev.m_21223_() < health ? 1 : 0;
        }
        // An index above 0 means the line was said, but not as the first line; index 0 holds the
        // greeting.
        assertTrue(out.indexOf("[chat Dev] §e看穿你的套路了") > 0, out.toString());
        assertTrue(l.getLearningProgress() > 60, "" + l.getLearningProgress());
        assertEquals(3, l.getSkinState());
        assertTrue(texture().endsWith("pvp_dummy_mirror.png"), texture());
        // The progress is divided by 200.0f and capped at 1.0. For example, progress 61 gives 0.5
        // + 0.305 = 0.805, and progress 100 gives 1.0.
        assertEquals(Math.min(1.0, 0.5 + l.getLearningProgress() / 200.0f), l.m_21051_(Attributes.f_22278_).getValue(), 1e-6);
        // A 20-tick cooldown allows only 60 / 20 = 3 hits in 60 ticks, so more than three hits
        // needs counters.
        assertTrue(hits > 3, "no counter before the 20-tick cooldown: " + hits);
    }

    /** /summon loads the learner from a tag with its id and the NBT typed after the position. */
    @Test
    void summonLoadsTypedTag() {
        assertEquals(List.of("[chat Dev] Summoned new Bob"),
                TestHost.type("/summon chaoswitchsorigingrimoire:pvp_learner ~3 ~ ~ {Difficulty:2,CombatStyle:2,CustomName:\"Bob\"}"));
        PvPLearnerEntity l = near(PvPLearnerEntity.class).get(0);
        assertEquals(List.of(PvPLearnerEntity.Difficulty.HARD, PvPLearnerEntity.CombatStyle.ARCHER, X + 3),
                List.of(l.getDifficulty(), l.getCombatStyle(), l.m_20185_()));
        // The learner has 40 health, so it can only survive 100 damage if a totem from HARD's
        // stock is still there.
        assertTrue(!l.m_6469_(dev.m_269291_().m_269075_(dev), 100) && l.m_6084_(), "HARD's totems lost"); // a tag without counts keeps the stock
        l.m_146870_();
        TestHost.type("/summon chaoswitchsorigingrimoire:pvp_learner ~3 ~ ~ {TotemCount:3}");
        CompoundTag tag = near(PvPLearnerEntity.class).get(0).saveWithoutId(new CompoundTag());
        // Only TotemCount is given, yet the other stocks keep their own values of 3, 2 and 3
        // rather than following it.
        assertEquals(List.of(3, 2, 3, 3), List.of(tag.m_128451_("HealthPotionCount"), tag.m_128451_("RegenPotionCount"),
                tag.m_128451_("PearlCount"), tag.m_128451_("TotemCount"))); // each count on its own
    }

    /** Dev's death is a kill and a win only for the learner that dealt the killing blow, not for one that hit it over 100 ticks before. */
    @Test
    void killCountsOnlyForTheKillingBlow() {
        PvPLearnerEntity l = summon(30, PvPLearnerEntity.CombatStyle.WARRIOR);
        // The learner's last hit is at tick 0, and 101 ticks then pass: one tick beyond the
        // 100-tick window.
        dev.m_6469_(dev.m_269291_().m_269333_(l), 1);
        TestHost.tick(101);
        // Being Dev's target does not make the learner the killer; the killing damage names no
        // attacker.
        l.setTargetPlayer(dev);
        dev.m_6469_(dev.m_269291_().m_269104_(null), 1000);
        TestHost.tick(1);
        assertTrue(l.getPlayerMemoryInfo(dev).contains("胜:0") && l.getBattleRating().contains("击败次数: §f0"), l.getPlayerMemoryInfo(dev));
    }

    /** A player who shows all the learner watches (swings, blocks, sprints, sneaks, low and high health, outnumbered) is learnt fully: 100 %, never more, and the last line. */
    @Test
    void fullLearningReachesExactly100() {
        PvPLearnerEntity l = summon(2, PvPLearnerEntity.CombatStyle.WARRIOR);
        // Three more learners stand at dx −2..0, so Dev faces four and is outnumbered. Only l is
        // checked.
        for (int dx = -2; dx <= 0; dx++) summon(dx, PvPLearnerEntity.CombatStyle.WARRIOR);
        dev.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 70; i++) {
            dev.swing(InteractionHand.MAIN_HAND);
            if (i % 2 == 0) dev.m_6672_(InteractionHand.OFF_HAND);
            else dev.m_5810_();
            // Dev sprints on every third tick and sneaks on every fifth.
            dev.setSprinting(i % 3 == 0);
            dev.setShiftKeyDown(i % 5 == 0);
            // Setting 5 on every fourth tick and 20 on the others shows the learner both low and
            // high health.
            dev.m_21153_(i % 4 == 0 ? 5 : 20);
            out.addAll(TestHost.tick(1));
            // The cap is checked on every tick, so overshooting 100 and falling back still fails.
            assertTrue(l.getLearningProgress() <= 100);
        }
        // The setup resets sprinting but not sneaking, so sneaking is turned off here.
        dev.setShiftKeyDown(false);
        assertTrue(out.contains("[chat Dev] §c我就是你"), out.toString()); // said at 100 %
    }

    /** After /save-all and a restart in the same world folder the learner is back with its state and name, and time goes on. */
    @Test
    void learnerAndTimeComeBackAfterRestart() {
        TestHost.type("/summon chaoswitchsorigingrimoire:pvp_learner ~3 ~ ~ {Difficulty:2,CombatStyle:2,TotemCount:1,PearlCount:3,CustomName:\"Bob\"}");
        List<Long> time = List.of(level.m_46467_(), level.m_46468_());
        assertEquals(List.of("[chat Dev] Saved the game"), TestHost.type("/save-all"));
        // After the stop, TestHost.dev() brings up a fresh server on the same world folder. Dev
        // and level must therefore be fetched again.
        Launcher.stop();
        dev = TestHost.dev();
        level = dev.m_9236_();
        // A positive time rules out the equality below passing only because both readings are
        // zero.
        assertTrue(time.get(0) > 0);
        // No tick runs between the restart and this check, so both times must match exactly.
        assertEquals(time, List.of(level.m_46467_(), level.m_46468_()));
        PvPLearnerEntity l = near(PvPLearnerEntity.class).get(0);
        CompoundTag tag = l.saveWithoutId(new CompoundTag());
        assertEquals(List.of(PvPLearnerEntity.Difficulty.HARD, PvPLearnerEntity.CombatStyle.ARCHER, 1, 3, "Bob"),
                List.of(l.getDifficulty(), l.getCombatStyle(), tag.m_128451_("TotemCount"), tag.m_128451_("PearlCount"), l.m_7755_().getString()));
    }

    /** Readiness above 0.3 turns the skin to learning; the renderer follows. */
    @Test
    void skinTurnsToLearningAsReadinessRises() {
        PvPLearnerEntity l = summon(3, PvPLearnerEntity.CombatStyle.WARRIOR);
        tickUntil(40, () -> l.getSkinState() == 1);
        assertEquals(1, l.getSkinState());
        // One more tick lets the renderer draw a frame with the new skin.
        TestHost.tick(1);
        assertTrue(texture().endsWith("pvp_dummy_learning.png"), texture());
    }

    /** A lethal hit with a totem left is survived after a 40-tick revive; with none left it kills. */
    @Test
    void totemRevivesOnceThenTheLearnerDies() {
        PvPLearnerEntity l = summon(3, PvPLearnerEntity.CombatStyle.WARRIOR);
        TestHost.tick(1);
        // The lethal hit is absorbed by a totem and leaves the learner at 1 health.
        assertFalse(l.m_6469_(dev.m_269291_().m_269075_(dev), 100));
        assertEquals(1.0f, l.m_21223_());
        assertTrue(l.m_21023_(MobEffects.f_19606_) && l.m_21023_(MobEffects.f_19607_));
        TestHost.tick(5);
        assertEquals(4, l.getSkinState()); // reviving
        // During the revive a further hit does not lower health.
        assertFalse(l.m_6469_(dev.m_269291_().m_269075_(dev), 5));
        assertEquals(1.0f, l.m_21223_());
        List<String> out = tickUntil(40, () -> l.m_21223_() > 1);
        assertEquals(40.0f, l.m_21223_());
        assertTrue(out.contains("[chat Dev] §e⚡ 不死图腾触发！剩余 0 次"), out.toString());
        // Resistance, which the totem gives, has to wear off first, or it would soften the final
        // hit.
        tickUntil(30, () -> !l.m_21023_(MobEffects.f_19606_));
        l.m_5810_(); // shield down
        assertTrue(l.m_6469_(dev.m_269291_().m_269075_(dev), 100));
        assertFalse(l.m_6084_());
        TestHost.tick(1);
        assertTrue(near(PvPLearnerEntity.class).isEmpty());
    }

    /** Difficulty, style, stocks, stats and memories survive save/load; saved stocks win over the difficulty's. */
    @Test
    void stateSurvivesSaveAndLoad() {
        PvPLearnerEntity l = summon(3, PvPLearnerEntity.CombatStyle.ARCHER);
        // HARD is set after the summon. Its stock minus the one totem used below leaves the saved
        // count at 1.
        l.setDifficulty(PvPLearnerEntity.Difficulty.HARD);
        tickUntil(30, () -> false);
        l.m_5810_(); // shield down
        l.m_6469_(dev.m_269291_().m_269075_(dev), 100);
        CompoundTag tag = l.saveWithoutId(new CompoundTag());
        assertEquals(1, tag.m_128451_("TotemCount"));

        // The copy is created and loaded but never added to the level.
        PvPLearnerEntity copy = ModEntities.PVP_LEARNER.get().create(level);
        copy.load(tag);
        assertEquals(PvPLearnerEntity.Difficulty.HARD, copy.getDifficulty());
        assertEquals(PvPLearnerEntity.CombatStyle.ARCHER, copy.getCombatStyle());
        assertEquals(l.getSkinState(), copy.getSkinState());
        assertTrue(copy.getPlayerMemoryInfo(dev).startsWith("§eDev §7- 对战:"), copy.getPlayerMemoryInfo(dev));
        assertEquals(l.getPlayerMemoryInfo(dev), copy.getPlayerMemoryInfo(dev));
        // An equal tag shows that load followed by save loses and adds nothing.
        assertEquals(tag, copy.saveWithoutId(new CompoundTag()));
    }

    /** Beyond 10 blocks it takes the bow and shoots; beyond 15 it throws a pearl (after the potion it also wants) and lands where the pearl lands. */
    @Test
    void fightsAtRangeWithBowAndPearl() {
        // At 14 blocks it is beyond 10 but under 15, so it uses the bow and not a pearl. The
        // distance decides this, not the style.
        PvPLearnerEntity archer = summon(14, PvPLearnerEntity.CombatStyle.WARRIOR);
        tickUntil(20, () -> !near(Arrow.class).isEmpty());
        assertEquals(Items.f_42411_, archer.m_21205_().m_41720_());
        Arrow arrow = near(Arrow.class).get(0);
        assertEquals(archer, arrow.m_19749_());
        // The learner stands at +14, so an arrow aimed at Dev moves toward −x.
        assertTrue(arrow.m_20184_().f_82479_ < 0, "not shot toward Dev");
        clear();

        // This lays a stone strip 3 wide from x −40 to 25, one below Y, so the pearl and the
        // learner have floor to land on.
        for (int x = -40; x <= 25; x++) {
            for (int z = -1; z <= 1; z++) level.m_7731_(BlockPos.m_274561_(X + x, Y - 1, Z + z), Blocks.f_50069_.m_49966_(), 3);
        }
        PvPLearnerEntity jumper = summon(18, PvPLearnerEntity.CombatStyle.WARRIOR);
        // 20 of 40 health is 50 %: under 60 % but not under 30 %. It therefore drinks regeneration
        // before throwing.
        jumper.m_21153_(20);
        tickUntil(10, () -> !near(ThrownEnderpearl.class).isEmpty());
        assertTrue(jumper.m_21023_(MobEffects.f_19605_));
        ThrownEnderpearl pearl = near(ThrownEnderpearl.class).get(0);
        assertEquals(jumper, pearl.m_19749_());
        tickUntil(60, () -> pearl.m_213877_());
        assertTrue(pearl.m_213877_());
        // The learner ends within 1e-3 of where the pearl ended, so it was moved to the pearl.
        assertTrue(jumper.m_20182_().m_82554_(pearl.m_20182_()) < 1e-3, jumper.m_20182_() + " vs " + pearl.m_20182_());
        assertTrue(jumper.m_20270_(dev) < 15, "learner not carried by its pearl: " + jumper.m_20182_());
    }

    /** On level ground its arrows hit Dev, near (9 blocks, archer) and far (14) in the bow's range. */
    @Test
    void arrowsHitALevelTarget() {
        // The floor runs from Dev to beyond both firing distances.
        for (int x = -2; x <= 16; x++) level.m_7731_(BlockPos.m_274561_(X + x, Y - 1, Z), Blocks.f_50069_.m_49966_(), 3);
        for (double d : new double[] {9, 14}) {
            PvPLearnerEntity l = summon(d, PvPLearnerEntity.CombatStyle.ARCHER);
            // The learner is put back at d before every tick, so it cannot close in while
            // shooting.
            tickUntil(40, () -> { l.m_6034_(X + d, Y, Z); return dev.m_21223_() < 20; });
            assertTrue(dev.m_21223_() < 20, "arrow from " + d + " blocks missed");
            clear();
        }
    }

    /** A mage throws harming potions from 5 to 12 blocks; the splash hurts the player, and a splash that kills is the mage's kill. */
    @Test
    void mageThrowsHarmingPotion() {
        PvPLearnerEntity mage = summon(9, PvPLearnerEntity.CombatStyle.MAGE);
        tickUntil(30, () -> { mage.m_6034_(X + 9, Y, Z); return !near(ThrownPotion.class).isEmpty(); }); // held in the 5..12 range
        assertEquals(mage, near(ThrownPotion.class).get(0).m_19749_());
        // At 6 health one splash can kill. The health floor in tickUntil does not raise 6, and
        // damage within a tick still counts.
        dev.m_21153_(6);
        tickUntil(20, () -> near(ThrownPotion.class).isEmpty());
        // One more tick lets the death and the kill register.
        TestHost.tick(1);
        assertTrue(dev.m_21224_() && mage.getBattleRating().contains("击败次数: §f1"), dev.m_21223_() + " " + mage.getBattleRating());
    }

    /** Under 30 % health it drinks a healing potion (+8); under 60 % a regeneration potion. */
    @Test
    void drinksPotionsWhenLow() {
        PvPLearnerEntity l = summon(6, PvPLearnerEntity.CombatStyle.WARRIOR);
        TestHost.tick(1);
        // 30 damage leaves 10 of 40, which is 25 %, under 30 %. The +8 healing then gives 18.
        l.m_6469_(dev.m_269291_().m_269075_(dev), 30);
        tickUntil(5, () -> l.m_21223_() > 10);
        assertEquals(18.0f, l.m_21223_());
        // 18 of 40 is 45 %, under 60 %, so regeneration follows once the potion cooldown allows.
        tickUntil(80, () -> l.m_21023_(MobEffects.f_19605_));
        assertTrue(l.m_21023_(MobEffects.f_19605_));
    }

    /** While the potion cooldown runs a low learner fights on instead of waiting in potion mode. */
    @Test
    void fightsOnWhilePotionCoolsDown() {
        PvPLearnerEntity l = summon(2, PvPLearnerEntity.CombatStyle.WARRIOR);
        TestHost.tick(1);
        l.m_6469_(dev.m_269291_().m_269075_(dev), 30);
        tickUntil(5, () -> l.m_21223_() > 10);
        // Dev is reset so any hit during the cooldown shows as health below 20.
        dev.m_21153_(20);
        tickUntil(40, () -> dev.m_21223_() < 20);
        assertTrue(dev.m_21223_() < 20, "no hit while the potion cools down");
    }

    /** A ready player close by makes it raise the shield; a hit within 2 ticks of raising it is a perfect block and countered; a blocked hit is not lethal. */
    @Test
    void shieldBlocksAndPerfectBlockCounters() {
        PvPLearnerEntity l = summon(2.5, PvPLearnerEntity.CombatStyle.WARRIOR);
        // These ticks let the learner take in a ready player before the shield wait below.
        TestHost.tick(3);
        tickUntil(200, l::m_21254_);
        assertTrue(l.m_21254_());
        float health = dev.m_21223_();
        assertFalse(l.m_6469_(dev.m_269291_().m_269075_(dev), 5));
        // Within 2 ticks of raising the shield, the block is perfect and the counter takes 2 from
        // Dev at once.
        assertEquals(health - 2, dev.m_21223_());
        assertFalse(l.m_6469_(dev.m_269291_().m_269075_(dev), 100));
        // The learner stays at 40 with no totem effect and Dev takes no second counter, so the
        // block spent no totem.
        assertEquals(List.of(40.0f, health - 2, false), List.of(l.m_21223_(), dev.m_21223_(), l.m_21023_(MobEffects.f_19606_)));
        assertTrue(l.getBattleRating().contains("§e格挡成功率: §f"), l.getBattleRating());
    }

    /** Styles spend their stock on buffs: tank resistance, archer speed, assassin invisibility. */
    @Test
    void stylesBuffThemselves() {
        for (Map.Entry<PvPLearnerEntity.CombatStyle, MobEffect> e : Map.of(PvPLearnerEntity.CombatStyle.TANK, MobEffects.f_19606_,
                PvPLearnerEntity.CombatStyle.ARCHER, MobEffects.f_19596_, PvPLearnerEntity.CombatStyle.ASSASSIN, MobEffects.f_19609_).entrySet()) {
            PvPLearnerEntity l = summon(7, e.getKey());
            // Buffs can wait on cooldowns and stock, hence the long limit of 1500 ticks.
            tickUntil(1500, () -> l.m_21023_(e.getValue()));
            assertTrue(l.m_21023_(e.getValue()), e.getKey().name());
            clear();
        }
    }
}
