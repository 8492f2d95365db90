/*
 * Registers two Ponder tags, jet engines and fuel processing, each shown in the index with an item
 * icon, a title and a description. It then fills them: jet engines gets every id in
 * MorePropulsionPonderScenes.ENGINE_COMPONENTS, and fuel processing gets the centrifuge. The
 * scenes attach their storyboards to these same constants.
 */
package com.nordalix.morepropulsion.content.ponder;

import com.nordalix.morepropulsion.MorePropulsion;

import net.createmod.ponder.api.registration.MultiTagBuilder;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public final class MorePropulsionPonderTags {
    public static final ResourceLocation JET_ENGINES = id("jet_engines");
    public static final ResourceLocation FUEL_PROCESSING = id("fuel_processing");

    private MorePropulsionPonderTags() {}

    public static void register(PonderTagRegistrationHelper<ResourceLocation> helper) {
        helper.registerTag(JET_ENGINES)
            .addToIndex()
            .item(MorePropulsion.ENGINE_MOUNT.get(), true, false)
            .title("Jet Engines")
            .description("Assembling and fueling modular jet engines")
            .register();

        helper.registerTag(FUEL_PROCESSING)
            .addToIndex()
            .item(MorePropulsion.CENTRIFUGE.get(), true, false)
            .title("Fuel Processing")
            .description("Producing and extracting kerosene")
            .register();

        // Looping over the shared array keeps the tag's member list the same as the components
        // bound to the assembly scene.
        MultiTagBuilder.Tag<ResourceLocation> jetEngines = helper.addToTag(JET_ENGINES);
        for (ResourceLocation component : MorePropulsionPonderScenes.ENGINE_COMPONENTS) {
            jetEngines.add(component);
        }
        helper.addToTag(FUEL_PROCESSING).add(id("centrifuge"));
    }

    /**
     * This helper is package-private and uses the same namespace as the scenes' own id helper.
     */
    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("morepropulsion", path);
    }
}
