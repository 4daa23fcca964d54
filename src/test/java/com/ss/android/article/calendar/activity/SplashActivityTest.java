package com.ss.android.article.calendar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.ss.android.ad.AdManager;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class SplashActivityTest {

    /** First start: the privacy dialog, then the phone permission, then the main screen and its tabs. */
    @Test
    public void agreeingToPrivacyOpensTheMainScreenWithItsTabs() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        privacy.findViewById(R.id.dialog_confirm).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        Intent main = shadowOf(splash).getNextStartedActivity();
        while (main.getComponent() == null) { // the system's permission screen
            main = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        TabWidget tabs = mainActivity.findViewById(android.R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("tab_stream", ((TabHost) mainActivity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    /** The splash banner the app ad request asks for is a part of the screen, also on a low-density screen. */
    @Test
    public void theSplashBannerIsShorterThanTheScreen() {
        Context app = RuntimeEnvironment.getApplication();
        int screenHeight = app.getResources().getDisplayMetrics().heightPixels;
        int banner = AdManager.getInstance(app).getBannerIntrinsicHeight();
        assertTrue(banner + " of " + screenHeight, banner > 0 && banner < screenHeight);
    }
}
