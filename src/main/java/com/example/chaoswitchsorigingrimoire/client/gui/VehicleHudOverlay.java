/*
 * Draws a small panel in the lower-left corner while the local player rides a ModdedMinecart,
 * showing the gear, the speed, a count of one inventory item and a key hint. Each frame the HUD
 * lambda reads the vehicle's gear and main speed and calls getRedstoneCount, which scans the
 * inventory again, so nothing is cached between frames.
 */
package com.example.chaoswitchsorigingrimoire.client.gui;

import com.example.chaoswitchsorigingrimoire.entity.ModdedMinecart;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class VehicleHudOverlay {
    
    public static final IGuiOverlay HUD = (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        
        if (player == null) {
            return;
        }
        
        // 只有在骑载时才显示
        if (!player.m_20159_()) {
            return;
        }
        
        Entity ridden = player.m_20202_();
        if (!(ridden instanceof ModdedMinecart)) {
            return;
        }
        
        ModdedMinecart vehicle = (ModdedMinecart)ridden;
        int gear = vehicle.getGear();
        // Main speed is multiplied by 20 ticks per second, so 0.4 per tick shows as 8.0. The abs
        // below keeps reverse travel positive.
        float speed = vehicle.getMainSpeed() * 20.0F; // 转换为格/秒
        int redstoneCount = getRedstoneCount(player);
        
        // 布局参数
        int x = 10;
        // Rows sit at y, y+12, y+24 and y+36. The background spans y-5 to y+45, so its bottom edge
        // is 15 pixels above the bottom of the screen.
        int y = screenHeight - 60;
        
        // 绘制背景（简单半透明黑色）
        guiGraphics.m_280509_(x - 5, y - 5, x + 150, y + 45, 0x88000000);
        
        // 绘制档位
        String gearText = "档位: ";
        // Gear 1 is gray and gear 2 green. Any other value, including 0 or a negative one, is red,
        // using section-sign formatting codes.
        String gearColor = (gear == 1) ? "§7" : (gear == 2) ? "§a" : "§c";
        guiGraphics.m_280056_(mc.f_91062_, gearText + gearColor + gear + "档", x, y, 0xFFFFFF, true);
        
        // 绘制速度
        String speedText = String.format("速度: %.1f 格/秒", Math.abs(speed));
        guiGraphics.m_280056_(mc.f_91062_, speedText, x, y + 12, 0xFFFFFF, true);
        
        // 绘制红石信息
        if (gear > 1) {
            String redstoneText = "红石: " + redstoneCount + " 个";
            // The required count is 1 at gear 2 and 2 at any higher gear, so gear 3 with 1 item
            // shows red and gear 3 with 2 items shows green.
            int color = redstoneCount >= (gear == 2 ? 1 : 2) ? 0x55FF55 : 0xFF5555;
            guiGraphics.m_280056_(mc.f_91062_, redstoneText, x, y + 24, color, true);
        } else {
            guiGraphics.m_280056_(mc.f_91062_, "红石: 无消耗", x, y + 24, 0xAAAAAA, true);
        }
        
        // 绘制提示
        guiGraphics.m_280056_(mc.f_91062_, "§7Tab: 切换档位", x, y + 36, 0xAAAAAA, true);
    };
    
    private static int getRedstoneCount(Player player) {
        int count = 0;
        // Adds up the counts over every slot the inventory reports, so several partial stacks are
        // summed together.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42451_)) {
                count += stack.m_41613_();
            }
        }
        return count;
    }
}
