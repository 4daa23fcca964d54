/*
 * Singleton that registers for the device accelerometer, turns each raw reading into values in
 * units of gravity clamped to [-1, 1], and fans them out to registered listeners no more often
 * than once per intervalMs. Adding a listener starts the sensor when none is registered or
 * listening is off, and removing the last listener stops it. A foreground/background listener set
 * up in the constructor unregisters the sensor while the app is in the background and registers it
 * again on return. It coordinates with start and stop through the listening and paused flags under
 * the instance monitor. Separately, requested gates whether arriving events are delivered at all.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.manager.foreground.ForeBackgroundListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccelerometerManager implements SensorEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never sees a partly built instance.
     */
    static volatile AccelerometerManager instance;
    private Context context;
    private SensorManager sensorManager;
    /**
     * True after registerSensor reported success, which includes the background case where
     * registration is deferred and paused is set instead.
     */
    private volatile boolean listening = false;
    /**
     * True while the sensor is left unregistered because the app is in the background;
     * onForeground clears it.
     */
    private volatile boolean paused = false;
    private int intervalMs = 200; // default to 200ms
    private List<SensorService.AccelerometerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Divisor that converts m/s² into g, so a raw 9.8 becomes magnitude 1.0.
     */
    private static float GRAVITY = 9.8f * 1;
    /**
     * Mirrors the last start/stop call; onSensorChanged drops events while it is false, even if
     * the sensor is still registered.
     */
    boolean requested = false;
    /**
     * Starts at -1 so the very first event always passes the interval check.
     */
    private long lastEventTime = -1;

    public static AccelerometerManager getInstance(Context context) {
        // When a patch is installed, PatchProxy handles the call and the body below is skipped;
        // the same pattern guards the other methods here.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 6825, new Class[]{Context.class}, AccelerometerManager.class)) {
            return (AccelerometerManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 6825, new Class[]{Context.class}, AccelerometerManager.class);
        }
        if (instance == null) {
            synchronized (AccelerometerManager.class) {
                if (instance == null) {
                    instance = new AccelerometerManager(context);
                }
            }
        }
        return instance;
    }

    private AccelerometerManager(Context context) {
        if (context != null) {
            // The application context is kept so the long-lived singleton does not hold on to an
            // activity.
            this.context = context.getApplicationContext();
        }
        AppbrandApplicationImpl.getInst().getForeBackgroundManager().registerForeBackgroundListener(new ForeBackgroundListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onForeground() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6832, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6832, new Class[0], Void.TYPE);
                    return;
                }
                // Only acts after a background pause; it re-registers only if listening is still
                // on, but clears paused either way.
                if (paused) {
                    synchronized (AccelerometerManager.this) {
                        if (listening) {
                            registerSensor();
                        }
                        paused = false;
                    }
                }
            }

            @Override public void onBackground() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6833, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6833, new Class[0], Void.TYPE);
                    return;
                }
                if (!paused) {
                    synchronized (AccelerometerManager.this) {
                        if (listening) {
                            // paused is set only when the sensor was actually listening, so
                            // onForeground has nothing to restore otherwise.
                            sensorManager.unregisterListener(AccelerometerManager.this);
                            paused = true;
                        }
                    }
                }
            }
        });
    }

    private boolean startListening() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6826, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6826, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Set before the early return so delivery resumes even when the sensor was already
        // registered.
        requested = true;
        if (listening) return true;
        synchronized (this) {
            // False when the device has no accelerometer or registerListener refuses.
            listening = registerSensor();
        }
        return listening;
    }

    private boolean stopListening() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6827, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6827, new Class[0], Boolean.TYPE)).booleanValue();
        }
        requested = false;
        synchronized (this) {
            if (listening) {
                if (sensorManager != null) {
                    sensorManager.unregisterListener(this);
                }
                listening = false;
            }
        }
        // Reports success whether or not anything was registered.
        return true;
    }

    /**
     * 注册加速度传感器
     *
     * @return 注册是否成功
     */
    private boolean registerSensor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6828, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6828, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // In the background nothing is registered; paused makes onForeground do it later, and
        // returning true lets the caller treat the sensor as listening.
        if (AppbrandApplicationImpl.getInst().getForeBackgroundManager().isBackground()) {
            paused = true;
            return true;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // GAME rate sets the hardware sampling; delivery is thinned further by intervalMs in
        // onSensorChanged.
        if (sensor != null) return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        return false;
    }

    /**
     * Not validated; a value of zero or less lets every event through the throttle.
     */
    public void setIntervalMs(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public boolean addListener(SensorService.AccelerometerListener handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 6829, new Class[]{SensorService.AccelerometerListener.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 6829, new Class[]{SensorService.AccelerometerListener.class}, Boolean.TYPE)).booleanValue();
        }
        if (handler == null) {
            return false;
        }
        // Checking !listening as well retries registration after an earlier failure.
        if (listeners.size() == 0 || !listening) {
            startListening();
        }
        // The handler is kept even when registration failed; the return value tells the caller
        // whether events will arrive.
        listeners.add(handler);
        return listening;
    }

    public void removeListener(SensorService.AccelerometerListener handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 6830, new Class[]{SensorService.AccelerometerListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 6830, new Class[]{SensorService.AccelerometerListener.class}, Void.TYPE);
            return;
        }
        if (handler == null) {
            return;
        }
        listeners.remove(handler);
        // Removing the last listener stops the sensor and clears requested.
        if (listeners.size() == 0) {
            stopListening();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6831, new Class[]{SensorEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6831, new Class[]{SensorEvent.class}, Void.TYPE);
            return;
        }
        if (!requested) {
            return;
        }

        float x, y, z;
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Axes are negated and scaled to g: a raw x of 4.9 gives -0.5.
            x = -event.values[0] / AccelerometerManager.GRAVITY;
            y = -event.values[1] / AccelerometerManager.GRAVITY;
            z = -event.values[2] / AccelerometerManager.GRAVITY;
        } else {
            return;
        }

        // 校正范围
        if (x > 1) {
            // Clamped to ±1, e.g. a raw -19.6 gives 2.0, stored as 1.
            x = 1;
        } else if (x < -1) {
            x = -1;
        }
        // 校正范围
        if (y > 1) {
            y = 1;
        } else if (y < -1) {
            y = -1;
        }
        // 校正范围
        if (z > 1) {
            z = 1;
        } else if (z < -1) {
            z = -1;
        }
        // Throttle runs after conversion: with 200 ms, an event 150 ms after the last delivered
        // one is dropped, one at 200 ms is delivered.
        if (System.currentTimeMillis() - lastEventTime < intervalMs) {
            return;
        }
        lastEventTime = System.currentTimeMillis();

        // CopyOnWriteArrayList iterates a snapshot, so listeners added or removed during dispatch
        // do not disturb this loop.
        for (SensorService.AccelerometerListener listener : listeners) {
            listener.onAccelerometerChange(x, y, z);
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
