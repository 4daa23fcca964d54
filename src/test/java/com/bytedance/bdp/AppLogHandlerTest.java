package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The cross-process "actionLog" call and the runtime's own events each hand one event to the host's app log. */
@RunWith(RobolectricTestRunner.class)
public class AppLogHandlerTest {
    private final List<String> logged = new ArrayList<>();
    private Application previousApplication;
    private AppbrandConfig previousConfig;

    @Before
    public void setUp() {
        previousApplication = AppbrandManager.getInstance().getApplication();
        previousConfig = AppbrandManager.getInstance().getConfig();
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().applogProvider((name, params) -> logged.add(name + " " + params)).build())
                .initAppbrand();
    }

    @After
    public void tearDown() {
        AppbrandManager.getInstance().withApplication(previousApplication).withConfig(previousConfig).initAppbrand();
    }

    @Test
    public void actionLogReachesTheHostsAppLog() throws Exception {
        CrossProcessDataProvider handler = new AppLogHandler();
        CrossProcessDataEntity call = new CrossProcessDataEntity.Builder().put("logEventName", "mp_enter")
                .put("logEventData", new JSONObject().put("mp_id", "tt01")).build();

        assertEquals("actionLog", handler.getType());
        assertNull(handler.buildCommonParams(call));
        assertNull(handler.buildCommonParams(null));
        assertEquals(1, logged.size());
        assertEquals("mp_enter {\"mp_id\":\"tt01\"}", logged.get(0));
    }

    @Test
    public void runtimeEventsReachTheHostsAppLog() {
        new PlatformEventBuilder("mp_card_show").putParam("card_id", "c1").send();

        assertEquals(1, logged.size());
        assertEquals("mp_card_show {\"card_id\":\"c1\"}", logged.get(0));
    }
}
