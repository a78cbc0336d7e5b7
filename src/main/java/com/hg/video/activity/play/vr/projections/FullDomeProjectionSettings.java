/*
 * Plain holder of full-dome projection parameters; each new instance starts from the DEFAULT_
 * constants, and callers read or change the public fields directly.
 */
package com.hg.video.activity.play.vr.projections;

public class FullDomeProjectionSettings {
    public static final float DEFAULT_COVERAGE = 180f;
    public static final float DEFAULT_HEADING = 0f;
    public static final int DEFAULT_SLICES = 32;
    public static final int DEFAULT_STACKS = 32;
    public static final float DEFAULT_TILT = 90f;

    /**
     * Values are stored exactly as assigned, with no clamping or validation.
     */
    public float coverage = DEFAULT_COVERAGE;
    public float heading = DEFAULT_HEADING;
    public int slices = DEFAULT_SLICES;
    public int stacks = DEFAULT_STACKS;
    public float tilt = DEFAULT_TILT;
}
