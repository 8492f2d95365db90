// Stand-in for Minecraft's Particle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    public static final int FULL_BRIGHT = 0x00F000F0;

    protected double xo;
    protected double yo;
    protected double zo;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected final RandomSource random;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float rCol = 1.0f;
    protected float gCol = 1.0f;
    protected float bCol = 1.0f;
    protected float alpha = 1.0f;
    protected float friction = 0.98f;
    private int ambientLight = FULL_BRIGHT;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.random = RandomSource.create(level != null ? level.random.nextLong() : 0L);
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
        this.lifetime = (int) (4.0f / (random.nextFloat() * 0.9f + 0.1f));
    }

    public abstract ParticleRenderType getRenderType();

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
    }

    /**
     * Moves freely, while vanilla clips the motion against block collisions when hasPhysics is
     * set.
     */
    public void move(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    /**
     * Always full-bright here, while vanilla reads the light at the particle's position.
     */
    public int getLightColor(float partialTick) {
        return ambientLight;
    }

    public int getLifetime() {
        return lifetime;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getRed() {
        return rCol;
    }

    public float getGreen() {
        return gCol;
    }

    public float getBlue() {
        return bCol;
    }
}
