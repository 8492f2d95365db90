// Stand-in for Ponder's MultiTagBuilder.
package net.createmod.ponder.api.registration;

import java.util.function.Consumer;

public final class MultiTagBuilder {
    private MultiTagBuilder() {
    }

    public static final class Tag<T> {
        private final Consumer<T> sink;

        Tag(Consumer<T> sink) {
            this.sink = sink;
        }

        public Tag<T> add(T component) {
            sink.accept(component);
            return this;
        }
    }
}
