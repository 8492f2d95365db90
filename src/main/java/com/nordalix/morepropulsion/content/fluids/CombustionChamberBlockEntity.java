/*
 * The chamber's block entity, with the casing and engine spin of the shared engine part class.
 */
package com.nordalix.morepropulsion.content.fluids;

import com.nordalix.morepropulsion.MorePropulsion;
import com.nordalix.morepropulsion.content.kinetics.EngineComponentBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class CombustionChamberBlockEntity extends EngineComponentBlockEntity {
    public CombustionChamberBlockEntity(BlockPos pos, BlockState state) {
        // The type comes from the mod's chamber registry entry.
        super(MorePropulsion.COMBUSTION_CHAMBER_BLOCK_ENTITY.get(), pos, state);
    }
}
