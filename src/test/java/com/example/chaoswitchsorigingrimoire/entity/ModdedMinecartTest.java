/*
 * Tests the modded minecart from placement through riding, gear shifting paid for with redstone,
 * fuel burn, movement over steps, holes and low blocks, rendering, and save and load. devOnTrack
 * resets the shared player Dev to survival with an empty inventory and no input, then lays a stone
 * strip at y 99. cartAt spawns a cart on that strip at y 100, and pressTab presses the gear key on
 * the client side and captures what is printed. Each test drives the cart by setting Dev's yaw and
 * forward input and ticking the server. Each test ends by unmounting Dev and discarding the cart
 * so later tests start clean.
 */
package com.example.chaoswitchsorigingrimoire.entity;

import static com.example.chaoswitchsorigingrimoire.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaoswitchsorigingrimoire.ModEntities;
import com.example.chaoswitchsorigingrimoire.ModItems;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import org.junit.jupiter.api.Test;

class ModdedMinecartTest {
    /**
     * Key code that pressTab sends; the HUD hint names Tab as the gear-shift key.
     */
    private static final int TAB = 258;

    /** Dev in survival on an empty-handed inventory, standing on a stone strip along +X at row z. */
    private static ServerPlayer devOnTrack(int z) {
        ServerPlayer dev = dev();
        // Clears riding, inventory, creative mode, sneaking and both movement inputs, because Dev
        // keeps state from earlier tests.
        dev.stopRiding();
        dev.m_20153_();
        for (int i = 0; i < dev.m_150109_().m_6643_(); i++) dev.m_150109_().m_6836_(i, ItemStack.f_41583_);
        dev.m_150110_().f_35937_ = false;
        dev.setShiftKeyDown(false);
        dev.f_20902_ = 0;
        dev.f_20900_ = 0;
        // Strip of 155 blocks along x, three rows wide and centred on z, at y 99, so carts and Dev
        // rest at y 100.
        for (int x = 995; x < 1150; x++) {
            for (int dz = -1; dz <= 1; dz++) dev.m_9236_().m_7731_(new BlockPos(x, 99, z + dz), Blocks.f_50069_.m_49966_(), 3);
        }
        dev.m_6034_(1000.5, 100, z + 0.5);
        return dev;
    }

    private static ModdedMinecart cartAt(ServerPlayer dev, double x, int z) {
        ModdedMinecart cart = new ModdedMinecart(dev.m_9236_(), x, 100, z + 0.5);
        dev.m_9236_().m_7967_(cart);
        return cart;
    }

    private static List<String> pressTab() {
        // The press runs as the client side, so the client key handler acts; printed collects the
        // actionbar lines that follow.
        return printed(() -> EffectiveSide.runAs(LogicalSide.CLIENT, () -> Minecraft.getInstance().pressKey(TAB)));
    }

