/*
 * Defines a directional kinetic compressor block that takes rotation along its facing axis. Its
 * size and engine family are fixed at construction. A player can apply a casing material by using
 * a block item on it. CopycatCasingMaterial vets the material, and the server stores it on the
 * CompressorBlockEntity, where the compressor renderer reads it back. Outline, collision and
 * occlusion shapes are all a full cube.
 */
package com.nordalix.morepropulsion.content.kinetics;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;
import com.nordalix.morepropulsion.MorePropulsion;
import com.nordalix.morepropulsion.content.casing.CopycatCasingMaterial;
import com.nordalix.morepropulsion.content.engine.EngineFamily;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CompressorBlock extends DirectionalKineticBlock implements IBE<CompressorBlockEntity> {
	private static final VoxelShape BLOCK_SHAPE = Shapes.block();

	private final CompressorSize size;
	private final EngineFamily engineFamily;

	public CompressorBlock(CompressorSize size, BlockBehaviour.Properties properties) {
		// Blocks built with only a size default to the TURBOFAN family.
		this(EngineFamily.TURBOFAN, size, properties);
	}

	public CompressorBlock(EngineFamily engineFamily, CompressorSize size, BlockBehaviour.Properties properties) {
		super(properties);
		this.engineFamily = engineFamily;
		this.size = size;
		// The default facing is NORTH, so a freshly created state turns on the Z axis.
		this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH));
	}

	public CompressorSize getCompressorSize() {
		return size;
	}

	public EngineFamily getEngineFamily() {
		return engineFamily;
	}

	@Override
	public Direction.Axis getRotationAxis(BlockState state) {
		return state.getValue(FACING).getAxis();
	}

	@Override
	public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
		// Shafts connect only on the two faces along the facing axis; facing NORTH accepts shafts
		// from the north and south.
		return face.getAxis() == getRotationAxis(state);
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
		Player player, InteractionHand hand, BlockHitResult hitResult) {
		// Any held block item is offered as a casing. When getAcceptedState returns null the use
		// passes on, so normal block interaction still happens.
		if (stack.getItem() instanceof BlockItem blockItem) {
			BlockState material = CopycatCasingMaterial.getAcceptedState(blockItem.getBlock().defaultBlockState(), level,
				pos, hitResult.getDirection());
			if (material == null) {
				return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
			}

			CompressorBlockEntity blockEntity = getBlockEntity(level, pos);
			// Only the server writes the material. The client returns the same result, so both
			// sides agree the use was handled.
			if (!level.isClientSide && blockEntity != null) {
				blockEntity.setCasingMaterial(material);
			}
			// sidedSuccess returns SUCCESS on the client, which swings the hand, and CONSUME on
			// the server.
			return ItemInteractionResult.sidedSuccess(level.isClientSide);
		}

		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	@Override
	protected boolean isPathfindable(BlockState state, PathComputationType pathComputationType) {
		// Mobs never plan paths through this block.
		return false;
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return BLOCK_SHAPE;
	}

	@Override
	public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return getShape(state, level, pos, context);
	}

	@Override
	public VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
		return BLOCK_SHAPE;
	}

	@Override
	protected boolean useShapeForLightOcclusion(BlockState state) {
		// Light is blocked according to the full-cube shape.
		return true;
	}

	@Override
	public Class<CompressorBlockEntity> getBlockEntityClass() {
		return CompressorBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends CompressorBlockEntity> getBlockEntityType() {
		return MorePropulsion.COMPRESSOR_BLOCK_ENTITY.get();
	}
}
