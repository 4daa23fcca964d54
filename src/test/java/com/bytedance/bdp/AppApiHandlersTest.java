package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Log;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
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
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Context APIs called by name in an opened app: systemLog writes the line to the log under the
 * app's tag at the level its type names (other types are refused); checkFollowState asks the host's
 * follow service, which has no account to follow.
 */
@RunWith(RobolectricTestRunner.class)
public class AppApiHandlersTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ActivityController<MiniappTabHostStackActivity0> host;
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppbrandManager.getInstance().withApplication(app).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        AppbrandSupport.inst().openAppbrand("sslocal://microapp?version=v2&app_id=tt07a1&start_page=pages%2Findex");
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, shadowOf(app).getNextStartedActivity()).setup();
        runtime = ((ApiRegistryService) AppbrandApplicationImpl.getInst().getMiniAppContext()
                .getService(BaseSandboxApi.class)).getSandboxApiRuntime();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
    }

    private JSONObject call(String json) throws Exception {
        return call("systemLog", json);
    }

    private JSONObject call(String apiName, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, apiName, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void lineGoesToTheLogUnderTheAppsTag() throws Exception {
        assertEquals("systemLog:ok", call("{\"type\":\"warn\",\"value\":\"low memory\"}").getString("errMsg"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MicroApp_tt07a1");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("low memory", logs.get(0).msg);
    }

    @Test
    public void unknownTypeIsRefusedAndNothingIsLogged() throws Exception {
        String errMsg = call("{\"type\":\"trace\",\"value\":\"x\"}").getString("errMsg");
        assertTrue(errMsg, errMsg.startsWith("systemLog:fail") && errMsg.contains("type"));
        assertTrue(ShadowLog.getLogsForTag("MicroApp_tt07a1").isEmpty());
    }

    @Test
    public void followStateComesFromTheHostsFollowService() throws Exception {
        JSONObject answer = call("checkFollowState", "{}");
        assertEquals("checkFollowState:ok", answer.getString("errMsg"));
        assertEquals(false, answer.getBoolean("result"));
    }
}
