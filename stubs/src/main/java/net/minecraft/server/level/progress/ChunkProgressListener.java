// Stand-in for Minecraft 1.20.1 (host): what a level tells of its chunks' progress while they load (a ServerLevel constructor parameter).
package net.minecraft.server.level.progress;

public interface ChunkProgressListener {
}
