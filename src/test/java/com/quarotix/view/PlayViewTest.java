package com.quarotix.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.opengl.Matrix;
import android.view.SurfaceHolder;
import android.view.View;

import com.hg.highglass_library.R;
import com.quarotix.MediaUtil;

import org.hitlabnz.sensor_fusion_demo.orientationProvider.OrientationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video surface: 2D on the SurfaceView, 3D halves on the GL view, VR through the renderer. */
@RunWith(RobolectricTestRunner.class)
public class PlayViewTest {

    static class Player extends MediaUtil {
        final MediaPlayer player = new MediaPlayer();
        int restarts;

        @Override
        public MediaPlayer getmMediaPlayer() {
            return player;
        }

        @Override
        public boolean isPrepare() {
            return false;
        }

        @Override
        public void restart() {
            restarts++;
        }
    }

    @Test
    public void playsEachModeOnItsSurface() {
        PlayView playView = new PlayView(RuntimeEnvironment.getApplication());
        Player player = new Player();
        playView.setActivity(null, player);
        VideoDisplayView flat = playView.findViewById(R.id.surface_view);
        View vr = playView.findViewById(R.id.vr_surface_view);
        View halves = playView.findViewById(R.id.up_down_view);

        assertFalse(playView.canPlay());
        SurfaceHolder holder = shadowOf(flat).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(flat).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(playView.canPlay());
        assertEquals(1, player.restarts);

        playView.setMode(true, PlayView.VIDEO_MODE_LR);
        assertEquals(View.VISIBLE, vr.getVisibility());
        assertEquals(View.GONE, flat.getVisibility());
        VrSurfaceView.VrRenderer renderer = ((VrSurfaceView) vr).getRenderer();
        assertEquals(2, renderer.getViewports(1920, 1080).length);
        assertTrue(VrSurfaceView.VrRenderer.hasEyeCopies(renderer.getProjection()));

        playView.setMode(false, PlayView.VIDEO_MODE_UD);
        assertEquals(View.GONE, vr.getVisibility());
        assertEquals(View.VISIBLE, halves.getVisibility());
        assertFalse(playView.canPlay());
    }

    @Test
    public void rendererCalibratesHeadTrackingAndPadsViewports() {
        final float[] turned = new float[16];
        Matrix.setRotateM(turned, 0, 30, 0, 1, 0);
        OrientationProvider provider = new OrientationProvider(null) {
            {
                setRotationMatrix(turned);
            }

            @Override
            public void onSensorChanged(android.hardware.SensorEvent event) {
            }
        };
        VrSurfaceView.VrRenderer renderer = new VrSurfaceView.VrRenderer(null);
        renderer.setOrientationProvider(provider);
        float[] identity = new float[16], rotation = new float[16];
        Matrix.setIdentityM(identity, 0);
        renderer.getRotation(rotation);
        assertArrayEquals(turned, rotation, 1e-6f);
        renderer.calibrate();
        renderer.getRotation(rotation);
        assertArrayEquals(identity, rotation, 1e-6f);
        renderer.setTrackOrientation(false); // the view faces ahead, whatever the calibration
        renderer.getRotation(rotation);
        assertArrayEquals(identity, rotation, 1e-6f);

        renderer.setScreenMode(0);
        renderer.setViewportsPadding(10, 20, 40);
        int[][] eyes = renderer.getViewports(1000, 500);
        assertArrayEquals(new int[]{10, 20, 470, 460}, eyes[0]);
        assertArrayEquals(new int[]{520, 20, 470, 460}, eyes[1]);
        renderer.setScreenMode(1);
        assertEquals(1, renderer.getViewports(1000, 500).length);
    }
}
