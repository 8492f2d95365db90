// Stand-in for Minecraft's FlowingFluid.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState();
    }

    /**
     * falling is ignored here and in getSource(boolean); Minecraft stores it as the FALLING
     * property of the fluid state.
     */
    public FluidState getFlowing(int amount, boolean falling) {
        return new FluidState(getFlowing(), amount);
    }

    @Override
    protected int defaultAmount() {
        return isSourceFluid() ? 8 : 7;
    }

    protected boolean isSourceFluid() {
        return this == getSource();
    }

    @Override
    public boolean isSource(FluidState state) {
        return isSourceFluid();
    }

    @Override
    public int getAmount(FluidState state) {
        return isSourceFluid() ? 8 : state.storedAmount();
    }

    protected static BlockState legacyBlockState(BlockState block, FluidState state) {
        if (!block.hasProperty(BlockStateProperties.LEVEL)) {
            return block;
        }
        int level = state.isSource() ? 0 : Math.max(1, Math.min(7, 8 - state.getAmount()));
        return block.setValue(BlockStateProperties.LEVEL, level);
    }
}
