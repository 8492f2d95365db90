// Stand-in for Catnip's CachedBuffers.
package net.createmod.catnip.render;

import com.mojang.math.Axis;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public final class CachedBuffers {
    private CachedBuffers() {
    }

    public static SuperByteBuffer partial(PartialModel partial, BlockState state) {
        return new SuperByteBuffer(partial.modelLocation());
    }

    public static SuperByteBuffer partialFacing(PartialModel partial, BlockState state, Direction facing) {
        SuperByteBuffer buffer = partial(partial, state);
        switch (facing) {
            case NORTH -> {
            }
            case SOUTH -> buffer.rotateCentered(Axis.YP.rotationDegrees(180.0f));
            case WEST -> buffer.rotateCentered(Axis.YP.rotationDegrees(90.0f));
            case EAST -> buffer.rotateCentered(Axis.YP.rotationDegrees(270.0f));
            case UP -> buffer.rotateCentered(Axis.XP.rotationDegrees(90.0f));
            case DOWN -> buffer.rotateCentered(Axis.XP.rotationDegrees(270.0f));
        }
        return buffer;
    }
}
