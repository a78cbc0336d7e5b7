/*
 * Builds a curved-screen mesh as a section of a cylinder, producing vertex positions, triangle
 * indices and texture coordinates for mono, side-by-side or over-under video layouts. Each
 * generate override passes the stored settings and a fixed height of 64 to one of three
 * generators. These generators share the same grid walk and differ mainly in how texture
 * coordinates map onto the frame. Each generator writes its results into the inherited mVertices,
 * mIndices and mUV fields. When the ambilight flag is set, the grid gains two extra rows, and two
 * extra columns if the cylinder is closed.
 */
package com.hg.video.activity.play.vr.projections;

public class CylinderProjection extends Projection {


    /**
     * Supplies stacks, slices, scale and arc angle to every generator call.
     */
    private CylinderProjectionSettings mSettings;

    /**
     * True only when the arc angle equals exactly 360; in ambilight mode it also decides whether
     * two extra columns are added.
     */
    private boolean mClosed;

    public CylinderProjection(int format, CylinderProjectionSettings settings, boolean ambilight) {
        this.mSettings = settings;
        this.mAmbilight = ambilight;
        // mClosed is computed before setupProjection, so it is already set if mesh generation runs
        // during that call.
        this.mClosed = this.mSettings.angle == 360;
        setupProjection(format);
    }

    private void generateCylinderMono(int stacks, int slices, float scale, float degress, float height) {
        if (this.mAmbilight) {
            stacks += 2;
            if (this.mClosed) slices += 2;
        }
        // The grid has one more vertex than cells in each direction; for example, 10 stacks and 20
        // slices give 11 * 21 = 231 vertices.
        int numVertices = (stacks + 1) * (slices + 1);

        float vertices[] = new float[numVertices * 3]; //vertices
        // Six index entries are reserved per vertex, matching the two triangles emitted inside the
        // inner loop.
        short indices[] = new short[numVertices * 6]; //indices
        float uv[] = new float[numVertices * 2]; //texture

        int v = 0;
        int t = 0;
        int i = 0;
        // multi scales a full turn down to the requested arc; for example, 180 degrees gives multi
        // = 2, so x runs over half a circle.
        float multi = 360.0f / degress;

        for (int y = 0; y <= stacks; y++) {
            // Rows go from +height*scale at y = 0 down to -height*scale at y = stacks; with height
            // 64 and scale 1, that is 64 down to -64.
            double V = (-(y * (height / stacks)) * 2.0f + height) * scale;
            double radius = -height;

            int indice_top = (y + 0) * (slices + 1);
            int indice_bottom = (y + 1) * (slices + 1);

            if (this.mAmbilight) {
                // Ambilight moves only the first row up and the last row down by a fixed offset,
                // so those added rows stretch past the visible screen.
                if (y == 0) V += 2048;
                else if (y == stacks) V -= 2048;
            }

            for (int x = 0; x <= slices; x++) {
                // The angle is centred on 3.14 (an approximation of pi), and half the arc is
                // subtracted; with 180 degrees and x from 0 to slices, A runs from about 1.57 to
                // 4.71.
                double A = (2 * 3.14 * x / slices / multi) - degToRad(degress / 2f) + 3.14;

                // Because radius is -height, the stored x becomes -sin(A)*64 once height is
                // subtracted below; at A ≈ 3.14 it is about 0 and the stored z is about -64.
                double X = height + Math.sin(A) * radius;
                double Z = Math.cos(A) * radius;

                if (this.mAmbilight && !this.mClosed && (x == 0 || x == slices)) {
                    double edgeZ = Z - 2048;
                } else {
                    vertices[v++] = (float) X - height;
                    vertices[v++] = (float) V;
                    vertices[v++] = (float) -Z;

                    // Mono maps the whole texture: u goes 0 to 1 across slices, and v is flipped
                    // so that row 0 samples v = 1.
                    uv[t++] = (float) x / slices;
                    uv[t++] = (float) 1 - ((float) y / stacks);
                }

                // Each cell is split into the triangles (top x, bottom x, top x+1) and (top x+1,
                // bottom x, bottom x+1), using row-major vertex numbering.
                indices[i++] = (short) (indice_top + x);
                indices[i++] = (short) (indice_bottom + x);
                indices[i++] = (short) (indice_top + x + 1);
                indices[i++] = (short) (indice_top + x + 1);
                indices[i++] = (short) (indice_bottom + x);
                indices[i++] = (short) (indice_bottom + x + 1);

            }//end for 2

        } //end for 1

        this.mVertices = vertices;
        this.mIndices = indices;
        this.mUV = uv;
    }

