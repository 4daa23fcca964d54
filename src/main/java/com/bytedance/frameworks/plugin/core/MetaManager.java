/*
 * A lazily created, process-wide store of per-plugin metadata, kept in a private SharedPreferences
 * file. It records an MD5 per package name, an install-complete flag per plugin id and version, a
 * primary CPU ABI per plugin id, and a deleted flag per plugin id. Each pair of setter and getter
 * must build the same key string, since nothing else ties them together. The install flag and the
 * ABI are written with commit, which blocks until the write finishes. The MD5 and deleted flag use
 * apply, which updates memory at once and writes to disk later.
 */
package com.bytedance.frameworks.plugin.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class MetaManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String PLUGIN_META_DATA = "plugin_meta_data";

    /**
     * Volatile so that the double-checked locking in getInst never hands another thread a partly
     * constructed instance.
     */
    private volatile static MetaManager sInstance;
    private SharedPreferences preferences;

    /**
     * Requires PluginApplication.getAppContext() to be available by the first getInst call.
     */
    private MetaManager() {
        Context context = PluginApplication.getAppContext();
        preferences = context.getSharedPreferences(PLUGIN_META_DATA, Context.MODE_PRIVATE);
    }

    public static MetaManager getInst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11960, new Class[0], MetaManager.class)) {
            return (MetaManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11960, new Class[0], MetaManager.class);
        }
        if (sInstance == null) {
            synchronized (MetaManager.class) {
                if (sInstance == null) {
                    sInstance = new MetaManager();
                }
            }
        }
        return sInstance;
    }


    public void saveInstalledPluginMd5(String packageName, String md5) {
        if (PatchProxy.isSupport(new Object[]{packageName, md5}, this, changeQuickRedirect, false, 11961, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{packageName, md5}, this, changeQuickRedirect, false, 11961, new Class[]{String.class, String.class}, void.class);
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The key is "MD5_" plus the package name, for example "MD5_demo".
        editor.putString("MD5_" + packageName, md5);
        editor.apply();
    }

    public String getInstalledPluginMd5(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 11962, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 11962, new Class[]{String.class}, String.class);
        }
        // Returns an empty string, not null, when no MD5 was saved.
        return preferences.getString("MD5_" + packageName, "");
    }

    public void markAsInstalled(String pluginId, int version, boolean finished) {
        // The boolean argument is passed to the redirect as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{pluginId, new Integer(version), new Byte(finished ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11963, new Class[]{String.class, int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pluginId, new Integer(version), new Byte(finished ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11963, new Class[]{String.class, int.class, boolean.class}, void.class);
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The key is the plugin id and version joined by a dash, for example "demo-3";
        // checkInstallComplete must build the identical string.
        String installFlagKey = pluginId + "-" + version;
        if (finished) {
            editor.putBoolean(installFlagKey, true);
        } else {
            // An unfinished install removes the key instead of storing false, so
            // checkInstallComplete falls back to its false default.
            editor.remove(installFlagKey);
        }
        // commit blocks until the flag is on disk, so it survives a crash right after this call.
        editor.commit();
    }

    public boolean checkInstallComplete(String pluginId, int version) {
        if (PatchProxy.isSupport(new Object[]{pluginId, new Integer(version)}, this, changeQuickRedirect, false, 11964, new Class[]{String.class, int.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pluginId, new Integer(version)}, this, changeQuickRedirect, false, 11964, new Class[]{String.class, int.class}, Boolean.TYPE)).booleanValue();
        }
        // For "demo" and version 3, "%s-%d" gives "demo-3", matching markAsInstalled's
        // concatenation. Locale.US keeps the digits in ASCII so the two keys agree on any device
        // locale.
        return preferences.getBoolean(String.format(Locale.US, "%s-%d", pluginId, version), false);
    }

    public void setPluginPrimaryCpuAbi(String pluginId, String cpuAbi) {
        if (PatchProxy.isSupport(new Object[]{pluginId, cpuAbi}, this, changeQuickRedirect, false, 11965, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pluginId, cpuAbi}, this, changeQuickRedirect, false, 11965, new Class[]{String.class, String.class}, void.class);
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The key is, for example, "demo-primarycpuabi"; with only %s in the format, the default
        // locale cannot alter it.
        editor.putString(String.format("%s-primarycpuabi", pluginId), cpuAbi);
        editor.commit();
    }

    public String getPluginPrimaryCpuAbi(String pluginId) {
        if (PatchProxy.isSupport(new Object[]{pluginId}, this, changeQuickRedirect, false, 11966, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pluginId}, this, changeQuickRedirect, false, 11966, new Class[]{String.class}, String.class);
        }
        // Returns null when no ABI has been recorded for the plugin.
        return preferences.getString(String.format("%s-primarycpuabi", pluginId), null);
    }

    public void markDeletedFlag(String pluginId) {
        if (PatchProxy.isSupport(new Object[]{pluginId}, this, changeQuickRedirect, false, 11967, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pluginId}, this, changeQuickRedirect, false, 11967, new Class[]{String.class}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("DELETED_" + pluginId, true);
        editor.apply();
    }

    public void clearDeletedFlag(String pluginId) {
        if (PatchProxy.isSupport(new Object[]{pluginId}, this, changeQuickRedirect, false, 11968, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pluginId}, this, changeQuickRedirect, false, 11968, new Class[]{String.class}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("DELETED_" + pluginId);
        // Removing the key makes hasDeletedFlag return its false default again.
        editor.apply();
    }

    public boolean hasDeletedFlag(String pluginId) {
        if (PatchProxy.isSupport(new Object[]{pluginId}, this, changeQuickRedirect, false, 11969, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pluginId}, this, changeQuickRedirect, false, 11969, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return preferences.getBoolean("DELETED_" + pluginId, false);
    }
}
