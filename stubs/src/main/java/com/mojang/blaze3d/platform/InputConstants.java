// Stand-in for Minecraft 1.20.1 (host): key codes and key state.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class InputConstants {
    public static final Set<Integer> HELD = new HashSet<>();

    public enum Type { KEYSYM, MOUSE }

    public static boolean m_84830_(long window, int key) {
        // The window argument is ignored and HELD is read, unlike Minecraft, which queries GLFW.
        return HELD.contains(key);
    }
}
