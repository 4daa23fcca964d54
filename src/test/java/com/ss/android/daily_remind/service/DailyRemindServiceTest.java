package com.ss.android.daily_remind.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.example.server.AppServer;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.daily_remind.R;
import com.ss.android.daily_remind.activity.DailyRemindActivity;
import com.ss.android.daily_remind.activity.DailyRemindSettingActivity;
import com.ss.android.daily_remind.model.DailyRemindInfo;
import com.ss.android.mine.BaseSettingActivity;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.thread.GetSettingThread;
import com.ss.android.weather.api.model.SelfLocation;

import java.io.File;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class DailyRemindServiceTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The daily remind's alarm run fetches today's material, its picture and the weather, and its page shows them. */
    @Test
    public void alarmRunShowsTodaysMaterialWithTheWeather() throws Exception {
        DailyRemindService service = Robolectric.setupService(DailyRemindService.class);
        service.onHandleIntent(new Intent().putExtra(DailyRemindService.KEY_DEBUG_MODE, true));
        Intent shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(shown);
        assertEquals(DailyRemindActivity.class.getName(), shown.getComponent().getClassName());
        DailyRemindInfo info = (DailyRemindInfo) shown.getSerializableExtra("daily_remind_info");
        assertFalse(info.imageHint.isEmpty());
        assertTrue(new File(info.localkImagePath).isFile());
        assertEquals("朝阳区", ((SelfLocation) shown.getSerializableExtra("location")).district);

        // The page itself (not resumed: its arrow's endless bounce never lets Robolectric's looper idle).
        DailyRemindActivity page = Robolectric.buildActivity(DailyRemindActivity.class, shown)
                .create().start().postCreate(null).visible().get();
        assertEquals(info.imageHint, text(page, R.id.tv_daily_remind_activity_info));
        assertEquals("朝阳区", text(page, R.id.tv_daily_remind_activity_location));
    }

    /** The server's settings turn the daily remind on: settings -> 每日提醒 opens its screen, with title and back over the switch. */
    @Test
    public void settingsOpenTheDailyRemindScreenWithItsTitleAndBack() {
        new GetSettingThread(RuntimeEnvironment.getApplication(),
                new WeakHandler(Looper.getMainLooper(), MediaAppData.inst()), true).run();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity settings = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        View row = settings.findViewById(R.id.setting_daily_remind);
        assertTrue(row.isShown());
        row.performClick();

        Activity remind = Robolectric.buildActivity(DailyRemindSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("每日提醒", text(remind, R.id.title));
        assertTrue(remind.findViewById(R.id.sb_daily_remind_setting).isShown());
        remind.findViewById(R.id.back).performClick();
        assertTrue(remind.isFinishing());
    }

    /** The app data outlives a test in this JVM: the settings fetched go back to the code's defaults. */
    @After
    public void restoreDefaultSettings() throws Exception {
        MediaAppData.inst().tryUpdateAppSetting(new JSONObject()
                .put("tt_daily_remind_config", new JSONObject())
                .put("tt_show_custom_category_enable", true)
                .put("task_center_tab_info", new JSONObject())
                .put("tt_lite_huoshan_enable", 0));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
