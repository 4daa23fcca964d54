package com.ss.android.lockscreen.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.article.calendar.R;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.lockscreen.LockscreenTracker;
import com.ss.android.lockscreen.component.DaemonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings switch turns the lock screen on and off, and the keyguard daemon with it. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenSettingActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LockscreenTracker.getInstance().setFlagProvider(() -> true);
        LockscreenTracker.getInstance().init(app);
    }

    @Test
    public void switchTurnsLockScreenOnAndOffAndFollowsTracker() {
        ActivityController<LockScreenSettingActivity> controller =
                Robolectric.buildActivity(LockScreenSettingActivity.class).setup();
        SwitchButton switcher = controller.get().findViewById(R.id.setting_lockscreen_mode_switcher);
        assertFalse(switcher.isChecked());

        switcher.performClick();
        assertTrue(LockscreenTracker.getInstance().isLockScreenEnabled());
        assertTrue(switcher.isChecked());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), started.getComponent().getClassName());

        // A change made elsewhere (the app settings) reaches the open screen.
        LockscreenTracker.getInstance().setLockScreenEnabled(false);
        assertFalse(switcher.isChecked());
        assertEquals(DaemonService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        controller.pause().stop().destroy();
        LockscreenTracker.getInstance().setLockScreenEnabled(true);
        assertFalse(switcher.isChecked());
    }

    @Test
    public void hostFlagOffKeepsLockScreenOff() {
        LockscreenTracker.getInstance().setFlagProvider(() -> false);
        LockscreenTracker.getInstance().setLockScreenEnabled(true);
        assertFalse(LockscreenTracker.getInstance().isLockScreenEnabled());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
