// Stand-in for Minecraft 1.20.1 (host): the overworld's level data, which is also the world data.
package net.minecraft.world.level.storage;

public class PrimaryLevelData implements ServerLevelData, WorldData {
    private long gameTime;
    private long dayTime;

    public long m_6793_() { return gameTime; }

    public long m_6792_() { return dayTime; }

    public void m_6253_(long gameTime) { this.gameTime = gameTime; }

    public void m_7831_(long dayTime) { this.dayTime = dayTime; }
}
