/*
 * Builds the geometry for showing a video frame on the inside of a cube, as a vertex array, a
 * triangle index array and texture coordinates stored into the inherited mVertices, mIndices and
 * mUV fields. The frame is sampled as a 3×2 grid of face tiles. genVertices and genUVs list the
 * six faces in the same order, so vertex k of the cube pairs with UV pair k. The mono variant
 * fills one cube. The over-under and side-by-side variants each build two cubes, shifted apart on
 * x. Their second set of triangles points 24 vertices further on, and each eye reads its own half
 * of the frame.
 */
package com.hg.video.activity.play.vr.projections;

public class CubeProjection extends Projection {
    /**
     * Drives the index array sizes: 6 faces × 2 triangles × 3 indices = 36 per cube.
     */
    final static int SIDES = 6;

    public CubeProjection(int format) {
        setupProjection(format);
    }

    /**
     * Maps each argument from [-1, 1] into [0, 1]: left, right, top1 and top2 give the first
     * coordinate of each pair, and the bottom values, flipped, give the second. For the mono call
     * (-1, -0.33, 0.33, 1, 1, 0, -1), the first coordinate gets cuts at 0, 0.335, 0.665 and 1, and
     * the second gets cuts at 0, 0.5 and 1.
     */
    private float[] genUVs(float left, float right, float top1, float top2, float bottom1, float bottom2, float bottom) {
        float uvL = (1f + left) / 2f;
        float uvR = (1f + right) / 2f;
        float uvT1 = (1f + top1) / 2f;
        float uvT2 = (1f + top2) / 2f;
        float uvB1 = (1f - bottom1) / 2f;
        float uvB2 = (1f - bottom2) / 2f;
        float uvB = (1f - bottom) / 2f;

        // four corners per face, in the face order of genVertices
        return new float[]{
            uvT1, uvB1, uvR, uvB1, uvR, uvB2, uvT1, uvB2,
            uvT1, uvB2, uvR, uvB2, uvR, uvB, uvT1, uvB,
            uvR, uvB2, uvL, uvB2, uvL, uvB, uvR, uvB,
            uvL, uvB1, uvL, uvB2, uvR, uvB2, uvR, uvB1,
            uvT1, uvB2, uvT1, uvB, uvT2, uvB, uvT2, uvB2,
            uvT1, uvB1, uvT1, uvB2, uvT2, uvB2, uvT2, uvB1,
        };

    }

    /**
     * Returns 24 vertices (72 floats), four per face, for a cube of edge 2·boxsize centred on
     * (offset, 0, 0). Only x is shifted by offset.
     */
    private float[] genVertices(float boxsize, float offset) {
        final float[] sBoxVertices = {
            // y = -boxsize
            offset + boxsize, -(boxsize), boxsize,
            offset - boxsize, -(boxsize), boxsize,
            offset - boxsize, -(boxsize), -boxsize,
            offset + boxsize, -(boxsize), -boxsize,
            // z = -boxsize
            offset + boxsize, -boxsize, -boxsize,
            offset - boxsize, -boxsize, -boxsize,
            offset - boxsize, boxsize, -boxsize,
            offset + boxsize, boxsize, -boxsize,
            // x = offset - boxsize
            offset - boxsize, -boxsize, -boxsize,
            offset - boxsize, -boxsize, boxsize,
            offset - boxsize, boxsize, boxsize,
            offset - boxsize, boxsize, -boxsize,
            // y = boxsize
            offset - boxsize, boxsize, -boxsize,
            offset - boxsize, boxsize, boxsize,
            offset + boxsize, boxsize, boxsize,
            offset + boxsize, boxsize, -boxsize,
            // x = offset + boxsize
            offset + boxsize, -boxsize, -boxsize,
            offset + boxsize, boxsize, -boxsize,
            offset + boxsize, boxsize, boxsize,
            offset + boxsize, -boxsize, boxsize,
            // z = boxsize
            offset + boxsize, -boxsize, boxsize,
            offset + boxsize, boxsize, boxsize,
            offset - boxsize, boxsize, boxsize,
            offset - boxsize, -boxsize, boxsize,
        };

        return sBoxVertices;
    }

    /**
     * Vertices 0–23 form the cube at +xoffset and vertices 24–47 the cube at -xoffset, both built
     * with size 4.
     */
    private float[] genVerticesStereo(float boxsize) {
        float xoffset = 0x00010000;
        return concat(genVertices(4.0f, xoffset), genVertices(4.0f, -xoffset));
    }

    /**
     * Allocates a new array holding all of first followed by all of second, so the second array's
     * elements start at index first.length.
     */
    float[] concat(float[] first, float[] second) {
        int firstlen = first.length;
        int secondlen = second.length;
        float[] both = new float[(firstlen + secondlen)];
        System.arraycopy(first, 0, both, 0, firstlen);
        System.arraycopy(second, 0, both, firstlen, secondlen);
        return both;
    }

