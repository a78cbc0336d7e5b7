package com.quarotix.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.quarotix.MediaUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 3D formats on a 2D screen: each frame is redrawn as a left and a right half (UD, RL, RL_UD), or once over the whole
 * view (4K).
 */
public class VideoDisplayLeftRightView extends GLSurfaceView implements GLSurfaceView.Renderer {

    boolean hasCreated;

    private final VideoTexture video = new VideoTexture(this);
    private volatile int mode = PlayView.VIDEO_MODE_UD;
    private int width, height;
    private final float[] identity = new float[16];
    private final FloatBuffer quad = floats(-1, -1, 0, 1, -1, 0, 1, 1, 0, -1, 1, 0);
    private final FloatBuffer uv = floats(new float[8]);
    private final ShortBuffer indices = ByteBuffer.allocateDirect(12).order(ByteOrder.nativeOrder()).asShortBuffer();

    public VideoDisplayLeftRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Matrix.setIdentityM(identity, 0);
        indices.put(new short[]{0, 1, 2, 0, 2, 3}).position(0);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setMediaHelper(MediaUtil mediaHelper) {
        video.setMediaHelper(mediaHelper);
    }

    public void setMediaPlayer() {
        video.attach();
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestRender();
    }

    /**
     * The parts of the frame {u0, v0, u1, v1} (texture coordinates, v up) drawn into the left and the right half;
     * a single part is drawn over the whole view.
     */
    static float[][] sourceRects(int mode) {
        float[] top = {0, 0.5f, 1, 1}, bottom = {0, 0, 1, 0.5f};
        float[] left = {0, 0, 0.5f, 1}, right = {0.5f, 0, 1, 1};
        switch (mode) {
            case PlayView.VIDEO_MODE_UD:
                return new float[][]{top, bottom};
            case PlayView.VIDEO_MODE_RL:
                return new float[][]{right, left};
            case PlayView.VIDEO_MODE_RL_UD:
                return new float[][]{bottom, top};
            default:
                return new float[][]{{0, 0, 1, 1}};
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        video.create();
        hasCreated = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        video.update();
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        float[][] rects = sourceRects(mode);
        int w = width / rects.length;
        for (int i = 0; i < rects.length; i++) {
            float[] r = rects[i];
            uv.put(new float[]{r[0], r[1], r[2], r[1], r[2], r[3], r[0], r[3]}).position(0);
            GLES20.glViewport(i * w, 0, w, height);
            video.draw(identity, quad, 3, uv, indices);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasCreated = false;
        video.release();
        super.surfaceDestroyed(holder);
    }

    static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
