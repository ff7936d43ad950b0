/*
 * Tests the chaos converter in its two modes, which are stored in the item's "ConversionMode" tag.
 * Absorb turns the offhand item into mana at a per-item value; create opens ConversionScreen,
 * where a click spends mana on an item. Creation is checked twice: by the screen against the
 * client's synced mana, and by the server when ConversionPacketHandler's request arrives. Values
 * come from built-in defaults unless a chaoswitch_conversion.cwdj file in the config folder
 * replaces them, which the last test writes, reloads and deletes.
 */
package com.example.chaoswitchsorigingrimoire.spell.conversion;

import static com.example.chaoswitchsorigingrimoire.TestHost.dev;
import static com.example.chaoswitchsorigingrimoire.TestHost.printed;
import static com.example.chaoswitchsorigingrimoire.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaoswitchsorigingrimoire.mana.ManaEventsHandler;
import com.example.chaoswitchsorigingrimoire.mana.ManaManager;
import com.example.chaoswitchsorigingrimoire.spell.SpellModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;

class ChaosConverterTest {

    /** Dev with an empty inventory, mana current/max, and a converter in the main hand in the given mode (0 absorb, 1 create). */
    private static ServerPlayer ready(float current, float max, int mode) {
        ServerPlayer p = dev();
        // Every slot is emptied, so later checks can find the converter and bought items by slot.
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) p.m_150109_().m_6836_(i, ItemStack.f_41583_);
        p.setShiftKeyDown(false);
        ManaManager mana = ManaEventsHandler.getManaManager(p);
        // Max is written before current so current is set under the new max.
        mana.setMaxMana(max);
        mana.setMana(current);
        ItemStack converter = new ItemStack(SpellModItems.CHAOS_CONVERTER.get());
        converter.m_41784_().m_128405_("ConversionMode", mode);
        p.setItemInHand(InteractionHand.MAIN_HAND, converter);
        // Closes any screen left open by an earlier test, so screen checks see only this use.
        Minecraft.getInstance().setScreen(null);
        return p;
    }

    private static List<String> use(ServerPlayer p) {
        return printed(() -> p.m_21205_().m_41682_(p.m_9236_(), p, InteractionHand.MAIN_HAND));
    }

    private static float mana(ServerPlayer p) {
        return ManaEventsHandler.getManaManager(p).getCurrentMana();
    }

    /** Points at slot i of the creation screen's grid (6 per row, 32 px + 4 apart), lets a frame mark it hovered, clicks. */
    private static List<String> clickSlot(int i) {
        Minecraft mc = Minecraft.getInstance();
        // Centres a 256 × 222 panel in the window, then moves 16 px in and 36 px per column, plus
        // 10 to land inside the 32 px slot. Slot 7, in column 1, sits at (width - 256) / 2 + 62.
        mc.mouseX = (mc.m_91268_().m_85445_() - 256) / 2 + 16 + (i % 6) * 36 + 10;
        // Rows go down the same way from 30 px below the panel's top. Slot 7, in row 1, sits at
        // (height - 222) / 2 + 76.
        mc.mouseY = (mc.m_91268_().m_85446_() - 222) / 2 + 30 + (i / 6) * 36 + 10;
        return printed(() -> {
            // The tick renders a frame first, so the slot under the mouse is marked hovered before
            // the click.
            tick(1);
            mc.clickMouse(0);
        });
    }

    @Test
    void sneakUseTogglesModeBothWays() {
        ServerPlayer p = ready(50, 100, 0);
        p.setShiftKeyDown(true);
        // A sneak-use only flips the mode and reports it on the action bar; mana stays at 50.
        assertTrue(use(p).contains("[actionbar Dev] §7[混沌转换器] §f切换到 §d创造模式"));
        assertEquals(1, p.m_21205_().m_41783_().m_128451_("ConversionMode"));
        assertTrue(use(p).contains("[actionbar Dev] §7[混沌转换器] §f切换到 §a吸收模式"));
        assertEquals(0, p.m_21205_().m_41783_().m_128451_("ConversionMode"));
        assertEquals(50, mana(p));
    }

    @Test
    void absorbTurnsOneOffhandItemIntoMana() {
        ServerPlayer p = ready(100, 5000, 0);
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.f_42415_, 3));
        // Three of the item are held but only one is converted: 100 + 1200 = 1300, and 2 remain.
        assertTrue(use(p).contains("[actionbar Dev] §a成功转换！获得 §e1200 §a魔力"));
        assertEquals(1300, mana(p));
        assertEquals(2, p.m_21206_().m_41613_());
        // an item missing from the table is worth the default 10; the sum is capped at the max
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.f_42594_, 1));
        ManaEventsHandler.getManaManager(p).setMaxMana(1305);
        // 1300 + 10 would be 1310, above the max of 1305, so the pool stops at 1305 although the
        // reply still says 10.
        assertTrue(use(p).contains("[actionbar Dev] §a成功转换！获得 §e10 §a魔力"));
        assertEquals(1305, mana(p));
        assertTrue(p.m_21206_().m_41619_());
        // With the offhand now empty, the converter asks for an item.
        assertTrue(use(p).contains("[actionbar Dev] §c请将要转换的物品放在副手！"));
    }

    @Test
    void createModeScreenClickBuysTheItem() {
        ServerPlayer p = ready(100, 5000, 1);
        // In create mode, using the converter opens the screen instead of converting.
        use(p);
        assertInstanceOf(ConversionScreen.class, Minecraft.getInstance().screen);
        // the grid is sorted by id: coal (60), diamond (1440), gold_ingot (480), iron_ingot (180)
        List<String> out = clickSlot(0);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[actionbar Dev] §a成功创造 ") && l.endsWith("§a(消耗 60 魔力)")), out::toString);
        // Slot 0's price of 60 is taken from 100, leaving 40. The item lands in slot 1, beside the
        // converter, and the screen closes.
        assertEquals(40, mana(p));
        assertEquals(Items.f_42413_, p.m_150109_().m_8020_(1).m_41720_());
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void tooLittleManaOrAFullInventory() {
        ServerPlayer p = ready(100, 5000, 1);
        use(p);
        // the screen refuses what the synced mana cannot pay, and sends nothing
        assertTrue(clickSlot(1).contains("[actionbar Dev] §c魔力不足！需要 1440 魔力，当前只有 100"));
        assertEquals(100, mana(p));
        // the server checks again
        assertTrue(printed(() -> ConversionPacketHandler.sendCreateItemRequest("minecraft:diamond"))
                .contains("[actionbar Dev] §c魔力不足！需要 1440 魔力，还需 1340 魔力"));
        assertEquals(100, mana(p));
        assertTrue(p.m_150109_().m_8020_(1).m_41619_());
        // a full inventory drops the bought item at the player
        for (int i = 1; i < 36; i++) p.m_150109_().m_6836_(i, new ItemStack(Items.f_42594_, 64));
        ManaEventsHandler.getManaManager(p).setMana(300);
        printed(() -> ConversionPacketHandler.sendCreateItemRequest("minecraft:iron_ingot"));
        // 300 - 180 = 120: the price is paid even though the item is dropped, and it is found
        // within 3 blocks of Dev.
        assertEquals(120, mana(p));
        assertTrue(p.m_9236_().m_45976_(ItemEntity.class, p.m_20191_().m_82400_(3)).stream()
                .anyMatch(e -> e.m_32055_().m_41720_() == Items.f_42416_));
    }
    @Test
    void configFileInTheConfigFolderReplacesTheDefaults() throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve("chaoswitch_conversion.cwdj");
        // The file mixes comments, a mixed-case id, a duplicate id, a non-number and a line
        // outside any block, to show how each of them is read.
        Files.writeString(file, String.join("\n",
                "/* 测试配置",
                "   多行注释 */",
                "@MATTER_TO_MANA",
                "{",
                "    minecraft:cobblestone == 0   // 不能转换",
                "    minecraft:netherrack == -5",
                "    Minecraft:Diamond == 7",
                "    minecraft:diamond == 9 /* 后一行为准 */",
                "    minecraft:redstone == many",
                "}",
                "minecraft:coal == 999",
                "@MANA_TO_MATTER",
                "{",
                "    minecraft:coal == 30",
                "}"));
        try {
            ConversionConfig.reload();
            ServerPlayer p = ready(0, 5000, 0);
            for (ItemStack zero : List.of(new ItemStack(Items.f_42594_, 2), new ItemStack(Items.f_42048_, 2))) {
                p.setItemInHand(InteractionHand.OFF_HAND, zero);
                // Values of 0 and of -5 both mark an item as not convertible, and the stack is
                // left at 2.
                assertTrue(use(p).contains("[actionbar Dev] §c这个物品无法转换成魔力！"));
                assertEquals(2, p.m_21206_().m_41613_());
            }
            // diamond: the last line wins; coal outside a block and redstone's bad number fall back to 10
            int[] expected = {9, 19, 29};
            ItemStack[] offhands = {new ItemStack(Items.f_42415_), new ItemStack(Items.f_42413_), new ItemStack(Items.f_42451_)};
            // Mana starts at 0 and adds up: 9 for the first item, then 10 for each of the others,
            // giving 9, 19 and 29.
            for (int i = 0; i < 3; i++) {
                p.setItemInHand(InteractionHand.OFF_HAND, offhands[i]);
                use(p);
                assertEquals(expected[i], mana(p));
            }
            ManaEventsHandler.getManaManager(p).setMana(100);
            // The @MANA_TO_MATTER price of 30 replaces the default: 100 - 30 = 70.
            printed(() -> ConversionPacketHandler.sendCreateItemRequest("minecraft:coal"));
            assertEquals(70, mana(p));
        } finally {
            // The file is deleted and the config reloaded even if an assertion fails, so later
            // tests see the defaults again.
            Files.delete(file);
            ConversionConfig.reload();
        }
    }
}
