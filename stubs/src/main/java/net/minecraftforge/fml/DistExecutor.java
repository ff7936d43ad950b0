// Stand-in for Minecraft Forge (host): runs side-specific code; this process is the client (with an integrated server).
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    public static final Dist DIST = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == DIST) toRun.get().run();
    }
}
