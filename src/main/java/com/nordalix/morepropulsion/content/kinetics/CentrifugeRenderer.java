/*
 * Draws the centrifuge as two partial models, a rotor and a set of tubes. Both spin about the
 * vertical axis at the angle Create derives from this block entity's kinetic speed.
 */
package com.nordalix.morepropulsion.content.kinetics;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class CentrifugeRenderer extends SafeBlockEntityRenderer<CentrifugeBlockEntity> {
	private static final PartialModel ROTOR = PartialModel.of(
		ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/centrifuge/rotor"));
	private static final PartialModel TUBES = PartialModel.of(
		ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/centrifuge/tubes"));

	public CentrifugeRenderer(BlockEntityRendererProvider.Context context) {
	}

	public static void init() {
	}

	@Override
	protected void renderSafe(CentrifugeBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
		MultiBufferSource bufferSource, int light, int overlay) {
		BlockState state = blockEntity.getBlockState();
		// A single angle is computed and shared, so the rotor and tubes stay aligned frame to
		// frame.
		float angle = KineticBlockEntityRenderer.getAngleForBe(blockEntity, blockEntity.getBlockPos(), Direction.Axis.Y);
		SuperByteBuffer rotor = CachedBuffers.partial(ROTOR, state);
		// The rotation transform also applies the given light to the rotor before it goes into the
		// solid buffer.
		KineticBlockEntityRenderer.kineticRotationTransform(rotor, blockEntity, Direction.Axis.Y, angle, light)
			.renderInto(poseStack, bufferSource.getBuffer(RenderType.solid()));

		SuperByteBuffer tubes = CachedBuffers.partial(TUBES, state);
		// The tubes go to the translucent buffer while the rotor is solid, so see-through parts of
		// the tube model blend correctly.
		KineticBlockEntityRenderer.kineticRotationTransform(tubes, blockEntity, Direction.Axis.Y, angle, light)
			.renderInto(poseStack, bufferSource.getBuffer(RenderType.translucent()));
	}
}
