package com.example.chaoswitchsorigingrimoire.hotload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * 原生库加载器：每次都从一个新的临时副本加载，这样重新编译后的库可以被再次加载
 */
public class NativeLoader {

    /**
     * Looks for the platform file of the library (libparticle.so, particle.dll...) in the folder
     * named by the system property particle.lib.dir, then target/native, then java.library.path.
     * The file is copied to a new temp file and loaded from there, because the JVM does not load
     * the same path twice.
     */
    public static void loadLibrary(String name) throws IOException {
        String fileName = System.mapLibraryName(name);
        File source = null;
        for (String dir : searchDirs()) {
            File candidate = new File(dir, fileName);
            if (candidate.isFile()) {
                source = candidate;
                break;
            }
        }
        if (source == null) {
            throw new FileNotFoundException("找不到原生库 " + fileName + "，已搜索: " + searchDirs());
        }

        int dot = fileName.lastIndexOf('.');
        Path copy = Files.createTempFile(dot > 0 ? fileName.substring(0, dot) + "-" : fileName + "-",
                dot > 0 ? fileName.substring(dot) : "");
        copy.toFile().deleteOnExit();
        Files.copy(source.toPath(), copy, StandardCopyOption.REPLACE_EXISTING);

        String path = copy.toAbsolutePath().toString();
        try {
            System.load(path);
        } catch (UnsatisfiedLinkError e) {
            throw new IOException("加载原生库失败: " + source + " (" + e.getMessage() + ")", e);
        }
        HotReloadManager.setCurrentLibPath(path);
    }

    private static List<String> searchDirs() {
        List<String> dirs = new ArrayList<>();
        String configured = System.getProperty("particle.lib.dir");
        if (configured != null && !configured.isEmpty()) {
            dirs.add(configured);
        }
        dirs.add("target/native");
        String libraryPath = System.getProperty("java.library.path", "");
        for (String dir : libraryPath.split(File.pathSeparator)) {
            if (!dir.isEmpty()) {
                dirs.add(dir);
            }
        }
        return dirs;
    }
}
