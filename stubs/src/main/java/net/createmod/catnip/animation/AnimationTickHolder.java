// Stand-in for Catnip's AnimationTickHolder.
package net.createmod.catnip.animation;

import net.minecraft.world.level.LevelAccessor;

public final class AnimationTickHolder {
    private static float renderTime;

    private AnimationTickHolder() {
    }

    public static void setRenderTime(float time) {
        renderTime = time;
    }

    /**
     * Ignores level; returns the value last set.
     */
    public static float getRenderTime(LevelAccessor level) {
        return renderTime;
    }
}
