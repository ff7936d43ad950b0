// Stand-in for Minecraft 1.20.1 (host): level data of another dimension, reading the overworld's.
package net.minecraft.world.level.storage;

public class DerivedLevelData implements ServerLevelData {
    private final ServerLevelData wrapped;

    public DerivedLevelData(WorldData worldData, ServerLevelData wrapped) {
        this.wrapped = wrapped;
    }

    public long m_6793_() { return wrapped.m_6793_(); }

    public long m_6792_() { return wrapped.m_6792_(); }

    public void m_6253_(long gameTime) { }

    public void m_7831_(long dayTime) { }
}
