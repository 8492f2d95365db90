/*
 * Drives the engine mount end to end on a test world. Parts are placed in a row along X with the
 * mount one block above the first part, a click on the mount scans and assembles the line, and
 * fuel is piped into the mount's top face every tick. The assertions then read status, flow, fuel
 * use, thrust, airflow, the propeller, the air current, part spin speeds, sent particles, the
 * saved state and the goggle readout. The expected numbers follow from one standard line: flow is
 * 0.96875 squared, and thrust is flow times 3.0 times 300 on kerosene or flow times 300 on lava.
 */
package com.nordalix.morepropulsion.content.engine;

import static com.nordalix.morepropulsion.MorePropulsion.*;
import static org.junit.jupiter.api.Assertions.*;

import com.nordalix.morepropulsion.TestWorld;
import com.nordalix.morepropulsion.content.kinetics.CompressorBlockEntity;
import com.nordalix.morepropulsion.content.kinetics.TurbineBlockEntity;
import com.nordalix.morepropulsion.content.fluids.CombustionChamberBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

class EngineMountTest {
    private static final BlockPos START = new BlockPos(0, 64, 0);
    /**
     * The mount sits directly above START, over the first part of each line.
     */
    private static final BlockPos MOUNT = START.above();
    /**
     * Flow of a line with one compressor, chamber, turbine and nozzle, about 0.938477; thrust,
     * airflow and sound expectations all scale with it.
     */
    private static final double STANDARD_FLOW = 0.96875 * 0.96875;

    private final TestWorld world = new TestWorld();

    /**
     * Places each part one block further east, all facing EAST, then the mount facing DOWN above
     * START. It does not click, so the line stays unassembled until a test assembles it.
     */
    private EngineMountBlockEntity line(Block... parts) {
        for (int i = 0; i < parts.length; i++) {
            world.place(START.east(i), parts[i], Direction.EAST);
        }
        world.place(MOUNT, ENGINE_MOUNT.get(), Direction.DOWN);
        return (EngineMountBlockEntity) world.level.getBlockEntity(MOUNT);
    }

    private EngineMountBlockEntity assembledTurbofan() {
        EngineMountBlockEntity engine = line(COMPRESSOR.get(), COMBUSTION_CHAMBER.get(), TURBINE.get(), ENGINE_NOZZLE.get());
        // An empty-hand click on the mount's top face runs the assembly scan the way a player
        // would.
        world.click(MOUNT, Direction.UP, ItemStack.EMPTY);
        return engine;
    }

    /**
     * Fills the handler on the mount's UP face and returns how many mB it accepted, so 0 means the
     * fluid was refused.
     */
    private int pipe(Fluid fluid, int amount) {
        IFluidHandler inlet = world.level.getCapability(Capabilities.FluidHandler.BLOCK, MOUNT, Direction.UP);
        return inlet.fill(new FluidStack(fluid, amount), IFluidHandler.FluidAction.EXECUTE);
    }

