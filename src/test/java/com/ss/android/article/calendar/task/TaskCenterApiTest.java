package com.ss.android.article.calendar.task;

import android.os.Looper;
import android.os.Message;

import com.example.server.AppServer;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.pendant.RecordManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class TaskCenterApiTest {
    private static AppServer server;
    private final List<Message> replies = new ArrayList<>();
    // Both WeakHandlers hold their IHandler weakly, as a screen holds itself; the test keeps them.
    private final WeakHandler.IHandler pageCollector = m -> replies.add(Message.obtain(m));
    private final com.bytedance.common.utility.collection.WeakHandler.IHandler pendantCollector =
            m -> replies.add(Message.obtain(m));

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The task page's httpRequest posts a task as done; the next task list shows it done, a second
     * post is refused, and the reading-time pendant reads its tasks from the same list.
     */
    @Test
    public void taskDoneShowsInTheNextList() throws Exception {
        JSONObject done = page("post", "/task/done", new JSONObject().put("task_id", 1012));
        assertEquals(200, done.getJSONObject("base_resp").getInt("status"));
        assertEquals(30, done.getInt("amount"));

        JSONObject again = page("post", "/task/done", new JSONObject().put("task_id", 1012));
        assertEquals(10006, again.getJSONObject("base_resp").getInt("code"));

        JSONArray tasks = page("get", "/task/list", null).getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.getJSONObject(i);
            assertEquals(task.toString(), task.getInt("task_id") == 1012, task.getBoolean("is_done"));
        }

        com.bytedance.common.utility.collection.WeakHandler pendant =
                new com.bytedance.common.utility.collection.WeakHandler(Looper.getMainLooper(), pendantCollector);
        new PendantThread(pendant).run();
        RecordManager.getInstance().setData((JSONObject) reply(PendantThread.MSG_PENDANT).obj, null, "tab_stream");
        assertTrue(RecordManager.getInstance().isTimed());
        assertEquals(Arrays.asList(60000, 180000, 300000, 600000), RecordManager.getInstance().getTimeList());
        assertFalse(RecordManager.getInstance().isTaskEnd());
    }

    private JSONObject page(String method, String path, JSONObject data) throws Exception {
        JSONObject request = new JSONObject().put("method", method).put("url", path);
        if (data != null) {
            request.put("data", data);
        }
        new JsApiThread(request, new WeakHandler(Looper.getMainLooper(), pageCollector), "cb").run();
        return new JSONObject((String) reply(12).obj);
    }

    private Message reply(int what) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (Message m : replies) {
            if (m.what == what) {
                replies.remove(m);
                return m;
            }
        }
        throw new AssertionError("no message " + what + " in " + replies);
    }
}
