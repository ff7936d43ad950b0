// Stand-in for Minecraft 1.20.1 (host): vanilla model layers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171162_ = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");
    public static final ModelLayerLocation f_171198_ = new ModelLayerLocation(new ResourceLocation("minecraft", "minecart"), "main");
}
