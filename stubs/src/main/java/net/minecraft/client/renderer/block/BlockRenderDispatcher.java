// Stand-in for Minecraft's BlockRenderDispatcher.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

public class BlockRenderDispatcher {
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource,
                                  int light, int overlay) {
        if (state.getRenderShape() == RenderShape.INVISIBLE) {
            return;
        }
        // Always uses solid, while vanilla picks each block's own render type.
        bufferSource.getBuffer(RenderType.solid()).drawModel(state, new Matrix4f(poseStack.last().pose()), light);
    }
}
