// Stand-in for Minecraft 1.20.1 (host): a baked model layer.
package net.minecraft.client.model.geom;

public class ModelPart {
}
