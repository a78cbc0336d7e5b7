/*
 * Stand-in for the hitlabnz sensor-fusion demo's orientation providers (org.hitlabnz.sensor_fusion_demo, outside
 * code no registry serves), written from PlayView and VrSurfaceView: a provider listens to its sensors and keeps the
 * device rotation as a 4x4 matrix (identity before the first event), safe to read from the GL thread.
 */
package org.hitlabnz.sensor_fusion_demo.orientationProvider;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.List;

public abstract class OrientationProvider implements SensorEventListener {

    protected final SensorManager sensorManager;
    protected final List<Sensor> sensorList = new ArrayList<Sensor>();
    private final float[] currentMatrix = new float[16];
    private boolean flipX;

    protected OrientationProvider(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        Matrix.setIdentityM(currentMatrix, 0);
    }

    /** Adds the device's default sensor of that type, when it has one. */
    protected void addSensor(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor != null) sensorList.add(sensor);
    }

    public void start() {
        for (Sensor sensor : sensorList) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        for (Sensor sensor : sensorList) {
            sensorManager.unregisterListener(this, sensor);
        }
    }

    /** Mirrors left and right: M' = S M S with S = scale(-1, 1, 1). */
    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
    }

    public void getRotationMatrix(float[] matrix) {
        synchronized (currentMatrix) {
            System.arraycopy(currentMatrix, 0, matrix, 0, 16);
        }
        if (flipX) {
            for (int i = 1; i < 4; i++) {
                matrix[i] = -matrix[i];
                matrix[i * 4] = -matrix[i * 4];
            }
        }
    }

    protected void setRotationMatrix(float[] matrix) {
        synchronized (currentMatrix) {
            System.arraycopy(matrix, 0, currentMatrix, 0, 16);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
