/*
 * Holds mutable cylinder projection parameters as public fields, each starting at its DEFAULT_
 * constant: a 360-degree angle, scale 1, 32 slices and 16 stacks.
 */
package com.hg.video.activity.play.vr.projections;

public class CylinderProjectionSettings {

    public static final float DEFAULT_ANGLE = 360.0f;
    public static final float DEFAULT_SCALE = 1.0f;
    public static final int DEFAULT_SLICES = 32;
    public static final int DEFAULT_STACKS = 16;

    public float angle = DEFAULT_ANGLE;
    public float scale = DEFAULT_SCALE;
    public int slices = DEFAULT_SLICES;
    public int stacks = DEFAULT_STACKS;


}
