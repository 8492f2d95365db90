/*
 * Client-side particle for the bright core of a nozzle exhaust. It flies straight at its spawn
 * velocity with light drag and passes through blocks. Over a short life it shrinks and fades while
 * its colour shifts from white toward yellow-orange with a sine flicker. The nested Provider
 * builds one per spawn, and the nozzle diameter from the particle options sets its starting size.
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
public class EngineExhaustCoreParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float nozzleDiameter;

    protected EngineExhaustCoreParticle(ClientLevel level, double x, double y, double z,
                                        double xSpeed, double ySpeed, double zSpeed,
                                        float nozzleDiameter, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;

        double speed = Math.sqrt(Mth.square(xSpeed) + Mth.square(ySpeed) + Mth.square(zSpeed));
        // Maps spawn speed linearly onto 0..1, with 0.50 or less giving 0 and 1.40 or more giving
        // 1; for example, speed 0.95 gives 0.5.
        double thrustScale = Mth.clamp((speed - 0.50) / 0.90, 0.0, 1.0);

        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        this.gravity = 0.0f;
        this.friction = 0.996f;
        // With physics off, move applies the velocity without block collision.
        this.hasPhysics = false;
        // Life is 10 to 20 ticks by thrust plus 0 to 6 random ticks; for example, thrustScale 0.5
        // gives 15 to 21 ticks.
        this.lifetime = 10 + (int) (thrustScale * 10.0) + this.random.nextInt(7);
        this.nozzleDiameter = nozzleDiameter;
        this.quadSize = nozzleDiameter * 0.50f;
        this.alpha = 1.0f;
        this.rCol = 1.0f;
        this.gCol = 1.0f;
        this.bCol = 1.0f;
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

        // age is compared before the increment, so one tick runs with age equal to lifetime, where
        // size and alpha reach zero, before removal on the next tick.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        this.move(this.xd, this.yd, this.zd);
        this.xd *= this.friction;
        this.yd *= this.friction;
        this.zd *= this.friction;

        float normalizedAge = (float) this.age / this.lifetime;
        this.quadSize = this.nozzleDiameter * 0.50f * (1.0f - normalizedAge);
        // Alpha falls off quadratically, so it is still 0.75 at half life.
        this.alpha = 1.0f - normalizedAge * normalizedAge;

        // flicker swings between 0.18 and 0.38 and pulls green and blue back toward 1, lightening
        // the colour.
        float flicker = 0.18f + (Mth.sin(this.age * 1.8f) + 1.0f) * 0.10f;
        this.rCol = 1.0f;
        // At half life the base green is 0.86; with flicker 0.18 it becomes 0.86 + 0.14 × 0.18 ≈
        // 0.885.
        this.gCol = Mth.lerp(flicker, Mth.lerp(normalizedAge, 1.0f, 0.72f), 1.0f);
        this.bCol = Mth.lerp(flicker, Mth.lerp(normalizedAge, 1.0f, 0.03f), 1.0f);

        this.setSpriteFromAge(this.sprites);
    }

    @Override
    public int getLightColor(float partialTicks) {
        // Returns a constant packed light value and ignores the level's light at the particle's
        // position.
        return 15728880;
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
            return new EngineExhaustCoreParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, options.nozzleDiameter(), this.sprites);
        }
    }
}