    private void run(Fluid fuel, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // 1000 mB is offered before every single tick, so the engine never runs short of fuel
            // while this loop runs.
            pipe(fuel, 1000);
            world.tick(1);
        }
    }

    private String status(EngineMountBlockEntity engine) {
        // getStatus returns a translation key; removing its prefix leaves the short form, such as
        // running or needs_fuel.
        return engine.getStatus().substring("morepropulsion.engine_mount.status.".length());
    }

    @Test
    void clickingTheMountAssemblesAStandardTurbofanLine() {
        EngineMountBlockEntity engine = assembledTurbofan();

        assertEquals("Assembled", world.player.getLastMessage().getString());
        assertTrue(engine.isAssembled());
        // The standard line gives exactly STANDARD_FLOW and uses about 225.2 mB of fuel per
        // second.
        assertEquals(STANDARD_FLOW, engine.getEngineFlow(), 1e-6);
        assertEquals(225.2, engine.getFuelPerSecond(), 0.05);
        assertEquals(List.of(1, 1, 1, 1), List.of(engine.getCompressorCount(), engine.getCombustionChamberCount(),
                engine.getTurbineCount(), engine.getNozzleCount()));
    }

    @Test
    void eachBrokenLineReportsWhy() {
        // Each line is built in a new world. An empty line reports no_component, and a turbojet
        // line assembles without any turbine.
        assertEquals("no_component", statusOf());
        assertEquals("missing_combustion_chamber", statusOf(COMPRESSOR.get()));
        assertEquals("missing_compressor", statusOf(COMBUSTION_CHAMBER.get()));
        assertEquals("missing_turbine", statusOf(COMPRESSOR.get(), COMBUSTION_CHAMBER.get()));
        assertEquals("mixed_families", statusOf(TURBOJET_COMPRESSOR.get(), COMBUSTION_CHAMBER.get()));
        // A chamber placed before the compressor is reported as wrong_order, ahead of the turbine
        // that is also missing.
        assertEquals("wrong_order", statusOf(COMBUSTION_CHAMBER.get(), COMPRESSOR.get(), COMBUSTION_CHAMBER.get()));
        assertEquals("assembled", statusOf(TURBOJET_COMPRESSOR.get(), TURBOJET_COMBUSTION_CHAMBER.get(), TURBOJET_ENGINE_NOZZLE.get()));

        // Parts facing along different axes are refused with a chat message rather than through
        // the status.
        TestWorld across = new TestWorld();
        across.place(START, COMPRESSOR.get(), Direction.EAST);
        across.place(START.east(), COMBUSTION_CHAMBER.get(), Direction.NORTH);
        across.place(MOUNT, ENGINE_MOUNT.get(), Direction.DOWN);
        across.click(MOUNT, Direction.UP, ItemStack.EMPTY);
        assertEquals("Engine parts are not on one axis", across.player.getLastMessage().getString());
    }

    /** Builds the parts towards -X; of the two scan directions, WEST is reported last. */
    private String statusOf(Block... parts) {
        // A new TestWorld for each call keeps blocks placed by earlier calls out of this line.
        TestWorld fresh = new TestWorld();
        for (int i = 0; i < parts.length; i++) {
            fresh.place(START.west(i), parts[i], Direction.WEST);
        }
        fresh.place(MOUNT, ENGINE_MOUNT.get(), Direction.DOWN);
        fresh.click(MOUNT, Direction.UP, ItemStack.EMPTY);
        return status((EngineMountBlockEntity) fresh.level.getBlockEntity(MOUNT));
    }

    @Test
    void theLineWithMoreFlowWins() {
        // A full-size turbojet runs east under the mount, and a small turbojet facing NORTH runs
        // north from beside the mount.
        line(TURBOJET_COMPRESSOR.get(), TURBOJET_COMBUSTION_CHAMBER.get());
        world.place(MOUNT.north(), SMALL_TURBOJET_COMPRESSOR.get(), Direction.NORTH);
        world.place(MOUNT.north(2), SMALL_TURBOJET_COMBUSTION_CHAMBER.get(), Direction.NORTH);
        EngineMountBlockEntity engine = (EngineMountBlockEntity) world.level.getBlockEntity(MOUNT);
        engine.assembleFromInteraction();

        // The winning line has the standard flow and faces EAST, so the smaller north line was
        // passed over.
        assertEquals(STANDARD_FLOW, engine.getEngineFlow(), 1e-6);
        assertEquals(Direction.EAST, engine.getBlockDirection());
    }

    @Test
    void kerosenePipedInRunsTheEngine() {
        EngineMountBlockEntity engine = assembledTurbofan();
        run(KEROSENE.get(), 60);

        assertEquals("running", status(engine));
        // On kerosene at full power, 0.938477 × 3.0 × 300 gives about 844.6 thrust, and airflow is
        // a fifth of that, 168.9.
        assertEquals(STANDARD_FLOW * 3.0 * 300, engine.getThrust(), 0.1);
        assertEquals(844.6, engine.getThrust(), 0.05);
        assertEquals(168.9, engine.getAirflow(), 0.05);
        // The propeller sits on the turbine at START.east(2), faces EAST, shares the server level
        // and carries the same thrust as the engine.
        var propeller = engine.getPropeller();
        assertTrue(propeller.isActive());
        assertEquals(engine.getThrust(), propeller.getThrust());
        assertEquals(Direction.EAST, propeller.getBlockDirection());
        assertEquals(START.east(2), propeller.getBlockPos());
        assertSame(world.level, propeller.getLevel());

        // The client copy must be active, with thrust within 1.0 of the server's.
        EngineMountBlockEntity copy = (EngineMountBlockEntity) world.client.getBlockEntity(MOUNT);
        assertTrue(copy.isActive());
        assertEquals(engine.getThrust(), copy.getThrust(), 1.0);
    }

    @Test
    void fuelIsTakenByTagOneKindAtATimeAndOnlyWhileAssembled() {
        EngineMountBlockEntity engine = line(COMPRESSOR.get(), COMBUSTION_CHAMBER.get(), TURBINE.get());
        // Before assembly the inlet refuses even kerosene.
        assertEquals(0, pipe(KEROSENE.get(), 1000));
        engine.assembleFromInteraction();

        // Water is refused and kerosene is accepted only 22 mB at a time. With kerosene already
        // inside, lava is refused, so only one fuel kind is held at a time.
        assertEquals(0, pipe(Fluids.WATER, 1000));
        assertEquals(22, pipe(KEROSENE.get(), 1000));
        assertEquals(0, pipe(Fluids.LAVA, 1000));
    }

    @Test
    void lavaBurnsAtAThirdOfKerosene() {
        EngineMountBlockEntity engine = assembledTurbofan();
        run(Fluids.LAVA, 60);
        // Lava drops the factor of 3.0, giving 0.938477 × 300, about 281.5.
        assertEquals(STANDARD_FLOW * 300, engine.getThrust(), 0.1);
    }

    @Test
    void theEngineRampsUpAndStopsWithoutFuel() {
        EngineMountBlockEntity engine = assembledTurbofan();
        run(KEROSENE.get(), 1);
        double first = engine.getThrust();
        run(KEROSENE.get(), 1);
        // Thrust is positive after one tick and higher after two, but still below the full 844.6,
        // so the engine ramps up over several ticks.
        assertTrue(first > 0 && engine.getThrust() > first && engine.getThrust() < 844.6);

        // Five ticks with no fuel offered leave the engine at needs_fuel, with zero thrust and an
        // inactive propeller.
        world.tick(5);
        assertEquals("needs_fuel", status(engine));
        assertEquals(0.0, engine.getThrust());
        assertFalse(engine.getPropeller().isActive());
    }

    @Test
    void aRunningEngineBlowsSpinsItsPartsAndExhausts() {
        EngineMountBlockEntity engine = assembledTurbofan();
        run(KEROSENE.get(), 30);

        // The air current starts at the nozzle, START.east(3), and blows EAST at a speed equal to
        // the airflow.
        var wind = engine.getAirCurrent();
        assertEquals(Direction.EAST, wind.direction);
        assertEquals(engine.getAirflow(), wind.speed, 0.05);
        assertEquals(START.east(3), engine.getAirCurrentPos());

        // The compressor and chamber report +256 and the turbine -256, and the client copy of the
        // turbine reports the same value.
        assertEquals(256.0f, ((CompressorBlockEntity) world.level.getBlockEntity(START)).getEngineVisualSpeed());
        assertEquals(256.0f, ((CombustionChamberBlockEntity) world.level.getBlockEntity(START.east())).getEngineVisualSpeed());
        assertEquals(-256.0f, ((TurbineBlockEntity) world.level.getBlockEntity(START.east(2))).getEngineVisualSpeed());
        assertEquals(-256.0f, ((TurbineBlockEntity) world.client.getBlockEntity(START.east(2))).getEngineVisualSpeed());

        List<Object> types = new ArrayList<>();
        world.level.sentParticles.forEach(sent -> types.add(sent.options().getType()));
        assertTrue(types.contains(ENGINE_EXHAUST.get()) && types.contains(ENGINE_EXHAUST_CORE.get()));
        assertFalse(types.contains(TURBOJET_EXHAUST.get()));
        // The most recent particle was sent within one block, on x, of the centre of
        // START.east(4), the block past the nozzle.
        var last = world.level.sentParticles.get(world.level.sentParticles.size() - 1);
        assertEquals(START.east(4).getCenter().x, last.x(), 1.0);

        // Twenty ticks without fuel clear the air current's direction and bring the parts' visual
        // speed back to 0.
        world.tick(20);
        assertNull(engine.getAirCurrent().direction);
        assertEquals(0.0f, ((CompressorBlockEntity) world.level.getBlockEntity(START)).getEngineVisualSpeed());
    }

    @Test
    void aTurbojetSendsOnlyTurbojetExhaust() {
        EngineMountBlockEntity engine = line(TURBOJET_COMPRESSOR.get(), TURBOJET_COMBUSTION_CHAMBER.get(), TURBOJET_ENGINE_NOZZLE.get());
        engine.assembleFromInteraction();
        run(KEROSENE.get(), 5);

        assertFalse(world.level.sentParticles.isEmpty());
        // Every particle sent is turbojet exhaust, so none of the turbofan exhaust types appear.
        world.level.sentParticles.forEach(sent -> assertEquals(TURBOJET_EXHAUST.get(), sent.options().getType()));
    }

    @Test
    void breakingAPartDisassemblesOnTheNextRescan() {
        EngineMountBlockEntity engine = assembledTurbofan();
        run(KEROSENE.get(), 10);
        // Removing the chamber does not disassemble the engine at once; the 22 fuelled ticks that
        // follow give the rescan time to run.
        world.level.setBlockAndUpdate(START.east(), Blocks.AIR.defaultBlockState());
        run(KEROSENE.get(), 22);

        assertFalse(engine.isAssembled());
        assertEquals("missing_combustion_chamber", status(engine));
        assertEquals(0.0, engine.getThrust());
        // Once disassembled, the inlet refuses fuel again and the client copy also reads as
        // unassembled.
        assertEquals(0, pipe(KEROSENE.get(), 1000));
        assertFalse(((EngineMountBlockEntity) world.client.getBlockEntity(MOUNT)).isAssembled());
    }

    @Test
    void aSavedEngineLoadsBackItsState() {
        EngineMountBlockEntity engine = assembledTurbofan();
        run(KEROSENE.get(), 40);
        var registries = world.level.registryAccess();

        // A new block entity at the same position loads the saved tag and must get back the
        // running state, status, thrust, engine centre and direction.
        EngineMountBlockEntity loaded = new EngineMountBlockEntity(MOUNT, engine.getBlockState());
        loaded.loadWithComponents(engine.saveWithoutMetadata(registries), registries);

        assertTrue(loaded.isActive());
        assertEquals(engine.getStatus(), loaded.getStatus());
        assertEquals(engine.getThrust(), loaded.getThrust(), 1e-9);
        assertEquals(engine.getEngineCenter(), loaded.getEngineCenter());
        assertEquals(Direction.EAST, loaded.getBlockDirection());
    }

    @Test
    void gogglesShowTheMountReadout() {
        List<Component> tooltip = new ArrayList<>();
        EngineMountBlockEntity engine = line(COMPRESSOR.get());
        // An unassembled mount shows only the header and "Not assembled".
        engine.addToGoggleTooltip(tooltip, false);
        assertEquals(List.of("Engine Mount:", " Not assembled"), tooltip.stream().map(Component::getString).toList());

        tooltip.clear();
        engine = assembledTurbofan();
        run(KEROSENE.get(), 60);
        engine.addToGoggleTooltip(tooltip, false);
        // A flow of 0.938 is shown as 0.9, while fuel use and thrust are shown to one decimal
        // place.
        assertEquals(List.of("Engine Mount:", " Running", " Compressors: 1, Chambers: 1, Turbines: 1, Nozzles: 1",
                " Flow: 0.9", " Fuel use: 225.2 mB/s", " Thrust: 844.6"), tooltip.stream().map(Component::getString).toList());
    }
}
