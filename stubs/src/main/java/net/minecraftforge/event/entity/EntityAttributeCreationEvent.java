// Stand-in for Minecraft Forge (host): collects default attributes per entity type (mod bus).
package net.minecraftforge.event.entity;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<?>, AttributeSupplier> map;

    public EntityAttributeCreationEvent(Map<EntityType<?>, AttributeSupplier> map) {
        this.map = map;
    }

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        // No check here; Forge throws for vanilla types.
        this.map.put(entity, map);
    }
}
