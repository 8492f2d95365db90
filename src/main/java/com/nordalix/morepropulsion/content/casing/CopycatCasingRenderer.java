/*
 * Draws a casing around a machine by rendering the chosen material block's model many times, each
 * copy squeezed into a small cuboid. Cuboid tables are in 1/16-block units: the compressor has
 * three rings of eight pieces along Z, the combustion chamber has one full-length ring, and the
 * nozzle has three pieces repeated per petal. Compressor and combustion chamber tables are scaled
 * once for every CompressorSize at class load and picked by ordinal, and renderCuboids turns them
 * to the block's facing about the block centre. The nozzle instead uses EngineNozzleRenderGeometry
 * at render time to orient and scale the pose and to place each petal.
 */
package com.nordalix.morepropulsion.content.casing;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.nordalix.morepropulsion.content.engine.EngineNozzleRenderGeometry;
import com.nordalix.morepropulsion.content.kinetics.CompressorSize;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public final class CopycatCasingRenderer {
    /**
     * Converts the tables' 1/16-block units into block units.
     */
    private static final double MODEL_UNIT = 1.0 / 16.0;
    /**
     * Each cuboid grows by this amount on every side, so a piece ends up 0.16 units longer per
     * axis than its table entry.
     */
    private static final double OVERLAY_EXPANSION = 0.08;
    /**
     * Each ring has four straight bars (top, bottom, left, right) and four corner pieces turned 45
     * degrees about Z. The rings span Z 1.15 to 14.85, -1.05 to 0.95 and 15.05 to 17.05, so the
     * front and back rings extend past the block.
     */
    private static final Cuboid[] COMPRESSOR_BASE_CASING = {
            cuboid(3.0, 15.65, 1.15, 13.0, 17.85, 14.85),
            cuboid(3.0, -1.85, 1.15, 13.0, 0.35, 14.85),
            cuboid(-1.85, 3.0, 1.15, 0.35, 13.0, 14.85),
            cuboid(15.65, 3.0, 1.15, 17.85, 13.0, 14.85),
            angledCuboid(-1.5, 13.55, 1.15, 4.6, 15.35, 14.85, 45.0F),
            angledCuboid(11.4, 13.55, 1.15, 17.5, 15.35, 14.85, -45.0F),
            angledCuboid(-1.5, 0.65, 1.15, 4.6, 2.45, 14.85, -45.0F),
            angledCuboid(11.4, 0.65, 1.15, 17.5, 2.45, 14.85, 45.0F),
            cuboid(3.0, 15.65, -1.05, 13.0, 17.85, 0.95),
            cuboid(3.0, -1.85, -1.05, 13.0, 0.35, 0.95),
            cuboid(-1.85, 3.0, -1.05, 0.35, 13.0, 0.95),
            cuboid(15.65, 3.0, -1.05, 17.85, 13.0, 0.95),
            angledCuboid(-1.5, 13.55, -1.05, 4.6, 15.35, 0.95, 45.0F),
            angledCuboid(11.4, 13.55, -1.05, 17.5, 15.35, 0.95, -45.0F),
            angledCuboid(-1.5, 0.65, -1.05, 4.6, 2.45, 0.95, -45.0F),
            angledCuboid(11.4, 0.65, -1.05, 17.5, 2.45, 0.95, 45.0F),
            cuboid(3.0, 15.65, 15.05, 13.0, 17.85, 17.05),
            cuboid(3.0, -1.85, 15.05, 13.0, 0.35, 17.05),
            cuboid(-1.85, 3.0, 15.05, 0.35, 13.0, 17.05),
            cuboid(15.65, 3.0, 15.05, 17.85, 13.0, 17.05),
            angledCuboid(-1.5, 13.55, 15.05, 4.6, 15.35, 17.05, 45.0F),
            angledCuboid(11.4, 13.55, 15.05, 17.5, 15.35, 17.05, -45.0F),
            angledCuboid(-1.5, 0.65, 15.05, 4.6, 2.45, 17.05, -45.0F),
            angledCuboid(11.4, 0.65, 15.05, 17.5, 2.45, 17.05, 45.0F)
    };
    /**
     * A single ring runs the full block depth from Z 0 to 16, with its straight bars starting just
     * outside the block faces at 16.08 and -0.08.
     */
    private static final Cuboid[] COMBUSTION_CHAMBER_BASE_CASING = {
            cuboid(3.0, 16.08, 0.0, 13.0, 17.85, 16.0),
            cuboid(3.0, -1.85, 0.0, 13.0, -0.08, 16.0),
            cuboid(-1.85, 3.0, 0.0, -0.08, 13.0, 16.0),
            cuboid(16.08, 3.0, 0.0, 17.85, 13.0, 16.0),
            angledCuboid(-1.5, 13.55, 0.0, 4.6, 15.35, 16.0, 45.0F),
            angledCuboid(11.4, 13.55, 0.0, 17.5, 15.35, 16.0, -45.0F),
            angledCuboid(-1.5, 0.65, 0.0, 4.6, 2.45, 16.0, -45.0F),
            angledCuboid(11.4, 0.65, 0.0, 17.5, 2.45, 16.0, 45.0F)
    };
    /**
     * One petal's three pieces, which are reused for every petal under that petal's pose
     * transform.
     */
    private static final Cuboid[] ENGINE_NOZZLE_PETAL = {
            cuboid(5.9, 16.5, 1.2, 10.1, 17.0, 15.2),
            cuboid(5.65, 16.2, 0.25, 10.35, 17.6, 2.0),
            cuboid(6.4, 16.4, 14.5, 9.6, 17.1, 15.4)
    };
    /**
     * These must be declared after the base tables, since static fields initialise in order and
     * createScaledCasings would otherwise receive null.
     */
    private static final Cuboid[][] COMPRESSOR_CASINGS = createScaledCasings(COMPRESSOR_BASE_CASING);
    private static final Cuboid[][] COMBUSTION_CHAMBER_CASINGS = createScaledCasings(COMBUSTION_CHAMBER_BASE_CASING);

    private CopycatCasingRenderer() {
    }

    public static void renderCompressorCasing(BlockState material, CompressorSize size, Direction facing,
                                              PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        // Indexing by ordinal works because createScaledCasings fills one entry for every
        // CompressorSize value.
        renderCuboids(material, facing, poseStack, bufferSource, light, overlay, COMPRESSOR_CASINGS[size.ordinal()]);
    }

    public static void renderTurbineCasing(BlockState material, CompressorSize size, Direction facing,
                                           PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        // Turbines draw exactly the compressor's cuboids.
        renderCompressorCasing(material, size, facing, poseStack, bufferSource, light, overlay);
    }

    public static void renderCombustionChamberCasing(BlockState material, CompressorSize size, Direction facing,
                                                     PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        renderCuboids(material, facing, poseStack, bufferSource, light, overlay, COMBUSTION_CHAMBER_CASINGS[size.ordinal()]);
    }

    public static void renderEngineNozzleCasing(BlockState material, CompressorSize size, Direction facing,
                                                PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        poseStack.pushPose();
        EngineNozzleRenderGeometry.orientToFacing(poseStack, facing);
        // Here the size scaling is applied to the pose, instead of being baked into the cuboids as
        // it is for the other casings.
        EngineNozzleRenderGeometry.scaleCrossSection(poseStack, size.visualScale());
        // One pass per nozzle petal
        for (int petal = 0; petal < EngineNozzleRenderGeometry.PETAL_COUNT; petal++) {
            poseStack.pushPose();
            EngineNozzleRenderGeometry.transformPetal(poseStack, petal);
            for (Cuboid cuboid : ENGINE_NOZZLE_PETAL) {
                // Expansion is applied at each draw, in the petal's transformed frame.
                renderCuboid(dispatcher, material, cuboid.expanded(OVERLAY_EXPANSION), poseStack, bufferSource, light, overlay);
            }
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    private static void renderCuboids(BlockState material, Direction facing, PoseStack poseStack,
                                      MultiBufferSource bufferSource, int light, int overlay, Cuboid[] cuboids) {
        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        poseStack.pushPose();
        // Rotating about the block centre keeps the turned casing in the same cell. NORTH adds no
        // rotation, so the tables are in the north-facing frame.
        poseStack.translate(0.5, 0.5, 0.5);
        rotateToFacing(poseStack, facing);
        poseStack.translate(-0.5, -0.5, -0.5);
        for (Cuboid cuboid : cuboids) {
            renderCuboid(dispatcher, material, cuboid, poseStack, bufferSource, light, overlay);
        }
        poseStack.popPose();
    }

    private static void renderCuboid(BlockRenderDispatcher dispatcher, BlockState material, Cuboid cuboid,
                                     PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        poseStack.pushPose();
        // Angled pieces rotate about their own centre around Z before being placed, so the
        // 45-degree corners turn in place rather than swinging around the origin.
        if (cuboid.zRotation() != 0.0F) {
            poseStack.translate(cuboid.centerX() * MODEL_UNIT, cuboid.centerY() * MODEL_UNIT, cuboid.centerZ() * MODEL_UNIT);
            poseStack.mulPose(Axis.ZP.rotationDegrees(cuboid.zRotation()));
            poseStack.translate(-cuboid.centerX() * MODEL_UNIT, -cuboid.centerY() * MODEL_UNIT, -cuboid.centerZ() * MODEL_UNIT);
        }
        // The material's block model fills the unit cube, so moving to the min corner and scaling
        // by the extents stretches it over the cuboid. A top bar from X 3 to 13 scales X by 10/16
        // = 0.625.
        poseStack.translate(cuboid.minX() * MODEL_UNIT, cuboid.minY() * MODEL_UNIT, cuboid.minZ() * MODEL_UNIT);
        poseStack.scale(
                (float) ((cuboid.maxX() - cuboid.minX()) * MODEL_UNIT),
                (float) ((cuboid.maxY() - cuboid.minY()) * MODEL_UNIT),
                (float) ((cuboid.maxZ() - cuboid.minZ()) * MODEL_UNIT)
        );
        // The whole material model is drawn into the stretched cube using the caller's light and
        // overlay.
        dispatcher.renderSingleBlock(material, poseStack, bufferSource, light, overlay);
        poseStack.popPose();
    }

    /**
     * Scaling happens before expansion, so every size keeps the same 0.08 margin. For the
     * compressor top bar at scale 0.5, minY 15.65 becomes 8 + 7.65 × 0.5 = 11.825, then 11.745
     * after expansion.
     */
    private static Cuboid[][] createScaledCasings(Cuboid[] baseCuboids) {
        CompressorSize[] sizes = CompressorSize.values();
        Cuboid[][] casings = new Cuboid[sizes.length][];
        for (CompressorSize size : sizes) {
            Cuboid[] cuboids = new Cuboid[baseCuboids.length];
            for (int index = 0; index < baseCuboids.length; index++) {
                cuboids[index] = baseCuboids[index].scaledAroundCenter(size.visualScale()).expanded(OVERLAY_EXPANSION);
            }
            casings[size.ordinal()] = cuboids;
        }
        return casings;
    }

    private static void rotateToFacing(PoseStack poseStack, Direction facing) {
        switch (facing) {
            case DOWN -> poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
            case UP -> poseStack.mulPose(Axis.XP.rotationDegrees(270.0F));
            case SOUTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
            case EAST -> poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
            case WEST -> poseStack.mulPose(Axis.YP.rotationDegrees(270.0F));
            case NORTH -> {
            }
        }
    }

    private static Cuboid cuboid(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new Cuboid(minX, minY, minZ, maxX, maxY, maxZ, 0.0F);
    }

    private static Cuboid angledCuboid(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                                       float zRotation) {
        return new Cuboid(minX, minY, minZ, maxX, maxY, maxZ, zRotation);
    }

    /**
     * Bounds are in 1/16 units, and zRotation is in degrees, with 0 meaning axis-aligned and no
     * pivot step in renderCuboid.
     */
    private record Cuboid(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float zRotation) {
        /**
         * X and Y are scaled toward the cross-section centre at 8 while Z and rotation stay as
         * they are, so size changes only a ring's width and height.
         */
        private Cuboid scaledAroundCenter(double scale) {
            return new Cuboid(
                    8.0 + (minX - 8.0) * scale,
                    8.0 + (minY - 8.0) * scale,
                    minZ,
                    8.0 + (maxX - 8.0) * scale,
                    8.0 + (maxY - 8.0) * scale,
                    maxZ,
                    zRotation
            );
        }

        /**
         * All six faces grow, including both Z faces.
         */
        private Cuboid expanded(double amount) {
            return new Cuboid(minX - amount, minY - amount, minZ - amount,
                    maxX + amount, maxY + amount, maxZ + amount, zRotation);
        }

        private double centerX() {
            return (minX + maxX) / 2.0;
        }

        private double centerY() {
            return (minY + maxY) / 2.0;
        }

        private double centerZ() {
            return (minZ + maxZ) / 2.0;
        }
    }
}
