// Stand-in for Ponder's SceneBuildingUtil.
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    private final PositionUtil grid = new PositionUtil();
    private final SelectionUtil select = new SelectionUtil();
    private final VectorUtil vector = new VectorUtil();

    public PositionUtil grid() {
        return grid;
    }

    public SelectionUtil select() {
        return select;
    }

    public VectorUtil vector() {
        return vector;
    }

    public static final class PositionUtil {
        public BlockPos at(int x, int y, int z) {
            return new BlockPos(x, y, z);
        }
    }

    public static final class SelectionUtil {
        public Selection position(BlockPos pos) {
            return new Selection(Set.of(pos));
        }

        public Selection fromTo(BlockPos from, BlockPos to) {
            return fromTo(from.getX(), from.getY(), from.getZ(), to.getX(), to.getY(), to.getZ());
        }

        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
            List<BlockPos> positions = new ArrayList<>();
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
                for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                    for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                        positions.add(new BlockPos(x, y, z));
                    }
                }
            }
            return new Selection(positions);
        }
    }

    public static final class VectorUtil {
        public Vec3 centerOf(BlockPos pos) {
            return Vec3.atCenterOf(pos);
        }

        public Vec3 topOf(BlockPos pos) {
            return blockSurface(pos, Direction.UP);
        }

        public Vec3 blockSurface(BlockPos pos, Direction face) {
            return centerOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        }
    }
}
