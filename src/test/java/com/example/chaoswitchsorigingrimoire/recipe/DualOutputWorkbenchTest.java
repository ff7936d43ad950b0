package com.example.chaoswitchsorigingrimoire.recipe;

import static com.example.chaoswitchsorigingrimoire.TestHost.dev;
import static com.example.chaoswitchsorigingrimoire.TestHost.server;
import static com.example.chaoswitchsorigingrimoire.TestHost.tick;
import static com.example.chaoswitchsorigingrimoire.TestHost.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaoswitchsorigingrimoire.client.gui.DualOutputWorkbenchScreen;
import com.example.chaoswitchsorigingrimoire.menu.DualOutputWorkbenchMenu;
import com.example.chaoswitchsorigingrimoire.registry.ModBlocks;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DualOutputWorkbenchTest {
    private static final BlockPos POS = new BlockPos(7000, 100, 7000);
    /**
     * The tests below rely on what these items do in the copied recipes, so changing one changes
     * the expected outputs.
     */
    private static final Item D = Items.f_42415_, I = Items.f_42416_, G = Items.f_42417_, C = Items.f_42413_;
    private static Path folder;

    /** The server start made the recipe folder; our .cwdr files go in and the reload command reads the folder again. */
    @BeforeAll
    static void loadOwnRecipes() throws Exception {
        // The server start must already have created this folder; the test only adds files to it.
        folder = server().m_6237_().toPath().resolve("data/chaoswitchsorigingrimoire/dual_output_recipes");
        assertTrue(Files.isDirectory(folder));
        for (String name : List.of("sword_byproduct", "gold_coal_row", "redstone_dust", "too_many", "no_pattern")) {
            try (InputStream in = DualOutputWorkbenchTest.class.getResourceAsStream("/recipe/cwdr/" + name + ".cwdr")) {
                // REPLACE_EXISTING lets the copy succeed when the files already exist in the
                // folder.
                Files.copy(in, folder.resolve(name + ".cwdr"), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        List<String> reply = type("/chaoswitchsorigingrimoire reload");
        // Only 3 of the 5 files load, because too_many and no_pattern are rejected.
        assertTrue(reply.get(0).startsWith("[chat Dev] 已重新加载: 双萃配方 3个 | 转换配置 | "), reply.toString());
    }

    /** Dev beside a fresh workbench with an empty inventory, right-clicking it. */
    private static DualOutputWorkbenchMenu open() {
        ServerPlayer p = dev();
        // Closes any open menu first, so every call begins with a fresh menu.
        p.m_6915_();
        // Dev stands beside the block, close enough for the menu to stay open.
        p.m_8999_(server().m_129783_(), POS.m_123341_() + 0.5, POS.m_123342_(), POS.m_123343_() + 2.5, 0, 0);
        // An empty inventory makes slot positions predictable for the item checks.
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) p.m_150109_().m_6836_(i, ItemStack.f_41583_);
        p.m_9236_().m_7731_(POS, ModBlocks.DUAL_OUTPUT_WORKBENCH.get().m_49966_(), 3);
        assertEquals(InteractionResult.CONSUME, p.useItemOn(InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(POS.m_123341_() + 0.5, POS.m_123342_() + 1, POS.m_123343_() + 0.5), Direction.UP, POS, false)));
        return assertInstanceOf(DualOutputWorkbenchMenu.class, p.f_36096_);
    }

    /** Puts one item (or nothing for null) in each of the nine grid slots. */
    private static void grid(DualOutputWorkbenchMenu m, Item... cells) {
        // Menu slot 0 is the main output and slots 1 to 9 are the grid, in row order; slot 46 is
        // the secondary output.
        for (int i = 0; i < 9; i++) m.m_38853_(1 + i).m_5852_(cells[i] == null ? ItemStack.f_41583_ : new ItemStack(cells[i]));
    }

    private static DualOutputWorkbenchMenu clientMenu() {
        return assertInstanceOf(DualOutputWorkbenchScreen.class, Minecraft.getInstance().screen).getMenu();
    }

    private static void assertStack(Item item, int count, ItemStack stack) {
        assertEquals(count, stack.m_41613_(), stack::toString);
        if (count > 0) assertSame(item, stack.m_41720_());
    }

    /** J17: the workbench opens its menu and screen, stays open, shows and gives the main and the secondary output. */
    @Test
    void workbenchShowsAndGivesBothOutputs() {
        DualOutputWorkbenchMenu m = open();
        ServerPlayer p = dev();
        // The client keeps its own menu copy, so checks on it prove that the contents were synced.
        assertNotSame(m, clientMenu());
        grid(m, null, D, null, null, D, null, null, I, null);
        assertStack(Items.f_42388_, 1, clientMenu().m_38853_(0).m_7993_());
        assertStack(Items.f_151049_, 2, m.m_38853_(46).m_7993_());
        assertStack(Items.f_151049_, 2, clientMenu().m_38853_(46).m_7993_());
        assertEquals(117, m.m_38853_(46).f_40220_);
        assertEquals(48, m.m_38853_(46).f_40221_);
        tick(3);
        assertSame(m, p.f_36096_);
        assertTrue(Minecraft.getInstance().lastFrame.stream().anyMatch(d -> "Dual-Output Workbench".equals(d.text())));
        m.clicked(46, 0, false, p);
        assertTrue(m.m_38853_(46).m_7993_().m_41619_());
        // Menu slot 10 drops the carried stack into inventory slot 9.
        m.clicked(10, 0, false, p);
        assertStack(Items.f_151049_, 2, p.m_150109_().m_8020_(9));
        // Putting the same items back is not a new set: its secondary was already taken, so none
        // is shown.
        grid(m, null, D, null, null, D, null, null, I, null); // the grid changed, the set not yet crafted
        assertTrue(clientMenu().m_38853_(46).m_7993_().m_41619_());
        m.clicked(0, 0, false, p); // the same set still gives its main output
        assertStack(Items.f_42388_, 1, m.getCarried());
        // Taking the main output uses one item from each filled grid slot.
        for (int i = 1; i <= 9; i++) assertTrue(m.m_38853_(i).m_7993_().m_41619_());
        assertTrue(clientMenu().m_38853_(46).m_7993_().m_41619_());
        p.m_6915_();
        // Closing the menu gives the carried stack back into inventory slot 0, and the client
        // screen closes too.
        assertStack(Items.f_42388_, 1, p.m_150109_().m_8020_(0));
        assertNull(Minecraft.getInstance().screen);
    }

    /** A set's secondary comes once: not again after the menu is closed, again for the next set once the main output is crafted. */
    @Test
    void secondaryOutputIsGivenOncePerSet() {
        DualOutputWorkbenchMenu m = open();
        ServerPlayer p = dev();
        grid(m, null, D, null, null, D, null, null, I, null);
        // The shift-click lands in inventory slot 8 of the emptied inventory.
        m.clicked(46, 0, true, p);
        assertStack(Items.f_151049_, 2, p.m_150109_().m_8020_(8));
        p.m_6915_();
        m = open();
        // Two of each item in slots 2, 5 and 8 make two sets. The first set's secondary was taken
        // before the close, so none shows until its main output is crafted.
        for (int i = 1; i <= 9; i++) if (i % 3 == 2) m.m_38853_(i).m_5852_(new ItemStack(i == 8 ? I : D, 2));
        assertStack(Items.f_42388_, 1, m.m_38853_(0).m_7993_());
        assertTrue(m.m_38853_(46).m_7993_().m_41619_());
        m.clicked(0, 0, false, p);
        assertStack(Items.f_151049_, 2, m.m_38853_(46).m_7993_()); // the second set's
        grid(m, G, C, null, null, null, null, null, null, null); // no main output: taking the secondary uses up the set
        m.clicked(46, 0, true, p);
        for (int i = 0; i <= 9; i++) assertTrue(m.m_38853_(i).m_7993_().m_41619_());
        assertStack(Items.f_42409_, 1, p.m_150109_().m_8020_(8));
        p.m_6915_();
    }

    /** Shift-clicking the secondary output with room for one of the two: the other drops at Dev's feet. */
    @Test
    void shiftClickedSecondaryOutputThatPartlyFitsDropsTheRest() {
        DualOutputWorkbenchMenu m = open();
        ServerPlayer p = dev();
        // All 36 slots are full. Slot 0 holds 63 of the secondary item, so only one of the two
        // fits.
        for (int i = 0; i < 36; i++) p.m_150109_().m_6836_(i, new ItemStack(i == 0 ? Items.f_151049_ : C, i == 0 ? 63 : 1));
        grid(m, null, D, null, null, D, null, null, I, null);
        m.clicked(46, 0, true, p);
        assertStack(Items.f_151049_, 64, p.m_150109_().m_8020_(0));
        // Any drop within 2 blocks of Dev counts.
        List<ItemEntity> drops = p.m_9236_().m_6443_(ItemEntity.class, p.m_20191_().m_82400_(2), e -> true);
        assertEquals(1, drops.size());
        assertStack(Items.f_151049_, 1, drops.get(0).m_32055_());
        // The drop is removed so that later tests do not pick it up.
        drops.get(0).m_146870_();
        p.m_150109_().m_6211_();
        m.clicked(0, 0, true, p); // the main output, which pays for the set
        p.m_6915_();
        p.m_150109_().m_6211_();
    }

    /** Shaped recipes match at any offset and left-right mirrored, never upside down; shapeless ones anywhere. */
    @Test
    void secondaryOutputFollowsShapedMirroredAndShapelessRules() {
        DualOutputWorkbenchMenu m = open();
        grid(m, G, C, null, null, null, null, null, null, null);
        // The shaped recipe works with no main output at all.
        assertStack(Items.f_42409_, 1, clientMenu().m_38853_(46).m_7993_());
        assertTrue(m.m_38853_(0).m_7993_().m_41619_());
        // Moved to the bottom-right corner and mirrored, the same shape still matches.
        grid(m, null, null, null, null, null, null, null, C, G);
        assertStack(Items.f_42409_, 1, clientMenu().m_38853_(46).m_7993_());
        // The same two items stacked vertically form a different shape, so nothing matches.
        grid(m, G, null, null, C, null, null, null, null, null);
        assertTrue(clientMenu().m_38853_(46).m_7993_().m_41619_());
        grid(m, null, null, Items.f_42593_, null, null, null, Items.f_42451_, null, Items.f_42451_);
        assertStack(Items.f_42590_, 3, clientMenu().m_38853_(46).m_7993_());
        grid(m, null, null, Items.f_42593_, null, D, null, Items.f_42451_, null, Items.f_42451_); // one item left over
        assertTrue(m.m_38853_(46).m_7993_().m_41619_());
        grid(m, null, null, Items.f_42593_, null, null, null, Items.f_42451_, null, null); // one redstone for R and D
        assertTrue(m.m_38853_(46).m_7993_().m_41619_());
        dev().m_6915_();
    }

    /** Malformed files are reported and skipped; the good ones stay loaded. */
    @Test
    void loaderSkipsMalformedFiles() {
        assertNotNull(CWDRRecipeLoader.getRecipe("sword_byproduct"));
        assertTrue(CWDRRecipeLoader.getRecipe("redstone_dust") != null && !CWDRRecipeLoader.getRecipe("redstone_dust").isShaped());
        assertNull(CWDRRecipeLoader.getRecipe("too_many"));
        assertNull(CWDRRecipeLoader.getRecipe("no_pattern"));
        // Exactly the three good files are loaded.
        assertEquals(3, CWDRRecipeLoader.getAllRecipes().size());
    }

    /** The host closes the menu on the next tick once its workbench is gone or Dev walked away. */
    @Test
    void menuClosesWhenWorkbenchGoneOrTooFar() {
        ServerPlayer p = dev();
        open();
        // Removing the block must close both the server menu and the client screen within one
        // tick.
        p.m_9236_().m_7471_(POS, false);
        tick(1);
        assertNull(p.f_36096_);
        assertNull(Minecraft.getInstance().screen);
        open();
        // 20 blocks is beyond the distance the menu allows.
        p.m_6034_(POS.m_123341_() + 20.5, POS.m_123342_(), POS.m_123343_());
        tick(1);
        assertNull(p.f_36096_);
    }
}
