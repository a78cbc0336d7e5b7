package com.quarotix.vr.utils;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** A shake is three hard jolts within half a second, then a quiet second. */
@RunWith(RobolectricTestRunner.class)
public class ShakeEventListenerTest {

    @Test
    public void threeJoltsInAWindowMakeOneShake() {
        final int[] shakes = {0};
        ShakeEventListener listener = new ShakeEventListener();
        listener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
            @Override
            public void onShake() {
                shakes[0]++;
            }
        });
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Times are in milliseconds. The gaps against the 500 ms window and the quiet second
        // decide each shake.
        long[] msJolts = {0, 100, 900, 1000, 1100, 1200, 2300, 2400, 2500};
        for (long ms : msJolts) {
            // Sensor timestamps are in nanoseconds, hence ms * 1,000,000.
            SensorEvent e = SensorEventBuilder.newBuilder().setSensor(accel).setTimestamp(ms * 1000000L)
                    .setValues(new float[]{25, 0, 9.8f}).build();
            listener.onSensorChanged(e);
        }
        // 0,100 then 900 (window passed) .. 1100 → shake; 1200 quiet; 2300..2500 → shake
        assertEquals(2, shakes[0]);
    }
}
