package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * checkShortcut and addShortcut, called by name through the registry, reach the app's shortcut
 * service (DesktopShortcutHandler), which reads and pins the desktop shortcut of the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopShortcutHandlerTest {
    private final BlockingQueue<JSONObject> answers = new ArrayBlockingQueue<>(4);
    private final AppInfoEntity app = new AppInfoEntity();
    private ServiceApiRuntime runtime;
    private ShortcutManager launcher;

    class AppContext extends BaseTask {
        final DesktopShortcutHandler shortcuts = new DesktopShortcutHandler(this);
        final StorageJsonHandler json = new StorageJsonHandler(this);
        final ConfirmHandlerImpl foreground = new ConfirmHandlerImpl(this);

        @Override
        public AppInfo createTask() {
            return app;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            if (serviceClass == BaseSessionHandler.class) {
                return (T) shortcuts;
            }
            if (serviceClass == JsonApiHandler.class) {
                return (T) json;
            }
            return serviceClass == AbstractConfirmHandler.class ? (T) foreground : null;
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

    @Before
    public void setUp() {
        app.appId = "tt01";
        app.appName = "Almanac";
        // The host's services as the app registers them (no global config), with a host that names its shortcut activity.
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        BdpManager.getInst().registerService(AppInfoService.class, new AppInfoService() {
            @Override
            public HostInfo buildAppInfo() {
                BdpHostInfoModel host = new BdpHostInfoModel();
                host.appId = "13";
                host.shortcutClassName = "com.tt.miniapphost.placeholder.MiniappTabActivity0";
                return host;
            }

            @Override
            public BdpSdkInfo createOptions() {
                return new BdpSdkInfo();
            }
        });
        SettingsDao.setOverrideSettings(new JSONObject());
        launcher = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        runtime = new ApiRegistryService(new AppContext()).getSandboxApiRuntime();
    }

    @After
    public void tearDown() {
        SettingsDao.setOverrideSettings(null);
    }

    private JSONObject call(String api) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject())))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        // The install waits on its own thread for the launcher (3 s of the clock) before it answers.
        JSONObject answer = answers.poll(200, TimeUnit.MILLISECONDS);
        for (int i = 0; answer == null && i < 20; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            answer = answers.poll(200, TimeUnit.MILLISECONDS);
        }
        return answer;
    }

    private void pin(String label) {
        Context context = RuntimeEnvironment.getApplication();
        String schema = new AppContext().shortcuts.getResult().getSchema();
        launcher.requestPinShortcut(new ShortcutInfo.Builder(context, "bdp_shortcut_tt01").setShortLabel(label)
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(schema))).build(), null);
    }

    @Test
    public void checkShortcutReadsTheDesktop() throws Exception {
        JSONObject status = call("checkShortcut").getJSONObject("status");
        assertFalse(status.getBoolean("exist"));
        pin("Almanac");
        status = call("checkShortcut").getJSONObject("status");
        assertTrue(status.getBoolean("exist"));
        assertFalse(status.getBoolean("needUpdate"));
        pin("Old name");
        status = call("checkShortcut").getJSONObject("status");
        assertTrue(status.getBoolean("exist"));
        assertTrue(status.getBoolean("needUpdate"));
    }

    @Test
    public void checkShortcutReadsTheDesktopWhenTheIconConfigHasNoSwitch() throws Exception {
        SettingsDao.setOverrideSettings(new JSONObject().put("bdp_add_desktop_icon_with_apk", new JSONObject()));
        assertFalse(call("checkShortcut").getJSONObject("status").getBoolean("exist"));
    }

    @Test
    public void addShortcutPinsTheAppsShortcut() throws Exception {
        assertEquals("addShortcut:ok", call("addShortcut").getString("errMsg"));
        ShortcutInfo pinned = launcher.getPinnedShortcuts().get(0);
        assertEquals("bdp_shortcut_tt01", pinned.getId());
        assertEquals("Almanac", pinned.getShortLabel().toString());
        assertTrue(pinned.getIntent().getDataString().startsWith("sslocal://microapp?"));
    }

    @Test
    public void addShortcutFailsWhereTheLauncherTakesNoPins() throws Exception {
        shadowOf(launcher).setIsRequestPinShortcutSupported(false);
        assertEquals("addShortcut:fail add shortcut fail", call("addShortcut").getString("errMsg"));
        assertTrue(launcher.getPinnedShortcuts().isEmpty());
    }
}
