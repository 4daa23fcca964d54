package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The storage APIs, called by name, go through the storage service and answer by its status (clearStorage, setStorage). */
@RunWith(RobolectricTestRunner.class)
public class StorageApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final Map<String, String> appStorage = new HashMap<>();
    private final Map<String, String> sharedStorage = new HashMap<>();
    private boolean diskFails;
    private ServiceApiRuntime runtime;

    /** The app's storage: clears the shared or the app's own map, status 4 when the disk fails. */
    private final class Storage extends SettingsModuleBase {
        Storage(BaseAppContext context) {
            super(context);
        }

        @Override
        public StatusResult getSettingState(boolean shared) {
            if (diskFails) {
                return new StatusResult(4, "");
            }
            (shared ? sharedStorage : appStorage).clear();
            return new StatusResult(true);
        }

        @Override
        public StatusResult getSettingDetail(String key, String data, String dataType, boolean shared) {
            if (data.length() > 8) {
                return new StatusResult(2, "");
            }
            (shared ? sharedStorage : appStorage).put(key, dataType + ":" + data);
            return new StatusResult(true);
        }

        @Override
        public DataPayload getSettingByName(String key, boolean shared) {
            throw new UnsupportedOperationException();
        }

        @Override
        public StatusResult updateSettingByName(String key, boolean shared) {
            throw new UnsupportedOperationException();
        }

        @Override
        public KeyRangeParam updateSettingState(boolean shared) {
            throw new UnsupportedOperationException();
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
        runtime.registerApiHandlerProvider(info -> {
            ApiInfoEntity entity = new ApiInfoEntity(info.getApiName(), "", true, ContextQueryResult.EMPTY, ContextFlags.DENIED);
            return info.getApiName().startsWith("set") ? new ContextSetStorageApi(runtime, entity) : new ClearStorageApi(runtime, entity);
        });
        appStorage.put("token", "t1");
        sharedStorage.put("theme", "dark");
    }

    private JSONObject call(String api) throws Exception {
        return call(api, "{}");
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void clearsTheAppsOwnStorage() throws Exception {
        assertEquals("clearStorage:ok", call("clearStorage").getString("errMsg"));
        assertTrue(appStorage.isEmpty());
        assertEquals("dark", sharedStorage.get("theme"));
    }

    @Test
    public void failedClearAnswersWithItsCode() throws Exception {
        diskFails = true;
        JSONObject answer = call("clearStorageSync");
        assertEquals("clearStorageSync:fail clear storage fail", answer.getString("errMsg"));
        assertEquals(21101, answer.getInt("errNo"));
        assertEquals("t1", appStorage.get("token"));
    }

    @Test
    public void setStorageStoresTheValueWithItsType() throws Exception {
        assertEquals("setStorage:ok", call("setStorage", "{\"key\":\"city\",\"data\":\"Paris\",\"dataType\":\"String\"}").getString("errMsg"));
        assertEquals("String:Paris", appStorage.get("city"));
    }

    @Test
    public void setStorageRejectsBadParamsAndOversizedItems() throws Exception {
        JSONObject tooLong = call("setStorage", "{\"key\":\"city\",\"data\":\"Constantinople\",\"dataType\":\"String\"}");
        assertEquals("setStorage:fail exceed storage item max length", tooLong.getString("errMsg"));
        assertEquals(21101, tooLong.getInt("errNo"));
        assertEquals("setStorage:fail params key is required", call("setStorage", "{\"data\":\"x\",\"dataType\":\"String\"}").getString("errMsg"));
        assertTrue(!appStorage.containsKey("city"));
    }
}
