package com.ss.android.partner;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.bytedance.applog.AppLog;
import com.ss.android.newmedia.message.PushLifeCycleListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each start of the push service is logged with what started it; only the first counts as first. */
@RunWith(RobolectricTestRunner.class)
public class PartnerServiceTest {

    @Test
    public void serviceStartsAreLoggedFirstOnlyOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushLifeCycleListener listener = PushLifeCycleListener.getInstance();
        listener.onNotifyServiceCreate(app);
        AppLog.drainEvents();

        listener.onNotifyServiceStart(new Intent("com.example.WAKE").putExtra("from", "com.example.partner"));
        listener.onNotifyServiceStart(new Intent("com.example.WAKE"));
        List<JSONObject> invokes = new ArrayList<>();
        for (JSONObject e : AppLog.drainEvents()) {
            if ("push_service".equals(e.optString("tag"))) {
                invokes.add(e.getJSONObject("ext_json"));
            }
        }
        assertEquals(2, invokes.size());
        assertEquals(1, invokes.get(0).getInt("is_first"));
        assertEquals("com.example.partner", invokes.get(0).getString("from"));
        assertEquals("com.example.WAKE", invokes.get(0).getString("action"));
        assertEquals(0, invokes.get(1).getInt("is_first"));
    }
}
