/*
 * A shared factory turns a projection id and format flags into a Projection. It keeps one settings
 * object for each of the sphere, dome, full dome and cylinder shapes, plus an ambilight flag. The
 * setters write into these fields and Create reads them when it builds each projection, so
 * settings and ambilight must be set before the Create call they should affect. Ids it does not
 * recognise produce a plane.
 */
package com.quarotix.vr.projections;

public class ProjectionFactory
{
    public static final int PROJECTION_PLANE = 0;
    public static final int PROJECTION_SPHERE = 1;
    public static final int PROJECTION_DOME = 2;
    public static final int PROJECTION_FULL_DOME = 3;
    public static final int PROJECTION_CUBE = 4;
    public static final int PROJECTION_CYLINDER = 5;

    /**
     * Used only by CreateDefault; Create passes aspectRatio only to plane projections.
     */
    public static final float DEFAULT_ASPECT_RATIO = 1.33F;
    private static ProjectionFactory instance;

    // Projection settings
    private SphereProjectionSettings mSphereSettings = new SphereProjectionSettings();
    private DomeProjectionSettings mDomeSettings = new DomeProjectionSettings();
    private CylinderProjectionSettings mCylinderSettings = new CylinderProjectionSettings();
    private FullDomeProjectionSettings mFullDomeSettings = new FullDomeProjectionSettings();

    private boolean mAmbilight;

    public static ProjectionFactory getInstance()
    {
        // The instance is created on the first call and the same one is returned on every later
        // call.
        if (instance == null)
        {
            instance = new ProjectionFactory();
        }
        return instance;
    }

    public Projection Create(int projection, int flags, float aspectRatio)
    {
        Projection mInstance;

        // Sphere and cube take no ambilight flag, and only the plane cases read aspectRatio.
        switch (projection)
        {
            case PROJECTION_PLANE:
                mInstance = new PlaneProjection(flags, aspectRatio, mAmbilight);
                break;

            case PROJECTION_SPHERE:
                mInstance = new SphereProjection(flags, mSphereSettings);
                break;

            case PROJECTION_FULL_DOME:
                mInstance = new FullDomeProjection(flags, mFullDomeSettings, mAmbilight);
                break;

            case PROJECTION_DOME:
                mInstance = new DomeProjection(flags, mDomeSettings, mAmbilight);
                break;

            case PROJECTION_CYLINDER:
                mInstance = new CylinderProjection(flags, mCylinderSettings, mAmbilight);
                break;

            case PROJECTION_CUBE:
                mInstance = new CubeProjection(flags);
                break;
            // Any id outside 0 to 5, such as 6 or -1, falls back to a plane with the given aspect
            // ratio.
            default:
                mInstance = new PlaneProjection(flags, aspectRatio, mAmbilight);
        }
        return mInstance;
    }

    public Projection CreateDefault()
    {
        // Builds a mono cube; the cube branch does not use the 1.33 aspect ratio.
        return Create(PROJECTION_CUBE, Projection.FORMAT_MONO, DEFAULT_ASPECT_RATIO);
    }

    public void setAmbilight(boolean ambilight)
    {
        // Read only when Create runs, so it affects only projections built afterwards.
        mAmbilight = ambilight;
    }

    public void setCylinderSettings(float scale, float angle, int slices, int stacks)
    {
        // Writes into the single settings object that Create passes to each cylinder projection;
        // the dome, full dome and sphere setters below work the same way.
        mCylinderSettings.scale = scale;
        mCylinderSettings.angle = angle;
        mCylinderSettings.slices = slices;
        mCylinderSettings.stacks = stacks;
    }

    public void setDomeSettings(float horizontalCoverage, float verticalCoverage, int slices, int stacks)
    {
        mDomeSettings.horizontalCoverage = horizontalCoverage;
        mDomeSettings.verticalCoverage = verticalCoverage;
        mDomeSettings.slices = slices;
        mDomeSettings.stacks = stacks;
    }

    public void setFullDomeSettings(float coverage, float tilt, float heading, int slices, int stacks)
    {
        mFullDomeSettings.coverage = coverage;
        mFullDomeSettings.tilt = tilt;
        mFullDomeSettings.heading = heading;
        mFullDomeSettings.slices = slices;
        mFullDomeSettings.stacks = stacks;
    }

    public void setSphereSettings(float width, float height, float depth, int slices, int stacks)
    {
        mSphereSettings.width = width;
        mSphereSettings.height = height;
        mSphereSettings.depth = depth;
        mSphereSettings.slices = slices;
        mSphereSettings.stacks = stacks;
    }
}
