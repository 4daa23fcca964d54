package com.ss.android.lockscreen.activity.lock;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.server.AppServer;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.lockscreen.LockscreenSdk;
import com.ss.android.lockscreen.component.DaemonService;
import com.ss.android.lockscreen.store.LockScreenStore;
import com.ss.android.lockscreen.wrapper.LockScreenSettingActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class LockScreenServerFeedTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * With nothing cached, the lock screen asks the server for its config, then for the feed that
     * config names, and shows the server's articles as cards, newest first.
     */
    @Test
    public void aFirstLockScreenShowsTheServersArticles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LockscreenSdk.getInstance().init(app);
        SwitchButton lockSwitch = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get()
                .findViewById(R.id.setting_lockscreen_mode_switcher);
        if (!lockSwitch.isChecked()) {
            lockSwitch.performClick();
        }
        Intent daemon = shadowOf(app).getNextStartedService();
        while (!DaemonService.class.getName().equals(daemon.getComponent().getClassName())) {
            daemon = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(DaemonService.class, daemon).create().startCommand(0, 1);
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_SCREEN_OFF), null);
        ShadowLooper.idleMainLooper();

        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        LockScreenActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.lockscreen_feed_view_pager);
        JSONArray articles = server.array("articles");
        for (int i = 0; i < 100 && (pager.getAdapter() == null || pager.getAdapter().getCount() < articles.length()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertFalse(activity.isFinishing());
        assertTrue(LockScreenStore.getInstance().getScreenConfig().isValid());
        assertEquals(articles.length(), pager.getAdapter().getCount());
        JSONObject newest = articles.getJSONObject(0);
        for (int i = 1; i < articles.length(); i++) {
            if (articles.getJSONObject(i).getInt("age_minutes") < newest.getInt("age_minutes")) {
                newest = articles.getJSONObject(i);
            }
        }
        assertEquals(0, pager.getCurrentItem());
        assertEquals(newest.getString("title"), ((LockscreenFeedAdapter) pager.getAdapter()).getCell(0).title);
        boolean shown = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.lockscreen_cell_title);
            shown |= title != null && newest.getString("title").equals(title.getText().toString());
        }
        assertTrue(shown);
        controller.pause().stop().destroy();
    }
}
