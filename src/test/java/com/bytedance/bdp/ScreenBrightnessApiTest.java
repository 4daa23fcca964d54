package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** getScreenBrightness, called by name, answers with the brightness the app's screen service reads. */
@RunWith(RobolectricTestRunner.class)
public class ScreenBrightnessApiTest {
    private static final String API = "getScreenBrightness";

    private final List<JSONObject> answers = new ArrayList<>();
    private Float brightness;
    private ServiceApiRuntime runtime;

    /** The screen service of the host window: reports the brightness the test sets. */
    private final class HostScreen extends ScreenApiBase {
        HostScreen(ApiContext context) {
            super(context);
        }

        @Override
        public void startScanCode(ScanCodeListener scanCodeResultListener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public KeepScreenOnManager getKeepScreenOnController() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setScreenBrightness(float value, SimpleResultCallback callback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Float getScreenBrightness() {
            return brightness;
        }
    }

    @Before
    public void setUp() {
        ApiContext context = new ApiContext() {
            final HostScreen screen = new HostScreen(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == ScreenApiBase.class ? (T) screen : null;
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
        runtime = new LazyRuntimeHolder(context).getSandboxApiRuntime();
        ApiInfoEntity info = new ApiInfoEntity(API, "", true, ContextQueryResult.EMPTY, ContextFlags.DENIED);
        runtime.registerApiHandlerProvider(invokeInfo ->
                API.equals(invokeInfo.getApiName()) ? new ScreenBrightnessApi(runtime, info) : null);
    }

    private JSONObject call() throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, API, new EmptyDataStore(new JsonDataWrapper(new JSONObject())))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void answersWithTheWindowBrightness() throws Exception {
        brightness = 0.5f;
        JSONObject answer = call();
        assertEquals(API + ":ok", answer.getString("errMsg"));
        assertEquals(0.5, answer.getDouble("value"), 1e-6);
    }

    @Test
    public void noWindowAnswersFail() throws Exception {
        brightness = null;
        assertEquals(API + ":fail Failed to get screen brightness.", call().getString("errMsg"));
    }
}
