// Stand-in for Minecraft 1.20.1 (host): font metrics, 6 pixels a character, 9 a line.
package net.minecraft.client.gui;

public class Font {
    public final int f_92713_ = 9;

    public int m_92895_(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§') i++;
            else w += 6;
        }
        return w;
    }
}
