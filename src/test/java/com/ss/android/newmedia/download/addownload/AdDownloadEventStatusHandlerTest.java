package com.ss.android.newmedia.download.addownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.bytedance.applog.AppLog;
import com.ss.android.article.base.feature.download.addownload.AppAdClickEventConfigure;
import com.ss.android.common.app.AbsApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A started ad download reports install_finish once, when the main screen finds its app installed. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadEventStatusHandlerTest {

    private static List<JSONObject> installEvents() throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : AppLog.drainEvents()) {
            if ("install_finish".equals(e.optString("label"))) {
                found.add(e);
            }
        }
        return found;
    }

    @Test
    public void clickStartThenInstallSendsInstallFinishOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AbsApplication.setAppContext(app);
        new AppAdClickEventConfigure.Builder(app).id(77L).logExtra("{\"rit\":1}")
                .packageName("com.example.game").clickButtonTag("feed_download_ad").build()
                .sendClickStartEvent();
        AdDownloadEventStatusHandler handler = AdDownloadEventStatusHandler.getInstance();

        AppLog.drainEvents();
        handler.checkAdEventStatus(1);
        assertTrue("not installed yet: nothing to report", installEvents().isEmpty());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        handler.checkAdEventStatus(2);
        List<JSONObject> events = installEvents();
        assertEquals(1, events.size());
        assertEquals("embeded_ad", events.get(0).getString("tag"));
        assertEquals(77L, events.get(0).getLong("value"));
        JSONObject ext = events.get(0).getJSONObject("ext_json");
        assertEquals("{\"rit\":1}", ext.getString("log_extra"));
        assertEquals(2, ext.getInt("check_from"));

        handler.checkAdEventStatus(1);
        assertTrue("reported once only", installEvents().isEmpty());
    }
}
