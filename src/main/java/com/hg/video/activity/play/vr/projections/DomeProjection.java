/*
 * Builds a partial-sphere triangle mesh of radius 64 for showing video, as one copy for mono or
 * two copies for stereo layouts. The constructor stores the settings and the ambilight flag and
 * then calls setupProjection. Each generate override passes stacks, slices and the two coverage
 * fractions to a private builder. The builder fills local vertex, index and UV arrays and assigns
 * them to mVertices, mIndices and mUV. The stereo builders place their two copies 131072 units
 * apart on x and split the texture between them: left and right halves for side by side, upper and
 * lower halves for over-under.
 */
package com.hg.video.activity.play.vr.projections;

public class DomeProjection extends Projection {
    /**
     * Read by each generate override, not only the constructor, for stacks, slices,
     * horizontalCoverage and verticalCoverage.
     */
    private DomeProjectionSettings mSettings;

    public DomeProjection(int formatMode, DomeProjectionSettings settings, boolean useAmbilight) {
        // mSettings is assigned before mAmbilight is derived from it and before setupProjection
        // runs, so both are already set for the generate overrides that read them.
        mSettings = settings;
        // Ambilight is kept only for half-circle horizontal coverage with full vertical coverage;
        // the float comparisons are exact, so a value such as 0.5001f turns it off.
        mAmbilight = useAmbilight
                && mSettings.horizontalCoverage == 0.5f
                && mSettings.verticalCoverage == 1f;
        setupProjection(formatMode);
    }

