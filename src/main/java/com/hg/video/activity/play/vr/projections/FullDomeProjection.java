/*
 * Builds a full or partial sphere mesh of radius 64 whose texture coordinates sample a circular
 * image, as one copy for mono or two copies for stereo. The constructor stores the settings and
 * the ambilight flag and then calls setupProjection. Each generate override passes stacks, slices,
 * coverage in degrees, heading and tilt to a private builder. Every builder walks the rows down
 * from the pole and rotates each point about the x axis with tiltVec. It then maps the row to a
 * distance from the image centre and the column to an angle, and assigns the arrays to mVertices,
 * mIndices and mUV. The stereo builders place two copies 131072 units apart and split the image
 * into halves.
 */
package com.hg.video.activity.play.vr.projections;

public class FullDomeProjection extends Projection {
    /**
     * Read by each generate override for stacks, slices, coverage, heading and tilt.
     */
    private FullDomeProjectionSettings mSettings;

    public FullDomeProjection(int formatMode, FullDomeProjectionSettings settings, boolean useAmbilight) {
        mSettings = settings;
        // Ambilight applies only when coverage is exactly 360.
        mAmbilight = useAmbilight && mSettings.coverage == 360;
        setupProjection(formatMode);
    }

    /**
     * Unlike the partial dome, ambilight adds only a row here and the columns always wrap a full
     * turn; the texture is read in polar form, with row i as the distance from the image centre
     * and column j as the angle.
     */
    private void generateFullDomeMono(int stacks, int slices, float radius, float coverage, float heading, float tilt) {
        int stacksReal = stacks;

        if (mAmbilight) {
            // The extra last row is left out of the vertex and UV arrays below but is still
            // counted in nVertices and in the indices.
            stacksReal += 1;
        }

        // Tilt is converted from degrees once and reused for every point.
        double lit = degToRad(tilt);

        int nVertices = (stacksReal + 1) * (slices + 1);
        float[] vertices = new float[nVertices * 3];
        short[] indices = new short[nVertices * 6];
        float[] uv = new float[nVertices * 2];
        int indiceIndex = 0;
        int uvIndex = 0;
        int verticeIndex = 0;

        for (int i = 0; i <= stacksReal; i++) {
            // The row angle falls from 1.57 by 3.14*coverage/360 at the last row; coverage 360
            // ends near -1.57 (the whole sphere), and coverage 180 ends near 0 (the upper half).
            double lng = 1.57 - i * 3.14 / stacksReal * (coverage / 360.0);
            double y = radius * Math.sin(lng);
            double scale = -radius * Math.cos(lng);

            int top = (i + 0) * (slices + 1);
            int bot = (i + 1) * (slices + 1);

            for (int j = 0; j <= slices; j++) {
                // Columns always span a full 2*3.14 turn, so the last column lands on the position
                // of column 0 and closes the ring with its own UV.
                double lat = j * 2 * 3.14 / slices;
                double x = scale * Math.sin(lat);
                double z = scale * Math.cos(lat);

                float x2 = (float) j / slices;
                // x2 and y2 are the column and row fractions in 0..1 that drive the polar texture
                // lookup.
                float y2 = (float) i / stacksReal;

                double[] rot = tiltVec(x, y, z, lit);

                if (mAmbilight && i == stacksReal) {
                    y = y - 2048.0;
                } else {
                    vertices[verticeIndex++] = (float) rot[0];
                    vertices[verticeIndex++] = (float) rot[1];
                    vertices[verticeIndex++] = (float) -rot[2];

                    // The texture point is the centre (0.5, 0.5) plus radius y2/2 at angle
                    // 2*3.14*x2 - 1.57 plus the heading in radians, with both axes then flipped by
                    // 1 minus the value; row 0 always hits the centre, the last row the circle of
                    // radius 0.5, and heading 90 turns the angle by 1.57.
                    uv[uvIndex++] = 1 - (float) ((0.5 + y2 / 2.0f * Math.cos(2.0f * x2 * 3.14 - 1.57 + 6.28 * heading / 360.0)));
                    uv[uvIndex++] = 1 - (float) ((0.5 + y2 / 2.0f * Math.sin(2.0f * x2 * 3.14 - 1.57 + 6.28 * heading / 360.0)));
                }

                // Two triangles per cell, as in the dome builders; the short cast wraps past
                // 32767, so vertex numbers must stay below that.
                if (i < stacksReal && j < slices) {
                    indices[indiceIndex++] = (short) (top + j);
                    indices[indiceIndex++] = (short) (bot + j);
                    indices[indiceIndex++] = (short) (top + j + 1);
                    indices[indiceIndex++] = (short) (top + j + 1);
                    indices[indiceIndex++] = (short) (bot + j);
                    indices[indiceIndex++] = (short) (bot + j + 1);
                }
            }
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    /**
     * In this side-by-side variant the image circle is squeezed to horizontal radius y2/4 around u
     * 0.25 for the first copy, and the second copy is moved 0.5 to the right.
     */
    private void generateFullDomeSideBySide(int stacks, int slices, float radius, float coverage, float heading, float tilt) {
        int stacksReal = stacks;

        if (mAmbilight) {
            stacksReal += 1;
        }

        double lit = degToRad(tilt);

        int nVertices = (stacksReal + 1) * (slices + 1);
        float[] vertices = new float[nVertices * 3 * 2];
        short[] indices = new short[nVertices * 6 * 2];
        float[] uv = new float[nVertices * 2 * 2];
        int indiceIndex = 0;
        int uvIndex = 0;
        int verticeIndex = 0;

        for (int i = 0; i <= stacksReal; i++) {
            double lng = 1.57 - i * 3.14 / stacksReal * (coverage / 360.0);
            double y = radius * Math.sin(lng);
            double scale = -radius * Math.cos(lng);

            int top = (i + 0) * (slices + 1);
            int bot = (i + 1) * (slices + 1);

            for (int j = 0; j <= slices; j++) {
                double lat = j * 2 * 3.14 / slices;
                double x = scale * Math.sin(lat);
                double z = scale * Math.cos(lat);

                float x2 = (float) j / slices;
                float y2 = (float) i / stacksReal;

                double[] rot = tiltVec(x, y, z, lit);

                if (mAmbilight && i == stacksReal) {
                    y = y - 2048.0;
                } else {
                    vertices[verticeIndex++] = (float) rot[0] + 65536.0f;
                    vertices[verticeIndex++] = (float) rot[1];
                    vertices[verticeIndex++] = (float) -rot[2];

                    // 1 minus (0.75 + ...) centres u at 0.25 with a horizontal radius of at most
                    // 0.25, so the first copy stays in u 0..0.5.
                    uv[uvIndex++] =
                            1 - (float) ((0.75 + y2 / 4.0f * Math.cos(2.0f * x2 * 3.14 - 1.57 + 6.28 * heading / 360.0)));
                    uv[uvIndex++] =
                            1 - (float) ((0.5 + y2 / 2.0f * Math.sin(2.0f * x2 * 3.14 - 1.57 + 6.28 * heading / 360.0)));

                    // The second copy reuses the slot just written, offset by -65536 instead of
                    // +65536 on x.
                    vertices[nVertices * 3 + verticeIndex - 3] = (float) rot[0] - 65536.0f;
                    vertices[nVertices * 3 + verticeIndex - 2] = vertices[verticeIndex - 2];
                    vertices[nVertices * 3 + verticeIndex - 1] = vertices[verticeIndex - 1];
                    // Adding 0.5 moves the circle's centre to u 0.75.
                    uv[nVertices * 2 + uvIndex - 2] = 0.5f + uv[uvIndex - 2];
                    uv[nVertices * 2 + uvIndex - 1] = uv[uvIndex - 1];
                }

                if (i < stacksReal && j < slices) {
                    indices[indiceIndex++] = (short) (top + j);
                    indices[indiceIndex++] = (short) (bot + j);
                    indices[indiceIndex++] = (short) (top + j + 1);
                    indices[indiceIndex++] = (short) (top + j + 1);
                    indices[indiceIndex++] = (short) (bot + j);
                    indices[indiceIndex++] = (short) (bot + j + 1);
                }
            }
        }

        // Duplicates the first copy's triangles, shifted by nVertices onto the second copy.
        for (int k = 0; k < indiceIndex; k++) {
            indices[nVertices * 6 + k] = (short) (indices[k] + nVertices);
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    /**
     * In this over-under variant the circle is squeezed vertically instead, so the first copy
     * reads the upper half of the image and the second copy the lower half.
     */
    private void generateFullDomeOverUnder(int stacks, int slices, float radius, float coverage, float heading, float tilt) {
        int stacksReal = stacks;

        if (mAmbilight) {
            stacksReal += 1;
        }

        double lit = degToRad(tilt);

        int nVertices = (stacksReal + 1) * (slices + 1);
        float[] vertices = new float[nVertices * 3 * 2];
        short[] indices = new short[nVertices * 6 * 2];
        float[] uv = new float[nVertices * 2 * 2];
        int indiceIndex = 0;
        int uvIndex = 0;
        int verticeIndex = 0;

        for (int i = 0; i <= stacksReal; i++) {
            double lng = 1.57 - i * 3.14 / stacksReal * (coverage / 360.0);
            double y = radius * Math.sin(lng);
            double scale = -radius * Math.cos(lng);

            int top = (i + 0) * (slices + 1);
            int bot = (i + 1) * (slices + 1);

            for (int j = 0; j <= slices; j++) {
                double lat = j * 2 * 3.14 / slices;
                double x = scale * Math.sin(lat);
                double z = scale * Math.cos(lat);

                float x2 = (float) j / slices;
                float y2 = (float) i / stacksReal;

                double[] rot = tiltVec(x, y, z, lit);

                if (mAmbilight && i == stacksReal) {
                    y = y - 2048.0;
                } else {
                    vertices[verticeIndex++] = (float) rot[0] + 65536.0f;
                    vertices[verticeIndex++] = (float) rot[1];
                    vertices[verticeIndex++] = (float) -rot[2];

                    uv[uvIndex++] =
                            1 - (float) ((0.5 + y2 / 2.0f * Math.cos(2.0f * x2 * 3.14 - 1.57 + 6.28 * heading / 360.0)));
                    // 1 minus (0.25 + ...) centres v at 0.75 with a radius of at most 0.25, so the
                    // first copy reads v 0.5..1.
                    uv[uvIndex++] =
                            1 - (float) ((0.25 + y2 / 4.0f * Math.sin(2.0f * x2 * 3.14 - 1.57 + 6.28 * heading / 360.0)));

                    vertices[nVertices * 3 + verticeIndex - 3] = (float) rot[0] - 65536.0f;
                    vertices[nVertices * 3 + verticeIndex - 2] = vertices[verticeIndex - 2];
                    vertices[nVertices * 3 + verticeIndex - 1] = vertices[verticeIndex - 1];
                    uv[nVertices * 2 + uvIndex - 2] = uv[uvIndex - 2];
                    // Subtracting 0.5 moves the second copy's circle to centre v 0.25, the lower
                    // half.
                    uv[nVertices * 2 + uvIndex - 1] = uv[uvIndex - 1] - 0.5f;
                }

                if (i < stacksReal && j < slices) {
                    indices[indiceIndex++] = (short) (top + j);
                    indices[indiceIndex++] = (short) (bot + j);
                    indices[indiceIndex++] = (short) (top + j + 1);
                    indices[indiceIndex++] = (short) (top + j + 1);
                    indices[indiceIndex++] = (short) (bot + j);
                    indices[indiceIndex++] = (short) (bot + j + 1);
                }
            }
        }

        for (int k = 0; k < indiceIndex; k++) {
            indices[nVertices * 6 + k] = (short) (indices[k] + nVertices);
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    /**
     * Rotates (x, y, z) about the x axis by lit radians, keeping x and turning y and z as a 2D
     * rotation; lit 0 returns the point unchanged, and lit 1.57 moves (0, 64, 0) to about (0, 0,
     * 64).
     */
    private double[] tiltVec(double x, double y, double z, double lit) {
        double[] rot = new double[3];
        rot[0] = x;
        rot[1] = Math.cos(lit) * y - Math.sin(lit) * z;
        rot[2] = Math.sin(lit) * y + Math.cos(lit) * z;
        return rot;
    }

    @Override
    protected void generateMono() {
        // All three overrides use radius 64 and pass the settings through unchanged.
        generateFullDomeMono(mSettings.stacks, mSettings.slices, 64.0f, mSettings.coverage, mSettings.heading, mSettings.tilt);
    }

    @Override
    protected void generateOverUnder() {
        generateFullDomeOverUnder(mSettings.stacks, mSettings.slices, 64.0f, mSettings.coverage, mSettings.heading, mSettings.tilt);
    }

    @Override
    protected void generateSideBySide() {
        generateFullDomeSideBySide(mSettings.stacks, mSettings.slices, 64.0f, mSettings.coverage, mSettings.heading, mSettings.tilt);
    }
}
