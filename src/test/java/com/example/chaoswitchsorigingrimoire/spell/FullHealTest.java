/*
 * Tests the full-heal scroll. Using it starts a 2-second chant timed on the wall clock; the first
 * tick after that checks mana and health, and if both allow it, takes 50 mana, restores full
 * health and starts a 60-second cooldown counted in game ticks. Before each test Dev holds a fresh
 * scroll with 100 mana, 5 health, no cooldown tag and game time 0, so no test depends on another's
 * casts.
 */
package com.example.chaoswitchsorigingrimoire.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaoswitchsorigingrimoire.TestHost;
import com.example.chaoswitchsorigingrimoire.mana.ManaEventsHandler;
import com.example.chaoswitchsorigingrimoire.spell.client.CastingRenderer;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.PrimaryLevelData;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FullHealTest {
    private ServerPlayer dev;

    @BeforeEach
    void holdScroll() {
        dev = TestHost.dev();
        dev.m_150109_().m_6211_();
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SpellModItems.FULL_HEAL_SCROLL.get()));
        // Removing the stored cooldown tag, together with the time reset below, clears any
        // cooldown left by an earlier test.
        dev.getPersistentData().m_128473_("FullHealCooldown");
        ((PrimaryLevelData) TestHost.server().m_129910_()).m_6253_(0); // a new world: never cast, no cooldown
        TestHost.type("/chaoswitch_mana reset Dev");
        dev.m_21153_(5);
    }

    private List<String> use() {
        // The reply to a use is read from what TestHost prints during the call.
        return TestHost.printed(() -> dev.m_21120_(InteractionHand.MAIN_HAND).m_41682_(dev.m_9236_(), dev, InteractionHand.MAIN_HAND));
    }

    /** Lets the 2 s chant run out on the wall clock, then ticks once. */
    private static List<String> chantEnds() {
        try {
            // 2050 ms leaves 50 ms past the 2 s chant, so the following tick sees it as finished.
            Thread.sleep(2050);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return TestHost.tick(1);
    }

    private float mana() {
        return ManaEventsHandler.getManaManager(dev).getCurrentMana();
    }

    /** J9: a 2 s chant with its casting bar, then 50 mana for full health and a 60 s cooldown. */
    @Test
    void chantHealsAndStartsCooldown() {
        assertEquals(List.of("[chat Dev] 开始吟唱 完全治疗 (2秒)"), use());
        TestHost.tick(1);
        assertTrue(CastingRenderer.isCasting());
        assertTrue(Minecraft.getInstance().lastFrame.stream().anyMatch(d -> "[咏唱] 完全治疗".equals(d.text())));
        // During the chant nothing is spent or healed yet: health 5, mana 100.
        assertEquals(5, dev.m_21223_());
        assertEquals(100, mana());

        assertTrue(chantEnds().contains("[chat Dev] 你感受到了神明的恩泽！恢复了 15.0 点生命值"));
        // 5 + 15 = 20, so the heal fills the gap up to full health.
        assertEquals(20, dev.m_21223_());
        // 100 - 50 = 50. The tolerance of 1 leaves room for regen during the ticks.
        assertEquals(50, mana(), 1);
        assertFalse(CastingRenderer.isCasting());
        TestHost.tick(1);
        assertTrue(Minecraft.getInstance().lastFrame.stream().noneMatch(d -> "[咏唱] 完全治疗".equals(d.text())));

        dev.m_21153_(5);
        assertEquals(List.of("[chat Dev] 法术冷却中，还需 60 秒"), use());
        // 600 ticks are 30 s at 20 ticks a second, halving the 60 s left. Another 600 ends the
        // cooldown.
        TestHost.tick(600);
        assertEquals(List.of("[chat Dev] 法术冷却中，还需 30 秒"), use());
        TestHost.tick(600);
        assertEquals(List.of("[chat Dev] 开始吟唱 完全治疗 (2秒)"), use());
        // Mana is emptied after the chant has started, so the check at its end fails and no health
        // is restored.
        TestHost.type("/chaoswitch_mana empty Dev");
        assertTrue(chantEnds().contains("[chat Dev] 魔力不足，施法失败"));
        assertEquals(5, dev.m_21223_());
        assertFalse(CastingRenderer.isCasting());
    }

    /** J9: too little mana is refused at once; full health is found when the chant ends, at no cost. */
    @Test
    void refusesWithoutManaOrWhenHealthIsFull() {
        TestHost.type("/chaoswitch_mana set Dev current 49");
        // At 49 of the 50 needed, the scroll refuses at once and no chant begins.
        assertEquals(List.of("[chat Dev] 魔力不足，需要 50 魔力"), use());
        assertFalse(CastingRenderer.isCasting());

        TestHost.type("/chaoswitch_mana fill Dev");
        use();
        // Health is raised to full during the chant. The check at the end finds it full and takes
        // no mana.
        dev.m_21153_(20);
        assertTrue(chantEnds().contains("[chat Dev] 生命值已满，不需要治疗"));
        assertEquals(100, mana());
        assertFalse(CastingRenderer.isCasting());
        // No cooldown was started, so a new chant begins right away. chantEnds lets it finish so
        // that no chant carries over into the next test.
        assertEquals(List.of("[chat Dev] 开始吟唱 完全治疗 (2秒)"), use());
        chantEnds();
    }
}
