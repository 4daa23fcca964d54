package com.ss.android.calendar.applog;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.umeng.VersonUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import u.aly.UmengAgent;

/** Events go to the event log with their fields; version and channel go to the app's agent. */
@RunWith(RobolectricTestRunner.class)
public class MobClickCombinerTest {

    @Test
    public void eventReachesTheLogAndVersionReachesTheAgent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MobClickCombiner.setUmengAgent(new UmengAgent());
        MobClickCombiner.setVersionInfo("7.1.2", 712);
        MobClickCombiner.setUmengChannel("local_test");
        assertEquals("7.1.2", VersonUtil.sVersionName);
        assertEquals("712", VersonUtil.sVersionCode);
        assertEquals("local_test", VersonUtil.sUmengChannel);

        AppLog.drainEvents();
        JSONObject extra = new JSONObject().put("position", "detail");
        MobClickCombiner.onEvent(context, "notify", "tips_alert_preview", 42L, 3L, extra);
        MobClickCombiner.onEvent(context, null, "dropped");
        List<JSONObject> events = AppLog.drainEvents();
        assertEquals(1, events.size());
        JSONObject e = events.get(0);
        assertEquals("umeng", e.getString("category"));
        assertEquals("notify", e.getString("tag"));
        assertEquals("tips_alert_preview", e.getString("label"));
        assertEquals(42L, e.getLong("value"));
        assertEquals(3L, e.getLong("ext_value"));
        assertEquals("detail", e.getJSONObject("ext_json").getString("position"));
    }
}
