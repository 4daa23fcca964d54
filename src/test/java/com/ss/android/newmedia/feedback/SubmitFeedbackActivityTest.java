package com.ss.android.newmedia.feedback;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.server.AppServer;
import com.ss.android.article.base.feature.mine.SettingHelper;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine tab -> feedback (its FAQ tab the server's page) -> write: too short a text is the app's own refusal; a sent one is stored and listed. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class SubmitFeedbackActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aSentFeedbackIsInTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_mine");
        main.findViewById(R.id.feedback_view).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, list).setup().get();
        settle();
        feedback.findViewById(R.id.indicator_right).performClick(); // the FAQ tab: the server's page
        WebView faq = feedback.findViewById(R.id.web_container);
        assertTrue(faq.isShown() && shadowOf(faq).getLastLoadedUrl().contains("/faq/v2/?"));
        feedback.findViewById(R.id.indicator_left).performClick();
        feedback.findViewById(R.id.write_btn).performClick();
        Intent write = shadowOf(feedback).getNextStartedActivity();
        Activity submit = Robolectric.buildActivity(SubmitFeedbackActivity.class, write).setup().get();

        ((EditText) submit.findViewById(R.id.content)).setText("好");
        submit.findViewById(R.id.right_text).performClick();
        assertEquals(submit.getString(R.string.info_too_less), ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isFinishing());

        ((EditText) submit.findViewById(R.id.content)).setText("黄历页面的宜忌能不能放大一点？");
        ((EditText) submit.findViewById(R.id.contact)).setText("reader@mail.example");
        submit.findViewById(R.id.right_text).performClick();
        for (int i = 0; i < 100 && !submit.isFinishing(); i++) {
            settle();
        }
        assertTrue(submit.isFinishing());
        shadowOf(feedback).receiveResult(write, Activity.RESULT_OK, null);
        settle();

        List<String> rows = new ArrayList<>();
        collect(feedback.getWindow().getDecorView(), rows);
        assertTrue(rows.toString(), rows.contains("黄历页面的宜忌能不能放大一点？"));
        assertTrue(rows.toString(), rows.contains(server.object("feedback").getJSONObject("default_item").getString("content")));
    }

    @Test
    public void aFeedbackThatSlidesOutLeftClosesOnALeftSwipe() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        new SettingHelper(main, null).startFeedbackActivityWithAnim(true);
        Intent open = shadowOf(main).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        settle();
        android.view.View overlay = feedback.findViewById(R.id.swipe_overlay);
        long t = android.os.SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 300, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(feedback.isFinishing());
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void collect(android.view.View v, List<String> texts) {
        if (v.getId() == R.id.feedback_item_text) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
