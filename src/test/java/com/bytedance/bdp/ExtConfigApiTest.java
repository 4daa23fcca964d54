package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.debug.PerformanceService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * getExtConfigSync answers the launch ext config and, on request, the ext JSON of the app's meta
 * info through the registered sub-package loader; getPerformanceTimingSync answers the mini app's
 * recorded timings while a timing service is registered.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtConfigApiTest {
    private ServiceApiRuntime runtime;
    private JSONObject answer;
    private boolean timingRegistered = true;

    @Before
    public void setUp() {
        AppPackageInfo meta = new AppPackageInfo();
        meta.setExtJson("{\"shop\":\"s1\",\"level\":3}");
        AppInfo appInfo = new AppInfo() {
            @Override
            public boolean isGame() {
                return false;
            }

            @Override
            public JSONObject getExtConfigInfoJson() {
                return new JSONObject();
            }
        };
        appInfo.setMetaInfo(meta);
        runtime = new LazyRuntimeHolder(new BaseTask() {
            final SwitchApi loader = new SwitchApi(this);
            final EmptyApiStub launchInfo = new EmptyApiStub(this);
            final TimingServiceImpl timing = new TimingServiceImpl(this);

            @Override
            public AppInfo createTask() {
                return appInfo;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                if (serviceClass == SubPkgLoaderBase.class) return (T) loader;
                if (serviceClass == ApiBase2.class) return (T) launchInfo;
                return serviceClass == TimingService.class && timingRegistered ? (T) timing : null;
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
        SandboxAppApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> info.getApiName().equals("getPerformanceTimingSync")
                ? new PerformanceTimingApi(appApiRuntime2, ContextApiInfos.GET_PERFORMANCE_TIMING_SYNC)
                : new GetExtInfoApiHandler(appApiRuntime2, ContextApiInfos.GET_EXT_CONFIG_SYNC));
    }

    @After
    public void tearDown() {
        JSONArray timings = AppbrandApplicationImpl.getInst().getService(PerformanceService.class).getPerformanceTimingArray();
        while (timings.length() > 0) {
            timings.remove(0);
        }
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer;
    }

    @Test
    public void extConfigCarriesTheMetaExtJsonOnlyWhenAskedFor() throws Exception {
        JSONObject full = call("getExtConfigSync", "{\"withFullExtInfo\":true}");
        assertEquals("getExtConfigSync:ok", full.getString("errMsg"));
        assertEquals(0, full.getJSONObject("extConfig").length());
        assertEquals("s1", full.getJSONObject("fullExtInfo").getString("shop"));
        assertEquals(3, full.getJSONObject("fullExtInfo").getInt("level"));

        assertTrue(call("getExtConfigSync", "{}").isNull("fullExtInfo"));
    }

    @Test
    public void performanceTimingsNeedTheTimingService() throws Exception {
        AppbrandApplicationImpl.getInst().getService(PerformanceService.class).getPerformanceTimingArray().put("launch");
        JSONObject ok = call("getPerformanceTimingSync", "{}");
        assertEquals("getPerformanceTimingSync:ok", ok.getString("errMsg"));
        assertEquals("launch", ok.getJSONArray("timings").getString(0));

        timingRegistered = false;
        assertFalse(call("getPerformanceTimingSync", "{}").getString("errMsg").endsWith(":ok"));
    }
}
