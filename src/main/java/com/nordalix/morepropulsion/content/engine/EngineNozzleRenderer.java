/*
 * Block entity renderer for the engine nozzle. It draws a ring of petal models, rotated to the
 * block's facing and scaled by the nozzle size. If a casing material is set, it then passes
 * drawing of the casing to the copycat casing renderer.
 */
package com.nordalix.morepropulsion.content.engine;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;
import com.nordalix.morepropulsion.content.casing.CopycatCasingRenderer;
import com.nordalix.morepropulsion.content.kinetics.CompressorSize;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class EngineNozzleRenderer extends SafeBlockEntityRenderer<EngineNozzleBlockEntity> {
    private static final PartialModel PETAL = PartialModel.of(
            ResourceLocation.fromNamespaceAndPath("morepropulsion", "block/engine_nozzle/petal"));

    /**
     * The context is not used, and the renderer holds no state.
     */
    public EngineNozzleRenderer(BlockEntityRendererProvider.Context context) {
    }

    public static void init() {
    }

    @Override
    protected void renderSafe(EngineNozzleBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
                              MultiBufferSource bufferSource, int light, int overlay) {
        BlockState state = blockEntity.getBlockState();
        Direction facing = state.getValue(EngineNozzleBlock.FACING);
        // The cast requires the block at this entity to be an EngineNozzleBlock.
        CompressorSize size = ((EngineNozzleBlock) state.getBlock()).getNozzleSize();

        // Orientation and scale apply only inside this push, so the casing renderer gets the
        // untransformed pose and applies its own orientation from the facing and size.
        poseStack.pushPose();
        EngineNozzleRenderGeometry.orientToFacing(poseStack, facing);
        EngineNozzleRenderGeometry.scaleCrossSection(poseStack, size.visualScale());
        // The index selects each petal's placement in transformPetal.
        for (int i = 0; i < EngineNozzleRenderGeometry.PETAL_COUNT; i++) {
            // A push per petal stops petal transforms from piling up across iterations.
            poseStack.pushPose();
            EngineNozzleRenderGeometry.transformPetal(poseStack, i);
            // The petal buffer comes from a shared cache, so light is set on each draw before it
            // is rendered.
            SuperByteBuffer petal = CachedBuffers.partial(PETAL, state);
            petal.light(light).renderInto(poseStack, bufferSource.getBuffer(RenderType.solid()));
            poseStack.popPose();
        }
        poseStack.popPose();

        BlockState casingMaterial = blockEntity.getCasingMaterial();
        // A null material means no casing has been applied, so only the petals are drawn.
        if (casingMaterial != null) {
            CopycatCasingRenderer.renderEngineNozzleCasing(casingMaterial, size, facing,
                    poseStack, bufferSource, light, overlay);
        }
    }
}