    @Override
    protected void generateMono() {

        float[] vertices = genVertices(4.0f, 0);

        // Entries 0 and 5 stay 0 from default array initialisation, which completes the first
        // face's triangles (0,1,2) and (2,3,0). Every face splits its quad the same way along the
        // diagonal from its first to its third vertex.
        short[] indices = new short[(SIDES * 2 * 3)];
        indices[1] = 1;
        indices[2] = 2;
        indices[3] = 2;
        indices[4] = 3;

        indices[6] = 4;
        indices[7] = 5;
        indices[8] = 6;
        indices[9] = 6;
        indices[10] = 7;
        indices[11] = 4;

        indices[12] = 8;
        indices[13] = 9;
        indices[14] = 10;
        indices[15] = 10;
        indices[16] = 11;
        indices[17] = 8;

        indices[18] = 12;
        indices[19] = 13;
        indices[20] = 14;
        indices[21] = 14;
        indices[22] = 15;
        indices[23] = 12;

        indices[24] = 16;
        indices[25] = 17;
        indices[26] = 18;
        indices[27] = 18;
        indices[28] = 19;
        indices[29] = 16;

        indices[30] = 20;
        indices[31] = 21;
        indices[32] = 22;
        indices[33] = 22;
        indices[34] = 23;
        indices[35] = 20;

        // The mono cube spreads its six faces over the whole frame.
        float[] uv = genUVs(-1, -0.33f, 0.33f, 1, 1.0f, 0, -1);

        // All three arrays describe the same 24 vertices, so they must be replaced together.
        this.mVertices = vertices;
        this.mIndices = indices;
        this.mUV = uv;
    }

    @Override
    protected void generateOverUnder() {
        float[] vertices = genVerticesStereo(4.0f);

        // Holds two cubes' worth of triangles, 72 indices, where the mono variant needs 36.
        short[] indices = new short[SIDES * 2 * 3 * 2];
        indices[1] = 1;
        indices[2] = 2;
        indices[3] = 2;
        indices[4] = 3;

        indices[6] = 4;
        indices[7] = 5;
        indices[8] = 6;
        indices[9] = 6;
        indices[10] = 7;
        indices[11] = 4;

        indices[12] = 8;
        indices[13] = 9;
        indices[14] = 10;
        indices[15] = 10;
        indices[16] = 11;
        indices[17] = 8;

        indices[18] = 12;
        indices[19] = 13;
        indices[20] = 14;
        indices[21] = 14;
        indices[22] = 15;
        indices[23] = 12;

        indices[24] = 16;
        indices[25] = 17;
        indices[26] = 18;
        indices[27] = 18;
        indices[28] = 19;
        indices[29] = 16;

        indices[30] = 20;
        indices[31] = 21;
        indices[32] = 22;
        indices[33] = 22;
        indices[34] = 23;
        indices[35] = 20;

        // second eye: same triangles, shifted by 24 vertices
        for (int i = 0; i < 36; i++)
            indices[6 * 6 + i] = (short) (24 + indices[i]);

        // Both eyes use the same column cuts, but the second-coordinate cuts differ. The first eye
        // gets 0.5, 0.75 and 1, and the second eye gets 0, 0.25 and 0.5, so each eye reads one
        // half of the frame.
        float[] uv = concat(genUVs(-1, -0.33f, 0.33f, 1, 0, -0.5f, -1), genUVs(-1, -0.33f, 0.33f, 1, 1.0f, 0.5f, 0));

        this.mVertices = vertices;
        this.mIndices = indices;
        this.mUV = uv;
    }

    @Override
    protected void generateSideBySide() {
        float[] vertices = genVerticesStereo(4.0f);

        short[] indices = new short[SIDES * 2 * 3 * 2];
        indices[1] = 1;
        indices[2] = 2;
        indices[3] = 2;
        indices[4] = 3;

        indices[6] = 4;
        indices[7] = 5;
        indices[8] = 6;
        indices[9] = 6;
        indices[10] = 7;
        indices[11] = 4;

        indices[12] = 8;
        indices[13] = 9;
        indices[14] = 10;
        indices[15] = 10;
        indices[16] = 11;
        indices[17] = 8;

        indices[18] = 12;
        indices[19] = 13;
        indices[20] = 14;
        indices[21] = 14;
        indices[22] = 15;
        indices[23] = 12;

        indices[24] = 16;
        indices[25] = 17;
        indices[26] = 18;
        indices[27] = 18;
        indices[28] = 19;
        indices[29] = 16;

        indices[30] = 20;
        indices[31] = 21;
        indices[32] = 22;
        indices[33] = 22;
        indices[34] = 23;
        indices[35] = 20;

        // second eye: same triangles, shifted by 24 vertices
        for (int i = 0; i < 36; i++)
            indices[6 * 6 + i] = (short) (24 + indices[i]);

        // Both eyes keep second-coordinate cuts of 0, 0.5 and 1. The first eye's column cuts are
        // 0, 0.17, 0.335 and 0.5, and the second eye's are 0.5, 0.665, 0.83 and 1, so each eye
        // reads one half of the frame across.
        float[] uv = concat(genUVs(-1, -0.66f, -0.33f, 0.0f, 1, 0, -1), genUVs(0, 0.33f, 0.66f, 1, 1.0f, 0, -1));

        this.mVertices = vertices;
        this.mIndices = indices;
        this.mUV = uv;
    }
}
