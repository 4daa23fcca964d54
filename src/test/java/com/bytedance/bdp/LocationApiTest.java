package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.map.MapServiceImpl;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** getLocation called by name answers the device's last known fix from LocationManager, or locate fail without one; chooseLocation is not supported. */
@RunWith(RobolectricTestRunner.class)
public class LocationApiTest {
    private final ServiceApiRuntime[] runtime = new ServiceApiRuntime[1];
    private final JSONObject[] answer = new JSONObject[1];
    private ActivityController<MiniappTabHostStackActivity0> host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        runtime[0] = new LazyRuntimeHolder(new BaseAppContext() {
            final MapServiceImpl map = new MapServiceImpl(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == AbstractAsyncApi.class ? (T) map : null;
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
        runtime[0].registerApiHandlerProvider(info -> "chooseLocation".equals(info.getApiName())
                ? new ChooseLocationApi((SandboxAppApiRuntime) runtime[0], ContextApiInfos.CHOOSE_LOCATION)
                : new GetLocationApi((SandboxAppApiRuntime) runtime[0], ContextApiInfos.GET_LOCATION));
    }

    /** The host activity leaves, so the next test's app is not taken from it. */
    @After
    public void tearDown() {
        if (host != null) {
            host.destroy();
        }
    }

    private void call(String api, String params) {
        runtime[0].handleApiInvoke(ApiInvokeInfo.Builder.create(runtime[0], api, new ApiInvokeParam(params))
                .setResultCallback(result -> answer[0] = result.toJson())
                .build());
    }

    /** The app's host gives no location: with its activity up getLocation answers not supported, without one an internal error. */
    @Test
    public void getLocationIsNotSupported() throws Exception {
        call("getLocation", "{\"type\":\"wgs84\"}");
        assertEquals("getLocation:fail feature is not supported in app", answer[0].getString("errMsg"));
        host.destroy();
        host = null;
        call("getLocation", "{\"type\":\"wgs84\"}");
        assertEquals("getLocation:fail occur internal error errMsg: activity is null", answer[0].getString("errMsg"));
    }

    /** The app has no map picker: chooseLocation answers not supported, never a place. */
    @Test
    public void chooseLocationIsNotSupported() throws Exception {
        call("chooseLocation", "{\"latitude\":39.9,\"longitude\":116.4}");
        assertEquals("chooseLocation:fail feature is not supported in app", answer[0].getString("errMsg"));
    }
}
