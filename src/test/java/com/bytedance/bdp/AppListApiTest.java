package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app-list API (preloading mini apps) called by name with its JSON string: the params reach the
 * app context's report service, and its outcome becomes the API's answer through the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListApiTest {
    private ServiceApiRuntime runtime;
    /** What the report service answers; null: it answers with a result. */
    private String serviceError;
    private String reported;
    private boolean hasService = true;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final ErrorReportApi reportApi = new ErrorReportApi(this) {
                @Override
                public void handleError(Integer level, boolean async, ErrorCallback callback) {
                }

                @Override
                public void reportError(String message, ErrorCallback callback) {
                }

                @Override
                public void reportWarning(String message, ErrorCallback callback) {
                    reported = message;
                    if (serviceError == null) {
                        callback.onResult(new JSONObject());
                    } else {
                        callback.onError(0, serviceError);
                    }
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return hasService && serviceClass == ErrorReportApi.class ? (T) reportApi : null;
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
        runtime.registerApiHandlerProvider(info -> new AppListApi(runtime,
                new ApiInfoEntity(info.getApiName(), "", false, ContextQueryResult.EMPTY, ContextFlags.DENIED)));
    }

    private JSONObject call(String json) {
        JSONObject[] answer = new JSONObject[1];
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "preloadMiniProgram", new ApiInvokeParam(json))
                .setResultCallback(result -> answer[0] = result.toJson())
                .build());
        return answer[0];
    }

    @Test
    public void appListReachesTheServiceAndAnswersOk() throws Exception {
        JSONObject answer = call("{\"appList\":[{\"appId\":\"tt01\"}]}");
        assertEquals("preloadMiniProgram:ok", answer.getString("errMsg"));
        assertEquals("tt01", new JSONObject(reported).getJSONArray("appList").getJSONObject(0).getString("appId"));
    }

    @Test
    public void serviceFailuresBecomeTheirErrorCodes() throws Exception {
        serviceError = "Empty app list";
        JSONObject answer = call("{\"appList\":[]}");
        assertEquals("preloadMiniProgram:fail Empty app list", answer.getString("errMsg"));
        assertEquals(21101, answer.getInt("errNo"));
        serviceError = "No valid appid";
        assertEquals(21102, call("{\"appList\":[]}").getInt("errNo"));
        serviceError = "";
        answer = call("{\"appList\":[]}");
        assertEquals("preloadMiniProgram:fail unknown", answer.getString("errMsg"));
        assertEquals(21103, answer.getInt("errNo"));
    }

    @Test
    public void missingAppListNeverReachesTheService() throws Exception {
        JSONObject answer = call("{\"extraData\":{}}");
        assertEquals("preloadMiniProgram:fail", answer.getString("errMsg").substring(0, 23));
        assertNull(reported);
        hasService = false;
        assertEquals("preloadMiniProgram:fail feature is not supported in app",
                call("{\"appList\":[]}").getString("errMsg"));
    }
}
