// Stand-in for Minecraft's SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    boolean isLooping();

    float getVolume();

    float getPitch();

    double getX();

    default boolean canStartSilent() {
        return false;
    }

    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    /**
     * Only LINEAR here, while vanilla also has NONE.
     */
    enum Attenuation {
        LINEAR
    }
}
