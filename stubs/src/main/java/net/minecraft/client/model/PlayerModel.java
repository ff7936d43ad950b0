// Stand-in for Minecraft 1.20.1 (host): player-shaped model.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends Model {
    public PlayerModel(ModelPart root, boolean slim) {
    }
}
