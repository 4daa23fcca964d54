package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.component.nativeview.camera.Camera;
import com.tt.miniapp.page.AppbrandSinglePage;
import com.tt.miniapp.route.PageRouter;
import com.tt.miniapp.webbridge.WebBridge;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The page's camera through the web bridge: insertCamera asks the app's camera scope (the
 * permission dialog, once) and the system's camera permission, then lays a camera over the page
 * and answers its id; updateCamera moves it, stopCameraFrame answers; a denied scope answers
 * auth deny; setCameraZoom checks the zoom it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraApiTest {
    private ActivityController<MiniappTabHostStackActivity0> host;
    private AppbrandSinglePage page;
    private WebBridge bridge;

    private final class App extends BaseTask implements BaseAppContext {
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
                    return "tt-camera";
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
            return host.get();
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        AppbrandApplicationImpl.getInst().setMiniAppContext(new App());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PageRouter router = AppbrandApplicationImpl.getInst().getService(PageRouter.class);
        ViewGroup container = new android.widget.FrameLayout(host.get());
        host.get().setContentView(container);
        router.getViewWindowRoot().setup(host.get(), container);
        router.reLaunchByUrl("pages/index");
        page = router.getViewWindowRoot().getTopView().getCurrentPage();
        bridge = new WebBridge(AppbrandApplicationImpl.getInst(), page);
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
        host.pause().stop().destroy();
    }

    private ViewGroup nativeViews() {
        return (ViewGroup) ((ViewGroup) page.getChildAt(1)).getChildAt(1);
    }

    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) ((ViewGroup) page.getChildAt(1)).getChildAt(0);
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private void answerDialog(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
    }

    @Test
    public void insertCameraAsksOnceThenLaysTheCameraOverThePage() throws Exception {
        assertEquals("", bridge.invoke("insertCamera", "{\"position\":{\"left\":10,\"top\":20,\"width\":300,\"height\":200}}", 4));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        String script = lastScript();
        assertTrue(script, script.contains("callbackId: 4") && script.contains("insertCamera:ok"));
        Camera camera = (Camera) nativeViews().getChildAt(0);
        assertEquals(300, camera.getLayoutParams().width);

        assertEquals("", bridge.invoke("insertCamera", "{}", 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(lastScript().contains("callbackId: 5"));
        assertEquals(2, nativeViews().getChildCount());

        java.util.regex.Matcher id = java.util.regex.Pattern.compile("cameraId\\D*(\\d+)").matcher(script);
        assertTrue(script, id.find());
        int cameraId = Integer.parseInt(id.group(1));
        assertEquals("", bridge.invoke("updateCamera", "{\"cameraId\":" + cameraId + ",\"position\":{\"width\":100,\"height\":50}}", 8));
        assertTrue(lastScript().contains("updateCamera:ok"));
        assertEquals(100, camera.getLayoutParams().width);

        assertEquals("", bridge.invoke("stopCameraFrame", "{\"cameraId\":" + cameraId + "}", 9));
        assertTrue(lastScript().contains("stopCameraFrame:ok"));

        bridge.invoke("setCameraZoom", "{\"cameraId\":" + cameraId + ",\"zoom\":\"2\"}", 6);
        script = lastScript();
        assertTrue(script, script.contains("callbackId: 6") && script.contains("invalid zoom"));
    }

    @Test
    public void deniedScopeAnswersAuthDenyAndLaysNothing() throws Exception {
        bridge.invoke("insertCamera", "{}", 4);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        String script = lastScript();
        assertTrue(script, script.contains("callbackId: 4") && script.contains("insertCamera:fail auth deny"));
        assertEquals(0, nativeViews().getChildCount());
    }
}
