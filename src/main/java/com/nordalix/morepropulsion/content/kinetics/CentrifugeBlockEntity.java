/*
 * Converts coal or charcoal into kerosene on the server while the block turns. Items enter a
 * one-slot input, and each tick the absolute rotation speed is added to a progress counter. Each
 * completed batch uses one item and adds 100 mB to a 4000 mB tank. Automation can insert into the
 * input from horizontal sides and can only drain the tank from the top. Inventory changes mark the
 * block dirty and send a sync packet. During a batch, syncing is held back and sent once after
 * both inventories change. Progress on its own syncs only in 5% steps.
 */
package com.nordalix.morepropulsion.content.kinetics;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.item.ItemHelper;
import com.nordalix.morepropulsion.MorePropulsion;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class CentrifugeBlockEntity extends KineticBlockEntity implements IHaveGoggleInformation {
	public static final int INPUTS_PER_BATCH = 1;
	public static final int OUTPUT_PER_BATCH_MB = 100;
	public static final int OUTPUT_CAPACITY_MB = 4000;

	private static final String INPUT_KEY = "Input";
	private static final String OUTPUT_KEY = "Output";
	private static final String PROGRESS_KEY = "Progress";
	/**
	 * Work needed per batch, in units of absolute speed per tick: at speed 64 a batch takes 1280 /
	 * 64 = 20 ticks, and at 256 it takes 5.
	 */
	private static final float WORK_PER_BATCH = 1280f;
	/**
	 * Splits a batch into 20 steps of 64 work units each; progress alone triggers a packet only
	 * when the step index changes.
	 */
	private static final int PROGRESS_SYNC_STEPS = 20;

	private final ItemStackHandler input = new ItemStackHandler(1) {
		@Override
		public boolean isItemValid(int slot, ItemStack stack) {
			return isFeedstock(stack);
		}

		@Override
		protected void onContentsChanged(int slot) {
			contentsChanged();
		}
	};
	/**
	 * Accepts only kerosene, which the centrifuge adds directly through this tank during a batch.
	 */
	private final FluidTank outputTank = new FluidTank(OUTPUT_CAPACITY_MB,
		stack -> stack.getFluid() == MorePropulsion.KEROSENE.get()) {
		@Override
		protected void onContentsChanged() {
			CentrifugeBlockEntity.this.contentsChanged();
		}
	};
	/**
	 * Outward view of the tank: fill returns 0 and isFluidValid returns false, so neighbours can
	 * only drain it, while queries and drains pass straight through to outputTank.
	 */
	private final IFluidHandler outputHandler = new IFluidHandler() {
		@Override
		public int getTanks() {
			return outputTank.getTanks();
		}

		@Override
		public FluidStack getFluidInTank(int tank) {
			return outputTank.getFluidInTank(tank);
		}

		@Override
		public int getTankCapacity(int tank) {
			return outputTank.getTankCapacity(tank);
		}

		@Override
		public boolean isFluidValid(int tank, FluidStack stack) {
			return false;
		}

		@Override
		public int fill(FluidStack resource, FluidAction action) {
			return 0;
		}

		@Override
		public FluidStack drain(FluidStack resource, FluidAction action) {
			return outputTank.drain(resource, action);
		}

		@Override
		public FluidStack drain(int maxDrain, FluidAction action) {
			return outputTank.drain(maxDrain, action);
		}
	};

	private float progress;
	/**
	 * Set for the length of a batch so the input and tank callbacks don't each send their own
	 * packet.
	 */
	private boolean suppressSync;

	public CentrifugeBlockEntity(BlockPos pos, BlockState state) {
		super(MorePropulsion.CENTRIFUGE_BLOCK_ENTITY.get(), pos, state);
	}

	public static boolean isFeedstock(ItemStack stack) {
		return stack.is(Items.COAL) || stack.is(Items.CHARCOAL);
	}

	@Override
	public void tick() {
		super.tick();
		if (level == null || level.isClientSide || getSpeed() == 0 || !canProcess()) {
			return;
		}

		float previousProgress = progress;
		// Taking the absolute value lets either rotation direction do work.
		progress += Math.abs(getSpeed());
		if (progress >= WORK_PER_BATCH) {
			suppressSync = true;
			try {
				input.extractItem(0, INPUTS_PER_BATCH, false);
				outputTank.fill(new FluidStack(MorePropulsion.KEROSENE.get(), OUTPUT_PER_BATCH_MB),
					IFluidHandler.FluidAction.EXECUTE);
				// Subtracting rather than zeroing keeps the overshoot: at speed 64, 1260 + 64 =
				// 1324 leaves 44 toward the next batch.
				progress -= WORK_PER_BATCH;
			} finally {
				suppressSync = false;
				contentsChanged();
			}
			return;
		}

		// At speed 16, going from 16 to 32 stays in step 0 and sends nothing, while 60 to 76
		// crosses into step 1 and syncs.
		if (progressStep(previousProgress) != progressStep(progress)) {
			sendData();
		}
		// Marked dirty on every working tick so saved progress stays current.
		setChanged();
	}

	/**
	 * Needs one item and 100 mB of free space, so a full run fills the 4000 mB tank after 40
	 * batches unless it is drained.
	 */
	private boolean canProcess() {
		return input.getStackInSlot(0).getCount() >= INPUTS_PER_BATCH
			&& outputTank.getSpace() >= OUTPUT_PER_BATCH_MB;
	}

	private static int progressStep(float value) {
		return (int) ((value / WORK_PER_BATCH) * PROGRESS_SYNC_STEPS);
	}

	/**
	 * Works on a copy so the caller's stack is untouched. The handler's validity check turns away
	 * anything but coal or charcoal. The return value is the number of items accepted: offering 64
	 * to a slot holding 60 returns 4.
	 */
	public int insertFeedstock(ItemStack stack) {
		ItemStack offered = stack.copy();
		ItemStack remainder = input.insertItem(0, offered, false);
		return offered.getCount() - remainder.getCount();
	}

	public int getInputCount() {
		return input.getStackInSlot(0).getCount();
	}

	public int getOutputAmount() {
		return outputTank.getFluidAmount();
	}

	/**
	 * Clamped at 1 because a progress value loaded from NBT has no upper bound here.
	 */
	public float getProgressFraction() {
		return Math.min(1f, progress / WORK_PER_BATCH);
	}

	@Nullable
	public IItemHandler getItemHandler(@Nullable Direction side) {
		// A null side or any horizontal face gets the input handler; top and bottom get none.
		return side == null || side.getAxis().isHorizontal() ? input : null;
	}

	@Nullable
	public IFluidHandler getFluidHandler(@Nullable Direction side) {
		return side == null || side == Direction.UP ? outputHandler : null;
	}

	@Override
	public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
		tooltip.add(Component.translatable("morepropulsion.centrifuge.goggles.title").withStyle(ChatFormatting.GOLD));
		tooltip.add(Component.translatable("morepropulsion.centrifuge.goggles.input", getInputCount(),
			INPUTS_PER_BATCH).withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.translatable("morepropulsion.centrifuge.goggles.output", getOutputAmount(),
			OUTPUT_CAPACITY_MB).withStyle(ChatFormatting.GRAY));

		// Checked in order: no rotation first, then stalled for input or tank space, then the
		// batch percentage.
		if (getSpeed() == 0) {
			tooltip.add(Component.translatable("morepropulsion.centrifuge.goggles.no_rotation")
				.withStyle(ChatFormatting.RED));
		} else if (!canProcess()) {
			tooltip.add(Component.translatable("morepropulsion.centrifuge.goggles.waiting")
				.withStyle(ChatFormatting.DARK_GRAY));
		} else {
			int percent = Math.round(getProgressFraction() * 100f);
			tooltip.add(Component.translatable("morepropulsion.centrifuge.goggles.progress", percent)
				.withStyle(ChatFormatting.AQUA));
		}

		return true;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// Clears cached capability lookups so neighbours stop holding the old handlers.
		invalidateCapabilities();
	}

	@Override
	public void destroy() {
		super.destroy();
		if (level != null) {
			// Spills the stored input items into the world when the block is removed.
			ItemHelper.dropContents(level, worldPosition, input);
		}
	}

	@Override
	protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
		super.write(compound, registries, clientPacket);
		// These keys match those in read, and client packets carry the same fields, so the goggle
		// tooltip sees current counts and progress.
		compound.put(INPUT_KEY, input.serializeNBT(registries));
		compound.put(OUTPUT_KEY, outputTank.writeToNBT(registries, new CompoundTag()));
		compound.putFloat(PROGRESS_KEY, progress);
	}

	@Override
	protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(compound, registries, clientPacket);
		input.deserializeNBT(registries, compound.getCompound(INPUT_KEY));
		outputTank.readFromNBT(registries, compound.getCompound(OUTPUT_KEY));
		progress = compound.getFloat(PROGRESS_KEY);
	}

	private void contentsChanged() {
		setChanged();
		// Marks the block dirty on both sides, but sends packets only from the server and never
		// partway through a batch.
		if (!suppressSync && level != null && !level.isClientSide) {
			sendData();
		}
	}
}
