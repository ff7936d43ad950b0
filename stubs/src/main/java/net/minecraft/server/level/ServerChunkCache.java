// Stand-in for Minecraft 1.20.1 (host): a server level's chunk tickets.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    public final Map<ChunkPos, Integer> tickets = new LinkedHashMap<>();

    /**
     * Only the distance is kept, one per position; type and value are ignored, and no chunk is
     * loaded by it.
     */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.put(pos, distance);
    }
}
