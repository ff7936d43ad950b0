/*
 * Tests that a written book dropped onto a neither portal binds it to a dimension derived from the
 * book's text, that stepping in reaches that dimension, and that the dimension's config is saved
 * and read back. The book helper builds the stack, drop places the portal block, a floor and the
 * book, and travel runs the whole bind-then-enter sequence and returns the level reached. All
 * tests share the running server and the player Dev from TestHost, so travel sends Dev back to the
 * overworld origin before it returns and the next scene starts from the same place.
 */
package com.example.chaoswitchsorigingrimoire.dimension;

import static com.example.chaoswitchsorigingrimoire.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaoswitchsorigingrimoire.block.entity.NeitherPortalBlockEntity;
import com.example.chaoswitchsorigingrimoire.event.DimensionEvents;
import com.example.chaoswitchsorigingrimoire.registry.ModBlocks;
import com.google.gson.JsonPrimitive;
import java.io.File;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class RandomDimensionTest {
    /**
     * Start of the chat line for a successful bind; tests append the id from
     * DimensionHashHelper.getHash to get the full expected line.
     */
    private static final String BOUND = "[chat Dev] §5[20w14infinite] §r传送门已绑定到维度: §e";

    private static ItemStack book(Item item, String... pages) {
        ItemStack stack = new ItemStack(item);
        ListTag list = new ListTag();
        // Each page becomes one string tag in the pages list; passing no pages gives an empty
        // list.
        for (String page : pages) list.add(StringTag.m_129297_(page));
        stack.m_41784_().m_128365_("pages", list);
        return stack;
    }

    /** Places a portal block at pos with stone under the block beside it, and drops the book there. */
    private static ItemEntity drop(ServerLevel level, BlockPos portal, Block block, ItemStack book) {
        level.m_7731_(portal, block.m_49966_(), 3);
        // Stone goes under the block at x + 1, where the book is spawned, so the item rests beside
        // the portal instead of falling.
        level.m_7731_(portal.m_122029_().m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        ItemEntity item = new ItemEntity(level, portal.m_123341_() + 1.5, portal.m_123342_(), portal.m_123343_() + 0.5, book);
        item.m_32010_(1000);
        level.m_7967_(item);
        return item;
    }

    /** Binds a neither_portal at pos with a book of that text, then Dev steps in; returns the level Dev lands in. */
    private static ServerLevel travel(BlockPos pos, String text) {
        ServerPlayer dev = dev();
        ServerLevel overworld = server().m_129783_();
        dev.m_150110_().f_35937_ = false;
        dev.m_8999_(overworld, 0.5, 100, 0.5, 0, 0);
        overworld.m_7731_(pos.m_7494_(), ModBlocks.NEITHER_PORTAL.get().m_49966_(), 3); // Dev's body touches both blocks
        // The page is a JSON text component; JsonPrimitive quotes and escapes the text, so a text
        // such as He said "yes" still gives a valid page.
        ItemEntity item = drop(overworld, pos, ModBlocks.NEITHER_PORTAL.get(), book(Items.f_42615_, "{\"text\":" + new JsonPrimitive(text) + "}"));
        // The expected id comes from the same raw text the page carries; the chat line, the block
        // entity and the dimension name must all show it.
        int id = DimensionHashHelper.getHash(text);
        List<String> out = tick(20);
        assertTrue(out.contains(BOUND + id), out::toString);
        assertTrue(item.m_213877_());
        assertEquals(id, ((NeitherPortalBlockEntity) overworld.m_7702_(pos)).getDimension());

        dev.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        out = tick(1);
        // The message must appear exactly once, even though Dev's body touches two portal blocks.
        assertEquals(1, Collections.frequency(out, "[chat Dev] §5[20w14infinite] §r传送到维度: §e" + id), out::toString);
        ServerLevel there = (ServerLevel) dev.m_9236_();
        // The dimension key is random_dim_ followed by the id, and the server must return this
        // same level for that key.
        assertEquals("chaoswitchsorigingrimoire:random_dim_" + id, there.m_46472_().m_135782_().toString());
        assertSame(there, server().m_129880_(there.m_46472_()));
        // Dev arrives at the portal's z position, within 1e-9.
        assertEquals(pos.m_123343_() + 0.5, dev.m_20189_(), 1e-9);
        dev.m_8999_(overworld, 0.5, 100, 0.5, 0, 0);
        return there;
    }

    @Test
    void booksBindAPortalThatLeadsToTheirOwnDimension() {
        BlockPos pos = new BlockPos(40, 100, 40);
        ServerLevel first = travel(pos, "the first text");
        ServerLevel second = travel(pos, "He said \"yes\"");
        // Two different texts lead to two distinct levels.
        assertNotSame(first, second);
        // a made level ticks: an item dropped there falls
        ItemEntity item = new ItemEntity(first, 0.5, 200, 0.5, new ItemStack(Items.f_42614_));
        first.m_7967_(item);
        tick(1);
        assertTrue(item.m_20186_() < 200);
        // Binding the same text again leads to the very same level object, so a made dimension is
        // reused.
        assertSame(first, travel(pos, "the first text"));

        // the config of the made dimension is saved under the world folder
        int id = DimensionHashHelper.getHash("the first text");
        // The config is written to world/random_dim_<id>/dimension_config.dat under the server
        // directory, and it is checked only after /save-all.
        File file = new File(server().m_6237_(), "world/random_dim_" + id + "/dimension_config.dat");
        assertTrue(type("/save-all").contains("[chat Dev] Saved the game"));
        assertTrue(file.isFile());
        // and read back from there once the cache has forgotten it
        var made = DimensionConfigCache.getIfPresent(id).serialize();
        DimensionConfigCache.clear();
        assertNull(DimensionConfigCache.getIfPresent(id));
        assertEquals(made, DimensionConfigCache.getOrCreate(id, server().m_129783_()).serialize());
    }

    @Test
    void emptyBooksBindNothingAndBreakingClearsTheBinding() {
        ServerLevel overworld = server().m_129783_();
        BlockPos pos = new BlockPos(-40, 100, -40);
        // a writable book without text is left lying, the portal stays unbound
        ItemEntity blank = drop(overworld, pos, ModBlocks.NEITHER_PORTAL.get(), book(Items.f_42614_, "", ""));
        assertTrue(tick(20).stream().noneMatch(l -> l.startsWith(BOUND)));
        // A book whose pages are all empty gives no bind message and stays in the world.
        assertFalse(blank.m_213877_());
        assertFalse(DimensionEvents.isPortalMarked(pos));
        // An unbound portal reports dimension 0.
        assertEquals(0, ((NeitherPortalBlockEntity) overworld.m_7702_(pos)).getDimension());
        blank.m_146870_();

        // a vanilla nether portal takes no book
        ItemEntity kept = drop(overworld, new BlockPos(-60, 100, -40), Blocks.f_50142_, book(Items.f_42614_, "page one"));
        assertTrue(tick(20).stream().noneMatch(l -> l.startsWith(BOUND)));
        assertFalse(kept.m_213877_());
        kept.m_146870_();

        // a writable book with text binds the whole neither portal, up to blocks beyond the book's reach; breaking one clears its mark
        BlockPos neither = new BlockPos(-80, 100, -40);
        // Five more portal blocks stacked above make a column of six; the top one, at y + 5, is
        // checked for the binding.
        for (int y = 1; y < 6; y++) overworld.m_7731_(neither.m_6630_(y), ModBlocks.NEITHER_PORTAL.get().m_49966_(), 3);
        ItemEntity written = drop(overworld, neither, ModBlocks.NEITHER_PORTAL.get(), book(Items.f_42614_, "page one", "", "page two"));
        List<String> out = tick(20);
        // Empty pages are dropped and the rest are joined with a newline before hashing: the pages
        // page one, blank and page two give page one\npage two.
        int id = DimensionHashHelper.getHash("page one\npage two");
        assertTrue(out.contains(BOUND + id), out::toString);
        assertTrue(written.m_213877_());
        assertEquals(id, ((NeitherPortalBlockEntity) overworld.m_7702_(neither.m_6630_(5))).getDimension());
        assertEquals(id, DimensionEvents.getMarkedDimensionId(neither));
        // Breaking the bottom block of the column removes the mark at that position.
        assertTrue(dev().destroyBlock(neither));
        assertFalse(DimensionEvents.isPortalMarked(neither));
    }

    @Test
    void aPortalFarFromTheOriginTakesABook() {
        // A portal at 3000, -3000, far from spawn, still binds and takes the book.
        ItemEntity far = drop(server().m_129783_(), new BlockPos(3000, 100, -3000), ModBlocks.NEITHER_PORTAL.get(), book(Items.f_42614_, "far"));
        assertTrue(tick(20).contains(BOUND + DimensionHashHelper.getHash("far")));
        assertTrue(far.m_213877_());
    }
}
