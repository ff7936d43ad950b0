// Stand-in for Minecraft 1.20.1 (host): renders an item as one vertex in an "item" layer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemRenderer {
    /**
     * Context, light, overlay and seed are ignored; the host draws the item's transformed model.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffer, Level level, int seed) {
        buffer.m_6299_(new RenderType("item", ForgeRegistries.ITEMS.getKey(stack.m_41720_())))
                .m_252986_(pose.m_85850_().m_252922_(), 0, 0, 0).m_85950_(1, 1, 1, 1).m_5752_();
    }
}
