package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Bdp.open's monitor setup: once per process, a monitor with the host's fields, only for a device id. */
@RunWith(RobolectricTestRunner.class)
public class MonitorInitializerTest {
    private final List<String> created = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private Application previousApplication;
    private AppbrandConfig previousConfig;

    @Before
    public void setUp() {
        previousApplication = AppbrandManager.getInstance().getApplication();
        previousConfig = AppbrandManager.getInstance().getConfig();
    }

    @After
    public void tearDown() throws Exception {
        Field initialized = MonitorInitializer.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        AppbrandManager.getInstance().withApplication(previousApplication).withConfig(previousConfig).initAppbrand();
    }

    private void startHost(String deviceId) {
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().appId("1128").channel("local_test").versionCode(7)
                        .versionName("7.0.1").deviceId(deviceId).build())
                .initAppbrand();
        BdpManager.getInst().registerService(MonitorInitService.class, (Context context, String id, JSONObject config, List<String> urls) -> {
            created.add(id + " " + config);
            return new MonitorService() {
                public void flush() {
                }

                public void logEvent(String name, JSONObject data) {
                }

                public void monitorStatus(String name, int status, JSONObject data) {
                }

                public void monitorStatusWithMetric(String name, int status, JSONObject data, JSONObject metric) {
                }

                public void monitorEventWithExtra(String name, JSONObject data, JSONObject metric, JSONObject extra) {
                    events.add(name + " " + data);
                }

                public void monitorEvent(String name, JSONObject data, JSONObject metric) {
                }
            };
        });
    }

    @Test
    public void theFirstOpenMakesOneMonitorWithTheHostsFields() throws Exception {
        startHost("d42");
        MonitorInitializer.initMonitor();
        MonitorInitializer.initMonitor();

        assertEquals(1, created.size());
        JSONObject common = new JSONObject(created.get(0).substring(created.get(0).indexOf(' ') + 1));
        assertEquals("d42", common.getString("device_id"));
        assertEquals("1128", common.getString("host_aid"));
        assertEquals("local_test", common.getString("channel"));
        assertEquals("7.0.1", common.getString("app_version"));
        assertEquals("7", common.getString("update_version_code"));
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("bdp_manager_init ") && events.get(0).contains("\"bdp_version_name\":\"1.0\""));
    }

    @Test
    public void withoutADeviceIdNoMonitorIsMadeForTheProcess() {
        startHost("");
        MonitorInitializer.initMonitor();
        startHost("d42");
        MonitorInitializer.initMonitor();

        assertTrue(created.isEmpty());
    }
}
