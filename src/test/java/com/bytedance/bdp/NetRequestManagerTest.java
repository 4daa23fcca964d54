package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The runtime's own requests go through the host's NetworkService; a form POST is URL-encoded. The
 * network service registered at start sends them over okhttp.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRequestManagerTest {
    private HttpRequestConfig sent;
    private final BdpResponse response = new BdpResponse();

    @Test
    public void formPostIsEncodedAndSentThroughTheHost() {
        BdpManager.getInst().registerService(NetworkService.class, new NetworkService() {
            @Override
            public BdpResponse execute(Context context, HttpRequestConfig config) {
                sent = config;
                return response;
            }

            @Override
            public void executeAsync(Context context, HttpRequestConfig config, HttpCallback callback) {
                callback.onResponse(execute(context, config));
            }
        });
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b");
        params.put("k", "x&y");
        params.put("done", "a%20b");
        BdpResponse answer = NetRequestManager.INSTANCE.post(RuntimeEnvironment.getApplication(), "https://h.test/p", new HashMap<>(), params);
        assertSame(response, answer);
        assertEquals("POST", sent.getMethod());
        assertEquals("https://h.test/p", sent.getUrl());
        assertEquals("application/x-www-form-urlencoded", sent.getHeaders().get("Content-Type"));
        assertEquals("q=a+b&k=x%26y&done=a+b", new String(sent.getBody()));
    }

    @Test
    public void networkServiceRegisteredAtStartSendsThePost() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p", exchange -> {
            byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                    .withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("q", "a b");
            BdpResponse answer = NetRequestManager.INSTANCE.post(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/p", new HashMap<>(), params);
            assertEquals(200, answer.getStatusCode());
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            try (InputStream in = answer.getInputStream()) {
                in.transferTo(read);
            }
            assertEquals("got q=a+b", read.toString("UTF-8"));
        } finally {
            server.stop(0);
        }
    }
}
