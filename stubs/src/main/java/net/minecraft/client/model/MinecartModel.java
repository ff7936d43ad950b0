// Stand-in for Minecraft 1.20.1 (host): minecart model.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class MinecartModel<T extends Entity> extends Model {
    public MinecartModel(ModelPart root) {
    }
}
