/*
 * Loads the "particle" native library and then binds ParticleNative's functions in two ways: at
 * startup through init, which logs an Exception or LinkageError instead of throwing, and on demand
 * through reload, which lets failures reach its caller.
 */
package com.example.chaoswitchsorigingrimoire.hotload;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HotReloadManager {
    
    private static final Logger LOGGER = LogManager.getLogger("Hotload");
    private static String currentLibPath = null;
    
    public static void init() {
        try {
            reload();
        } catch (Exception | LinkageError e) {
            LOGGER.error("Failed to initialize native library", e);
        }
    }
    
    public static void reload() throws Exception {
        LOGGER.info("Hot reloading native library...");
        // The order matters. Touching ParticleNative runs its static initializer, which already
        // calls the native bindFunctions, so the library must be loaded first. On the first reload
        // bindFunctions therefore runs twice.
        NativeLoader.loadLibrary("particle");
        ParticleNative.bindFunctions();
        LOGGER.info("Native library reloaded successfully");
    }
    
    /**
     * Returns null until setCurrentLibPath stores a path; reload does not set it.
     */
    public static String getCurrentLibPath() {
        return currentLibPath;
    }
    
    static void setCurrentLibPath(String path) {
        currentLibPath = path;
    }
}
