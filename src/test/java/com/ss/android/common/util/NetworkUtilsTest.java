package com.ss.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bytedance.article.common.network.SSNetworkClient;
import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.http.legacy.message.HeaderGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's HTTP helpers over the app's own client (SSNetworkClient, retrofit over okhttp) against
 * a plain socket server on this machine; the *.example host reaches it through the example.host
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private ServerSocket server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile int status = 200;
    private volatile String body = "{\"message\":\"success\"}";

    @Before
    public void setUp() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        System.setProperty("example.host", "127.0.0.1:" + server.getLocalPort());
        NetworkClient.setDefault(new SSNetworkClient());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty("example.host");
        NetworkClient.setDefault(null);
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder req = new StringBuilder(in.readLine()).append('\n');
                int length = 0;
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    req.append(line).append('\n');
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
                req.append('\n').append(content, 0, read);
                requests.add(req.toString());
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 " + status + " X\r\nContent-Type: application/json; charset=utf-8\r\n"
                        + "Cache-Control: public, max-age=60\r\nContent-Length: " + bytes.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                return;
            }
        }
    }

    @Test
    public void getAndFormPostGoThroughTheAppClientToTheServer() throws Exception {
        String answer = NetworkUtils.executeGet(-1, "https://api.example/2/article/info/?group_id=7", false);
        assertEquals("{\"message\":\"success\"}", answer);
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /2/article/info/?group_id=7 HTTP/1.1"));

        List<BasicNameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("content", "a b&c"));
        NetworkUtils.executePost(-1, "https://api.example/feedback/", pairs);
        String post = requests.get(1);
        assertTrue(post, post.startsWith("POST /feedback/"));
        assertTrue(post, post.endsWith("content=a+b%26c"));
    }

    @Test
    public void anEncodedQueryValueReachesTheServerStillEncoded() throws Exception {
        NetworkUtils.executeGet(-1, "https://api.example/search/?keyword=a%26b%3Dc&count=2", false);
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /search/?keyword=a%26b%3Dc&count=2 HTTP/1.1"));
    }

    @Test
    public void headersComeBackAndHttpErrorsKeepTheirStatus() throws Exception {
        HeaderGroup headers = new HeaderGroup();
        NetworkUtils.executeGet(-1, "https://api.example/x", false, true, null, headers, true, null);
        assertEquals(60, NetworkUtils.extractMaxAge(headers));

        status = 503;
        try {
            NetworkUtils.executeGet(-1, "https://api.example/x", false, true, null, null, true, null);
            fail();
        } catch (HttpResponseException e) {
            assertEquals(503, e.getStatusCode());
        }
        try {
            NetworkUtils.executePost(-1, "https://api.example/y", new byte[]{1}, NetworkUtils.CompressType.NONE, "text/plain");
            fail();
        } catch (CommonHttpException e) {
            assertEquals(503, e.getResponseCode());
        }
    }
}
