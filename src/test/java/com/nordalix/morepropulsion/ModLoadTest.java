/*
 * Checks what loading the mod as a client sets up: how many mod-namespaced entries each built-in
 * registry holds, the kerosene fluid type id, the stress impact of each kinetic part, and which
 * faces of the mount and centrifuge expose fluid or item handlers. On the client side it checks
 * the block entity renderers, particle providers, kerosene tints, config screen factory and ponder
 * plugin. Each test gets a new TestWorld from the field initialiser, and the TestWorld constructor
 * loads the mod before any assertion runs.
 */
package com.nordalix.morepropulsion;

import static com.nordalix.morepropulsion.MorePropulsion.*;
import static org.junit.jupiter.api.Assertions.*;

import com.nordalix.morepropulsion.content.kinetics.CompressorSize;
import com.nordalix.morepropulsion.content.ponder.MorePropulsionPonderPlugin;
import com.simibubi.create.api.stress.BlockStressValues;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    private final TestWorld world = new TestWorld();

    /**
     * Counts only registry keys whose namespace equals MOD_ID, so vanilla and Create entries never
     * affect the totals; a count that changes means a registration was added or dropped.
     */
    private static long ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(MOD_ID)).count();
    }

    @Test
    void loadingRegistersEverythingAndSetsUpStressAndCapabilities() {
        // Blocks and items are expected in equal numbers, 31 of each.
        assertEquals(31, ours(BuiltInRegistries.BLOCK));
        assertEquals(31, ours(BuiltInRegistries.ITEM));
        assertEquals(2, ours(BuiltInRegistries.FLUID));
        assertEquals(6, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(4, ours(BuiltInRegistries.PARTICLE_TYPE));
        assertEquals(2, ours(BuiltInRegistries.SOUND_EVENT));
        assertEquals(1, ours(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals("morepropulsion:kerosene", KEROSENE_FLUID_TYPE.getId().toString());

        // The sized compressors take their impact from CompressorSize.stressImpact, so these two
        // checks follow the enum. The standard compressor and the centrifuge are pinned at 8.0,
        // and the turbine adds no load.
        assertEquals(CompressorSize.SMALL.stressImpact(), BlockStressValues.getImpact(SMALL_TURBOJET_COMPRESSOR.get()));
        assertEquals(8.0, BlockStressValues.getImpact(COMPRESSOR.get()), 1e-9);
        assertEquals(CompressorSize.MONSTROUS.stressImpact(), BlockStressValues.getImpact(MONSTROUS_COMPRESSOR.get()));
        assertEquals(8.0, BlockStressValues.getImpact(CENTRIFUGE.get()));
        assertEquals(0.0, BlockStressValues.getImpact(TURBINE.get()));

        BlockPos mount = new BlockPos(0, 64, 0);
        BlockPos centrifuge = new BlockPos(3, 64, 0);
        // The mount goes through TestWorld.place so that FACING gets set, while the centrifuge is
        // set directly in its default state.
        world.place(mount, ENGINE_MOUNT.get(), Direction.DOWN);
        world.level.setBlockAndUpdate(centrifuge, CENTRIFUGE.get().defaultBlockState());
        // The mount exposes a fluid handler on a side face. The centrifuge gives items from the
        // side but none from UP, and gives fluid from UP but none from EAST.
        assertNotNull(world.level.getCapability(Capabilities.FluidHandler.BLOCK, mount, Direction.NORTH));
        assertNotNull(world.level.getCapability(Capabilities.ItemHandler.BLOCK, centrifuge, Direction.NORTH));
        assertNull(world.level.getCapability(Capabilities.ItemHandler.BLOCK, centrifuge, Direction.UP));
        assertNotNull(world.level.getCapability(Capabilities.FluidHandler.BLOCK, centrifuge, Direction.UP));
        assertNull(world.level.getCapability(Capabilities.FluidHandler.BLOCK, centrifuge, Direction.EAST));
        assertNotNull(new ItemStack(KEROSENE_BUCKET.get()).getCapability(Capabilities.FluidHandler.ITEM));
        // Nothing was placed above the mount, so that position must not hand out the mount's fluid
        // handler.
        assertNull(world.level.getCapability(Capabilities.FluidHandler.BLOCK, mount.above(), Direction.DOWN));
    }

    @Test
    void loadingOnAClientRegistersRenderersParticlesTintsAndScreens() {
        // All five engine part and centrifuge block entity types need a renderer, and the mount's
        // type must have none.
        for (BlockEntityType<?> type : new BlockEntityType<?>[] {COMPRESSOR_BLOCK_ENTITY.get(), TURBINE_BLOCK_ENTITY.get(),
                COMBUSTION_CHAMBER_BLOCK_ENTITY.get(), ENGINE_NOZZLE_BLOCK_ENTITY.get(), CENTRIFUGE_BLOCK_ENTITY.get()}) {
            assertTrue(BlockEntityRenderers.has(type));
        }
        assertFalse(BlockEntityRenderers.has(ENGINE_MOUNT_BLOCK_ENTITY.get()));
        var particles = Minecraft.getInstance().particleEngine;
        // Each of the four exhaust and smoke particle types needs a client provider.
        assertTrue(particles.hasProvider(ENGINE_EXHAUST.get()) && particles.hasProvider(ENGINE_EXHAUST_CORE.get())
                && particles.hasProvider(TURBOJET_EXHAUST.get()) && particles.hasProvider(KEROSENE_IGNITION_SMOKE.get()));

        IClientFluidTypeExtensions kerosene = IClientFluidTypeExtensions.of(KEROSENE_FLUID_TYPE.get());
        // All three tints share the C8C8C8 colour and differ only in alpha: 0x66 by default, 0x88
        // for a fluid stack and for the bucket's tint layer 1, and 0x4D for a placed fluid state.
        assertEquals(0x66C8C8C8, kerosene.getTintColor());
        assertEquals(0x88C8C8C8, kerosene.getTintColor(new FluidStack(KEROSENE.get(), 1000)));
        assertEquals(0x4DC8C8C8, kerosene.getTintColor(KEROSENE.get().defaultFluidState(), null, BlockPos.ZERO));
        // The fluid reuses the vanilla water still texture, which the tints above colour.
        assertEquals("minecraft:block/water_still", kerosene.getStillTexture().toString());
        assertEquals(0x88C8C8C8, Minecraft.getInstance().getItemColors().getColor(new ItemStack(KEROSENE_BUCKET.get()), 1));

        var container = ModLoader.getContainer(MOD_ID).orElseThrow();
        // The mod container must carry a config screen factory, and calling it with a null parent
        // must build a NeoForge ConfigurationScreen.
        IConfigScreenFactory screens = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        assertInstanceOf(ConfigurationScreen.class, screens.createScreen(container, null));
        // The ponder plugin is found by its class among all registered plugins.
        assertTrue(PonderIndex.getPlugins().stream().anyMatch(MorePropulsionPonderPlugin.class::isInstance));
    }
}
