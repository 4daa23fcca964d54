package com.ss.android.article.base.feature.message;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.server.AppServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a mobile network a short notification list offers "more", stays settled, and a tap loads the next page. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class NotificationMoreFooterTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
        // Nine notifications, three a page, newest first, paged by max_cursor.
        server.route("/notification/list/", call -> {
            long cursor = call.longParam("max_cursor", 1000) - (call.params.containsKey("max_cursor") ? 1 : 0);
            JSONArray page = new JSONArray();
            for (int i = 0; i < 3 && cursor > 991; i++, cursor--) {
                page.put(new JSONObject().put("id", cursor).put("cursor", cursor).put("type", 104)
                        .put("create_time", 1797300000L - (1000 - cursor) * 600).put("content", "第" + cursor + "条通知")
                        .put("user", new JSONObject().put("user_id", 500 + i).put("screen_name", "用户" + i)));
            }
            return AppServer.Answer.success(new JSONObject().put("data", page).put("has_more", cursor > 991)
                    .put("max_cursor", cursor + 1));
        });
        // The signed-in session's user.
        server.route("/2/user/info/", call -> AppServer.Answer.success(new JSONObject()
                .put("user_id", 4202).put("name", "小李").put("screen_name", "小李").put("session_key", "s4202")));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void signOut() {
        SpipeData.instance().invalidateSession();
    }

    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    private static int rows(View page) {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void moreStaysAndLoadsTheNextPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpipeData.instance().refreshUserInfo(app); // the signed-in session's user
        for (int i = 0; i < 50 && !SpipeData.instance().isLogin(); i++) {
            settle(100);
        }
        Activity link = Robolectric.buildActivity(AdsAppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk1221://notification")).setPackage(app.getPackageName())).setup().get();
        MessageTabActvity messages = Robolectric.buildActivity(MessageTabActvity.class, shadowOf(link).getNextStartedActivity()).setup().get();
        settle(3000);

        View page = messages.mFragments[2].getView();
        TextView more = page.findViewById(R.id.ss_more);
        assertEquals(3, rows(page));
        assertTrue(more.isShown());
        assertEquals(messages.getString(R.string.label_load_more_article), more.getText().toString());
        assertFalse(messages.getWindow().getDecorView().isLayoutRequested());

        more.performClick();
        settle(2000);
        assertEquals(6, rows(page));
    }
}
