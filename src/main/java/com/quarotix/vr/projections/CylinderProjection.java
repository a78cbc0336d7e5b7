/*
 * Builds a cylinder-section mesh (vertex positions, texture coordinates and triangle indices) in
 * three texture layouts: the whole frame, the left half in u, or the v range 0.5 to 1. Each
 * overridden generate method passes the stacks, slices, scale and arc angle from mSettings, plus a
 * fixed radius of 64, to one generator. The generator replaces the inherited mVertices, mIndices
 * and mUV arrays. In ambilight mode the generators add rings pushed 2048 units outward, and
 * mClosed decides whether extra slices are added or the arc edges are handled apart.
 */
package com.quarotix.vr.projections;

public class CylinderProjection
    extends Projection
{

    /**
     * Supplies stacks, slices, scale and arc angle to every generator.
     */
    private CylinderProjectionSettings mSettings;

    /**
     * True only for a full 360-degree arc; read by all three generators when mAmbilight is set.
     */
    private boolean mClosed;

    /**
     * The generators read mAmbilight, mSettings and mClosed, so all three are assigned before
     * setupProjection runs.
     */
    public CylinderProjection(int projection, CylinderProjectionSettings settings, boolean ambiLight)
    {
        mAmbilight = ambiLight;
        mSettings = settings;
        // Exact float comparison: an angle of 359.9 counts as an open arc.
        mClosed = (settings.angle == 360.0f) ? true : false;
        setupProjection(projection);
    }

    /**
     * Lays out a grid of (stacks+1) rings of (slices+1) vertices, top to bottom, each ring
     * sweeping the arc around the viewer, with u and v mapped over the full texture.
     */
    private void generateCylinderMono(int stacks, int slices, float scale, float angle, float radius)
    {
        int vertexIndex = 0;
        int uvIndex = 0;
        int indiceIndex = 0;
        float[] uv;

        // Ambilight adds a ring at the top and bottom, and on a closed cylinder two extra slices
        // around.
        if (mAmbilight)
        {
            stacks += 2;
            if (mClosed)
            {
                slices += 2;
            }
        }

        // Three floats per vertex, six indices per grid cell. For example, stacks 4 and slices 8
        // give 45 vertices: 135 floats, 270 indices and 90 UV values.
        float[] vertices = new float[(stacks + 1) * (slices + 1) * 6 / 2];
        short[] indices = new short[(stacks + 1) * (slices + 1) * 6];

        uv = new float[2 * (stacks + 1) * (slices + 1)];

        for (int stack = 0; stack <= stacks; stack++)
        {
            // Height falls linearly from radius*scale to -radius*scale. With radius 64 and stacks
            // 4, the rings sit at 64, 32, 0, -32 and -64 times scale.
            double y0 = (radius + (-((stack * (radius / stacks)) * 2.0f))) * scale;
            double radius0 = -radius;
            int sliceTopIndex = (stack + 0) * ((slices + 1));
            int sliceBottomIndex = (stack + 1) * ((slices + 1));

            // The outermost rings are pushed 2048 units up or down, so they stretch far past the
            // visible band.
            if (mAmbilight)
            {
                if (stack == 0)
                {
                    y0 += 2048.0;
                }
                else if (stack == stacks)
                {
                    y0 -= 2048.0;
                }
            }

            for (int slice = 0; slice <= slices; slice++)
            {
                // Reduces to π + (slice/slices − 1/2)·angle in radians. With angle 180 and slices
                // 4, theta runs π/2, 3π/4, π, 5π/4, 3π/2, centred on π.
                double theta = (slice * 2 * Math.PI / slices / (360.0f / angle)
                        - degToRad(angle / 2.0f) + Math.PI);

                // Adding radius here and subtracting it again below leaves x = −radius·sin(theta).
                // At theta = π the vertex lands at x 0, z −radius, straight ahead.
                double x0 = (radius0 * Math.sin(theta)) + radius;
                double z0 = radius0 * Math.cos(theta);

                // On an open arc in ambilight mode, the first and last slices write no vertex or
                // UV, but their indices below are still emitted.
                if (mAmbilight && !mClosed && ((slice == 0) || (slice == slices)))
                {
                    z0 -= 2048.0f;
                }
                else
                {
                    vertices[vertexIndex++] = (float) x0 - radius;
                    vertices[vertexIndex++] = (float) y0;
                    vertices[vertexIndex++] = (float) -z0;

                    // u goes 0 to 1 across the slices. v goes from 1 at the top ring to 0 at the
                    // bottom.
                    uv[uvIndex++] = (float) slice / slices;
                    uv[uvIndex++] = 1.0f - ((float) stack / stacks * 1.0f);
                }

                // Two triangles per cell, sharing the top-right and bottom-left corners. The short
                // casts keep their value only while vertex indices stay below 32768.
                indices[indiceIndex++] = (short) (sliceTopIndex + slice);
                indices[indiceIndex++] = (short) (sliceBottomIndex + slice);
                indices[indiceIndex++] = (short) (sliceTopIndex + slice + 1);

                indices[indiceIndex++] = (short) (sliceTopIndex + slice + 1);
                indices[indiceIndex++] = (short) (sliceBottomIndex + slice);
                indices[indiceIndex++] = (short) (sliceBottomIndex + slice + 1);
            }
        }

        // These replace any mesh built earlier, whatever its layout.
        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    /**
     * Same grid as the mono mesh, but each x is offset by 65536 and u covers only 0 to 0.5, the
     * left half of the frame.
     */
    private void generateCylinderSideBySide(int stacks, int slices, float scale, float angle, float radius)
    {
        int vertexIndex = 0;
        int uvIndex = 0;
        int indiceIndex = 0;

        if (mAmbilight)
        {
            stacks += 2;
            if (mClosed)
            {
                slices += 2;
            }
        }

        float[] vertices = new float[(stacks + 1) * (slices + 1) * 6 / 2 * 2];
        short[] indices = new short[(stacks + 1) * (slices + 1) * 6 * 2];
        float[] uv = new float[2 * (stacks + 1) * (slices + 1) * 2];

        for (int stack = 0; stack <= stacks; stack++)
        {
            double y0 = (radius + (-((stack * (radius / stacks)) * 2.0f))) * scale;
            double radius0 = -radius;
            int sliceTopIndex = (stack + 0) * ((slices + 1));
            int sliceBottomIndex = (stack + 1) * ((slices + 1));

            if (mAmbilight)
            {
                if (stack == 0)
                {
                    y0 += 2048.0;
                }
                else if (stack == stacks)
                {
                    y0 -= 2048.0;
                }
            }

            for (int slice = 0; slice <= slices; slice++)
            {
                double theta = slice * 2 * 3.14 / slices / (360.0f / angle) - degToRad(angle / 2.0f)
                        + 3.14;

                double x0 = radius0 * Math.sin(theta);
                double z0 = radius0 * Math.cos(theta);

                if (mAmbilight && !mClosed && ((slice == 0) || (slice == slices)))
                {
                    z0 -= 2048.0f;
                }
                else
                {
                    // Shifts every vertex 1<<16 units along x.
                    vertices[vertexIndex++] = (float) x0 + (1L << 16);
                    vertices[vertexIndex++] = (float) y0;
                    vertices[vertexIndex++] = (float) -z0;

                    // Halving u samples the left half: slice 4 of 8 gives 0.25.
                    uv[uvIndex++] = ((float) slice / slices) / 2.0f;
                    uv[uvIndex++] = 1.0f - ((float) stack / stacks * 1.0f);
                }

                indices[indiceIndex++] = (short) (sliceTopIndex + slice);
                indices[indiceIndex++] = (short) (sliceBottomIndex + slice);
                indices[indiceIndex++] = (short) (sliceTopIndex + slice + 1);

                indices[indiceIndex++] = (short) (sliceTopIndex + slice + 1);
                indices[indiceIndex++] = (short) (sliceBottomIndex + slice);
                indices[indiceIndex++] = (short) (sliceBottomIndex + slice + 1);
            }
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    /**
     * Same grid and x offset as side-by-side, but u spans the full width and v spans only 1 down
     * to 0.5.
     */
    private void generateCylinderOverUnder(int stacks, int slices, float scale, float angle, float radius)
    {
        int vertexIndex = 0;
        int uvIndex = 0;
        int indiceIndex = 0;

        if (mAmbilight)
        {
            stacks += 2;
            if (mClosed)
            {
                slices += 2;
            }
        }

        float[] vertices = new float[(stacks + 1) * (slices + 1) * 6 / 2 * 2];
        short[] indices = new short[(stacks + 1) * (slices + 1) * 6 * 2];
        float[] uv = new float[2 * (stacks + 1) * (slices + 1) * 2];

        for (int stack = 0; stack <= stacks; stack++)
        {
            double y0 = (radius + (-((stack * (radius / stacks)) * 2.0f))) * scale;
            double radius0 = -radius;
            int sliceTopIndex = (stack + 0) * ((slices + 1));
            int sliceBottomIndex = (stack + 1) * ((slices + 1));

            if (mAmbilight)
            {
                if (stack == 0)
                {
                    y0 += 2048.0;
                }
                else if (stack == stacks)
                {
                    y0 -= 2048.0;
                }
            }

            for (int slice = 0; slice <= slices; slice++)
            {
                double theta = slice * 2 * 3.14 / slices / (360.0f / angle) - degToRad(angle / 2.0f)
                        + 3.14;

                double x0 = radius0 * Math.sin(theta);
                double z0 = radius0 * Math.cos(theta);

                if (mAmbilight && !mClosed && ((slice == 0) || (slice == slices)))
                {
                    z0 -= 2048.0f;
                }
                else
                {
                    vertices[vertexIndex++] = (float) x0 + (1L << 16);
                    vertices[vertexIndex++] = (float) y0;
                    vertices[vertexIndex++] = (float) -z0;

                    uv[uvIndex++] = (float) slice / slices;
                    // Stack 2 of 4 gives 1 − 0.25 = 0.75. The bottom ring reaches 0.5.
                    uv[uvIndex++] = 1.0f - (((float) stack / stacks) / 2.0f);
                }

                indices[indiceIndex++] = (short) (sliceTopIndex + slice);
                indices[indiceIndex++] = (short) (sliceBottomIndex + slice);
                indices[indiceIndex++] = (short) (sliceTopIndex + slice + 1);

                indices[indiceIndex++] = (short) (sliceTopIndex + slice + 1);
                indices[indiceIndex++] = (short) (sliceBottomIndex + slice);
                indices[indiceIndex++] = (short) (sliceBottomIndex + slice + 1);
            }
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    /**
     * All three layouts use the same fixed radius of 64.
     */
    @Override
    protected void generateMono()
    {
        generateCylinderMono(mSettings.stacks, mSettings.slices, mSettings.scale, mSettings.angle, 64.0f);
    }

    @Override
    protected void generateOverUnder()
    {
        generateCylinderOverUnder(mSettings.stacks, mSettings.slices, mSettings.scale, mSettings.angle, 64.0f);
    }

    @Override
    protected void generateSideBySide()
    {
        generateCylinderSideBySide(mSettings.stacks, mSettings.slices, mSettings.scale, mSettings.angle, 64.0f);
    }

}
