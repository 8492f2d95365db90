// Stand-in for Create's AirCurrent.
package com.simibubi.create.content.kinetics.fan;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

public class AirCurrent {
    public static final float MIN_DISTANCE = 3.0f;
    public static final float MAX_DISTANCE = 20.0f;
    public static final float FULL_REACH_SPEED = 256.0f;

    public final IAirCurrentSource source;
    public Direction direction;
    public float speed;
    public float maxDistance;

    public AirCurrent(IAirCurrentSource source) {
        this.source = source;
    }

    /**
     * Computes only reach up to the first collidable block; Create's rebuild also builds
     * processing segments and affected handlers.
     */
    public void rebuild() {
        Level level = source.getAirCurrentWorld();
        direction = source.getAirFlowDirection();
        speed = source.getSpeed();
        maxDistance = 0.0f;
        if (level == null || direction == null || speed == 0.0f || source.isSourceRemoved()) {
            return;
        }
        float reach = Mth.lerp(Math.min(Math.abs(speed) / FULL_REACH_SPEED, 1.0f), MIN_DISTANCE, MAX_DISTANCE);
        BlockPos start = source.getAirCurrentPos();
        int blocks = Mth.ceil(reach);
        for (int i = 1; i <= blocks; i++) {
            BlockPos pos = start.relative(direction, i);
            if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
                maxDistance = Math.min(reach, i - 1);
                return;
            }
        }
        maxDistance = reach;
    }

    public void findEntities() {
    }

    public void tick() {
    }
}
