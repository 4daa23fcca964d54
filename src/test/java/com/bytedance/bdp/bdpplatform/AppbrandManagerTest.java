package com.bytedance.bdp.bdpplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bytedance.bdp.bdpplatform.so.InstallEventReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The host's config handed to the SDK at init is what the runtime reads: its device id and its event log. */
@RunWith(RobolectricTestRunner.class)
public class AppbrandManagerTest {

    @Test
    public void runtimeEventsReachTheHostLogAfterInit() throws Exception {
        List<String> events = new ArrayList<>();
        AppbrandConfig config = new AppbrandConfig.Builder()
                .appId("189105")
                .deviceId("dev-1")
                .applogProvider((name, params) -> events.add(name + " " + params))
                .build();
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication()).withConfig(config).initAppbrand();

        assertSame(RuntimeEnvironment.getApplication(), AppbrandManager.getInstance().getApplication());
        assertEquals("dev-1", AppbrandManager.getInstance().getDeviceId());
        InstallEventReporter.reportStatusWithDetail("mp_pangolin_install_result", "failed", "verify");
        assertEquals(1, events.size());
        assertEquals("mp_pangolin_install_result " + new JSONObject().put("status", "failed").put("detail", "verify"), events.get(0));
    }
}
