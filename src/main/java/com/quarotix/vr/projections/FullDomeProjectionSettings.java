/*
 * Holds mutable full-dome projection parameters: coverage, heading and tilt as floats, plus int
 * slice and stack counts. The constructor copies each public default constant into its matching
 * field, and callers may overwrite any field directly afterwards.
 */
package com.quarotix.vr.projections;

public class FullDomeProjectionSettings {
    public static final int DEFAULT_SLICES = 32;
    public static final int DEFAULT_STACKS = 32;
    public static final float DEFAULT_HEADING = 0.0f;
    public static final float DEFAULT_COVERAGE = 180f;
    public static final float DEFAULT_TILT = 90.0f;

    public float coverage;
    public float heading;
    public int slices;
    public int stacks;
    public float tilt;

    public FullDomeProjectionSettings() {
        coverage = DEFAULT_COVERAGE;
        heading = DEFAULT_HEADING;
        slices = DEFAULT_SLICES;
        stacks = DEFAULT_STACKS;
        tilt = DEFAULT_TILT;
    }
}
