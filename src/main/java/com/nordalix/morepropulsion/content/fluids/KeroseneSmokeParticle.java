package com.nordalix.morepropulsion.content.fluids;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Dark smoke puffed out when kerosene is lit. It rises, swells and fades over its life.
 */
@OnlyIn(Dist.CLIENT)
public class KeroseneSmokeParticle extends TextureSheetParticle {
    /**
     * Added to the vertical speed every tick, before friction is applied.
     */
    private static final double RISE_ACCELERATION = 0.0025;
    private static final float GROWTH = 2.5f;

    private final SpriteSet sprites;
    private final float initialSize;
    private final float initialAlpha;

    protected KeroseneSmokeParticle(ClientLevel level, double x, double y, double z,
                                    double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;

        this.xd = xSpeed;
        // An extra 0.02 of lift on spawn, so the smoke rises even when spawned with no vertical
        // speed.
        this.yd = ySpeed + 0.02;
        this.zd = zSpeed;
        // With no gravity and no physics, the smoke never falls and moves through blocks.
        this.gravity = 0.0f;
        // Each tick the speed on all three axes is kept at 96%.
        this.friction = 0.96f;
        this.hasPhysics = false;
        // Lifetime is 30 to 49 ticks.
        this.lifetime = 30 + this.random.nextInt(20);
        // Spawn size is 0.18 to 0.26.
        this.initialSize = 0.18f + this.random.nextFloat() * 0.08f;
        this.quadSize = this.initialSize;
        // Spawn alpha is 0.75 to 0.90.
        this.initialAlpha = 0.75f + this.random.nextFloat() * 0.15f;
        this.alpha = this.initialAlpha;
        // A dark, slightly warm grey, varied a little per particle.
        float shade = 0.16f + this.random.nextFloat() * 0.08f;
        // Red is slightly above the shade and blue slightly below; shade 0.20 gives 0.22 / 0.20 /
        // 0.19.
        this.rCol = shade + 0.02f;
        this.gCol = shade;
        this.bCol = shade - 0.01f;
        this.setSpriteFromAge(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        // A translucent sheet, so the fading alpha is drawn.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        // The previous position is kept for interpolation between frames.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // The age is compared before it is incremented, so the particle is removed on the tick its
        // age reaches the lifetime.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        // The smoke keeps rising while friction slows the sideways spread.
        this.yd += RISE_ACCELERATION;
        this.move(this.xd, this.yd, this.zd);
        this.xd *= this.friction;
        this.yd *= this.friction;
        this.zd *= this.friction;

        // Runs from 0 to 1 over the life; at age 20 of 40 the size is 2.25 times the spawn size
        // and the alpha is 0.75 of its spawn value.
        float normalizedAge = (float) this.age / this.lifetime;
        // Grows to 3.5 times its spawn size by the end of its life.
        this.quadSize = this.initialSize * (1.0f + normalizedAge * GROWTH);
        // Fades along a quadratic curve, so the puff stays dense at first and thins out late.
        this.alpha = this.initialAlpha * (1.0f - normalizedAge * normalizedAge);

        // The sprite frame follows age as well, so the puff animates over its life.
        this.setSpriteFromAge(this.sprites);
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            return new KeroseneSmokeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
