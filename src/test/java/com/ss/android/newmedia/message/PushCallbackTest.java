package com.ss.android.newmedia.message;

import android.content.Intent;

import com.example.server.AppServer;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A pushed message that names a callback address calls it back with its id and link on arrival. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class PushCallbackTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void arrivingPushCallsItsCallback() throws Exception {
        JSONObject message = new JSONObject()
                .put("id", 7301)
                .put("title", "今日黄历")
                .put("text", "宜出行，忌动土")
                .put("open_url", "snssdk1221://huangli")
                .put("callback", "http://service.example/push/callback/");
        Intent push = new Intent(MessageReceiverService.ACTION_MESSAGE)
                .putExtra(MessageReceiverService.EXTRA_TYPE, 1)
                .putExtra(MessageReceiverService.EXTRA_OBJ, message.toString())
                .putExtra(MessageReceiverService.EXTRA_PASS, 1);
        Robolectric.buildService(MessageHandler.class, push).create().startCommand(0, 1);

        JSONArray callbacks = null;
        for (int i = 0; i < 100 && callbacks == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            callbacks = server.object("push_callbacks").optJSONArray("callbacks");
        }
        assertNotNull(callbacks);
        assertEquals("7301", callbacks.getJSONObject(0).getString("id"));
        assertEquals("snssdk1221://huangli", callbacks.getJSONObject(0).getString("url"));
    }
}
