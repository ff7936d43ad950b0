// Stand-in for Minecraft 1.20.1 (host): world save folders.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

public class LevelStorageSource {
    public static class LevelStorageAccess {
        private final Path levelDirectory;

        public LevelStorageAccess(Path levelDirectory) { this.levelDirectory = levelDirectory; }

        public Path m_78283_(LevelResource resource) { return levelDirectory.resolve(resource.id); }
    }
}
