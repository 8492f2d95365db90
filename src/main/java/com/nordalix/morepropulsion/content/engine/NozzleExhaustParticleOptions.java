/*
 * Carries one nozzle diameter with a nozzle exhaust particle so the client can size the particle
 * to the emitting nozzle. createType builds a particle type whose map and network codecs are bound
 * to that same type instance. Decoded options therefore always report the type they were read for.
 * Both codecs decode through the constructor, so the 0.01 lower bound applies to data read from
 * disk or the network too.
 */
package com.nordalix.morepropulsion.content.engine;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class NozzleExhaustParticleOptions implements ParticleOptions {
    private final ParticleType<NozzleExhaustParticleOptions> type;
    private final float nozzleDiameter;

    public NozzleExhaustParticleOptions(ParticleType<NozzleExhaustParticleOptions> type, float nozzleDiameter) {
        this.type = type;
        // Diameter is raised to at least 0.01, so zero or negative input still gives a visible,
        // positive size.
        this.nozzleDiameter = Math.max(0.01f, nozzleDiameter);
    }

    /**
     * The flag is passed straight to ParticleType and controls whether these particles bypass the
     * client's particle limit.
     */
    public static ParticleType<NozzleExhaustParticleOptions> createType(boolean overrideLimiter) {
        return new ParticleType<>(overrideLimiter) {
            @Override
            public MapCodec<NozzleExhaustParticleOptions> codec() {
                return NozzleExhaustParticleOptions.codec(this);
            }

            @Override
            public StreamCodec<? super RegistryFriendlyByteBuf, NozzleExhaustParticleOptions> streamCodec() {
                return NozzleExhaustParticleOptions.streamCodec(this);
            }
        };
    }

    private static MapCodec<NozzleExhaustParticleOptions> codec(ParticleType<NozzleExhaustParticleOptions> type) {
        // Stored as a single float under the nozzle_diameter key; the value read back is clamped
        // again by the constructor.
        return Codec.FLOAT.fieldOf("nozzle_diameter")
                .xmap(diameter -> new NozzleExhaustParticleOptions(type, diameter), NozzleExhaustParticleOptions::nozzleDiameter);
    }

    private static StreamCodec<? super RegistryFriendlyByteBuf, NozzleExhaustParticleOptions> streamCodec(
            ParticleType<NozzleExhaustParticleOptions> type
    ) {
        // On the network the options are one float; the type is not sent, since each codec already
        // knows its own type.
        return ByteBufCodecs.FLOAT.map(
                diameter -> new NozzleExhaustParticleOptions(type, diameter),
                NozzleExhaustParticleOptions::nozzleDiameter
        );
    }

    @Override
    public ParticleType<NozzleExhaustParticleOptions> getType() {
        return this.type;
    }

    public float nozzleDiameter() {
        return this.nozzleDiameter;
    }
}
