package com.ss.android.article.base.feature.main;

import android.content.Intent;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class SubscriptionActivityTest {

    /** The subscription screen, opened by class name as its callers do, holds the subscribe list in its root. */
    @Test
    public void subscriptionScreenShowsTheSubscribeList() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.ss.android.article.base.feature.main.SubscriptionActivity");
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(screen.getString(R.string.title_add_subscribe_page), ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertTrue(screen.findViewById(R.id.root).findViewById(R.id.listview) instanceof PullToRefreshListView);
    }
}
