package com.ss.android.article.base.feature.feedback;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.newmedia.feedback.FeedbackActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rating prompt: with the server's star config, back on the calendar from the almanac it shows
 * only once the app has three launches within five days; its complaint button opens the feedback.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class MarketFeedbackDialogTest extends UserRun {

    @BeforeClass
    public static void offerThePrompt() throws Exception {
        server().object("settings").getJSONObject("app").put("tt_app_store_star_config", new JSONObject()
                .put("key_feedback_dlg_show_max_count", 1).put("key_feedback_dlg_show_interval", 30));
    }

    @Test
    public void promptShowsAfterThreeLaunchesAndComplaintOpensFeedback() {
        Application app = RuntimeEnvironment.getApplication();
        MarketFeedbackDialogManager.getInstance(app).recordAppLaunch(); // the launch before this one
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, startApp()).setup();
        for (int i = 0; i < 10 && !AppData.inst().canShowFeedbackDlg(); i++) { // the start's settings read
            idle();
        }

        backFromTheAlmanac(main);
        assertFalse(ShadowDialog.getLatestDialog() instanceof MarketFeedbackDialog);

        MarketFeedbackDialogManager.getInstance(app).recordAppLaunch(); // a third launch
        backFromTheAlmanac(main);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof MarketFeedbackDialog && prompt.isShowing());

        prompt.findViewById(R.id.ll_market_feedback_dialog_complaint).performClick();
        assertFalse(prompt.isShowing());
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("evaluate", feedback.getStringExtra("key_enter_from"));
    }

    private static void backFromTheAlmanac(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.huangli).performClick();
        shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().restart().start().resume();
        idle();
    }
}
