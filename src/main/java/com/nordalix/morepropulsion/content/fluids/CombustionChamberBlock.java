/*
 * Combustion chamber of an engine line, with a size and an engine family fixed when it is built.
 * If no family is given, the family is TURBOFAN. As a Create directional kinetic block, its shaft
 * runs along its facing axis. It fills a full cube for outline, collision, occlusion and light,
 * and mobs cannot path through it. A block item used on it can become the casing material, stored
 * in its block entity through IBE.
 */
package com.nordalix.morepropulsion.content.fluids;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;
import com.nordalix.morepropulsion.MorePropulsion;
import com.nordalix.morepropulsion.content.casing.CopycatCasingMaterial;
import com.nordalix.morepropulsion.content.engine.EngineFamily;
import com.nordalix.morepropulsion.content.kinetics.CompressorSize;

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
 * Combustion stage of an engine line. Its shaft runs along its facing axis like the compressor's,
 * and a block item used on it sets the casing material.
 */
public class CombustionChamberBlock extends DirectionalKineticBlock implements IBE<CombustionChamberBlockEntity> {
    /**
     * One full-cube shape is shared by the outline, collision and occlusion queries.
     */
    private static final VoxelShape BLOCK_SHAPE = Shapes.block();

    /**
     * The chamber renderer reads this size to choose the casing it draws.
     */
    private final CompressorSize size;
    private final EngineFamily engineFamily;

    public CombustionChamberBlock(CompressorSize size, BlockBehaviour.Properties properties) {
        this(EngineFamily.TURBOFAN, size, properties);
    }

    public CombustionChamberBlock(EngineFamily engineFamily, CompressorSize size, BlockBehaviour.Properties properties) {
        super(properties);
        this.engineFamily = engineFamily;
        this.size = size;
        // A new chamber faces north; the facing for placement comes from the kinetic base block.
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    public CompressorSize getChamberSize() {
        return this.size;
    }

    public EngineFamily getEngineFamily() {
        return this.engineFamily;
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // For example, FACING EAST gives axis X, so the shaft spins about X.
        return state.getValue(FACING).getAxis();
    }

    /**
     * With FACING EAST, only the EAST and WEST faces report a shaft, so shafts fitted above or
     * beside the chamber do not connect.
     */
    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // The shaft passes straight through, on the two faces along the facing axis.
        return face.getAxis() == this.getRotationAxis(state);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Only block items can become a casing; any other item goes on to the normal use.
        if (stack.getItem() instanceof BlockItem item) {
            // The material is the default state of the held item's block, checked against this
            // position and the clicked face.
            BlockState material =
                    CopycatCasingMaterial.getAcceptedState(item.getBlock().defaultBlockState(), level, pos, hitResult.getDirection());
            if (material == null) {
                // A block that is not accepted lets the normal interaction run, so the click is
                // not taken.
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }

            CombustionChamberBlockEntity chamber = this.getBlockEntity(level, pos);
            // Changed on the server only; both sides report success so the hand swings.
            if (!level.isClientSide && chamber != null) {
                chamber.setCasingMaterial(material);
            }

            // Success is returned even when the block entity is missing.
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }

        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType pathComputationType) {
        // Mobs never plan paths through the chamber.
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
        return BLOCK_SHAPE;
    }

    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) {
        // Light is blocked by the full-cube shape, as with a solid block.
        return true;
    }

    @Override
    public Class<CombustionChamberBlockEntity> getBlockEntityClass() {
        return CombustionChamberBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CombustionChamberBlockEntity> getBlockEntityType() {
        return MorePropulsion.COMBUSTION_CHAMBER_BLOCK_ENTITY.get();
    }
}
