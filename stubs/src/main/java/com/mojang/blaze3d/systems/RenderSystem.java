// Stand-in for Minecraft's RenderSystem.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean depthTest;

    private RenderSystem() {
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static boolean isDepthTestEnabled() {
        return depthTest;
    }
}
