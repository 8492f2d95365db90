// Stand-in for NeoForge's DynamicFluidContainerModel.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

public final class DynamicFluidContainerModel {
    private DynamicFluidContainerModel() {
    }

    public static class Colors implements ItemColor {
        @Override
        public int getColor(ItemStack stack, int tintIndex) {
            // Only a BucketItem's fluid is read here, whereas NeoForge reads the fluid of any item
            // with a fluid handler.
            if (tintIndex != 1 || !(stack.getItem() instanceof BucketItem bucket)) {
                return 0xFFFFFFFF;
            }
            Fluid fluid = bucket.content;
            if (fluid == Fluids.EMPTY) {
                return 0xFFFFFFFF;
            }
            return IClientFluidTypeExtensions.of(fluid).getTintColor(new FluidStack(fluid, 1000));
        }
    }
}
