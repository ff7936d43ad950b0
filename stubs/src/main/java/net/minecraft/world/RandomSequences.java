// Stand-in for Minecraft 1.20.1 (host): a world's saved random sequences (a ServerLevel constructor parameter).
package net.minecraft.world;

public class RandomSequences {
}
