// Stand-in for Minecraft 1.20.1 (host): vanilla sounds the mod plays, registered under minecraft:<name>.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these thirteen sounds exist here; the host's SoundEvents declares many more.
 */
public class SoundEvents {
    public static final SoundEvent f_11736_ = reg("block.beacon.activate");
    public static final SoundEvent f_11739_ = reg("block.beacon.power_select");
    public static final SoundEvent f_11871_ = reg("entity.experience_orb.pickup");
    public static final SoundEvent f_11887_ = reg("entity.generic.extinguish_fire");
    public static final SoundEvent f_11942_ = reg("item.flintandsteel.use");
    public static final SoundEvent f_12286_ = reg("block.portal.ambient");
    public static final SoundEvent f_12287_ = reg("block.portal.travel");
    public static final SoundEvent f_12288_ = reg("block.portal.trigger");
    public static final SoundEvent f_12321_ = reg("entity.generic.drink");
    public static final SoundEvent f_12513_ = reg("item.totem.use");
    public static final SoundEvent f_12516_ = reg("item.trident.return");
    public static final SoundEvent f_12520_ = reg("item.trident.throw");
    public static final SoundEvent f_12521_ = reg("item.trident.thunder");

    private static SoundEvent reg(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        SoundEvent sound = SoundEvent.m_262824_(id);
        ForgeRegistries.SOUND_EVENTS.register(id, sound);
        return sound;
    }
}
