package com.tt.miniapphost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.bdp.ServiceApiRuntime;
import com.bytedance.bdp.ApiRegistryService;
import com.bytedance.bdp.BaseSandboxApi;
import com.bytedance.bdp.EmptyDataStore;
import com.bytedance.bdp.JsonDataWrapper;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A mini app opened by its schema runs with the app info that schema gives, in its own app context:
 * its API calls by name reach that context's services, and the service APIs (showToast) answer too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppbrandSupportTest {
    private ActivityController<MiniappTabHostStackActivity0> host;

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
    }

    private void open() {
        Application app = RuntimeEnvironment.getApplication();
        AppbrandManager.getInstance().withApplication(app).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();

        AppbrandSupport.inst().openAppbrand("sslocal://microapp?version=v2&app_id=tt07a1&start_page=pages%2Findex");
        Intent started = shadowOf(app).getNextStartedActivity();
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, started).setup();
    }

    @Test
    public void openedSchemaIsTheRunningAppsInfo() {
        open();

        AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        assertEquals("tt07a1", appInfo.getAppId());
        assertEquals("pages/index", appInfo.startPage);
        assertFalse(AppbrandContext.getInst().isGame());
    }

    @Test
    public void apiCalledByNameReachesTheOpenedAppsOwnServices() throws Exception {
        open();
        ApiRegistryService registry = (ApiRegistryService) AppbrandApplicationImpl.getInst().getMiniAppContext()
                .getService(BaseSandboxApi.class);
        ServiceApiRuntime runtime = registry.getSandboxApiRuntime();
        List<JSONObject> answers = new ArrayList<>();
        for (String[] call : new String[][]{{"setStorageSync", "{\"key\":\"city\",\"data\":\"Paris\",\"dataType\":\"String\"}"},
                {"getStorageSync", "{\"key\":\"city\"}"}}) {
            runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, call[0], new EmptyDataStore(new JsonDataWrapper(new JSONObject(call[1]))))
                    .setResultCallback(result -> answers.add(result.toJson()))
                    .build());
        }
        assertEquals("setStorageSync:ok", answers.get(0).getString("errMsg"));
        assertEquals("Paris", answers.get(1).getString("data"));
    }

    @Test
    public void aServiceApiCalledByNameAnswersToo() throws Exception {
        open();
        ServiceApiRuntime runtime = ((ApiRegistryService) AppbrandApplicationImpl.getInst().getMiniAppContext()
                .getService(BaseSandboxApi.class)).getSandboxApiRuntime();
        List<JSONObject> answers = new ArrayList<>();
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "showToast", new EmptyDataStore(new JsonDataWrapper(
                new JSONObject("{\"title\":\"已添加提醒\",\"icon\":\"none\"}")))).setResultCallback(result -> answers.add(result.toJson())).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("showToast:ok", answers.get(0).getString("errMsg"));
        assertEquals("已添加提醒", ShadowToast.getTextOfLatestToast());
    }
}
