/*
 * Declares the contract of the plugin package manager. It covers lookups of plugin packages and
 * their components, keyed by package name, ComponentName, content authority or Intent, plus
 * install, delete, load and status operations. Each of the 32 methods has a matching integer code
 * among the constants, so every operation can also be named by a number.
 */
package com.bytedance.frameworks.plugin.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.bytedance.frameworks.plugin.dependency.BaseAttribute;

import java.util.List;

public interface IPluginPackageManager {
    /**
     * Codes 1 to 32 are each used exactly once, one per method. GET_PLUGIN_STATUS belongs to
     * getPluginStatus even though it lacks the suffix. A new method needs an unused value such as
     * 33, because reusing a code would leave two operations with the same number.
     */
    public static final int ACTIVATE_TRANSACTION = 28;
    public static final int CHECK_PLUGIN_INSTALLED_TRANSACTION = 17;
    public static final int DELETE_PACKAGE_TRANSACTION = 16;
    public static final int GENERATE_CONTEXT_PACKAGE_NAME_TRANSACTION = 30;
    public static final int GET_ACTIVITY_INFO_TRANSACTION = 3;
    public static final int GET_ALL_PLUGIN_BASE_ATTRIBUTE_TRANSACTION = 27;
    public static final int GET_APPLICATION_INFO_TRANSACTION = 14;
    public static final int GET_EXISTED_PLUGIN_PACKAGE_NAMES_TRANSACTION = 25;
    public static final int GET_INSTALLED_PACKAGENAMES_TRANSACTION = 20;
    public static final int GET_INSTALLED_PLUGIN_VERSION_TRANSACTION = 19;
    public static final int GET_KING_PLUGIN_PACKAGENAME_TRANSACTION = 29;
    public static final int GET_PACKAGEINFO_TRANSACTION = 1;
    public static final int GET_PLUGIN_BASE_ATTRIBUTE_TRANSACTION = 26;
    public static final int GET_PLUGIN_STATUS = 32;
    public static final int GET_PROVIDERS_TRANSACTION = 18;
    public static final int GET_PROVIDER_INFO_TRANSACTION = 6;
    public static final int GET_RECEIVER_INFO_TRANSACTION = 4;
    public static final int GET_SERVICE_INFO_TRANSACTION = 5;
    public static final int INSTALL_PACKAGE_TRANSACTION = 15;
    public static final int IS_PLUGIN_PACKAGE_TRANSACTION = 2;
    public static final int IS_READY_TRANSACTION = 22;
    public static final int IS_STANDALONE_TRANSACTION = 31;
    public static final int QUERY_INTENT_ACTIVITIES_TRANSACTION = 8;
    public static final int QUERY_INTENT_PROVIDERS_TRANSACTION = 12;
    public static final int QUERY_INTENT_RECEIVERS_TRANSACTION = 9;
    public static final int QUERY_INTENT_SERVICES_TRANSACTION = 11;
    public static final int RESOLVE_CONTENT_PROVIDER_TRANSACTION = 13;
    public static final int RESOLVE_INTENT_TRANSACTION = 7;
    public static final int RESOLVE_SERVICE_TRANSACTION = 10;
    public static final int SHARE__RESOURCES_TRANSACTION = 21;
    public static final int TRY_LOAD_TRANSACTION = 24;
    public static final int WAIT_FOR_READY_TRANSACTION = 23;

    /**
     * Deprecated but still declared, so every implementation must still provide it, and code 28
     * stays assigned to it.
     */
    @Deprecated
    void activate(String packageName);

    boolean checkPluginInstalled(String packageName);

    int deletePackage(String packageName, int flags);

    String generateContextPackageName(String packageName);

    ActivityInfo getActivityInfo(ComponentName componentName, int flags);

    List<BaseAttribute> getAllPluginBaseAttribute();

    ApplicationInfo getApplicationInfo(String packageName, int flags);

    List<String> getExistedPluginPackageNames();

    List<String> getInstalledPackageNames();

    int getInstalledPluginVersion(String packageName);

    /**
     * Deprecated like activate; it still keeps code 29.
     */
    @Deprecated
    String getKingPluginPackageName();

    PackageInfo getPackageInfo(String packageName, int flags);

    BaseAttribute getPluginBaseAttribute(String packageName);

    int getPluginStatus(String packageName);

    ProviderInfo getProviderInfo(ComponentName componentName, int flags);

    /**
     * Takes both a package name and a process name, and returns a list rather than the single
     * ProviderInfo that getProviderInfo gives.
     */
    List<ProviderInfo> getProviders(String packageName, String processName, int flags);

    /**
     * Returns ActivityInfo rather than a receiver-specific type, as Android's own
     * PackageManager.getReceiverInfo does.
     */
    ActivityInfo getReceiverInfo(ComponentName componentName, int flags);

    ServiceInfo getServiceInfo(ComponentName componentName, int flags);

    /**
     * The only method keyed by a file path; the other package-level methods take a package name.
     */
    int installPackage(String path, boolean force, int flags);

    boolean isPluginPackage(String packageName);

    /**
     * Deprecated together with waitForReady; this one keeps code 22 and waitForReady keeps 23.
     */
    @Deprecated
    boolean isReady();

    boolean isStandalone(String packageName);

    /**
     * The four queryIntent methods, resolveIntent and resolveService all take the same Intent,
     * resolvedType and flags arguments. The query forms return lists, while the resolve forms
     * return a single ResolveInfo.
     */
    List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags);

    List<ResolveInfo> queryIntentProviders(Intent intent, String resolvedType, int flags);

    List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, int flags);

    List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags);

    /**
     * Looks a provider up by its authority string instead of by ComponentName as getProviderInfo
     * does.
     */
    ProviderInfo resolveContentProvider(String authority, int flags);

    ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags);

    ResolveInfo resolveService(Intent intent, String resolvedType, int flags);

    boolean shareResources(String packageName);

    boolean tryLoad(String packageName);

    @Deprecated
    void waitForReady();
}
