// Stand-in for Minecraft 1.20.1 (host): sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
