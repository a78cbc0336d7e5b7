package com.quarotix.view;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.quarotix.MediaUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The video as an external-OES texture for the GL views: the player draws into a Surface on a SurfaceTexture, each
 * frame is drawn with one shader program (position, uv, mvp and the SurfaceTexture's transform).
 */
class VideoTexture implements SurfaceTexture.OnFrameAvailableListener {

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVP;\nuniform mat4 uST;\nattribute vec4 aPosition;\nattribute vec4 aUV;\n"
                    + "varying vec2 vUV;\nvoid main() {\n  gl_Position = uMVP * aPosition;\n  vUV = (uST * aUV).xy;\n}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vUV;\n"
                    + "uniform samplerExternalOES sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vUV);\n}\n";

    private final GLSurfaceView view;
    private MediaUtil mediaHelper;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private boolean attachWanted;
    private final float[] stMatrix = new float[16];
    private int program, textureId, uMVP, uST, aPosition, aUV;

    VideoTexture(GLSurfaceView view) {
        this.view = view;
        android.opengl.Matrix.setIdentityM(stMatrix, 0);
    }

    void setMediaHelper(MediaUtil mediaHelper) {
        this.mediaHelper = mediaHelper;
    }

    /** Hands the player this texture's Surface now, or as soon as the GL surface has made it. */
    synchronized void attach() {
        attachWanted = true;
        if (surface != null) {
            view.post(attachNow);
        }
    }

    private final Runnable attachNow = new Runnable() {
        @Override
        public void run() {
            Surface s;
            synchronized (VideoTexture.this) {
                s = surface;
            }
            if (mediaHelper == null || s == null) return;
            mediaHelper.getmMediaPlayer().setSurface(s);
            if (!mediaHelper.isPrepare()) {
                mediaHelper.restart();
            }
        }
    };

    /** GL thread: the texture, the SurfaceTexture and the shader program. */
    void create() {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        textureId = tex[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        uMVP = GLES20.glGetUniformLocation(program, "uMVP");
        uST = GLES20.glGetUniformLocation(program, "uST");
        aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        aUV = GLES20.glGetAttribLocation(program, "aUV");
        SurfaceTexture st = new SurfaceTexture(textureId);
        st.setOnFrameAvailableListener(this);
        synchronized (this) {
            release();
            surfaceTexture = st;
            surface = new Surface(st);
            if (attachWanted) {
                view.post(attachNow);
            }
        }
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** GL thread: latch the newest frame. */
    void update() {
        SurfaceTexture st;
        synchronized (this) {
            st = surfaceTexture;
        }
        if (st != null) {
            st.updateTexImage();
            st.getTransformMatrix(stMatrix);
        }
    }

    /** GL thread: draws the triangles of indices with the video texture. */
    void draw(float[] mvp, FloatBuffer vertices, int coordsPerVertex, FloatBuffer uv, ShortBuffer indices) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(uMVP, 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(uST, 1, false, stMatrix, 0);
        vertices.position(0);
        uv.position(0);
        indices.position(0);
        GLES20.glVertexAttribPointer(aPosition, coordsPerVertex, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glVertexAttribPointer(aUV, 2, GLES20.GL_FLOAT, false, 0, uv);
        GLES20.glEnableVertexAttribArray(aUV);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.capacity(), GLES20.GL_UNSIGNED_SHORT, indices);
    }

    synchronized void release() {
        if (surface != null) surface.release();
        if (surfaceTexture != null) surfaceTexture.release();
        surface = null;
        surfaceTexture = null;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        view.requestRender();
    }
}
