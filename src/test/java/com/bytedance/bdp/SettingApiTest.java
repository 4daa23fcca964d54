package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.List;

/** getSetting, called by name, answers each scope with whether the app's permission service has it granted. */
@RunWith(RobolectricTestRunner.class)
public class SettingApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    private PermissionService permissions;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final BaseTask task = new BaseTask() {
                @Override
                public AppInfo createTask() {
                    return null;
                }

                @Override
                public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                    return null;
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

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                if (permissions == null) {
                    permissions = new PermissionService(task);
                }
                return serviceClass == PermissionManager.class ? (T) permissions : null;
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
        runtime.registerApiHandlerProvider(info -> "getSetting".equals(info.getApiName())
                ? new GetSettingApiHandler(runtime, ContextApiInfos.GET_SETTING) : null);
    }

    private JSONObject call(String api) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject())))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void authSettingHoldsTheStoredGrants() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("bdp_permission_", Context.MODE_PRIVATE).edit()
                .putString(String.valueOf(BdpPermission.CAMERA.getId()), "ok")
                .putString(String.valueOf(BdpPermission.LOCATION.getId()), "auth deny")
                .commit();
        JSONObject answer = call("getSetting");
        assertEquals("getSetting:ok", answer.getString("errMsg"));
        JSONObject authSetting = answer.getJSONObject("authSetting");
        assertTrue(authSetting.getBoolean("scope.camera"));
        assertFalse(authSetting.getBoolean("scope.userLocation"));
        assertFalse(authSetting.getBoolean("scope.album"));
    }
}
