package com.example.chaoswitchsorigingrimoire.dimension;

import static com.example.chaoswitchsorigingrimoire.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaoswitchsorigingrimoire.registry.ModBlocks;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class BeyondLandTest {
    /**
     * Groups are structure name, then x, y, z of the placement; chunk coordinates come from x and
     * z shifted right by 4.
     */
    private static final Pattern PLACE = Pattern.compile("\\[console] Placing structure minecraft:(\\w+) at (-?\\d+) (-?\\d+) (-?\\d+) in chaoswitchsorigingrimoire:beyond_land");

    /** A reinforced-deepslate border of w x h at y 100, its left column at (x, z), along the given axis. */
    private static void frame(Level level, int x, int z, Direction.Axis axis, int w, int h) {
        // Along X the frame grows east; along Z it grows north, so a Z frame of width 8 at z 5000
        // spans z 5000 down to 4993.
        Direction along = axis == Direction.Axis.X ? Direction.EAST : Direction.NORTH;
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                BlockPos p = new BlockPos(x, 100 + j, z).m_5484_(along, i);
                // Every inside cell is overwritten too, so a frame built over old blocks always
                // starts with an empty interior.
                level.m_7731_(p, (i == 0 || j == 0 || i == w - 1 || j == h - 1 ? Blocks.f_220863_ : Blocks.f_50016_).m_49966_(), 3);
            }
        }
    }

    /** Dev, in survival or creative, clicks that face of pos with a fresh flint and steel. */
    private static List<String> light(ServerPlayer dev, BlockPos pos, Direction face, boolean creative) {
        dev.m_150110_().f_35937_ = creative;
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42409_));
        // The hit point is always the top centre of pos; only the clicked face and block change
        // between calls.
        return printed(() -> dev.useItemOn(InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), face, pos, false)));
    }

    private static int portals(Level level, int x0, int x1, int y0, int y1, int z0, int z1) {
        int n = 0;
        // The box's upper bounds are exclusive, so the +1 makes x0..x1, y0..y1 and z0..z1
        // inclusive.
        for (BlockPos p : BlockPos.m_121921_(new net.minecraft.world.phys.AABB(x0, y0, z0, x1 + 1, y1 + 1, z1 + 1)).toList()) {
            if (level.m_8055_(p).m_60713_(ModBlocks.BEYOND_LAND_PORTAL.get())) n++;
        }
        return n;
    }

    @Test
    void lightWalkInAndStructuresLoad() {
        ServerPlayer dev = dev();
        ServerLevel overworld = server().m_129783_();
        frame(overworld, 5000, 5000, Direction.Axis.X, 12, 16);
        List<String> out = light(dev, new BlockPos(5004, 100, 5000), Direction.UP, false);
        assertTrue(out.contains("[chat Dev] §5§l超越之地传送门已激活！"), out::toString);
        // In survival one lighting wears the flint and steel by one point; the creative test
        // expects 0.
        assertEquals(1, dev.m_21205_().m_41773_());
        // 8 x 12 centred in the 10 x 14 inside: columns 5002..5009, rows 102..113
        assertEquals(96, portals(overworld, 5002, 5009, 102, 113, 5000, 5000));
        // The whole frame gives the same 96 as the centred 8 x 12, so the other 44 inside cells
        // and the border hold no portal.
        assertEquals(96, portals(overworld, 5000, 5011, 100, 115, 5000, 5000));
        assertEquals(Direction.Axis.X, overworld.m_8055_(new BlockPos(5005, 105, 5000)).m_61143_(BlockStateProperties.f_61364_));

        // Dev walks from beside the portal into it, and lands in beyond_land at the same place
        dev.m_6034_(5005.5, 102, 4998.5);
        // Moving 2 blocks a tick along +z carries Dev from z 4998.5 into the portal plane at z
        // 5000 within the two ticks.
        dev.m_20256_(new Vec3(0, 0, 2));
        List<String> arrival = tick(2);
        ServerLevel beyond = server().m_129880_(BeyondLandDimension.LEVEL_KEY);
        assertNotNull(beyond);
        assertSame(beyond, dev.m_9236_());
        assertTrue(beyond.m_6907_().contains(dev) && !overworld.m_6907_().contains(dev));

        // The 3x3 chunks around Dev load there; one in five (by the chunk's seed) asks for a structure
        int expected = 0;
        // Dev lands at x 5005, z about 5000, both in chunk 312, so the ring is chunks 311..313 on
        // each axis.
        for (int cx = 311; cx <= 313; cx++) {
            for (int cz = 311; cz <= 313; cz++) {
                // The seed repeats the generator's pick; for chunk (312, 312) it is 312*31 +
                // 312*17 = 14976.
                if (new Random(cx * 31 + cz * 17).nextInt(5) == 0) expected++;
            }
        }
        List<Matcher> asked = arrival.stream().map(PLACE::matcher).filter(Matcher::matches).toList();
        // Keeps the count check from passing vacuously when no chunk in the ring is picked.
        assertTrue(expected > 0);
        assertEquals(expected, asked.size(), arrival::toString);
        for (Matcher m : asked) {
            // The shift rounds down, so the chunk is right for negative coordinates too.
            int cx = Integer.parseInt(m.group(2)) >> 4, cz = Integer.parseInt(m.group(4)) >> 4;
            assertEquals(0, new Random(cx * 31 + cz * 17).nextInt(5));
            assertEquals("100", m.group(3));
            assertTrue(List.of("ancient_city", "pillager_outpost", "desert_pyramid", "jungle_pyramid", "end_city").contains(m.group(1)));
        }
        // Loading the same chunks again asks for nothing more; in the overworld chunk loads ask for nothing
        assertTrue(tick(1).stream().noneMatch(l -> l.contains("Placing structure")));
        dev.m_8999_(overworld, 0.5, 100, 0.5, 0, 0);
        dev.m_20256_(Vec3.f_82478_);
        assertTrue(tick(1).stream().noneMatch(l -> l.contains("Placing structure")));
        // After a restart in the same world folder those chunks load again, but are not new: nothing is placed
        type("/save-all");
        Launcher.stop();
        dev = dev();
        dev.m_8999_(server().m_129880_(BeyondLandDimension.LEVEL_KEY), 5005.5, 102, 4998.5, 0, 0);
        assertTrue(tick(1).stream().noneMatch(l -> l.contains("Placing structure")));
        // Leaves Dev in the overworld for the next test.
        dev.m_8999_(server().m_129783_(), 0.5, 100, 0.5, 0, 0);
    }

    @Test
    void aCreativePlayerStaysAndAnyFrameSizeOrAxisLights() {
        ServerPlayer dev = dev();
        ServerLevel overworld = server().m_129783_();
        // Z axis, the smallest frame, lit from the underside of the top bar: the 8 x 12 portal is clipped to the 6 x 10 inside;
        // creative keeps the tool whole
        frame(overworld, 5100, 5000, Direction.Axis.Z, 8, 12);
        // The frame spans z 4993..5000, so the inside is z 4994..4999 and y 101..110; the top bar
        // at y 111 is clicked from below.
        List<String> out = light(dev, new BlockPos(5100, 111, 4997), Direction.DOWN, true);
        assertTrue(out.contains("[chat Dev] §5§l超越之地传送门已激活！"), out::toString);
        assertEquals(0, dev.m_21205_().m_41773_());
        // 60 = 6 x 10, the whole inside.
        assertEquals(60, portals(overworld, 5100, 5100, 101, 110, 4994, 4999));
        assertEquals(Direction.Axis.Z, overworld.m_8055_(new BlockPos(5100, 105, 4996)).m_61143_(BlockStateProperties.f_61364_));

        dev.m_6034_(5100.5, 103, 4996.5);
        tick(2);
        assertSame(overworld, dev.m_9236_());
        // Back to survival at the origin so later tests start from a known state.
        dev.m_150110_().f_35937_ = false;
        dev.m_6034_(0.5, 100, 0.5);
        // breaking a side of the frame takes the portal with it
        assertTrue(dev.destroyBlock(new BlockPos(5100, 106, 5000)));
        assertEquals(0, portals(overworld, 5100, 5100, 101, 110, 4994, 4999));
    }

    @Test
    void litFromThePillarAndGoneWithTheTopBar() {
        ServerPlayer dev = dev();
        ServerLevel overworld = server().m_129783_();
        // 12 x 16: the inner face of the left pillar, high up, lights it; breaking a top bar block clears it
        frame(overworld, 5300, 5000, Direction.Axis.X, 12, 16);
        // the top face of the top bar is not inside the frame: nothing is lit or told, before or after lighting
        assertEquals(List.of(), light(dev, new BlockPos(5306, 115, 5000), Direction.UP, false));
        assertTrue(light(dev, new BlockPos(5300, 110, 5000), Direction.EAST, false).contains("[chat Dev] §5§l超越之地传送门已激活！"));
        // The inside is 10 x 14 (x 5301..5310, y 101..114); the portal is 8 x 12 = 96 cells, as in
        // the first test.
        assertEquals(96, portals(overworld, 5301, 5310, 101, 114, 5000, 5000));
        assertEquals(List.of(), light(dev, new BlockPos(5306, 115, 5000), Direction.UP, false));
        // a 7 x 12 frame standing on that top bar is told it is invalid when its inner pillar face is clicked
        for (int j = 1; j < 12; j++) for (int i = 0; i < 7; i++) if (i == 0 || i == 6 || j == 11)
            overworld.m_7731_(new BlockPos(5302 + i, 115 + j, 5000), Blocks.f_220863_.m_49966_(), 3);
        assertTrue(light(dev, new BlockPos(5302, 120, 5000), Direction.EAST, false).contains("[chat Dev] §c传送门框架无效！需要8×12~21×21的强化深板岩框架"));
        // This block is the lit portal's top bar and the small frame's bottom bar.
        assertTrue(dev.destroyBlock(new BlockPos(5306, 115, 5000)));
        assertEquals(0, portals(overworld, 5301, 5310, 101, 114, 5000, 5000));
    }

    @Test
    void aPortalInBeyondLandLeadsBackToTheOverworld() {
        ServerPlayer dev = dev();
        ServerLevel beyond = server().m_129880_(BeyondLandDimension.LEVEL_KEY);
        // Dev is moved first so the flint and steel is used in beyond_land.
        dev.m_8999_(beyond, 5400.5, 100, 4998.5, 0, 0);
        frame(beyond, 5400, 5000, Direction.Axis.X, 8, 12);
        assertTrue(light(dev, new BlockPos(5403, 100, 5000), Direction.UP, false).contains("[chat Dev] §5§l超越之地传送门已激活！"));
        // Dev is set inside the portal with no push; standing there two ticks is enough.
        dev.m_6034_(5403.5, 102, 5000.5);
        tick(2);
        assertSame(server().m_129783_(), dev.m_9236_());
    }

    @Test
    void invalidFramesAreToldAndChangeNothing() {
        ServerPlayer dev = dev();
        ServerLevel overworld = server().m_129783_();
        // too narrow (7 wide), too wide (22), a hole in the top, stone inside, and a non-frame block clicked
        frame(overworld, 5200, 5000, Direction.Axis.X, 7, 12);
        frame(overworld, 5220, 5000, Direction.Axis.X, 22, 12);
        frame(overworld, 5250, 5000, Direction.Axis.X, 8, 12);
        // Opens a gap in the top bar, which for a 12-high frame is y 111.
        overworld.m_7731_(new BlockPos(5253, 111, 5000), Blocks.f_50016_.m_49966_(), 3);
        frame(overworld, 5270, 5000, Direction.Axis.X, 8, 12);
        overworld.m_7731_(new BlockPos(5273, 105, 5000), Blocks.f_50069_.m_49966_(), 3);
        overworld.m_7731_(new BlockPos(5290, 100, 5000), Blocks.f_50069_.m_49966_(), 3);
        // Each x is a bottom-bar click; 5290 is a lone stone, not part of any frame, and gets no
        // message at all.
        for (int x : new int[]{5203, 5223, 5253, 5273, 5290}) {
            List<String> out = light(dev, new BlockPos(x, 100, 5000), Direction.UP, false);
            assertEquals(x != 5290, out.contains("[chat Dev] §c传送门框架无效！需要8×12~21×21的强化深板岩框架"), out::toString);
            assertTrue(out.stream().noneMatch(l -> l.contains("超越之地传送门已激活")), out::toString);
            // A failed lighting leaves the tool unworn.
            assertEquals(0, dev.m_21205_().m_41773_());
        }
        assertEquals(0, portals(overworld, 5200, 5290, 100, 111, 5000, 5000));
        assertTrue(overworld.m_8055_(new BlockPos(5273, 105, 5000)).m_60713_(Blocks.f_50069_));
    }
}
