package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** getStorageSync reads the app's storage module; checkAppInstall asks the package manager. Both by name through the runtime. */
@RunWith(RobolectricTestRunner.class)
public class StorageAndPackageApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final Map<String, String> stored = new HashMap<>();
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            /** The app's storage: key -> value, every value a String. */
            final SettingsModuleBase storage = new SettingsModuleBase(this) {
                @Override
                public StatusResult getSettingDetail(String scope, String title, String author, boolean state) {
                    return null;
                }

                @Override
                public DataPayload getSettingByName(String key, boolean shared) {
                    String value = stored.get(key);
                    return value != null ? new DataPayload(true, value, "String") : new DataPayload(false, "", "String");
                }

                @Override
                public StatusResult getSettingState(boolean state) {
                    return null;
                }

                @Override
                public StatusResult updateSettingByName(String title, boolean state) {
                    return null;
                }

                @Override
                public KeyRangeParam updateSettingState(boolean state) {
                    return null;
                }
            };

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
        runtime.registerApiHandlerProvider(info -> "getStorageSync".equals(info.getApiName())
                ? new GetDataApiHandler(runtime, entity("getStorageSync"))
                : new GetPackageInfoApi(runtime, entity(info.getApiName())));
    }

    private static ApiInfoEntity entity(String name) {
        return new ApiInfoEntity(name, "", true, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void storedValueComesBackWithItsType() throws Exception {
        stored.put("score", "42");
        JSONObject answer = call("getStorageSync", "{\"key\":\"score\"}");
        assertEquals("getStorageSync:ok", answer.getString("errMsg"));
        assertEquals("42", answer.getString("data"));
        assertEquals("String", answer.getString("dataType"));
    }

    @Test
    public void missingOrEmptyKeyFails() throws Exception {
        JSONObject missing = call("getStorageSync", "{\"key\":\"nothing\"}");
        assertEquals("getStorageSync:fail data not found, key == nothing", missing.getString("errMsg"));
        assertEquals(21101, missing.getInt("errNo"));
        assertTrue(call("getStorageSync", "{\"key\":\"\"}").getString("errMsg").startsWith("getStorageSync:fail"));
    }

    @Test
    public void installedAppIsFoundAndOthersAreNot() throws Exception {
        String own = RuntimeEnvironment.getApplication().getPackageName();
        assertTrue(call("checkAppInstall", "{\"packageName\":\"" + own + "\"}").getBoolean("installed"));
        JSONObject other = call("checkAppInstall", "{\"packageName\":\"no.such.app\"}");
        assertEquals("checkAppInstall:ok", other.getString("errMsg"));
        assertFalse(other.getBoolean("installed"));
        assertTrue(call("checkAppInstall", "{\"packageName\":\"\"}").getString("errMsg").startsWith("checkAppInstall:fail"));
    }
}
