/*
 * Renders one glowing turbojet exhaust puff that flies off at its launch velocity with slight
 * drift and shrinks to nothing over its life. Faster launches live longer in their hot phase,
 * during which the colour runs from white through pale yellow and gold to orange. About one in
 * seven particles gains a smoke tail that fades from orange to grey after the hot phase. Size,
 * alpha, colour and sprite are all recomputed on every tick from age, and the Provider builds
 * particles from NozzleExhaustParticleOptions.
 */
package com.nordalix.morepropulsion.content.engine;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TurbojetExhaustParticle extends TextureSheetParticle {
    private static final float WHITE_RED = 253.0f / 255.0f;
    private static final float WHITE_GREEN = 1.0f;
    private static final float WHITE_BLUE = 252.0f / 255.0f;
    private static final float PALE_RED = 1.0f;
    private static final float PALE_GREEN = 1.0f;
    private static final float PALE_BLUE = 200.0f / 255.0f;
    private static final float GOLD_RED = 1.0f;
    private static final float GOLD_GREEN = 248.0f / 255.0f;
    private static final float GOLD_BLUE = 168.0f / 255.0f;
    private static final float ORANGE_RED = 240.0f / 255.0f;
    private static final float ORANGE_GREEN = 184.0f / 255.0f;
    private static final float ORANGE_BLUE = 96.0f / 255.0f;
    private static final float SMOKE_RED = 168.0f / 255.0f;
    private static final float SMOKE_GREEN = 160.0f / 255.0f;
    private static final float SMOKE_BLUE = 152.0f / 255.0f;

    private final SpriteSet sprites;
    private final float nozzleDiameter;
    /**
     * Ticks spent in the hot colour phase; lifetime equals this unless a smoke tail adds extra
     * ticks after it.
     */
    private final int hotLifetime;
    private final boolean smokeTail;

    protected TurbojetExhaustParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xSpeed,
            double ySpeed,
            double zSpeed,
            float nozzleDiameter,
            SpriteSet sprites
    ) {
        super(level, x, y, z);
        this.sprites = sprites;

        double launchSpeed = Math.sqrt(Mth.square(xSpeed) + Mth.square(ySpeed) + Mth.square(zSpeed));
        // Maps launch speed 0.5 to 0 and 1.6 to 1, clamped; for example speed 1.05 gives 0.5,
        // which adds 5 ticks to the hot phase.
        float thrustScale = (float) Mth.clamp((launchSpeed - 0.50) / 1.10, 0.0, 1.0);
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;

        this.gravity = 0.0f;
        this.friction = 0.994f;
        this.hasPhysics = false;
        // Hot phase runs 12 to 28 ticks: 12 base, up to 10 from thrust and up to 6 at random.
        this.hotLifetime = 12 + (int) (thrustScale * 10.0f) + this.random.nextInt(7);
        this.smokeTail = this.random.nextFloat() < 0.14f;
        // A smoke tail adds 16 to 29 ticks; without one the particle ends when the hot phase ends.
        this.lifetime = this.hotLifetime + (this.smokeTail ? 16 + this.random.nextInt(14) : 0);
        this.nozzleDiameter = nozzleDiameter;
        this.quadSize = nozzleDiameter * 0.50f;
        this.alpha = 1.0f;

        this.applyHotColor(0.0f);
        this.setSpriteFromAge(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // Age is checked before incrementing, so after this line age is at most lifetime and
        // ageScale below stays in (0, 1].
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        float ageScale = (float) this.age / this.lifetime;
        // Random drift grows with the square of age, from 0.0007 at launch to 0.0047 at the end,
        // so the plume breaks up as it ages.
        double turbulence = 0.0007 + ageScale * ageScale * 0.004;
        this.xd += (this.random.nextDouble() - 0.5) * turbulence;
        this.yd += (this.random.nextDouble() - 0.5) * turbulence;
        this.zd += (this.random.nextDouble() - 0.5) * turbulence;

        this.move(this.xd, this.yd, this.zd);
        this.xd *= this.friction;
        this.yd *= this.friction;
        this.zd *= this.friction;
        // Size shrinks linearly over the whole lifetime, from half the nozzle diameter to zero.
        this.quadSize = this.nozzleDiameter * 0.5f * (1.0f - ageScale);

        if (this.age <= this.hotLifetime) {
            float hotProgress = (float) this.age / this.hotLifetime;
            // Fading starts only in the last 22 % of the hot phase; e.g. at 89 % fade is 0.5.
            float fade = Mth.clamp((hotProgress - 0.78f) / 0.22f, 0.0f, 1.0f);
            // Plain particles fade to transparent by the end of the hot phase, while smoke-tailed
            // ones dim only to 0.72 and keep going.
            this.alpha = this.smokeTail ? Mth.lerp(fade, 1.0f, 0.72f) : 1.0f - fade * fade;
            this.applyHotColor(hotProgress);
        } else {
            // This branch runs only for smoke-tailed particles, since otherwise lifetime equals
            // hotLifetime, so the divisor is at least 16.
            float smokeProgress = (float) (this.age - this.hotLifetime) / (this.lifetime - this.hotLifetime);
            this.alpha = 0.64f * (1.0f - smokeProgress * smokeProgress);
            this.rCol = Mth.lerp(smokeProgress, ORANGE_RED, SMOKE_RED);
            this.gCol = Mth.lerp(smokeProgress, ORANGE_GREEN, SMOKE_GREEN);
            this.bCol = Mth.lerp(smokeProgress, ORANGE_BLUE, SMOKE_BLUE);
        }

        this.setSpriteFromAge(this.sprites);
    }

    // Always rendered at full brightness
    @Override
    public int getLightColor(float partialTick) {
        return 15_728_880;
    }

    /**
     * Three colour bands over hot progress: 0 to 0.28 white to pale, 0.28 to 0.62 pale to gold,
     * then gold to orange, each rescaled to 0..1 for the blend.
     */
    private void applyHotColor(float progress) {
        if (progress < 0.28f) {
            setColorBetween(WHITE_RED, WHITE_GREEN, WHITE_BLUE, PALE_RED, PALE_GREEN, PALE_BLUE, progress / 0.28f);
        } else if (progress < 0.62f) {
            setColorBetween(PALE_RED, PALE_GREEN, PALE_BLUE, GOLD_RED, GOLD_GREEN, GOLD_BLUE, (progress - 0.28f) / 0.34f);
        } else {
            setColorBetween(GOLD_RED, GOLD_GREEN, GOLD_BLUE, ORANGE_RED, ORANGE_GREEN, ORANGE_BLUE, (progress - 0.62f) / 0.38f);
        }
    }

    private void setColorBetween(
            float fromRed,
            float fromGreen,
            float fromBlue,
            float toRed,
            float toGreen,
            float toBlue,
            float progress
    ) {
        this.rCol = Mth.lerp(progress, fromRed, toRed);
        this.gCol = Mth.lerp(progress, fromGreen, toGreen);
        this.bCol = Mth.lerp(progress, fromBlue, toBlue);
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<NozzleExhaustParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(
                NozzleExhaustParticleOptions options,
                ClientLevel level,
                double x,
                double y,
                double z,
                double xSpeed,
                double ySpeed,
                double zSpeed
        ) {
            return new TurbojetExhaustParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, options.nozzleDiameter(), this.sprites);
        }
    }
}
