/*
 * Gives the turbine its own block entity type, TURBINE_BLOCK_ENTITY, and takes all of its
 * behaviour from EngineComponentBlockEntity.
 */
package com.nordalix.morepropulsion.content.kinetics;

import com.nordalix.morepropulsion.MorePropulsion;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TurbineBlockEntity extends EngineComponentBlockEntity {
	public TurbineBlockEntity(BlockPos pos, BlockState state) {
		super(MorePropulsion.TURBINE_BLOCK_ENTITY.get(), pos, state);
	}
}
