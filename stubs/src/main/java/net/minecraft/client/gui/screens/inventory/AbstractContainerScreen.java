// Stand-in for Minecraft 1.20.1 (host): base of container screens.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected final Component f_169604_;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97731_ = f_97727_ - 94;
    }

    public T getMenu() {
        return f_97732_;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(f_97735_, f_97736_, 0);
        m_280003_(g, mouseX, mouseY);
        g.m_280168_().m_85849_();
    }

    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
    }

    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 4210752, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 4210752, false);
    }

    /**
     * Empty here; the host shows the tooltip of the hovered slot's item.
     */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
    }
}
