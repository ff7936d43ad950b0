// Stand-in for Minecraft 1.20.1 (host): a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) { this.location = location; }

    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location); }

    public String toString() { return location.toString(); }
}
