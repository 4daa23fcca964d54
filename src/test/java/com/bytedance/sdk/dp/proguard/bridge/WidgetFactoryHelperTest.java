package com.bytedance.sdk.dp.proguard.bridge;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.ss.android.article.base.feature.video.DspVideoFragment;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.article.common.view.SSTabHost;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class WidgetFactoryHelperTest {

    /** Tapping the main screen's video tab shows the content widget the SDK's factory gives. */
    @Test
    public void videoTabShowsTheContentWidget() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        SSTabHost tabHost = main.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag("tab_video");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        Fragment video = tabHost.getFragmentByTag("tab_video");
        assertTrue(video instanceof DspVideoFragment);
        Fragment widget = video.getChildFragmentManager().findFragmentById(com.ss.android.feed.R.id.root_fragment);
        TextView shown = (TextView) widget.getView();
        assertTrue(shown.isShown());
        assertEquals(main.getString(R.string.dp_no_content), shown.getText().toString());
    }
}
