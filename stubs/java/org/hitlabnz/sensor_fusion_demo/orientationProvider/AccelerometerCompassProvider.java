/*
 * Stand-in for the hitlabnz accelerometer + compass provider (outside code).
 */
package org.hitlabnz.sensor_fusion_demo.orientationProvider;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public class AccelerometerCompassProvider extends GravityCompassProvider {

    public AccelerometerCompassProvider(SensorManager sensorManager) {
        super(sensorManager, Sensor.TYPE_ACCELEROMETER);
    }
}
