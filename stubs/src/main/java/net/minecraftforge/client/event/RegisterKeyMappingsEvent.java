// Stand-in for Minecraft Forge (host): key mapping registration (every KeyMapping is already known to the host).
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /**
     * Empty here; Forge adds the key to the options.
     */
    public void register(KeyMapping key) {
    }
}
