package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.view.WindowManager;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

/** vibrateLong, vibrateShort and setKeepScreenOn, called by name, run the phone's vibrator and the window's keep-on flag through the device module. */
@RunWith(RobolectricTestRunner.class)
public class DeviceModuleApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    private ServiceApiRuntime runtime;
    private Activity current;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseTask() {
            final AppInfoModule device = new AppInfoModule(this);

            @Override
            public AppInfo createTask() {
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == AppInfoModule.class ? (T) device : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return current;
            }

            @Override
            public Context getContext() {
                return app;
            }
        }).getSandboxApiRuntime();
        ServiceApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "vibrateLong":
                    return new VibrateApi(appApiRuntime2, ContextApiInfos.VIBRATE_LONG);
                case "vibrateShort":
                    return new VibrateApi(appApiRuntime2, ContextApiInfos.VIBRATE_SHORT);
                default:
                    return new KeepScreenOnApi(appApiRuntime2, ContextApiInfos.SET_KEEP_SCREEN_ON);
            }
        });
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void vibrateLongAndShortRunTheVibrator() throws Exception {
        assertEquals("vibrateLong:ok", call("vibrateLong", "{}").getString("errMsg"));
        assertEquals(400L, vibrator.getMilliseconds());
        assertEquals("vibrateShort:ok", call("vibrateShort", "{}").getString("errMsg"));
        assertEquals(30L, vibrator.getMilliseconds());
    }

    @Test
    public void aDeviceWithoutVibratorFails() throws Exception {
        vibrator.setHasVibrator(false);
        assertEquals("vibrateShort:fail vibrator disable", call("vibrateShort", "{}").getString("errMsg"));
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void setKeepScreenOnSetsAndClearsTheWindowFlag() throws Exception {
        current = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("setKeepScreenOn:ok", call("setKeepScreenOn", "{\"keepScreenOn\":true}").getString("errMsg"));
        assertTrue((current.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("setKeepScreenOn:ok", call("setKeepScreenOn", "{\"keepScreenOn\":false}").getString("errMsg"));
        assertEquals(0, current.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void setKeepScreenOnNeedsABooleanAndAForegroundActivity() throws Exception {
        assertTrue(call("setKeepScreenOn", "{\"keepScreenOn\":\"yes\"}").getString("errMsg").startsWith("setKeepScreenOn:fail params keepScreenOn"));
        assertEquals("setKeepScreenOn:fail app in background errMsg: ", call("setKeepScreenOn", "{\"keepScreenOn\":true}").getString("errMsg"));
    }
}
