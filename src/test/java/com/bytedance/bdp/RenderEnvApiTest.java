package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * getRenderEnvSync by name through the program's registry: the render flags come from the app
 * context's AuthCheck service (GetPermissionApi).
 */
@RunWith(RobolectricTestRunner.class)
public class RenderEnvApiTest {
    private final List<JSONObject> answers = new ArrayList<>();

    private JSONObject renderEnv(boolean supported, boolean enabled, boolean granted, boolean denied) throws Exception {
        ApiContext context = new ApiContext() {
            final AuthCheck flags = new AuthCheck(this) {
                @Override
                public boolean isSupported() {
                    return supported;
                }

                @Override
                public boolean isEnabled() {
                    return enabled;
                }

                @Override
                public boolean isGranted() {
                    return granted;
                }

                @Override
                public boolean isDenied() {
                    return denied;
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == AuthCheck.class ? (T) flags : null;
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
        ServiceApiRuntime runtime = new ApiRegistryService(context).getSandboxApiRuntime();
        ApiInvokeInfo invokeInfo = ApiInvokeInfo.Builder.create(runtime, "getRenderEnvSync", new EmptyDataStore(new JsonDataWrapper(new JSONObject("{}"))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build();
        assertTrue(runtime.handleApiInvoke(invokeInfo).isSuccess());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void getRenderEnvSyncAnswersTheRenderFlags() throws Exception {
        JSONObject answer = renderEnv(true, true, true, false);
        assertEquals("getRenderEnvSync:ok", answer.getString("errMsg"));
        assertFalse(answer.getBoolean("useWebVideo"));
        assertTrue(answer.getBoolean("useWebLivePlayer"));
        assertTrue(answer.getBoolean("useTTWebviewRender"));
        assertTrue(answer.getBoolean("enableCanvasRenderInBrowser"));
    }

    @Test
    public void canvasRenderInBrowserNeedsBothEnabledAndGranted() throws Exception {
        assertFalse(renderEnv(false, true, false, true).getBoolean("enableCanvasRenderInBrowser"));
        assertFalse(renderEnv(false, false, true, true).getBoolean("enableCanvasRenderInBrowser"));
    }
}
