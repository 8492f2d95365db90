/*
 * Directional block for an engine nozzle, backed by an EngineNozzleBlockEntity, with a size and
 * engine family fixed at construction. On placement it faces away from the player's look unless
 * they sneak. Using an accepted block item on it sets a copycat casing material on the block
 * entity. It reports a full cube for selection and collision but an empty occlusion shape, so it
 * neither blocks light nor hides neighbouring faces.
 */
package com.nordalix.morepropulsion.content.engine;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;
import com.nordalix.morepropulsion.MorePropulsion;
import com.nordalix.morepropulsion.content.casing.CopycatCasingMaterial;
import com.nordalix.morepropulsion.content.kinetics.CompressorSize;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class EngineNozzleBlock extends DirectionalBlock implements IBE<EngineNozzleBlockEntity> {
    private static final VoxelShape BLOCK_SHAPE = Shapes.block();

    /**
     * Size and family belong to the block instance, so each variant is its own block rather than a
     * block-state property.
     */
    private final CompressorSize size;
    private final EngineFamily engineFamily;
    private final MapCodec<EngineNozzleBlock> codec;

    /**
     * Shorthand that makes a TURBOFAN nozzle.
     */
    public EngineNozzleBlock(CompressorSize size, Properties properties) {
        this(EngineFamily.TURBOFAN, size, properties);
    }

    public EngineNozzleBlock(EngineFamily engineFamily, CompressorSize size, Properties properties) {
        super(properties);
        this.engineFamily = engineFamily;
        this.size = size;
        // The codec lambda captures this block's family and size, so a block rebuilt from the
        // codec keeps them; only Properties come from the codec data.
        this.codec = simpleCodec(codecProperties -> new EngineNozzleBlock(engineFamily, size, codecProperties));
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return this.codec;
    }

    public CompressorSize getNozzleSize() {
        return this.size;
    }

    public EngineFamily getEngineFamily() {
        return this.engineFamily;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // By default the facing is flipped so the nozzle points back toward the player. Sneaking
        // keeps the look direction, and placement with no player also flips it.
        Direction facing = context.getNearestLookingDirection();
        if (context.getPlayer() == null || !context.getPlayer().isShiftKeyDown()) {
            facing = facing.getOpposite();
        }

        return this.defaultBlockState().setValue(FACING, facing);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Every block item is offered to the casing check; a null result falls through to default
        // handling, such as placing the item.
        if (stack.getItem() instanceof BlockItem item) {
            BlockState material =
                    CopycatCasingMaterial.getAcceptedState(item.getBlock().defaultBlockState(), level, pos, hitResult.getDirection());
            if (material == null) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }

            EngineNozzleBlockEntity nozzle = this.getBlockEntity(level, pos);
            // Only the server stores the material; the client still reports success so both sides
            // treat the interaction as handled. The held stack is not shrunk here.
            if (!level.isClientSide && nozzle != null) {
                nozzle.setCasingMaterial(material);
            }

            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }

        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is done as the rotation that maps the current facing onto its mirror image.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType pathComputationType) {
        // Mobs never plan paths through the nozzle.
        return false;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return BLOCK_SHAPE;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return BLOCK_SHAPE;
    }

    @Override
    public VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
        // An empty occlusion shape lets neighbouring faces render and, with the next override,
        // lets light pass.
        return Shapes.empty();
    }

    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) {
        return false;
    }

    @Override
    public Class<EngineNozzleBlockEntity> getBlockEntityClass() {
        return EngineNozzleBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends EngineNozzleBlockEntity> getBlockEntityType() {
        // Returns the block entity type registered in the mod's main class.
        return MorePropulsion.ENGINE_NOZZLE_BLOCK_ENTITY.get();
    }
}
