package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** operateInternalStorageSync, called by name, works on the shared storage and leaves the app's own alone. */
@RunWith(RobolectricTestRunner.class)
public class InternalStorageApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final Map<String, String> appStorage = new LinkedHashMap<>();
    private final Map<String, String> sharedStorage = new LinkedHashMap<>();
    private ServiceApiRuntime runtime;

    /** The settings module: one map per storage, "dataType:data" per key. */
    private final class Storage extends SettingsModuleBase {
        Storage(BaseAppContext context) {
            super(context);
        }

        private Map<String, String> of(boolean shared) {
            return shared ? sharedStorage : appStorage;
        }

        @Override
        public StatusResult getSettingDetail(String key, String data, String dataType, boolean shared) {
            of(shared).put(key, dataType + ":" + data);
            return new StatusResult(true);
        }

        @Override
        public DataPayload getSettingByName(String key, boolean shared) {
            String item = of(shared).get(key);
            return item == null ? new DataPayload(false, "", "String")
                    : new DataPayload(true, item.substring(item.indexOf(':') + 1), item.substring(0, item.indexOf(':')));
        }

        @Override
        public StatusResult getSettingState(boolean shared) {
            of(shared).clear();
            return new StatusResult(true);
        }

        @Override
        public StatusResult updateSettingByName(String key, boolean shared) {
            return new StatusResult(of(shared).remove(key) != null);
        }

        @Override
        public KeyRangeParam updateSettingState(boolean shared) {
            return new KeyRangeParam(true, of(shared).size(), 10, new ArrayList<>(of(shared).keySet()));
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final Storage storage = new Storage(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == SettingsModuleBase.class ? (T) storage : null;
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
        runtime.registerApiHandlerProvider(info ->
                new OperateInternalStorageSyncApiHandler(appApiRuntime2, ContextApiInfos.OPERATE_INTERNAL_STORAGE_SYNC));
        appStorage.put("token", "String:t1");
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "operateInternalStorageSync", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void setThenGetGoesThroughTheSharedStorage() throws Exception {
        assertEquals("operateInternalStorageSync:ok", call("{\"type\":\"set\",\"key\":\"city\",\"data\":\"Paris\",\"dataType\":\"String\"}").getString("errMsg"));
        JSONObject got = call("{\"type\":\"get\",\"key\":\"city\"}");
        assertEquals("Paris", got.getString("data"));
        assertEquals("String", got.getString("dataType"));
        JSONObject info = call("{\"type\":\"getInfo\"}");
        assertEquals("[\"city\"]", info.getJSONArray("keys").toString());
        assertEquals(1, info.getLong("currentSize"));
        assertEquals(1, appStorage.size());
    }

    @Test
    public void missingKeysAndUnknownTypesFail() throws Exception {
        JSONObject missing = call("{\"type\":\"get\",\"key\":\"nothing\"}");
        assertEquals("operateInternalStorageSync:fail data not found, key == nothing", missing.getString("errMsg"));
        assertEquals(21101, missing.getInt("errNo"));
        assertTrue(call("{\"type\":\"remove\",\"key\":\"token\"}").getString("errMsg").startsWith("operateInternalStorageSync:fail remove storage fail"));
        assertTrue(call("{\"type\":\"drop\"}").getString("errMsg").startsWith("operateInternalStorageSync:fail params type"));
        assertEquals("String:t1", appStorage.get("token"));
    }
}
