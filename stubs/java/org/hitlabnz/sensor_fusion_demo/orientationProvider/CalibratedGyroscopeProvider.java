/*
 * Stand-in for the hitlabnz calibrated-gyroscope provider (outside code): integrates the gyroscope's angular speed
 * (time from the event timestamps) into a quaternion {x, y, z, w}.
 */
package org.hitlabnz.sensor_fusion_demo.orientationProvider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class CalibratedGyroscopeProvider extends OrientationProvider {

    protected final float[] quaternion = {0, 0, 0, 1};
    private final float[] matrix = new float[16];
    private long lastTimestamp;

    public CalibratedGyroscopeProvider(SensorManager sensorManager) {
        super(sensorManager);
        addSensor(Sensor.TYPE_GYROSCOPE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) return;
        if (lastTimestamp != 0) {
            float dt = (event.timestamp - lastTimestamp) * 1e-9f;
            float wx = event.values[0], wy = event.values[1], wz = event.values[2];
            float speed = (float) Math.sqrt(wx * wx + wy * wy + wz * wz);
            if (speed > 1e-9f) {
                float half = speed * dt / 2;
                float s = (float) Math.sin(half) / speed;
                multiply(quaternion, new float[]{wx * s, wy * s, wz * s, (float) Math.cos(half)});
            }
            publish();
        }
        lastTimestamp = event.timestamp;
    }

    protected void publish() {
        SensorManager.getRotationMatrixFromVector(matrix, quaternion);
        setRotationMatrix(matrix);
    }

    /** q = q * r, both {x, y, z, w}. */
    static void multiply(float[] q, float[] r) {
        float x = q[3] * r[0] + q[0] * r[3] + q[1] * r[2] - q[2] * r[1];
        float y = q[3] * r[1] - q[0] * r[2] + q[1] * r[3] + q[2] * r[0];
        float z = q[3] * r[2] + q[0] * r[1] - q[1] * r[0] + q[2] * r[3];
        float w = q[3] * r[3] - q[0] * r[0] - q[1] * r[1] - q[2] * r[2];
        q[0] = x;
        q[1] = y;
        q[2] = z;
        q[3] = w;
    }
}
