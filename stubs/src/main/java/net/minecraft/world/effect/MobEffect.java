// Stand-in for Minecraft 1.20.1 (host): a status effect kind.
package net.minecraft.world.effect;

import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.MOB_EFFECTS.getKey(this));
    }
}
