// Stand-in for Minecraft's VertexConsumer.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/**
 * Minecraft's VertexConsumer takes vertices one by one; this stub has only drawModel.
 */
public interface VertexConsumer {
    void drawModel(Object model, Matrix4f pose, int light);
}
