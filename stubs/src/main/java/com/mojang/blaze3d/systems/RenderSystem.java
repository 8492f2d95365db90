// Stand-in for Minecraft's RenderSystem.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    /**
     * Both methods do nothing here, unlike Minecraft, where they switch the depth test.
     */
    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }
}
