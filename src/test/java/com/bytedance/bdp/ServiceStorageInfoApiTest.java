package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.bdpbase.manager.BdpManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The service getStorageInfoSync API, called by name, reaches the registry's handler for it
 * (ErrorResultApi) and answers the app storage's limit and size in KB, rounded up, and its keys.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceStorageInfoApiTest {
    private ServiceApiRuntime runtime;

    @Test
    public void sizesInKbAndKeysAreAnswered() throws Exception {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            /** The app's storage: only what the handler reads is kept. */
            final AbstractStorageApi storage = new AbstractStorageApi(this) {
                @Override
                public JSONArray getStorageKeys() {
                    return new JSONArray().put("city").put("name");
                }

                @Override
                public String getStorageValue(String key) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public long getStorageSize() {
                    return 1025;
                }

                @Override
                public long getStorageLimit() {
                    return 10 * 1024 * 1024;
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
                return new ErrorResultApi(runtime, ServiceApiInfos.GET_STORAGE_INFO_SYNC);
            }
        });
        JSONObject answer = runtime.execute(ApiCallInfo.Builder.create(runtime, "getStorageInfoSync", new EmptyDataStore(new JsonDataWrapper(new JSONObject()))).build())
                .getData().getResult();
        assertEquals("getStorageInfoSync:ok", answer.getString("errMsg"));
        assertEquals(10240, answer.getLong("limitSize"));
        assertEquals(2, answer.getLong("currentSize"));
        assertEquals("[\"city\",\"name\"]", answer.getJSONArray("keys").toString());
    }

    @Test
    public void aCardsStorageAnswersItsLimitAndItsSize() throws Exception {
        BdpManager.getInst().registerService(SharedPrefsProvider.class, new SharedPrefsProvider());
        BaseAppContext card = new BaseAppContext() {
            final KeyPrefixStorage storage = new KeyPrefixStorage(this, () -> "card");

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
        card.getService(AbstractStorageApi.class).setStorageValue("city", "Hangzhou", "String");
        runtime = new LazyRuntimeHolder(card).getSandboxApiRuntime();
        runtime.setApiHandlerGenerator(new ApiHandlerGenerator() {
            @Override
            public ApiErrors2 handle(ApiCallInfo info) {
                return new ErrorResultApi(runtime, ServiceApiInfos.GET_STORAGE_INFO_SYNC);
            }
        });
        JSONObject answer = runtime.execute(ApiCallInfo.Builder.create(runtime, "getStorageInfoSync", new EmptyDataStore(new JsonDataWrapper(new JSONObject()))).build())
                .getData().getResult();
        assertEquals(10240, answer.getLong("limitSize"));
        assertEquals(1, answer.getLong("currentSize"));
    }
}
