/*
 * Plain holder of dome projection parameters; each new instance starts from the DEFAULT_
 * constants, and callers read or change the public fields directly.
 */
package com.hg.video.activity.play.vr.projections;

public class DomeProjectionSettings {
    public static final float DEFAULT_HORIZONTAL_COVERAGE = .5f;
    public static final int DEFAULT_SLICES = 32;
    public static final int DEFAULT_STACKS = 32;
    public static final float DEFAULT_VERTICAL_COVERAGE = .6f;

    /**
     * No setter or range check guards these fields, so any value assigned is kept as given.
     */
    public float horizontalCoverage = DEFAULT_HORIZONTAL_COVERAGE;
    public int slices = DEFAULT_SLICES;
    public int stacks = DEFAULT_STACKS;
    public float verticalCoverage = DEFAULT_VERTICAL_COVERAGE;
}
