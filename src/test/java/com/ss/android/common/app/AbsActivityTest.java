package com.ss.android.common.app;

import static org.junit.Assert.assertSame;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.mine.BaseSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A screen of the app that comes to the front is handed to the app data through the activity hooks. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class AbsActivityTest {

    @Test
    public void resumedScreenBecomesTheAppDataCurrentActivity() {
        ActivityController<BaseSettingActivity> controller = Robolectric.buildActivity(BaseSettingActivity.class).setup();
        try {
            assertSame(controller.get(), AppData.inst().getCurrentActivity());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
