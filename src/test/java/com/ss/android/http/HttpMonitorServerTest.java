package com.ss.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ss.android.pushmanager.app.OpenUrlReceiverUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pages on the deep-link hosts open the app at a URL through the local server; others are refused. */
@RunWith(RobolectricTestRunner.class)
public class HttpMonitorServerTest {
    private final AtomicReference<String> opened = new AtomicReference<>();
    private HttpMonitorServer server;
    private int port;

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        LocalHttpSetting.getInstance(context).setDeepLinkHost("m.news-site.example,adshare.news-site.example");
        OpenUrlReceiverUtil.setHttpMonitorServerWorker(opened::set);
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new HttpMonitorServer(context, port);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        OpenUrlReceiverUtil.setHttpMonitorServerWorker(null);
    }

    private int get(String path, String referer) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        if (referer != null) {
            connection.setRequestProperty("Referer", referer);
        }
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void allowedPageOpensTheUrl() throws IOException {
        assertEquals(200, get("/open?url=sslocal%3A%2F%2Fdetail%3Fgroup_id%3D1", "https://m.news-site.example/a/1"));
        assertEquals("sslocal://detail?group_id=1", opened.get());
    }

    @Test
    public void otherHostsMissingUrlAndOtherPathsAreRefused() throws IOException {
        assertEquals(403, get("/open?url=sslocal%3A%2F%2Fhome", "https://evil.example/"));
        assertEquals(403, get("/open?url=sslocal%3A%2F%2Fhome", null));
        assertEquals(400, get("/open", "https://adshare.news-site.example/x"));
        assertEquals(404, get("/other?url=x", "https://adshare.news-site.example/x"));
        assertNull(opened.get());
    }
}
