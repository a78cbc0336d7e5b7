package com.quarotix.vr.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects a shake from the accelerometer: SHAKE_COUNT readings more than THRESHOLD above gravity within
 * SHAKE_WINDOW_MS give one onShake(), then nothing for QUIET_MS.
 */
public class ShakeEventListener implements SensorEventListener {

    private static final float THRESHOLD = 12f;
    private static final int SHAKE_COUNT = 3;
    private static final long SHAKE_WINDOW_MS = 500;
    private static final long QUIET_MS = 1000;

    private OnShakeListener mShakeListener;
    private long mFirstReading;
    private int mCount;
    private long mLastShake = Long.MIN_VALUE / 2;

    public interface OnShakeListener {
        void onShake();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float force = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = event.timestamp / 1000000L;
        if (force <= THRESHOLD || now - mLastShake < QUIET_MS) return;
        if (mCount == 0 || now - mFirstReading > SHAKE_WINDOW_MS) {
            mFirstReading = now;
            mCount = 0;
        }
        if (++mCount >= SHAKE_COUNT) {
            mCount = 0;
            mLastShake = now;
            if (mShakeListener != null) mShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
