// Stand-in for Ponder's Selection.
package net.createmod.ponder.api.scene;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public final class Selection {
    private final Set<BlockPos> positions;

    Selection(Collection<BlockPos> positions) {
        this.positions = new LinkedHashSet<>(positions);
    }

    public Selection add(Selection other) {
        positions.addAll(other.positions);
        return this;
    }

    public Selection copy() {
        return new Selection(positions);
    }

    public Set<BlockPos> positions() {
        return Collections.unmodifiableSet(positions);
    }

    @Override
    public String toString() {
        if (positions.isEmpty()) {
            return "[]";
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockPos pos : positions) {
            minX = Math.min(minX, pos.getX());
            minY = Math.min(minY, pos.getY());
            minZ = Math.min(minZ, pos.getZ());
            maxX = Math.max(maxX, pos.getX());
            maxY = Math.max(maxY, pos.getY());
            maxZ = Math.max(maxZ, pos.getZ());
        }
        return "[" + minX + "," + minY + "," + minZ + " to " + maxX + "," + maxY + "," + maxZ + ": " + positions.size() + "]";
    }
}
