/*
 * Connects the mod's content to the Ponder library under the "morepropulsion" mod id, handing
 * scene registration to MorePropulsionPonderScenes and tag registration to
 * MorePropulsionPonderTags.
 */
package com.nordalix.morepropulsion.content.ponder;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public class MorePropulsionPonderPlugin implements PonderPlugin {

    @Override
    public String getModId() {
        // This id matches the namespace used for every scene, tag and component id in the ponder
        // classes.
        return "morepropulsion";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        MorePropulsionPonderScenes.register(helper);
    }

    @Override
    public void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        MorePropulsionPonderTags.register(helper);
    }
}
