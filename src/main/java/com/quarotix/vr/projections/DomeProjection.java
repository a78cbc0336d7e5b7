/*
 * Builds a triangle mesh for part of a sphere from DomeProjectionSettings and stores it in the
 * inherited mVertices, mIndices and mUV arrays. The constructor records the settings and the
 * ambilight flag, then calls setupProjection. The three overrides at the end each pass the
 * settings, with a fixed radius of 64, to a builder for mono, side-by-side or over-under frames.
 * Every builder walks the same stacks-by-slices grid of latitude and longitude angles. It emits
 * one position and one texture coordinate per kept grid point and two triangles per grid cell; the
 * two stereo builders also write a second copy for the other half of the frame.
 */
package com.quarotix.vr.projections;

public class DomeProjection extends Projection {
    private DomeProjectionSettings mSettings;

    public DomeProjection(int formatMode, DomeProjectionSettings settings, boolean ambilight) {
        super();
        // mSettings is assigned first because the ambilight test on the next line reads its
        // coverage values.
        mSettings = settings;
        // Ambilight is kept only for a dome with exactly half horizontal and full vertical
        // coverage, compared as exact floats. For example, coverage 0.5 and 1 keeps the requested
        // flag, while 0.5 and 0.9 turns it off.
        mAmbilight = ambilight && (mSettings.horizontalCoverage == 0.5f && mSettings.verticalCoverage == 1f);
        setupProjection(formatMode);
    }
    /**
     * Fills the mesh for a single image. With stacks = 2 and slices = 2 (no ambilight) the grid
     * has 3 × 3 = 9 points, giving 27 position floats, 18 UV floats and 2 × 2 cells × 6 = 24
     * indices. The index array is sized nVertices × 6 = 54, so its tail stays zero.
     */
    private void generateDomeMono(int stacks, int slices, float radius, float horizontalCoverage, float verticalCoverage) {

        // Ambilight widens the grid by one ring on every side. Because those border points are
        // skipped below, the kept points still number (stacks + 1) × (slices + 1) for the original
        // counts.
        if (mAmbilight) {
            stacks += 2;
            slices += 2;
        }

        int nVertices = ((stacks + 1) * (slices + 1));

        float vertices[] = new float[nVertices * 3];
        short indices[] = new short[nVertices * 6];
        float uv[] = new float[nVertices * 2];

        int verticeIndex = 0;
        int uvIndex = 0;
        int indiceIndex = 0;
        for (int stack = 0; stack <= stacks; stack++) {
            // phi runs from about +1.57 at stack 0 to about -1.57 at the last stack, scaled by
            // verticalCoverage. With verticalCoverage 0.5 it spans roughly ±0.785, so y stays
            // within about ±45 for radius 64.
            double phi = (1.57 - stack * 3.14 / (double) stacks) * verticalCoverage;
            double y = radius * Math.sin(phi);
            // scale is the negated radius of this latitude ring. When verticalCoverage is 1 it is
            // about 0 at the first and last stack, so those rows collapse to a point.
            double scale = - radius * Math.cos(phi);

            // top and bot are the grid positions of the first point of this row and of the next
            // row. Each row holds slices + 1 points because the first and last columns are
            // separate points.
            int top = ((stack + 0) * (slices + 1));
            int bot = ((stack + 1) * (slices + 1));
            for (int slice = 0; slice <= slices; slice++) {
                // theta advances by 2·3.14·horizontalCoverage / slices per slice, so
                // horizontalCoverage 0.5 covers about 3.14 radians. The two constant terms only
                // shift where that arc starts.
                double theta = slice*2 * 3.14 / (double) slices * horizontalCoverage - degToRad(180 * horizontalCoverage) + 3.14;
                // radius is added here and subtracted again when the position is stored, so it has
                // no net effect on the vertex.
                double x = scale * Math.sin(theta)+ radius;
                double z = scale * Math.cos(theta);

                // in ambilight mode the outer border ring gets no vertices
                if (!mAmbilight || (stack != 0 && stack != stacks && slice != 0 && slice != slices)) {
                    vertices[verticeIndex++] = (float) x - radius;
                    vertices[verticeIndex++] = (float) y;
                    vertices[verticeIndex++] = (float) -z;

                    // u follows the slice, and v runs from 1 at the top row to 0 at the bottom
                    // row; for example, stacks = 4 and stack 1 give v = 0.75.
                    uv[uvIndex++] =  (float)slice / (float)slices;
                    uv[uvIndex++] = 1f - (stack / (float)stacks);
                }
                else {
                    z -= 2048;
                }

                // The last row and column only close cells. Each cell gets two triangles, (top,
                // bot, top+1) and (top+1, bot, bot+1), with the same winding. Indices refer to
                // grid positions and are cast to short, so positions beyond 32767 wrap.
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
     * Writes two full copies of the grid into one set of arrays: a first block of nVertices
     * positions and UVs, then a second block of the same size. Both points are written in the same
     * pass, at the same offset within their block.
     */
    private void generateDomeSbs(int stacks, int slices, float radius, float horizontalCoverage, float verticalCoverage) {

        if (mAmbilight) {
            stacks += 2;
            slices += 2;
        }

        int nVertices = ((stacks + 1) * (slices + 1));

        float vertices[] = new float[nVertices * 3 * 2];
        short indices[] = new short[nVertices * 6 * 2];
        float uv[] = new float[nVertices * 2 * 2];

        int verticeIndex = 0;
        int uvIndex = 0;
        int indiceIndex = 0;

        for (int stack = 0; stack <= stacks; stack++) {
            double phi = (1.57 - stack * 3.14 / (double) stacks) * verticalCoverage;
            double y = radius * Math.sin(phi);
            double scale = - radius * Math.cos(phi);

            for (int slice = 0; slice <= slices;slice++) {
                double theta = slice*2 * 3.14 / (double) slices * horizontalCoverage - degToRad(180 * horizontalCoverage) + 3.14;
                double x = scale * Math.sin(theta)+ radius;
                double z = scale * Math.cos(theta);
                int top = ((stack + 0) * (slices + 1));
                int bot = ((stack + 1) * (slices + 1));
                if (!mAmbilight || (stack != 0 && stack != stacks && slice != 0 && slice != slices)) {
                    // The first copy is shifted +65536 on x and the second −65536. The two copies
                    // sit 131072 units apart, far beyond the radius of 64, so they never overlap.
                    vertices[verticeIndex++] = (float) x - radius + 65536;
                    vertices[verticeIndex++] = (float) y;
                    vertices[verticeIndex++] = (float) -z;

                    // u is halved to map onto the left half of the texture, and the second copy
                    // adds 0.5 for the right half. With slices = 4, slice 2 gives u = 0.25 and
                    // 0.75.
                    uv[uvIndex++] = ((float)slice / (float) slices / 2f);
                    uv[uvIndex++] = 1f - (stack / (float)stacks);

                    // verticeIndex has already advanced past the three floats, so the -3, -2 and
                    // -1 offsets address the same point in the second block.
                    vertices[nVertices * 3 + verticeIndex - 3] = (float) x - radius - 65536;
                    vertices[nVertices * 3 + verticeIndex - 2] = (float) y;
                    vertices[nVertices * 3 + verticeIndex - 1] = (float) -z;
                    uv[nVertices * 2 + uvIndex - 2] = 0.5f + uv[uvIndex - 2];
                    uv[nVertices * 2 + uvIndex - 1] = uv[uvIndex - 1];
                }
                else {
                    z -= 2048;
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

        // The second copy's triangles repeat the first copy's, shifted by nVertices so they point
        // at the second vertex block. They start at nVertices × 6, the first block's full
        // capacity, not at indiceIndex.
        for (int i = 0; i < indiceIndex; i++) {
            indices[nVertices * 6 + i] = (short)(indices[i] + nVertices);
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    /**
     * Uses the same two-block layout as the side-by-side builder, but splits the texture
     * vertically, so both copies use the full width for u.
     */
    private void generateDomeOverUnder(int stacks, int slices, float radius, float horizontalCoverage, float verticalCoverage) {

        if (mAmbilight) {
            stacks += 2;
            slices += 2;
        }

        int nVertices = ((stacks + 1) * (slices + 1));

        float vertices[] = new float[nVertices * 3 * 2];
        short indices[] = new short[nVertices * 6 * 2];
        float uv[] = new float[nVertices * 2 * 2];

        int verticeIndex = 0;
        int uvIndex = 0;
        int indiceIndex = 0;

        for (int stack = 0; stack <= stacks; stack++) {
            double phi = (1.57 - stack * 3.14 / (double) stacks) * verticalCoverage;
            double y = radius * Math.sin(phi);
            double scale = - radius * Math.cos(phi);



            int top = ((stack + 0) * (slices + 1));
            int bot = ((stack + 1) * (slices + 1));
            for (int slice = 0; slice <= slices;slice++) {
                double theta = slice*2 * 3.14 / (double) slices * horizontalCoverage - degToRad(180 * horizontalCoverage) + 3.14;
                double x = scale * Math.sin(theta)+ radius;
                double z = scale * Math.cos(theta);


                if (!mAmbilight || (stack != 0 && stack != stacks && slice != 0 && slice != slices)) {
                    vertices[verticeIndex++] = (float) x - radius + 65536;
                    vertices[verticeIndex++] = (float) y;
                    vertices[verticeIndex++] = (float) -z;

                    uv[uvIndex++] = (float)slice / (float)slices;
                    // v is squeezed into the upper half, from 1 down to 0.5, and the second copy
                    // subtracts 0.5 to run from 0.5 down to 0. With stacks = 4, stack 2 gives 0.75
                    // and 0.25.
                    uv[uvIndex++] = 1f - (( 0.5f * (stack / (float)stacks)));

                    vertices[nVertices * 3 + verticeIndex - 3] = (float) x - radius - 65536;
                    vertices[nVertices * 3 + verticeIndex - 2] = (float) y;
                    vertices[nVertices * 3 + verticeIndex - 1] = (float) -z;
                    uv[nVertices * 2 + uvIndex - 2] = uv[uvIndex - 2];
                    uv[nVertices * 2 + uvIndex - 1] = uv[uvIndex - 1] - 0.5f;
                }
                else {
                    z -= 2048;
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
    /**
     * Each override passes the settings through unchanged, with a fixed radius of 64.
     */
    @Override
    protected void generateMono() {
        generateDomeMono(mSettings.stacks, mSettings.slices, 64f, mSettings.horizontalCoverage, mSettings.verticalCoverage);
    }

    @Override
    protected void generateOverUnder() {
        generateDomeOverUnder(mSettings.stacks, mSettings.slices , 64f, mSettings.horizontalCoverage, mSettings.verticalCoverage);
    }

    @Override
    protected void generateSideBySide() {
        generateDomeSbs(mSettings.stacks, mSettings.slices, 64f, mSettings.horizontalCoverage, mSettings.verticalCoverage);
    }
}
