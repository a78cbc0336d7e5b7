/*
 * Builds a sphere mesh whose texture coordinates sample a circular fisheye image, and stores it in
 * the inherited mVertices, mIndices and mUV arrays. The constructor stores
 * FullDomeProjectionSettings, decides the ambilight flag and calls setupProjection. The three
 * overrides at the end pass the settings, with radius 64, to a mono, side-by-side or over-under
 * builder. Each builder walks a stacks-by-slices grid and tilts every point about the x axis with
 * tiltVec. It maps the stack to distance from the circle's centre, and the slice plus heading to
 * the angle around it. The stereo builders write a second vertex block and a second circle in the
 * other half of the texture.
 */
package com.quarotix.vr.projections;

public class FullDomeProjection extends Projection{

    private FullDomeProjectionSettings mSettings;

    public FullDomeProjection(int formatMode, FullDomeProjectionSettings settings, boolean ambilight) {
        super();
        mSettings = settings;
        // Ambilight survives only when coverage is exactly 360.
        mAmbilight = ambilight && (mSettings.coverage == 360f);
        setupProjection(formatMode);
    }
    /**
     * Mono builder: one grid, sampling a single fisheye circle of radius 0.5 centred in the
     * texture.
     */
    private void generateFullDomeMono(int stacks, int slices, float radius, float coverage, float heading, float tilt) {
        if (mAmbilight) {
            // The extra ring also stretches the phi and py steps. With stacks = 10 the last kept
            // ring reaches only 10/11 of the coverage, and 10/11 of the circle's radius.
            stacks++;
        }

        // Converted once, outside the loops, since the same angle applies to every point.
        double tiltRad = degToRad(tilt);

        int nVertices = ((stacks + 1) * (slices + 1));

        float vertices[] = new float[nVertices * 3];
        short indices[] = new short[nVertices * 6];
        float uv[] = new float[nVertices * 2];


        int verticeIndex = 0;
        int uvIndex = 0;
        int indiceIndex = 0;

        for (int stack = 0; stack <= stacks; stack++) {

            // phi starts at about 1.57, the top pole, and drops by coverage/360 of 3.14 over all
            // stacks. Coverage 180 stops near 0, a hemisphere, while coverage 360 reaches about
            // -1.57, the full sphere.
            double phi = 1.57 - stack * 3.14 / (double) stacks * (coverage / 360.0);
            double y = radius * Math.sin(phi);
            double scale = - radius * Math.cos(phi);

            int top = ((stack + 0) * (slices + 1));
            int bot = ((stack + 1) * (slices + 1));
            for (int slice = 0; slice <= slices; slice++) {

                // theta always closes a full circle, whatever the coverage. Slice 0 and the last
                // slice land on the same position but get different px values, which keeps the
                // texture seam apart.
                double theta = slice*2 * 3.14 / (double) slices;
                double x = scale * Math.sin(theta);
                double z = scale * Math.cos(theta);


                // px and py are the grid coordinates normalised to 0..1 that drive the fisheye
                // mapping.
                float px = (slice / (float) slices);
                float py = (stack / (float) stacks);

                // The tilt moves only positions. UVs depend on px and py alone, so tilting turns
                // the mesh together with its image.
                double[] tiltedVec = tiltVec(x,y,z, tiltRad);

                // in ambilight mode the extra last ring gets no vertices
                if (!mAmbilight || stack != stacks) {
                    vertices[verticeIndex++] = (float)tiltedVec[0];
                    vertices[verticeIndex++] = (float)tiltedVec[1];
                    vertices[verticeIndex++] = (float)-tiltedVec[2];
                    // fisheye mapping: distance from the image centre grows with the stack, angle follows slice and heading
                    uv[uvIndex++] = 1f - (float)(0.5f +    0.5f * py * Math.cos((2 * px * 3.14) - 1.57 + 6.28 * heading / 360.0));
                    // For the centre, py = 0 gives (0.5, 0.5). At the edge, with px = 0, py = 1
                    // and heading 0, the angle is -1.57, so u ≈ 0.5 and v ≈ 1.
                    uv[uvIndex++] = 1f - (float)(0.5f +    0.5f * py * Math.sin((2 * px * 3.14) - 1.57 + 6.28 * heading / 360.0));
                }
                else {
                    y -= 2048;
                }

                // Two triangles per cell, as in the dome builders. Indices are grid positions cast
                // to short.
                if (stack < stacks && slice < slices) {
                    indices[indiceIndex++] = (short)(top + slice);
                    indices[indiceIndex++] = (short)(bot + slice);
                    indices[indiceIndex++] = (short)(top + slice + 1);

                    indices[indiceIndex++] = (short)(top + slice + 1);
                    indices[indiceIndex++] = (short)(bot + slice);
                    indices[indiceIndex++] = (short)(bot + slice + 1);
                }
            }
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    /**
     * Side-by-side builder: two vertex blocks shifted ±65536 on x. They sample circles with u
     * radius 0.25, centred at u = 0.25 for the first block and u = 0.75 for the second, each
     * spanning the full height in v.
     */
    private void generateFullDomeSideBySide(int stacks, int slices, float radius, float coverage,float heading , float tilt) {
        if (mAmbilight) {
            stacks++;
        }

        double tiltRad = degToRad(tilt);

        int nVertices = ((stacks + 1) * (slices + 1));

        float vertices[] = new float[nVertices * 3 * 2];
        short indices[] = new short[nVertices * 6 * 2];
        float uv[] = new float[nVertices * 2 * 2];

        int verticeIndex = 0;
        int uvIndex = 0;
        int indiceIndex = 0;

        for (int stack = 0; stack <= stacks; stack++) {
            double phi = 1.57 - stack * 3.14 / (double) stacks * (coverage / 360.0);
            double y = radius * Math.sin(phi);
            double scale = - radius * Math.cos(phi);

            int top = ((stack + 0) * (slices + 1));
            int bot = ((stack + 1) * (slices + 1));
            for (int slice = 0; slice <= slices; slice++) {

                double theta = slice*2 * 3.14 / (double) slices;
                double x = scale * Math.sin(theta);
                double z = scale * Math.cos(theta);


                float px = (slice / (float) slices);
                float py = (stack / (float) stacks);

                double[] tiltedVec = tiltVec(x,y,z, tiltRad);

                if (!mAmbilight || stack != stacks) {
                    vertices[verticeIndex++] = (float)tiltedVec[0] + 65536;
                    vertices[verticeIndex++] = (float)tiltedVec[1];
                    vertices[verticeIndex++] = (float)-tiltedVec[2];

                    uv[uvIndex++] = 1f - (float)(0.75f +   0.25f * py * Math.cos((2 * px * 3.14) - 1.57 + 6.28 * heading / 360.0));
                    uv[uvIndex++] = 1f - (float)(0.5f +    0.5f * py * Math.sin((2 * px * 3.14) - 1.57 + 6.28 * heading / 360.0));

                    // verticeIndex has already advanced, so the -3 to -1 offsets reach the same
                    // point in the second block.
                    vertices[nVertices * 3 + verticeIndex - 3] = (float)tiltedVec[0] - 65536;
                    vertices[nVertices * 3 + verticeIndex - 2] = (float)tiltedVec[1];
                    vertices[nVertices * 3 + verticeIndex - 1] = (float)-tiltedVec[2];
                    uv[nVertices * 2 + uvIndex - 2] = 1f - (float)(0.25f +   0.25f * py * Math.cos((2 * px * 3.14) - 1.57 + 6.28 * heading / 360.0));
                    // v is shared by both circles; only u differs.
                    uv[nVertices * 2 + uvIndex - 1] = uv[uvIndex - 1];
                }
                else {
                    y -= 2048;
                }

                if (stack < stacks && slice < slices) {
                    indices[indiceIndex++] = (short)(top + slice);
                    indices[indiceIndex++] = (short)(bot + slice);
                    indices[indiceIndex++] = (short)(top + slice + 1);

                    indices[indiceIndex++] = (short)(top + slice + 1);
                    indices[indiceIndex++] = (short)(bot + slice);
                    indices[indiceIndex++] = (short)(bot + slice + 1);
                }
            }
        }

        // The second block's triangles repeat the first block's, shifted by nVertices, starting at
        // the first block's capacity of nVertices × 6.
        for (int i = 0; i < indiceIndex; i++) {
            indices[nVertices * 6 + i] = (short)(indices[i] + nVertices);
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    /**
     * Over-under builder: the circles have v radius 0.25 and are centred at v = 0.75 for the first
     * block and v = 0.25 for the second, each spanning the full width in u.
     */
    private void generateFullDomeOverUnder(int stacks, int slices, float radius, float coverage,float heading , float tilt) {
        if (mAmbilight) {
            stacks++;
        }

        double tiltRad = degToRad(tilt);

        int nVertices = ((stacks + 1) * (slices + 1));

        float vertices[] = new float[nVertices * 3 * 2];
        short indices[] = new short[nVertices * 6 * 2];
        float uv[] = new float[nVertices * 2 * 2];

        int verticeIndex = 0;
        int uvIndex = 0;
        int indiceIndex = 0;

        for (int stack = 0; stack <= stacks; stack++) {
            double phi = 1.57 - stack * 3.14 / (double) stacks * (coverage / 360.0);
            double y = radius * Math.sin(phi);
            double scale = - radius * Math.cos(phi);

            int top = ((stack + 0) * (slices + 1));
            int bot = ((stack + 1) * (slices + 1));
            for (int slice = 0; slice <= slices; slice++) {

                double theta = slice*2 * 3.14 / (double) slices;
                double x = scale * Math.sin(theta);
                double z = scale * Math.cos(theta);


                float px = (slice / (float) slices);
                float py = (stack / (float) stacks);

                double[] tiltedVec = tiltVec(x,y,z, tiltRad);

                if (!mAmbilight || stack != stacks) {
                    vertices[verticeIndex++] = (float)tiltedVec[0] + 65536;
                    vertices[verticeIndex++] = (float)tiltedVec[1];
                    vertices[verticeIndex++] = (float)-tiltedVec[2];

                    uv[uvIndex++] = 1f - (float)(0.5f +     0.5f * py * Math.cos((2 * px * 3.14) - 1.57 + 6.28 * heading / 360.0));
                    uv[uvIndex++] = 1f - (float)(0.25f +    0.25f* py * Math.sin((2 * px * 3.14) - 1.57 + 6.28 * heading / 360.0));

                    vertices[nVertices * 3 + verticeIndex - 3] = (float)tiltedVec[0] - 65536;
                    vertices[nVertices * 3 + verticeIndex - 2] = (float)tiltedVec[1];
                    vertices[nVertices * 3 + verticeIndex - 1] = (float)-tiltedVec[2];
                    uv[nVertices * 2 + uvIndex - 2] = uv[uvIndex - 2];
                    // Edge example with px = 0, py = 1 and heading 0: the sine is about -1, so the
                    // first block gets v ≈ 1 and the second gets v ≈ 0.5.
                    uv[nVertices * 2 + uvIndex - 1] = 1f - (float)(0.75f +    0.25f* py * Math.sin((2 * px * 3.14) - 1.57 + 6.28 * heading / 360.0));
                } else {
                    y -= 2048;
                }

                if (stack < stacks && slice < slices) {
                    indices[indiceIndex++] = (short)(top + slice);
                    indices[indiceIndex++] = (short)(bot + slice);
                    indices[indiceIndex++] = (short)(top + slice + 1);

                    indices[indiceIndex++] = (short)(top + slice + 1);
                    indices[indiceIndex++] = (short)(bot + slice);
                    indices[indiceIndex++] = (short)(bot + slice + 1);
                }
            }
        }

        // Shifts the copied triangles by nVertices so they index the second vertex block.
        for (int i = 0; i < indiceIndex; i++) {
            indices[nVertices * 6 + i] = (short)(indices[i] + nVertices);
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    // rotates the vector around the x axis by the given angle in radians
    private double[] tiltVec(double x, double y, double z, double angle) {
        // x is unchanged, and a positive angle turns +y towards +z. For angle 1.57, (0, 64, 0)
        // becomes about (0, 0.05, 64).
        return new double[] {
            x,
            y * Math.cos(angle) - z * Math.sin(angle),
            y * Math.sin(angle) + z * Math.cos(angle)
        };
    }
    /**
     * Radius is fixed at 64, and heading and tilt come straight from the settings.
     */
    @Override
    protected void generateMono() {
        generateFullDomeMono(mSettings.stacks, mSettings.slices, 64f, mSettings.coverage, mSettings.heading, mSettings.tilt);
    }

    @Override
    protected void generateOverUnder() {
        generateFullDomeOverUnder(mSettings.stacks, mSettings.slices , 64f, mSettings.coverage, mSettings.heading, mSettings.tilt);
    }

    @Override
    protected void generateSideBySide() {
        generateFullDomeSideBySide(mSettings.stacks, mSettings.slices, 64f, mSettings.coverage, mSettings.heading, mSettings.tilt);
    }
}
