package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.view.swipeback.SwipeBackState;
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

/**
 * showErrorPage, called by name, leaves the mini app for the schema it was opened with, or else
 * for the open platform's page of the error type, and closes the app's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorPageApiTest {
    private ActivityController<MiniappHostBase> activity;
    private ServiceApiRuntime runtime;
    private JSONObject answer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MiniappHostBase.class).setup();
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final ErrorReportApi errorReport = new ErrorReportApi(this) {
                @Override
                public void handleError(Integer level, boolean async, ErrorCallback callback) {
                }

                @Override
                public void reportError(String message, ErrorCallback callback) {
                }

                @Override
                public void reportWarning(String message, ErrorCallback callback) {
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == ErrorReportApi.class ? (T) errorReport : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return activity.get();
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        }).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> "showErrorPage".equals(info.getApiName())
                ? new ShowErrorPageApi(runtime, ContextApiInfos.SHOW_ERROR_PAGE) : null);
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setOpenedSchema(null);
        SwipeBackState.closeType = null;
        SwipeBackState.isClosing = false;
        activity.pause().stop().destroy();
    }

    private String showErrorPage(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "showErrorPage", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer.getString("errMsg");
    }

    @Test
    public void opensTheAppsSchemaAndClosesTheApp() throws Exception {
        AppbrandApplicationImpl.getInst().setOpenedSchema("sslocal://microapp?app_id=tt1");
        assertEquals("showErrorPage:ok", showErrorPage("{}"));
        assertEquals("sslocal://microapp?app_id=tt1", Shadows.shadowOf(activity.get()).getNextStartedActivity().getDataString());
        assertTrue(activity.get().isFinishing());
        assertTrue(SwipeBackState.isClosing);
    }

    @Test
    public void withoutSchemaOpensThePageOfTheType() throws Exception {
        assertEquals("showErrorPage:ok", showErrorPage("{\"type\":\"offline\",\"closeApp\":true}"));
        assertEquals("https://openapi.example/offline?", Shadows.shadowOf(activity.get()).getNextStartedActivity().getDataString());
        assertTrue(activity.get().isFinishing());
    }
}
