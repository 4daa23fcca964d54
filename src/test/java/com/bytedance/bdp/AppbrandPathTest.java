package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Sizes of the runtime's storage paths: mini-app storage counts only its own prefs; a path is measured, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class AppbrandPathTest {
    private static File write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void storageSizeCountsOnlyMiniAppStorageAndIsNeverDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppbrandManager.getInstance().withApplication(app)
                .withConfig(new AppbrandConfig.Builder().appId("189105").applogProvider((name, params) -> { }).build())
                .initAppbrand();
        File prefs = new File(app.getFilesDir().getParentFile(), "shared_prefs");
        File mini = write(new File(prefs, "tma_storage_tt0001.xml"), 300);
        write(new File(prefs, "host_settings.xml"), 50);

        StorageSizeCalculator storage = new StorageSizeCalculator();
        assertEquals(300, storage.getSize());
        assertEquals(0, storage.deleteAndGetSize());
        assertTrue(mini.exists());
    }

    @Test
    public void deleteAndGetSizeMeasuresTheWholeFolderBeforeDeletingIt() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "TT/tt0001");
        write(new File(root, "a.js"), 100);
        write(new File(root, "pages/b.js"), 20);
        AbsAppbrandPath path = new AbsAppbrandPath() {
            { file = root; }

            @Override
            public boolean isAvailable() {
                return true;
            }
        };

        assertEquals(120, path.deleteAndGetSize());
        assertFalse(root.exists());
        assertEquals(0, path.getSize());
    }
}
