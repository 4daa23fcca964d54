package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** reportAppLog, called by name, hands the event to the host's app log (the config's provider). */
@RunWith(RobolectricTestRunner.class)
public class ReportAppLogApiTest {
    private final List<String> logged = new ArrayList<>();
    private Application previousApplication;
    private AppbrandConfig previousConfig;
    private JSONObject answer;
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        previousApplication = AppbrandManager.getInstance().getApplication();
        previousConfig = AppbrandManager.getInstance().getConfig();
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().appId("189105").applogProvider((name, params) -> logged.add(name + " " + params)).build())
                .initAppbrand();
        runtime = new LazyRuntimeHolder(new BaseTask() {
            final AdManager2 ads = new AdManager2(this);

            @Override
            public AppInfo createTask() {
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == AdManager2.class ? (T) ads : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        }).getSandboxApiRuntime();
        ServiceApiRuntime appApiRuntime2 = runtime;
        runtime.setApiHandlerGenerator(new ApiHandlerGenerator() {
            @Override
            public ApiErrors2 handle(ApiCallInfo info) {
                return new ReportAppLogApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.REPORT_APP_LOG);
            }
        });
    }

    @After
    public void tearDown() {
        AppbrandManager.getInstance().withApplication(previousApplication).withConfig(previousConfig).initAppbrand();
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "reportAppLog", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer;
    }

    @Test
    public void theEventReachesTheHostLog() throws Exception {
        assertEquals("reportAppLog:ok", call("{\"eventName\":\"mp_share\",\"params\":{\"channel\":\"wx\"}}").getString("errMsg"));
        assertEquals(1, logged.size());
        assertEquals("mp_share {\"channel\":\"wx\"}", logged.get(0));
    }

    @Test
    public void anEventWithoutParamsIsNotSent() throws Exception {
        assertEquals(ApiErrors.ErrorFactory.paramMissing("reportAppLog", "params").toJson().getString("errMsg"),
                call("{\"eventName\":\"mp_share\"}").getString("errMsg"));
        assertTrue(logged.isEmpty());
    }
}
