package com.nordalix.morepropulsion.content.kinetics;

import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Picks the shaft angle for an engine part: the engine's visual speed while the mount keeps it
 * alive, otherwise the part's own kinetic speed.
 */
public final class EngineVisualRotation {
	/**
	 * Static helpers only; never instantiated.
	 */
	private EngineVisualRotation() {
	}

	/**
	 * Returns radians for the shaft model. Without a visual speed the part uses Create's own
	 * kinetic angle, so an idle part matches its shaft network.
	 */
	public static float angleFor(EngineComponentBlockEntity blockEntity, Direction.Axis axis) {
		BlockPos pos = blockEntity.getBlockPos();
		if (!blockEntity.hasEngineVisualSpeed()) {
			return KineticBlockEntityRenderer.getAngleForBe(blockEntity, pos, axis);
		}

		// Same formula as the kinetic angle, with the visual speed in place of the network speed:
		// speed * 0.3 degrees per tick plus the position offset, wrapped to one turn, in radians.
		float time = AnimationTickHolder.getRenderTime(blockEntity.getLevel());
		// Example: time 10, speed 256, offset 22.5 gives 768 + 22.5 = 790.5, which wraps to 70.5
		// degrees. Java's % keeps the sign, so a negative speed gives an angle in (-360, 0].
		float degrees = (time * blockEntity.getEngineVisualSpeed() * 3f / 10 + rotationOffset(pos, axis)) % 360;
		return degrees / 180 * (float) Math.PI;
	}

	/**
	 * Create staggers every other block across the axis by half a cog tooth; parts along one
	 * engine line share the offset, so their shafts stay in step.
	 */
	private static float rotationOffset(BlockPos pos, Direction.Axis axis) {
		int across = (axis == Direction.Axis.X ? 0 : pos.getX())
			+ (axis == Direction.Axis.Y ? 0 : pos.getY())
			+ (axis == Direction.Axis.Z ? 0 : pos.getZ());
		// floorMod keeps the alternation across negative coordinates, where % would give -1.
		// Example: axis X at (5, 64, 0) sums 64, so it gets 22.5.
		return Math.floorMod(across, 2) == 0 ? 22.5f : 0f;
	}
}
