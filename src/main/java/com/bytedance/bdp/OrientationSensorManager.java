/*
 * Process-wide singleton that shares one orientation sensor subscription among any number of
 * listeners and forwards the azimuth to them at most once per intervalMs. addListener registers
 * with the SensorManager when needed and removeListener unregisters once the list is empty. A
 * foreground/background listener set up in the constructor unregisters the sensor while the app is
 * in the background and registers it again on return, using registered for whether a subscription
 * is wanted and pausedByBackground for whether it was suspended. Changes to these two flags are
 * made under the instance lock.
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
import com.tt.miniapp.manager.ForeBackgroundManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrientationSensorManager implements SensorEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    static volatile OrientationSensorManager instance;

    /**
     * 上下文
     */
    private Context context;
    /**
     * 传感器管理器
     */
    private SensorManager sensorManager;
    /**
     * 两次回调之间的最小间隔（毫秒）
     */
    private int intervalMs = 200;

    private float[] accelerometerValues = new float[3];
    private float[] magnetometerValues = new float[3];
    /**
     * True while a subscription is wanted; it also becomes true when registration is deferred
     * because the app is in the background.
     */
    private volatile boolean registered = false;
    /**
     * Set when the sensor was unregistered, or its registration deferred, because the app went to
     * the background; onForeground uses it to decide whether to register again.
     */
    private boolean pausedByBackground = false;

    /**
     * Copy-on-write so onSensorChanged can iterate while listeners are being added or removed.
     */
    private List<SensorService.OrientationListener> listeners = new CopyOnWriteArrayList<>();



    private OrientationSensorManager(Context context) {
        if (context != null) {
            // The application context is kept rather than the given one; a null context leaves
            // this field null.
            this.context = context.getApplicationContext();
        }
        AppbrandApplicationImpl.getInst().getForeBackgroundManager()
                .registerForeBackgroundListener(new ForeBackgroundManager.ForeBackgroundListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onForeground() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7053, new Class[0],
                                void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7053,
                                    new Class[0], void.class);
                            return;
                        }
                        // Re-registers only when a subscription is still wanted; the paused mark
                        // is cleared either way so a later background switch can pause again.
                        if (pausedByBackground) {
                            synchronized (OrientationSensorManager.this) {
                                if (registered) {
                                    registerSensor();
                                }
                                pausedByBackground = false;
                            }
                        }
                    }

                    @Override
                    public void onBackground() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7054, new Class[0],
                                void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7054,
                                    new Class[0], void.class);
                            return;
                        }
                        // Only an active subscription is unregistered; if none is wanted nothing
                        // is marked paused.
                        if (!pausedByBackground) {
                            synchronized (OrientationSensorManager.this) {
                                if (registered) {
                                    sensorManager.unregisterListener(OrientationSensorManager.this);
                                    pausedByBackground = true;
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Double-checked creation: the context matters only on the first call, and later calls return
     * the existing instance and ignore their argument.
     */
    public static OrientationSensorManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 7046,
                new Class[]{Context.class}, OrientationSensorManager.class)) {
            return (OrientationSensorManager) PatchProxy.accessDispatch(new Object[]{context}, null,
                    changeQuickRedirect, true, 7046, new Class[]{Context.class}, OrientationSensorManager.class);
        }
        if(instance == null) {
            synchronized (AccelerometerManager.class) {
                if (instance == null) {
                    instance = new OrientationSensorManager(context);

                }
            }
        }
        return instance;
    }


    //监听器开关
    boolean listening = false;

    /**
     * Stops delivery first, then unregisters under the lock if a subscription exists; it returns
     * true in every case.
     */
    private boolean unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7048, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7048,
                    new Class[0], boolean.class);
        }
        listening = false;
        synchronized (this) {
            if (registered) {
                if (sensorManager != null) {
                    sensorManager.unregisterListener(this);
                }
                registered = false;
            }
        }
        return true;
    }

    private boolean register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7047, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7047,
                    new Class[0], boolean.class);
        }
        listening = true;
        // Already registered means the subscription, or its deferred form, is in place, so only
        // listening needs to turn back on.
        if (registered) {
            return true;
        }
        synchronized (this) {
            registered = registerSensor();
        }
        return registered;
    }

    /**
     * Returns true without touching the sensor when the app is in the background, marking it
     * paused so onForeground completes the registration; otherwise it returns whether
     * registerListener accepted the orientation sensor at game-rate delivery, and false if the
     * device has no such sensor.
     */
    private boolean registerSensor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7049, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7049,
                    new Class[0], boolean.class);
        }
        if (AppbrandApplicationImpl.getInst().getForeBackgroundManager().isBackground()) {
            pausedByBackground = true;
            return true;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if(sensor != null){
            return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        return false;

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7052,
                new Class[]{SensorEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7052,
                    new Class[]{SensorEvent.class}, void.class);
            return;
        }
        if (!listening) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // For this sensor type values[0] is the azimuth in degrees.
            float azimuth = event.values[0];
            // With intervalMs 200, an event 150 ms after the last delivered one is dropped and one
            // 210 ms after is forwarded; the first event passes because lastEventTime starts at
            // -1.
            if (System.currentTimeMillis() - lastEventTime < intervalMs) {
                return;
            }
            lastEventTime = System.currentTimeMillis();
            for (SensorService.OrientationListener listener : listeners) {
                listener.onOrientationChanged(azimuth);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public boolean addListener(SensorService.OrientationListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 7050,
                new Class[]{SensorService.OrientationListener.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 7050,
                    new Class[]{SensorService.OrientationListener.class}, boolean.class);
        }
        if (listener == null) {
            return false;
        }
        // Registers when this is the first listener or no subscription exists yet; the listener is
        // added even if registration fails, and the return value reports whether a subscription is
        // in place.
        if (listeners.size() == 0 || !registered) {
            register();
        }
        listeners.add(listener);
        return registered;
    }

    public void removeListener(SensorService.OrientationListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 7051,
                new Class[]{SensorService.OrientationListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 7051,
                    new Class[]{SensorService.OrientationListener.class}, void.class);
            return;
        }
        if (listener == null)
            return;
        listeners.remove(listener);
        // The last removal releases the sensor; removing an absent listener while others remain
        // changes nothing.
        if (listeners.size() == 0)
            unregister();
    }

    /**
     * Wall-clock time of the last forwarded event; the initial -1 lets the first event through the
     * throttle.
     */
    private long lastEventTime = -1;
}
