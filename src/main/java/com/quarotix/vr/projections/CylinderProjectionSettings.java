/*
 * Holds cylinder projection parameters (angle, scale, slices, stacks) as public mutable fields,
 * which the constructor sets to the class's default constants.
 */
package com.quarotix.vr.projections;

public class CylinderProjectionSettings
{

    public static final float DEFAULT_ANGLE = 360.0f;
    public static final float DEFAULT_SCALE = 1.0f;
    public static final int DEFAULT_SLICES = 32;
    public static final int DEFAULT_STACKS = 16;

    public float angle;
    public float scale;
    public int slices;
    public int stacks;

    public CylinderProjectionSettings()
    {
        angle = DEFAULT_ANGLE;
        scale = DEFAULT_SCALE;
        slices = DEFAULT_SLICES;
        stacks = DEFAULT_STACKS;
    }

}
