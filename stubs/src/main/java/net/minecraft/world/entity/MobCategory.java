// Stand-in for Minecraft 1.20.1 (host): mob categories.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Only three of Minecraft's categories exist here.
     */
    MONSTER(false), CREATURE(true), MISC(true);

    private final boolean friendly;

    MobCategory(boolean friendly) {
        this.friendly = friendly;
    }

    public boolean m_21609_() {
        return friendly;
    }
}
