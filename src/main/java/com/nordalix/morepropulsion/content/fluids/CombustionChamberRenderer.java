package com.nordalix.morepropulsion.content.fluids;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;
import com.nordalix.morepropulsion.content.casing.CopycatCasingRenderer;
import com.nordalix.morepropulsion.content.kinetics.CompressorSize;
import com.nordalix.morepropulsion.content.kinetics.EngineVisualRotation;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws a combustion chamber: an optional copycat casing, then the shaft spun about the facing
 * axis. The chamber has no blades of its own.
 */
public class CombustionChamberRenderer extends SafeBlockEntityRenderer<CombustionChamberBlockEntity> {
    // Shared with the compressor and turbine, so the shaft runs unbroken through the engine line.
    private static final PartialModel SHAFT =
            PartialModel.of(ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/compressor/shaft"));

    /**
     * The context is not needed, because all models are static.
     */
    public CombustionChamberRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Empty; calling it loads the class and so builds the static partial model.
     */
    public static void init() {
    }

    @Override
    protected void renderSafe(CombustionChamberBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
                              MultiBufferSource bufferSource, int light, int overlay) {
        BlockState state = blockEntity.getBlockState();
        Direction facing = state.getValue(CombustionChamberBlock.FACING);
        Direction.Axis axis = facing.getAxis();
        // The cast assumes this entity sits in a CombustionChamberBlock, which supplies the casing
        // size.
        CompressorSize size = ((CombustionChamberBlock) state.getBlock()).getChamberSize();

        // Null means no casing material.
        BlockState material = blockEntity.getCasingMaterial();
        if (material != null) {
            // The casing is drawn before the shaft, and only when a material is set.
            CopycatCasingRenderer.renderCombustionChamberCasing(material, size, facing, poseStack, bufferSource, light, overlay);
        }

        // The angle is about the facing axis, the same axis the block reports as its rotation
        // axis.
        float angle = EngineVisualRotation.angleFor(blockEntity, axis);
        // partialFacing turns the shared shaft model to the chamber's facing.
        SuperByteBuffer shaft = CachedBuffers.partialFacing(SHAFT, state, facing);
        KineticBlockEntityRenderer.kineticRotationTransform(shaft, blockEntity, axis, angle, light)
                .renderInto(poseStack, bufferSource.getBuffer(RenderType.solid()));
    }
}
