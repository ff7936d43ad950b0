/*
 * Tests the sword-chestplate system end to end through the TestHost helpers. Each test builds a
 * bare Dev at its own x coordinate, then wears a chestplate, uses the wand, attacks or dies, and
 * advances the server with tick. It then checks swords, mana, flight, blocks and the lines that
 * printed and tick return. Awards are observed only as printed chat lines, so the advancements
 * involved are revoked first to make them print again. Swords are found by one search over the
 * whole test area, so counts include any sword in the level, not only Dev's.
 */
package com.example.chaoswitchsorigingrimoire.swordsystem;

import static com.example.chaoswitchsorigingrimoire.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaoswitchsorigingrimoire.ModItems;
import com.example.chaoswitchsorigingrimoire.mana.ManaEventsHandler;
import com.example.chaoswitchsorigingrimoire.mana.ManaManager;
import com.example.chaoswitchsorigingrimoire.registry.ModBlocks;
import com.example.chaoswitchsorigingrimoire.swordsystem.FloatingSwordEntity.SwordManager;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class SwordSystemTest {
    /**
     * Built once and reused by warden() and the kill-counter test, so every warden these tests
     * create shares one entity type object.
     */
    private static final EntityType<Warden> WARDEN = EntityType.Builder.<Warden>m_20704_(Warden::new, MobCategory.MONSTER).m_20712_("warden");
    /**
     * Exact actionbar line expected when Dev tries to drop the wand while the chestplate is worn;
     * the bracketed prefix is how printed() tags the channel and the player.
     */
    private static final String NO_DROP = "[actionbar Dev] §c剑阵胸甲正在使用中，无法丢弃攻击指示工具！";

    /** Dev at (x, 100, z) facing +Z, nothing worn or held, survival, not flying, full health. */
    private static ServerPlayer bare(int x, int z) {
        ServerPlayer dev = dev();
        // Every equipment slot and then every inventory slot is reset, so no chestplate or wand
        // left by an earlier test reaches this one.
        for (EquipmentSlot s : EquipmentSlot.values()) dev.m_8061_(s, ItemStack.f_41583_);
        for (int i = 0; i < dev.m_150109_().m_6643_(); i++) dev.m_150109_().m_6836_(i, ItemStack.f_41583_);
        Abilities a = dev.m_150110_();
        // The chained assignment clears all three ability flags at once; the flight test later
        // reads two of them to see whether flight is allowed and in use.
        a.f_35935_ = a.f_35936_ = a.f_35937_ = false;
        dev.m_21153_(20);
        // The +0.5 centres Dev on block (x, z): bare(7000, 0) stands at 7000.5, 100, 0.5, which
        // the ring-position and block-aiming checks are computed from.
        dev.m_7678_(x + 0.5, 100, z + 0.5, 0, 0);
        return dev;
    }

    private static List<String> wear(ServerPlayer dev, Item chest) {
        // Returns whatever equipping printed, so callers can look for award lines; the tests
        // assert on swords and the wand straight after this call, before any tick.
        return printed(() -> dev.m_8061_(EquipmentSlot.CHEST, new ItemStack(chest)));
    }

    private static List<FloatingSwordEntity> swords(Level level) {
        // The box spans ±100000 blocks horizontally and ±1000 vertically, covering every test's
        // spot; sorting by swordIndex lets tests address sword i as get(i).
        return level.m_45976_(FloatingSwordEntity.class, new AABB(-1e5, -1e3, -1e5, 1e5, 1e3, 1e5))
                .stream().sorted(Comparator.comparingInt(s -> s.swordIndex)).toList();
    }

    private static Warden warden(ServerPlayer dev, double dz, double health) {
        Warden w = new Warden(WARDEN, dev.m_9236_());
        // Sets the health attribute first and then the health itself to the same value, so the
        // warden starts at exactly that health.
        w.m_21051_(Attributes.f_22276_).m_22100_(health);
        w.m_21153_((float) health);
        w.m_7678_(dev.m_20185_(), 100, dev.m_20189_() + dz, 0, 0);
        dev.m_9236_().m_7967_(w);
        return w;
    }

    /** The advancements are taken back from Dev, so their awards announce again. */
    private static void revoke(ServerPlayer dev, String... ids) {
        for (String id : ids) {
            // Each advancement is taken back through its one criterion named trigger; an
            // advancement without that criterion would stay granted.
            dev.m_8960_().m_135998_(dev.f_8924_.m_129889_().m_136041_(new ResourceLocation("chaoswitchsorigingrimoire", id)), "trigger");
        }
    }

    private static String award(String title) {
        // For example, award("Six Swords") gives the line printed for Dev earning that
        // advancement, matched exactly by the tests.
        return "[chat Dev] Dev has made the advancement [" + title + "]";
    }

    private static boolean laserDrawn() {
        // Reads only the draw calls recorded for the last rendered frame: a laser counts as drawn
        // when any vertex went to the lightning layer.
        return Minecraft.getInstance().lastFrame.stream().anyMatch(d -> d.op().equals("vertex") && d.text().equals("lightning"));
    }

    private static ServerPlayer dieAndRespawn() {
        // 1000 damage is far above the 20 health bare() gives, so Dev dies; one tick lets the host
        // respawn him, and dev() is read again to return whichever player the host holds then.
        dev().m_6469_(dev().m_269291_().m_269104_(null), 1000);
        tick(1);
        return dev();
    }

    /** J11: putting on a sword chestplate drops the other armour, raises six swords (synced to the client), gives the wand, awards six_swords; swapping raises the new material's; taking it off clears all. */
    @Test
    void chestplateRaisesSwordsAndWandAndTakingItOffClears() {
        ServerPlayer dev = bare(7000, 0);
        revoke(dev, "six_swords");
        dev.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42416_));
        // System.err is captured around the wear because the client-side sync log lines are read
        // from it; the finally restores it even if wear throws.
        PrintStream oldErr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        List<String> out;
        try {
            out = wear(dev, ModItems.DIAMOND_SWORD_CHESTPLATE.get());
        } finally {
            System.setErr(oldErr);
        }
        assertTrue(dev.m_6844_(EquipmentSlot.HEAD).m_41619_());
        // The helmet put on above must be dropped as exactly one item entity within a block of
        // Dev.
        assertEquals(1, dev.m_9236_().m_6443_(ItemEntity.class, dev.m_20191_().m_82400_(1), e -> e.m_32055_().m_150930_(Items.f_42416_)).size());
        List<FloatingSwordEntity> swords = swords(dev.m_9236_());
        assertEquals(6, swords.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(i, swords.get(i).swordIndex);
            assertEquals(SwordChestplateItem.MaterialType.DIAMOND, swords.get(i).getMaterialType());
            assertEquals(dev.m_20148_(), swords.get(i).getOwnerUUID());
        }
        // index 1: 60 degrees round a ring of radius 3 centred half a block behind Dev (right is -X when facing +Z)
        Vec3 p = swords.get(1).m_20182_();
        // With radius 3, cos 60° = 0.5 gives the 1.5 shift toward -X, sin 60° ≈ 0.866 puts the
        // sword about 2.598 above the feet, and z 0.5 minus the half block behind gives 0.
        assertEquals(7000.5 - 1.5, p.f_82479_, 1e-6);
        assertEquals(100 + 3 * Math.sin(Math.toRadians(60)), p.f_82480_, 1e-6);
        assertEquals(0.0, p.f_82481_, 1e-6);
        assertTrue(dev.m_21206_().m_150930_(ModItems.ATTACK_WAND.get()));
        assertEquals(1, out.stream().filter(award("Six Swords")::equals).count());
        String log = err.toString(StandardCharsets.UTF_8);
        // Six sync lines, one per sword, show every sword reached the client; the line for the
        // last index, 5, is then checked word for word.
        assertEquals(6, log.lines().filter(l -> l.contains("客户端收到同步数据")).count());
        assertTrue(log.contains("客户端收到同步数据 - 剑索引: 5, 材质: DIAMOND, 主人: " + dev.m_20148_()), log);
        // Swapping to gold marks the old diamond entities removed (the old list is checked) and a
        // fresh set of six gold swords appears.
        wear(dev, ModItems.GOLD_SWORD_CHESTPLATE.get());
        assertTrue(swords.stream().allMatch(FloatingSwordEntity::m_213877_));
        swords = swords(dev.m_9236_());
        assertEquals(6, swords.stream().filter(s -> s.getMaterialType() == SwordChestplateItem.MaterialType.GOLD).count());

        // Flight is switched on by hand so that taking the chestplate off can be seen switching it
        // off again.
        dev.m_150110_().f_35936_ = true;
        dev.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        assertTrue(swords.stream().allMatch(FloatingSwordEntity::m_213877_));
        assertFalse(dev.m_150109_().m_36063_(new ItemStack(ModItems.ATTACK_WAND.get())));
        assertFalse(dev.m_150110_().f_35936_);
        tick(1);
        assertTrue(swords(dev.m_9236_()).isEmpty());
    }

    /** J11: the chestplate allows flight while mana covers it; flying costs 0.5 mana every 5 ticks; without mana flight stops, with its message. */
    @Test
    void flightCostsManaUntilItRunsOut() {
        ServerPlayer dev = bare(7100, 0);
        revoke(dev, "fly");
        wear(dev, ModItems.IRON_SWORD_CHESTPLATE.get());
        ManaManager mana = ManaEventsHandler.getManaManager(dev);
        // Half-full mana at 50 of 100 leaves room for regeneration to show as a step to 51.
        mana.setMaxMana(100);
        mana.setMana(50);
        for (int i = 0; i < 21 && mana.getCurrentMana() == 50; i++) tick(1); // just regenerated: 19 quiet ticks ahead
        // The loop stops on the first change, which the check shows to be +1; that tick is where
        // the 19 quiet ticks of the comment above start.
        assertEquals(51, mana.getCurrentMana());
        assertTrue(dev.m_150110_().f_35936_);
        while (dev.m_9236_().m_46467_() % 5 != 0) tick(1);
        mana.setMana(1);
        dev.m_150110_().f_35935_ = true;
        // Flying with 1 mana, one charge of 0.5 leaves 0.5, and the first flight charge prints the
        // award.
        List<String> out = tick(5);
        assertEquals(0.5F, mana.getCurrentMana());
        assertTrue(dev.m_150110_().f_35936_);
        assertTrue(out.contains(award("Sword Flight")));
        // The second charge takes 0.5 to 0 and does not award again; Dev is still flying at 0
        // until the next tick finds no mana, prints the message and clears both flags.
        assertFalse(tick(5).contains(award("Sword Flight")));
        assertEquals(0F, mana.getCurrentMana());
        assertTrue(dev.m_150110_().f_35935_);
        assertTrue(tick(1).contains("[chat Dev] §c魔力不足，无法继续飞行！"));
        assertFalse(dev.m_150110_().f_35935_);
        assertFalse(dev.m_150110_().f_35936_);
        // Within 20 ticks regeneration brings mana above 0 again, so flight is allowed once more
        // though Dev is no longer flying.
        tick(20);
        assertTrue(dev.m_150110_().f_35936_);
    }

    /** J11: a living attacker of the wearer is struck back by a sword every 20 ticks for 40, until it dies; auto_counter and kill_warden are awarded. */
    @Test
    void attackerIsCounteredBySwords() {
        ServerPlayer dev = bare(7200, 0);
        revoke(dev, "auto_counter", "kill_warden");
        wear(dev, ModItems.GOLD_SWORD_CHESTPLATE.get());
        Warden w = warden(dev, 3, 100);
        // The warden's hit takes Dev from 20 to 19 health and switches to COUNTER during the hit
        // itself, so the award prints inside this call.
        assertTrue(printed(() -> w.m_7327_(dev)).contains(award("Auto Counter")));
        assertEquals(19F, dev.m_21223_());
        assertEquals(SwordManager.AttackMode.COUNTER, SwordManager.getMode(dev));
        // Each counter strike takes 40: 100 becomes 60 after one tick, 20 after 20 more, and the
        // third strike 20 ticks later kills it and awards Silencer.
        tick(1);
        assertEquals(60F, w.m_21223_());
        List<FloatingSwordEntity> swords = swords(dev.m_9236_());
        // Only sword 0 carries a laser after the first counter strike.
        assertTrue(swords.get(0).hasLaser());
        assertFalse(swords.get(1).hasLaser());
        tick(20);
        assertEquals(20F, w.m_21223_());
        assertTrue(tick(20).contains(award("Silencer")));
        assertFalse(w.m_6084_());
        // One tick after the target dies the mode is back to IDLE.
        tick(1);
        assertEquals(SwordManager.AttackMode.IDLE, SwordManager.getMode(dev));
    }

    /** J12: the wand aims at the entity in view; next tick all six swords strike it (6 x 40) and their lasers reach the client and are drawn for their duration. */
    @Test
    void wandSendsEverySwordAtTheEntityAimedAt() {
        ServerPlayer dev = bare(7300, 0);
        // The off hand is filled before wearing, so the wand goes to the main hand, as the next
        // check shows.
        dev.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42416_));
        wear(dev, ModItems.NETHERITE_SWORD_CHESTPLATE.get());
        assertTrue(dev.m_21205_().m_150930_(ModItems.ATTACK_WAND.get()));
        Warden w = warden(dev, 10, 300);
        // Using the wand sets ACTIVE_LOCK at once; the strike itself waits for the next tick.
        dev.useItem(InteractionHand.MAIN_HAND);
        assertEquals(SwordManager.AttackMode.ACTIVE_LOCK, SwordManager.getMode(dev));
        tick(1);
        // Six swords at 40 each is 240, so 300 health drops to 60 in that one tick.
        assertEquals(60F, w.m_21223_());
        assertTrue(swords(dev.m_9236_()).stream().allMatch(FloatingSwordEntity::hasLaser));
        assertTrue(laserDrawn());
        // The lasers are still drawn 29 ticks after the strike began and gone on the 30th, while
        // health stays at 60: the lock strikes once.
        tick(28);
        assertTrue(laserDrawn());
        tick(1);
        assertFalse(laserDrawn());
        assertEquals(60F, w.m_21223_());
    }

    /** The swords and their lasers are drawn where they are: relative to the camera, as the pose stack the host hands over. */
    @Test
    void swordsAndLasersAreDrawnWhereTheyAre() {
        ServerPlayer dev = bare(8000, 0);
        wear(dev, ModItems.IRON_SWORD_CHESTPLATE.get());
        Warden w = warden(dev, 10, 300);
        // The off hand was empty when the chestplate went on, so the wand sits there and the off
        // hand is used.
        dev.useItem(InteractionHand.OFF_HAND);
        tick(1);
        // Positions are compared relative to Dev's eye, which is where the host places the camera.
        Vec3 eye = dev.m_146892_();
        for (FloatingSwordEntity s : swords(dev.m_9236_())) {
            assertTrue(drawnNear("item", s.m_20182_().m_82546_(eye), 1e-3), "sword " + s.swordIndex);
            assertTrue(drawnNear("lightning", s.getInterpolatedLaserStart(1).m_82546_(eye), 0.05), "laser " + s.swordIndex);
        }
        assertTrue(drawnNear("lightning", w.m_20182_().m_82546_(eye), 0.05));
    }

    private static boolean drawnNear(String layer, Vec3 p, double d) {
        // The recorded vertex keeps its z in x2, so the point is rebuilt from x, y and x2 before
        // the distance test against p.
        return Minecraft.getInstance().lastFrame.stream().anyMatch(v -> v.op().equals("vertex") && v.text().equals(layer)
                && new Vec3(v.x(), v.y(), v.x2()).m_82554_(p) < d);
    }

    /** Another player's swords are neither drawn by Dev's client nor taken over by it: they stay Alex's. */
    @Test
    void anotherPlayersSwordsAreNotDrawnNorTaken() {
        ServerPlayer dev = bare(8100, 0), alex = server().loginPlayer("Alex");
        try {
            alex.m_7678_(8100.5, 100, 5.5, 0, 0);
            wear(alex, ModItems.GOLD_SWORD_CHESTPLATE.get());
            tick(1);
            // With Double.MAX_VALUE as the distance any item vertex would match, so this asserts
            // Dev's client drew no sword at all.
            assertFalse(drawnNear("item", Vec3.f_82478_, Double.MAX_VALUE));
            // A further tick gives Dev's client a chance to take the swords over; counting by
            // owner proves all six are still Alex's.
            tick(1);
            assertEquals(6, swords(dev.m_9236_()).stream().filter(s -> alex.m_20148_().equals(s.getOwnerUUID())).count());
        } finally {
            // Taking the chestplate off clears Alex's swords before logout, so later tests'
            // level-wide sword searches do not count them.
            alex.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
            server().logoutPlayer(alex);
        }
    }

    /** The locked attack holds off counters only until it has been carried out. */
    @Test
    void lockedAttackHoldsOffCountersUntilCarriedOut() {
        ServerPlayer dev = bare(7400, 0);
        revoke(dev, "auto_counter");
        wear(dev, ModItems.IRON_SWORD_CHESTPLATE.get());
        Warden w = warden(dev, 20, 1000);
        dev.useItem(InteractionHand.OFF_HAND);
        // While the lock is pending the warden's hit starts no counter, so no award prints and the
        // mode stays ACTIVE_LOCK.
        assertFalse(printed(() -> w.m_7327_(dev)).contains(award("Auto Counter")));
        assertEquals(SwordManager.AttackMode.ACTIVE_LOCK, SwordManager.getMode(dev));
        // After two ticks the lock has struck and the mode is IDLE, so the same hit now starts a
        // counter and awards.
        tick(2);
        assertEquals(SwordManager.AttackMode.IDLE, SwordManager.getMode(dev));
        assertTrue(printed(() -> w.m_7327_(dev)).contains(award("Auto Counter")));
        assertEquals(SwordManager.AttackMode.COUNTER, SwordManager.getMode(dev));
    }

    /** J12 rules: a block aimed at breaks with its drop when its explosion resistance is under 1200; 1200 stays; aim reaches 32 blocks only; the block a sword sits in stays. */
    @Test
    void wandBreaksWeakBlocksWithinReach() {
        ServerPlayer dev = bare(7500, 0);
        Level level = dev.m_9236_();
        wear(dev, ModItems.DIAMOND_SWORD_CHESTPLATE.get());
        // The bench sits one block up and 7.5 blocks ahead of Dev, in the line of aim.
        BlockPos bench = new BlockPos(7500, 101, 8);
        level.m_7731_(bench, ModBlocks.DUAL_OUTPUT_WORKBENCH.get().m_49966_(), 3);
        dev.useItem(InteractionHand.OFF_HAND);
        tick(2);
        assertTrue(level.m_8055_(bench).m_60795_());
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(bench).m_82400_(1),
                e -> e.m_32055_().m_150930_(ModBlocks.DUAL_OUTPUT_WORKBENCH_ITEM.get()));
        assertEquals(1, drops.size());
        drops.get(0).m_146870_();
        // The replacement block is expected to have resistance exactly 1200, the value that must
        // stay.
        level.m_7731_(bench, Blocks.f_220863_.m_49966_(), 3);
        dev.useItem(InteractionHand.OFF_HAND);
        tick(2);
        assertSame(Blocks.f_220863_, level.m_8055_(bench).m_60734_());
        // Clearing the bench lets the next aim reach the two blocks placed behind it.
        level.m_7731_(bench, Blocks.f_50016_.m_49966_(), 3);
        // z 33 is 32.5 blocks past Dev's z of 0.5, beyond the 32-block reach; sword 4 is at 240°,
        // x = 7500.5 + 1.5 = 7502, y = 100 - 2.598 ≈ 97.4, z = 0, inside block (7502, 97, 0).
        BlockPos far = new BlockPos(7500, 101, 33), underSword4 = new BlockPos(7502, 97, 0);
        level.m_7731_(far, ModBlocks.DUAL_OUTPUT_WORKBENCH.get().m_49966_(), 3);
        level.m_7731_(underSword4, ModBlocks.DUAL_OUTPUT_WORKBENCH.get().m_49966_(), 3);
        dev.useItem(InteractionHand.OFF_HAND);
        tick(2);
        assertFalse(level.m_8055_(far).m_60795_());
        assertFalse(level.m_8055_(underSword4).m_60795_());
    }

    /** J11: the wand cannot be dropped while the chestplate is worn. */
    @Test
    void wandCannotBeDroppedWhileWorn() {
        ServerPlayer dev = bare(7600, 0);
        dev.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42416_));
        wear(dev, ModItems.IRON_SWORD_CHESTPLATE.get());
        // drop must return false and print NO_DROP; the assertion runs inside printed so the
        // message is captured alongside it.
        assertTrue(printed(() -> assertFalse(dev.drop(false))).contains(NO_DROP));
        assertTrue(dev.m_21205_().m_150930_(ModItems.ATTACK_WAND.get()));
    }

    /** J11: respawning in the chestplate re-arms (one set of six, a wand); a dimension change moves the set to the new level. */
    @Test
    void respawnRearmsAndDimensionChangeMovesSwords() {
        MinecraftServer server = server();
        ServerPlayer dev = bare(7700, 0);
        wear(dev, ModItems.GOLD_SWORD_CHESTPLATE.get());
        // keepInventory keeps the chestplate through death and is reset in the finally so later
        // tests die normally.
        server.keepInventory = true;
        try {
            dev = dieAndRespawn();
        } finally {
            server.keepInventory = false;
        }
        assertEquals(6, swords(dev.m_9236_()).size());
        tick(1); // the kept chestplate shows as newly worn: the set is replaced, not doubled
        List<FloatingSwordEntity> swords = swords(dev.m_9236_());
        assertEquals(6, swords.size());
        assertEquals(dev.m_20148_(), swords.get(0).getOwnerUUID());
        // Each index appears once; a doubled set would give two swords with index 3.
        assertEquals(1, swords.stream().filter(s -> s.swordIndex == 3).count());
        assertEquals(1, dev.m_150109_().m_18947_(ModItems.ATTACK_WAND.get()));
        ServerLevel overworld = dev.serverLevel();
        // The mod's own dimension is looked up by key to move Dev into a second level.
        ServerLevel other = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("chaoswitchsorigingrimoire", "beyond_land")));
        // Moving Dev there marks the old entities removed and six appear in the new level; moving
        // back empties it and rebuilds the set in the overworld.
        dev.m_8999_(other, 7700.5, 100, 0.5, 0, 0);
        assertTrue(swords.stream().allMatch(FloatingSwordEntity::m_213877_));
        assertEquals(6, swords(other).size());
        dev.m_8999_(overworld, 7700.5, 100, 0.5, 0, 0);
        assertTrue(swords(other).isEmpty());
        assertEquals(6, swords(overworld).size());
    }

    /** After a restart in the chestplate (the swords are saved; the login re-equips it) there is one set of six and one wand, though the wand was renamed; taking it off clears them. */
    @Test
    void restartKeepsOneSetAndOneWand() {
        wear(bare(7900, 0), ModItems.IRON_SWORD_CHESTPLATE.get());
        dev().m_21206_().m_41784_().m_128365_("display", new CompoundTag()); // renamed: its tags differ
        // Dev is fetched again after the restart, and two ticks give the login re-equip time to
        // run.
        Launcher.stop();
        ServerPlayer dev = dev();
        tick(2);
        assertEquals(6, swords(dev.m_9236_()).size());
        // The renamed wand still counts as the wand, so no second one is handed out.
        assertEquals(1, dev.m_150109_().m_18947_(ModItems.ATTACK_WAND.get()));
        dev.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        tick(1);
        assertTrue(swords(dev.m_9236_()).isEmpty());
    }

    /** Kill and damage counters: kill_100 on the 100th kill of a life, boss and player kills, big_damage from 100 in a hit, total_damage at 50000. */
    @Test
    void countersAwardAtTheirThresholds() {
        ServerPlayer dev = bare(7800, 0);
        EnderDragon dragon = new EnderDragon(EntityType.Builder.<EnderDragon>m_20704_(EnderDragon::new, MobCategory.MONSTER).m_20712_("ender_dragon"), dev.m_9236_());
        // Fifty dragon kills are made before dying so the test shows they do not carry into the
        // next life's count of 100.
        for (int i = 0; i < 50; i++) ModEvents.addKill(dev, dragon);
        dev = dieAndRespawn();
        ServerPlayer d = dev;
        // Revoked after the respawn, so each award below prints again.
        revoke(d, "kill_100", "kill_dragon", "kill_wither", "kill_warden", "kill_player", "big_damage", "total_damage");
        // 99 kills stay below 100; the first of them already awards Dragon Slayer, and it prints
        // only once over all 99.
        List<String> out = printed(() -> { for (int i = 0; i < 99; i++) ModEvents.addKill(d, dragon); });
        assertFalse(out.contains(award("Hundred Cuts")));
        assertEquals(1, out.stream().filter(award("Dragon Slayer")::equals).count());
        assertTrue(printed(() -> ModEvents.addKill(d, dragon)).contains(award("Hundred Cuts")));
        WitherBoss wither = new WitherBoss(EntityType.Builder.<WitherBoss>m_20704_(WitherBoss::new, MobCategory.MONSTER).m_20712_("wither"), d.m_9236_());
        assertTrue(printed(() -> ModEvents.addKill(d, wither)).contains(award("Wither Slayer")));
        assertTrue(printed(() -> ModEvents.addKill(d, new Warden(WARDEN, d.m_9236_()))).contains(award("Silencer")));
        // Dev killing himself is not counted as a player kill; another player, Alex, is.
        assertFalse(printed(() -> ModEvents.addKill(d, d)).contains(award("Duelist")));
        ServerPlayer alex = new ServerPlayer(server(), d.serverLevel(), "Alex");
        assertTrue(printed(() -> ModEvents.addKill(d, alex)).contains(award("Duelist")));
        // 99 damage prints nothing; 100 in one hit awards Heavy Blow; the total is then 99 + 100 +
        // 49800 = 49999, and one more reaches 50000 and awards Endless Blades.
        assertTrue(printed(() -> ModEvents.addDamage(d, 99)).isEmpty());
        assertTrue(printed(() -> ModEvents.addDamage(d, 100)).contains(award("Heavy Blow")));
        assertFalse(printed(() -> ModEvents.addDamage(d, 49_800)).contains(award("Endless Blades")));
        assertTrue(printed(() -> ModEvents.addDamage(d, 1)).contains(award("Endless Blades")));
    }

    /** J13: the template's tooltip has its grey description line under the name, and it shows the glint. */
    @Test
    void upgradeTemplateTooltipAndGlint() {
        ItemStack stack = new ItemStack(ModItems.SWORD_UPGRADE_TEMPLATE.get());
        List<Component> lines = stack.getTooltipLines(dev(), TooltipFlag.f_256752_);
        assertEquals(List.of("Sword Upgrade Template", "Upgrades a sword chestplate"), lines.stream().map(Component::getString).toList());
        // The description line must carry exactly one format, GRAY.
        assertEquals(List.of(ChatFormatting.GRAY), ((MutableComponent) lines.get(1)).formats());
        assertTrue(stack.hasFoil());
    }
}
