package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's events reach the host's event log; only the developer's own events carry the common params. */
@RunWith(RobolectricTestRunner.class)
public class EventReportServiceTest {

    @Test
    public void developerEventsCarryTheCommonParams() throws Exception {
        List<String> logged = new ArrayList<>();
        AppbrandConfig config = new AppbrandConfig.Builder().appId("189105")
                .applogProvider((name, params) -> logged.add(name + " " + params)).build();
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication()).withConfig(config).initAppbrand();
        EventReportService service = new EventReportService(new BaseTask() {
            @Override
            public AppInfo createTask() {
                return null;
            }

            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });

        service.dispatchRawEvent("channel", "store");
        service.dispatchRawEvent("empty", "");
        service.dispatchEvent(new BaseEventModule.EventData("level_up", new JSONObject().put("level", 3), true));
        service.dispatchEvent(new BaseEventModule.EventData("mp_enter", new JSONObject().put("level", 3), false));

        JSONObject developer = new JSONObject(logged.get(0).substring("level_up ".length()));
        assertEquals(3, developer.getInt("level"));
        assertEquals("store", developer.getString("channel"));
        assertTrue(developer.isNull("empty"));
        assertEquals("mp_enter {\"level\":3}", logged.get(1));
    }
}
