package com.bytedance.sdk.dp.proguard.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The content SDK's events go to AppLog with their category, scene and extra fields. */
@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {
    @Test
    public void eventCarriesCategorySceneAndExtra() throws Exception {
        AppLog.drainEvents();
        JSONObject extra = new JSONObject().put("scene", "news_tab").put("group_id", 42);
        EventLogger.getInstance().reportEvent("dp_news", "client_show", extra);

        List<JSONObject> events = AppLog.drainEvents();
        assertEquals(1, events.size());
        assertEquals("client_show", events.get(0).getString("event"));
        JSONObject params = events.get(0).getJSONObject("params");
        assertEquals("dp_news", params.getString("category_name"));
        assertEquals("news_tab", params.getString("scene"));
        assertEquals(42, params.getInt("group_id"));
    }

    @Test
    public void eventWithoutCategoryOrTagIsDropped() {
        AppLog.drainEvents();
        EventLogger.getInstance().reportEvent("", "client_show", null);
        EventLogger.getInstance().reportEvent("dp_news", null, null);
        assertTrue(AppLog.drainEvents().isEmpty());
    }
}
