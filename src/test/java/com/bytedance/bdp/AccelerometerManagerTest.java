package com.bytedance.bdp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.manager.ForeBackgroundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * The accelerometer manager: the sensor is registered while a listener wants it and the app is in
 * front, readings reach listeners flipped, in g and clamped, at most once per interval.
 */
@RunWith(RobolectricTestRunner.class)
public class AccelerometerManagerTest {

    @Test
    public void listenerGetsReadingsOnlyWhileTheAppIsInFront() {
        ForeBackgroundManager fore = AppbrandApplicationImpl.getInst().getForeBackgroundManager();
        while (!fore.isBackground()) {
            fore.onHostStop();
        }
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(sensor);
        AccelerometerManager.instance = null;
        AccelerometerManager manager = AccelerometerManager.getInstance(context);
        List<float[]> readings = new ArrayList<>();
        SensorService.AccelerometerListener listener = (x, y, z) -> readings.add(new float[]{x, y, z});

        // In background the start is deferred: it counts as started, nothing is registered yet.
        assertTrue(manager.addListener(listener));
        assertFalse(shadowOf(sensorManager).hasListener(manager));
        fore.onHostStart();
        assertTrue(shadowOf(sensorManager).hasListener(manager));

        manager.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{-9.8f, 19.6f, 4.9f}).build());
        manager.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{9.8f, 0f, 0f}).build());
        assertEquals(1, readings.size());
        assertArrayEquals(new float[]{1f, -1f, -0.5f}, readings.get(0), 0.0001f);

        fore.onHostStop();
        assertFalse(shadowOf(sensorManager).hasListener(manager));
        fore.onHostStart();
        assertTrue(shadowOf(sensorManager).hasListener(manager));

        manager.removeListener(listener);
        assertFalse(shadowOf(sensorManager).hasListener(manager));
        fore.onHostStop();
    }

    @Test
    public void listenerAddedAndRemovedInBackgroundNeverRegisters() {
        ForeBackgroundManager fore = AppbrandApplicationImpl.getInst().getForeBackgroundManager();
        while (!fore.isBackground()) {
            fore.onHostStop();
        }
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AccelerometerManager.instance = null;
        AccelerometerManager manager = AccelerometerManager.getInstance(context);
        SensorService.AccelerometerListener listener = (x, y, z) -> { };

        // The game asks for readings and stops again before it comes back to the front.
        assertTrue(manager.addListener(listener));
        manager.removeListener(listener);
        fore.onHostStart();
        assertFalse(shadowOf(sensorManager).hasListener(manager));
        fore.onHostStop();
    }
}
