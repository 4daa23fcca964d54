package com.ss.android.article.base.feature.message;

import android.support.v4.view.ViewPager;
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
public class MessageTabActvityTest {

    /** The notifications entry opens the message screen on its notification page, each page a pull-to-refresh list. */
    @Test
    public void notifyTagOpensTheNotificationPage() {
        MessageTabActvity messages = Robolectric.buildActivity(MessageTabActvity.class,
                MessageTabActvity.contructIntent(RuntimeEnvironment.getApplication(), true, MessageTabActvity.TAB_NOTIFY)).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ViewPager pager = messages.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(messages.getString(R.string.system_notify),
                ((TextView) messages.findViewById(R.id.notification_tab).findViewById(R.id.indicator_title)).getText().toString());
        for (int i = 0; i < 3; i++) {
            assertTrue(messages.mFragments[i].getView().findViewById(R.id.listview) instanceof PullToRefreshListView);
        }
    }
}
