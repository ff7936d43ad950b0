// Stand-in for Minecraft 1.20.1 (host): client options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    public OptionInstance<Integer> m_231984_() {
        return renderDistance;
    }
}
