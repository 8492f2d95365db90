// Stand-in for Sable's BlockEntityPropeller.
package dev.ryanhcode.sable.api.block.propeller;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public interface BlockEntityPropeller {
    Direction getBlockDirection();

    double getAirflow();

    double getThrust();

    boolean isActive();

    Level getLevel();

    BlockPos getBlockPos();
}
