// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

import java.util.Objects;

import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;
    private final int amount;

    public FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Fluid getType() {
        return type;
    }

    public int getAmount() {
        return type.getAmount(this);
    }

    int storedAmount() {
        return amount;
    }

    public boolean isSource() {
        return type.isSource(this);
    }

    public BlockState createLegacyBlock() {
        return type.createLegacyBlock(this);
    }

    @Override
    public boolean equals(Object other) {
        // Compares type and stored amount by value, whereas Minecraft's fluid states are shared
        // holders compared by identity.
        return other instanceof FluidState that && type == that.type && amount == that.amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount);
    }

    @Override
    public String toString() {
        return type + "[amount=" + amount + "]";
    }
}
