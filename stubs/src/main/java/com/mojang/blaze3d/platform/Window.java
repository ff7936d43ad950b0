// Stand-in for Minecraft 1.20.1 (host): the game window, with a fixed GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    public int width = 427, height = 240;

    public long m_85439_() {
        // The handle is fixed at 1, unlike Minecraft's GLFW window handle.
        return 1L;
    }

    public int m_85445_() {
        return width;
    }

    public int m_85446_() {
        return height;
    }
}
