package com.bytedance.bdp;

import android.content.Context;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.util.VersionUtils;

/** Takes a new base library version into the runtime's version state once it is installed. */
public final class BundleUpdater {
    private static final BundleUpdater INSTANCE = new BundleUpdater();

    private BundleUpdater() {
    }

    public static BundleUpdater getInstance() {
        return INSTANCE;
    }

    /** The four-part name becomes the JSSDK version the runtime reports. */
    public void notifyVersionUpdated(String versionName, long versionCode) {
        BaseBundleEntity.InstanceHolder.INSTANCE.setFourVerUpdateStr(versionName);
        AppBrandLogger.i("BundleUpdater", "base bundle version updated", versionName, versionCode);
    }

    /** The installed base library's version name ("1.2.3.4"), as stored for the app. */
    public String getCurrentVersion(Context context) {
        return VersionUtils.toVersionName(BuiltinBundleManager.getCurrentVersion());
    }
}
