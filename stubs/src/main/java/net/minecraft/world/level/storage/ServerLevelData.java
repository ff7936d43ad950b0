// Stand-in for Minecraft 1.20.1 (host): writable server-side level data.
package net.minecraft.world.level.storage;

public interface ServerLevelData extends LevelData {
    void m_6253_(long gameTime);

    void m_7831_(long dayTime);
}
