/*
 * Stand-in for the hitlabnz improved orientation provider 2 (outside code; PlayView's default): as provider 1, with
 * a lighter pull toward the rotation vector reading.
 */
package org.hitlabnz.sensor_fusion_demo.orientationProvider;

import android.hardware.SensorManager;

public class ImprovedOrientationSensor2Provider extends ImprovedOrientationSensor1Provider {

    public ImprovedOrientationSensor2Provider(SensorManager sensorManager) {
        super(sensorManager, 0.02f);
    }
}
