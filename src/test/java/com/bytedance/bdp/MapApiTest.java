package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.component.nativeview.NativeViewManager;
import com.tt.miniapp.component.nativeview.map.Map;
import com.tt.miniapp.webbridge.WebBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map's web APIs through the page's web bridge: moveToLocation moves the camera of the map
 * named by mapId (to given coordinates, each axis checked, or to the user's own location once the
 * location scope is granted), includePoints fits the camera to points, getScale answers the
 * camera's scale; a mapId without a map answers 103. The page here holds a map at id 1.
 */
@RunWith(RobolectricTestRunner.class)
public class MapApiTest {
    private Map map;
    private WebBridge bridge;

    private final class App extends BaseTask implements BaseAppContext {
        final PermissionService permissions = new PermissionService(this);

        @Override
        public AppInfo createTask() {
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            return serviceClass == PermissionManager.class ? (T) permissions : null;
        }

        @Override
        public Activity getCurrentActivity() {
            return null;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    private final class Page implements WebViewManager.WebViewHolder {
        final NativeViewManager views = new NativeViewManager(new FrameLayout(RuntimeEnvironment.getApplication())) {
            @Override
            public View getView(int id) {
                return id == 1 ? map : super.getView(id);
            }
        };

        public NativeViewManager getNativeViewManager() {
            return views;
        }

        public int getWebViewId() {
            return 1;
        }

        public void invokeHandler(int callbackId, String result) {
        }

        public void setNavigationBarTitle(String title) {
        }

        public void setNavigationBarColor(String frontColor, String backgroundColor) {
        }

        public void setNavigationBarLoading(boolean loading) {
        }

        public void updateNavigationBar() {
        }

        public void pause() {
        }

        public void resume() {
        }
    }

    @Before
    public void setUp() {
        AppbrandApplicationImpl.getInst().setMiniAppContext(new App());
        map = new Map(RuntimeEnvironment.getApplication());
        bridge = new WebBridge(AppbrandApplicationImpl.getInst(), new Page());
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
    }

    private static void assertAnswer(String answer, String errMsg, int errCode) throws Exception {
        JSONObject json = new JSONObject(answer);
        assertEquals(answer, errMsg, json.getString("errMsg"));
        if (errCode != 0) {
            assertEquals(answer, errCode, json.getInt("errNo"));
        }
    }

    @Test
    public void moveToLocationMovesTheCameraOfTheNamedMap() throws Exception {
        assertAnswer(bridge.invoke("moveToLocation", "{\"mapId\":1,\"latitude\":31.2,\"longitude\":121.5}", 3),
                "moveToLocation:ok", 0);
        assertEquals(31.2, map.getMapContext().getCenter().latitude, 1e-9);
        assertEquals(121.5, map.getMapContext().getCenter().longitude, 1e-9);

        assertAnswer(bridge.invoke("moveToLocation", "{\"mapId\":2,\"latitude\":1,\"longitude\":1}", 4),
                "moveToLocation:fail invalid map id", 103);
    }

    @Test
    public void moveToLocationChecksEachAxisAndTheLocationScope() throws Exception {
        assertAnswer(bridge.invoke("moveToLocation", "{\"mapId\":1,\"latitude\":91}", 3),
                "moveToLocation:fail invalid latitude", 104);
        assertAnswer(bridge.invoke("moveToLocation", "{\"mapId\":1,\"latitude\":10,\"longitude\":\"east\"}", 3),
                "moveToLocation:fail invalid longitude", 105);
        assertEquals(0, map.getMapContext().getCenter().latitude, 0);
        assertAnswer(bridge.invoke("moveToLocation", "{\"mapId\":1}", 3),
                "moveToLocation:fail no location permission", 109);
    }

    @Test
    public void includePointsFitsTheCameraAndGetScaleAnswersIt() throws Exception {
        map.layout(0, 0, 1080, 1920);
        assertAnswer(bridge.invoke("includePoints",
                "{\"mapId\":1,\"points\":[{\"latitude\":39.9,\"longitude\":116.4},{\"latitude\":31.2,\"longitude\":121.5}]}", 3),
                "includePoints:ok", 0);
        assertEquals(35.55, map.getMapContext().getCenter().latitude, 1e-9);
        assertEquals(118.95, map.getMapContext().getCenter().longitude, 1e-9);
        JSONObject scale = new JSONObject(bridge.invoke("getScale", "{\"mapId\":1}", 4));
        assertEquals(scale.toString(), 7, scale.getInt("scale"));

        assertAnswer(bridge.invoke("getScale", "{}", 5), "getScale:fail invalid map id", 103);
    }
}