    /**
     * Lays out a (stacksReal+1) by (slicesReal+1) grid, where each row i is a ring at height y and
     * each column j is an angle around that ring; neighbouring rows are stitched into two
     * triangles per cell.
     */
    private void generateDomeMono(int stacks, int slices, float radius, float horizontalCoverage, float verticalCoverage) {
        int stacksReal = stacks;
        int slicesReal = slices;
        // Ambilight adds one row and one column on each border; those border grid points are left
        // out of the vertex and UV arrays below but still counted in the grid size and in the
        // index numbering.
        if (mAmbilight) {
            stacksReal += 2;
            slicesReal += 2;
        }
        // For example, stacks 32 and slices 32 give 33*33 = 1089 grid points, or 35*35 = 1225 with
        // ambilight.
        int nVertices = (stacksReal + 1) * (slicesReal + 1);
        float vertices[] = new float[nVertices * 3];
        // Six indices per grid point leaves room for stacksReal*slicesReal cells of six indices
        // each; entries past indiceIndex stay zero.
        short indices[] = new short[nVertices * 6];
        float uv[] = new float[nVertices * 2];
        int indiceIndex = 0;
        int uvIndex = 0;
        int verticeIndex = 0;

        for (int i = 0; i <= stacksReal; i++) {
            // The row angle runs from 1.57*verticalCoverage at i = 0 to -1.57*verticalCoverage at
            // the last row; with verticalCoverage 1 that goes roughly pole to pole, so y goes from
            // radius to -radius.
            double lng = (1.57 - i * 3.14 / stacksReal) * verticalCoverage;
            double y = radius * Math.sin(lng);
            // scale is minus the ring radius; with verticalCoverage 1 it is close to 0 on the
            // first and last rows, so the points of those rows nearly collapse to one point.
            double scale = -radius * Math.cos(lng);

            int top = (i + 0) * (slicesReal + 1);
            int bot = (i + 1) * (slicesReal + 1);

            for (int j = 0; j <= slicesReal; j++) {
                // Across j = 0..slicesReal the column angle spans 2*3.14*horizontalCoverage,
                // starting at 3.14 minus degToRad(180*horizontalCoverage); with horizontalCoverage
                // 0.5 the span is 3.14.
                double lat = j * 2 * 3.14 / slicesReal * horizontalCoverage - degToRad(180f * horizontalCoverage) + 3.14;
                double x = scale * Math.sin(lat) + radius;
                double z = scale * Math.cos(lat);

                if (mAmbilight && (i == 0 || i == stacksReal || j == 0 || j == slicesReal)) {
                    z = z - 2048.0;
                } else {
                    // Adding radius to x above and subtracting it here cancel out, so the stored x
                    // is scale*sin(lat); z is negated on output.
                    vertices[verticeIndex++] = (float) x - radius;
                    vertices[verticeIndex++] = (float) y;
                    vertices[verticeIndex++] = (float) -z;

                    uv[uvIndex++] = (float) (j) / slicesReal;
                    // v runs from 1 on the top row to 0 on the bottom row, and u from 0 on the
                    // first column to 1 on the last.
                    uv[uvIndex++] = 1 - (float) (i + 0) / stacksReal;
                }

                // Each cell gives the triangles (top+j, bot+j, top+j+1) and (top+j+1, bot+j,
                // bot+j+1); the short cast wraps past 32767, so vertex numbers must stay below
                // that.
                if (i < stacksReal && j < slicesReal) {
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
     * Uses the same grid as the mono builder, emitted twice: the first copy samples the left half
     * of the texture and the second the right half, and each copy has its own x offset and index
     * range.
     */
    private void generateDomeSbs(int stacks, int slices, float radius, float horizontalCoverage, float verticalCoverage) {
        int stacksReal = stacks;
        int slicesReal = slices;
        if (mAmbilight) {
            stacksReal += 2;
            slicesReal += 2;
        }
        int nVertices = (stacksReal + 1) * (slicesReal + 1);
        // Each array holds the two copies back to back; the second copy of grid point n sits at n
        // + nVertices, hence the offsets nVertices*3 and nVertices*2 below.
        float vertices[] = new float[nVertices * 3 * 2];
        short indices[] = new short[nVertices * 6 * 2];
        float uv[] = new float[nVertices * 2 * 2];
        int indiceIndex = 0;
        int uvIndex = 0;
        int verticeIndex = 0;

        for (int i = 0; i <= stacksReal; i++) {
            double lng = (1.57 - i * 3.14 / stacksReal) * verticalCoverage;
            double y = radius * Math.sin(lng);
            double scale = -radius * Math.cos(lng);

            for (int j = 0; j <= slicesReal; j++) {
                double lat = j * 2 * 3.14 / slicesReal * horizontalCoverage - degToRad(180f * horizontalCoverage) + 3.14;
                double x = scale * Math.sin(lat) + radius;
                double z = scale * Math.cos(lat);

                int top = (i + 0) * (slicesReal + 1);
                int bot = (i + 1) * (slicesReal + 1);

                if (mAmbilight && (i == 0 || i == stacksReal || j == 0 || j == slicesReal)) {
                    z = z - 2048.0;
                } else {
                    // The first copy is shifted +65536 on x and the second -65536, which keeps the
                    // two radius-64 copies 131072 units apart.
                    vertices[verticeIndex++] = (float) x - radius + 65536.0f;
                    vertices[verticeIndex++] = (float) y;
                    vertices[verticeIndex++] = (float) -z;

                    // u is halved into 0..0.5; for example, j = slicesReal gives 0.5.
                    uv[uvIndex++] = (float) j / slicesReal / 2;
                    uv[uvIndex++] = 1 - (float) i / stacksReal;

                    // The counters have already advanced past the first copy's point, so -3, -2
                    // and -1 step back to that slot in the second half.
                    vertices[nVertices * 3 + verticeIndex - 3] = (float) x - radius - 65536.0f;
                    vertices[nVertices * 3 + verticeIndex - 2] = vertices[verticeIndex - 2];
                    vertices[nVertices * 3 + verticeIndex - 1] = vertices[verticeIndex - 1];
                    // Adding 0.5 moves the second copy's u into 0.5..1, the right half.
                    uv[nVertices * 2 + uvIndex - 2] = 0.5f + uv[uvIndex - 2];
                    uv[nVertices * 2 + uvIndex - 1] = uv[uvIndex - 1];
                }

                if (i < stacksReal && j < slicesReal) {
                    indices[indiceIndex++] = (short) (top + j);
                    indices[indiceIndex++] = (short) (bot + j);
                    indices[indiceIndex++] = (short) (top + j + 1);
                    indices[indiceIndex++] = (short) (top + j + 1);
                    indices[indiceIndex++] = (short) (bot + j);
                    indices[indiceIndex++] = (short) (bot + j + 1);
                }
            }
        }

        // Copies the first copy's indices into the second half, shifted by nVertices so they
        // address the second copy's vertices; for example, index 5 becomes 5 + nVertices.
        for (int k = 0; k < indiceIndex; k++) {
            indices[nVertices * 6 + k] = (short) (indices[k] + nVertices);
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    /**
     * In this over-under variant both copies use the full u range, and v is halved so that the
     * first copy reads the upper half of the texture and the second copy the lower half.
     */
    private void generateDomeOverUnder(int stacks, int slices, float radius, float horizontalCoverage, float verticalCoverage) {
        int stacksReal = stacks;
        int slicesReal = slices;
        if (mAmbilight) {
            stacksReal += 2;
            slicesReal += 2;
        }
        int nVertices = (stacksReal + 1) * (slicesReal + 1);
        float vertices[] = new float[nVertices * 3 * 2];
        short indices[] = new short[nVertices * 6 * 2];
        float uv[] = new float[nVertices * 2 * 2];
        int indiceIndex = 0;
        int uvIndex = 0;
        int verticeIndex = 0;

        for (int i = 0; i <= stacksReal; i++) {
            double lng = (1.57 - i * 3.14 / stacksReal) * verticalCoverage;
            double y = radius * Math.sin(lng);
            double scale = -radius * Math.cos(lng);

            int top = (i + 0) * (slicesReal + 1);
            int bot = (i + 1) * (slicesReal + 1);

            for (int j = 0; j <= slicesReal; j++) {
                double lat = j * 2 * 3.14 / slicesReal * horizontalCoverage - degToRad(180f * horizontalCoverage) + 3.14;
                double x = scale * Math.sin(lat) + radius;
                double z = scale * Math.cos(lat);


                if (mAmbilight && (i == 0 || i == stacksReal || j == 0 || j == slicesReal)) {
                    z = z - 2048.0;
                } else {
                    vertices[verticeIndex++] = (float) x - radius + 65536.0f;
                    vertices[verticeIndex++] = (float) y;
                    vertices[verticeIndex++] = (float) -z;

                    uv[uvIndex++] = (float) j / slicesReal;
                    // v goes from 1 at row 0 to 0.5 at the last row.
                    uv[uvIndex++] = 1 - (float) i / stacksReal / 2;

                    vertices[nVertices * 3 + verticeIndex - 3] = (float) x - radius - 65536.0f;
                    vertices[nVertices * 3 + verticeIndex - 2] = vertices[verticeIndex - 2];
                    vertices[nVertices * 3 + verticeIndex - 1] = vertices[verticeIndex - 1];
                    uv[nVertices * 2 + uvIndex - 2] = uv[uvIndex - 2];
                    // Subtracting 0.5 puts the second copy's v in 0..0.5; for example, the last
                    // row goes from 0.5 to 0.
                    uv[nVertices * 2 + uvIndex - 1] = uv[uvIndex - 1] - 0.5f;
                }

                if (i < stacksReal && j < slicesReal) {
                    indices[indiceIndex++] = (short) (top + j);
                    indices[indiceIndex++] = (short) (bot + j);
                    indices[indiceIndex++] = (short) (top + j + 1);
                    indices[indiceIndex++] = (short) (top + j + 1);
                    indices[indiceIndex++] = (short) (bot + j);
                    indices[indiceIndex++] = (short) (bot + j + 1);
                }
            }
        }

        // Same index duplication as the side-by-side builder, shifted by nVertices.
        for (int k = 0; k < indiceIndex; k++) {
            indices[nVertices * 6 + k] = (short) (indices[k] + nVertices);
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    @Override
    protected void generateMono() {
        // All three overrides use radius 64 and pass the settings through unchanged.
        generateDomeMono(mSettings.stacks, mSettings.slices, 64.0f, mSettings.horizontalCoverage, mSettings.verticalCoverage);
    }

    @Override
    protected void generateOverUnder() {
        generateDomeOverUnder(mSettings.stacks, mSettings.slices, 64.0f, mSettings.horizontalCoverage, mSettings.verticalCoverage);
    }

    @Override
    protected void generateSideBySide() {
        generateDomeSbs(mSettings.stacks, mSettings.slices, 64.0f, mSettings.horizontalCoverage, mSettings.verticalCoverage);
    }
}
