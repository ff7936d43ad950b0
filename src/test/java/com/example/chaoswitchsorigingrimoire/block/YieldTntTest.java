/*
 * Exercises the yield TNT end to end in a running host world: a survival player places the block
 * from a stack whose "yield" tag sets the block entity's value, lights it by use, by fire or by a
 * nearby blast, and the level's recorded explosions are checked for radius and centre. The helpers
 * share one flow. place builds a stone base and returns where the TNT stands, yieldAt reads the
 * block entity there, and blastsAfter ticks the world and returns only the explosions new since it
 * was called. Each test works at its own x near 3000, so the leftover blocks and drops of one test
 * stay clear of another.
 */
package com.example.chaoswitchsorigingrimoire.block;

import static com.example.chaoswitchsorigingrimoire.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaoswitchsorigingrimoire.block.entity.YieldTntBlockEntity;
import com.example.chaoswitchsorigingrimoire.entity.YieldPrimedTnt;
import com.example.chaoswitchsorigingrimoire.registry.ModTnt;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class YieldTntTest {
    /**
     * Aims at the centre of the block's top face, so useItemOn acts on the block at pos from
     * above.
     */
    private static BlockHitResult top(BlockPos pos) {
        return new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false);
    }

    /** Dev in survival places a yield TNT (yield tag, or none when yield is null) on stone at (x, 99, 3000). */
    private static BlockPos place(ServerPlayer dev, int x, Integer yield) {
        // Cleared before each placement because survivalBreakAndPickBlockKeepTheYield sets this
        // flag to true for creative; the empty-hand check below counts on survival use.
        dev.m_150110_().f_35937_ = false;
        BlockPos base = new BlockPos(x, 99, 3000);
        dev.m_9236_().m_7731_(base, Blocks.f_50069_.m_49966_(), 3);
        ItemStack stack = new ItemStack(ModTnt.YIELD_TNT_ITEM.get());
        // With no tag the block entity keeps its own value, which
        // litOnPlacementBesidePowerTakesNoOtherYield shows gives a radius of 4.
        if (yield != null) stack.m_41784_().m_128405_("yield", yield);
        dev.setItemInHand(InteractionHand.MAIN_HAND, stack);
        dev.useItemOn(InteractionHand.MAIN_HAND, top(base));
        // The stack is used up only if the placement happened, so a failed place stops the test
        // here rather than later.
        assertTrue(dev.m_21205_().m_41619_());
        return base.m_7494_();
    }

    private static int yieldAt(Level level, BlockPos pos) {
        return ((YieldTntBlockEntity) level.m_7702_(pos)).getYield();
    }

    private static List<ItemEntity> dropsAt(Level level, BlockPos pos) {
        // The search box is the block grown by one on every side, so boxes for positions two apart
        // overlap; callers remove each drop before the next placement so it is not counted twice.
        return level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1), e -> e.m_32055_().m_150930_(ModTnt.YIELD_TNT_ITEM.get()));
    }

    /** Ticks with Dev out of the blast and returns the explosions that happened. */
    private static List<Explosion> blastsAfter(ServerPlayer dev, int ticks) {
        // Moves Dev to the origin, thousands of blocks from the test sites near x 3000, so no
        // blast can reach him.
        dev.m_6034_(0.5, 100, 0.5);
        // The level keeps every explosion in one growing list; its size before ticking marks where
        // the new ones start.
        int before = dev.m_9236_().explosions.size();
        tick(ticks);
        List<Explosion> all = dev.m_9236_().explosions;
        // Copied because the live list keeps growing on later ticks.
        return List.copyOf(all.subList(before, all.size()));
    }

    @Test
    void placeIgniteAndExplodeWithFourTimesYield() {
        ServerPlayer dev = dev();
        Level level = dev.m_9236_();
        BlockPos pos = place(dev, 3000, 3);
        assertSame(ModTnt.YIELD_TNT.get(), level.m_8055_(pos).m_60734_());
        assertEquals(3, yieldAt(level, pos));

        // Using the held item on the placed TNT lights it: the block turns to air and one primed
        // entity appears in its place.
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42409_));
        dev.useItemOn(InteractionHand.MAIN_HAND, top(pos));
        assertTrue(level.m_8055_(pos).m_60795_());
        List<YieldPrimedTnt> primed = level.m_6443_(YieldPrimedTnt.class, new AABB(pos).m_82400_(1), e -> true);
        assertEquals(1, primed.size());

        // The fuse runs 80 ticks: nothing explodes after 79, and the 80th tick below gives exactly
        // one blast.
        assertEquals(List.of(), blastsAfter(dev, 79));
        // While it waits, the primed entity is drawn by the renderer, with text starting with the
        // mod id and its m_19879_ value.
        assertTrue(Minecraft.getInstance().lastFrame.stream().anyMatch(d -> d.op().equals("entity")
                && d.text().startsWith("chaoswitchsorigingrimoire:yield_tnt #" + primed.get(0).m_19879_())));
        List<Explosion> blasts = blastsAfter(dev, 1);
        assertEquals(1, blasts.size());
        // The radius is four times the yield: 4 × 3 = 12.
        assertEquals(12F, blasts.get(0).getRadius());
        // The blast is centred on the middle of the block at x 3000, z 3000.
        assertEquals(3000.5, blasts.get(0).getPosition().f_82479_, 1e-6);
        assertEquals(3000.5, blasts.get(0).getPosition().f_82481_, 1e-6);
        assertTrue(primed.get(0).m_213877_());
    }

    @Test
    void fireAndChainDetonationKeepEachYield() {
        ServerPlayer dev = dev();
        Level level = dev.m_9236_();
        BlockPos first = place(dev, 3020, 3);
        BlockPos second = place(dev, 3021, 2);
        BlockState state = level.m_8055_(first);
        level.m_7471_(first, false); // fire burns the block away, then sets it off
        // No igniting entity is passed; the fire path still has to carry the yield of the block it
        // came from.
        state.m_60734_().onCaughtFire(state, level, first, Direction.UP, null);

        // Only the first TNT goes off in these 80 ticks, with radius 4 × 3.
        List<Explosion> blasts = blastsAfter(dev, 80);
        assertEquals(List.of(12F), blasts.stream().map(Explosion::getRadius).toList());
        assertTrue(level.m_8055_(second).m_60795_()); // set off by the blast
        blasts = blastsAfter(dev, 80);
        // The chained TNT explodes within the next 80 ticks with 4 × 2 = 8, its own yield, at x
        // 3021.5.
        assertEquals(List.of(8F), blasts.stream().map(Explosion::getRadius).toList());
        assertEquals(3021.5, blasts.get(0).getPosition().f_82479_, 1e-6);
    }

    @Test
    void litOnPlacementBesidePowerTakesNoOtherYield() {
        ServerPlayer dev = dev();
        Level level = dev.m_9236_();
        // If the TNT lit below took this yield, its radius would be 4 × 5 = 20, not the 4
        // asserted.
        level.m_7471_(place(dev, 3060, 5), false); // a yield 5 TNT removed elsewhere
        // Sets the block at x 3065, next to the spot (3064, 100, 3000) where the untagged TNT
        // lands.
        level.m_7731_(new BlockPos(3065, 100, 3000), Blocks.f_50330_.m_49966_(), 3);
        BlockPos pos = place(dev, 3064, null); // lit at once, before its block entity is made
        assertTrue(level.m_8055_(pos).m_60795_());
        // A radius of 4 is a yield of 1, the value an untagged stack gives.
        assertEquals(List.of(4F), blastsAfter(dev, 80).stream().map(Explosion::getRadius).toList());
    }

    @Test
    void survivalBreakAndPickBlockKeepTheYield() {
        ServerPlayer dev = dev();
        Level level = dev.m_9236_();
        BlockPos pos = place(dev, 3040, 4);
        BlockState state = level.m_8055_(pos);
        // The pick-block stack copies the yield tag.
        ItemStack picked = state.m_60734_().getCloneItemStack(state, top(pos), level, pos, dev);
        assertEquals(4, picked.m_41783_().m_128451_("yield"));
        assertTrue(dev.destroyBlock(pos));
        List<ItemEntity> drops = dropsAt(level, pos);
        assertEquals(1, drops.size());
        assertEquals(4, drops.get(0).m_32055_().m_41783_().m_128451_("yield"));
        // Removed so the next count near x 3042, whose box overlaps this one, sees only its own
        // drop.
        drops.get(0).m_146870_();

        pos = place(dev, 3042, 0); // yield is at least 1, and 1 drops untagged
        assertEquals(1, yieldAt(level, pos));
        dev.destroyBlock(pos);
        drops = dropsAt(level, pos);
        assertEquals(1, drops.size());
        // A yield of 1 leaves the dropped stack with no tag at all.
        assertNull(drops.get(0).m_32055_().m_41783_());
        drops.get(0).m_146870_();

        pos = place(dev, 3044, 5);
        dev.m_150110_().f_35937_ = true; // creative: no drop
        dev.destroyBlock(pos);
        dev.m_150110_().f_35937_ = false;
        assertTrue(level.m_8055_(pos).m_60795_());
        // Nothing is dropped in creative, though the block is gone.
        assertEquals(List.of(), dropsAt(level, pos));
    }
}
