// Stand-in for Create's KineticBlockEntityRenderer.
package com.simibubi.create.content.kinetics.base;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class KineticBlockEntityRenderer {
    private KineticBlockEntityRenderer() {
    }

    public static float getAngleForBe(KineticBlockEntity blockEntity, BlockPos pos, Direction.Axis axis) {
        float time = AnimationTickHolder.getRenderTime(blockEntity.getLevel());
        float degrees = (time * blockEntity.getSpeed() * 3f / 10 + getRotationOffsetForPosition(pos, axis)) % 360;
        return (float) Math.toRadians(degrees);
    }

    public static SuperByteBuffer kineticRotationTransform(SuperByteBuffer buffer, KineticBlockEntity blockEntity,
                                                           Direction.Axis axis, float angle, int light) {
        buffer.light(light);
        buffer.rotateCentered(angle, Direction.get(Direction.AxisDirection.POSITIVE, axis));
        return buffer;
    }

    /**
     * Omits Create's large-cog offset and the block entity's own angle offset; only position
     * parity chooses 22.5 or 0 degrees.
     */
    private static float getRotationOffsetForPosition(BlockPos pos, Direction.Axis axis) {
        int across = (axis == Direction.Axis.X ? 0 : pos.getX())
            + (axis == Direction.Axis.Y ? 0 : pos.getY())
            + (axis == Direction.Axis.Z ? 0 : pos.getZ());
        return Math.floorMod(across, 2) == 0 ? 22.5f : 0f;
    }
}
