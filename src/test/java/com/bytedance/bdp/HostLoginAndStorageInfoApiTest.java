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
import com.bytedance.bdp.bdpplatform.AppbrandManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The host login API answers each login stage through the call's callback; the storage-info API
 * answers the sizes and keys of the mini-app's storage (LocalStorageModule), which keeps its
 * per-value limit.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLoginAndStorageInfoApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    /** How the host's login goes: "ok", "cancel" or an error text. */
    private String loginOutcome = "ok";

    @Before
    public void setUp() {
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication()).initAppbrand();
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final PkgTaskBase login = new PkgTaskBase(this) {
                @Override
                public void dispatch(Callback2 callback) {
                    callback.onStart();
                    if ("ok".equals(loginOutcome)) {
                        callback.onComplete();
                    } else if ("cancel".equals(loginOutcome)) {
                        callback.onCancel();
                    } else {
                        callback.onError(loginOutcome);
                    }
                }
            };
            final SettingsModuleBase settings = new LocalStorageModule(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == PkgTaskBase.class ? (T) login : serviceClass == SettingsModuleBase.class ? (T) settings : null;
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
        runtime.registerApiHandlerProvider(info -> "hostLogin".equals(info.getApiName())
                ? new HostLoginApi(runtime, entity("hostLogin"))
                : "operateInternalStorageSync".equals(info.getApiName())
                ? new OperateInternalStorageSyncApiHandler(runtime, ContextApiInfos.OPERATE_INTERNAL_STORAGE_SYNC)
                : new KeyRangeApi(runtime, entity(info.getApiName())));
    }

    private static ApiInfoEntity entity(String name) {
        return new ApiInfoEntity(name, "", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    }

    private void call(String api) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject())))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
    }

    @Test
    public void hostLoginAnswersEachStage() throws Exception {
        call("hostLogin");
        assertEquals(2, answers.size());
        assertEquals("start", answers.get(0).getString("state"));
        assertEquals("hostLogin:ok", answers.get(1).getString("errMsg"));
        assertEquals("complete", answers.get(1).getString("state"));
    }

    @Test
    public void hostLoginFailureAndCancel() throws Exception {
        loginOutcome = "no network";
        call("hostLogin");
        assertEquals("hostLogin:fail login fail no network", answers.get(1).getString("errMsg"));
        assertEquals(21100, answers.get(1).getInt("errNo"));
        loginOutcome = "cancel";
        call("hostLogin");
        assertEquals("hostLogin:fail cancel", answers.get(3).getString("errMsg"));
    }

    @Test
    public void storageInfoAnswersSizesAndKeysOfTheStorage() throws Exception {
        SettingsModuleBase storage = runtime.getAppContext().getService(SettingsModuleBase.class);
        assertTrue(storage.getSettingDetail("a", "12345", "String", false).isEnabled());
        call("getStorageInfoSync");
        JSONObject answer = answers.get(0);
        assertEquals("getStorageInfoSync:ok", answer.getString("errMsg"));
        assertEquals(1, answer.getLong("currentSize"));
        assertEquals(10240, answer.getLong("limitSize"));
        assertEquals("[\"a\"]", answer.getJSONArray("keys").toString());
    }

    @Test
    public void internalStorageInfoAnswersTheKeysOfTheInternalStorage() throws Exception {
        SettingsModuleBase storage = runtime.getAppContext().getService(SettingsModuleBase.class);
        assertTrue(storage.getSettingDetail("a", "12345", "String", false).isEnabled());
        assertTrue(storage.getSettingDetail("city", "Paris", "String", true).isEnabled());
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "operateInternalStorageSync",
                        new EmptyDataStore(new JsonDataWrapper(new JSONObject("{\"type\":\"getInfo\"}"))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        JSONObject answer = answers.get(0);
        assertEquals("operateInternalStorageSync:ok", answer.getString("errMsg"));
        assertEquals("[\"city\"]", answer.getJSONArray("keys").toString());
    }

    @Test
    public void storageRefusesAValueOverTheItemLimit() {
        SettingsModuleBase storage = runtime.getAppContext().getService(SettingsModuleBase.class);
        char[] big = new char[1048577];
        java.util.Arrays.fill(big, 'x');
        StatusResult result = storage.getSettingDetail("big", new String(big), "String", false);
        assertEquals(2, result.getCode());
        assertEquals("1", result.getMessage());
        assertEquals(false, storage.getSettingByName("big", false).isEnabled());
    }
}
