package com.ss.android.charge_lockscreen.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ss.android.charge_lockscreen.event.HomeKeyEvent;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home pressed while the app is in front reaches the charge lock screen as a HomeKeyEvent. */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyReceiverTest {
    private final List<HomeKeyEvent> got = new ArrayList<>();
    private Application app;

    @Subscriber
    public void onHomeKeyEvent(HomeKeyEvent event) {
        got.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AbsApplication.setAppContext(app);
        EventBus.register(this);
    }

    @After
    public void tearDown() {
        EventBus.unregister(this);
    }

    private void send(String reason) {
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intent.putExtra("reason", reason);
        new HomeKeyReceiver().onReceive(app, intent);
    }

    @Test
    public void homeKeyInForegroundPostsOneEvent() {
        send("homekey");
        assertEquals(1, got.size());
    }

    @Test
    public void otherReasonOrBackgroundPostsNothing() {
        send("recentapps");
        assertEquals(0, got.size());

        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = android.os.Process.myPid();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        send("homekey");
        assertEquals(0, got.size());
    }
}
