// Stand-in for Minecraft 1.20.1 (host): a file or folder of a world's save, by its path inside the world folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource f_78182_ = new LevelResource("."); // ROOT

    final String id;

    private LevelResource(String id) {
        this.id = id;
    }
}
