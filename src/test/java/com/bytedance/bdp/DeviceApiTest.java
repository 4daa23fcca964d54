package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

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

/** setScreenBrightness, measureText and getBatteryInfo, called by name, reach the screen service, the text measurer and the battery. */
@RunWith(RobolectricTestRunner.class)
public class DeviceApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<Float> brightnessSet = new ArrayList<>();
    private ServiceApiRuntime runtime;

    /** The host window's screen service: keeps each brightness it is given. */
    private final class HostScreen extends ScreenApiBase {
        HostScreen(BaseTask task) {
            super(task);
        }

        @Override
        public void startScanCode(ScanCodeListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public KeepScreenOnManager getKeepScreenOnController() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setScreenBrightness(float value, SimpleResultCallback callback) {
            brightnessSet.add(value);
            callback.onSuccess();
        }

        @Override
        public Float getScreenBrightness() {
            throw new UnsupportedOperationException();
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseTask() {
            final HostScreen screen = new HostScreen(this);
            final TextWidthMeasurer measurer = new TextWidthMeasurer(this);

            @Override
            public AppInfo createTask() {
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == ScreenApiBase.class ? (T) screen : serviceClass == AbstractJsonCommand.class ? (T) measurer : null;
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
        ServiceApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "measureText":
                    return new MeasureTextApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.MEASURE_TEXT);
                case "getBatteryInfoSync":
                    return new GetBatteryInfoApiHandler(appApiRuntime2, ContextApiInfos.GET_BATTERY_INFO_SYNC);
                default:
                    return new SetVolumeApi(appApiRuntime2, ContextApiInfos.SET_SCREEN_BRIGHTNESS);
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
    public void setScreenBrightnessHandsTheValueToTheScreen() throws Exception {
        assertEquals("setScreenBrightness:ok", call("setScreenBrightness", "{\"value\":0.5}").getString("errMsg"));
        assertEquals("[0.5]", brightnessSet.toString());
    }

    @Test
    public void brightnessOutsideZeroToOneIsRejected() throws Exception {
        JSONObject answer = call("setScreenBrightness", "{\"value\":1.5}");
        assertEquals("setScreenBrightness:fail params value out of range [0, 1]", answer.getString("errMsg"));
        assertTrue(call("setScreenBrightness", "{}").getString("errMsg").startsWith("setScreenBrightness:fail params value"));
        assertTrue(brightnessSet.isEmpty());
    }

    @Test
    public void measureTextAnswersTheWidestLine() throws Exception {
        JSONObject twoLines = call("measureText", "{\"text\":\"ab\\ncdef\",\"fontSize\":16,\"font\":[\"serif\"]}");
        assertEquals("measureText:ok", twoLines.getString("errMsg"));
        double widest = call("measureText", "{\"text\":\"cdef\",\"fontSize\":16,\"font\":[\"serif\"]}").getJSONObject("data").getDouble("width");
        assertEquals(widest, twoLines.getJSONObject("data").getDouble("width"), 1e-6);
    }

    @Test
    public void batteryInfoComesFromTheLastBatteryBroadcast() throws Exception {
        assertTrue(call("getBatteryInfoSync", "{}").getString("errMsg").startsWith("getBatteryInfoSync:fail"));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        JSONObject answer = call("getBatteryInfoSync", "{}");
        assertEquals(25, answer.getInt("level"));
        assertTrue(answer.getBoolean("isCharging"));
    }
}
