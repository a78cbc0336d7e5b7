/*
 * Holds public, mutable sphere projection settings, two integer counts and three float dimensions,
 * each starting at its matching default constant.
 */
package com.quarotix.vr.projections;

public class SphereProjectionSettings {
	public static final int DEFAULT_STACKS = 32;
	public static final int DEFAULT_SLICES = 32;
	
	public static final float DEFAULT_WIDTH = 1.0f;
	public static final float DEFAULT_HEIGHT = 1.0f;
	public static final float DEFAULT_DEPTH = 1.0f;
	
	/**
	 * Fields have no range checks, so callers can assign zero or negative values directly.
	 */
	public float depth = DEFAULT_DEPTH;
	public float height = DEFAULT_HEIGHT;
	public int slices = DEFAULT_SLICES;
	public int stacks = DEFAULT_STACKS;
	public float width = DEFAULT_WIDTH;
}
