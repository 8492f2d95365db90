// Stand-in for Minecraft's Holder.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    /**
     * Membership is asked of the tag using the element's key, whereas Minecraft's reference
     * holders answer from the tags bound to them.
     */
    default boolean is(TagKey<T> tag) {
        return unwrapKey().map(key -> tag.contains(key.location())).orElse(false);
    }

    final class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final T value;

        Reference(Registry<T> registry, T value) {
            this.registry = registry;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return registry.getResourceKey(value);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Reference<?> other && other.registry == registry && other.value == value;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(value);
        }

        @Override
        public String toString() {
            return "Reference{" + unwrapKey().map(ResourceKey::location).orElse(null) + "=" + value + "}";
        }
    }
}
