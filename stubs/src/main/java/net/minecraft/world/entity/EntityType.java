// Stand-in for Minecraft 1.20.1 (host): entity types (factory, category, size).
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /**
     * Only three vanilla types exist here, while Minecraft defines many more.
     */
    public static final EntityType<Player> PLAYER = vanilla("player", null, MobCategory.MISC, 0.6F, 1.8F);
    // one hostile mob and one animal for /summon, on the stand-in's plain Monster and Animal
    public static final EntityType<Monster> ZOMBIE = vanilla("zombie", (t, l) -> new Monster(t, l) {}, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Animal> COW = vanilla("cow", (t, l) -> new Animal(t, l) {}, MobCategory.CREATURE, 0.9F, 1.4F);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    final float width, height;
    private final String id;

    EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String id) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.id = id;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, MobCategory category, float width, float height) {
        EntityType<T> type = new EntityType<>(factory, category, width, height, name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public MobCategory m_20674_() {
        return category;
    }

    public String m_20675_() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        if (key != null) return "entity." + key.m_135827_() + "." + key.m_135815_();
        return "entity." + (id.contains(":") ? id.replace(':', '.') : "minecraft." + id);
    }

    @Override
    public String toString() {
        return id;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The tracking range is ignored here, while Minecraft stores it to decide how far away
         * clients are sent the entity.
         */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        /**
         * The update interval is ignored here, while Minecraft keeps it for how often movement is
         * sent.
         */
        public Builder<T> m_20717_(int interval) {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, id);
        }
    }
}
