// Stand-in for Minecraft Forge (host): HUD overlay registration.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        Minecraft.getInstance().overlays.add(overlay);
    }
}
