// Stand-in for Minecraft 1.20.1 (host): a key binding with a click counter.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final InputConstants.Type type;
    private final int key;
    private boolean down;
    private int clicks;

    /**
     * The name and category are ignored here; the host keeps both and lists mappings by name.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.type = type;
        this.key = key;
        ALL.add(this);
    }

    public KeyMapping(String name, int key, String category) {
        this(name, InputConstants.Type.KEYSYM, key, category);
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public boolean m_90857_() {
        return down;
    }

    public static void click(InputConstants.Type type, int key) {
        for (KeyMapping k : ALL) if (k.type == type && k.key == key) k.clicks++;
    }

    public static void set(InputConstants.Type type, int key, boolean down) {
        for (KeyMapping k : ALL) if (k.type == type && k.key == key) k.down = down;
    }
}
