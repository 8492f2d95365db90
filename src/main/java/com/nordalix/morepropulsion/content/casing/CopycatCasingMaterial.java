/*
 * Decides which block states may serve as the visible material of a casing, and stores the chosen
 * state in NBT under the CasingMaterial compound key. isValid is the single gate. getAcceptedState
 * runs it with world context, then turns the state to match the clicked face. read and write run
 * it without context, so only the shape-independent rules apply to saved data.
 */
package com.nordalix.morepropulsion.content.casing;

import com.simibubi.create.AllTags;
import com.simibubi.create.content.decoration.copycat.CopycatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public final class CopycatCasingMaterial {
    public static final String TAG_KEY = "CasingMaterial";

    private CopycatCasingMaterial() {
    }

    public static boolean isValid(BlockState state) {
        return isValid(state, null, null);
    }

    /**
     * Rules apply in order and the first match decides. Air and non-model render shapes fail, and
     * copycat blocks from Create or the copycats namespace fail. The allow tag then passes at
     * once, skipping every later check including the shape tests. After that the deny tag fails,
     * and block entities and stairs fail. With a level and a position, the shape must also span
     * the full cube and have collision.
     */
    public static boolean isValid(BlockState state, @Nullable BlockGetter level, @Nullable BlockPos pos) {
        if (state.isAir() || state.getRenderShape() != RenderShape.MODEL) {
            return false;
        }

        if (state.getBlock() instanceof CopycatBlock || isCopycatsPlusBlock(state)) {
            return false;
        }

        if (AllTags.AllBlockTags.COPYCAT_ALLOW.matches(state.getBlock())) {
            return true;
        }

        if (AllTags.AllBlockTags.COPYCAT_DENY.matches(state.getBlock())) {
            return false;
        }

        if (state.getBlock() instanceof EntityBlock || state.getBlock() instanceof StairBlock) {
            return false;
        }

        // Shape checks need both level and pos, and the one-argument overload skips them. A slab
        // fails the bounds test because its top is at 0.5, not 1.
        if (level != null && pos != null) {
            VoxelShape shape = state.getShape(level, pos);
            if (shape.isEmpty() || !shape.bounds().equals(Shapes.block().bounds())) {
                return false;
            }

            if (state.getCollisionShape(level, pos).isEmpty()) {
                return false;
            }
        }

        return true;
    }

    @Nullable
    public static BlockState getAcceptedState(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction face) {
        if (!isValid(state, level, pos)) {
            return null;
        }

        return orientToFace(state, face);
    }

    /**
     * Returns null when the key is missing or not a compound, or when the decoded state fails the
     * context-free checks. If decoding yields air, isValid rejects it.
     */
    @Nullable
    public static BlockState read(CompoundTag tag, HolderLookup.Provider registries) {
        if (!tag.contains(TAG_KEY, Tag.TAG_COMPOUND)) {
            return null;
        }

        BlockState state = NbtUtils.readBlockState(registries.lookupOrThrow(Registries.BLOCK), tag.getCompound(TAG_KEY));
        return isValid(state) ? state : null;
    }

    /**
     * A null or invalid state leaves the tag untouched, so an existing CasingMaterial entry is not
     * removed.
     */
    public static void write(CompoundTag tag, @Nullable BlockState state) {
        if (state != null && isValid(state)) {
            tag.put(TAG_KEY, NbtUtils.writeBlockState(state));
        }
    }

    /**
     * FACING takes the clicked face itself and AXIS takes its axis. The horizontal-only properties
     * are set only for horizontal faces, because UP or DOWN is not an allowed value there and
     * setValue would throw. A log picked on an east face becomes axis X, while a horizontally
     * facing block picked on the top face keeps its facing.
     */
    private static BlockState orientToFace(BlockState state, @Nullable Direction face) {
        if (face == null) {
            return state;
        }

        Direction.Axis axis = face.getAxis();
        if (state.hasProperty(BlockStateProperties.FACING)) {
            state = state.setValue(BlockStateProperties.FACING, face);
        }

        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING) && axis != Direction.Axis.Y) {
            state = state.setValue(BlockStateProperties.HORIZONTAL_FACING, face);
        }

        if (state.hasProperty(BlockStateProperties.AXIS)) {
            state = state.setValue(BlockStateProperties.AXIS, axis);
        }

        if (state.hasProperty(BlockStateProperties.HORIZONTAL_AXIS) && axis != Direction.Axis.Y) {
            state = state.setValue(BlockStateProperties.HORIZONTAL_AXIS, axis);
        }

        return state;
    }

    /**
     * Matches blocks in the copycats namespace whose path is wrapped_copycat or starts with
     * copycat_.
     */
    private static boolean isCopycatsPlusBlock(BlockState state) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return "copycats".equals(key.getNamespace())
                && (key.getPath().equals("wrapped_copycat")
                || key.getPath().equals("copycat_base")
                || key.getPath().startsWith("copycat_"));
    }
}
