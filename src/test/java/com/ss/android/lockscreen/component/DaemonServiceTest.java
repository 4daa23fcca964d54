package com.ss.android.lockscreen.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.lockscreen.LockscreenTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** While the lock screen is on, the daemon shows the lock screen each time the screen goes off. */
@RunWith(RobolectricTestRunner.class)
public class DaemonServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LockscreenTracker.getInstance().setFlagProvider(() -> true);
        LockscreenTracker.getInstance().init(app);
    }

    @Test
    public void screenOffShowsLockScreenUntilDestroyed() {
        LockscreenTracker.getInstance().setLockScreenEnabled(true);
        ServiceController<DaemonService> service = Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
        // A second start command must not leave two receivers behind.
        service.startCommand(0, 2);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenStateReceiver.LOCK_SCREEN_ACTIVITY, shown.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void disabledLockScreenRegistersNothing() {
        Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
