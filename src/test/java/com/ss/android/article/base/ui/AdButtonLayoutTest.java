package com.ss.android.article.base.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.ss.android.article.base.feature.feed.model.ButtonAd;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The feed's ad button. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class AdButtonLayoutTest {

    /** A tap on a call ad's button reports one click and one click_call. */
    @Test
    public void callButtonTapReportsOneClick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ButtonAd ad = new ButtonAd(0);
        ad.extractFields(new JSONObject("{\"id\":7,\"type\":\"action\",\"phone_number\":\"10086\",\"button_text\":\"拨打电话\"}"));
        AdButtonLayout button = new AdButtonLayout(app);
        button.bindData(ad);
        AppLog.drainEvents();

        button.performClick();

        List<String> labels = new ArrayList<>();
        for (JSONObject event : AppLog.drainEvents()) {
            if ("feed_call".equals(event.optString("tag"))) {
                labels.add(event.optString("label"));
            }
        }
        assertEquals("[click, click_call]", labels.toString());
    }
}
