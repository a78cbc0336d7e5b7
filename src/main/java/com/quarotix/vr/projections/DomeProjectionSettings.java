/*
 * Holds mutable dome projection parameters: two float coverage values and int slice and stack
 * counts. The no-argument constructor fills each field from its public default constant, so
 * callers then overwrite only the fields they need to change.
 */
package com.quarotix.vr.projections;

public class DomeProjectionSettings {
    public static final float DEFAULT_VERTICAL_COVERAGE = 0.6f;
    public static final float DEFAULT_HORIZONTAL_COVERAGE = 0.5f;
    public static final int DEFAULT_SLICES = 32;
    public static final int DEFAULT_STACKS = 32;

    public float verticalCoverage;
    public float horizontalCoverage;
    public int slices;
    public int stacks;

    public DomeProjectionSettings() {
        verticalCoverage = DEFAULT_VERTICAL_COVERAGE;
        horizontalCoverage = DEFAULT_HORIZONTAL_COVERAGE;
        slices = DEFAULT_SLICES;
        stacks = DEFAULT_STACKS;
    }

}
