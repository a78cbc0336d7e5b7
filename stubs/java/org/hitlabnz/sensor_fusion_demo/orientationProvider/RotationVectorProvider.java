/*
 * Stand-in for the hitlabnz rotation-vector provider (outside code): the rotation vector sensor's matrix.
 */
package org.hitlabnz.sensor_fusion_demo.orientationProvider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class RotationVectorProvider extends OrientationProvider {

    private final float[] matrix = new float[16];

    public RotationVectorProvider(SensorManager sensorManager) {
        super(sensorManager);
        addSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(matrix, event.values);
            setRotationMatrix(matrix);
        }
    }
}
