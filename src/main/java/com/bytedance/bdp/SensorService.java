package com.bytedance.bdp;

/**
 * The device's motion sensors as the sensor APIs use them: one accelerometer and one compass listener at a time,
 * and the accelerometer's delivery interval.
 */
public interface SensorService {
    boolean registerAccelerometer(AccelerometerListener listener);

    void unregisterAccelerometer();

    /** Readings closer together than this are dropped. */
    void setSensorDelay(int intervalMs);

    boolean registerCompass(OrientationListener listener);

    void unregisterCompass();

    interface AccelerometerListener {
        void onAccelerometerChange(float x, float y, float z);
    }

    interface OrientationListener {
        void onOrientationChanged(float azimuth);
    }
}
