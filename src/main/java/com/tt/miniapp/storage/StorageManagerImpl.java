package com.tt.miniapp.storage;

import android.content.Context;

import com.bytedance.bdp.BdpUtils;
import com.tt.miniapphost.AppbrandContext;

import java.io.File;

/**
 * The mini apps' storage in this app: their key-value files (shared_prefs/tma_storage_*) and
 * their file sandboxes (TT/ under the external files dir).
 */
public class StorageManagerImpl {
    private static final String STORAGE_PREFIX = "tma_storage_";

    /** Removes what every mini app stored. */
    public void cleanAllMiniAppStorage() {
        Context context = AppbrandContext.getInst().getApplicationContext();
        if (context == null) {
            return;
        }
        File[] prefsFiles = new File(context.getFilesDir().getParentFile(), "shared_prefs").listFiles();
        if (prefsFiles != null) {
            for (File file : prefsFiles) {
                if (file.getName().startsWith(STORAGE_PREFIX)) {
                    file.delete();
                }
            }
        }
        File externalFiles = context.getExternalFilesDir(null);
        if (externalFiles != null) {
            BdpUtils.deleteRecursively(new File(externalFiles, "TT"));
        }
    }
}
