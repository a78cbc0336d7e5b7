/*
 * Holds the mesh parameters that SphereProjection reads: grid resolution in stacks and slices, and
 * per-axis scale factors.
 */
package com.hg.video.activity.play.vr.projections;

public class SphereProjectionSettings {
	public static final float DEFAULT_WIDTH = 1f;
	public static final float DEFAULT_HEIGHT = 1f;
	public static final float DEFAULT_DEPTH = 1f;
	public static final int DEFAULT_SLICES = 32;
	public static final int DEFAULT_STACKS = 32;

	public float width = DEFAULT_WIDTH;
	public float height = DEFAULT_HEIGHT;
	public float depth = DEFAULT_DEPTH;
	/**
	 * Both default to 32, giving 33 * 33 vertices per sphere.
	 */
	public int slices = DEFAULT_SLICES;
	public int stacks = DEFAULT_STACKS;
}
