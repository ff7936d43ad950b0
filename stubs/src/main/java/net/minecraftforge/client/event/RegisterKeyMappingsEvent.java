// Stand-in for Minecraft Forge (host): key mapping registration.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        Minecraft.getInstance().f_91066_.keyMappings.add(key);
    }
}
