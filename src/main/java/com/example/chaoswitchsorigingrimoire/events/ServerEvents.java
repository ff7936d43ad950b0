/*
 * Hands the start phase of each server tick to TridentIItem.onServerTick, so the trident's
 * cooldown and forced-return counts run in server ticks.
 */
package com.example.chaoswitchsorigingrimoire.events;

import com.example.chaoswitchsorigingrimoire.item.TridentIItem;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire")
public class ServerEvents {
    
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge posts this event for both START and END, so without the phase check the trident
        // timers would count down twice per tick.
        if (event.phase == TickEvent.Phase.START) {
            TridentIItem.onServerTick();
            if (event.getServer().m_129921_() % 100 == 0) {
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.START && !event.player.m_9236_().m_5776_()) {
        }
    }
}
