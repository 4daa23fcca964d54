package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The service clearStorage, called by name in the sandbox runtime, clears the app's storage and answers by its outcome. */
@RunWith(RobolectricTestRunner.class)
public class ServiceClearStorageApiTest {
    private final Map<String, String> stored = new HashMap<>();
    private boolean diskFails;
    private SandboxApiRuntime runtime;

    @Before
    public void setUp() {
        BaseAppContext context = new BaseAppContext() {
            /** The app's storage, kept in a map; its clear is isStorageEnabled. */
            final AbstractStorageApi storage = new AbstractStorageApi(this) {
                @Override
                public boolean isStorageEnabled() {
                    if (diskFails) {
                        return false;
                    }
                    stored.clear();
                    return true;
                }

                @Override
                public JSONArray getStorageKeys() {
                    throw new UnsupportedOperationException();
                }

                @Override
                public String getStorageValue(String key) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public long getStorageSize() {
                    throw new UnsupportedOperationException();
                }

                @Override
                public long getStorageLimit() {
                    throw new UnsupportedOperationException();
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
                    throw new UnsupportedOperationException();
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
                return "clearStorageSync".equals(info.getApiName())
                        ? new ServiceClearStorageApi(runtime, ServiceApiInfos.CLEAR_STORAGE_SYNC) : null;
            }
        });
        stored.put("a", "1");
    }

    private JSONObject callSync() throws Exception {
        return runtime.execute(ApiCallInfo.Builder.create(runtime, "clearStorageSync", new EmptyDataStore(new JsonDataWrapper(new JSONObject())))
                .setExecutor(null, answer -> { })
                .build()).getData().getResult();
    }

    @Test
    public void clearsAndAnswersOk() throws Exception {
        assertEquals("clearStorageSync:ok", callSync().getString("errMsg"));
        assertTrue(stored.isEmpty());
    }

    @Test
    public void failedClearAnswersFail() throws Exception {
        diskFails = true;
        assertEquals("clearStorageSync:fail clear storage fail", callSync().getString("errMsg"));
        assertEquals("1", stored.get("a"));
    }
}