    private void generateCylinderSideBySide(int stack, int slices, float scale, float degress, float height) {
        if (this.mAmbilight) {
            stack += 2;
            if (this.mClosed) slices += 2;
        }

        int numVertices = (stack + 1) * (slices + 1);

        float vertices[] = new float[numVertices * (3 * 2)]; //vertices
        // Array sizes here are doubled relative to the mono generator, while the loop itself
        // visits the same grid.
        short indices[] = new short[numVertices * (6 * 2)]; //indices
        float uv[] = new float[numVertices * (2 * 2)]; //texture

        int v = 0;
        int t = 0;
        int i = 0;

        float multi = 360.0f / degress;
        for (int y = 0; y <= stack; y++) {
            double V = (-(y * (height / stack)) * 2.0f + height) * scale;
            double radius = -height;

            int indice_top = (y + 0) * (slices + 1);
            int indice_bottom = (y + 1) * (slices + 1);

            if (this.mAmbilight) {
                if (y == 0) V += 2048;
                else if (y == stack) V -= 2048;
            }

            for (int x = 0; x <= slices; x++) {
                double A = (2 * 3.14 * x / slices / multi) - degToRad(degress / 2f) + 3.14;

                double X = Math.sin(A) * radius;
                double Z = Math.cos(A) * radius;

                if (this.mAmbilight && !this.mClosed && (x == 0 || x == slices)) {
                    double edgeZ = Z - 2048;
                } else {
                    vertices[v++] = (float) X + 0x00010000;
                    vertices[v++] = (float) V;
                    vertices[v++] = (float) -Z;

                    // Side-by-side halves u, so the mesh samples only 0 to 0.5 horizontally, which
                    // is one half of the frame.
                    uv[t++] = (float) x / slices / 2.0f;
                    uv[t++] = (float) 1 - ((float) y / stack);
                }

                indices[i++] = (short) (indice_top + x);
                indices[i++] = (short) (indice_bottom + x);
                indices[i++] = (short) (indice_top + x + 1);
                indices[i++] = (short) (indice_top + x + 1);
                indices[i++] = (short) (indice_bottom + x);
                indices[i++] = (short) (indice_bottom + x + 1);

            }//end for 2

        } //end for 1

        this.mVertices = vertices;
        this.mIndices = indices;
        this.mUV = uv;
    }

    private void generateCylinderOverUnder(int stack, int slices, float scale, float degress, float height) {
        if (this.mAmbilight) {
            stack += 2;
            if (this.mClosed) slices += 2;
        }

        int numVertices = (stack + 1) * (slices + 1);

        float vertices[] = new float[numVertices * (3 * 2)]; //vertices
        short indices[] = new short[numVertices * (6 * 2)]; //indices
        float uv[] = new float[numVertices * (2 * 2)]; //texture

        int v = 0;
        int t = 0;
        int i = 0;

        float multi = 360.0f / degress;
        for (int y = 0; y <= stack; y++) {
            double V = (-(y * (height / stack)) * 2.0f + height) * scale;
            double radius = -height;

            int indice_top = (y + 0) * (slices + 1);
            int indice_bottom = (y + 1) * (slices + 1);

            if (this.mAmbilight) {
                if (y == 0) V += 2048;
                else if (y == stack) V -= 2048;
            }

            for (int x = 0; x <= slices; x++) {
                double A = (2 * 3.14 * x / slices / multi) - degToRad(degress / 2f) + 3.14;

                double X = Math.sin(A) * radius;
                double Z = Math.cos(A) * radius;

                if (this.mAmbilight && !this.mClosed && (x == 0 || x == slices)) {
                    double edgeZ = Z - 2048;
                } else {
                    vertices[v++] = (float) X + 0x00010000;
                    vertices[v++] = (float) V;
                    vertices[v++] = (float) -Z;

                    uv[t++] = (float) x / slices;
                    // Over-under halves the vertical step instead, so v runs from 1 down to 0.5
                    // across the rows.
                    uv[t++] = (float) 1 - (((float) y / stack) / 2.0f);
                }

                indices[i++] = (short) (indice_top + x);
                indices[i++] = (short) (indice_bottom + x);
                indices[i++] = (short) (indice_top + x + 1);
                indices[i++] = (short) (indice_top + x + 1);
                indices[i++] = (short) (indice_bottom + x);
                indices[i++] = (short) (indice_bottom + x + 1);

            }//end for 2

        } //end for 1

        this.mVertices = vertices;
        this.mIndices = indices;
        this.mUV = uv;
    }

    @Override
    protected void generateMono() {
        // Height is fixed at 64, which sets both the radius of the cylinder and its half-height
        // before scaling.
        generateCylinderMono(mSettings.stacks, mSettings.slices, mSettings.scale, mSettings.angle, 64.0f);
    }

    @Override
    protected void generateOverUnder() {
        generateCylinderOverUnder(mSettings.stacks, mSettings.slices, mSettings.scale, mSettings.angle, 64.0f);
    }

    @Override
    protected void generateSideBySide() {
        generateCylinderSideBySide(mSettings.stacks, mSettings.slices, mSettings.scale, mSettings.angle, 64.0f);
    }
}
