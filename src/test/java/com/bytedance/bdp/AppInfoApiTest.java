package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** getAppInfoSync, called by name, answers the app id, name and scene of the schema the app was opened with. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoApiTest {
    private ActivityController<MiniappTabHostStackActivity0> host;

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        AppbrandApplicationImpl.getInst().setAppInfo(null);
    }

    @Test
    public void getAppInfoSyncAnswersTheOpenedSchema() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppbrandManager.getInstance().withApplication(app).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        AppbrandSupport.inst().openAppbrand("sslocal://microapp?app_id=tt07a1&name=Notes&scene=1011&start_page=pages%2Findex");
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, shadowOf(app).getNextStartedActivity()).setup();

        ServiceApiRuntime appApiRuntime2 = new LazyRuntimeHolder(new BaseTask() {
            final AppInfoModule device = new AppInfoModule(this);

            @Override
            public AppInfo createTask() {
                return AppbrandApplication.getInst().getAppInfo();
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == AppInfoModule.class ? (T) device : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return host.get();
            }

            @Override
            public Context getContext() {
                return app;
            }
        }).getSandboxApiRuntime();
        appApiRuntime2.registerApiHandlerProvider(info -> new GetAppInfoSyncApi(appApiRuntime2, ContextApiInfos.GET_APP_INFO_SYNC));
        JSONObject[] answer = new JSONObject[1];
        appApiRuntime2.handleApiInvoke(ApiInvokeInfo.Builder.create(appApiRuntime2, "getAppInfoSync", new EmptyDataStore(new JsonDataWrapper(new JSONObject())))
                .setResultCallback(result -> answer[0] = result.toJson())
                .build());

        JSONObject appInfo = answer[0].getJSONObject("appInfo");
        assertEquals("tt07a1", appInfo.getString("appId"));
        assertEquals("Notes", appInfo.getString("appName"));
        assertEquals("1011", appInfo.getString("scene"));
    }
}
