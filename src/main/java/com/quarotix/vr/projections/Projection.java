/*
 * Base class for projection meshes, which turns a stereo format code into vertex,
 * texture-coordinate and triangle-index data. setupProjection stores the format, calls exactly one
 * subclass generator to fill the three arrays, then copies them into direct buffers in native byte
 * order. The generator must set all three arrays before initBuffers runs. The length getters read
 * the arrays directly, so they fail if called before any array exists.
 */
package com.quarotix.vr.projections;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class Projection
{
    /**
     * Format codes; isStereoscopic treats any value above zero as stereo.
     */
    public static final int FORMAT_MONO = 0;
    public static final int FORMAT_SIDE_BY_SIDE = 1;
    public static final int FORMAT_OVER_UNDER = 2;

    public static final float RADIUS = 64.0f;
    public static final int   DISTANCE = 65536;
    public static final int   AMBILIGHT_DEPTH = 2048;

    static final int COORDS_PER_VERTEX = 3;
    static final int COORDS_PER_UV = 2;
    static final int COORDS_PER_QUAD = 6;
    private static final int FLOAT_SIZE_BYTES = 4;
    private static final int SHORT_SIZE_BYTES = 2;

    public FloatBuffer mVerticesBuffer;
    public ShortBuffer mIndicesBuffer;
    public FloatBuffer mUVBuffer;

    protected float[] mVertices;
    protected float[] mUV;
    protected short[] mIndices;

    protected boolean mAmbilight;
    protected int mFormat;
    protected float mAspectRatio;


    protected double degToRad(double val)
    {
        return val * Math.PI / 180.0;
    }

    /**
     * Zero-length arrays let initBuffers allocate zero-capacity buffers and make every length
     * getter return 0.
     */
    protected void generateEmpty()
    {
        mVertices = new float[]{};
        mIndices = new short[]{};
        mUV = new float[]{};
    }

    public int getIndicesLength()
    {
        return mIndices.length;
    }
    public short[] getmIndices()
    {
        return mIndices;
    }

    public int getUvsLength()
    {
        return mUV.length;
    }

    public int getVerticesLength()
    {
        return mVertices.length;
    }

    protected void initBuffers()
    {
        // init vertex byte buffer
        ByteBuffer bb_vertices = ByteBuffer.allocateDirect(mVertices.length * FLOAT_SIZE_BYTES);
        bb_vertices.order(ByteOrder.nativeOrder());
        mVerticesBuffer = bb_vertices.asFloatBuffer();
        mVerticesBuffer.put(mVertices);
        ((Buffer) mVerticesBuffer).position(0);

        // init index byte buffer
        ByteBuffer bb_indices = ByteBuffer.allocateDirect(mIndices.length * SHORT_SIZE_BYTES);
        bb_indices.order(ByteOrder.nativeOrder());
        mIndicesBuffer = bb_indices.asShortBuffer();
        mIndicesBuffer.put(mIndices);
        ((Buffer) mIndicesBuffer).position(0);

        // init uv byte buffer
        ByteBuffer bb_uv = ByteBuffer.allocateDirect(mUV.length * FLOAT_SIZE_BYTES);
        bb_uv.order(ByteOrder.nativeOrder());
        mUVBuffer = bb_uv.asFloatBuffer();
        mUVBuffer.put(mUV);
        ((Buffer) mUVBuffer).position(0);
    }

    public boolean isStereoscopic()
    {
        // FORMAT_SIDE_BY_SIDE (1) and FORMAT_OVER_UNDER (2) give true, FORMAT_MONO (0) gives
        // false.
        return mFormat > 0;
    }

    protected void setupProjection(int format)
    {
        this.mFormat = format;

        // An unknown code builds mono geometry, yet mFormat keeps the raw value, so a code of 5
        // still reports stereoscopic.
        switch (format)
        {
            case FORMAT_OVER_UNDER:
                generateOverUnder();
                break;

            case FORMAT_SIDE_BY_SIDE:
                generateSideBySide();
                break;

            case FORMAT_MONO:
            default:
                generateMono();
                break;
        }

        // Runs after generation because the buffer sizes come from the generated array lengths.
        initBuffers();
    }

    protected abstract void generateMono();

    protected abstract void generateOverUnder();

    protected abstract void generateSideBySide();
}
