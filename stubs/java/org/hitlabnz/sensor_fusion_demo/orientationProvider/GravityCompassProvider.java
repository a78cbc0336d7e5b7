/*
 * Stand-in for the hitlabnz gravity + compass provider (outside code): rotation from the gravity (or, in the
 * accelerometer variant, acceleration) vector and the magnetic field.
 */
package org.hitlabnz.sensor_fusion_demo.orientationProvider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class GravityCompassProvider extends OrientationProvider {

    private final int downType;
    private final float[] down = new float[3];
    private final float[] magnet = new float[3];
    private boolean hasDown, hasMagnet;
    private final float[] matrix = new float[16];

    public GravityCompassProvider(SensorManager sensorManager) {
        this(sensorManager, Sensor.TYPE_GRAVITY);
    }

    protected GravityCompassProvider(SensorManager sensorManager, int downType) {
        super(sensorManager);
        this.downType = downType;
        addSensor(downType);
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == downType) {
            System.arraycopy(event.values, 0, down, 0, 3);
            hasDown = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magnet, 0, 3);
            hasMagnet = true;
        }
        if (hasDown && hasMagnet && SensorManager.getRotationMatrix(matrix, null, down, magnet)) {
            setRotationMatrix(matrix);
        }
    }
}
