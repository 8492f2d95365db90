// Stand-in for Catnip's SuperByteBuffer.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.Direction;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class SuperByteBuffer {
    private final Object model;
    private final Matrix4f transform = new Matrix4f();
    private final Matrix4f bakedTurn;
    private int light;

    public SuperByteBuffer(Object model) {
        this(model, new Quaternionf());
    }

    SuperByteBuffer(Object model, Quaternionf bakedTurn) {
        this.model = model;
        this.bakedTurn = new Matrix4f().translate(0.5f, 0.5f, 0.5f).rotate(bakedTurn).translate(-0.5f, -0.5f, -0.5f);
    }

    public SuperByteBuffer translate(double x, double y, double z) {
        transform.translate((float) x, (float) y, (float) z);
        return this;
    }

    public SuperByteBuffer scale(float x, float y, float z) {
        transform.scale(x, y, z);
        return this;
    }

    public SuperByteBuffer center() {
        return translate(0.5, 0.5, 0.5);
    }

    public SuperByteBuffer uncenter() {
        return translate(-0.5, -0.5, -0.5);
    }

    public SuperByteBuffer rotate(Quaternionf rotation) {
        transform.rotate(rotation);
        return this;
    }

    public SuperByteBuffer rotate(float radians, Direction axis) {
        return rotate(new Quaternionf().setAngleAxis(radians, axis.getStepX(), axis.getStepY(), axis.getStepZ()));
    }

    public SuperByteBuffer rotateCentered(Quaternionf rotation) {
        return center().rotate(rotation).uncenter();
    }

    public SuperByteBuffer rotateCentered(float radians, Direction axis) {
        return center().rotate(radians, axis).uncenter();
    }

    public SuperByteBuffer light(int light) {
        this.light = light;
        return this;
    }

    /**
     * Transforms are kept after drawing, whereas Catnip resets them so a cached buffer can be
     * reused.
     */
    public void renderInto(PoseStack poseStack, VertexConsumer consumer) {
        consumer.drawModel(model, new Matrix4f(poseStack.last().pose()).mul(transform).mul(bakedTurn), light);
    }
}
