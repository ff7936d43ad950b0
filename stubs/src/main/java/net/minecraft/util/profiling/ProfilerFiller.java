// Stand-in for Minecraft 1.20.1 (host): profiler handed to reload listeners (records nothing).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
