// Stand-in for Ponder's PonderSceneRegistrationHelper.
package net.createmod.ponder.api.registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PonderSceneRegistrationHelper<T> {
    private final List<StoryBoard<T>> storyBoards = new ArrayList<>();

    @SafeVarargs
    public final MultiSceneBuilder<T> forComponents(T... components) {
        return new MultiSceneBuilder<>(this, List.of(components));
    }

    public List<StoryBoard<T>> getStoryBoards() {
        return Collections.unmodifiableList(storyBoards);
    }

    public record StoryBoard<T>(T component, String schematic, PonderStoryBoard board, List<T> tags) {
    }

    public static final class MultiSceneBuilder<T> {
        private final PonderSceneRegistrationHelper<T> helper;
        private final List<T> components;

        private MultiSceneBuilder(PonderSceneRegistrationHelper<T> helper, List<T> components) {
            this.helper = helper;
            this.components = components;
        }

        @SafeVarargs
        public final MultiSceneBuilder<T> addStoryBoard(String schematic, PonderStoryBoard board, T... tags) {
            for (T component : components) {
                helper.storyBoards.add(new StoryBoard<>(component, schematic, board, List.of(tags)));
            }
            return this;
        }
    }
}
