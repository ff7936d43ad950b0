/*
 * Draws the screen for DualOutputWorkbenchMenu as one 176 by 166 texture centered in the window,
 * leaving the rest of the drawing to the inherited AbstractContainerScreen.
 */
package com.example.chaoswitchsorigingrimoire.client.gui;

import com.example.chaoswitchsorigingrimoire.menu.DualOutputWorkbenchMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class DualOutputWorkbenchScreen extends AbstractContainerScreen<DualOutputWorkbenchMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("chaoswitchsorigingrimoire", "textures/gui/dual_output_workbench.png");

    public DualOutputWorkbenchScreen(DualOutputWorkbenchMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // These two sizes are the area the background texture is drawn at and the basis for
        // centering it in m_7286_.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97728_ = 29;
        this.f_97730_ = 8;
        // Follows the height set in the constructor: 166 − 94 gives 72, so changing that height
        // shifts this value too.
        this.f_97731_ = this.f_97727_ - 94; // 72
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Centers the texture; e.g. a 480-wide window gives (480 − 176) / 2 = 152 as the left
        // edge.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The order sets layering: what m_280273_ draws lies under super's output, and m_280072_,
        // called last, draws on top of both.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
