package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app context's launch-info service HostLaunchInfo (key ApiBase2): the launch query and ext
 * config APIs answer from it, and it reads the schema the app was opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLaunchInfoTest {
    private ServiceApiRuntime runtime;
    private HostLaunchInfo launchInfo;
    private JSONObject answer;
    private JSONObject extConfig;

    @Before
    public void setUp() throws Exception {
        extConfig = new JSONObject("{\"shop\":\"s1\"}");
        AppInfoEntity appInfo = new AppInfoEntity();
        appInfo.bdpLaunchQuery = "from=feed";
        AppbrandApplicationImpl.getInst().setAppInfo(appInfo);
        BaseTask task = new BaseTask() {
            @Override
            public AppInfo createTask() {
                return new AppInfo() {
                    @Override
                    public boolean isGame() {
                        return false;
                    }

                    @Override
                    public JSONObject getExtConfigInfoJson() {
                        return extConfig;
                    }
                };
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == ApiBase2.class ? (T) launchInfo : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        };
        launchInfo = new HostLaunchInfo(task);
        runtime = new LazyRuntimeHolder(task).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "getHostLaunchQuery":
                    return new GetCurrentPageApi(runtime, ContextApiInfos.GET_HOST_LAUNCH_QUERY);
                case "getHostLaunchQuerySync":
                    return new GetCurrentPageApi(runtime, ContextApiInfos.GET_HOST_LAUNCH_QUERY_SYNC);
                default:
                    return new GetExtInfoApiHandler(runtime, ContextApiInfos.GET_EXT_CONFIG_SYNC);
            }
        });
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setOpenedSchema(null);
    }

    private JSONObject call(String api) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject())))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer;
    }

    @Test
    public void launchQueryAndExtConfigComeFromTheLaunchInfo() throws Exception {
        JSONObject query = call("getHostLaunchQuerySync");
        assertEquals("getHostLaunchQuerySync:ok", query.getString("errMsg"));
        assertEquals("from=feed", query.getString("launchQuery"));
        assertEquals("from=feed", call("getHostLaunchQuery").getString("launchQuery"));
        assertEquals("s1", call("getExtConfigSync").getJSONObject("extConfig").getString("shop"));
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        assertEquals("", call("getHostLaunchQuerySync").getString("launchQuery"));
    }

    @Test
    public void decodedSchemaIsTheOpenedSchemaUnescaped() {
        assertNull(launchInfo.getDecodedSchema());
        AppbrandApplicationImpl.getInst().setOpenedSchema("sslocal://microapp?app_id=tt01&query=%7B%22a%22%3A1%7D");
        assertEquals("sslocal://microapp?app_id=tt01&query={\"a\":1}", launchInfo.getDecodedSchema());
        assertEquals(0, launchInfo.getLaunchMode());
    }
}
