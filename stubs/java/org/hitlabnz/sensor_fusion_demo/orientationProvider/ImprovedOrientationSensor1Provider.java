/*
 * Stand-in for the hitlabnz improved orientation provider 1 (outside code): gyroscope integration between readings,
 * pulled toward the rotation vector sensor's reading by a complementary blend.
 */
package org.hitlabnz.sensor_fusion_demo.orientationProvider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class ImprovedOrientationSensor1Provider extends CalibratedGyroscopeProvider {

    private final float weight;
    private boolean hasReading;

    public ImprovedOrientationSensor1Provider(SensorManager sensorManager) {
        this(sensorManager, 0.1f);
    }

    protected ImprovedOrientationSensor1Provider(SensorManager sensorManager, float weight) {
        super(sensorManager);
        this.weight = weight;
        addSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            super.onSensorChanged(event);
            return;
        }
        float[] wxyz = new float[4];
        SensorManager.getQuaternionFromVector(wxyz, event.values);
        float[] reading = {wxyz[1], wxyz[2], wxyz[3], wxyz[0]};
        float w = hasReading ? weight : 1f;
        hasReading = true;
        float dot = 0;
        for (int i = 0; i < 4; i++) dot += quaternion[i] * reading[i];
        float sign = dot < 0 ? -1 : 1;
        float norm = 0;
        for (int i = 0; i < 4; i++) {
            quaternion[i] = quaternion[i] * (1 - w) + sign * reading[i] * w;
            norm += quaternion[i] * quaternion[i];
        }
        norm = (float) Math.sqrt(norm);
        for (int i = 0; i < 4; i++) quaternion[i] /= norm;
        publish();
    }
}
