/*
 * Declares the turbine stage as a directional kinetic block whose shaft axis and shaft faces both
 * follow the FACING axis, whose selection, collision and occlusion shapes are one full cube, and
 * whose block entity comes from the registered TURBINE_BLOCK_ENTITY type. Using a held block item
 * on it asks CopycatCasingMaterial for an accepted state for the clicked face; when one comes back
 * the server stores it on the block entity, and otherwise the interaction falls through to the
 * default block behaviour.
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

/**
 * Turbine stage of a turbofan engine. Like the compressor its shaft runs along its facing axis and
 * a block item used on it sets the casing material. It is kept apart from CompressorBlock because
 * the engine scan tells the stages apart by class.
 */
public class TurbineBlock extends DirectionalKineticBlock implements IBE<TurbineBlockEntity> {
	private static final VoxelShape BLOCK_SHAPE = Shapes.block();

	/**
	 * Kept on each block instance, so every turbine size is a separate block; it is only read back
	 * through getTurbineSize.
	 */
	private final CompressorSize size;

	public TurbineBlock(CompressorSize size, BlockBehaviour.Properties properties) {
		super(properties);
		this.size = size;
		// NORTH is only the default state; the shaft axis always comes from whatever FACING the
		// placed state carries.
		this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH));
	}

	public CompressorSize getTurbineSize() {
		return size;
	}

	/**
	 * Turbojets have no turbine stage, so every turbine belongs to the turbofan family.
	 */
	public EngineFamily getEngineFamily() {
		return EngineFamily.TURBOFAN;
	}

	@Override
	public Direction.Axis getRotationAxis(BlockState state) {
		// Both ends of FACING share one axis, so a turbine facing EAST and one facing WEST both
		// turn on X.
		return state.getValue(FACING).getAxis();
	}

	@Override
	public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
		// Shafts come out of both faces along the axis: FACING EAST gives shafts towards EAST and
		// WEST, and none on the four side faces.
		return face.getAxis() == getRotationAxis(state);
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
		Player player, InteractionHand hand, BlockHitResult hitResult) {
		// Only block items can become casing; any other held item, or an empty hand, falls through
		// to the default interaction.
		if (stack.getItem() instanceof BlockItem blockItem) {
			// The block's default state is tested rather than a placement state, and the clicked
			// face goes along with it for the material check.
			BlockState material = CopycatCasingMaterial.getAcceptedState(blockItem.getBlock().defaultBlockState(), level,
				pos, hitResult.getDirection());
			// A null result means the material was refused, so the click passes on instead of
			// reporting success.
			if (material == null) {
				return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
			}

			// A null block entity is skipped below, yet the click still reports success.
			TurbineBlockEntity blockEntity = getBlockEntity(level, pos);
			// Changed on the server only; both sides report success so the hand swings.
			if (!level.isClientSide && blockEntity != null) {
				blockEntity.setCasingMaterial(material);
			}
			// sidedSuccess returns SUCCESS on the client and CONSUME on the server.
			return ItemInteractionResult.sidedSuccess(level.isClientSide);
		}

		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	@Override
	protected boolean isPathfindable(BlockState state, PathComputationType pathComputationType) {
		// Mobs never plan a path through this block.
		return false;
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// A full cube, so the block selects, collides and occludes like a solid block.
		return BLOCK_SHAPE;
	}

	@Override
	public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Collision delegates to getShape, so changing the selection shape changes collision as
		// well.
		return getShape(state, level, pos, context);
	}

	@Override
	public VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
		return BLOCK_SHAPE;
	}

	@Override
	protected boolean useShapeForLightOcclusion(BlockState state) {
		// Paired with the full-cube occlusion shape, this makes the block stop light the way a
		// solid block does.
		return true;
	}

	@Override
	public Class<TurbineBlockEntity> getBlockEntityClass() {
		return TurbineBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends TurbineBlockEntity> getBlockEntityType() {
		// Must agree with getBlockEntityClass; the registry holder is resolved again on each call.
		return MorePropulsion.TURBINE_BLOCK_ENTITY.get();
	}
}
