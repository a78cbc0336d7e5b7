package com.quarotix.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.quarotix.MediaUtil;
import com.quarotix.vr.projections.Projection;
import com.quarotix.vr.projections.ProjectionFactory;

import org.hitlabnz.sensor_fusion_demo.orientationProvider.OrientationProvider;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * VR video: the projection mesh textured with the video, seen through one viewport or two eye viewports, turned by
 * the head tracking.
 */
public class VrSurfaceView extends GLSurfaceView {

    private final VideoTexture video = new VideoTexture(this);
    private final VrRenderer renderer = new VrRenderer(video);

    public VrSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
    }

    public VrRenderer getRenderer() {
        return renderer;
    }

    public void setMediaHelper(MediaUtil mediaHelper) {
        video.setMediaHelper(mediaHelper);
    }

    public void setMediaPlayer() {
        video.attach();
    }

    public void setProjection(int projection, int format, float aspectRatio, boolean reserved) {
        renderer.setProjection(ProjectionFactory.getInstance().Create(projection, format, aspectRatio));
    }

    public void setOrientationProvider(OrientationProvider provider) {
        renderer.setOrientationProvider(provider);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder); // waits until the GL thread has left the surface
        video.release();
    }

    public static class VrRenderer implements GLSurfaceView.Renderer {

        static final float NEAR = 0.1f;
        static final float FAR = 4096f;

        private final VideoTexture video;
        private volatile Projection projection;
        private volatile OrientationProvider orientationProvider;
        private volatile int screenMode = 1;
        private volatile boolean trackOrientation = true;
        private volatile int fov = 60;
        private volatile int paddingHorizontal, paddingVertical, paddingCenter;
        private final float[] calibration = new float[16];
        private int width, height;

        VrRenderer(VideoTexture video) {
            this.video = video;
            Matrix.setIdentityM(calibration, 0);
        }

        public void setProjection(Projection projection) {
            this.projection = projection;
        }

        public Projection getProjection() {
            return projection;
        }

        public void setOrientationProvider(OrientationProvider provider) {
            orientationProvider = provider;
        }

        /** 0: two eye viewports side by side, 1: one full viewport, 3: as 0 until the proximity sensor switches. */
        public void setScreenMode(int screenMode) {
            this.screenMode = screenMode;
        }

        public void setTrackOrientation(boolean trackOrientation) {
            this.trackOrientation = trackOrientation;
        }

        public void setFov(int fov) {
            this.fov = fov;
        }

        public void setViewportsPadding(int horizontal, int vertical, int center) {
            paddingHorizontal = horizontal;
            paddingVertical = vertical;
            paddingCenter = center;
        }

        /** The current head rotation becomes straight ahead. */
        public void calibrate() {
            float[] current = new float[16];
            rawRotation(current);
            synchronized (calibration) {
                System.arraycopy(current, 0, calibration, 0, 16);
            }
        }

        private void rawRotation(float[] out) {
            OrientationProvider provider = orientationProvider;
            if (trackOrientation && provider != null) {
                provider.getRotationMatrix(out);
            } else {
                Matrix.setIdentityM(out, 0);
            }
        }

        /** Provider rotation times the inverse calibration; identity when not tracking. */
        public void getRotation(float[] out) {
            if (!trackOrientation) {
                Matrix.setIdentityM(out, 0);
                return;
            }
            float[] raw = new float[16], inverse = new float[16];
            rawRotation(raw);
            synchronized (calibration) {
                Matrix.invertM(inverse, 0, calibration, 0);
            }
            Matrix.multiplyMM(out, 0, raw, 0, inverse, 0);
        }

        /** Viewports {x, y, width, height}: the left eye first; one viewport in screen mode 1. */
        public int[][] getViewports(int width, int height) {
            int h = height - 2 * paddingVertical;
            if (screenMode == 1) {
                return new int[][]{{paddingHorizontal, paddingVertical, width - 2 * paddingHorizontal, h}};
            }
            int half = width / 2;
            int w = half - paddingHorizontal - paddingCenter / 2;
            return new int[][]{{paddingHorizontal, paddingVertical, w, h},
                    {half + paddingCenter / 2, paddingVertical, w, h}};
        }

        /** Projection × rotation × eye offset for one viewport (eye 0 = left). */
        public void getEyeMatrix(int eye, float aspect, float[] out) {
            Projection p = projection;
            float eyeX = hasEyeCopies(p) ? (eye == 0 ? Projection.DISTANCE : -Projection.DISTANCE) : 0;
            float[] perspective = new float[16], rotation = new float[16], view = new float[16];
            Matrix.perspectiveM(perspective, 0, fov, aspect, NEAR, FAR);
            getRotation(rotation);
            Matrix.translateM(view, 0, rotation, 0, -eyeX, 0, 0);
            Matrix.multiplyMM(out, 0, perspective, 0, view, 0);
        }

        /**
         * A stereo mesh holds one copy per eye at x = +/-DISTANCE; formats the projection draws as mono (3 and 4
         * outside the sphere) are stereoscopic in name only and stay at the centre.
         */
        static boolean hasEyeCopies(Projection p) {
            return p != null && p.isStereoscopic() && p.mVerticesBuffer.capacity() > 0
                    && Math.abs(p.mVerticesBuffer.get(0)) > Projection.DISTANCE / 2;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            video.create();
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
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
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            Projection p = projection;
            if (p == null) return;
            int[][] viewports = getViewports(width, height);
            float[] mvp = new float[16];
            for (int eye = 0; eye < viewports.length; eye++) {
                int[] v = viewports[eye];
                GLES20.glViewport(v[0], v[1], v[2], v[3]);
                getEyeMatrix(eye, (float) v[2] / Math.max(1, v[3]), mvp);
                video.draw(mvp, p.mVerticesBuffer, 3, p.mUVBuffer, p.mIndicesBuffer);
            }
        }
    }
}
