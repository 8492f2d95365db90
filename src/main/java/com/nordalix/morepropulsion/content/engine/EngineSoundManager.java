/*
 * Drives the looping turbine and exhaust sounds of active engines on the client, one pair per
 * engine block entity held in a weak map. Each call to tick for an engine works out target volume
 * and pitch from its thrust and flow. It then either starts a new pair or hands the new targets to
 * the running pair. Each sound then eases toward its targets on its own ticks and stops itself
 * once its keep-alive runs out and it has faded out. Pairs whose sounds have both stopped are
 * dropped from the map on every call.
 */
package com.nordalix.morepropulsion.content.engine;

import com.nordalix.morepropulsion.MorePropulsion;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class EngineSoundManager {
    /**
     * Thrust at which power reaches 1; power is the square root of thrust over this, so 300 gives
     * 0.5 and power hits its 1.5 cap at 2700.
     */
    private static final double REFERENCE_THRUST = 1_200.0;
    private static final double LARGEST_ENGINE_FLOW = 4.0;
    /**
     * Weak keys let an engine's entry go once nothing else holds the block entity, so a removed
     * engine that is never ticked again does not pin its sounds here.
     */
    private static final Map<EngineMountBlockEntity, EngineSoundSet> activeSounds = new WeakHashMap<>();

    private EngineSoundManager() {}

    public static void tick(EngineMountBlockEntity engine) {
        EngineSoundSet sounds = activeSounds.get(engine);
        // An inactive or removed engine only starts a fade; the pair stays mapped until both loops
        // have actually stopped.
        if (!engine.isActive() || engine.isRemoved()) {
            if (sounds != null) {
                sounds.fadeOut();
            }

            removeFinishedSounds();
            return;
        }

        Vec3 position = engine.getEngineCenter();
        float power = Mth.clamp((float) Math.sqrt(Math.max(0.0, engine.getThrust()) / REFERENCE_THRUST), 0.0f, 1.5f);
        // Flow is scaled against LARGEST_ENGINE_FLOW with a 0.35 floor, so small engines keep some
        // weight in volume; flow 4 gives size 1 and any flow below 0.49 gives 0.35.
        float size = Mth.clamp((float) Math.sqrt(Math.max(0.0, engine.getEngineFlow()) / LARGEST_ENGINE_FLOW), 0.35f, 1.0f);
        float pitchScale = power / 1.5f;
        // Example: thrust 1200 and flow 4 give power 1 and size 1, so turbine volume 0.38, exhaust
        // volume 0.55, pitch scale about 0.667, turbine pitch about 0.94 and exhaust pitch about
        // 0.977.
        float turbineVolume = (0.14f + 0.24f * power) * (0.75f + 0.25f * size);
        float exhaustVolume = (0.15f + 0.40f * power) * (0.60f + 0.40f * size);
        float turbinePitch = 0.82f + 0.18f * pitchScale;
        float exhaustPitch = 0.93f + 0.07f * pitchScale;

        // A pair is rebuilt if either loop has stopped; the surviving loop is stopped first so the
        // two always run as a matched set.
        if (sounds == null || sounds.hasStopped()) {
            if (sounds != null) {
                sounds.stop();
            }

            sounds = new EngineSoundSet(position, turbinePitch, exhaustPitch);
            activeSounds.put(engine, sounds);
            // Targets and keep-alive are set before play; the loops start at volume 0 and fade in
            // toward these targets.
            sounds.update(position, turbineVolume, turbinePitch, exhaustVolume, exhaustPitch);
            Minecraft.getInstance().getSoundManager().play(sounds.turbine);
            Minecraft.getInstance().getSoundManager().play(sounds.exhaust);
        } else {
            sounds.update(position, turbineVolume, turbinePitch, exhaustVolume, exhaustPitch);
        }

        removeFinishedSounds();
    }

    private static void removeFinishedSounds() {
        // Removal needs both loops stopped, while tick's rebuild check fires when either one has,
        // so a half-stopped pair is replaced rather than leaked.
        activeSounds.entrySet().removeIf(entry -> entry.getValue().hasFullyStopped());
    }

    /**
     * Groups the two loops of one engine so they are updated, faded and stopped together.
     */
    private static final class EngineSoundSet {
        private final EngineLoopSound turbine;
        private final EngineLoopSound exhaust;

        private EngineSoundSet(Vec3 position, float turbinePitch, float exhaustPitch) {
            this.turbine = new EngineLoopSound(MorePropulsion.ENGINE_TURBINE_LOOP.get(), position, turbinePitch);
            this.exhaust = new EngineLoopSound(MorePropulsion.ENGINE_EXHAUST_LOOP.get(), position, exhaustPitch);
        }

        private void update(Vec3 position, float turbineVolume, float turbinePitch, float exhaustVolume, float exhaustPitch) {
            this.turbine.update(position, turbineVolume, turbinePitch);
            this.exhaust.update(position, exhaustVolume, exhaustPitch);
        }

        private void fadeOut() {
            this.turbine.fadeOut();
            this.exhaust.fadeOut();
        }

        private boolean hasStopped() {
            return this.turbine.isStopped() || this.exhaust.isStopped();
        }

        private boolean hasFullyStopped() {
            return this.turbine.isStopped() && this.exhaust.isStopped();
        }

        private void stop() {
            this.turbine.stopSound();
            this.exhaust.stopSound();
        }
    }

    private static final class EngineLoopSound extends AbstractTickableSoundInstance {
        /**
         * Number of sound ticks a loop keeps its target after the last update; if the engine stops
         * calling update, the target drops to zero after that.
         */
        private static final int KEEP_ALIVE_TICKS = 4;
        /**
         * Fraction of the gap to the target closed per tick; fading from 0.38 to below STOP_VOLUME
         * takes about 32 ticks, since 0.38 × 0.86^32 ≈ 0.003.
         */
        private static final float VOLUME_SMOOTHING = 0.14f;
        private static final float PITCH_SMOOTHING = 0.08f;
        private static final float STOP_VOLUME = 0.003f;

        private float targetVolume;
        private float targetPitch;
        private int keepAlive;

        private EngineLoopSound(SoundEvent sound, Vec3 position, float initialPitch) {
            super(sound, SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
            this.setPosition(position);
            this.volume = 0.0f;
            this.pitch = initialPitch;
            this.targetPitch = initialPitch;
            this.looping = true;
            this.delay = 0;
            this.relative = false;
            // Linear attenuation makes the loop fall off with distance from the engine centre
            // rather than play at equal loudness everywhere.
            this.attenuation = Attenuation.LINEAR;
        }

        private void update(Vec3 position, float volume, float pitch) {
            this.setPosition(position);
            this.targetVolume = volume;
            this.targetPitch = pitch;
            this.keepAlive = KEEP_ALIVE_TICKS;
        }

        private void fadeOut() {
            // Zeroing keep-alive makes the next tick treat the loop as unrefreshed, so the stop
            // check can pass as soon as volume is low enough.
            this.keepAlive = 0;
            this.targetVolume = 0.0f;
        }

        private void stopSound() {
            this.stop();
        }

        private void setPosition(Vec3 position) {
            this.x = position.x;
            this.y = position.y;
            this.z = position.z;
        }

        @Override
        public void tick() {
            if (this.keepAlive > 0) {
                this.keepAlive--;
            } else {
                this.targetVolume = 0.0f;
            }

            this.volume = Mth.lerp(VOLUME_SMOOTHING, this.volume, this.targetVolume);
            this.pitch = Mth.lerp(PITCH_SMOOTHING, this.pitch, this.targetPitch);

            // Stops only when no update is pending, the target is zero and the eased volume is
            // below the threshold, so a loop that is still being refreshed never stops.
            if (this.keepAlive == 0 && this.targetVolume == 0.0f && this.volume < STOP_VOLUME) {
                this.stop();
            }
        }

        @Override
        public boolean canStartSilent() {
            return true;
        }
    }
}
