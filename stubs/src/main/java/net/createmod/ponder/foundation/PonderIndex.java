// Stand-in for Ponder's PonderIndex.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper.StoryBoard;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper.PonderTag;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static PonderSceneRegistrationHelper<ResourceLocation> scenes = new PonderSceneRegistrationHelper<>();
    private static PonderTagRegistrationHelper<ResourceLocation> tags = new PonderTagRegistrationHelper<>();

    private PonderIndex() {
    }

    public static synchronized void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
    }

    public static synchronized List<PonderPlugin> getPlugins() {
        return List.copyOf(PLUGINS);
    }

    public static synchronized void registerAll() {
        scenes = new PonderSceneRegistrationHelper<>();
        tags = new PonderTagRegistrationHelper<>();
        for (PonderPlugin plugin : PLUGINS) {
            plugin.registerTags(tags);
            plugin.registerScenes(scenes);
        }
    }

    public static synchronized List<StoryBoard<ResourceLocation>> getStoryBoards(ResourceLocation component) {
        return scenes.getStoryBoards().stream().filter(board -> board.component().equals(component)).toList();
    }

    public static synchronized List<PonderTag> getIndexTags() {
        return tags.getTags().values().stream().filter(PonderTag::inIndex).toList();
    }

    public static synchronized Set<ResourceLocation> getTagComponents(ResourceLocation tag) {
        return tags.getComponents(tag);
    }

    public static SceneBuilder runStoryBoard(StoryBoard<ResourceLocation> storyBoard) {
        return runStoryBoard(storyBoard, new SceneBuilder());
    }

    public static SceneBuilder runStoryBoard(StoryBoard<ResourceLocation> storyBoard, SceneBuilder scene) {
        scene.setNamespace(storyBoard.component().getNamespace());
        storyBoard.board().program(scene, new SceneBuildingUtil());
        return scene;
    }
}
