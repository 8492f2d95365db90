package com.nordalix.morepropulsion.content.kinetics;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.nordalix.morepropulsion.content.casing.CopycatCasingMaterial;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Shared state of the compressor, combustion chamber and turbine: the casing material and the
 * shaft speed the engine mount hands out while the engine runs.
 */
public abstract class EngineComponentBlockEntity extends KineticBlockEntity {
	/**
	 * These keys appear only in client packets, never in saved data.
	 */
	private static final String ENGINE_VISUAL_SPEED_KEY = "EngineVisualSpeed";
	private static final String ENGINE_VISUAL_TICKS_KEY = "EngineVisualTicks";

	@Nullable
	private BlockState casingMaterial;
	private float engineVisualSpeed;
	private int engineVisualTicks;

	protected EngineComponentBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public void tick() {
		super.tick();
		// Counts down on both sides, so the parts stop spinning on their own once the mount stops
		// refreshing the speed.
		if (engineVisualTicks > 0 && --engineVisualTicks == 0) {
			engineVisualSpeed = 0;
		}
	}

	@Nullable
	public BlockState getCasingMaterial() {
		return casingMaterial;
	}

	public void setCasingMaterial(@Nullable BlockState material) {
		casingMaterial = material;
		setChanged();
		sendData();
	}

	/**
	 * The speed lasts keepAliveTicks ticks unless it is set again before then.
	 */
	public void setEngineVisualSpeed(float speed, int keepAliveTicks) {
		engineVisualSpeed = speed;
		// A negative lifetime is clamped to 0, so the speed counts as none at once.
		engineVisualTicks = Math.max(0, keepAliveTicks);
		// Every call syncs to clients, so the client countdown restarts with each refresh.
		sendData();
	}

	/**
	 * A zero speed counts as none, so a stopped engine hands the parts back to their kinetic
	 * speed.
	 */
	public boolean hasEngineVisualSpeed() {
		return engineVisualTicks > 0 && engineVisualSpeed != 0;
	}

	public float getEngineVisualSpeed() {
		// With keepAliveTicks 0 the field keeps its value but reads as 0 here.
		return hasEngineVisualSpeed() ? engineVisualSpeed : 0;
	}

	@Override
	protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
		super.write(compound, registries, clientPacket);
		// The casing material is written both to disk and to client packets.
		CopycatCasingMaterial.write(compound, casingMaterial);
		// The visual speed only matters to the renderer, so it goes to clients and never to disk.
		if (clientPacket) {
			compound.putFloat(ENGINE_VISUAL_SPEED_KEY, engineVisualSpeed);
			compound.putInt(ENGINE_VISUAL_TICKS_KEY, engineVisualTicks);
		}
	}

	@Override
	protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(compound, registries, clientPacket);
		// A tag without a material clears it, so removing a casing also reaches the client.
		casingMaterial = CopycatCasingMaterial.read(compound, registries);
		if (clientPacket) {
			// Only client packets carry these, so after a reload the parts start with no visual
			// speed until the mount sets it again.
			engineVisualSpeed = compound.getFloat(ENGINE_VISUAL_SPEED_KEY);
			engineVisualTicks = compound.getInt(ENGINE_VISUAL_TICKS_KEY);
		}
	}
}
