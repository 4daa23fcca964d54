package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * get/setVolumeControlStream called by name reach the app context's AsyncApiBase service
 * (ActivityOrientationApi), which sets and reads the stream on the game screen (the host's delegate,
 * MiniGameActivity): stream types 1 and 2 stand there as 3841 and 3842.
 */
@RunWith(RobolectricTestRunner.class)
public class VolumeControlStreamTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<JSONObject> answers = Collections.synchronizedList(new ArrayList<JSONObject>());
    private Application previousApplication;
    private AppbrandConfig previousConfig;
    private ActivityController<MiniappTabHostStackActivity0> host;

    @Before
    public void setUp() {
        previousApplication = AppbrandManager.getInstance().getApplication();
        previousConfig = AppbrandManager.getInstance().getConfig();
        AppbrandManager.getInstance().withApplication(app).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        AppbrandManager.getInstance().withApplication(previousApplication).withConfig(previousConfig).initAppbrand();
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
        FileUtils2.deleteFile(LaunchCacheManager.getAppDir(app, "tt_game").getDir());
    }

    @Test
    public void theStreamSetOnTheGameScreenIsTheOneReadBack() throws Exception {
        open("sslocal://microgame?version=v2&app_id=tt_game");
        JSONObject set = call("setVolumeControlStream", "{\"streamType\":2}");
        assertEquals("setVolumeControlStream:ok", set.getString("errMsg"));
        assertEquals(3842, ((MiniGameActivity) host.get().getAdHostDelegate()).getVolume());

        JSONObject got = call("getVolumeControlStream", "{}");
        assertEquals("getVolumeControlStream:ok", got.getString("errMsg"));
        assertEquals(2, got.getInt("streamType"));
    }

    @Test
    public void withoutAGameScreenTheCallFailsWithTheServiceMessage() throws Exception {
        open("sslocal://microapp?version=v2&app_id=tt07a1&start_page=pages%2Findex");
        JSONObject got = call("getVolumeControlStream", "{}");
        assertEquals("getVolumeControlStream:fail no activity proxy", got.getString("errMsg"));
    }

    private void open(String schema) {
        AppbrandSupport.inst().openAppbrand(schema);
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private JSONObject call(String apiName, String json) throws Exception {
        answers.clear();
        ServiceApiRuntime runtime = ((ApiRegistryService) AppbrandApplicationImpl.getInst().getMiniAppContext()
                .getService(BaseSandboxApi.class)).getSandboxApiRuntime();
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, apiName, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        long end = System.currentTimeMillis() + 10000L;
        while (answers.isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
        return answers.get(0);
    }
}
