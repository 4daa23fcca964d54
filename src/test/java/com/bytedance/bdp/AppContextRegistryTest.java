package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdlynxapi.BDLynxModule;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.lynx.react.bridge.JavaOnlyMap;
import com.lynx.tasm.behavior.LynxContext;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * APIs called by name through the registry of an app context built as the host builds it
 * (MiniappHostBase), on the services that context and the host (AppbrandManager) register: the
 * device module, timings, network type, the sub-package loader, the by-location cloud storage, the
 * host's code scanner (it has none), no analytics service; and a card's system, app and general
 * info, download task, its events (to the host's event log) and its storage on the host's
 * preference stores.
 */
@RunWith(RobolectricTestRunner.class)
public class AppContextRegistryTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ActivityController<MiniappTabHostStackActivity0> controller;
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        AppInfoEntity appInfo = new AppInfoEntity();
        appInfo.appId = "tt01";
        AppbrandApplicationImpl.getInst().setAppInfo(appInfo);
        controller = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        AppContextImpl context = AppContextImpl.Builder.create(controller::get, RuntimeEnvironment.getApplication()).build();
        runtime = new ApiRegistryService(context).getSandboxApiRuntime();
    }

    @After
    public void tearDown() {
        controller.destroy();
        AppbrandApplicationImpl.getInst().setAppInfo(null);
    }

    private String call(String api, String json) {
        answers.clear();
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new ApiInvokeParam(json))
                .setResultCallback(result -> answers.add(result.toJson())).build());
        shadowOf(Looper.getMainLooper()).idle();
        return answers.isEmpty() ? null : answers.get(0).toString();
    }

    @Test
    public void deviceModuleTimingsAndNetworkAnswer() throws Exception {
        assertEquals("tt01", new JSONObject(call("getAppInfoSync", "{}")).getJSONObject("appInfo").getString("appId"));
        assertTrue(call("vibrateShort", "{}").contains("\"vibrateShort:ok\""));
        assertTrue(call("getPerformanceTimingSync", "{}").contains("\"getPerformanceTimingSync:ok\""));
        assertTrue(call("getNetworkType", "{}").contains("\"getNetworkType:ok\""));
    }

    @Test
    public void subPackageAndCloudStorageReachTheirServices() {
        assertTrue(call("createLoadSubPackageTask", "{\"name\":\"pkgA\"}").contains("createLoadSubPackageTask:fail module not found"));
        // The by-location cloud storage asks for the host's aid first; this host config gives none.
        String cloud = call("getCloudStorageByLocation", "{\"keyList\":[\"score\"],\"type\":\"city\"}");
        assertTrue(cloud, cloud.contains("getCloudStorageByLocation:fail session =  aId = null appId = tt01"));
    }

    @Test
    public void aServiceTheContextLacksIsNoneToItsHandler() {
        // The app context keeps no analytics service: the handler's own answer, not an exception.
        assertTrue(call("reportAnalytics", "{\"event\":\"e\",\"value\":{}}").contains("reportAnalytics:fail feature is not supported in app"));
    }

    @Test
    public void scanCodeIsRefusedByAHostWithoutScanner() {
        assertTrue(String.valueOf(call("scanCode", "{}")).contains("\"scanCode:fail scan code fail\""));
    }

    @Test
    public void cardServiceApisFindTheirServices() throws Exception {
        BDLynxModule module = new BDLynxModule(new LynxContext(RuntimeEnvironment.getApplication()));
        JSONObject system = new JSONObject(module.invoke("getSystemInfoSync", new JavaOnlyMap(), null));
        assertEquals("getSystemInfoSync:ok", system.getString("errMsg"));
        assertEquals("Android", system.getString("platform"));
        assertEquals("getAppInfoSync:ok", new JSONObject(module.invoke("getAppInfoSync", new JavaOnlyMap(), null)).getString("errMsg"));
        List<Object> general = new ArrayList<>();
        module.invoke("getGeneralInfo", new JavaOnlyMap(), args -> general.add(args[0]));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("getGeneralInfo:ok", new JSONObject((String) general.get(0)).getString("errMsg"));
        JavaOnlyMap download = new JavaOnlyMap();
        download.put("url", "http://127.0.0.1:9/file.txt");
        List<Object> created = new ArrayList<>();
        module.invoke("createDownloadTask", download, args -> created.add(args[0]));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("createDownloadTask:ok", new JSONObject((String) created.get(0)).getString("errMsg"));
    }

    @Test
    public void cardEventReachesTheHostsEventLog() throws Exception {
        BlockingQueue<String> logged = new LinkedBlockingQueue<>();
        AppbrandManager.getInstance().withConfig(new AppbrandConfig.Builder()
                .applogProvider((name, params) -> logged.add(name + " " + params)).build()).initAppbrand();
        BDLynxModule module = new BDLynxModule(new LynxContext(RuntimeEnvironment.getApplication()));
        JavaOnlyMap params = new JavaOnlyMap();
        params.put("event", "card_click");
        params.put("value", new JavaOnlyMap());
        module.invoke("reportAnalytics", params, null);
        // The card's async APIs run on the host's executor.
        assertEquals("card_click {}", logged.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void cardStorageKeepsWhatItSets() throws Exception {
        BDLynxModule module = new BDLynxModule(new LynxContext(RuntimeEnvironment.getApplication()));
        JavaOnlyMap set = new JavaOnlyMap();
        set.put("key", "k");
        set.put("data", "v");
        assertTrue(module.invoke("setStorageSync", set, null).contains("setStorageSync:ok"));
        JavaOnlyMap get = new JavaOnlyMap();
        get.put("key", "k");
        assertEquals("v", new JSONObject(module.invoke("getStorageSync", get, null)).getString("data"));
    }

    @Test
    public void cardStorageInfoListsTheKeysAsSet() throws Exception {
        BDLynxModule module = new BDLynxModule(new LynxContext(RuntimeEnvironment.getApplication()));
        JavaOnlyMap set = new JavaOnlyMap();
        set.put("key", "user_id");
        set.put("data", "v");
        module.invoke("setStorageSync", set, null);
        String info = module.invoke("getStorageInfoSync", new JavaOnlyMap(), null);
        assertTrue(info, info.contains("\"keys\":[\"user_id\"]"));
    }
}
