// Stand-in for Minecraft 1.20.1 (host): makes an entity renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        /**
         * Any layer gives an empty part here, unlike the host's baked model.
         */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return new ModelPart();
        }
    }
}
