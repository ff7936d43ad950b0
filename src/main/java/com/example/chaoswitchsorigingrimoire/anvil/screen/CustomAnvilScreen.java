/*
 * Draws the screen for a CustomAnvilMenu. The constructor fixes a 176 by 166 drawing area and the
 * title position. m_7286_ draws GUI_TEXTURE centred in the window, m_280003_ draws the two labels,
 * and m_88315_ wraps the inherited render between two extra drawing calls.
 */
package com.example.chaoswitchsorigingrimoire.anvil.screen;

import com.example.chaoswitchsorigingrimoire.anvil.menu.CustomAnvilMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * 自定义铁砧界面
 */
public class CustomAnvilScreen extends AbstractContainerScreen<CustomAnvilMenu> {
    
    // GUI 纹理
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("chaoswitchsorigingrimoire", "textures/gui/custom_anvil.png");
    
    public CustomAnvilScreen(CustomAnvilMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 176 and 166 are both the region copied from GUI_TEXTURE and the size used to centre it.
        // 49 and 6 are where m_280003_ draws the title.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 49;
        this.f_97729_ = 6;
    }
    
    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        // 重新设置标题位置
        this.f_97728_ = 49;
    }
    
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Centring example: with f_96543_ at 256, x = (256 - 176) / 2 = 40.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        
        // 绘制自定义铁砧纹理
        guiGraphics.m_280218_(GUI_TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }
    
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // Whatever m_280273_ draws comes first, under the inherited drawing. m_280072_ draws last,
        // on top of it.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
    
    /**
     * The second label's position, f_97730_ and f_97731_, is never assigned here, so it keeps the
     * inherited value.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // 渲染自定义标题
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 4210752, false);
        
        // 渲染玩家物品栏标题
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 4210752, false);
    }
}