    @Test
    void placeRideDriveFuelShiftHudAndBreak() {
        ServerPlayer dev = devOnTrack(1000);
        Level level = dev.m_9236_();
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MODDED_MINECART_ITEM.get()));
        // Using the item on the top face of the stone at 1002, 99, 1000 places a cart centred on
        // that block at 1002.5, 100, 1000.5 and uses up the single item.
        dev.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(1002.5, 100, 1000.5), Direction.UP, new BlockPos(1002, 99, 1000), false));
        assertTrue(dev.m_21205_().m_41619_());
        List<ModdedMinecart> carts = level.m_6443_(ModdedMinecart.class, new AABB(1001, 99, 999, 1004, 102, 1002), c -> true);
        assertEquals(1, carts.size());
        ModdedMinecart cart = carts.get(0);
        assertEquals(new Vec3(1002.5, 100, 1000.5), cart.m_20182_());

        // Interacting from within reach mounts Dev and returns CONSUME.
        assertEquals(InteractionResult.CONSUME, cart.m_6096_(dev, InteractionHand.MAIN_HAND));
        assertSame(cart, dev.m_20202_());

        dev.m_146922_(-90F); // facing +X
        dev.f_20902_ = 1;
        tick(10);
        // After 10 ticks forward in gear 1, main speed is 0.4, gear 1's cap here; x has moved from
        // 1002.5 to 1004.7 while z stays 1000.5.
        assertEquals(0.4F, cart.getMainSpeed(), 1e-5);
        assertEquals(1004.7, cart.m_20185_(), 1e-3);
        assertEquals(1000.5, cart.m_20189_(), 1e-6);

        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42451_, 3));
        // Shifting up needs redstone in hand; with 3 held, Tab moves to gear 2.
        assertEquals(List.of("[actionbar Dev] §a切换至 2 档"), pressTab());
        assertEquals(2, cart.getGear());
        tick(20);
        assertEquals(0.8F, cart.getMainSpeed(), 1e-5);
        // Twenty moving ticks in gear 2 burn one redstone: 3 becomes 2.
        assertEquals(2, dev.m_21205_().m_41613_());
        List<String> hud = Minecraft.getInstance().lastFrame.stream().filter(d -> d.op().equals("text")).map(GuiGraphics.Draw::text).toList();
        // HUD shows gear 2, a speed of 16.0 blocks per second (0.8 per tick times 20 ticks per
        // second) and the 2 redstone left.
        assertTrue(hud.containsAll(List.of("档位: §a2档", "速度: 16.0 格/秒", "红石: 2 个", "§7Tab: 切换档位")), hud.toString());

        dev.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // With the hand empty, the next burn fails, and the cart drops to gear 1 with a warning;
        // its speed is back to 0.4 one tick later.
        assertTrue(tick(20).contains("[actionbar Dev] §c红石不足，已降至1档"));
        assertEquals(1, cart.getGear());
        tick(1);
        assertEquals(0.4F, cart.getMainSpeed(), 1e-5);

        // One hit from Dev breaks the cart, dismounts Dev and drops exactly one cart item.
        assertTrue(cart.m_6469_(dev.m_269291_().m_269075_(dev), 1F));
        assertTrue(cart.m_213877_());
        assertFalse(dev.m_20159_());
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, cart.m_20191_().m_82400_(1),
                e -> e.m_32055_().m_150930_(ModItems.MODDED_MINECART_ITEM.get()));
        assertEquals(1, drops.size());
        drops.get(0).m_146870_();
        dev.f_20902_ = 0;
    }

    @Test
    void gearShiftNeedsRedstoneInHandAndWrapsToOne() {
        ServerPlayer dev = devOnTrack(1010);
        ModdedMinecart cart = cartAt(dev, 1000.5, 1010);
        assertTrue(dev.m_20329_(cart));
        dev.m_150109_().m_6836_(5, new ItemStack(Items.f_42451_, 10));
        // Redstone only in inventory slot 5 is not enough to shift up; the off hand does count, as
        // the next step shows.
        assertEquals(List.of("[actionbar Dev] §c需要手持红石粉才能升档！"), pressTab());
        assertEquals(1, cart.getGear());

        dev.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.f_42451_, 1));
        assertEquals(List.of("[actionbar Dev] §a切换至 2 档"), pressTab());
        assertEquals(List.of("[actionbar Dev] §a切换至 3 档"), pressTab());
        dev.setItemInHand(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        cart.setMainSpeed(1.0F);
        // From gear 3, Tab wraps to gear 1 even with no redstone in either hand; speed was first
        // set to 1.0, above gear 1's 0.4.
        assertEquals(List.of("[actionbar Dev] §a切换至 1 档"), pressTab());
        assertEquals(1, cart.getGear());
        tick(1); // forced braking 1.0 -> 0.92, then friction 0.04 with no input
        assertEquals(0.88F, cart.getMainSpeed(), 1e-5);

        dev.stopRiding();
        assertEquals(List.of(), pressTab()); // not riding: the packet changes nothing
        cart.m_146870_();
    }

    @Test
    void redstoneBurnsPerGearOnlyWhileMovingAcrossStacksAndALeftCartStops() {
        ServerPlayer dev = devOnTrack(1020);
        ModdedMinecart cart = cartAt(dev, 1000.5, 1020);
        dev.m_20329_(cart);
        dev.m_146922_(-90F);
        dev.m_150109_().m_6836_(7, new ItemStack(Items.f_42451_, 5));
        cart.setGear(2);
        tick(25); // standing still in gear 2 costs nothing
        assertEquals(5, dev.m_150109_().m_8020_(7).m_41613_());

        cart.setGear(3);
        dev.f_20902_ = 1;
        tick(20);
        assertEquals(3, dev.m_150109_().m_8020_(7).m_41613_()); // gear 3: two per 20 moving ticks

        // Two single-item stacks in slots 7 and 8: the two burned in the next 20 ticks take one
        // from each, leaving gear 3 and slot 8 empty, with no warning yet.
        dev.m_150109_().m_6836_(7, new ItemStack(Items.f_42451_, 1));
        dev.m_150109_().m_6836_(8, new ItemStack(Items.f_42451_, 1));
        assertEquals(List.of(), tick(20)); // gear 3's two taken from both stacks
        assertEquals(List.of(3, true), List.of(cart.getGear(), dev.m_150109_().m_8020_(8).m_41619_()));
        // The next burn finds no redstone and drops to gear 1.
        assertTrue(tick(20).contains("[actionbar Dev] §c红石不足，已降至1档"));
        assertEquals(1, cart.getGear());
        dev.f_20902_ = 0;
        dev.stopRiding();
        double x = cart.m_20185_();
        // Unridden, the cart keeps moving and slows by itself: after 120 ticks it has gone more
        // than 10 blocks, and it does not move in the next 5.
        tick(120); // left at speed, it coasts and stops
        assertTrue(cart.m_20185_() > x + 10, "" + cart.m_20185_());
        x = cart.m_20185_();
        tick(5);
        assertEquals(x, cart.m_20185_());
        cart.m_146870_();
    }

    @Test
    void aPlacedCartAndOneDrivenOffAStepComeToRestOnTheGround() {
        ServerPlayer dev = devOnTrack(1040);
        Level level = dev.m_9236_();
        // A one-block stone step at y 100 from x 995 to 1009 sits on the strip; the driven cart
        // starts on top of it at y 101.
        for (int x = 995; x < 1010; x++) level.m_7731_(new BlockPos(x, 100, 1040), Blocks.f_50069_.m_49966_(), 3);
        ModdedMinecart driven = new ModdedMinecart(level, 1003.5, 101, 1040.5);
        // This cart starts half a block in the air, and onPortal starts above a nether portal
        // block; both must settle at y 100.
        ModdedMinecart placed = new ModdedMinecart(level, 1030.5, 101.5, 1040.5);
        level.m_7731_(new BlockPos(1035, 100, 1040), Blocks.f_50142_.m_49966_(), 3); // no collision, as grass
        ModdedMinecart onPortal = new ModdedMinecart(level, 1035.5, 101.5, 1040.5);
        level.m_7967_(driven);
        level.m_7967_(placed);
        level.m_7967_(onPortal);
        dev.m_20329_(driven);
        dev.m_146922_(-90F);
        dev.f_20902_ = 1;
        tick(35); // off the step's edge (x 1010) after about 18 ticks
        assertTrue(driven.m_20185_() > 1012, "" + driven.m_20185_());
        // All three are at exactly 100.0: the driven cart has come down off the step, and each
        // cart rests on the strip's top.
        assertEquals(List.of(100.0, 100.0, 100.0), List.of(driven.m_20186_(), placed.m_20186_(), onPortal.m_20186_()));
        dev.f_20902_ = 0;
        dev.stopRiding();
        driven.m_146870_();
        placed.m_146870_();
        onPortal.m_146870_();
    }

    @Test
    void reversingTowardADropKeepsGoingBackward() {
        ServerPlayer dev = devOnTrack(1050);
        // Removing the stone at 1008 leaves a hole 1.5 behind the cart at 1009.5.
        dev.m_9236_().m_7731_(new BlockPos(1008, 99, 1050), Blocks.f_50016_.m_49966_(), 3);
        ModdedMinecart cart = cartAt(dev, 1009.5, 1050);
        dev.m_20329_(cart);
        dev.m_146922_(-90F);
        // A negative forward input drives the cart backward.
        dev.f_20902_ = -1;
        tick(1); // the hole is 1.5 behind, so the downhill boost acts
        assertTrue(cart.m_20185_() < 1009.5, "" + cart.m_20185_());
        dev.f_20902_ = 0;
        dev.stopRiding();
        cart.m_146870_();
    }

    @Test
    void atNegativeXTheBoostSeesTheDropAhead() {
        ServerPlayer dev = devOnTrack(1080);
        Level level = dev.m_9236_();
        for (int x = -1020; x < -1000; x++) level.m_7731_(new BlockPos(x, 99, 1080), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(new BlockPos(-1010, 99, 1080), Blocks.f_50016_.m_49966_(), 3);
        ModdedMinecart cart = cartAt(dev, -1007.9, 1080); // 1.5 ahead (x -1009.4) is over the hole
        dev.m_20329_(cart);
        dev.m_146922_(90F); // facing -X
        dev.f_20902_ = 1;
        cart.setMainSpeed(0.4F);
        tick(1);
        // Speed goes from 0.4 to 0.42 in one tick, showing the drop ahead was seen: x -1009.4
        // floors to block -1010, the removed one.
        assertEquals(0.42F, cart.getMainSpeed(), 1e-5);
        dev.f_20902_ = 0;
        dev.stopRiding();
        cart.m_146870_();
    }

    /** No lift from a block without collision; a half-high block row is climbed and ridden at its top. */
    @Test
    void liftOnlyOntoLowBlocksWithCollisionAndToTheirTop() {
        ServerPlayer dev = devOnTrack(1070);
        dev.m_9236_().m_7731_(new BlockPos(1001, 100, 1070), Blocks.f_50142_.m_49966_(), 3); // as grass
        // Block made only for this test, whose collision shape is the lower half of the cube, 0.5
        // high like a slab.
        Block slab = new Block(BlockBehaviour.Properties.m_284310_()) {
            @Override
            public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                return Shapes.m_83048_(0, 0, 0, 1, 0.5, 1);
            }
        };
        // Slab row from x 1004 to 1039; the grass-like portal block at 1001 must not lift the
        // cart, so y is still 100 after 3 ticks.
        for (int x = 1004; x < 1040; x++) dev.m_9236_().m_7731_(new BlockPos(x, 100, 1070), slab.m_49966_(), 3);
        ModdedMinecart cart = cartAt(dev, 1000.5, 1070);
        dev.m_20329_(cart);
        dev.m_146922_(-90F);
        dev.f_20902_ = 1;
        tick(3);
        assertEquals(100.0, cart.m_20186_());
        tick(40); // on the slabs from about tick 15
        // After 43 ticks the cart is on the slabs and has not run past their end at 1040.
        assertTrue(cart.m_20185_() > 1012 && cart.m_20185_() < 1039, "" + cart.m_20185_());
        assertEquals(100.5, cart.m_20186_(), 0.11); // about the slab top, not half a block above it
        dev.f_20902_ = 0;
        dev.stopRiding();
        cart.m_146870_();
    }

    @Test
    void aDrivenCartIsDrawnUprightAlongItsTravel() {
        ServerPlayer dev = devOnTrack(1060);
        ModdedMinecart cart = cartAt(dev, 1000.5, 1060);
        dev.m_20329_(cart);
        dev.m_146922_(-90F);
        dev.f_20902_ = 1;
        tick(5);
        List<GuiGraphics.Draw> v = Minecraft.getInstance().lastFrame.stream()
                .filter(d -> d.op().equals("vertex") && d.texture().endsWith("modded_minecart.png")).toList();
        assertEquals(3, v.size()); // the model's centre, then one up in the model and one along its length
        assertEquals(1, v.get(1).y() - v.get(0).y(), 1e-5);
        assertEquals(1, Math.abs(v.get(2).x() - v.get(0).x()), 1e-5); // lengthwise along +X
        dev.f_20902_ = 0;
        dev.stopRiding();
        cart.m_146870_();
    }

    @Test
    void savedStateReachAndUnriddenDecay() {
        ServerPlayer dev = devOnTrack(1030);
        ModdedMinecart cart = cartAt(dev, 1003.5, 1030);
        assertEquals(InteractionResult.PASS, cart.m_6096_(dev, InteractionHand.MAIN_HAND)); // 3 blocks away
        // Moved to within a block of Dev, the cart is in reach, but sneaking still refuses the
        // ride.
        cart.m_6034_(1001.5, 100, 1030.5);
        dev.setShiftKeyDown(true);
        assertEquals(InteractionResult.PASS, cart.m_6096_(dev, InteractionHand.MAIN_HAND));
        dev.setShiftKeyDown(false);
        assertFalse(dev.m_20159_());

        // Gear, main speed and lateral speed survive a save to a tag and a load into a new cart.
        cart.setGear(3);
        cart.setMainSpeed(2.5F);
        cart.setLateralSpeed(-0.2F);
        ModdedMinecart loaded = new ModdedMinecart(ModEntities.MODDED_MINECART.get(), dev.m_9236_());
        loaded.load(cart.saveWithoutId(new CompoundTag()));
        assertEquals(3, loaded.getGear());
        assertEquals(2.5F, loaded.getMainSpeed());
        assertEquals(-0.2F, loaded.getLateralSpeed());
        loaded.load(new CompoundTag()); // as /summon with only the id
        // Loading an empty tag resets the gear to 1.
        assertEquals(1, loaded.getGear());

        tick(1);
        // One unridden tick decays both speeds: 2.5 becomes 2.375 and -0.2 becomes -0.19, each the
        // old value times 0.95.
        assertEquals(2.375F, cart.getMainSpeed(), 1e-5);
        assertEquals(-0.19F, cart.getLateralSpeed(), 1e-5);
        cart.m_146870_();
    }
}
