package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity;
import com.bytedance.bdp.bdpbase.manager.BdpManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** setStorageSync, called by name, checks its params and writes through the app's size-limited store. */
@RunWith(RobolectricTestRunner.class)
public class SetStorageApiTest {
    private static final String API = "setStorageSync";

    private final List<JSONObject> answers = new ArrayList<>();
    private SharedPrefsStore store;
    private ServiceApiRuntime runtime;

    /** The app's storage service over one preferences store: 64 bytes in all, 16 per value. */
    private final class AppStorage extends AbstractStorageApi {
        AppStorage(BaseAppContext context) {
            super(context);
            store = new SharedPrefsStore(context, "app_storage", 64L, 16L);
        }

        @Override
        public JSONArray getStorageKeys() {
            return store.getAllKeys();
        }

        @Override
        public String getStorageValue(String key) {
            return store.get(key);
        }

        @Override
        public long getStorageSize() {
            return store.getTotalSize();
        }

        @Override
        public long getStorageLimit() {
            return store.getTotalSizeLimit();
        }

        @Override
        public boolean removeStorageValue(String key) {
            return store.remove(key);
        }

        @Override
        public boolean setStorageValue(String key, String data, String type) {
            return store.put(key, data, type);
        }

        @Override
        public String getStorageType(String key) {
            return store.getType(key);
        }

        @Override
        public boolean isStorageEnabled() {
            return true;
        }
    }

    @Before
    public void setUp() {
        BdpManager.getInst().registerService(SharedPrefsProvider.class, new SharedPrefsProvider());
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final AppStorage storage = new AppStorage(this);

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
        ApiInfoEntity info = new ApiInfoEntity(API, "", true, ContextQueryResult.EMPTY, ContextFlags.DENIED);
        runtime.setApiHandlerGenerator(new ApiHandlerGenerator() {
            @Override
            public ApiErrors2 handle(ApiCallInfo call) {
                return API.equals(call.getApiName()) ? new SetStorageApiImpl(runtime, info) : null;
            }
        });
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, API, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void writesTheValueWithItsType() throws Exception {
        assertEquals(API + ":ok", call("{\"key\":\"city\",\"data\":\"Hangzhou\",\"dataType\":\"String\"}").getString("errMsg"));
        assertEquals("Hangzhou", store.get("city"));
        assertEquals("String", store.getType("city"));
        assertEquals(1, store.getAllKeys().length());
    }

    @Test
    public void badParamsWriteNothing() throws Exception {
        String missing = call("{\"data\":\"x\"}").getString("errMsg");
        String empty = call("{\"key\":\"\",\"data\":\"x\"}").getString("errMsg");
        String noData = call("{\"key\":\"k\"}").getString("errMsg");
        assertEquals(API + ":fail", missing.substring(0, API.length() + 5));
        assertEquals(API + ":fail", empty.substring(0, API.length() + 5));
        assertEquals(API + ":fail", noData.substring(0, API.length() + 5));
        assertEquals(0, store.getAllKeys().length());
    }

    @Test
    public void valueOverTheLimitIsRefused() throws Exception {
        JSONObject answer = call("{\"key\":\"big\",\"data\":\"0123456789abcdefg\"}");
        assertEquals(API + ":fail set storage fail, key == big", answer.getString("errMsg"));
        assertNull(store.get("big"));
    }

    @Test
    public void aValueReplacingAnotherInAFullStoreIsWritten() throws Exception {
        for (String key : new String[]{"a", "b", "c", "d"}) {
            assertEquals(API + ":ok", call("{\"key\":\"" + key + "\",\"data\":\"0123456789abcdef\"}").getString("errMsg"));
        }
        assertEquals(API + ":ok", call("{\"key\":\"a\",\"data\":\"fedcba9876543210\"}").getString("errMsg"));
        assertEquals("fedcba9876543210", store.get("a"));
    }

    @Test
    public void theTotalLimitCountsBytesNotCharacters() throws Exception {
        // Eight two-byte letters make a full 16-byte value, so four of them fill the 64 bytes.
        for (String key : new String[]{"a", "b", "c", "d"}) {
            assertEquals(API + ":ok", call("{\"key\":\"" + key + "\",\"data\":\"\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\"}").getString("errMsg"));
        }
        assertEquals(API + ":fail set storage fail, key == e", call("{\"key\":\"e\",\"data\":\"x\"}").getString("errMsg"));
        assertNull(store.get("e"));
    }
}
