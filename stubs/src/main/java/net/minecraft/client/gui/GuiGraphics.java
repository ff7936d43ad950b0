// Stand-in for Minecraft 1.20.1 (host): GUI drawing that records each call instead of drawing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;

public class GuiGraphics {
    // Screen corners after the pose transform; for "vertex" records x, y, x2 are the world X, Y, Z.
    public record Draw(String op, String text, float x, float y, float x2, float y2, int color, String texture) {
    }

    public final List<Draw> draws = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() {
        return pose;
    }

    private void add(String op, String text, float x, float y, float x2, float y2, int color, String texture) {
        Vector3f a = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        Vector3f b = pose.m_85850_().m_252922_().transformPosition(x2, y2, 0, new Vector3f());
        draws.add(new Draw(op, text, a.x, a.y, b.x, b.y, color, texture));
    }

    public static int argb(float r, float g, float b, float a) {
        return (int) (a * 255) << 24 | (int) (r * 255) << 16 | (int) (g * 255) << 8 | (int) (b * 255);
    }

    private static String key(ItemStack stack) {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        add("fill", null, x1, y1, x2, y2, color, null);
    }

    /**
     * The shadow flag is ignored here; the host draws a shadowed copy of the text when it is true.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        int w = font.m_92895_(text);
        add("text", text, x, y, x + w, y + font.f_92713_, color, null);
        return x + w;
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280056_(font, text.getString(), x, y, color, true);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int w, int h) {
        add("blit", u + "," + v, x, y, x + w, y + h, -1, texture.toString());
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        add("item", key(stack), x, y, x + 16, y + 16, -1, null);
    }

    /**
     * Only the count is recorded here; the host also draws the durability bar and the cooldown
     * overlay.
     */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() != 1) add("text", String.valueOf(stack.m_41613_()), x, y, x + 16, y + 16, 0xFFFFFF, null);
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<?> image, ItemStack stack, int x, int y) {
        add("tooltip", lines.stream().map(Component::getString).collect(Collectors.joining("\n")), x, y, x, y, -1, key(stack));
    }
}
