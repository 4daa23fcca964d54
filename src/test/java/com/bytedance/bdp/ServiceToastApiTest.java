package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The service toast APIs called by name reach the handlers the registry (Logger2.createServiceApi)
 * builds for them: showToast shows the title and answers ok, a bad icon is refused, hideToast takes
 * the toast away.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceToastApiTest {
    private final List<String> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            /** The app's auth service; the toast reads the app context from it. */
            final BaseAuthApi auth = new BaseAuthApi(this) {
                @Override
                public void requestPermissions(String[] permissions, PermissionCallback callback) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void requestAuth(String authId, String appName, String concreteAuthName, String icon, String suffix, String abName, AuthCallback callback) {
                    throw new UnsupportedOperationException();
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == BaseAuthApi.class ? (T) auth : null;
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
        // The registry's rows for these names.
        runtime.setApiHandlerGenerator(new ApiHandlerGenerator() {
            @Override
            public ApiErrors2 handle(ApiCallInfo info) {
                switch (info.getApiName()) {
                    case "showToast":
                        return new SandboxAppApiHandler(runtime, ServiceApiInfos.SHOW_TOAST);
                    case "hideToast":
                        return new ServiceHideToastApiHandler(runtime, ServiceApiInfos.HIDE_TOAST);
                    default:
                        return null;
                }
            }
        });
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.execute(ApiCallInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setExecutor(null, answer -> answers.add(answer.toString()))
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(answers.get(answers.size() - 1));
    }

    @Test
    public void showToastShowsTheTitleAndHideToastTakesItAway() throws Exception {
        assertEquals("showToast:ok", call("showToast", "{\"title\":\"Saved\",\"icon\":\"success\",\"duration\":3000}").getString("errMsg"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("hideToast:ok", call("hideToast", "{}").getString("errMsg"));
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void showToastRefusesAnUnknownIcon() throws Exception {
        JSONObject answer = call("showToast", "{\"title\":\"Saved\",\"icon\":\"spinner\"}");
        assertEquals("showToast:fail params icon is invalid", answer.getString("errMsg"));
        assertEquals(20000, answer.getInt("errNo"));
        assertNull(ShadowToast.getLatestToast());
    }
}
