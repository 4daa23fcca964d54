/*
 * Names the SDK's preference stores and wipes them. Each getter opens one fixed-name store through
 * Preferences.get in private mode. clearSharedPrefs scans the app's shared_prefs directory and
 * passes each file whose name contains "dpsdk", in any case, to deleteSharedPref. All seven store
 * names here match that test, so each is removed. Every failure during clearing is swallowed.
 */
package com.bytedance.sdk.dp.proguard.config;

import android.content.Context;
import android.os.Build;

import com.bytedance.sdk.dp.proguard.util.Preferences;
import com.bytedance.sdk.dp.proguard.util.CacheDirUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 管理持有的 sp 及其负责的内容
 */
public class SpManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Preferences getDynamicSp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24602, new Class[0], Preferences.class)) {
            return (Preferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24602, new Class[0], Preferences.class);
        }

        // clearSharedPrefs matches store names ignoring case, so a new store must keep "dpsdk" in
        // its name to be wiped.
        return Preferences.get("dpsdk_dynamic", Context.MODE_PRIVATE);
    }

    public static Preferences getSp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24603, new Class[0], Preferences.class)) {
            return (Preferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24603, new Class[0], Preferences.class);
        }

        // For example, "DPSdkSp" lowercases to "dpsdksp", which contains "dpsdk", so clearing
        // removes it.
        return Preferences.get("DPSdkSp", Context.MODE_PRIVATE);
    }

    public static Preferences getTimeDiffSp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24604, new Class[0], Preferences.class)) {
            return (Preferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24604, new Class[0], Preferences.class);
        }

        return Preferences.get("dpsdk_time_diff", Context.MODE_PRIVATE);
    }

    public static Preferences getTokenSp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24605, new Class[0], Preferences.class)) {
            return (Preferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24605, new Class[0], Preferences.class);
        }

        return Preferences.get("DPSdk-token", Context.MODE_PRIVATE);
    }

    public static Preferences getPreloadSp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24606, new Class[0], Preferences.class)) {
            return (Preferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24606, new Class[0], Preferences.class);
        }

        return Preferences.get("dpsdk_preload", Context.MODE_PRIVATE);
    }

    public static Preferences getSettingSp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24607, new Class[0], Preferences.class)) {
            return (Preferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24607, new Class[0], Preferences.class);
        }

        return Preferences.get("dpsdk_setting_cfg", Context.MODE_PRIVATE);
    }

    public static Preferences getGuideSp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24608, new Class[0], Preferences.class)) {
            return (Preferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24608, new Class[0], Preferences.class);
        }
        return Preferences.get("dpsdk_guide", Context.MODE_PRIVATE);
    }

    public static Preferences getRomSp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24609, new Class[0], Preferences.class)) {
            return (Preferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24609, new Class[0], Preferences.class);
        }

        return Preferences.get("dpsdk_rom", Context.MODE_PRIVATE);
    }

    /**
     * This needs AppContextHolder to hold a context. If it does not, the NullPointerException is
     * caught below and nothing is cleared.
     */
    public static void clearSharedPrefs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24610, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24610, new Class[0], Void.TYPE);
            return;
        }

        try {
            Context context = AppContextHolder.getAppContext();
            File sdPrefsDir;
            // Context.getDataDir exists only from API 24. Before that, the data directory is found
            // from a database path.
            if (Build.VERSION.SDK_INT >= 24) {
                sdPrefsDir = new File(context.getDataDir(), "shared_prefs");
            } else {
                // getDatabasePath gives <data dir>/databases/1, so two parent steps give <data
                // dir>, where shared_prefs sits beside databases.
                File data = context.getDatabasePath("1");
                sdPrefsDir = new File(data.getParentFile().getParentFile(), "shared_prefs");
            }
            // listFiles returns null if the directory is missing or unreadable. The loop then
            // throws, and the outer catch ends the method quietly.
            File[] sharedPrefs = sdPrefsDir.listFiles();
            for (File file : sharedPrefs) {
                try {
                    // The per-file try lets one bad file be skipped while the rest are still
                    // deleted.
                    String name = file.getName().toLowerCase();
                    if (name.contains("dpsdk")
                            && file.exists()
                            && file.isFile()) {
                        deleteSharedPref(context, file);
                    }
                } catch (Throwable throwable) {
                    //ignore
                }
            }
        } catch (Throwable throwable) {
            // ignore, don't crash
        }
    }

    /**
     * Deletes one preference file using the store name Android expects, which is the file name
     * without .xml.
     */
    private static void deleteSharedPref(Context context, File file) {
        if (PatchProxy.isSupport(new Object[]{context, file}, null, changeQuickRedirect, true, 24611, new Class[]{Context.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, file}, null, changeQuickRedirect, true, 24611, new Class[]{Context.class, File.class}, Void.TYPE);
            return;
        }

        if (file == null || context == null) {
            return;
        }
        try {
            // For example, "dpsdk_rom.xml" gives "dpsdk_rom". replace removes every ".xml", not
            // only the suffix.
            String name = file.getName().replace(".xml", "");
            // Below API 24 there is no delete call, so the store is emptied through its editor and
            // the file is removed with CacheDirUtils.
            if (Build.VERSION.SDK_INT >= 24) {
                context.deleteSharedPreferences(name);
            } else {
                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
                        .clear().apply();
                CacheDirUtils.deleteFile(file);
            }
        } catch (Throwable throwable) {
            // ignore, don't crash
        }
    }

}
