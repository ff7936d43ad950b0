package com.example.chaoswitchsorigingrimoire.anvil;

import static com.example.chaoswitchsorigingrimoire.TestHost.dev;
import static com.example.chaoswitchsorigingrimoire.TestHost.printed;
import static com.example.chaoswitchsorigingrimoire.TestHost.server;
import static com.example.chaoswitchsorigingrimoire.TestHost.tick;
import static com.example.chaoswitchsorigingrimoire.TestHost.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaoswitchsorigingrimoire.anvil.menu.CustomAnvilMenu;
import com.example.chaoswitchsorigingrimoire.anvil.recipe.CustomAnvilRecipe;
import com.example.chaoswitchsorigingrimoire.anvil.recipe.CustomAnvilRecipeManager;
import com.example.chaoswitchsorigingrimoire.anvil.screen.CustomAnvilScreen;
import com.example.chaoswitchsorigingrimoire.compat.jei.CustomAnvilRecipeCategory;
import com.example.chaoswitchsorigingrimoire.menu.DualOutputWorkbenchMenu;
import com.example.chaoswitchsorigingrimoire.registry.ModBlocks;

import java.util.List;

import mezz.jei.api.JeiStandIn;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CustomAnvilTest {
    private static final BlockPos POS = new BlockPos(7100, 100, 7100);
    private static final String DONE = "[chat Dev] Dev has completed the challenge [数值！]";

    /** Dev beside a fresh block with an empty inventory, right-clicking it; returns the server menu. */
    private static AbstractContainerMenu open(Block block) {
        ServerPlayer p = dev();
        p.m_6915_();
        p.m_8999_(server().m_129783_(), POS.m_123341_() + 0.5, POS.m_123342_(), POS.m_123343_() + 2.5, 0, 0);
        clear();
        p.m_9236_().m_7731_(POS, block.m_49966_(), 3);
        p.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(POS.m_123341_() + 0.5, POS.m_123342_() + 1,
                POS.m_123343_() + 0.5), Direction.UP, POS, false));
        return p.f_36096_;
    }

    private static void clear() {
        for (int i = 0; i < dev().m_150109_().m_6643_(); i++) dev().m_150109_().m_6836_(i, ItemStack.f_41583_);
    }

    /** Puts the stacks into the two input slots by clicks, through inventory slots 9 and 10 (menu slots 3 and 4). */
    private static void inputs(CustomAnvilMenu m, ItemStack a, ItemStack b) {
        ServerPlayer p = dev();
        p.m_150109_().m_6836_(9, a);
        p.m_150109_().m_6836_(10, b);
        m.clicked(3, 0, false, p);
        m.clicked(0, 0, false, p);
        m.clicked(4, 0, false, p);
        m.clicked(1, 0, false, p);
    }

    private static int count(Item item) {
        int n = 0;
        for (int i = 0; i < dev().m_150109_().m_6643_(); i++) {
            ItemStack s = dev().m_150109_().m_8020_(i);
            if (s.m_41720_() == item) n += s.m_41613_();
        }
        return n;
    }

    /** J18: the anvil opens its menu and screen, previews, crafts one, shift-crafts many, gives back the inputs on close. */
    @Test
    void anvilOpensPreviewsCraftsAndReturnsInputs() {
        ServerPlayer p = dev();
        CustomAnvilMenu m = assertInstanceOf(CustomAnvilMenu.class, open(ModAnvilBlocks.CUSTOM_ANVIL.get()));
        CustomAnvilMenu client = assertInstanceOf(CustomAnvilScreen.class, Minecraft.getInstance().screen).getMenu();
        assertNotSame(m, client);
        assertEquals(POS, client.getPos());
        tick(1);
        assertTrue(Minecraft.getInstance().lastFrame.stream().anyMatch(d -> "Custom Anvil".equals(d.text())));
        assertTrue(Minecraft.getInstance().lastFrame.stream().anyMatch(d -> "chaoswitchsorigingrimoire:textures/gui/custom_anvil.png".equals(d.texture())));
        inputs(m, new ItemStack(Items.f_42416_, 2), new ItemStack(Items.f_42415_));
        ItemStack preview = m.m_38853_(2).m_7993_();
        assertSame(Items.f_42388_, preview.m_41720_());
        assertEquals("Anvil Blade", preview.m_41783_().m_128469_("display").m_128461_("Name"));
        m.clicked(2, 0, false, p);
        assertEquals("Anvil Blade", m.getCarried().m_41783_().m_128469_("display").m_128461_("Name"));
        assertTrue(m.m_38853_(0).m_7993_().m_41619_() && m.m_38853_(1).m_7993_().m_41619_() && m.m_38853_(2).m_7993_().m_41619_());
        m.clicked(5, 0, false, p);

        inputs(m, new ItemStack(Items.f_42413_, 20), new ItemStack(Items.f_42417_, 22));
        assertEquals(4, m.m_38853_(2).m_7993_().m_41613_());
        m.clicked(2, 0, true, p);
        assertEquals(80, count(Items.f_42451_));
        assertEquals(64, p.m_150109_().m_8020_(0).m_41613_(), "a stack of the item's max size, the rest in the next slot");
        assertTrue(m.m_38853_(0).m_7993_().m_41619_());
        assertEquals(2, m.m_38853_(1).m_7993_().m_41613_());
        p.m_6915_();
        assertEquals(2, count(Items.f_42417_));
        assertEquals(1, count(Items.f_42388_));
    }

    /** Right-clicking a result of four takes all four, for the one craft paid. */
    @Test
    void rightClickTakesTheWholeResult() {
        ServerPlayer p = dev();
        CustomAnvilMenu m = (CustomAnvilMenu) open(ModAnvilBlocks.CUSTOM_ANVIL.get());
        inputs(m, new ItemStack(Items.f_42413_, 2), new ItemStack(Items.f_42417_, 2));
        m.clicked(2, 1, false, p);
        assertEquals(4, m.getCarried().m_41613_());
        assertEquals(1, m.m_38853_(0).m_7993_().m_41613_());
        assertEquals(4, m.m_38853_(2).m_7993_().m_41613_());
        p.m_6915_();
    }

    /** Inputs must be in order for a plain recipe and hold at least its counts; "@1=@2" takes either order. */
    @Test
    void recipesMatchOnOrderAndCounts() {
        CustomAnvilMenu m = (CustomAnvilMenu) open(ModAnvilBlocks.CUSTOM_ANVIL.get());
        inputs(m, new ItemStack(Items.f_42415_), new ItemStack(Items.f_42416_, 2));
        assertTrue(m.m_38853_(2).m_7993_().m_41619_());
        dev().m_6915_();
        m = (CustomAnvilMenu) open(ModAnvilBlocks.CUSTOM_ANVIL.get());
        inputs(m, new ItemStack(Items.f_42416_, 1), new ItemStack(Items.f_42415_));
        assertTrue(m.m_38853_(2).m_7993_().m_41619_());
        dev().m_6915_();
        m = (CustomAnvilMenu) open(ModAnvilBlocks.CUSTOM_ANVIL.get());
        inputs(m, new ItemStack(Items.f_42417_), new ItemStack(Items.f_42413_));
        assertEquals(4, m.m_38853_(2).m_7993_().m_41613_());
        dev().m_6915_();
    }

    /** A single-input recipe shows with one input; shift-crafting stops once the inventory is full. */
    @Test
    void singleInputShowsAndShiftCraftStopsWhenInventoryIsFull() {
        ServerPlayer p = dev();
        CustomAnvilMenu m = (CustomAnvilMenu) open(ModAnvilBlocks.CUSTOM_ANVIL.get());
        inputs(m, new ItemStack(Items.f_151048_, 8), ItemStack.f_41583_);
        assertSame(Items.f_151047_, m.m_38853_(2).m_7993_().m_41720_());
        p.m_6915_();
        m = (CustomAnvilMenu) open(ModAnvilBlocks.CUSTOM_ANVIL.get());
        inputs(m, new ItemStack(Items.f_42417_, 64), new ItemStack(Items.f_42413_, 64));
        for (int i = 1; i < 36; i++) p.m_150109_().m_6836_(i, new ItemStack(Items.f_42415_));
        m.clicked(2, 0, true, p);
        assertEquals(64, count(Items.f_42451_));
        assertEquals(48, m.m_38853_(0).m_7993_().m_41613_());
        clear();
        p.m_6915_();
    }

    /** Broken in survival, the custom anvil and the dual-output workbench drop themselves (their loot tables). */
    @Test
    void anvilAndWorkbenchDropThemselves() {
        ServerPlayer p = dev();
        for (Block b : List.of(ModAnvilBlocks.CUSTOM_ANVIL.get(), ModBlocks.DUAL_OUTPUT_WORKBENCH.get())) {
            p.m_9236_().m_7731_(POS, b.m_49966_(), 3);
            assertTrue(p.destroyBlock(POS));
            List<ItemEntity> drops = p.m_9236_().m_6443_(ItemEntity.class, new AABB(POS), e -> true);
            assertEquals(1, drops.size());
            assertSame(b.m_5456_(), drops.get(0).m_32055_().m_41720_());
            drops.get(0).m_146870_();
        }
    }

    /** J18: picking up, crafting or smelting a custom anvil grants "数值！" once until it is reset. */
    @Test
    void pickupCraftingAndSmeltingGrantTheAdvancement() {
        ServerPlayer p = dev();
        p.m_6915_();
        clear();
        type("/chaoswitchsorigingrimoire achievement reset");
        p.m_9236_().m_7967_(new ItemEntity(p.m_9236_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), new ItemStack(ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get())));
        assertTrue(tick(1).contains(DONE));
        assertEquals(1, count(ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get()));
        p.m_9236_().m_7967_(new ItemEntity(p.m_9236_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), new ItemStack(ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get())));
        assertTrue(!tick(1).contains(DONE));

        type("/chaoswitchsorigingrimoire achievement reset");
        DualOutputWorkbenchMenu m = (DualOutputWorkbenchMenu) open(ModBlocks.DUAL_OUTPUT_WORKBENCH.get());
        for (int i : new int[] {1, 2, 3, 5, 7, 8, 9}) m.m_38853_(i).m_5852_(new ItemStack(Items.f_42416_));
        assertSame(ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get(), m.m_38853_(0).m_7993_().m_41720_());
        assertTrue(printed(() -> m.clicked(0, 0, false, p)).contains(DONE));
        p.m_6915_();

        type("/chaoswitchsorigingrimoire achievement reset");
        AbstractContainerMenu furnace = open(Blocks.f_50094_);
        furnace.m_38853_(0).m_5852_(new ItemStack(Items.f_42416_));
        furnace.m_38853_(1).m_5852_(new ItemStack(Items.f_42594_));
        tick(200);
        assertSame(ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get(), furnace.m_38853_(2).m_7993_().m_41720_());
        assertTrue(printed(() -> furnace.clicked(2, 0, false, p)).contains(DONE));
        p.m_6915_();
    }

    /** J18: logging in with a custom anvil in the inventory grants "数值！", which is still done after a relog. */
    @Test
    void loggingInWithAnAnvilGrantsTheAdvancement() {
        ServerPlayer alex = server().loginPlayer("Alex");
        alex.m_150109_().m_6836_(20, new ItemStack(ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get()));
        server().logoutPlayer(alex);
        List<String> out = printed(() -> server().logoutPlayer(server().loginPlayer("Alex")));
        assertTrue(out.contains("[chat Dev] Alex has completed the challenge [数值！]"), out.toString());
        ServerPlayer[] relog = new ServerPlayer[1];
        out = printed(() -> relog[0] = server().loginPlayer("Alex"));
        assertTrue(!out.contains("[chat Dev] Alex has completed the challenge [数值！]"), out.toString());
        alex = relog[0];
        alex.m_150109_().m_6836_(20, ItemStack.f_41583_);
        server().logoutPlayer(alex);
    }

    /** J3: the achievement command grants and revokes for a player and refuses the console. */
    @Test
    void achievementCommandGrantsResetsAndRefusesConsole() {
        type("/chaoswitchsorigingrimoire achievement reset");
        List<String> out = type("/chaoswitchsorigingrimoire achievement trigger");
        assertTrue(out.contains(DONE) && out.contains("[chat Dev] §a已触发成就「数值！」"), out.toString());
        assertTrue(type("/chaoswitchsorigingrimoire achievement reset").contains("[chat Dev] §e已重置成就「数值！」状态，可再次触发"));
        assertTrue(type("/chaoswitchsorigingrimoire achievement trigger").contains(DONE));
        int[] result = new int[1];
        out = printed(() -> result[0] = server().getCommands().m_230957_(server().m_129893_(), "chaoswitchsorigingrimoire achievement trigger"));
        assertEquals(List.of("[console] §c该命令只能由玩家执行"), out);
        assertEquals(0, result[0]);
    }

    /** J19: JEI got the category, one entry per loaded recipe with its slots, and the anvil as catalyst. */
    @Test
    void jeiPluginRegistersCategoryRecipesAndCatalyst() {
        server();
        assertInstanceOf(CustomAnvilRecipeCategory.class, JeiStandIn.categories.get(CustomAnvilRecipeCategory.RECIPE_TYPE));
        List<Object> recipes = JeiStandIn.recipes.get(CustomAnvilRecipeCategory.RECIPE_TYPE);
        assertEquals(CustomAnvilRecipeManager.getAllRecipes(), recipes);
        assertEquals(List.of("crafttest:gold_coal", "crafttest:named_sword", "crafttest:single_tuff"),
                recipes.stream().map(r -> ((CustomAnvilRecipe) r).getId().toString()).sorted().toList());
        List<ItemStack> catalysts = JeiStandIn.catalysts.get(CustomAnvilRecipeCategory.RECIPE_TYPE);
        assertEquals(1, catalysts.size());
        assertSame(ModAnvilBlocks.CUSTOM_ANVIL_ITEM.get(), catalysts.get(0).m_41720_());
        List<JeiStandIn.Slot> single = JeiStandIn.layouts.get(CustomAnvilRecipeCategory.RECIPE_TYPE)
                .get(recipes.indexOf(CustomAnvilRecipeManager.findMatching(new ItemStack(Items.f_151048_, 8), ItemStack.f_41583_)));
        assertEquals(List.of(RecipeIngredientRole.INPUT, RecipeIngredientRole.OUTPUT), single.stream().map(JeiStandIn.Slot::role).toList());
        assertEquals(8, single.get(0).stacks().get(0).m_41613_());
        assertSame(Items.f_151047_, single.get(1).stacks().get(0).m_41720_());
    }
}
