package com.nordalix.morepropulsion.content.engine;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.core.Direction;

/**
 * Pose transforms shared by the nozzle renderer and the nozzle casing. The nozzle model is built
 * facing north, with its petals arranged around the Z axis through the block centre.
 */
public final class EngineNozzleRenderGeometry {
    public static final int PETAL_COUNT = 16;
    /**
     * 360 / 16 = 22.5 degrees between neighbouring petals.
     */
    private static final float PETAL_STEP_DEGREES = 360.0F / PETAL_COUNT;

    private EngineNozzleRenderGeometry() {
    }

    /**
     * Turns the north-built model to face {@code facing}, about the block centre so the model
     * turns in place.
     */
    public static void orientToFacing(PoseStack poseStack, Direction facing) {
        // Moving to the centre, rotating and moving back turns the model about the block centre
        // and not about its corner.
        poseStack.translate(0.5, 0.5, 0.5);
        switch (facing) {
            // About X, 90 degrees turns the north-built model up and 270 turns it down.
            case DOWN -> poseStack.mulPose(Axis.XP.rotationDegrees(270.0F));
            case UP -> poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
            case SOUTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
            // About Y, 270 degrees turns north to east and 90 turns north to west.
            case EAST -> poseStack.mulPose(Axis.YP.rotationDegrees(270.0F));
            case WEST -> poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
            // The model is already built facing north.
            case NORTH -> {
            }
        }
        poseStack.translate(-0.5, -0.5, -0.5);
    }

    /**
     * Scales X and Y about the block centre and keeps Z, so the nozzle widens but keeps its depth.
     */
    public static void scaleCrossSection(PoseStack poseStack, float scale) {
        // Standard size needs no transform.
        if (scale == 1.0F) {
            // Only exactly 1.0 skips the transform.
            return;
        }

        // The pivot is the centre in X and Y only; Z is neither moved nor scaled.
        poseStack.translate(0.5, 0.5, 0.0);
        poseStack.scale(scale, scale, 1.0F);
        poseStack.translate(-0.5, -0.5, 0.0);
    }

    /**
     * Petal i of 16 is turned by i * 22.5 degrees about the Z axis through the block centre.
     */
    public static void transformPetal(PoseStack poseStack, int petal) {
        poseStack.translate(0.5, 0.5, 0.0);
        // Petal 0 is unturned; petal 4 is turned 90 degrees.
        poseStack.mulPose(Axis.ZP.rotationDegrees(petal * PETAL_STEP_DEGREES));
        poseStack.translate(-0.5, -0.5, 0.0);
    }
}
