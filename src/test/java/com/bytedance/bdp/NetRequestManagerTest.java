package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.bytedance.bdp.bdpbase.manager.BdpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The runtime's own requests go through the host's NetworkService; a form POST is URL-encoded.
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
}
