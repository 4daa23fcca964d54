package com.ss.android.newmedia.message.window;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.newmedia.message.MessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Unlocking the screen asks the message service to show the pushes it kept for that moment. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class ScreenReceiverTest {

    @Test
    public void unlockStartsTheCachedPushShows() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();

        Intent popWindow = shadowOf(app).getNextStartedService();
        assertEquals(MessageHandler.class.getName(), popWindow.getComponent().getClassName());
        assertEquals(MessageHandler.ACTION_POP_WINDOW_CACHE, popWindow.getAction());
        assertEquals(MessageHandler.ACTION_SCREEN_ON_SHOW, shadowOf(app).getNextStartedService().getAction());
    }
}
