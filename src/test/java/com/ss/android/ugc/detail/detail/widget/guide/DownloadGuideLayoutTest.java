package com.ss.android.ugc.detail.detail.widget.guide;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.ugc.detail.detail.ui.DetailParams;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The download guide under a short video is shown no more often than its maximum count. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class DownloadGuideLayoutTest {
    @Test
    public void guideIsShownAtMostMaximumCountTimes() {
        DownloadGuideLayout guide = new DownloadGuideLayout(RuntimeEnvironment.getApplication());
        DetailParams params = new DetailParams();
        params.setDetailType(1);
        guide.init(params);
        guide.getDownloadRootView().setVisibility(View.GONE);

        int shown = 0;
        for (int i = 0; i < 5; i++) {
            // maximum show count 3, no interval
            if (guide.canShowGuide(0, 0, 0, 0f, 3, null, null)) {
                guide.showGuide();
                shown++;
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                guide.exitGuide();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
        }
        assertEquals(3, shown);
    }
}
