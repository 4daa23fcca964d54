package com.ss.android.article.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.example.server.AppServer;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.thread.GetSettingThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class TabBarFromSettingsTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app data outlives a test in this JVM: the settings go back to the code's defaults for the next ones. */
    @After
    public void restoreDefaultSettings() throws Exception {
        MediaAppData.inst().tryUpdateAppSetting(new JSONObject()
                .put("tt_show_custom_category_enable", true)
                .put("task_center_tab_info", new JSONObject())
                .put("tt_lite_huoshan_enable", 0));
    }

    /**
     * With the settings the app fetches from the server, the main screen opens with the tab bar,
     * the task tab and the short-video tab.
     */
    @Test
    public void settingsFromTheServerShowTheTabBarWithTheTaskAndShortVideoTabs() {
        // As MediaAppData.tryGetSettings starts it, answering to the app data's handler.
        new GetSettingThread(RuntimeEnvironment.getApplication(),
                new WeakHandler(Looper.getMainLooper(), MediaAppData.inst()), true).run();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_widget_container).getVisibility());
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.indicator_title)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("任务") && titles.contains("小视频"));
    }

    /** A launch that carries an SSO auth value (as a login hand-off sends it) opens the main screen. */
    @Test
    public void aLaunchWithAnSsoAuthValueOpensTheMainScreen() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("sso_auth_ext_value", 1);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertFalse(activity.isFinishing());
    }
}
