package com.ss.android.charge_lockscreen.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.ss.android.charge_lockscreen.event.ChargeStateEvent;
import com.ss.android.charge_lockscreen.event.ScreenStateEvent;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Battery and screen broadcasts reach the charge lock screen as bus events. */
@RunWith(RobolectricTestRunner.class)
public class ChargeStateChangeReceiverTest {
    private final List<ChargeStateEvent> charge = new ArrayList<>();
    private final List<ScreenStateEvent> screen = new ArrayList<>();
    private Application app;

    @Subscriber
    public void onCharge(ChargeStateEvent event) {
        charge.add(event);
    }

    @Subscriber
    public void onScreen(ScreenStateEvent event) {
        screen.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EventBus.register(this);
    }

    @After
    public void tearDown() {
        EventBus.unregister(this);
    }

    private static Intent battery(int status, int level, int scale, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", status).putExtra("level", level)
                .putExtra("scale", scale).putExtra("plugged", plugged);
    }

    @Test
    public void batteryChangePostsLevelAndEstimateWhileCharging() {
        ChargeStateChangeReceiver receiver = new ChargeStateChangeReceiver();
        receiver.onReceive(app, battery(BatteryManager.BATTERY_STATUS_CHARGING, 45, 50, BatteryManager.BATTERY_PLUGGED_AC));
        ChargeStateEvent event = charge.get(0);
        assertTrue(event.isCharging());
        assertEquals(90, event.getLevel());
        assertEquals(12 * 60 * 1000L, event.getRemainingTime());
        assertTrue(ChargeInfoProvider.getInstance(app).isLockScreenEnabled());

        // Unplugged: the estimate keeps its last value and the lock screen is off.
        receiver.onReceive(app, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(charge.get(1).isCharging());
        assertEquals(12 * 60 * 1000L, charge.get(1).getRemainingTime());
        assertFalse(ChargeInfoProvider.getInstance(app).isLockScreenEnabled());
    }

    @Test
    public void screenOffPostsScreenOff() {
        new ChargeStateChangeReceiver().onReceive(app, battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 30, 100, 0));
        new ScreenStateChangeReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(1, screen.size());
        assertFalse(screen.get(0).isScreenOn());
    }
}
