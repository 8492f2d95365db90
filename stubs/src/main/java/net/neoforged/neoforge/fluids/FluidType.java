// Stand-in for NeoForge's FluidType.
package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.common.SoundAction;

import org.jetbrains.annotations.Nullable;

public class FluidType {
    private final Map<SoundAction, SoundEvent> sounds;

    public FluidType(Properties properties) {
        this.sounds = Map.copyOf(properties.sounds);
    }

    @Nullable
    public SoundEvent getSound(SoundAction action) {
        return sounds.get(action);
    }

    public static final class Properties {
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        /**
         * This setter, and the density, viscosity and temperature setters below, drop their value,
         * whereas NeoForge's Properties keeps them for FluidType's getters.
         */
        public Properties descriptionId(String descriptionId) {
            return this;
        }

        public Properties density(int density) {
            return this;
        }

        public Properties viscosity(int viscosity) {
            return this;
        }

        public Properties temperature(int temperature) {
            return this;
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            sounds.put(action, sound);
            return this;
        }
    }
}
