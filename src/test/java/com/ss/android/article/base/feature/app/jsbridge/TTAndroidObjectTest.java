package com.ss.android.article.base.feature.app.jsbridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The web page bridge on the app's Application: a JS call that takes back a short video's digg
 * reaches the topic module and posts the cancel request to the server (here a socket on this
 * machine, reached through the example.host setting).
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class TTAndroidObjectTest {
    private ServerSocket server;
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        System.setProperty("example.host", "127.0.0.1:" + server.getLocalPort());
        Thread t = new Thread(this::serve);
        t.setDaemon(true);
        t.start();
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty("example.host");
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder req = new StringBuilder(in.readLine());
                int length = 0;
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                char[] content = new char[length];
                int read = 0;
                while (read < length) {
                    int n = in.read(content, read, length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                requests.add(req.append('\n').append(content, 0, read).toString());
                byte[] body = "{\"message\":\"success\"}".getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                return;
            }
        }
    }

    @Test
    public void deleteDiggOfShortVideoPostsTheCancelThroughTheTopicModule() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(activity);
        page.loadUrl("file:///android_asset/article/index.html");
        BaseTTAndroidObject bridge = AppData.inst().getTTAndroidObject(activity);
        bridge.setWebView(page);
        JSONObject call = new JSONObject().put("__msg_type", "call").put("func", "delete_digg")
                .put("params", new JSONObject().put("type", "ugc_video_digg").put("id", 7));
        String queue = Base64.encodeToString(new JSONArray().put(call).toString().getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP);

        bridge.checkBridgeSchema("bytedance://private/setresult/SCENE_FETCHQUEUE&" + queue);
        ShadowLooper.idleMainLooper();

        // The app's own background requests may reach the server first; wait for the cancel.
        String request = requests.poll(10, TimeUnit.SECONDS);
        while (request != null && !request.startsWith("POST /ugc/video/v1/digg/cancel/")) {
            request = requests.poll(10, TimeUnit.SECONDS);
        }
        assertNotNull("no cancel request reached the server", request);
        assertTrue(request, request.contains("group_id=7"));
    }

    @Test
    public void diggWithoutCountStillPostsTheDigg() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(activity);
        page.loadUrl("file:///android_asset/article/index.html");
        BaseTTAndroidObject bridge = AppData.inst().getTTAndroidObject(activity);
        bridge.setWebView(page);
        JSONObject call = new JSONObject().put("__msg_type", "call").put("func", "update_digg")
                .put("params", new JSONObject().put("id", 7));
        String queue = Base64.encodeToString(new JSONArray().put(call).toString().getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP);

        bridge.checkBridgeSchema("bytedance://private/setresult/SCENE_FETCHQUEUE&" + queue);
        ShadowLooper.idleMainLooper();

        String request = requests.poll(10, TimeUnit.SECONDS);
        while (request != null && !request.startsWith("POST /update/action/digg/")) {
            request = requests.poll(10, TimeUnit.SECONDS);
        }
        assertNotNull("no digg request reached the server", request);
        assertTrue(request, request.contains("id=7"));
    }

    @Test
    public void addEventListenerWithoutParamsAnswersThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(activity);
        page.loadUrl("file:///android_asset/article/index.html");
        BaseTTAndroidObject bridge = AppData.inst().getTTAndroidObject(activity);
        bridge.setWebView(page);
        JSONObject call = new JSONObject().put("__msg_type", "call").put("func", "addEventListener")
                .put("__callback_id", "listen_1");
        String queue = Base64.encodeToString(new JSONArray().put(call).toString().getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP);

        bridge.checkBridgeSchema("bytedance://private/setresult/SCENE_FETCHQUEUE&" + queue);
        ShadowLooper.idleMainLooper();

        String answer = String.valueOf(Shadows.shadowOf(page).getLastEvaluatedJavascript())
                + Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("listen_1"));
    }

    @Test
    public void shareImageAnswersThePageWithItsCallbackId() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(activity);
        page.loadUrl("file:///android_asset/article/index.html");
        BaseTTAndroidObject bridge = AppData.inst().getTTAndroidObject(activity);
        bridge.setWebView(page);
        JSONObject call = new JSONObject().put("__msg_type", "call").put("func", "shareImage")
                .put("__callback_id", "share_image_1")
                .put("params", new JSONObject().put("platform", "weixin").put("image", "http://example.com/a.jpg"));
        String queue = Base64.encodeToString(new JSONArray().put(call).toString().getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP);

        bridge.checkBridgeSchema("bytedance://private/setresult/SCENE_FETCHQUEUE&" + queue);
        ShadowLooper.idleMainLooper();

        String answer = String.valueOf(Shadows.shadowOf(page).getLastEvaluatedJavascript())
                + Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("share_image_1"));
    }
}
