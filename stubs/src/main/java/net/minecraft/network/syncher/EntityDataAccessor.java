// Stand-in for Minecraft 1.20.1 (host): key of a synced entity field.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;
    /**
     * The serializer is dropped, and equality is by identity, unlike Minecraft's comparison by id.
     */
    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) { this.id = id; }

    public int m_135015_() { return id; }
}
