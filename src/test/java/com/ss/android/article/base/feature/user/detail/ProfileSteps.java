package com.ss.android.article.base.feature.user.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.server.AppServer;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the profile tests do as a user, with the server stand-in holding the data: sign in from the
 * mine tab, open screens, read rows; each test signs out at its end (the mine tab's gold-coin
 * animation keeps the signed-in app from idling).
 */
abstract class ProfileSteps {
    static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void signOut() {
        SpipeData.instance().invalidateSession();
    }

    /** The app's main screen on the mine tab, signed in with the code the stand-in sent to the number. */
    static MainActivity signedIn(String number) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_mine");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Activity login = open(main, R.id.mine_other_login);
        ((EditText) login.findViewById(R.id.edt_mobile_num)).setText(number);
        login.findViewById(R.id.tv_send_auth_code).performClick();
        waitFor(() -> server.object("sms_codes").has(number));
        ((EditText) login.findViewById(R.id.edt_auth_code)).setText(server.object("sms_codes").getString(number));
        login.findViewById(R.id.ll_agreement).performClick();
        login.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> SpipeData.instance().isLogin() && login.isFinishing());
        return main;
    }

    /** The signed-in user's profile, through the link a name of theirs carries (sslocal://profile). */
    static Activity myProfile() throws Exception {
        return started(link(null, "sslocal://profile?uid=" + SpipeData.instance().getUserId()));
    }

    /** The app's link screen opened with the link (the screen before it forgets what it started). */
    static Activity link(Activity before, String url) {
        if (before != null) {
            drain(before);
        }
        return Robolectric.buildActivity(AdsAppActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
    }

    /** Taps the view and starts the screen it asks for. */
    static Activity open(Activity from, int viewId) throws Exception {
        drain(from);
        from.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return started(from);
    }

    static Activity started(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        settle(1000);
        return activity;
    }

    /** Forgets the screens started so far (Robolectric keeps one list for the app). */
    static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            continue;
        }
        while (shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list row (an AdapterView's child) holding a view of that id with that text, or null. */
    static View row(View root, int id, String text) {
        View v = find(root, id, text);
        while (v != null && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The first view under root of that class, or null. */
    static View find(View v, Class<? extends View> kind) {
        if (kind.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A shown text view under root reads text. */
    static boolean shows(View root, String text) {
        return find(root, 0, text) != null;
    }

    private static View find(View v, int id, String text) {
        if ((id == 0 || v.getId() == id) && v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            settle(100);
        }
        assertTrue(condition.call());
    }
}
