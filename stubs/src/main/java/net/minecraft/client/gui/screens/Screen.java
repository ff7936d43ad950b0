// Stand-in for Minecraft 1.20.1 (host): base of GUI screens.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    protected final Component f_96539_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public void m_6575_(Minecraft mc, int width, int height) {
        f_96547_ = mc.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {
    }

    /**
     * Empty here, and clicks return false; the host passes both on to the screen's widgets.
     */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    public void m_280273_(GuiGraphics g) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public static boolean m_96638_() {
        return InputConstants.HELD.contains(340) || InputConstants.HELD.contains(344);
    }
}
