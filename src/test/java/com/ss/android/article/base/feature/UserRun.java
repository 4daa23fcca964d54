package com.ss.android.article.base.feature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.example.server.AppServer;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The news jobs' tests go as a user goes, with the server stand-in holding the data: the app's
 * launcher first (agree to the privacy dialog, allow the phone permission: the app then sets
 * itself up), then the screens the app opens.
 */
public abstract class UserRun {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The server stand-in the class runs (what it holds: the sign-in codes it "sent", say). */
    public static AppServer server() {
        return server;
    }

    /** Starts the app from its launcher as a first-time user and returns the main screen's intent. */
    public static Intent startApp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Activity splash = open(launch);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) { // not yet agreed in this process
            privacy.findViewById(app.getResources().getIdentifier("dialog_confirm", "id", app.getPackageName())).performClick();
            idle();
        }
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            idle();
        }
        Intent main = shadowOf(splash).getNextStartedActivity();
        while (main.getComponent() == null) { // the system's permission screen
            main = shadowOf(splash).getNextStartedActivity();
        }
        return main;
    }

    /** From the app's start, the tech channel's newest article tapped: the screen it starts. */
    public static Intent newestTechArticle() {
        startApp();
        Activity channel = open(link("sslocal://feed?category=news_tech&name=%E7%A7%91%E6%8A%80&type=4"));
        ListView feed = channel.findViewById(android.R.id.list);
        feed.getChildAt(feed.getHeaderViewsCount()).performClick();
        Intent detail = shadowOf(channel).getNextStartedActivity();
        while (detail.getComponent() == null) { // the system's permission screen
            detail = shadowOf(channel).getNextStartedActivity();
        }
        return detail;
    }

    /** The app's own link handler opens a link (sslocal://...); returns the screen it starts. */
    public static Intent link(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .setClass(RuntimeEnvironment.getApplication(), AdsAppActivity.class);
        Activity handler = open(view);
        return shadowOf(handler).getNextStartedActivity();
    }

    /** Builds the screen an intent names and waits for what it loads from the server. */
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and the app's background requests run for a while. */
    public static void idle() {
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
