package com.ss.android.calendar.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The calendar page starts the ongoing notification's service; with the notification off it cancels and stops. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class OngoingNotificationTest {
    @Test
    public void serviceFromTheCalendarPageStopsWhenTheNotificationIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !CalendarNotificationService.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(CalendarNotificationService.ACTION_SHOW_NOTIFICATION, started.getAction());

        ServiceController<CalendarNotificationService> service = Robolectric.buildService(CalendarNotificationService.class, started);
        service.create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
