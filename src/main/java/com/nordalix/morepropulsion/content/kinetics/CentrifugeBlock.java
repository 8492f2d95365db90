package com.nordalix.morepropulsion.content.kinetics;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;
import com.nordalix.morepropulsion.MorePropulsion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Kinetic block that spins about the vertical axis and is driven from below; coal or charcoal is
 * fed in by hand.
 */
public class CentrifugeBlock extends KineticBlock implements IBE<CentrifugeBlockEntity> {
	public CentrifugeBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public Direction.Axis getRotationAxis(BlockState state) {
		// The axis is always vertical, whatever the state.
		return Direction.Axis.Y;
	}

	/**
	 * Rotational power must enter through the bottom; the top is kept for the kerosene outlet.
	 */
	@Override
	public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
		// Only the bottom face connects to shafts or cogs.
		return face == Direction.DOWN;
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
		Player player, InteractionHand hand, BlockHitResult hitResult) {
		// Only feedstock is taken; any other item gets the default interaction.
		if (!CentrifugeBlockEntity.isFeedstock(stack)) {
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		}

		CentrifugeBlockEntity blockEntity = getBlockEntity(level, pos);
		// Only the server inserts; the player's stack loses what the input slot accepted, and
		// creative players keep theirs.
		if (!level.isClientSide && blockEntity != null) {
			int accepted = blockEntity.insertFeedstock(stack);
			if (accepted > 0 && !player.isCreative()) {
				// Only the accepted amount is taken, so a full input leaves the stack unchanged.
				stack.shrink(accepted);
			}
		}
		return ItemInteractionResult.sidedSuccess(level.isClientSide);
	}

	/**
	 * Goes through IBE so the block entity is destroyed first and drops its input items.
	 */
	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		IBE.onRemove(state, level, pos, newState);
	}

	@Override
	public Class<CentrifugeBlockEntity> getBlockEntityClass() {
		return CentrifugeBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends CentrifugeBlockEntity> getBlockEntityType() {
		return MorePropulsion.CENTRIFUGE_BLOCK_ENTITY.get();
	}
}
