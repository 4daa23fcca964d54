package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * getSystemInfo(Sync) and getGeneralInfo called by name reach the handlers the registry
 * (Logger2.createServiceApi) builds: the answers carry the device's own values, the host app's and
 * the SDK's versions and the host account's user; with no SDK info service the call fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceSystemInfoApiTest {
    private ServiceApiRuntime runtime;
    private boolean withSdkInfo = true;

    @Before
    public void setUp() {
        BdpManager.getInst().registerService(AppInfoService.class, new AppInfoService() {
            @Override
            public HostInfo buildAppInfo() {
                BdpHostInfoModel host = new BdpHostInfoModel();
                host.appName = "Weather";
                host.versionCode = "812";
                host.deviceId = "d1";
                return host;
            }

            @Override
            public BdpSdkInfo createOptions() {
                return new BdpSdkInfo();
            }
        });
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final ClientInfoService clientInfo = new ClientInfoService(this);
            final DeviceInfoService deviceInfo = new DeviceInfoService(this);
            final SdkInfoService sdkInfo = new SdkInfoService(this, "2.40.0", "2.40.0.3");

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                if (serviceClass == ClientInfoService.class) {
                    return (T) clientInfo;
                }
                if (serviceClass == DeviceInfoService.class) {
                    return (T) deviceInfo;
                }
                return serviceClass == SdkInfoService.class && withSdkInfo ? (T) sdkInfo : null;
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
                    case "getSystemInfoSync":
                        return new SystemInfoApi(runtime, ServiceApiInfos.GET_SYSTEM_INFO_SYNC);
                    case "getSystemInfo":
                        return new SystemInfoApi(runtime, ServiceApiInfos.GET_SYSTEM_INFO);
                    case "getGeneralInfo":
                        return new SendApiInfo(runtime, ServiceApiInfos.GET_GENERAL_INFO);
                    default:
                        return null;
                }
            }
        });
    }

    private JSONObject call(String api) throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        // A sync handler's answer comes back in the call's result, the others' through the callback.
        ApiErrorEntity result = runtime.execute(ApiCallInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject("{}"))))
                .setExecutor(null, answer -> answers.add(answer.toJson()))
                .build()).getData();
        return result != null ? result.toJson() : answers.get(0);
    }

    @Test
    public void systemInfoCarriesTheDeviceAndVersions() throws Exception {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        shadowOf((BatteryManager) RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        for (String api : new String[] {"getSystemInfoSync", "getSystemInfo"}) {
            JSONObject answer = call(api);
            assertEquals(api + ":ok", answer.getString("errMsg"));
            assertEquals("Android " + Build.VERSION.RELEASE, answer.getString("system"));
            assertEquals(Build.MODEL, answer.getString("model"));
            assertEquals((int) Math.ceil(metrics.widthPixels / (double) metrics.density), answer.getInt("screenWidth"));
            assertEquals(57, answer.getInt("battery"));
            assertEquals("812", answer.getString("version"));
            assertEquals("Weather", answer.getString("appName"));
            assertEquals("7050226", answer.getString("nativeSDKVersion"));
            assertEquals("2.40.0", answer.getString("SDKVersion"));
            assertEquals(-1, answer.getJSONObject("deviceScore").getInt("overall"));
        }
    }

    @Test
    public void generalInfoCarriesTheHostAppUserAndDevice() throws Exception {
        BdpUserInfo user = new BdpUserInfo();
        user.userId = "u7";
        user.isLogin = true;
        BdpManager.getInst().registerService(AccountService.class, () -> user);
        JSONObject answer = call("getGeneralInfo");
        assertEquals("getGeneralInfo:ok", answer.getString("errMsg"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("812", data.getString("version"));
        assertEquals("u7", data.getString("uid"));
        assertEquals("d1", data.getString("did"));
        assertTrue(data.getBoolean("isLogin"));
        assertEquals(Build.VERSION.RELEASE, data.getString("osVersion"));
        assertEquals("Android", data.getString("devicePlatform"));
    }

    @Test
    public void failsWithoutTheSdkInfoService() throws Exception {
        withSdkInfo = false;
        assertTrue(call("getSystemInfo").getString("errMsg").startsWith("getSystemInfo:fail"));
    }
}
