package com.ss.android.daily_remind.fragment;

import android.content.Intent;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.daily_remind.activity.DailyRemindNewFeedActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class DailyRemindFeedFragmentTest {
    private static final String KEY = "last_daily_remind_refresh_time";
    private ActivityController<DailyRemindNewFeedActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        SharePrefHelper.getInstance().setPref(KEY, 0L);
    }

    /**
     * Daily-remind feed page: the first resume schedules the auto refresh and stores its time where
     * the next resume reads it, so resuming again within the interval keeps that time.
     */
    @Test
    public void resumeStoresRefreshTimeWhereNextResumeReadsIt() {
        SharePrefHelper.getInstance().setPref(KEY, 0L);
        long before = System.currentTimeMillis();
        controller = Robolectric.buildActivity(DailyRemindNewFeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyRemindNewFeedActivity.class)).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        long stored = SharePrefHelper.getInstance().getPref(KEY, 0L);
        assertTrue(stored >= before);

        controller.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(stored, SharePrefHelper.getInstance().getPref(KEY, 0L));
    }
}
