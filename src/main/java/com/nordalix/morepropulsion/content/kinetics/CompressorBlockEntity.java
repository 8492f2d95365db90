/*
 * The compressor's block entity, with the casing and engine spin shared by all engine parts.
 */
package com.nordalix.morepropulsion.content.kinetics;

import com.nordalix.morepropulsion.MorePropulsion;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class CompressorBlockEntity extends EngineComponentBlockEntity {
	public CompressorBlockEntity(BlockPos pos, BlockState state) {
		super(MorePropulsion.COMPRESSOR_BLOCK_ENTITY.get(), pos, state);
	}
}
