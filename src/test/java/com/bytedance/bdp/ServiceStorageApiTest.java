package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A service API called by name with JSON params runs in the sandbox runtime, reaches the storage
 * family's handler (BaseRemoveStorageApi under the registry's name and info) and answers: an async
 * API through the caller's listener, a sync one in the returned result; a context call reaches the
 * same handler and answers through its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceStorageApiTest {
    private final Map<String, String> stored = new HashMap<>();
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private SandboxApiRuntime runtime;

    @Before
    public void setUp() {
        BaseAppContext context = new BaseAppContext() {
            /** The app's storage, kept in a map. */
            final AbstractStorageApi storage = new AbstractStorageApi(this) {
                @Override
                public JSONArray getStorageKeys() {
                    return new JSONArray(stored.keySet());
                }

                @Override
                public String getStorageValue(String key) {
                    return stored.get(key);
                }

                @Override
                public long getStorageSize() {
                    return stored.size();
                }

                @Override
                public long getStorageLimit() {
                    return 100;
                }

                @Override
                public boolean removeStorageValue(String key) {
                    return stored.remove(key) != null;
                }

                @Override
                public boolean setStorageValue(String key, String data, String type) {
                    stored.put(key, data);
                    return true;
                }

                @Override
                public String getStorageType(String key) {
                    return "String";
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
        };
        runtime = new SandboxApiRuntime(context, new SandboxConfig());
        runtime.handleRequest(new ApiHandlerGenerator() {
            @Override
            public ApiErrors2 handle(ApiCallInfo info) {
                switch (info.getApiName()) {
                    case "removeStorage":
                        return new ApiEntityHandler(runtime, ServiceApiInfos.REMOVE_STORAGE);
                    case "removeStorageSync":
                        return new ApiEntityHandler(runtime, ServiceApiInfos.REMOVE_STORAGE_SYNC);
                    default:
                        return null;
                }
            }
        });
        stored.put("a", "1");
        stored.put("b", "2");
    }

    private ApiServiceResult call(String api, String json, CountDownLatch answered) throws Exception {
        return runtime.execute(ApiCallInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setExecutor(null, answer -> {
                    answers.add(answer.toString());
                    answered.countDown();
                })
                .build());
    }

    @Test
    public void asyncCallAnswersThroughTheListener() throws Exception {
        CountDownLatch answered = new CountDownLatch(1);
        ApiServiceResult result = call("removeStorage", "{\"key\":\"a\"}", answered);
        assertTrue(result.isSuccess());
        assertNull(result.getData());
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals("removeStorage:ok", new JSONObject(answers.get(0)).getString("errMsg"));
        assertFalse(stored.containsKey("a"));
        assertTrue(stored.containsKey("b"));
    }

    @Test
    public void syncCallReturnsItsAnswer() throws Exception {
        ApiServiceResult result = call("removeStorageSync", "{\"key\":7}", new CountDownLatch(1));
        assertEquals("removeStorageSync:fail params key type error, String expected", result.getData().getResult().getString("errMsg"));
        assertTrue(answers.isEmpty());
        assertEquals(2, stored.size());
        assertFalse(call("setStorageSync", "{}", new CountDownLatch(1)).isSuccess());
    }

    @Test
    public void contextCallAnswersThroughItsCallback() throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "removeStorageSync", new EmptyDataStore(new JsonDataWrapper(new JSONObject("{\"key\":\"b\"}"))))
                .setResultCallback(answer -> answers.add(answer.toString()))
                .build());
        assertEquals("removeStorageSync:ok", new JSONObject(answers.get(0)).getString("errMsg"));
        assertFalse(stored.containsKey("b"));
    }
}
