/*
 * Lists the four compressor sizes, each with an id, a radius, a render scale taken from that
 * radius, and a stress impact taken from the scale.
 */
package com.nordalix.morepropulsion.content.kinetics;

public enum CompressorSize {
	SMALL("small", 0.75f),
	STANDARD("standard", 0.96875f),
	LARGE("large", 1.25f),
	MONSTROUS("monstrous", 2.0f);

	private final String id;
	private final float radius;
	private final float visualScale;

	CompressorSize(String id, float radius) {
		this.id = id;
		this.radius = radius;
		// Scale relative to the STANDARD radius
		this.visualScale = radius / 0.96875f;
	}

	public String id() {
		return id;
	}

	public float radius() {
		return radius;
	}

	public float visualScale() {
		return visualScale;
	}

	public double stressImpact() {
		// 8 at STANDARD, about 16.5 at MONSTROUS (8 × 2.0645).
		return 8.0 * visualScale;
	}
}
