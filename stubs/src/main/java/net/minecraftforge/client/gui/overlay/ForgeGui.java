// Stand-in for Minecraft Forge (host): the HUD handed to overlays.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
