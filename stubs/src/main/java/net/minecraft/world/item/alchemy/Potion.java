// Stand-in for Minecraft 1.20.1 (host): a potion kind, known by its id, with its effects.
package net.minecraft.world.item.alchemy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    static final Map<String, Potion> BY_ID = new HashMap<>();
    private final String id;
    final List<MobEffectInstance> effects;

    public Potion(String id, MobEffectInstance... effects) {
        this.id = id;
        this.effects = List.of(effects);
        // Registers itself by id here; Minecraft's Potion does not.
        BY_ID.put(id, this);
    }

    @Override
    public String toString() {
        return id;
    }
}
