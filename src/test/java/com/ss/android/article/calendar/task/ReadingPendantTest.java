package com.ss.android.article.calendar.task;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.example.server.AppServer;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.pendant.RecordManager;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.MediaAppData;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in reader's time on an article fills the pendant, and the task page reads it back. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class ReadingPendantTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
        server.route("/2/user/info/", call -> AppServer.Answer.success(new JSONObject()
                .put("user_id", 4201).put("name", "小王").put("screen_name", "小王").put("session_key", "s4201")));
        // The reading task (1008) counts 20 half minutes; only the app's own task list is answered.
        server.route("/pangle_calendar/api/v1/task/list", call -> "1221".equals(call.param("app_id", ""))
                ? AppServer.Answer.json(new JSONObject().put("tasks", new JSONArray()
                        .put(new JSONObject().put("task_id", 1008).put("action_cycle", 20))
                        .put(new JSONObject().put("task_id", 1001).put("is_timed", false))))
                : AppServer.Answer.status(400, "unknown app"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void settle(long millis) throws InterruptedException {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        Thread.sleep(millis);
    }

    @Test
    public void readingTimeShowsOnThePendantAndReachesTheTaskPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // As on a start: the session's user is refreshed, and the settings' arrival asks for the task list.
        SpipeData.instance().refreshUserInfo(main);
        BusProvider.post(new MediaAppData.AppDataUpdateEvent());
        for (int i = 0; i < 50 && !(SpipeData.instance().isLogin() && !RecordManager.getInstance().isTaskEnd()); i++) {
            settle(100);
        }
        NewDetailActivity.startActivity(main, new Article(6600000000000000101L, 6600000000000000101L, 1));
        ActivityController<NewDetailActivity> reading = Robolectric.buildActivity(NewDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity detail = reading.get();
        WebView article = detail.findViewById(R.id.top_webview);
        for (int i = 0; i < 50 && shadowOf(article).getLastLoadDataWithBaseURL() == null; i++) {
            settle(100);
        }
        // The article's page starts, loads and finishes as a WebView reports it.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(article).getLastLoadDataWithBaseURL();
        shadowOf(article).getWebViewClient().onPageStarted(article, page.baseUrl, null);
        shadowOf(article).getWebChromeClient().onProgressChanged(article, 100);
        shadowOf(article).getWebViewClient().onPageFinished(article, page.baseUrl);
        for (int i = 0; i < 100 && RecordManager.getInstance().getReadMills() < 1000; i++) {
            settle(100);
        }
        assertTrue(detail.findViewById(R.id.float_record_view).isShown());

        Application app = RuntimeEnvironment.getApplication();
        JsBridgeUtils.gotoBrowserActivity("https://m.news.example/calendar/taskcenter", app);
        Activity task = Robolectric.buildActivity(WithDrawActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        JSONObject answer = TaskPageBridgeTest.call((WebView) task.findViewById(R.id.task_center_web_view), "getPendantDuration", new JSONObject());
        assertTrue(answer.getInt("duration") >= 1);
        reading.pause().stop().destroy(); // leaving the article ends its timing thread
    }

    @Test
    public void aTimedTaskWithoutTiersBeforeTheReadingTaskStillSetsThePendantCap() throws Exception {
        // The timed read task (1001) lists no tiers and comes before the reading task (1008).
        RecordManager.getInstance().setData(new JSONObject().put("tasks", new JSONArray()
                .put(new JSONObject().put("task_id", 1001).put("is_timed", true))
                .put(new JSONObject().put("task_id", 1008).put("action_cycle", 10))), null, "tab_stream");
        assertEquals(10 * RecordManager.SUBMIT_TEMPORARY, RecordManager.getInstance().RECORD_TASK_MAX_DURATION_MILLS);
    }

    @After
    public void signOut() {
        SpipeData.instance().invalidateSession();
    }
}
