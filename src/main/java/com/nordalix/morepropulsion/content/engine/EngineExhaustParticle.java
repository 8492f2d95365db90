/*
 * Client-side particle for the long exhaust plume. It drifts from its spawn point with drag and a
 * random turbulence that grows with age. Its colour follows the straight-line distance travelled
 * from that point, going from white-hot to yellow flame to grey smoke. Faster spawn velocities
 * stretch the hot zone and the smoke transition and lengthen the life. Size shrinks with age, and
 * alpha holds until 58% of life and then falls off. Block light is raised near the origin so the
 * hot part glows. tick moves the particle before updateColor, and getLightColor reads the same
 * origin distance when rendering.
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
public class EngineExhaustParticle extends TextureSheetParticle {
    /**
     * Base distances in blocks, before the thrust scaling in the constructor.
     */
    private static final double HOT_PLUME_DISTANCE = 2.60;
    private static final double SMOKE_TRANSITION_DISTANCE = 6.50;
    private static final float HOT_RED = 1.0f, HOT_GREEN = 1.0f, HOT_BLUE = 1.0f;
    private static final float FLAME_RED = 1.0f, FLAME_GREEN = 0.88f, FLAME_BLUE = 0.06f;
    private static final float SMOKE_RED = 0.34f, SMOKE_GREEN = 0.38f, SMOKE_BLUE = 0.42f;

    private final SpriteSet sprites;
    /**
     * The spawn position is kept so that colour and light depend on distance travelled rather than
     * on age.
     */
    private final double originX;
    private final double originY;
    private final double originZ;
    private final double hotPlumeDistance;
    private final double smokeTransitionDistance;
    private final float nozzleDiameter;
    private final float initialAlpha;
    private final float flickerPhase;

    protected EngineExhaustParticle(ClientLevel level, double x, double y, double z,
                                    double xSpeed, double ySpeed, double zSpeed,
                                    float nozzleDiameter, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.originX = x;
        this.originY = y;
        this.originZ = z;

        double speed = Math.sqrt(Mth.square(xSpeed) + Mth.square(ySpeed) + Mth.square(zSpeed));
        // Speed 0.28 maps to 0 and 0.90 to 1; speed 0.59 gives 0.5, a hot zone of 2.60 + 3.75 =
        // 6.35 blocks and a smoke transition of 6.50 + 2.50 = 9.00 blocks.
        double thrustScale = Mth.clamp((speed - 0.28) / 0.62, 0.0, 1.0);
        this.hotPlumeDistance = HOT_PLUME_DISTANCE + thrustScale * 7.50;
        this.smokeTransitionDistance = SMOKE_TRANSITION_DISTANCE + thrustScale * 5.00;

        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        this.gravity = 0.0f;
        this.friction = 0.989f;
        this.hasPhysics = false;
        // Life is 48 to 82 ticks by thrust plus 0 to 24 random ticks.
        this.lifetime = 48 + (int) (thrustScale * 34.0) + this.random.nextInt(25);
        this.nozzleDiameter = nozzleDiameter;
        this.quadSize = nozzleDiameter * 0.50f;
        this.initialAlpha = 0.88f + this.random.nextFloat() * 0.12f;
        this.alpha = this.initialAlpha;
        // A random phase keeps particles spawned together from flickering in step.
        this.flickerPhase = this.random.nextFloat() * Mth.TWO_PI;
        // Sets the colour before the first render; at distance 0 this is the hot colour plus
        // incandescence.
        this.updateColor();
        this.setSpriteFromAge(this.sprites);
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

        // The particle is also removed early once the fade has brought alpha to 0.01 or less.
        if (this.age++ >= this.lifetime || this.alpha <= 0.01f) {
            this.remove();
            return;
        }

        float normalizedAge = (float) this.age / this.lifetime;
        // Turbulence amplitude grows quadratically from 0.0014 to 0.0079, and each axis receives a
        // random nudge of up to half that per tick.
        double turbulence = 0.0014 + normalizedAge * normalizedAge * 0.0065;
        this.xd += (this.random.nextDouble() - 0.5) * turbulence;
        this.yd += (this.random.nextDouble() - 0.5) * turbulence;
        this.zd += (this.random.nextDouble() - 0.5) * turbulence;

        this.move(this.xd, this.yd, this.zd);
        this.xd *= this.friction;
        this.yd *= this.friction;
        this.zd *= this.friction;

        this.quadSize = this.nozzleDiameter * 0.50f * (1.0f - normalizedAge);
        // At normalizedAge 0.79, fadeProgress is 0.5, so alpha is 0.75 × initialAlpha; it reaches
        // 0 at the end of life.
        if (normalizedAge > 0.58f) {
            float fadeProgress = Mth.clamp((normalizedAge - 0.58f) / 0.42f, 0.0f, 1.0f);
            this.alpha = this.initialAlpha * (1.0f - fadeProgress * fadeProgress);
        }

        this.updateColor();
        this.setSpriteFromAge(this.sprites);
    }

    @Override
    public int getLightColor(float partialTicks) {
        int packedLight = super.getLightColor(partialTicks);
        double distance = this.distanceFromOrigin();
        // Emission is 1 at the origin and falls linearly to 0 at 1.45 × hotPlumeDistance; with a
        // 2.6-block hot zone it is gone by about 3.77 blocks.
        float emission = 1.0f - (float) Mth.clamp(distance / (this.hotPlumeDistance * 1.45), 0.0, 1.0);
        // Packed light keeps block light in the low bits and sky light from bit 16; only block
        // light is raised toward 240, and sky light passes through unchanged.
        int blockLight = packedLight & 0xFF;
        int skyLight = (packedLight >> 16) & 0xFF;
        blockLight = Mth.clamp((int) Mth.lerp(emission, blockLight, 240.0f), 0, 240);
        return blockLight | (skyLight << 16);
    }

    private void updateColor() {
        double distance = this.distanceFromOrigin();
        float hotProgress = (float) Mth.clamp(distance / this.hotPlumeDistance, 0.0, 1.0);
        // smokeProgress starts only after the hot zone ends. With a 2.6-block hot zone and a
        // 6.5-block transition, a particle 5.85 blocks out has hotProgress 1 and smokeProgress
        // 0.5, giving a colour of about (0.67, 0.63, 0.24).
        float smokeProgress = (float) Mth.clamp((distance - this.hotPlumeDistance) / this.smokeTransitionDistance, 0.0, 1.0);

        float red = Mth.lerp(hotProgress, HOT_RED, FLAME_RED);
        float green = Mth.lerp(hotProgress, HOT_GREEN, FLAME_GREEN);
        float blue = Mth.lerp(hotProgress, HOT_BLUE, FLAME_BLUE);
        red = Mth.lerp(smokeProgress, red, SMOKE_RED);
        green = Mth.lerp(smokeProgress, green, SMOKE_GREEN);
        blue = Mth.lerp(smokeProgress, blue, SMOKE_BLUE);

        // Oscillates between 0.02 and 0.22 and is scaled to zero as smoke takes over, so only the
        // flame part flickers toward white.
        float incandescence = (0.12f + Mth.sin(this.age * 0.82f + this.flickerPhase) * 0.10f)
                * (1.0f - smokeProgress);
        this.rCol = Mth.clamp(Mth.lerp(incandescence, red, 1.0f), 0.0f, 1.0f);
        this.gCol = Mth.clamp(Mth.lerp(incandescence, green, 1.0f), 0.0f, 1.0f);
        this.bCol = Mth.clamp(Mth.lerp(incandescence, blue, 1.0f), 0.0f, 1.0f);
    }

    /**
     * Measures straight-line displacement from the spawn point, not the path length.
     */
    private double distanceFromOrigin() {
        return Math.sqrt(Mth.square(this.x - this.originX)
                + Mth.square(this.y - this.originY)
                + Mth.square(this.z - this.originZ));
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<NozzleExhaustParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(NozzleExhaustParticleOptions options, ClientLevel level,
                                       double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            return new EngineExhaustParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, options.nozzleDiameter(), this.sprites);
        }
    }
}
