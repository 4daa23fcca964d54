package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * authorize, called by name (BatchAuthAction): a scope is asked of the user and then of the system,
 * and answered with its state; unknown scopes, scopes that can't be batched and the profile scope
 * without a login answer their errors.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    private ActivityController<MiniappTabHostStackActivity0> host;
    private Activity activity;

    private final class App extends BaseTask implements BaseAppContext {
        final PermissionService permissions = new PermissionService(this);
        final AuthorizationApiImpl authorization = new AuthorizationApiImpl(this);

        @Override
        public AppInfo createTask() {
            return new AppInfo() {
                @Override
                public boolean isGame() {
                    return false;
                }

                @Override
                public String getAppId() {
                    return "tt-auth-app";
                }

                @Override
                public JSONObject getExtConfigInfoJson() {
                    return new JSONObject();
                }
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            if (serviceClass == PermissionManager.class) return (T) permissions;
            return serviceClass == AuthorizationApi.class ? (T) authorization : null;
        }

        @Override
        public Activity getCurrentActivity() {
            return activity;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @Before
    public void setUp() {
        BdpManager.getInst().registerService(DomainCheckService.class, new DomainCheckService());
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        activity = host.get();
        runtime = new LazyRuntimeHolder(new App()).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> new BatchAuthAction((SandboxAppApiRuntime) runtime, ContextApiInfos.AUTHORIZE));
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
    }

    private JSONObject call(String scope) throws Exception {
        int before = answers.size();
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "authorize", new EmptyDataStore(new JsonDataWrapper(new JSONObject().put("scope", scope))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        return answers.size() > before ? answers.get(answers.size() - 1) : null;
    }

    private void allowInDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allowedScopeAnswersItsState() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        call("scope.camera");
        allowInDialog();
        JSONObject answer = answers.get(0);
        assertEquals("authorize:ok", answer.getString("errMsg"));
        assertEquals("ok", answer.getJSONObject("data").getString("scope.camera"));
    }

    @Test
    public void systemDenialAfterTheUserAllowedAnswersSystemAuthDeny() throws Exception {
        call("scope.camera");
        allowInDialog();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals("authorize:fail system auth deny", answers.get(0).getString("errMsg"));
    }

    @Test
    public void badScopesAnswerTheirErrorsWithoutAsking() throws Exception {
        assertEquals("authorize:fail params scope is invalid", call("scope.camera,scope.flying").getString("errMsg"));
        JSONObject unbatchable = call("scope.camera,scope.userInfo");
        assertEquals("authorize:fail scope.userInfo not support batched auth", unbatchable.getString("errMsg"));
        assertEquals(21104, unbatchable.getInt("errNo"));
        JSONObject noLogin = call("scope.userInfo");
        assertEquals("authorize:fail not login", noLogin.getString("errMsg"));
        assertEquals(21106, noLogin.getInt("errNo"));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
