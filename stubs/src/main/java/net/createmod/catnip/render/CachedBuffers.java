// Stand-in for Catnip's CachedBuffers.
package net.createmod.catnip.render;

import com.mojang.math.Axis;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;

public final class CachedBuffers {
    private CachedBuffers() {
    }

    /**
     * Builds a new buffer each call; Catnip caches and reuses one per model and state.
     */
    public static SuperByteBuffer partial(PartialModel partial, BlockState state) {
        return new SuperByteBuffer(partial.modelLocation());
    }

    public static SuperByteBuffer partialFacing(PartialModel partial, BlockState state, Direction facing) {
        Quaternionf turn = switch (facing) {
            case NORTH -> new Quaternionf();
            case SOUTH -> Axis.YP.rotationDegrees(180.0f);
            case WEST -> Axis.YP.rotationDegrees(90.0f);
            case EAST -> Axis.YP.rotationDegrees(270.0f);
            case UP -> Axis.XP.rotationDegrees(90.0f);
            case DOWN -> Axis.XP.rotationDegrees(270.0f);
        };
        return new SuperByteBuffer(partial.modelLocation(), turn);
    }
}
