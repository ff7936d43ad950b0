// Stand-in for Minecraft 1.20.1 (host): the camera, looking the way its entity looks.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private final Vector3f left = new Vector3f(1, 0, 0);
    private final Vector3f up = new Vector3f(0, 1, 0);

    /**
     * This only sets the rotation; Minecraft's setup also positions the camera and interpolates by
     * partial tick.
     */
    public void setup(Entity e) {
        Quaternionf q = new Quaternionf().rotationYXZ((float) Math.toRadians(-e.m_146908_()), (float) Math.toRadians(e.m_146909_()), 0);
        left.set(1, 0, 0).rotate(q);
        up.set(0, 1, 0).rotate(q);
    }

    public Vector3f m_252775_() {
        return left;
    }

    public Vector3f m_253028_() {
        return up;
    }
}
