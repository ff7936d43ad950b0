// Stand-in for Minecraft 1.20.1 (host): shared utilities; the background worker pool the server's levels run their work on.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;

public class Util {
    public static ExecutorService m_183991_() {
        // Uses the common pool; Minecraft builds its own worker pool.
        return ForkJoinPool.commonPool();
    }
}
