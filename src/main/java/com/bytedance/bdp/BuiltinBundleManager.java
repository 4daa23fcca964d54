package com.bytedance.bdp;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.bdp.bdpbase.util.FileUtils;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.VersionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The base library (the runtime's JS bundle) kept in the app's files: where a bundle zip is
 * unpacked, and which version is current.
 */
public final class BuiltinBundleManager {
    private static final String PREFS = "tma_base_bundle";
    private static final String KEY_CURRENT_VERSION = "current_version";
    /** The file in a bundle that names its version ("1.2.3.4"). */
    private static final String VERSION_FILE = "version";

    private BuiltinBundleManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The current base library version of this app; 0 before one is set or without an app. */
    public static long getCurrentVersion() {
        Context context = AppbrandContext.getInst().getApplicationContext();
        return context == null ? 0L : prefs(context).getLong(KEY_CURRENT_VERSION, 0L);
    }

    public static void setCurrentVersion(Context context, long version) {
        prefs(context).edit().putLong(KEY_CURRENT_VERSION, version).apply();
    }

    /**
     * Unpacks bundleZip into files/dirName/ and returns the version the bundle names, 0 when it
     * names none. deleteZip removes the zip once unpacked.
     */
    public static long unzipBundle(Context context, File bundleZip, String dirName, boolean deleteZip,
                                   BdpProcessUtil.TimingSpan timingSpan) throws Exception {
        File bundleDir = new File(context.getFilesDir(), dirName);
        BdpUtils.deleteRecursively(bundleDir);
        FileUtils.unzip(bundleZip.getAbsolutePath(), bundleDir.getAbsolutePath());
        timingSpan.mark("unzipped");
        if (deleteZip) {
            bundleZip.delete();
        }
        File versionFile = new File(bundleDir, VERSION_FILE);
        if (!versionFile.isFile()) {
            return 0L;
        }
        BufferedReader reader = new BufferedReader(new FileReader(versionFile));
        try {
            String versionName = reader.readLine();
            return versionName == null ? 0L : VersionUtils.toVersionCode(versionName.trim());
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }
}
