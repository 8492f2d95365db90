/*
 * Gives a fluid's thrust multiplier as engine fuel. Lava gives 1.0, a fluid in one of the listed
 * common-namespace tags gives that tag's value, and anything else, including an empty stack, gives
 * 0.
 */
package com.nordalix.morepropulsion.content.engine;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

final class EngineFuelCompatibility {
    /**
     * Tags are checked in list order, so a fluid tagged both diesel and kerosene gets 3.15 from
     * the first match.
     */
    private static final List<FuelDefinition> COMMON_FUELS = List.of(
            fuel("diesel", 3.15),
            fuel("kerosene", 3.0),
            fuel("biodiesel", 2.90),
            fuel("gasoline", 2.80),
            fuel("plantoil", 2.70),
            fuel("naphtha", 2.70),
            fuel("lpg", 2.10),
            fuel("ethanol", 1.90),
            fuel("creosote", 1.20),
            fuel("furnace_gas", 0.90)
    );

    private EngineFuelCompatibility() {
    }

    static double getMultiplier(FluidStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }

        // Lava is matched by the fluid itself rather than by a tag, and it is checked before the
        // tag list.
        if (stack.is(Fluids.LAVA)) {
            return 1.0;
        }

        for (FuelDefinition fuel : COMMON_FUELS) {
            if (stack.is(fuel.tag())) {
                return fuel.multiplier();
            }
        }

        return 0;
    }

    private static FuelDefinition fuel(String commonTag, double multiplier) {
        // Each name becomes a tag in the "c" namespace, for example c:diesel.
        TagKey<Fluid> tag = TagKey.create(Registries.FLUID, ResourceLocation.fromNamespaceAndPath("c", commonTag));
        return new FuelDefinition(tag, multiplier);
    }

    private record FuelDefinition(TagKey<Fluid> tag, double multiplier) {
    }
}
