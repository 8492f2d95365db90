/*
 * Names the two engine families by string id; byId returns TURBOFAN for any unrecognised id,
 * including null.
 */
package com.nordalix.morepropulsion.content.engine;

public enum EngineFamily {
    TURBOFAN("turbofan"),
    TURBOJET("turbojet");

    private final String id;

    EngineFamily(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public static EngineFamily byId(String id) {
        for (EngineFamily family : values()) {
            if (family.id.equals(id)) {
                return family;
            }
        }

        return TURBOFAN;
    }
}
