package com.nordalix.morepropulsion.content.engine;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;
import com.nordalix.morepropulsion.MorePropulsion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Engine mount block. FACING is the side its socket faces, toward the engine line it was placed
 * against.
 */
public class EngineMountBlock extends DirectionalBlock implements IBE<EngineMountBlockEntity> {
    /**
     * Built with simpleCodec, so the block is encoded from its Properties alone; FACING lives in
     * the block state.
     */
    public static final MapCodec<EngineMountBlock> CODEC = simpleCodec(EngineMountBlock::new);

    public EngineMountBlock(Properties properties) {
        super(properties);
        // A mount normally sits on top of the line, so the socket faces down by default.
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.DOWN));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The socket faces the block that was clicked: placed on top of a part, it faces down.
        return this.defaultBlockState().setValue(FACING, context.getClickedFace().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // Assembly runs on the server; the client still reports success so the hand swing plays.
        if (!level.isClientSide) {
            // With no block entity at this position the click does nothing, but it still reports
            // success.
            EngineMountBlockEntity mount = this.getBlockEntity(level, pos);
            if (mount != null) {
                mount.assembleFromInteraction(player);
            }
        }

        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * The mount is a plain block entity, so it gets its own ticker; tick() itself splits the
     * client and server work.
     */
    @Nullable
    @Override
    public <S extends BlockEntity> BlockEntityTicker<S> getTicker(Level level, BlockState state, BlockEntityType<S> type) {
        // Only the mount's own block entity type gets a ticker; any other type gets null and is
        // not ticked.
        return type == MorePropulsion.ENGINE_MOUNT_BLOCK_ENTITY.get()
                ? (tickerLevel, pos, tickerState, blockEntity) -> ((EngineMountBlockEntity) blockEntity).tick()
                : null;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Rotation.rotate leaves UP and DOWN unchanged, so a mount sitting on top of a line keeps
        // its socket facing down.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is done as a rotation chosen for the current facing; only a facing that the
        // mirror flips is turned.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be registered here, or setting it in the constructor and on placement fails.
        builder.add(FACING);
    }

    @Override
    public Class<EngineMountBlockEntity> getBlockEntityClass() {
        return EngineMountBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends EngineMountBlockEntity> getBlockEntityType() {
        return MorePropulsion.ENGINE_MOUNT_BLOCK_ENTITY.get();
    }
}
