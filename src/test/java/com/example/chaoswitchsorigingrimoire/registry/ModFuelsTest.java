/*
 * Checks that the furnace burn-time lookup, ForgeHooks.getBurnTime, returns the mod's listed
 * values for several vanilla items and 0 for one left unlisted. It also checks that the list and
 * its text summary survive a server stop followed by a new start.
 */
package com.example.chaoswitchsorigingrimoire.registry;

import static com.example.chaoswitchsorigingrimoire.TestHost.server;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import org.junit.jupiter.api.Test;

class ModFuelsTest {
    private static int burn(Item item) {
        return ForgeHooks.getBurnTime(new ItemStack(item));
    }

    @Test
    void furnaceLookupGivesListedBurnTimes() {
        // Starting TestHost's server first lets the fuel registration run before any lookup.
        server();
        assertEquals(800, burn(Items.f_42594_));
        assertEquals(800, burn(Items.f_42102_));
        assertEquals(1600, burn(Items.f_42593_));
        assertEquals(8000, burn(Items.f_42790_));
        assertEquals(1200, burn(Items.f_151049_));
        assertEquals(0, burn(Items.f_42451_)); // not listed: left alone
        // The summary counts 14 fuels: 11 in the stone group plus 3 special.
        assertEquals("14种燃料 (石头类:11, 特殊燃料:3)", ModFuels.getFuelSummary());
    }

    @Test
    void fuelsStayAfterTheServerStopsAndAnotherWorldStarts() {
        MinecraftServer server = server();
        // Posting a stop and then a start on the event bus imitates leaving one world and opening
        // another, without a new server object.
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        assertEquals(8000, burn(Items.f_42790_));
        assertEquals(800, burn(Items.f_151035_));
        assertEquals("14种燃料 (石头类:11, 特殊燃料:3)", ModFuels.getFuelSummary());
    }
}
