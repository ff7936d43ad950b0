// Stand-in for Minecraft Forge (host): the logical side of the running code; server unless the host runs client work.
package net.minecraftforge.fml.util.thread;

import net.minecraftforge.fml.LogicalSide;

public class EffectiveSide {
    /**
     * Forge infers the side from the thread group.
     */
    private static final ThreadLocal<LogicalSide> SIDE = ThreadLocal.withInitial(() -> LogicalSide.SERVER);

    public static LogicalSide get() {
        return SIDE.get();
    }

    public static void runAs(LogicalSide side, Runnable work) {
        LogicalSide before = SIDE.get();
        SIDE.set(side);
        try {
            work.run();
        } finally {
            SIDE.set(before);
        }
    }
}
