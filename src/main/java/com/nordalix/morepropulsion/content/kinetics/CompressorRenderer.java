/*
 * Draws a compressor: an optional copycat casing, then a spinning shaft and eight blade stages
 * spread along the facing axis. The blade model is picked by engine family and size. Stages
 * alternate rotation direction, so neighbours appear to counter-rotate. Each stage is scaled
 * across the axis by the size's visual scale, while its spacing along the axis stays fixed.
 */
package com.nordalix.morepropulsion.content.kinetics;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;
import com.nordalix.morepropulsion.content.casing.CopycatCasingRenderer;
import com.nordalix.morepropulsion.content.engine.EngineFamily;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class CompressorRenderer extends SafeBlockEntityRenderer<CompressorBlockEntity> {
	private static final PartialModel SHAFT = PartialModel.of(
		ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/compressor/shaft"));
	private static final PartialModel BLADE_STAGE = PartialModel.of(
		ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/compressor/blade_stage"));
	private static final PartialModel LARGE_BLADE_STAGE = PartialModel.of(
		ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/compressor/large_blade_stage"));
	private static final PartialModel MONSTROUS_BLADE_STAGE = PartialModel.of(
		ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/compressor/monstrous_blade_stage"));
	private static final PartialModel TURBOJET_BLADE_STAGE = PartialModel.of(
		ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/turbojet_compressor/blade_stage"));
	private static final PartialModel TURBOJET_LARGE_BLADE_STAGE = PartialModel.of(
		ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/turbojet_compressor/large_blade_stage"));
	private static final PartialModel TURBOJET_MONSTROUS_BLADE_STAGE = PartialModel.of(
		ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/turbojet_compressor/monstrous_blade_stage"));
	/**
	 * Eight positions 0.12 apart, symmetric about the block centre, so the stages land in the same
	 * places whichever way the block faces along its axis.
	 */
	private static final double[] STAGE_OFFSETS = {-0.42, -0.30, -0.18, -0.06, 0.06, 0.18, 0.30, 0.42};

	public CompressorRenderer(BlockEntityRendererProvider.Context context) {
	}

	public static void init() {
	}

	@Override
	protected void renderSafe(CompressorBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
		MultiBufferSource bufferSource, int light, int overlay) {
		BlockState state = blockEntity.getBlockState();
		Direction facing = state.getValue(CompressorBlock.FACING);
		Direction.Axis axis = facing.getAxis();
		CompressorBlock compressorBlock = (CompressorBlock) state.getBlock();
		CompressorSize size = compressorBlock.getCompressorSize();
		float scale = size.visualScale();
		BlockState material = blockEntity.getCasingMaterial();
		// The casing is drawn only after a material has been applied to the block entity.
		if (material != null) {
			CopycatCasingRenderer.renderCompressorCasing(material, size, facing, poseStack, bufferSource, light, overlay);
		}
		float baseAngle = EngineVisualRotation.angleFor(blockEntity, axis);

		SuperByteBuffer shaft = CachedBuffers.partialFacing(SHAFT, state, facing);
		PartialModel bladeStage = getBladeStage(compressorBlock.getEngineFamily(), size);
		VertexConsumer solidBuffer = bufferSource.getBuffer(RenderType.solid());
		KineticBlockEntityRenderer.kineticRotationTransform(shaft, blockEntity, axis, baseAngle, light)
			.renderInto(poseStack, solidBuffer);

		// A fresh buffer is fetched for each stage, so each stage gets its own scale, offset and
		// rotation.
		for (int stage = 0; stage < STAGE_OFFSETS.length; stage++) {
			SuperByteBuffer blades = CachedBuffers.partialFacing(bladeStage, state, facing);
			double offset = STAGE_OFFSETS[stage];
			// Even stages use the base angle and odd stages its negation: with stage 0 at 30°,
			// stage 1 sits at -30°.
			float stageAngle = stage % 2 == 0 ? baseAngle : -baseAngle;
			// Only the two axes across the rotation are scaled, so a LARGE stage (scale about
			// 1.29) grows 29% wider but no thicker.
			scaleCrossSection(blades, axis, scale);
			// A facing has a step of ±1 on one axis only, so the offset moves the stage along the
			// facing axis alone.
			blades.translate(facing.getStepX() * offset, facing.getStepY() * offset, facing.getStepZ() * offset);
			KineticBlockEntityRenderer.kineticRotationTransform(blades, blockEntity, axis, stageAngle, light)
				.renderInto(poseStack, solidBuffer);
		}
	}

	private static PartialModel getBladeStage(EngineFamily family, CompressorSize size) {
		// SMALL and STANDARD share a model in both families; SMALL differs only by its scale of
		// about 0.774.
		if (family == EngineFamily.TURBOJET) {
			return switch (size) {
				case SMALL, STANDARD -> TURBOJET_BLADE_STAGE;
				case LARGE -> TURBOJET_LARGE_BLADE_STAGE;
				case MONSTROUS -> TURBOJET_MONSTROUS_BLADE_STAGE;
			};
		}

		return switch (size) {
			case SMALL, STANDARD -> BLADE_STAGE;
			case LARGE -> LARGE_BLADE_STAGE;
			case MONSTROUS -> MONSTROUS_BLADE_STAGE;
		};
	}

	private static void scaleCrossSection(SuperByteBuffer buffer, Direction.Axis axis, float scale) {
		// STANDARD has a scale of exactly 1 and skips the transforms.
		if (scale == 1) {
			return;
		}

		// Centering first makes the scale pivot on the block's middle rather than its corner.
		buffer.center();
		switch (axis) {
			case X -> buffer.scale(1, scale, scale);
			case Y -> buffer.scale(scale, 1, scale);
			case Z -> buffer.scale(scale, scale, 1);
		}
		buffer.uncenter();
	}
}
