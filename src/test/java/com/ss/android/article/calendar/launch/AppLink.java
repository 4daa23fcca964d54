package com.ss.android.article.calendar.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Opens an app link (sslocal://...) as the app routes it: through AdsAppActivity to the screen it starts. */
public final class AppLink {
    private AppLink() {
    }

    public static Activity open(String link) throws Exception {
        Activity router = Robolectric.buildActivity(Class.forName("com.ss.android.article.base.feature.app.schema.AdsAppActivity")
                .asSubclass(Activity.class), new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        settle();
        return page;
    }

    /** Lets the server's answers arrive and the main looper run what they post. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
