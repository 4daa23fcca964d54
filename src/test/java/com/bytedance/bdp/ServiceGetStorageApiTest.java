package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The service getStorageSync API, called by name, reaches the registry's handler for it
 * (GetStorageDataApi) and answers from the app's storage service: a stored key is ok, an unknown
 * key or a call without one fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceGetStorageApiTest {
    private final Map<String, String> types = new HashMap<>();
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            /** The app's storage: only the key lookups the handler makes are kept. */
            final AbstractStorageApi storage = new AbstractStorageApi(this) {
                @Override
                public JSONArray getStorageKeys() {
                    return new JSONArray(types.keySet());
                }

                @Override
                public String getStorageValue(String key) {
                    return types.containsKey(key) ? "v:" + key : null;
                }

                @Override
                public long getStorageSize() {
                    return types.size();
                }

                @Override
                public long getStorageLimit() {
                    return 100;
                }

                @Override
                public boolean removeStorageValue(String key) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public boolean setStorageValue(String key, String data, String type) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public String getStorageType(String key) {
                    return types.get(key);
                }

                @Override
                public boolean isStorageEnabled() {
                    return true;
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == AbstractStorageApi.class ? (T) storage : null;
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
        // The registry's row for this name.
        runtime.setApiHandlerGenerator(new ApiHandlerGenerator() {
            @Override
            public ApiErrors2 handle(ApiCallInfo info) {
                return "getStorageSync".equals(info.getApiName()) ? new GetStorageDataApi(runtime, ServiceApiInfos.GET_STORAGE_SYNC) : null;
            }
        });
        types.put("city", "String");
    }

    private JSONObject call(String json) throws Exception {
        return runtime.execute(ApiCallInfo.Builder.create(runtime, "getStorageSync", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json)))).build())
                .getData().getResult();
    }

    @Test
    public void storedKeyIsAnswered() throws Exception {
        JSONObject answer = call("{\"key\":\"city\"}");
        assertEquals("getStorageSync:ok", answer.getString("errMsg"));
        assertEquals("v:city", answer.getString("data"));
        assertEquals("String", answer.getString("dataType"));
    }

    @Test
    public void unknownOrMissingKeyFails() throws Exception {
        assertEquals("getStorageSync:fail data not found, key == town", call("{\"key\":\"town\"}").getString("errMsg"));
        assertEquals("getStorageSync:fail params key is required", call("{}").getString("errMsg"));
    }
}
