// Stand-in for NeoForge's NeoForge.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .setExceptionHandler((bus, event, listeners, index, error) -> {
                // Nothing to log: the bus rethrows the error to whoever posted.
            })
            .classChecker(type -> {
                if (IModBusEvent.class.isAssignableFrom(type)) {
                    throw new IllegalArgumentException(type + " is a mod bus event, not a game bus event");
                }
            })
            .build();

    private NeoForge() {
    }
}
