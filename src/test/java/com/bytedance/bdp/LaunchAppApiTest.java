package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.business.extra.launchapp.LaunchAppServiceImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * launchAppDirectly, called by name, opens the scheme in the named installed app through the launch
 * service; canLaunchAppSync and launchApp answer for the mini-app's configured target app.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceApiRuntime runtime;
    private LaunchAppConfig target;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseTask() {
            final LaunchAppServiceImpl launchService = new LaunchAppServiceImpl(this) {
                @Override
                public LaunchAppConfig getAppInfo() {
                    return target;
                }
            };

            @Override
            public AppInfo createTask() {
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == BaseServiceApi.class ? (T) launchService : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public Context getContext() {
                return app;
            }
        }).getSandboxApiRuntime();
        ServiceApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "canLaunchAppSync":
                    return new LaunchAppCheckApiHandler(appApiRuntime2, ContextApiInfos.CAN_LAUNCH_APP_SYNC);
                case "launchApp":
                    return new LaunchAppApiHandler(appApiRuntime2, ContextApiInfos.LAUNCH_APP);
                default:
                    return new LaunchAppApi(appApiRuntime2, ContextApiInfos.LAUNCH_APP_DIRECTLY);
            }
        });
    }

    private JSONObject call(String json) throws Exception {
        return call("launchAppDirectly", json);
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void launchAppDirectlyStartsTheInstalledApp() throws Exception {
        PackageInfo target = new PackageInfo();
        target.packageName = "com.example.target";
        shadowOf(app.getPackageManager()).installPackage(target);
        ComponentName viewer = new ComponentName("com.example.target", "com.example.target.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("target");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        assertEquals("launchAppDirectly:ok", call("{\"scheme\":\"target://open?id=1\",\"packageName\":\"com.example.target\"}").getString("errMsg"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("target://open?id=1", started.getDataString());
        assertEquals("com.example.target", started.getPackage());
    }

    @Test
    public void anAppThatIsNotInstalledIsNoSuchApp() throws Exception {
        JSONObject answer = call("{\"scheme\":\"target://open\",\"packageName\":\"com.example.absent\"}");
        assertEquals("launchAppDirectly:fail launch app fail: noSuchApp scheme== target://open", answer.getString("errMsg"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutATargetAppNothingCanBeLaunched() throws Exception {
        assertFalse(call("canLaunchAppSync", "{}").getBoolean("canLaunch"));
        assertEquals("launchApp:fail launch app fail: noSuchApp", call("launchApp", "{\"extraData\":\"x\"}").getString("errMsg"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void launchAppOpensTheInstalledTargetWithExtraData() throws Exception {
        target = new LaunchAppConfig("Target", "com.example.target", null);
        assertFalse(call("canLaunchAppSync", "{}").getBoolean("canLaunch"));

        ComponentName main = new ComponentName("com.example.target", "com.example.target.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.target";
        shadowOf(app.getPackageManager()).installPackage(installed);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        assertTrue(call("canLaunchAppSync", "{}").getBoolean("canLaunch"));
        assertEquals("launchApp:ok", call("launchApp", "{\"extraData\":\"from-mini-app\"}").getString("errMsg"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.target", started.getComponent().getPackageName());
        assertEquals("from-mini-app", started.getStringExtra("extraData"));
    }
}
