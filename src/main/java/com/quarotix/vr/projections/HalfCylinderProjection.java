/*
 * Generates a half-cylinder mesh as one surface, or as two copies for side-by-side and over-under
 * stereo frames. The constructor keeps the settings and passes formatMode to setupProjection; each
 * generate override forwards the settings' stacks, slices, width, height and depth, plus a radius
 * of 64, to one private generator. Each generator lays out a grid of (stacks+1) by (slices+1)
 * points per copy and writes the results to the inherited mVertices, mIndices and mUV arrays,
 * replacing the previous mesh.
 */
package com.quarotix.vr.projections;

public class HalfCylinderProjection extends Projection{


    /**
     * Read by every generator, so it must be set before any of them runs.
     */
    private SphereProjectionSettings mSettings;



    public HalfCylinderProjection(int formatMode, SphereProjectionSettings settings) {
        // Assigned before setupProjection, so mSettings is already set if that call reaches a
        // generate override.
        mSettings = settings;
        setupProjection(formatMode);


    }

    @Override
    protected void generateMono() {
        generateSphereMono(mSettings.stacks, mSettings.slices, mSettings.width, mSettings.height, mSettings.depth, 64.0f);
    }

    @Override
    protected void generateSideBySide() {
        generateSphereSideBySide(mSettings.stacks, mSettings.slices, mSettings.width, mSettings.height, mSettings.depth, 64.0f);
    }

    @Override
    protected void generateOverUnder() {
        generateSphereOverUnder(mSettings.stacks, mSettings.slices, mSettings.width, mSettings.height, mSettings.depth, 64.0f);
    }

