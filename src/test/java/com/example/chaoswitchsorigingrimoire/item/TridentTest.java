package com.example.chaoswitchsorigingrimoire.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaoswitchsorigingrimoire.TestHost;
import com.example.chaoswitchsorigingrimoire.mana.ManaEventsHandler;
import com.example.chaoswitchsorigingrimoire.registry.ModItems;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TridentTest {
    private ServerPlayer dev;

    @BeforeEach
    void holdTridentWithFullMana() {
        TestHost.tick(100); // any earlier trident returns and its cooldown ends
        dev = TestHost.dev();
        dev.m_150109_().m_6211_();
        dev.m_6034_(0, 64, 0);
        dev.m_146926_(0);
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TRIDENT_I.get()));
        // Full mana is 100, so a throw leaves 80.
        TestHost.type("/chaoswitch_mana reset Dev");
    }

    private List<String> use() {
        return TestHost.printed(() -> dev.m_21120_(InteractionHand.MAIN_HAND).m_41682_(dev.m_9236_(), dev, InteractionHand.MAIN_HAND));
    }

    private List<TridentIItem.LoyaltyTrident> tridents() {
        // The box covers the whole world, so no trident is missed however far it flies.
        return dev.m_9236_().m_45976_(TridentIItem.LoyaltyTrident.class, new AABB(-1e7, -1e7, -1e7, 1e7, 1e7, 1e7));
    }

    private float mana() {
        return ManaEventsHandler.getManaManager(dev).getCurrentMana();
    }

    /** J8: a throw costs 20 mana and durability; the 2 s cooldown refuses, then a second use recalls it. */
    @Test
    void throwCooldownAndRecall() {
        assertEquals(List.of("[actionbar Dev] Trident thrown (20.0 mana)"), use());
        assertEquals(80, mana());
        assertEquals(1, tridents().size());
        assertSame(dev, tridents().get(0).getOwner());
        assertEquals(1, dev.m_21120_(InteractionHand.MAIN_HAND).m_41773_());

        assertEquals(List.of("[actionbar Dev] Mana cooldown: 2.0 s"), use());
        TestHost.tick(39);
        // After 39 of the 40 cooldown ticks, one tick (0.05 s) is left, shown as 0.1 s.
        assertEquals(List.of("[actionbar Dev] Mana cooldown: 0.1 s"), use());
        TestHost.tick(1);
        float before = mana();
        // A use while the trident is out recalls it and costs no mana.
        assertEquals(List.of("[chat Dev] The trident has returned", "[actionbar Dev] Recalling the trident"), use());
        assertTrue(tridents().isEmpty());
        assertEquals(before, mana());

        use();
        assertEquals(before - 20, mana());
        // The recall cost no durability; only the two throws did.
        assertEquals(2, dev.m_21120_(InteractionHand.MAIN_HAND).m_41773_());
    }

    /** J8: the trident comes back by itself after 5 s; too little mana is refused, but recalling costs none. */
    @Test
    void autoReturnAndTooLittleMana() {
        use();
        // After 99 ticks it is still flying; the 5 s return happens on tick 100.
        List<String> flight = TestHost.tick(99);
        assertEquals(1, tridents().size(), flight.toString());
        assertEquals(List.of("[chat Dev] The trident has returned"), TestHost.tick(1));
        assertTrue(tridents().isEmpty());

        use();
        TestHost.tick(40);
        // At 19 mana, one under the 20 needed, the recall still works but the next throw is
        // refused.
        TestHost.type("/chaoswitch_mana set Dev current 19");
        assertEquals(List.of("[chat Dev] The trident has returned", "[actionbar Dev] Recalling the trident"), use());
        assertEquals(List.of("[actionbar Dev] Not enough mana (needs 20.0)"), use());
        assertTrue(tridents().isEmpty());
        assertEquals(19, mana());
    }

    /** A creative player's fresh trident takes no damage and is thrown again once it is back. */
    @Test
    void creativeThrowsAgainAfterReturn() {
        dev.m_150110_().f_35937_ = true;
        try {
            use();
            // 140 ticks covers the 100-tick return and the cooldown.
            TestHost.tick(140);
            assertEquals(List.of("[actionbar Dev] Trident thrown (20.0 mana)"), use());
            assertEquals(0, dev.m_21120_(InteractionHand.MAIN_HAND).m_41773_());
        } finally {
            dev.m_150110_().f_35937_ = false;
        }
    }

    /** Thrown just before a death with keepInventory: once that trident is back, the kept stack is thrown again. */
    @Test
    void keptTridentThrowsAgainAfterDeath() {
        TestHost.server().keepInventory = true;
        try {
            use();
            dev.m_6469_(dev.m_269291_().m_269075_(dev), 1000);
            TestHost.tick(100);
        } finally {
            // Restored in finally so no later test keeps its inventory on death.
            TestHost.server().keepInventory = false;
        }
        // A respawned player is a new object, so Dev is fetched again.
        dev = TestHost.dev();
        assertEquals(List.of("[actionbar Dev] Trident thrown (20.0 mana)"), use());
    }

    /** J8: a melee hit adds the 10 bonus damage and costs durability; the forced return after 20 s; server stop discards live tridents. */
    @Test
    void meleeBonusAndStopCleanup() {
        ServerPlayer target = TestHost.server().loginPlayer("Alex");
        try {
            target.m_6034_(1, 64, 0);
            dev.m_5706_(target);
            // 20 − 1 − 10 = 9: the base hit of 1 plus the 10 bonus.
            assertEquals(20 - 1 - 10, target.m_21223_());
            assertEquals(1, dev.m_21120_(InteractionHand.MAIN_HAND).m_41773_());
        } finally {
            TestHost.server().logoutPlayer(target);
        }

        use();
        TridentIItem.LoyaltyTrident trident = tridents().get(0);
        // the host goes on calling the trident's server tick while the trident itself is not ticked
        List<String> out = TestHost.printed(() -> { for (int i = 0; i < 400; i++) TridentIItem.onServerTick(); });
        assertEquals(List.of("[chat Dev] The trident has returned", "[actionbar Dev] The trident was forced to return"), out);
        assertFalse(trident.m_6084_());
        use();
        trident = tridents().get(0);
        TridentIItem.onServerStopping();
        assertFalse(trident.m_6084_());
    }
}
