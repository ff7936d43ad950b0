// Stand-in for Minecraft 1.20.1 (host): receives vertices.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);

    VertexConsumer m_85950_(float r, float g, float b, float a);

    void m_5752_();
}
