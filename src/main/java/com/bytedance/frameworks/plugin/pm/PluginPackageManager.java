package com.bytedance.frameworks.plugin.pm;

import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.util.MiraLogger;

import java.util.List;

/**
 * The app's way to the plug-in package manager, which runs in the main process behind its
 * provider: each call goes to the process-wide client, and a failing call answers as if the
 * plug-in were not installed.
 */
public class PluginPackageManager {
    private static IPluginPackageManager service() {
        return PluginPackageManagerNative.getDefault();
    }

    public static boolean isStandalone(String packageName) {
        try {
            return service().isStandalone(packageName);
        } catch (Throwable e) {
            MiraLogger.e("PluginPackageManager isStandalone failed.", e);
            return false;
        }
    }

    public static boolean shareResources(String packageName) {
        try {
            return service().shareResources(packageName);
        } catch (Throwable e) {
            MiraLogger.e("PluginPackageManager shareResources failed.", e);
            return false;
        }
    }

    public static String generateContextPackageName(String packageName) {
        try {
            String name = service().generateContextPackageName(packageName);
            return name == null ? packageName : name;
        } catch (Throwable e) {
            MiraLogger.e("PluginPackageManager generateContextPackageName failed.", e);
            return packageName;
        }
    }

    /** Installs the plug-in apk at path; the manager's result code, or -1 when the call fails. */
    public static int installPackage(String path, boolean force, int flags) {
        try {
            return service().installPackage(path, force, flags);
        } catch (Throwable e) {
            MiraLogger.e("PluginPackageManager installPackage failed.", e);
            return -1;
        }
    }

    /** Uninstalls the plug-in; the manager's result code, or -1 when the call fails. */
    public static int deletePackage(String packageName, int flags) {
        try {
            return service().deletePackage(packageName, flags);
        } catch (Throwable e) {
            MiraLogger.e("PluginPackageManager deletePackage failed.", e);
            return -1;
        }
    }

    public static BaseAttribute getPluginBaseAttribute(String packageName) {
        try {
            return service().getPluginBaseAttribute(packageName);
        } catch (Throwable e) {
            MiraLogger.e("PluginPackageManager getPluginBaseAttribute failed.", e);
            return null;
        }
    }

    public static boolean checkPluginInstalled(String packageName) {
        try {
            return service().checkPluginInstalled(packageName);
        } catch (Throwable e) {
            MiraLogger.e("PluginPackageManager checkPluginInstalled failed.", e);
            return false;
        }
    }

    /** The installed plug-ins' package names, or null when the call fails. */
    public static List<String> getInstalledPackageNames() {
        try {
            return service().getInstalledPackageNames();
        } catch (Throwable e) {
            MiraLogger.e("PluginPackageManager getInstalledPackageNames failed.", e);
            return null;
        }
    }

    /** The installed version of the plug-in, or -1 when the call fails. */
    public static int getInstalledPluginVersion(String packageName) {
        try {
            return service().getInstalledPluginVersion(packageName);
        } catch (Throwable e) {
            MiraLogger.e("PluginPackageManager getInstalledPluginVersion failed.", e);
            return -1;
        }
    }

    /** Has the manager load the installed plug-in ahead of its first use. */
    public static void preLoad(String packageName) {
        try {
            service().tryLoad(packageName);
        } catch (Throwable e) {
            MiraLogger.e("PluginPackageManager preLoad failed.", e);
        }
    }
}
