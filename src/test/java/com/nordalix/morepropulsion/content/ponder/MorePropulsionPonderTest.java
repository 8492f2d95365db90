/*
 * Registers every Ponder plugin through PonderIndex and checks what the mod adds: two index tags
 * in a set order, 29 components under the jet engine tag, and only the centrifuge under fuel
 * processing. Each engine component shares one storyboard built on the engine/assembly schematic.
 * That storyboard is run once on its own to read its title and texts. It is run again against a
 * TestWorld level that already holds an engine line, to show that the scene assembles a real
 * engine mount. The centrifuge scene is checked the same way, and a final check ensures that no
 * scene text is left as a raw translation key.
 */
package com.nordalix.morepropulsion.content.ponder;

import static org.junit.jupiter.api.Assertions.*;

import com.nordalix.morepropulsion.MorePropulsion;
import com.nordalix.morepropulsion.TestWorld;
import com.nordalix.morepropulsion.content.engine.EngineMountBlockEntity;

import java.util.List;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class MorePropulsionPonderTest {
    @Test
    void thePluginGivesTagsAndScenesThatRunToTheirEnd() {
        // The TestWorld is built and discarded before registration, so whatever setup its
        // constructor performs is already done when registerAll runs.
        new TestWorld();
        PonderIndex.registerAll();

        // List equality makes the order of the tags matter as well as their titles.
        assertEquals(List.of("Jet Engines", "Fuel Processing"),
                PonderIndex.getIndexTags().stream().map(tag -> tag.title()).toList());
        assertEquals(List.of("Assembling and fueling modular jet engines", "Producing and extracting kerosene"),
                PonderIndex.getIndexTags().stream().map(tag -> tag.description()).toList());
        assertEquals(29, PonderIndex.getTagComponents(MorePropulsionPonderTags.JET_ENGINES).size());
        // Set equality means the centrifuge is the only component under the fuel processing tag.
        assertEquals(java.util.Set.of(ResourceLocation.fromNamespaceAndPath("morepropulsion", "centrifuge")),
                PonderIndex.getTagComponents(MorePropulsionPonderTags.FUEL_PROCESSING));

        for (ResourceLocation component : MorePropulsionPonderScenes.ENGINE_COMPONENTS) {
            var boards = PonderIndex.getStoryBoards(component);
            assertEquals(1, boards.size(), component.toString());
            assertEquals("engine/assembly", boards.get(0).schematic());
        }
        // Running without a level argument only plays the scene, so that its finished state and
        // texts can be read.
        SceneBuilder engine = PonderIndex.runStoryBoard(PonderIndex.getStoryBoards(MorePropulsionPonderScenes.ENGINE_COMPONENTS[0]).get(0));
        assertTrue(engine.isFinished());
        assertEquals("Assembling a Jet Engine", engine.getTitle());
        assertEquals(9, engine.getTexts().size());
        assertEquals("Build the engine line first. Compressors are the intake side.", engine.getTexts().get(0));
        assertEquals("When fueled, thrust and exhaust come from the back of the whole engine line.", engine.getTexts().get(8));

        TestWorld scene = new TestWorld();
        BlockPos compressor = new BlockPos(2, 1, 3);
        scene.place(compressor, MorePropulsion.COMPRESSOR.get(), Direction.EAST);
        scene.place(compressor.east(), MorePropulsion.COMBUSTION_CHAMBER.get(), Direction.EAST);
        scene.place(compressor.east(2), MorePropulsion.TURBINE.get(), Direction.EAST);
        scene.place(compressor.above(), MorePropulsion.ENGINE_MOUNT.get(), Direction.DOWN);
        // This run is given the scene world's level, so the scene acts on the blocks placed above.
        // Afterwards the mount is assembled with one nozzle.
        PonderIndex.runStoryBoard(PonderIndex.getStoryBoards(MorePropulsionPonderScenes.ENGINE_COMPONENTS[0]).get(0), new SceneBuilder(scene.level));
        EngineMountBlockEntity mount = (EngineMountBlockEntity) scene.level.getBlockEntity(compressor.above());
        assertTrue(mount.isAssembled());
        assertEquals(1, mount.getNozzleCount());

        var centrifugeBoards = PonderIndex.getStoryBoards(ResourceLocation.fromNamespaceAndPath("morepropulsion", "centrifuge"));
        assertEquals(List.of(MorePropulsionPonderTags.FUEL_PROCESSING), centrifugeBoards.get(0).tags());
        SceneBuilder centrifuge = PonderIndex.runStoryBoard(centrifugeBoards.get(0));
        assertTrue(centrifuge.isFinished());
        assertEquals("Processing Kerosene with a Centrifuge", centrifuge.getTitle());
        assertEquals(7, centrifuge.getTexts().size());
        assertEquals("Repeated batches collect as kerosene in the Fluid Tank, ready to be piped to an engine.", centrifuge.getTexts().get(6));
        // A text that still begins with the lang key prefix would mean its translation was not
        // found.
        assertTrue(java.util.stream.Stream.concat(engine.getTexts().stream(), centrifuge.getTexts().stream())
                .noneMatch(text -> text.startsWith("morepropulsion.ponder.")));
    }
}
