package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.manager.ForeBackgroundManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device service's APIs, called by name as Logger2 builds their handlers: accelerometer and compass events, the
 * user's screenshots, the clipboard, and the connected and scanned Wi-Fi networks.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private Context app;
    private ServiceApiRuntime runtime;
    private JsCoreEvents js;

    /** The shared image store: the newest image's name. */
    public static class Images extends ContentProvider {
        static String newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{newest});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication()).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        ForeBackgroundManager fore = AppbrandApplicationImpl.getInst().getForeBackgroundManager();
        while (fore.isBackground()) {
            fore.onHostStart();
        }
        AccelerometerManager.instance = null;
        OrientationSensorManager.instance = null;
        AppbrandWifiManager.instance = null;
        BaseAppContext appContext = new BaseAppContext() {
            final DeviceServiceHolderImpl device = new DeviceServiceHolderImpl(this);
            final ConfirmHandlerImpl foreground = new ConfirmHandlerImpl(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == DeviceServiceHolder.class ? (T) device : serviceClass == AbstractConfirmHandler.class ? (T) foreground : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public Context getContext() {
                return app;
            }
        };
        runtime = new LazyRuntimeHolder(appContext).getSandboxApiRuntime();
        // The app's JS core: it takes the events the handlers send.
        js = JsCoreEvents.listen("onAccelerometerChange", "onCompassChange", "userCaptureScreenObserved", "onGetWifiList");
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "startAccelerometer":
                    return new StartAccelerometerApi(runtime, ContextApiInfos.START_ACCELEROMETER);
                case "stopAccelerometer":
                    return new StartAccelerometerApi(runtime, ContextApiInfos.STOP_ACCELEROMETER);
                case "enableAccelerometer":
                    return new AccelerometerApi(runtime, ContextApiInfos.ENABLE_ACCELEROMETER);
                case "startCompass":
                    return new CompassApiHandler(runtime, ContextApiInfos.START_COMPASS);
                case "stopCompass":
                    return new CompassApiHandler(runtime, ContextApiInfos.STOP_COMPASS);
                case "onUserCaptureScreen":
                    return new UserCaptureScreenApiHandler(runtime, ContextApiInfos.ON_USER_CAPTURE_SCREEN);
                case "offUserCaptureScreen":
                    return new UserCaptureScreenApiHandler(runtime, ContextApiInfos.OFF_USER_CAPTURE_SCREEN);
                case "setClipboardData":
                    return new AsyncCallbackApi(runtime, ContextApiInfos.SET_CLIPBOARD_DATA);
                case "getClipboardData":
                    return new GetClipboardDataApiHandler(runtime, ContextApiInfos.GET_CLIPBOARD_DATA);
                case "getConnectedWifi":
                    return new GetConnectedWifiApi((SandboxAppApiRuntime) runtime, ContextApiInfos.GET_CONNECTED_WIFI);
                case "getWifiList":
                    return new TriggerWifiScanApi(runtime, ContextApiInfos.GET_WIFI_LIST);
                case "onGetWifiList":
                    return new WifiListApiHandler(runtime, ContextApiInfos.ON_GET_WIFI_LIST);
                case "offGetWifiList":
                    return new WifiListApiHandler(runtime, ContextApiInfos.OFF_GET_WIFI_LIST);
                default:
                    return null;
            }
        });
    }

    @After
    public void tearDown() {
        call("stopAccelerometer", "{}");
        call("stopCompass", "{}");
        call("offUserCaptureScreen", "{}");
        call("offGetWifiList", "{}");
        ForeBackgroundManager fore = AppbrandApplicationImpl.getInst().getForeBackgroundManager();
        while (!fore.isBackground()) {
            fore.onHostStop();
        }
        AccelerometerManager.instance = null;
        OrientationSensorManager.instance = null;
        AppbrandWifiManager.instance = null;
        JsCoreEvents.stop();
    }

    private JSONObject call(String api, String json) {
        try {
            runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                    .setResultCallback(result -> answers.add(result.toJson()))
                    .build());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return answers.get(answers.size() - 1);
    }

    private JSONObject lastEvent(String name) throws Exception {
        return js.last(name);
    }

    @Test
    public void accelerometerAndCompassReadingsReachTheAppAsEventsUntilStopped() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(orientation);

        assertEquals("startAccelerometer:ok", call("startAccelerometer", "{\"interval\":\"game\"}").getString("errMsg"));
        AccelerometerManager accelerometers = AccelerometerManager.getInstance(app);
        accelerometers.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{-9.8f, 0f, 4.9f}).build());
        JSONObject reading = lastEvent("onAccelerometerChange");
        assertEquals(1.0, reading.getDouble("x"), 0.001);
        assertEquals(-0.5, reading.getDouble("z"), 0.001);
        assertEquals("stopAccelerometer:ok", call("stopAccelerometer", "{}").getString("errMsg"));
        assertFalse(shadowOf(sensors).hasListener(accelerometers));

        assertEquals("startCompass:ok", call("startCompass", "{}").getString("errMsg"));
        OrientationSensorManager compass = OrientationSensorManager.getInstance(app);
        compass.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{90f, 0f, 0f}).build());
        assertEquals(90.0, lastEvent("onCompassChange").getDouble("direction"), 0.001);
        assertEquals("stopCompass:ok", call("stopCompass", "{}").getString("errMsg"));
        assertFalse(shadowOf(sensors).hasListener(compass));
    }

    @Test
    public void sensorsAnswer21100WhenTheDeviceHasNone() throws Exception {
        JSONObject answer = call("enableAccelerometer", "{\"enable\":true,\"interval\":\"ui\"}");
        assertEquals("enableAccelerometer:fail sensor disable", answer.getString("errMsg"));
        assertEquals(21100, answer.getInt("errNo"));
        assertEquals("startCompass:fail sensor disable", call("startCompass", "{}").getString("errMsg"));
    }

    @Test
    public void screenshotsAreToldToTheAppUntilItStopsListening() throws Exception {
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        assertEquals("onUserCaptureScreen:ok", call("onUserCaptureScreen", "{}").getString("errMsg"));

        Images.newest = "IMG_0001.jpg";
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(js.events.isEmpty());

        Images.newest = "Screenshot_0001.png";
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("userCaptureScreenObserved {}"), js.events);

        assertEquals("offUserCaptureScreen:ok", call("offUserCaptureScreen", "{}").getString("errMsg"));
        Images.newest = "Screenshot_0002.png";
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, js.events.size());
    }

    @Test
    public void clipboardTextIsSetAndReadBack() throws Exception {
        assertEquals("", call("getClipboardData", "{}").getString("data"));
        JSONObject set = call("setClipboardData", "{\"data\":\"hello\"}");
        assertEquals("setClipboardData:ok", set.getString("errMsg"));
        assertEquals("hello", set.getString("data"));
        JSONObject got = call("getClipboardData", "{}");
        assertEquals("getClipboardData:ok", got.getString("errMsg"));
        assertEquals("hello", got.getString("data"));
    }

    @Test
    public void clipboardIsKeptWhenSetIsCalledWithoutData() throws Exception {
        call("setClipboardData", "{\"data\":\"hello\"}");
        assertEquals("setClipboardData:fail params data is required", call("setClipboardData", "{}").getString("errMsg"));
        assertEquals("hello", call("getClipboardData", "{}").getString("data"));
    }

    @Test
    public void connectedWifiIsAnsweredOnlyWithWifiOnAndAValidNetwork() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        JSONObject off = call("getConnectedWifi", "{}");
        assertEquals("getConnectedWifi:fail wifi not turned on", off.getString("errMsg"));
        assertEquals(21100, off.getInt("errNo"));

        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Arrays.asList(scanResult("home", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]")));
        JSONObject connected = call("getConnectedWifi", "{}");
        assertEquals("getConnectedWifi:ok", connected.getString("errMsg"));
        assertEquals("home", connected.getString("SSID"));
        assertEquals("02:00:00:00:00:01", connected.getString("BSSID"));
        assertTrue(connected.getBoolean("secure"));

        shadowOf(info).setSSID("<unknown ssid>");
        assertEquals(21101, call("getConnectedWifi", "{}").getInt("errNo"));
    }

    @Test
    public void wifiListOfAScanReachesTheListenerWithoutInvalidNetworks() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        JSONObject noGps = call("getWifiList", "{}");
        assertEquals("getWifiList:fail gps not turned on", noGps.getString("errMsg"));
        assertEquals(21101, noGps.getInt("errNo"));

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals("onGetWifiList:ok", call("onGetWifiList", "{}").getString("errMsg"));
        assertEquals("getWifiList:ok", call("getWifiList", "{}").getString("errMsg"));
        shadowOf(wifi).setScanResults(Arrays.asList(scanResult("cafe", "02:00:00:00:00:02", "[ESS]"),
                scanResult("<unknown ssid>", "02:00:00:00:00:03", "[ESS]")));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject list = lastEvent("onGetWifiList");
        assertEquals(1, list.getJSONArray("wifiList").length());
        JSONObject cafe = list.getJSONArray("wifiList").getJSONObject(0);
        assertEquals("cafe", cafe.getString("SSID"));
        assertFalse(cafe.getBoolean("secure"));

        int told = js.events.size();
        assertEquals("offGetWifiList:ok", call("offGetWifiList", "{}").getString("errMsg"));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(told, js.events.size());
    }

    private static ScanResult scanResult(String ssid, String bssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = -60;
        return result;
    }
}
