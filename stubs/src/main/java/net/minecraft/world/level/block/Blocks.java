// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    /**
     * A plain block subclass in this stub instead of Minecraft's dedicated air block class.
     */
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()
            .replaceable().noCollission().noLootTable().air()) {
        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }

        @Override
        protected RenderShape getRenderShape(BlockState state) {
            return RenderShape.INVISIBLE;
        }
    });
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()
            .mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(BlockBehaviour.Properties.of()
            .mapColor(MapColor.WOOD).strength(2.0F, 3.0F).sound(SoundType.WOOD)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of()
            .mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F).noLootTable().liquid()
            .sound(SoundType.EMPTY)));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, BlockBehaviour.Properties.of()
            .mapColor(MapColor.FIRE).replaceable().noCollission().strength(100.0F).lightLevel(state -> 15)
            .noLootTable().liquid().sound(SoundType.EMPTY)));
    /**
     * A plain block in this stub, so it never spreads or burns out as Minecraft's fire does.
     */
    public static final Block FIRE = register("fire", new Block(BlockBehaviour.Properties.of()
            .mapColor(MapColor.FIRE).replaceable().noCollission().instabreak().lightLevel(state -> 15)
            .sound(SoundType.WOOL)));
    /**
     * A plain block in this stub, so it does not slow entities inside it as Minecraft's cobweb
     * does.
     */
    public static final Block COBWEB = register("cobweb", new Block(BlockBehaviour.Properties.of()
            .mapColor(MapColor.WOOL).noCollission().requiresCorrectToolForDrops().strength(4.0F)
            .sound(SoundType.COBWEB)));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(OAK_PLANKS.defaultBlockState(),
            BlockBehaviour.Properties.ofFullCopy(OAK_PLANKS)));
    public static final Block STONE_SLAB = register("stone_slab", new SlabBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F, 6.0F)));

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}
