package com.nordalix.morepropulsion.content.fluids;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * The placed kerosene fluid block. It behaves as a plain liquid; igniting it is handled by
 * KeroseneIgnitionHandler.
 */
public class KeroseneLiquidBlock extends LiquidBlock {
    /**
     * Passes the fluid straight to LiquidBlock; no behaviour is added here.
     */
    public KeroseneLiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }
}
