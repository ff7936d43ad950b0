// Stand-in for Minecraft Forge (host): fired on the mod bus once per registry when the host registers objects.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registry;

    public RegisterEvent(IForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public IForgeRegistry<?> getForgeRegistry() {
        return registry;
    }
}
