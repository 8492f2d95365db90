/*
 * Draws a turbine block entity each frame. If the block entity holds a casing material, it first
 * draws a copycat casing. It then draws a shaft and a blade-stage model, both spun by Create's
 * kinetic rotation transform about the block's facing axis at the angle EngineVisualRotation
 * gives. The turbine size picks the blade model. When the size's visual scale is not 1, the blades
 * are stretched across the shaft while their length along the axis stays one block.
 */
package com.nordalix.morepropulsion.content.kinetics;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;
import com.nordalix.morepropulsion.content.casing.CopycatCasingRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class TurbineRenderer extends SafeBlockEntityRenderer<TurbineBlockEntity> {
    /**
     * The shaft reuses the compressor's shaft model, so turbines and compressors show the same
     * shaft geometry.
     */
    private static final PartialModel SHAFT =
        PartialModel.of(ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/compressor/shaft"));
    private static final PartialModel BLADE_STAGE = 
        PartialModel.of(ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/turbine/blade_stage"));
    private static final PartialModel LARGE_BLADE_STAGE = 
        PartialModel.of(ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/turbine/large_blade_stage"));
    private static final PartialModel MONSTROUS_BLADE_STAGE =
        PartialModel.of(ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/turbine/monstrous_blade_stage"));

    public TurbineRenderer(BlockEntityRendererProvider.Context context) {

    }

    public static void init() {

    }

    @Override
    protected void renderSafe(TurbineBlockEntity blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        BlockState state = blockEntity.getBlockState();
        Direction facing = state.getValue(TurbineBlock.FACING);
        Direction.Axis axis = facing.getAxis();
        // The cast relies on the block behind this renderer being a TurbineBlock; its size picks
        // both the casing shape and the blade model.
        CompressorSize size = ((TurbineBlock)state.getBlock()).getTurbineSize();
        float scale = size.visualScale();

        BlockState material = blockEntity.getCasingMaterial();
        if (material != null) {
            CopycatCasingRenderer.renderTurbineCasing(material, size, facing, poseStack, bufferSource, light, overlay);
        }
        // One angle feeds both the shaft and blade transforms, so the two parts turn in step about
        // the facing axis.
        float angle = EngineVisualRotation.angleFor(blockEntity, axis);
        SuperByteBuffer shaft = CachedBuffers.partialFacing(SHAFT, state, facing);
        KineticBlockEntityRenderer.kineticRotationTransform(shaft, blockEntity, axis, angle, light)
            .renderInto(poseStack, bufferSource.getBuffer(RenderType.solid()));

        // Only the blade stage is scaled; the shaft keeps its one-block size at every turbine
        // size.
        SuperByteBuffer bladeStage = CachedBuffers.partialFacing(getBladeStage(size), state, facing);
        scaleCrossSection(bladeStage, axis, scale);
        KineticBlockEntityRenderer.kineticRotationTransform(bladeStage, blockEntity, axis, angle, light)
            .renderInto(poseStack, bufferSource.getBuffer(RenderType.solid()));
    }

    /**
     * The switch expression has no default, so adding a CompressorSize constant fails to compile
     * until it is mapped here; SMALL shares the standard blade model.
     */
    private static PartialModel getBladeStage(CompressorSize size) {
        return switch(size) {
            case STANDARD, SMALL -> BLADE_STAGE;
            case LARGE -> LARGE_BLADE_STAGE;
            case MONSTROUS -> MONSTROUS_BLADE_STAGE;
        };
    }

    /**
     * Scaling happens about the block centre, between center and uncenter, and leaves the shaft
     * axis at 1. For example, axis Z with scale 1.5 widens the blades to 1.5 blocks in X and Y
     * while their depth along Z stays one block.
     */
    private static void scaleCrossSection(SuperByteBuffer buffer, Direction.Axis axis, float scale) {
        // A scale of 1 needs no transform, so the buffer is left as fetched.
        if (scale == 1.0f) {
            return;
        }

        buffer.center();

        switch(axis) {
            case X -> buffer.scale(1.0f, scale, scale);
            case Y -> buffer.scale(scale, 1.0f, scale);
            case Z -> buffer.scale(scale, scale, 1.0f);
        }

        buffer.uncenter();
    }
}
