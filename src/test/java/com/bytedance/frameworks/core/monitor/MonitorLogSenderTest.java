package com.bytedance.frameworks.core.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Monitor logs are queued and uploaded to the first report channel; a "success" answer settles them. */
@RunWith(RobolectricTestRunner.class)
public class MonitorLogSenderTest {

    @Test
    public void queuedLogReachesTheFirstChannel() throws Exception {
        MonitorConfigure.setmCommonConfig(new MonitorConfigure.IMonitorConfigure() {
            public int reportInterval() {
                return 120;
            }

            public int reportCount() {
                return 100;
            }

            public List<String> reportUrl() {
                return Arrays.asList("http://metrics1.example/monitor/collect/", "http://metrics2.example/monitor/collect/");
            }

            public JSONObject reportJsonHeaderInfo() {
                return new JSONObject();
            }

            public int reportFailRepeatCount() {
                return 1;
            }

            public int reportFailRepeatBaseTime() {
                return 1;
            }

            public long stopMoreChannelInterval() {
                return 0;
            }

            public boolean getRemoveSwitch() {
                return true;
            }
        });
        final CountDownLatch sent = new CountDownLatch(1);
        final AtomicReference<String> channel = new AtomicReference<>();
        final AtomicReference<String> body = new AtomicReference<>();
        MonitorLogSender.setISendLog(new MonitorLogSender.ISendLog() {
            @Override
            public NetResponse sendLog(long maxLength, String url, byte[] bytes, int compress, String contentType) {
                channel.set(url);
                body.set(new String(bytes, StandardCharsets.UTF_8));
                NetResponse response = new NetResponse();
                response.stateCode = 200;
                try {
                    response.responseMsg = new JSONObject("{\"message\":\"success\"}");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                sent.countDown();
                return response;
            }
        });
        MonitorLogSender.setImpl(new MonitorLogSender.DefaultImpl(RuntimeEnvironment.getApplication(), "monitor"));

        assertTrue(MonitorLogSender.send("{\"log_type\":\"api_error\"}"));
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        assertEquals("http://metrics1.example/monitor/collect/", channel.get());
        assertEquals("{\"log_type\":\"api_error\"}", body.get());
    }
}
