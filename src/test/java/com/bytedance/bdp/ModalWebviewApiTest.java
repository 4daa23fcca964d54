package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapphost.MiniappHostBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** openModalWebview, called by name, shows the url over the app's activity through PreloadMiniAppCtrl. */
@RunWith(RobolectricTestRunner.class)
public class ModalWebviewApiTest {
    private ActivityController<MiniappHostBase> activity;
    private ServiceApiRuntime runtime;
    private ErrorReportApi modalWebviews;
    private JSONObject answer;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final ErrorReportApi ctrl = new PreloadMiniAppCtrl(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                modalWebviews = ctrl;
                return serviceClass == ErrorReportApi.class ? (T) ctrl : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return activity == null ? null : activity.get();
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        }).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> "openModalWebview".equals(info.getApiName())
                ? new OpenModalWebviewApi(runtime, ContextApiInfos.OPEN_MODAL_WEBVIEW) : null);
    }

    @After
    public void tearDown() {
        if (activity != null) {
            activity.pause().stop().destroy();
        }
    }

    private JSONObject openModalWebview(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "openModalWebview", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void showsTheUrlOverTheActivityUntilClosed() throws Exception {
        activity = Robolectric.buildActivity(MiniappHostBase.class).setup();

        assertEquals("openModalWebview:ok", openModalWebview("{\"url\":\"https://example.com/modal\"}").getString("errMsg"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = (WebView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/modal", Shadows.shadowOf(webView).getLastLoadedUrl());

        final boolean[] closed = new boolean[1];
        modalWebviews.handleError(null, false, new ErrorReportApi.ErrorCallback() {
            public void onResult(JSONObject result) {
                closed[0] = true;
            }

            public void onError(Integer code, String message) {
            }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAnActivityFails() throws Exception {
        JSONObject result = openModalWebview("{\"url\":\"https://example.com/modal\"}");
        assertTrue(result.getString("errMsg").startsWith("openModalWebview:fail"));
        assertEquals(1001, result.getInt("errCode"));
    }
}
