package com.ss.android.message.sswo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SswoManagerTest {

    @Test
    public void screenOffBroadcastStartsTheOffScreenActivity() {
        Application app = RuntimeEnvironment.getApplication();
        SswoManager.inst(app).registerReceiver();
        ShadowApplication shadowApp = Shadows.shadowOf(app);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertNull(shadowApp.getNextStartedActivity());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent started = shadowApp.getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SswoActivity.class.getName(), started.getComponent().getClassName());
    }
}