    /**
     * Sweeps a semicircle for each row: x runs from +64*width to -64*width, and the middle of the
     * arc sits at z = -64*depth. The radius and height arguments do not affect the result.
     */
    private void generateSphereMono( int stacks, int slices, float width, float height, float depth, float radius) {
        int nVertices = (stacks + 1) * (slices + 1);

        float vertices[] = new float[3 * nVertices];
        // Sized at 6*nVertices, while only 6*stacks*slices entries are written. The rest stay 0.
        // Vertex numbers are cast to short, so (stacks+1)*(slices+1) must stay within short range.
        short indices[] = new short[2 * 3 * nVertices];
        float uv[] = new float[2 * nVertices];

        int verticeIndex = 0;
        int uvIndex = 0;
        int indiceIndex = 0;

        double scale = 64.0;

        for (int stack = 0; stack <= stacks; stack++) {
            // Rows are 4 units apart, whatever the value of stacks. With stacks = 32, y runs from
            // 64 down to -64.
            double y = (64 - stack * 4);

            for (int slice = 0; slice <= slices; slice++) {
                // theta goes from pi/2 to -pi/2. At slice 0, x = 64*width and z = 0. At the middle
                // slice, x = 0 and the stored z is -64*depth.
                double theta = Math.PI / 2 - slice * Math.PI / slices;
                double x = (float) ((Math.sin(theta) * scale * width));
                double z = (float) ((Math.cos(theta) * scale * depth));

                vertices[verticeIndex++] = (float)x;
                vertices[verticeIndex++] = (float)y;
                vertices[verticeIndex++] = (float)-z;

                // u falls from 1 at the +x edge to 0 at the -x edge. v falls from 1 on the top row
                // to 0 on the bottom row.
                uv[uvIndex++] = 1.0f - ((float) slice / (float) slices);
                uv[uvIndex++] = 1.0f - ((float) stack / (float) stacks);
            }
        }

        // Each grid cell gives two triangles. With slices = 4, a row holds 5 vertices, so cell
        // (0,0) gives (0,5,1) and (1,5,6).
        for (int stack = 0; stack < stacks; stack++) {
            int top = (stack + 0) * (slices + 1);
            int bot = (stack + 1) * (slices + 1);

            for (int slice = 0; slice < slices; slice++) {
                indices[indiceIndex++] = (short) (top + slice);
                indices[indiceIndex++] = (short) (bot + slice);
                indices[indiceIndex++] = (short) (top + slice + 1);

                indices[indiceIndex++] = (short) (top + slice + 1);
                indices[indiceIndex++] = (short) (bot + slice);
                indices[indiceIndex++] = (short) (bot + slice + 1);
            }
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }


    /**
     * Builds two identical arcs at half scale: the first is offset to x + 65536, the second to x -
     * 65536. Each copy samples one horizontal half of the texture.
     */
    private void generateSphereSideBySide( int stacks, int slices, float width, float height, float depth, float radius) {
        int nVertices = (stacks + 1) * (slices + 1);

        // Each side gets one eye!
        float vertices[] = new float[3 * nVertices * 2];
        // Both copies share one short index range, so 2*(stacks+1)*(slices+1) must stay within
        // short range.
        short indices[] = new short[2 * 3 * nVertices * 2];
        float uv[] = new float[2 * nVertices * 2];

        int verticeIndex = 0;
        int uvIndex = 0;
        int indiceIndex = 0;

        double scale = 32.0;

        for (int stack = 0; stack <= stacks; stack++) {
            double y = (64 - stack * 4);

            for (int slice = 0; slice <= slices; slice++) {
                double theta = Math.PI / 2 - slice * Math.PI / slices;

                // x is at most 32*width in magnitude. After the float add of ±65536, it is kept
                // only to a step of about 1/128.
                double x = (float) ((Math.sin(theta) * scale * width));
                double z = (float) ((Math.cos(theta) * scale * depth));

                // Each eye's copy is shifted far apart along x
                vertices[verticeIndex++] = (float)x + 65536.0f;
                vertices[verticeIndex++] = (float)y;
                vertices[verticeIndex++] = (float)-z;

                // For the +65536 copy, u runs from 0.5 down to 0, which is the left half of the
                // texture.
                uv[uvIndex++] = 0.5f - (((float) slice / (float) slices)) / 2.0f;
                uv[uvIndex++] = 1.0f - ((float) stack / (float) stacks);
            }
        }

        // Appends the second copy's vertices right after the first. Its rows start at row index
        // stacks+1.
        for (int stack = 0; stack <= stacks; stack++) {
            double y = (64 - stack * 4);

            for (int slice = 0; slice <= slices; slice++) {
                double theta = Math.PI / 2 - slice * Math.PI / slices;

                double x = (float) ((Math.sin(theta) * scale * width));
                double z = (float) ((Math.cos(theta) * scale * depth));

                vertices[verticeIndex++] = (float)x -65536.0f;
                vertices[verticeIndex++] = (float)y;
                vertices[verticeIndex++] = (float)-z;

                // For the -65536 copy, u runs from 1 down to 0.5, which is the right half of the
                // texture.
                uv[uvIndex++] = 1.0f - (((float) slice / (float) slices)) / 2.0f;
                uv[uvIndex++] = 1.0f - ((float) stack / (float) stacks);
            }
        }

        for (int stack = 0; stack < stacks; stack++) {
            int top = (stack + 0) * (slices + 1);
            int bot = (stack + 1) * (slices + 1);

            for (int slice = 0; slice < slices; slice++) {
                indices[indiceIndex++] = (short) (top + slice);
                indices[indiceIndex++] = (short) (bot + slice);
                indices[indiceIndex++] = (short) (top + slice + 1);

                indices[indiceIndex++] = (short) (top + slice + 1);
                indices[indiceIndex++] = (short) (bot + slice);
                indices[indiceIndex++] = (short) (bot + slice + 1);
            }
        }

        // Rows stacks+1 through 2*stacks+1 belong to the second copy. Stopping at stacks*2 keeps
        // bot on the last of those rows, which gives the second copy the same number of strips as
        // the first.
        for (int stack = stacks + 1; stack <= stacks * 2; stack++) {
            int top = (stack + 0) * (slices + 1);
            int bot = (stack + 1) * (slices + 1);

            for (int slice = 0; slice < slices; slice++) {
                indices[indiceIndex++] = (short) (top + slice);
                indices[indiceIndex++] = (short) (bot + slice);
                indices[indiceIndex++] = (short) (top + slice + 1);

                indices[indiceIndex++] = (short) (top + slice + 1);
                indices[indiceIndex++] = (short) (bot + slice);
                indices[indiceIndex++] = (short) (bot + slice + 1);
            }
        }

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    /**
     * Builds two copies at x ± 65536. Each copy spans the full u range, and they split v into a
     * top half and a bottom half. Rows are placed on a sine curve instead of at even steps.
     */
    private void generateSphereOverUnder( int stacks, int slices, float width, float height, float depth, float radius) {
        int nVertices = (stacks + 1) * (slices + 1);

        // Each side gets one eye!
        float vertices[] = new float[3 * nVertices * 2];
        short indices[] = new short[2 * 3 * nVertices * 2];
        float uv[] = new float[2 * nVertices * 2];

        int verticeIndex = 0;
        int uvIndex = 0;
        int indiceIndex = 0;

        double scale;

        for (int stack = 0; stack <= stacks; stack++) {

            // phi runs from pi/2 to -pi/2, so y goes from radius*height down to -radius*height.
            // Rows crowd together near the ends while v stays evenly spaced. With radius 64, the
            // stored y/2 spans ±32*height.
            double phi = Math.PI / 2 - stack * Math.PI / stacks;
            double y = (radius * Math.sin(phi) * height);

            // With the radius of 64 passed here, cos(phi) is non-negative over phi's range. The
            // test therefore always picks -62, and only a negative radius would select 62.
            if ((-radius * Math.cos(phi)) <= 0){
                scale = -62.0;
            }
            else {
                scale = 62.0;
            }

            for (int slice = 0; slice <= slices; slice++) {
                double theta = Math.PI / 2 - slice * Math.PI / slices;

                double x = (float) ((Math.sin(theta) * scale * width));
                double z = (float) ((Math.cos(theta) * scale * depth));

                // With scale = -62, the stored x is 31*width*sin(theta) + 65536 and z is
                // -62*depth*cos(theta). So x is halved while depth is not, and the arc's middle
                // sits at z = -62*depth.
                vertices[verticeIndex++] = -(float)x/2 + 65536.0f;
                vertices[verticeIndex++] = (float)y/2;
                vertices[verticeIndex++] = (float)z;

                uv[uvIndex++] = 1.0f - ((float) slice / (float) slices);
                // v goes from 1 down to 0.5, so the +65536 copy samples the top half of the frame.
                uv[uvIndex++] = 1.0f - (((float) stack / (float) stacks)/2.0f);
            }
        }

        for (int stack = 0; stack <= stacks; stack++) {

            double phi = Math.PI / 2 - stack * Math.PI / stacks;
            double y = (radius * Math.sin(phi) * height);


            if ((-radius * Math.cos(phi)) <= 0){
                scale = -62.0;
            }
            else {
                scale = 62.0;
            }

            for (int slice = 0; slice <= slices; slice++) {
                double theta = Math.PI / 2 - slice * Math.PI / slices;

                double x = (float) ((Math.sin(theta) * scale * width));
                double z = (float) ((Math.cos(theta) * scale * depth));

                vertices[verticeIndex++] = -(float)x/2 -65536.0f;
                vertices[verticeIndex++] = (float)y/2;
                vertices[verticeIndex++] = (float)z;

                uv[uvIndex++] = 1.0f - ((float) slice / (float) slices);
                // v goes from 0.5 down to 0, so the -65536 copy samples the bottom half of the
                // frame.
                uv[uvIndex++] = 0.5f - (((float) stack / (float) stacks)/2.0f);
            }
        }

        for (int stack = 0; stack < stacks; stack++) {
            int top = (stack + 0) * (slices + 1);
            int bot = (stack + 1) * (slices + 1);

            for (int slice = 0; slice < slices; slice++) {
                indices[indiceIndex++] = (short) (top + slice);
                indices[indiceIndex++] = (short) (bot + slice);
                indices[indiceIndex++] = (short) (top + slice + 1);

                indices[indiceIndex++] = (short) (top + slice + 1);
                indices[indiceIndex++] = (short) (bot + slice);
                indices[indiceIndex++] = (short) (bot + slice + 1);
            }
        }

        // Same strip layout as the side-by-side case: these rows index the second copy, which
        // starts at vertex (stacks+1)*(slices+1).
        for (int stack = stacks + 1; stack <= stacks * 2; stack++) {
            int top = (stack + 0) * (slices + 1);
            int bot = (stack + 1) * (slices + 1);

            for (int slice = 0; slice < slices; slice++) {
                indices[indiceIndex++] = (short) (top + slice);
                indices[indiceIndex++] = (short) (bot + slice);
                indices[indiceIndex++] = (short) (top + slice + 1);

                indices[indiceIndex++] = (short) (top + slice + 1);
                indices[indiceIndex++] = (short) (bot + slice);
                indices[indiceIndex++] = (short) (bot + slice + 1);
            }
        }

        // Overwrites the inherited mesh arrays in full. Any previous layout is dropped.
        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }




}
