// Stand-in for Minecraft Forge (host): the HUD handed to overlays.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
    }
}
