// Stand-in for Create's BlockStressValues.
package com.simibubi.create.api.stress;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.DoubleSupplier;

import net.minecraft.world.level.block.Block;

public final class BlockStressValues {
    public static final Registry IMPACTS = new Registry();

    private BlockStressValues() {
    }

    public static double getImpact(Block block) {
        DoubleSupplier impact = IMPACTS.get(block);
        return impact == null ? 0.0 : impact.getAsDouble();
    }

    public static final class Registry {
        private final Map<Block, DoubleSupplier> values = new LinkedHashMap<>();

        public void register(Block block, DoubleSupplier value) {
            values.put(block, value);
        }

        public DoubleSupplier get(Block block) {
            return values.get(block);
        }
    }
}
