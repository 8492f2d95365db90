/*
 * Tests the centrifuge that turns coal or charcoal into kerosene, along with the kerosene fluid,
 * its bucket, flint-and-steel ignition and the ignition smoke particle, all inside a TestWorld
 * harness. Each test places blocks in world.level, advances time with world.tick, and then reads
 * results from the block entity, from capabilities or from the goggle tooltip. The centrifuge
 * helper places a centrifuge and sets its speed directly. The state helper returns the tooltip's
 * status line, so tests can check why the machine is idle.
 */
package com.nordalix.morepropulsion.content.fluids;

import static com.nordalix.morepropulsion.MorePropulsion.*;
import static org.junit.jupiter.api.Assertions.*;

import com.nordalix.morepropulsion.TestWorld;
import com.nordalix.morepropulsion.content.engine.EngineMountBlockEntity;
import com.nordalix.morepropulsion.content.kinetics.CentrifugeBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class FuelProcessingTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * JUnit 5 creates a new test instance for each test method by default, so every test starts
     * from an empty world.
     */
    private final TestWorld world = new TestWorld();

    /**
     * Sets the speed on the block entity directly, so no shaft or motor is needed. The cast throws
     * if the placed block did not create a centrifuge block entity.
     */
    private CentrifugeBlockEntity centrifuge(BlockPos pos, float speed) {
        world.level.setBlockAndUpdate(pos, CENTRIFUGE.get().defaultBlockState());
        CentrifugeBlockEntity centrifuge = (CentrifugeBlockEntity) world.level.getBlockEntity(pos);
        centrifuge.setSpeed(speed);
        return centrifuge;
    }

    /**
     * Reads the fourth tooltip line, which is the status or progress line in the layout asserted
     * below. It throws if the tooltip has fewer than four lines.
     */
    private String state(CentrifugeBlockEntity centrifuge) {
        List<Component> tooltip = new ArrayList<>();
        centrifuge.addToGoggleTooltip(tooltip, false);
        return tooltip.get(3).getString();
    }

    @Test
    void aTurningCentrifugeFedCoalByHandMakesKerosene() {
        CentrifugeBlockEntity centrifuge = centrifuge(POS, 64);
        ItemStack coal = new ItemStack(Items.COAL, 10);
        // A survival player clicking with ten coal loads the whole stack, leaving the held stack
        // empty.
        assertTrue(world.click(POS, Direction.WEST, coal).consumesAction());
        assertTrue(coal.isEmpty());
        // At speed 64 a batch takes 20 ticks, so after 10 ticks the progress reads 50%.
        world.tick(10);
        assertEquals(" Progress: 50%", state(centrifuge));
        world.tick(10);

        // One finished batch turns one coal into 100 mB, so the feedstock drops from 10 to 9 and
        // progress resets to 0%.
        assertEquals(100, centrifuge.getOutputAmount());
        assertEquals(9, centrifuge.getInputCount());
        List<Component> tooltip = new ArrayList<>();
        centrifuge.addToGoggleTooltip(tooltip, false);
        assertEquals(List.of("Centrifuge:", " Feedstock: 9 (1 per batch)", " Kerosene: 100 / 4000 mB", " Progress: 0%"),
                tooltip.stream().map(Component::getString).toList());
        // The client-side copy reports the same 100 mB, which shows that the output amount is
        // synced to the client level.
        assertEquals(100, ((CentrifugeBlockEntity) world.client.getBlockEntity(POS)).getOutputAmount());

        // In creative mode the held stack keeps its 3 coal, yet the centrifuge still gains them: 9
        // + 3 = 12.
        world.player.setCreative(true);
        ItemStack more = new ItemStack(Items.COAL, 3);
        world.click(POS, Direction.UP, more);
        assertEquals(3, more.getCount());
        assertEquals(12, centrifuge.getInputCount());
        // An empty bucket is not feedstock, so the click passes and the count stays at 12.
        assertEquals(InteractionResult.PASS, world.click(POS, Direction.UP, new ItemStack(Items.BUCKET)));
        assertEquals(12, centrifuge.getInputCount());
    }

    @Test
    void theCentrifugeStallsWithoutRotationFeedstockOrTankSpace() {
        // Each of the two stall causes gets its own status text: a loaded centrifuge at zero
        // speed, and a spinning one with no coal.
        CentrifugeBlockEntity centrifuge = centrifuge(POS, 0);
        CentrifugeBlockEntity starved = centrifuge(POS.east(2), 64);
        centrifuge.insertFeedstock(new ItemStack(Items.COAL, 64));
        world.tick(40);
        assertEquals(0, centrifuge.getOutputAmount());
        assertEquals(" Not rotating", state(centrifuge));
        assertEquals(0, starved.getOutputAmount());
        assertEquals(" Waiting for feedstock or tank space", state(starved));

        // A negative speed still counts as rotating. Forty batches of 100 mB reach the 4000 mB cap
        // and use 40 of the 64 coal, leaving 24. The extra ticks then show the machine waiting
        // rather than overfilling.
        centrifuge.setSpeed(-128);
        world.tick(40 * 10 + 30);
        assertEquals(4000, centrifuge.getOutputAmount());
        assertEquals(24, centrifuge.getInputCount());
        assertEquals(" Waiting for feedstock or tank space", state(centrifuge));
    }

    @Test
    void coalEntersFromTheSidesAndKeroseneLeavesOnlyFromTheTop() {
        CentrifugeBlockEntity centrifuge = centrifuge(POS, 64);
        // Items can be inserted only through side faces; the top and bottom expose no item
        // handler.
        IItemHandler side = world.level.getCapability(Capabilities.ItemHandler.BLOCK, POS, Direction.NORTH);
        assertNull(world.level.getCapability(Capabilities.ItemHandler.BLOCK, POS, Direction.UP));
        assertNull(world.level.getCapability(Capabilities.ItemHandler.BLOCK, POS, Direction.DOWN));
        // Stone is refused and comes back whole, while charcoal is accepted like coal.
        assertEquals(1, side.insertItem(0, new ItemStack(Items.STONE), false).getCount());
        assertTrue(side.insertItem(0, new ItemStack(Items.CHARCOAL, 2), false).isEmpty());
        // Forty ticks at speed 64 complete two batches, using both charcoal and making 200 mB.
        world.tick(40);

        // Kerosene is exposed only on the top face, and that handler only drains: filling returns
        // 0, and draining 150 of 200 mB leaves 50.
        assertNull(world.level.getCapability(Capabilities.FluidHandler.BLOCK, POS, Direction.SOUTH));
        IFluidHandler top = world.level.getCapability(Capabilities.FluidHandler.BLOCK, POS, Direction.UP);
        assertEquals(0, top.fill(new FluidStack(KEROSENE.get(), 100), IFluidHandler.FluidAction.EXECUTE));
        FluidStack drained = top.drain(150, IFluidHandler.FluidAction.EXECUTE);
        assertEquals(KEROSENE.get(), drained.getFluid());
        assertEquals(150, drained.getAmount());
        assertEquals(50, centrifuge.getOutputAmount());

        // Replacing the centrifuge with air drops the remaining five coal as a single stack.
        centrifuge.insertFeedstock(new ItemStack(Items.COAL, 5));
        world.level.setBlockAndUpdate(POS, Blocks.AIR.defaultBlockState());
        assertEquals(1, world.level.droppedItems.size());
        assertTrue(world.level.droppedItems.get(0).is(Items.COAL));
        assertEquals(5, world.level.droppedItems.get(0).getCount());
    }

    @Test
    void centrifugeKeroseneFuelsAnEngine() {
        CentrifugeBlockEntity centrifuge = centrifuge(POS, 64);
        centrifuge.insertFeedstock(new ItemStack(Items.COAL));
        // Twenty ticks make one batch, giving the 100 mB that is drained below.
        world.tick(20);
        // The engine line is placed well away from the centrifuge, with the mount above the
        // compressor facing down, and it is assembled before fuel is offered.
        BlockPos line = new BlockPos(10, 64, 0);
        world.place(line, COMPRESSOR.get(), Direction.EAST);
        world.place(line.east(), COMBUSTION_CHAMBER.get(), Direction.EAST);
        world.place(line.east(2), TURBINE.get(), Direction.EAST);
        world.place(line.above(), ENGINE_MOUNT.get(), Direction.DOWN);
        ((EngineMountBlockEntity) world.level.getBlockEntity(line.above())).assembleFromInteraction();

        FluidStack kerosene = world.level.getCapability(Capabilities.FluidHandler.BLOCK, POS, Direction.UP)
                .drain(100, IFluidHandler.FluidAction.EXECUTE);
        IFluidHandler inlet = world.level.getCapability(Capabilities.FluidHandler.BLOCK, line.above(), Direction.UP);
        // The assembled mount's top inlet accepts only 22 of the 100 mB offered.
        assertEquals(22, inlet.fill(kerosene, IFluidHandler.FluidAction.EXECUTE));
    }

    @Test
    void theKeroseneBucketPlacesKeroseneAndEmptiesIntoFluidHandlers() {
        world.level.setBlockAndUpdate(POS, Blocks.STONE.defaultBlockState());
        // Using the bucket on the stone's top face puts a kerosene source in the block above and
        // leaves an empty bucket in the main hand.
        world.click(POS, Direction.UP, new ItemStack(KEROSENE_BUCKET.get()));
        assertSame(KEROSENE_BLOCK.get(), world.level.getBlockState(POS.above()).getBlock());
        assertSame(KEROSENE.get(), world.level.getFluidState(POS.above()).getType());
        assertTrue(world.player.getItemInHand(InteractionHand.MAIN_HAND).is(Items.BUCKET));

        // A new kerosene bucket, seen through its item fluid capability, holds 1000 mB and becomes
        // an empty bucket once fully drained.
        IFluidHandlerItem bucket = new ItemStack(KEROSENE_BUCKET.get()).getCapability(Capabilities.FluidHandler.ITEM);
        assertEquals(1000, bucket.getFluidInTank(0).getAmount());
        FluidStack drained = bucket.drain(1000, IFluidHandler.FluidAction.EXECUTE);
        // Only the amounts are compared here; the fluid type is checked on the next line.
        assertEquals(new FluidStack(KEROSENE.get(), 1000).getAmount(), drained.getAmount());
        assertSame(KEROSENE.get(), drained.getFluid());
        assertTrue(bucket.getContainer().is(Items.BUCKET));
    }

    @Test
    void flintAndSteelIgnitesKerosene() {
        world.level.setBlockAndUpdate(POS, Blocks.STONE.defaultBlockState());
        world.level.setBlockAndUpdate(POS.above(), KEROSENE_BLOCK.get().defaultBlockState());
        world.level.setBlockAndUpdate(POS.east(), Blocks.STONE.defaultBlockState());
        ItemStack flint = new ItemStack(Items.FLINT_AND_STEEL);

        // Flint and steel on stone with no kerosene above passes and takes no durability.
        assertEquals(InteractionResult.PASS, world.click(POS.east(), Direction.UP, flint));
        assertEquals(0, flint.getDamageValue());
        // Coal is not an igniter, so the kerosene block stays in place.
        assertEquals(InteractionResult.PASS, world.click(POS, Direction.UP, new ItemStack(Items.COAL)));
        assertSame(KEROSENE_BLOCK.get(), world.level.getBlockState(POS.above()).getBlock());

        // Clicking the top of the block under the kerosene replaces the fluid with fire, costs one
        // durability, plays the flint sound and sends the ignition smoke particle.
        assertTrue(world.click(POS, Direction.UP, flint).consumesAction());
        assertSame(Blocks.FIRE, world.level.getBlockState(POS.above()).getBlock());
        assertEquals(1, flint.getDamageValue());
        assertTrue(world.level.playedSounds.contains(SoundEvents.FLINTANDSTEEL_USE));
        assertTrue(world.level.sentParticles.stream().anyMatch(sent -> sent.options() == KEROSENE_IGNITION_SMOKE.get()));
    }

    @Test
    void ignitionSmokeRisesGrowsAndFades() {
        // Creates the particle through the client particle engine at y 64 with zero velocity, so
        // any rise comes from the particle's own motion.
        Particle smoke = Minecraft.getInstance().particleEngine.createParticle(KEROSENE_IGNITION_SMOKE.get(), 0, 64, 0, 0, 0, 0);
        float size = ((SingleQuadParticle) smoke).getQuadSize(0);
        float alpha = smoke.getAlpha();
        for (int i = 0; i < 20; i++) {
            smoke.tick();
        }
        // After 20 ticks the smoke has risen more than half a block, grown and faded. After 60
        // ticks in total it is gone.
        assertTrue(smoke.getY() > 64.5);
        assertTrue(((SingleQuadParticle) smoke).getQuadSize(0) > size);
        assertTrue(smoke.getAlpha() < alpha);
        for (int i = 0; i < 40; i++) {
            smoke.tick();
        }
        assertFalse(smoke.isAlive());
    }
}
