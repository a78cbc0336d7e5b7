/*
 * Builds cube mesh data for mono, over-under and side-by-side layouts and stores it in the
 * inherited mVertices, mIndices and mUV fields. genVertices emits the cube's corner positions face
 * by face, and genUVs maps each face onto its own cell of a three-column, two-row texture grid, in
 * the same face order. The stereo layouts join two cubes and two UV sets with concat, so the
 * second cube's vertices start at index 24.
 */
package com.quarotix.vr.projections;

public class CubeProjection
    extends Projection
{

    /**
     * Number of cube faces, matching the six faces that genVertices and genUVs each emit, four
     * vertices apiece.
     */
    static final int SIDES = 0x06;

    public CubeProjection(int projectionType)
    {
        setupProjection(projectionType);
    }

    // Column and row edges are given in [-1, 1] and mapped to [0, 1]; rows are flipped.
    private float[] genUVs(float uEdge0, float uEdge1, float uEdge2, float uEdge3,
                           float vEdge0, float vEdge1, float vEdge2)
    {
        // Each edge e becomes (1 + e) / 2, so mono's u edges -1, -0.33, 0.33, 1 give columns 0,
        // 0.335, 0.665, 1.
        float u0 = (1.0f + uEdge0) / 2.0f;
        float u1 = (1.0f + uEdge1) / 2.0f;
        float u2 = (1.0f + uEdge2) / 2.0f;
        float u3 = (1.0f + uEdge3) / 2.0f;

        // Negating v flips the rows: v edges 1, 0, -1 give v0 = 0, v1 = 0.5, v2 = 1.
        float v0 = (1.0f + (-vEdge0)) / 2.0f;
        float v1 = (1.0f + (-vEdge1)) / 2.0f;
        float v2 = (1.0f + (-vEdge2)) / 2.0f;

        // Eight floats per face, one (u, v) pair per vertex, in genVertices' face order; each face
        // takes a different cell of the 3×2 grid, with corners listed in that face's vertex order.
        return new float[] {
            u2, v0, u1, v0, u1, v1, u2, v1,

            u2, v1, u1, v1, u1, v2, u2, v2,

            u1, v1, u0, v1, u0, v2, u1, v2,

            u0, v0, u0, v1, u1, v1, u1, v0,

            u2, v1, u2, v2, u3, v2, u3, v1,

            u2, v0, u2, v1, u3, v1, u3, v0
        };
    }

    /**
     * Returns 72 floats: 24 (x, y, z) vertices, four per face, for an axis-aligned cube with faces
     * at ±posHalfPerimiter from its centre at (shiftValue, 0, 0).
     */
    private float[] genVertices(float posHalfPerimiter, float shiftValue)
    {
        float[] vertices = {
            // y = -half
            shiftValue + posHalfPerimiter, -posHalfPerimiter, posHalfPerimiter,
            shiftValue - posHalfPerimiter, -posHalfPerimiter, posHalfPerimiter,
            shiftValue - posHalfPerimiter, -posHalfPerimiter, -posHalfPerimiter,
            shiftValue + posHalfPerimiter, -posHalfPerimiter, -posHalfPerimiter,

            // z = -half
            shiftValue + posHalfPerimiter, -posHalfPerimiter, -posHalfPerimiter,
            shiftValue - posHalfPerimiter, -posHalfPerimiter, -posHalfPerimiter,
            shiftValue - posHalfPerimiter, posHalfPerimiter, -posHalfPerimiter,
            shiftValue + posHalfPerimiter, posHalfPerimiter, -posHalfPerimiter,

            // x = shift - half
            shiftValue - posHalfPerimiter, -posHalfPerimiter, -posHalfPerimiter,
            shiftValue - posHalfPerimiter, -posHalfPerimiter, posHalfPerimiter,
            shiftValue - posHalfPerimiter, posHalfPerimiter, posHalfPerimiter,
            shiftValue - posHalfPerimiter, posHalfPerimiter, -posHalfPerimiter,

            // y = +half
            shiftValue - posHalfPerimiter, posHalfPerimiter, -posHalfPerimiter,
            shiftValue - posHalfPerimiter, posHalfPerimiter, posHalfPerimiter,
            shiftValue + posHalfPerimiter, posHalfPerimiter, posHalfPerimiter,
            shiftValue + posHalfPerimiter, posHalfPerimiter, -posHalfPerimiter,

            // x = shift + half
            shiftValue + posHalfPerimiter, -posHalfPerimiter, -posHalfPerimiter,
            shiftValue + posHalfPerimiter, posHalfPerimiter, -posHalfPerimiter,
            shiftValue + posHalfPerimiter, posHalfPerimiter, posHalfPerimiter,
            shiftValue + posHalfPerimiter, -posHalfPerimiter, posHalfPerimiter,

            // z = +half
            shiftValue + posHalfPerimiter, -posHalfPerimiter, posHalfPerimiter,
            shiftValue + posHalfPerimiter, posHalfPerimiter, posHalfPerimiter,
            shiftValue - posHalfPerimiter, posHalfPerimiter, posHalfPerimiter,
            shiftValue - posHalfPerimiter, -posHalfPerimiter, posHalfPerimiter
        };

        return vertices;
    }

    private float[] genVerticesStereo(float posValue)
    {
        // Builds two cubes of half-size 4, the first centred at x = +65536 and the second at x =
        // -65536.
        return concat(genVertices(4.0f, (1L << 16)), genVertices(4.0f, -(1L << 16)));
    }

    /**
     * Returns a new array holding vertices1 followed by vertices2; neither input is changed.
     */
    float[] concat(float[] vertices1, float[] vertices2)
    {
        int length1 = vertices1.length;
        int length2 = vertices2.length;
        float[] result = new float[length1 + length2];
        System.arraycopy(vertices1, 0, result, 0, length1);
        System.arraycopy(vertices2, 0, result, length1, length2);
        return result;
    }

    @Override
    protected void generateMono()
    {
        final float[] vertices = genVertices(4.0f, 0.0f);
        // Two triangles per face, (0,1,2) and (2,3,0), split each four-vertex quad along its 0-2
        // diagonal, giving 36 indices.
        final short[] indices = {
            0, 1, 2,
            2, 3, 0,

            4, 5, 6,
            6, 7, 4,

            8, 9, 10,
            10, 11, 8,

            12, 13, 14,
            14, 15, 12,

            16, 17, 18,
            18, 19, 16,

            20, 21, 22,
            22, 23, 20,
        };

        // Uses the whole texture as one 3×2 grid, with columns at 0, 0.335, 0.665, 1 and rows at
        // 0, 0.5, 1.
        final float[] uv = genUVs(-1.0f, -0.33f, 0.33f, 1.0f, 1.0f, 0.0f, -1.0f);

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    @Override
    protected void generateOverUnder()
    {
        float[] vertices = genVerticesStereo(4.0f);
        // Same triangulation as generateMono, repeated with each index raised by 24 to address the
        // second cube.
        final short[] indices = {
            // Left eye
            0, 1, 2,
            2, 3, 0,

            4, 5, 6,
            6, 7, 4,

            8, 9, 10,
            10, 11, 8,

            12, 13, 14,
            14, 15, 12,

            16, 17, 18,
            18, 19, 16,

            20, 21, 22,
            22, 23, 20,

            // Right eye
            24, 25, 26,
            26, 27, 24,

            28, 29, 30,
            30, 31, 28,

            32, 33, 34,
            34, 35, 32,

            36, 37, 38,
            38, 39, 36,

            40, 41, 42,
            42, 43, 40,

            44, 45, 46,
            46, 47, 44
        };

        // v edges 0, -0.5, -1 give rows 0.5, 0.75, 1 for the first cube, and 1, 0.5, 0 give 0,
        // 0.25, 0.5 for the second, so each cube gets its own half of the texture along v at full
        // width.
        final float[] uv = concat(genUVs(-1.0f, -0.33f, 0.33f, 1.0f, 0.0f, -0.5f, -1.0f),
                genUVs(-1.0f, -0.33f, 0.33f, 1.0f, 1.0f, 0.5f, 0.0f));

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

    @Override
    protected void generateSideBySide()
    {
        final float[] vertices = genVerticesStereo(4.0f);
        final short[] indices = {
            // Left eye
            0, 1, 2,
            2, 3, 0,

            4, 5, 6,
            6, 7, 4,

            8, 9, 10,
            10, 11, 8,

            12, 13, 14,
            14, 15, 12,

            16, 17, 18,
            18, 19, 16,

            20, 21, 22,
            22, 23, 20,

            // Right eye
            24, 25, 26,
            26, 27, 24,

            28, 29, 30,
            30, 31, 28,

            32, 33, 34,
            34, 35, 32,

            36, 37, 38,
            38, 39, 36,

            40, 41, 42,
            42, 43, 40,

            44, 45, 46,
            46, 47, 44
        };

        // u edges -1, -0.66, -0.33, 0 map to 0, 0.17, 0.335, 0.5, and 0, 0.33, 0.66, 1 map to 0.5,
        // 0.665, 0.83, 1, so the first cube samples the left half of the texture and the second
        // the right half, each at full height.
        final float[] uv = concat(genUVs(-1.0f, -0.66f, -0.33f, 0.0f, 1.0f, 0.0f, -1.0f),
                genUVs(0.0f, 0.33f, 0.66f, 1.0f, 1.0f, 0.0f, -1.0f));

        mVertices = vertices;
        mIndices = indices;
        mUV = uv;
    }

}
