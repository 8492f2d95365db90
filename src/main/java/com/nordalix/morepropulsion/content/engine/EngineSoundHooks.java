/*
 * Holds a replaceable client tick callback for engines, which does nothing until setClientTicker
 * installs one. tickClient forwards each engine to the current callback, and a null callback is
 * rejected.
 */
package com.nordalix.morepropulsion.content.engine;

import java.util.Objects;
import java.util.function.Consumer;

public final class EngineSoundHooks {
    private static Consumer<EngineMountBlockEntity> clientTicker = engine -> { };

    private EngineSoundHooks() {
    }

    public static void setClientTicker(Consumer<EngineMountBlockEntity> ticker) {
        clientTicker = Objects.requireNonNull(ticker);
    }

    public static void tickClient(EngineMountBlockEntity engine) {
        clientTicker.accept(engine);
    }
}
