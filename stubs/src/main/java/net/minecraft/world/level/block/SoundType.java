// Stand-in for Minecraft 1.20.1 (host): block sound group.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56744_ = new SoundType();
}
