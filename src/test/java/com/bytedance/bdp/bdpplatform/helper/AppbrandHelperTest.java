package com.bytedance.bdp.bdpplatform.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.so.AppbrandSoInstaller;
import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What the host's launcher asks of the mini-app runtime: open a schema, end all mini apps, get the native libraries. */
@RunWith(RobolectricTestRunner.class)
public class AppbrandHelperTest {
    private Application app;

    @Before
    public void initRuntime() {
        app = RuntimeEnvironment.getApplication();
        AppbrandManager.getInstance().withApplication(app)
                .withConfig(new AppbrandConfig.Builder().appId("189105").applogProvider((name, params) -> { }).build())
                .initAppbrand();
    }

    @Test
    public void openStartsHostActivityWithSchema() {
        String schema = "sslocal://microapp?app_id=tt0001&start_page=index";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        AppbrandHelper.open(activity, schema);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MiniappTabHostStackActivity0.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.parse(schema), started.getData());
    }

    @Test
    public void killAllMiniAppRemovesMiniAppStorageAndKeepsTheHosts() throws Exception {
        assertTrue(app.getSharedPreferences("tma_storage_tt0001", 0).edit().putString("k", "v").commit());
        assertTrue(app.getSharedPreferences("host_settings", 0).edit().putString("k", "v").commit());
        File sandbox = new File(app.getExternalFilesDir(null), "TT/sandbox/user/1/tt0001/a.txt");
        assertTrue(sandbox.getParentFile().mkdirs() && sandbox.createNewFile());
        File prefsDir = new File(app.getFilesDir().getParentFile(), "shared_prefs");

        AppbrandHelper.killAllMiniApp();

        assertFalse(new File(prefsDir, "tma_storage_tt0001.xml").exists());
        assertTrue(new File(prefsDir, "host_settings.xml").exists());
        assertFalse(new File(app.getExternalFilesDir(null), "TT").exists());
    }

    @Test
    public void downloadRequestOfInstalledLibrariesSucceedsAtOnce() throws Exception {
        File installDir = AppbrandSoInstaller.getInstallDir(app);
        assertTrue(installDir.mkdirs() && new File(installDir, "ok.txt").createNewFile());
        List<String> results = new ArrayList<>();

        AppbrandHelper.tryDownloadSo(new InstallStatusCallback() {
            @Override
            public void onSuccess(int type) {
                results.add("success " + type);
            }

            @Override
            public void onFailed(int type, String msg) {
                results.add("failed " + type);
            }

            @Override
            public void onProgress(int type, int progress) {
                results.add("progress " + progress);
            }
        });

        assertEquals(1, results.size());
        assertEquals("success 0", results.get(0));
    }
}
