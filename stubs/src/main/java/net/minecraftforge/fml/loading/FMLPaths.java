// Stand-in for Minecraft Forge (host): game folders, inside the run folder (system property standin.dir, default run/).
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        Path p = Path.of(System.getProperty("standin.dir", "run")).resolve("config").toAbsolutePath();
        try {
            return Files.createDirectories(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
