package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * getAppbrandSettingsSync, called by name, answers the settings the client fetched (SettingsDao)
 * under the first field asked for: type "sdk" through the app's JSON config service
 * (StorageJsonHandler), any other type from the local settings; it fails when the client has no
 * settings or none under that field.
 */
@RunWith(RobolectricTestRunner.class)
public class AppbrandSettingsApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication()).initAppbrand();
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final JsonApiHandler config = new StorageJsonHandler(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == JsonApiHandler.class ? (T) config : null;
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
        runtime.registerApiHandlerProvider(info -> new ApiGetSettingHandler(runtime, ContextApiInfos.GET_APPBRAND_SETTINGS_SYNC));
    }

    @After
    public void tearDown() {
        SettingsDao.setOverrideSettings(null);
    }

    private JSONObject call(String params) throws Exception {
        answers.clear();
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "getAppbrandSettingsSync", new EmptyDataStore(new JsonDataWrapper(new JSONObject(params))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(0);
    }

    @Test
    public void settingsOfTheFieldAreAnswered() throws Exception {
        SettingsDao.setOverrideSettings(new JSONObject("{\"tma_feature\":{\"share\":1},\"other\":{}}"));
        JSONObject answer = call("{\"type\":\"sdk\",\"fields\":[\"tma_feature\",\"other\"]}");
        assertEquals("getAppbrandSettingsSync:ok", answer.getString("errMsg"));
        assertEquals(1, answer.getJSONObject("data").getInt("share"));
        assertEquals(1, call("{\"type\":\"local\",\"fields\":[\"tma_feature\"]}").getJSONObject("data").getInt("share"));
    }

    @Test
    public void missingSettingsFieldsOrFieldFail() throws Exception {
        JSONObject answer = call("{\"type\":\"sdk\",\"fields\":[\"tma_feature\"]}");
        assertEquals(21100, answer.getInt("errNo"));
        assertEquals("getAppbrandSettingsSync:fail client not fetch setting", answer.getString("errMsg"));
        SettingsDao.setOverrideSettings(new JSONObject("{\"other\":{}}"));
        assertEquals(21101, call("{\"fields\":[\"tma_feature\"]}").getInt("errNo"));
        assertEquals("getAppbrandSettingsSync:fail params fields is required", call("{}").getString("errMsg"));
    }
}
