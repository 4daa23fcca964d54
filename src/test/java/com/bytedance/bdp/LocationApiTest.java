package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.map.MapServiceImpl;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** getLocation called by name answers the device's last known fix from LocationManager, or locate fail without one. */
@RunWith(RobolectricTestRunner.class)
public class LocationApiTest {
    private final ApiManager2[] runtime = new ApiManager2[1];
    private final JSONObject[] answer = new JSONObject[1];
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup().get();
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
        runtime[0].registerApiHandlerProvider(info -> new GetLocationApi2((SandboxAppApiRuntime) runtime[0], ContextApiInfos.GET_LOCATION));
    }

    private void getLocation() {
        runtime[0].handleApiInvoke(ApiInvokeInfo.Builder.create(runtime[0], "getLocation", new ApiInvokeParam("{\"type\":\"wgs84\"}"))
                .setResultCallback(result -> answer[0] = result.toJson())
                .build());
    }

    @Test
    public void answersTheLastKnownLocation() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAltitude(50);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);

        getLocation();
        assertEquals("getLocation:ok", answer[0].getString("errMsg"));
        assertEquals(39.9, answer[0].getDouble("latitude"), 1e-9);
        assertEquals(116.4, answer[0].getDouble("longitude"), 1e-9);
        assertEquals(12.0, answer[0].getDouble("accuracy"), 1e-6);
    }

    @Test
    public void withoutAFixAnswersLocateFail() throws Exception {
        getLocation();
        assertEquals("getLocation:fail locate fail, 8:LOCATE_FAIL errMsg: no location", answer[0].getString("errMsg"));
        assertEquals(21302, answer[0].getInt("errNo"));
    }
}
