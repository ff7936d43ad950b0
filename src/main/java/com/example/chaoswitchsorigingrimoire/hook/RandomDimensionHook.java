package com.example.chaoswitchsorigingrimoire.hook;

import com.example.chaoswitchsorigingrimoire.dimension.RandomDimensionFactory;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire")
public class RandomDimensionHook {

    /**
     * Keyed by player UUID so a request outlives the player object; a second request before the
     * next tick is dropped and the first is kept.
     */
    private static final Map<UUID, Integer> pendingTeleports = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acting at the end of the player tick defers the teleport out of whatever code called
        // requestTeleport.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        
        if (event.player instanceof ServerPlayer player) {
            // Removing before teleporting means each request is served at most once, even if the
            // teleport throws.
            Integer pendingId = pendingTeleports.remove(player.m_20148_());
            if (pendingId != null) {
                RandomDimensionFactory.teleportToDimension(player, pendingId);
            }
        }
    }

    /**
     * Records a teleport to run on this player's next server-side tick end, rather than
     * teleporting right away; one already pending is kept. Returns whether this one was recorded.
     */
    public static boolean requestTeleport(ServerPlayer player, int dimensionId) {
        return pendingTeleports.putIfAbsent(player.m_20148_(), dimensionId) == null;
    }
}
