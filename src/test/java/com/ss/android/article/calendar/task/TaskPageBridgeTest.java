package com.ss.android.article.calendar.task;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A task page opens and closes pages through the bridge, and its callbacks hear the answers. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class TaskPageBridgeTest {

    /** The page's JS call as the bridge receives it: a dispatch, then the fetched queue. */
    static JSONObject call(WebView page, String func, JSONObject params) throws Exception {
        JSONObject msg = new JSONObject().put("__msg_type", "call").put("__callback_id", func + "_cb")
                .put("func", func).put("params", params);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bytedance://dispatch_message/");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(new JSONArray().put(msg).toString().getBytes("UTF-8"), Base64.NO_WRAP));
        ShadowLooper.idleMainLooper();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        JSONObject back = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals(func + "_cb", back.getString("__callback_id"));
        return back.getJSONObject("__params");
    }

    private static Activity open(Intent intent) {
        Activity page = Robolectric.buildActivity(WithDrawActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void pageOpenAndPageCloseAnswerTheirCallbacks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsBridgeUtils.gotoBrowserActivity("https://m.news.example/calendar/taskcenter", app);
        Activity task = open(shadowOf(app).getNextStartedActivity());
        WebView page = task.findViewById(R.id.task_center_web_view);

        assertTrue(call(page, "pageOpen", new JSONObject().put("url", "/calendar/withdraw")).getBoolean("success"));
        Intent opened = shadowOf(task).getNextStartedActivity();
        assertEquals("https://m.news.example/calendar/withdraw", opened.getStringExtra("webUrl"));

        Activity withdraw = open(opened);
        assertTrue(call((WebView) withdraw.findViewById(R.id.task_center_web_view), "pageClose", new JSONObject()).getBoolean("success"));
        assertTrue(withdraw.isFinishing());
    }
}
