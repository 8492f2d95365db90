// Stand-in for Minecraft's Fluids.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.FluidType;

public final class Fluids {
    /**
     * The fluid types are built here as private constants, whereas NeoForge defines them in
     * NeoForgeMod.
     */
    private static final FluidType EMPTY_TYPE = new FluidType(FluidType.Properties.create()
            .descriptionId("block.minecraft.air").density(0).viscosity(0).temperature(0));
    private static final FluidType WATER_TYPE = new FluidType(FluidType.Properties.create()
            .descriptionId("block.minecraft.water").density(1000).viscosity(1000).temperature(300)
            .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
            .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY));
    /**
     * Lava's type sets no bucket fill or empty sound here, while NeoForge gives lava its own lava
     * bucket sounds.
     */
    private static final FluidType LAVA_TYPE = new FluidType(FluidType.Properties.create()
            .descriptionId("block.minecraft.lava").density(3000).viscosity(6000).temperature(1300));

    public static final Fluid EMPTY = register("empty", new EmptyFluid());
    public static final FlowingFluid FLOWING_WATER = register("flowing_water",
            new VanillaFluid(false, WATER_TYPE, () -> Fluids.WATER, () -> Fluids.FLOWING_WATER, () -> Items.WATER_BUCKET, () -> Blocks.WATER));
    public static final FlowingFluid WATER = register("water",
            new VanillaFluid(true, WATER_TYPE, () -> Fluids.WATER, () -> Fluids.FLOWING_WATER, () -> Items.WATER_BUCKET, () -> Blocks.WATER));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava",
            new VanillaFluid(false, LAVA_TYPE, () -> Fluids.LAVA, () -> Fluids.FLOWING_LAVA, () -> Items.LAVA_BUCKET, () -> Blocks.LAVA));
    public static final FlowingFluid LAVA = register("lava",
            new VanillaFluid(true, LAVA_TYPE, () -> Fluids.LAVA, () -> Fluids.FLOWING_LAVA, () -> Items.LAVA_BUCKET, () -> Blocks.LAVA));

    private static <T extends Fluid> T register(String path, T fluid) {
        BuiltInRegistries.FLUID.register(ResourceLocation.withDefaultNamespace(path), fluid);
        return fluid;
    }

    private static final class EmptyFluid extends Fluid {
        @Override
        public Item getBucket() {
            return Items.AIR;
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }

        @Override
        public int getAmount(FluidState state) {
            return 0;
        }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            return Blocks.AIR.defaultBlockState();
        }

        @Override
        public FluidType getFluidType() {
            return EMPTY_TYPE;
        }
    }

    /**
     * One class serves still and flowing water and lava, told apart by the source flag, whereas
     * Minecraft uses separate source and flowing subclasses.
     */
    private static final class VanillaFluid extends FlowingFluid {
        private final boolean source;
        private final FluidType type;
        private final Supplier<FlowingFluid> still;
        private final Supplier<FlowingFluid> flowing;
        private final Supplier<Item> bucket;
        private final Supplier<Block> block;

        VanillaFluid(boolean source, FluidType type, Supplier<FlowingFluid> still, Supplier<FlowingFluid> flowing,
                     Supplier<Item> bucket, Supplier<Block> block) {
            this.source = source;
            this.type = type;
            this.still = still;
            this.flowing = flowing;
            this.bucket = bucket;
            this.block = block;
        }

        @Override
        public Fluid getSource() {
            return still.get();
        }

        @Override
        public Fluid getFlowing() {
            return flowing.get();
        }

        @Override
        protected boolean isSourceFluid() {
            return source;
        }

        @Override
        public Item getBucket() {
            return bucket.get();
        }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            return legacyBlockState(block.get().defaultBlockState(), state);
        }

        @Override
        public FluidType getFluidType() {
            return type;
        }
    }
}
