/*
 * Builds two Ponder tutorial scenes and binds them to block ids: an engine assembly scene for
 * every engine component, and a centrifuge setup scene for the centrifuge. Each scene is filed
 * under a tag from MorePropulsionPonderTags. Each scene is a fixed script run in order on a
 * CreateSceneBuilder: reveal blocks, show an overlay, then idle. Every idle after a text overlay
 * lasts at least as long as that text, so one caption clears before the next begins. Blocks start
 * at zero kinetic speed and turn only when the script sets a speed.
 */
package com.nordalix.morepropulsion.content.ponder;

import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;
import com.nordalix.morepropulsion.MorePropulsion;
import com.nordalix.morepropulsion.content.engine.EngineMountBlockEntity;
import com.nordalix.morepropulsion.content.engine.EngineNozzleBlock;
import com.nordalix.morepropulsion.content.engine.NozzleExhaustParticleOptions;
import com.nordalix.morepropulsion.content.kinetics.CentrifugeBlockEntity;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class MorePropulsionPonderScenes {
    /**
     * Holds ids for every size of compressor, combustion chamber, turbine and nozzle in both the
     * plain and turbojet lines, plus the engine mount. MorePropulsionPonderTags loops over this
     * same array, so an id added here joins both the assembly scene and the jet engines tag.
     */
    public static final ResourceLocation[] ENGINE_COMPONENTS = {
        id("engine_mount"),
        id("small_compressor"), id("compressor"), id("large_compressor"), id("monstrous_compressor"),
        id("small_combustion_chamber"), id("combustion_chamber"), id("large_combustion_chamber"), id("monstrous_combustion_chamber"),
        id("small_turbine"), id("turbine"), id("large_turbine"), id("monstrous_turbine"),
        id("small_engine_nozzle"), id("engine_nozzle"), id("large_engine_nozzle"), id("monstrous_engine_nozzle"),
        id("small_turbojet_compressor"), id("turbojet_compressor"), id("large_turbojet_compressor"), id("monstrous_turbojet_compressor"),
        id("small_turbojet_combustion_chamber"), id("turbojet_combustion_chamber"), id("large_turbojet_combustion_chamber"), id("monstrous_turbojet_combustion_chamber"),
        id("small_turbojet_engine_nozzle"), id("turbojet_engine_nozzle"), id("large_turbojet_engine_nozzle"), id("monstrous_turbojet_engine_nozzle")
    };

    private MorePropulsionPonderScenes() {}

    /**
     * Each forComponents call binds a storyboard path, its scene method and a tag. The path names
     * the schematic Ponder builds the scene from, so the grid positions used in each method must
     * match that schematic.
     */
    public static void register(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        helper.forComponents(ENGINE_COMPONENTS)
            .addStoryBoard("engine/assembly", MorePropulsionPonderScenes::assembleEngine, MorePropulsionPonderTags.JET_ENGINES);
        helper.forComponents(id("centrifuge"))
            .addStoryBoard("centrifuge/setup", MorePropulsionPonderScenes::centrifugeSetup, MorePropulsionPonderTags.FUEL_PROCESSING);
    }

    /**
     * The centrifuge at (4,2,4) sits on a driven cog at (4,1,4), which meshes with a crank-driven
     * cog at (3,1,4). Output runs through a pipe at (4,3,4) and a pump at (4,3,3), then down to
     * the tank at (4,2,2); the pump has its own cog and crank at x=3.
     */
    private static void centrifugeSetup(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);

        scene.title("centrifuge_setup", "Processing Kerosene with a Centrifuge");
        scene.configureBasePlate(0, 0, 8);
        scene.scaleSceneView(0.78f);
        scene.setSceneOffsetY(-1.0f);

        BlockPos centrifuge = util.grid().at(4, 2, 4);
        BlockPos drivenCog = util.grid().at(4, 1, 4);
        BlockPos driveCog = util.grid().at(3, 1, 4);
        BlockPos driveCrank = util.grid().at(3, 2, 4);
        BlockPos outletPipe = util.grid().at(4, 3, 4);
        BlockPos pump = util.grid().at(4, 3, 3);
        BlockPos tankPipe = util.grid().at(4, 3, 2);
        BlockPos tank = util.grid().at(4, 2, 2);
        BlockPos pumpCog = util.grid().at(3, 3, 3);
        BlockPos pumpCrank = util.grid().at(3, 3, 2);

        // centrifugeKinetics and crankKinetics split the gear pair so each side can get its own
        // sign of speed, while lowerDrive groups the same three drive blocks so they are revealed
        // together.
        Selection centrifugeSelection = util.select().position(centrifuge);
        Selection lowerDrive = util.select().position(drivenCog)
            .add(util.select().position(driveCog))
            .add(util.select().position(driveCrank));
        Selection centrifugeKinetics = centrifugeSelection.copy()
            .add(util.select().position(drivenCog));
        Selection crankKinetics = util.select().position(driveCog)
            .add(util.select().position(driveCrank));
        Selection outputLine = util.select().position(outletPipe)
            .add(util.select().position(pump))
            .add(util.select().position(tankPipe))
            .add(util.select().position(tank));
        Selection pumpDrive = util.select().position(pumpCog)
            .add(util.select().position(pumpCrank));

        // The box spans x and z 0..7 and y 1..3, which covers every placed block, so nothing spins
        // before its crank is used.
        scene.world().setKineticSpeed(util.select().fromTo(0, 1, 0, 7, 3, 7), 0.0f);
        scene.showBasePlate();
        scene.idle(10);

        scene.world().showSection(centrifugeSelection, Direction.DOWN);
        scene.idle(20);
        scene.overlay().showOutlineWithText(centrifugeSelection, 65)
            .colored(PonderPalette.BLUE)
            .text("The Centrifuge converts coal or charcoal into kerosene.")
            .placeNearTarget();
        scene.idle(75);

        scene.world().showSection(lowerDrive, Direction.DOWN);
        scene.idle(20);
        scene.overlay().showText(75)
            .text("Rotational power must enter through the bottom. This simple gear pair is powered by a Hand Crank.")
            .placeNearTarget()
            .pointAt(util.vector().blockSurface(drivenCog, Direction.DOWN));
        // The click hint shows first, and the speeds are set 12 ticks later, so rotation starts
        // while the hint is still on screen.
        scene.overlay().showControls(util.vector().topOf(driveCrank), Pointing.DOWN, 45).rightClick();
        scene.idle(12);
        // Meshing cogs turn opposite ways, so the crank side gets -32 and the centrifuge side +32;
        // giving both the same sign would show the gears turning against each other.
        scene.world().setKineticSpeed(crankKinetics, -32.0f);
        scene.world().setKineticSpeed(centrifugeKinetics, 32.0f);
        scene.effects().rotationDirectionIndicator(centrifuge);
        scene.idle(70);

        ItemStack coal = new ItemStack(Items.COAL, 8);
        scene.overlay().showControls(util.vector().blockSurface(centrifuge, Direction.WEST), Pointing.RIGHT, 55)
            .rightClick()
            .withItem(coal);
        scene.idle(12);
        // The feedstock goes straight into the block entity. These eight coal account for the 800
        // mB filled into the tank later.
        scene.world().modifyBlockEntity(centrifuge, CentrifugeBlockEntity.class, blockEntity -> blockEntity.insertFeedstock(coal));
        scene.effects().indicateSuccess(centrifuge);
        scene.overlay().showText(75)
            .text("Right click the Centrifuge with coal or charcoal to add feedstock.")
            .placeNearTarget()
            .pointAt(util.vector().centerOf(centrifuge));
        scene.idle(85);

        scene.overlay().showText(70)
            .colored(PonderPalette.INPUT)
            .text("Each coal or charcoal produces 100 mB of kerosene while the Centrifuge is turning.")
            .placeNearTarget()
            .pointAt(util.vector().topOf(centrifuge));
        scene.idle(80);

        scene.world().showSection(outputLine, Direction.UP);
        scene.idle(20);
        scene.overlay().showOutlineWithText(outputLine, 80)
            .colored(PonderPalette.OUTPUT)
            .text("Kerosene can only be extracted from the top. Connect a pipe, Mechanical Pump, and Fluid Tank.")
            .placeNearTarget();
        scene.idle(90);

        scene.world().showSection(pumpDrive, Direction.WEST);
        scene.idle(15);
        scene.overlay().showControls(util.vector().blockSurface(pumpCrank, Direction.NORTH), Pointing.RIGHT, 45).rightClick();
        scene.overlay().showText(70)
            .text("The Mechanical Pump also needs rotational power to move the kerosene into the tank.")
            .placeNearTarget()
            .pointAt(util.vector().centerOf(pump));
        scene.idle(12);
        // This follows the same opposite-sign pattern as the lower gear pair: crank and cog at
        // -32, pump at +32.
        scene.world().setKineticSpeed(pumpDrive, -32.0f);
        scene.world().setKineticSpeed(util.select().position(pump), 32.0f);
        scene.effects().rotationDirectionIndicator(pump);
        scene.idle(75);

        // 800 mB matches the eight coal inserted earlier at 100 mB each. EXECUTE makes the fill
        // take effect instead of only simulating it.
        scene.world().modifyBlockEntity(tank, FluidTankBlockEntity.class, blockEntity ->
            blockEntity.getTankInventory().fill(new FluidStack(MorePropulsion.KEROSENE.get(), 800), IFluidHandler.FluidAction.EXECUTE));
        scene.effects().indicateSuccess(tank);
        scene.overlay().showText(80)
            .colored(PonderPalette.OUTPUT)
            .text("Repeated batches collect as kerosene in the Fluid Tank, ready to be piped to an engine.")
            .placeNearTarget()
            .pointAt(util.vector().centerOf(tank));
        scene.idle(95);

        scene.markAsFinished();
    }

    /**
     * All engine parts sit in one row along x at y=1, z=3: compressor at x=2, chamber at 3,
     * turbine at 4 and nozzle at 5. The mount sits above the compressor, and the tank and pipe
     * feed it from the north.
     */
    private static void assembleEngine(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);

        scene.title("engine_assembly", "Assembling a Jet Engine");
        scene.configureBasePlate(0, 0, 8);
        scene.scaleSceneView(0.82f);

        BlockPos mount = util.grid().at(2, 2, 3);
        BlockPos compressor = util.grid().at(2, 1, 3);
        BlockPos chamber = util.grid().at(3, 1, 3);
        BlockPos turbine = util.grid().at(4, 1, 3);
        BlockPos nozzle = util.grid().at(5, 1, 3);
        BlockPos tank = util.grid().at(1, 2, 2);
        BlockPos pipe = util.grid().at(2, 2, 2);

        Selection mountSelection = util.select().position(mount);
        Selection compressorSelection = util.select().position(compressor);
        Selection chamberSelection = util.select().position(chamber);
        Selection turbineSelection = util.select().position(turbine);
        Selection nozzleSelection = util.select().position(nozzle);
        // rotatingLine runs from compressor to turbine and leaves out the nozzle, so the nozzle
        // never gets a kinetic speed.
        Selection rotatingLine = util.select().fromTo(compressor, turbine);
        Selection fuelFeed = util.select().position(tank).add(util.select().position(pipe));

        // The nozzle is placed facing east, the exhaust end of the row, so the particle point and
        // thrust line set east of it line up with its outlet.
        scene.world().setBlock(nozzle, MorePropulsion.ENGINE_NOZZLE.get().defaultBlockState()
            .setValue(EngineNozzleBlock.FACING, Direction.EAST), false);
        // The line stays still through the build-up and only turns after the fuel step.
        scene.world().setKineticSpeed(rotatingLine, 0.0f);
        scene.showBasePlate();
        scene.idle(10);

        scene.world().showSection(compressorSelection, Direction.WEST);
        scene.idle(25);
        scene.overlay().showOutlineWithText(compressorSelection, 55)
            .colored(PonderPalette.INPUT)
            .text("Build the engine line first. Compressors are the intake side.")
            .placeNearTarget();
        scene.idle(60);

        scene.world().showSection(chamberSelection, Direction.WEST);
        scene.idle(25);
        scene.overlay().showOutlineWithText(chamberSelection, 55)
            .colored(PonderPalette.BLUE)
            .text("Combustion Chambers go after the compressor.")
            .placeNearTarget();
        scene.idle(60);

        scene.world().showSection(turbineSelection, Direction.WEST);
        scene.idle(25);
        scene.overlay().showOutlineWithText(turbineSelection, 70)
            .colored(PonderPalette.OUTPUT)
            .text("Turbines follow the combustion chamber on the exhaust side.")
            .placeNearTarget();
        scene.idle(75);

        scene.world().showSection(nozzleSelection, Direction.WEST);
        scene.idle(25);
        scene.overlay().showOutlineWithText(nozzleSelection, 75)
            .colored(PonderPalette.OUTPUT)
            .text("An optional Engine Nozzle goes after every turbine and forms the exhaust outlet.")
            .placeNearTarget();
        scene.idle(85);

        scene.world().showSection(mountSelection, Direction.DOWN);
        scene.idle(25);
        scene.overlay().showText(75)
            .text("Place the Engine Mount on top, with its socket facing down into the engine.")
            .placeNearTarget()
            .pointAt(util.vector().blockSurface(mount, Direction.DOWN));
        scene.idle(80);

        // The green line runs from the compressor centre to the nozzle centre, tracing the
        // required order along the row.
        scene.overlay().showLine(PonderPalette.GREEN, util.vector().centerOf(compressor), util.vector().centerOf(nozzle), 60);
        scene.overlay().showText(80)
            .text("The mount can touch any component, but the engine line must be compressor, chamber, turbine, then nozzle.")
            .placeNearTarget()
            .pointAt(util.vector().centerOf(chamber));
        scene.idle(90);

        scene.overlay().showControls(util.vector().blockSurface(mount, Direction.UP), Pointing.DOWN, 45).rightClick();
        scene.idle(12);
        // Assembly runs directly on the mount's block entity through assembleFromInteraction; the
        // right-click overlay just before it only illustrates the player action.
        scene.world().modifyBlockEntity(mount, EngineMountBlockEntity.class, EngineMountBlockEntity::assembleFromInteraction);
        scene.effects().indicateSuccess(mount);
        scene.overlay().showText(70)
            .text("Right click the Engine Mount with an empty hand to assemble the engine.")
            .placeNearTarget()
            .pointAt(util.vector().topOf(mount));
        scene.idle(80);

        // The tank and pipe are revealed together, and the bucket hint suggests how the tank gets
        // its kerosene; no fluid is actually placed in this scene.
        scene.world().showSection(fuelFeed, Direction.DOWN);
        scene.overlay().showControls(util.vector().topOf(tank), Pointing.DOWN, 50)
            .rightClick()
            .withItem(MorePropulsion.KEROSENE_BUCKET.get().getDefaultInstance());
        scene.overlay().showText(80)
            .text("Connect fuel pipes to the mount. Kerosene feeds the assembled engine as it runs.")
            .placeNearTarget()
            .pointAt(util.vector().blockSurface(pipe, Direction.SOUTH));
        scene.idle(90);

        // Power is switched on only after the fuel step, so the engine is seen turning once it is
        // fueled.
        scene.world().setKineticSpeed(rotatingLine, 96.0f);
        scene.effects().rotationDirectionIndicator(compressor);
        scene.effects().rotationDirectionIndicator(turbine);
        // The exhaust point is 0.35 blocks past the nozzle's east face. Particles launch at 0.32
        // along +x, and the output line reaches 2.2 blocks further east, all in line with the
        // nozzle's east facing.
        Vec3 exhaust = util.vector().blockSurface(nozzle, Direction.EAST).add(0.35, 0.0, 0.0);
        scene.effects().emitParticles(exhaust,
            scene.effects().simpleParticleEmitter(new NozzleExhaustParticleOptions(MorePropulsion.ENGINE_EXHAUST.get(), 1.0f), new Vec3(0.32, 0.0, 0.0)),
            1.0f, 60);
        scene.overlay().showLine(PonderPalette.OUTPUT, exhaust, exhaust.add(2.2, 0.0, 0.0), 80);
        scene.overlay().showText(90)
            .text("When fueled, thrust and exhaust come from the back of the whole engine line.")
            .placeNearTarget()
            .pointAt(exhaust);
        scene.idle(100);

        scene.markAsFinished();
    }

    /**
     * This helper uses the same namespace as MorePropulsionPonderTags.id, so ids built in either
     * class are equal.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("morepropulsion", path);
    }
}
