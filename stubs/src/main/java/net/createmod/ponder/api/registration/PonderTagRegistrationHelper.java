// Stand-in for Ponder's PonderTagRegistrationHelper.
package net.createmod.ponder.api.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class PonderTagRegistrationHelper<T> {
    private final Map<T, PonderTag> tags = new LinkedHashMap<>();
    private final Map<T, Set<T>> components = new LinkedHashMap<>();

    public TagBuilder registerTag(T id) {
        return new TagBuilder(id);
    }

    public MultiTagBuilder.Tag<T> addToTag(T tag) {
        return new MultiTagBuilder.Tag<>(component -> components.computeIfAbsent(tag, key -> new LinkedHashSet<>()).add(component));
    }

    public Map<T, PonderTag> getTags() {
        return Collections.unmodifiableMap(tags);
    }

    public Set<T> getComponents(T tag) {
        return Collections.unmodifiableSet(components.getOrDefault(tag, Set.of()));
    }

    public record PonderTag(String key, boolean inIndex) {
        public String title() {
            return Component.translatable(key).getString();
        }

        public String description() {
            return Component.translatable(key + ".description").getString();
        }
    }

    public final class TagBuilder {
        private final T id;
        private boolean inIndex;

        private TagBuilder(T id) {
            this.id = id;
        }

        public TagBuilder addToIndex() {
            inIndex = true;
            return this;
        }

        /**
         * Ignored here; Ponder records the item as the tag's icon and main item.
         */
        public TagBuilder item(ItemLike item, boolean useAsIcon, boolean useAsMainItem) {
            return this;
        }

        /**
         * Ignored; Ponder registers this text as the tag's title lang entry.
         */
        public TagBuilder title(String title) {
            return this;
        }

        public TagBuilder description(String description) {
            return this;
        }

        public void register() {
            if (tags.containsKey(id)) {
                throw new IllegalArgumentException("Ponder tag registered twice: " + id);
            }
            tags.put(id, new PonderTag(id.toString().replaceFirst(":", ".ponder.tag."), inIndex));
        }
    }
}
