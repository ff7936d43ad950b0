// Stand-in for Minecraft Forge (host): the game registries, looked up by registry name too.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    private static final Map<String, IForgeRegistry<?>> BY_NAME = new LinkedHashMap<>();

    public static final IForgeRegistry<Block> BLOCKS = make("block");
    public static final IForgeRegistry<Item> ITEMS = make("item");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type");
    /**
     * Holds a plains biome from class load on, while in the game biomes come from data packs.
     */
    public static final IForgeRegistry<Biome> BIOMES = make("worldgen/biome");
    static { BIOMES.register(new ResourceLocation("minecraft", "plains"), new Biome()); }
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event");

    private static <T> IForgeRegistry<T> make(String path) {
        return byName(new ResourceLocation("minecraft", path));
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> IForgeRegistry<T> byName(ResourceLocation name) {
        // An unknown name makes a new empty registry here instead of giving no registry.
        return (IForgeRegistry<T>) BY_NAME.computeIfAbsent(name.toString(), k -> new ForgeRegistry<>(name));
    }

    public static synchronized Iterable<IForgeRegistry<?>> all() {
        return java.util.List.copyOf(BY_NAME.values());
    }
}
