package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.tt.miniapp.view.CheckItemView;
import com.tt.miniapphost.MiniappHostBase;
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
 * An API that needs a scope passes the permission step (PermissionRequestApiHandler): the user is
 * asked once through the permission dialog and the answer is kept for the app; a denied scope
 * answers the API's auth-deny failure; the system's answer comes back through the host activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    private ActivityController<MiniappTabHostStackActivity0> host;
    private MiniappHostBase activity;

    /** An API that needs the scope of the given id and answers ok once it runs. */
    private final class ScopedApi extends BaseApiHandler2 {
        ScopedApi(String name, int scope) {
            super(runtime, new ApiInfoEntity(name, "", false,
                    new ContextQueryResult(true, new int[]{scope}, null, null, null), ContextFlags.DENIED));
        }

        @Override
        public void onInvoke(ApiCallInfo apiCallInfo) {
            callbackResult(makeOkResult());
        }
    }

    /** The running app: its permission manager is the runtime's PermissionService. */
    private final class App extends BaseTask {
        final PermissionService permissions = new PermissionService(this);

        @Override
        public AppInfo createTask() {
            return new AppInfo() {
                @Override
                public boolean isGame() {
                    return false;
                }

                @Override
                public String getAppId() {
                    return "tt-test-app";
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
            return serviceClass == PermissionManager.class ? (T) permissions : null;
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
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        activity = host.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        runtime = new LazyRuntimeHolder(new App()).getSandboxApiRuntime();
        runtime.registerApis(new PermissionRequestApiHandler(runtime));
        runtime.setApiHandlerGenerator(new ApiHandlerGenerator() {
            @Override
            public ApiErrors2 handle(ApiCallInfo info) {
                return "takePhoto".equals(info.getApiName())
                        ? new ScopedApi("takePhoto", BdpPermission.CAMERA.getId())
                        : new ScopedApi(info.getApiName(), BdpPermission.LOCATION.getId());
            }

            @Override
            public ApiErrors2 generate(ApiCallInfo info) {
                return handle(info);
            }
        });
    }

    /** The host goes away, so it is no longer the runtime's current activity. */
    @After
    public void tearDown() {
        host.pause().stop().destroy();
    }

    private void call(String api) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject())))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        shadowOf(TaskExecutor.Background.HANDLER.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the permission dialog on screen with the given button. */
    private void answerDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
    }

    @Test
    public void allowedScopeIsAskedOnceAndKept() throws Exception {
        call("takePhoto");
        assertEquals(0, answers.size());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("takePhoto:ok", answers.get(0).getString("errMsg"));

        call("takePhoto");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("takePhoto:ok", answers.get(1).getString("errMsg"));
    }

    @Test
    public void deniedScopeAnswersAuthDenyAndIsKept() throws Exception {
        call("getLocation");
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("getLocation:fail auth deny", answers.get(0).getString("errMsg"));

        call("getLocation");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("getLocation:fail auth deny", answers.get(1).getString("errMsg"));
    }

    /** All views of a kind under a view, in layout order. */
    private static <V extends View> List<V> find(View view, Class<V> kind, List<V> found) {
        if (kind.isInstance(view)) {
            found.add(kind.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), kind, found);
            }
        }
        return found;
    }

    @Test
    public void hostDialogWithARowPerScopeKeepsAllowOffWhileNoneIsChecked() throws Exception {
        BdpManager.getInst().registerService(DialogProvider.class, new PermissionSession());
        try {
            call("takePhoto");
            View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            CheckItemView row = find(content, CheckItemView.class, new ArrayList<>()).get(0);
            List<Button> buttons = find(content, Button.class, new ArrayList<>());
            Button allow = buttons.get(buttons.size() - 2);
            row.performClick();
            assertFalse(allow.isEnabled());
            buttons.get(buttons.size() - 1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("takePhoto:fail auth deny", answers.get(0).getString("errMsg"));
        } finally {
            BdpManager.getInst().registerService(DialogProvider.class, new ModalDialogProvider());
        }
    }

    @Test
    public void systemDenialAnswersSystemAuthDeny() throws Exception {
        call("getLocation");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals("getLocation:fail system auth deny", answers.get(0).getString("errMsg"));
    }
}
