/*
 * Exposes the host's plugin registry as an Android content provider that answers package-manager
 * style questions about plugins. Plugin state is read from the PluginAttributeManager singleton,
 * and component and intent lookups are handed to the PluginResolver singleton. Install, delete and
 * preload requests go to the PluginManager singleton. Nearly every lookup first calls
 * ensurePluginFileExists, so a plugin marked installed whose source file is gone is deleted before
 * the answer is computed. onCreate must have run, which sets the app context and calls
 * PluginManager.init, before methods that read the app context, such as
 * generateContextPackageName, are used.
 */
package com.bytedance.frameworks.plugin.pm;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.core.ResourcesManager;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.dependency.PluginAttribute;
import com.bytedance.frameworks.plugin.helper.PluginDirHelper;
import com.bytedance.frameworks.plugin.refactor.PluginAttributeManager;
import com.bytedance.frameworks.plugin.refactor.PluginManager;
import com.bytedance.frameworks.plugin.refactor.PluginResolver;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;
import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each public method here, and the private helper, first asks PatchProxy whether a registered
 * patch handles the call. If one does, the call is dispatched to it and its result returned, and
 * the body below is skipped. Otherwise the body runs as written.
 */
public class PluginPackageManagerProvider extends PluginPackageManagerNative {
    /**
     * Patch object consulted by every PatchProxy guard in this class; while it is null the guards
     * fall through to the normal method bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs when the provider is created, which can happen before PluginApplication has a context,
     * so it seeds that context here before starting the plugin manager.
     */
    @Override
    public boolean onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12235, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12235, new Class[0], Boolean.TYPE)).booleanValue();
        }
        MiraLogger.d("PluginPackageManagerProvider onCreate.");
        // Only fills the shared app context when nothing set it earlier, so a context provided by
        // the application itself is not overwritten.
        if (PluginApplication.getAppContext() == null) {
            PluginApplication.setAppContext(getContext());
        }
        // Resources are replaced only on API level 24 and above; on lower levels the application
        // keeps the Resources it was created with.
        if (Build.VERSION.SDK_INT > 23) {
            final Resources originResources = getContext().getResources();
            // Builds a new Resources over the same AssetManager as the original, so it starts with
            // the same asset paths and lets ResourcesManager decide what the plugins can see.
            Resources newResources = ResourcesManager.getRef().createResources(originResources, originResources.getAssets());
            try {
                // Final copy of the new Resources so the anonymous callback below can capture it.
                final Resources resources = newResources;
                // Writes the new Resources by reflection into the Application's mLoadedApk and
                // then its base context. If the first write or the Application cast throws, the
                // base-context write and the callback registration that follow are skipped too.
                FieldUtils.writeField(FieldUtils.readField((Application) getContext(), "mLoadedApk"), "mResources", newResources);
                FieldUtils.writeField(((Application) getContext()).getBaseContext(), "mResources", newResources);
                ((Application) getContext()).registerComponentCallbacks(new ComponentCallbacks() {
                    // Patch object for the anonymous callback's own PatchProxy guard, kept apart
                    // from the outer class's field.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onConfigurationChanged(Configuration configuration) {
                        if (PatchProxy.isSupport(new Object[]{configuration}, this, changeQuickRedirect, false, 12265, new Class[]{Configuration.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{configuration}, this, changeQuickRedirect, false, 12265, new Class[]{Configuration.class}, Void.TYPE);
                            return;
                        }
                        // The swapped Resources are no longer the ones the system updates, so each
                        // configuration change is copied into them by hand, using the original
                        // Resources' display metrics.
                        resources.updateConfiguration(configuration, originResources.getDisplayMetrics());
                    }

                    @Override
                    public void onLowMemory() {
                    }
                });
            } catch (Exception e) {
                // A failed swap is only printed; onCreate continues and still initialises the
                // plugin manager and returns true.
                e.printStackTrace();
            }
        }
        // Runs on every API level and after the Resources swap, so the manager starts with the
        // replaced Resources already in place where the swap succeeded.
        PluginManager.getInstance().init();
        return true;
    }

    /**
     * Deprecated no-op kept to satisfy the interface.
     */
    @Override
    @Deprecated
    public void activate(String str) {
    }

    /**
     * Asks PluginManager to preload the named plugin and returns true whatever the preload does.
     */
    @Override
    public boolean tryLoad(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 12236, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 12236, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        PluginManager.getInstance().preload(str);
        return true;
    }

    /**
     * A package counts as a plugin when PluginAttributeManager has any attribute for it, whatever
     * its lifecycle state.
     */
    @Override
    public boolean isPluginPackage(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 12237, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 12237, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (PluginAttributeManager.getInstance().get(str) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lists every known plugin, installed or not, unlike getInstalledPackageNames, which keeps
     * only those at INSTALLED or later.
     */
    @Override
    public List<String> getExistedPluginPackageNames() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12238, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12238, new Class[0], List.class);
        }
        ArrayList arrayList = new ArrayList();
        for (PluginAttribute pluginAttribute : PluginAttributeManager.getInstance().list()) {
            arrayList.add(pluginAttribute.mPackageName);
        }
        return arrayList;
    }

    /**
     * Deprecated; the body returns null.
     */
    @Override
    @Deprecated
    public String getKingPluginPackageName() {
        return null;
    }

    /**
     * Picks the package name a plugin's context should report. For example, a standalone plugin
     * "p" gets "p", while a plugin that is not standalone, or is unknown, gets the host
     * application's package name. This uses PluginApplication.getAppContext, which onCreate sets.
     */
    @Override
    public String generateContextPackageName(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 12239, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 12239, new Class[]{String.class}, String.class);
        } else if (isStandalone(str)) {
            return str;
        } else {
            return PluginApplication.getAppContext().getPackageName();
        }
    }

    /**
     * An unknown package, with no attribute, is treated as not standalone.
     */
    @Override
    public boolean isStandalone(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 12240, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 12240, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        PluginAttribute pluginAttribute = PluginAttributeManager.getInstance().get(str);
        if (pluginAttribute != null && pluginAttribute.mStandalone) {
            return true;
        }
        return false;
    }

    /**
     * Returns the plugin's lifecycle index, or 0 when the package has no attribute.
     */
    @Override
    public int getPluginStatus(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 12241, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 12241, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        PluginAttribute pluginAttribute = PluginAttributeManager.getInstance().get(str);
        if (pluginAttribute != null) {
            return pluginAttribute.mLifeCycle.getIndex();
        }
        return 0;
    }

    /**
     * Returns the stored PluginAttribute itself rather than a copy, so changes a caller makes to
     * it are seen by PluginAttributeManager.
     */
    @Override
    public BaseAttribute getPluginBaseAttribute(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 12242, new Class[]{String.class}, BaseAttribute.class)) {
            return (BaseAttribute) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 12242, new Class[]{String.class}, BaseAttribute.class);
        }
        return PluginAttributeManager.getInstance().get(str);
    }

    /**
     * Copies the attributes into a new list, so adding to or removing from the result leaves the
     * manager's list alone, although the attribute objects are shared.
     */
    @Override
    public List<BaseAttribute> getAllPluginBaseAttribute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12243, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12243, new Class[0], List.class);
        }
        ArrayList arrayList = new ArrayList();
        for (PluginAttribute pluginAttribute : PluginAttributeManager.getInstance().list()) {
            arrayList.add(pluginAttribute);
        }
        return arrayList;
    }

    /**
     * Deprecated; the body reports ready at once.
     */
    @Override
    @Deprecated
    public boolean isReady() {
        return true;
    }

    /**
     * Deprecated no-op; nothing is awaited.
     */
    @Override
    @Deprecated
    public void waitForReady() {
    }

    /**
     * Host modules count as installed without any file or lifecycle check. Other packages first go
     * through the missing-file cleanup, and only then is their lifecycle compared against
     * INSTALLED, so an unknown package or one below INSTALLED gives false.
     */
    @Override
    public boolean checkPluginInstalled(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 12244, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 12244, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (PluginAttributeManager.getInstance().isHostModule(str)) {
            return true;
        } else {
            ensurePluginFileExists();
            PluginAttribute pluginAttribute = PluginAttributeManager.getInstance().get(str);
            if (pluginAttribute == null || pluginAttribute.mLifeCycle.getIndex() < PluginAttribute.LifeCycle.INSTALLED.getIndex()) {
                return false;
            }
            return true;
        }
    }

    // Deletes installed plugins whose source file is missing on disk.
    private void ensurePluginFileExists() {
        // Runs at the start of most lookups in this class, so each such query scans every
        // attribute and checks each installed plugin's source file on disk.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12245, new Class[0], Void.TYPE);
            return;
        }
        // Names are collected first and deleted after the loop, so deletePackage never runs while
        // the attribute list is being iterated.
        List<String> arrayList = new ArrayList();
        Iterator<PluginAttribute> it = PluginAttributeManager.getInstance().list().iterator();
        while (it.hasNext()) {
            PluginAttribute next = it.next();
            // Skips null entries and plugins below INSTALLED, since only plugins at INSTALLED or
            // later are expected to have a source file.
            if (!(next == null || next.mLifeCycle.getIndex() < PluginAttribute.LifeCycle.INSTALLED.getIndex())) {
                // The expected file path comes from the package name and version code, so a plugin
                // whose file exists only for a different version code is still treated as broken.
                String sourceFile = PluginDirHelper.getSourceFile(next.mPackageName, next.mVersionCode);
                File file = new File(sourceFile);
                if (!file.exists()) {
                    arrayList.add(next.mPackageName);
                }
            }
        }
        for (String str : arrayList) {
            MiraLogger.e(str + " is broken!!! deleting...");
            // Goes through this class's own deletePackage, which passes the name to
            // PluginManager.delete; the flag value 0 is not read there.
            deletePackage(str, 0);
        }
    }

    @Override
    public PackageInfo getPackageInfo(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 12246, new Class[]{String.class, Integer.TYPE}, PackageInfo.class)) {
            return (PackageInfo) PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 12246, new Class[]{String.class, Integer.TYPE}, PackageInfo.class);
        }
        // The cleanup runs first, so a plugin whose source file was found missing has been passed
        // to deletePackage before PluginResolver builds the PackageInfo.
        ensurePluginFileExists();
        return PluginResolver.getInstance().getPackageInfo(str, i);
    }

    /**
     * Gives 0 both for unknown packages and for plugins below INSTALLED; otherwise the stored
     * version code.
     */
    @Override
    public int getInstalledPluginVersion(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 12247, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 12247, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        ensurePluginFileExists();
        PluginAttribute pluginAttribute = PluginAttributeManager.getInstance().get(str);
        if (pluginAttribute == null || pluginAttribute.mLifeCycle.getIndex() < PluginAttribute.LifeCycle.INSTALLED.getIndex()) {
            return 0;
        }
        return pluginAttribute.mVersionCode;
    }

    /**
     * Unlike getExistedPluginPackageNames, this runs the file cleanup first and then keeps only
     * non-null plugins at INSTALLED or later.
     */
    @Override
    public List<String> getInstalledPackageNames() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12248, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12248, new Class[0], List.class);
        }
        ensurePluginFileExists();
        ArrayList arrayList = new ArrayList();
        for (PluginAttribute pluginAttribute : PluginAttributeManager.getInstance().list()) {
            if (pluginAttribute != null && pluginAttribute.mLifeCycle.getIndex() >= PluginAttribute.LifeCycle.INSTALLED.getIndex()) {
                arrayList.add(pluginAttribute.mPackageName);
            }
        }
        return arrayList;
    }

    /**
     * Defined as the opposite of isStandalone, so an unknown package reports true.
     */
    @Override
    public boolean shareResources(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 12249, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 12249, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return !isStandalone(str);
    }

    /**
     * This and the following component and intent lookups share one pattern: run the missing-file
     * cleanup, then pass the arguments unchanged to the matching PluginResolver method and return
     * its result.
     */
    @Override
    public List<ProviderInfo> getProviders(String str, String str2, int i) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Integer(i)}, this, changeQuickRedirect, false, 12250, new Class[]{String.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{str, str2, new Integer(i)}, this, changeQuickRedirect, false, 12250, new Class[]{String.class, String.class, Integer.TYPE}, List.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().getProviders(str, str2, i);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName componentName, int i) {
        if (PatchProxy.isSupport(new Object[]{componentName, new Integer(i)}, this, changeQuickRedirect, false, 12251, new Class[]{ComponentName.class, Integer.TYPE}, ActivityInfo.class)) {
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{componentName, new Integer(i)}, this, changeQuickRedirect, false, 12251, new Class[]{ComponentName.class, Integer.TYPE}, ActivityInfo.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().getActivityInfo(componentName, i);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName componentName, int i) {
        if (PatchProxy.isSupport(new Object[]{componentName, new Integer(i)}, this, changeQuickRedirect, false, 12252, new Class[]{ComponentName.class, Integer.TYPE}, ActivityInfo.class)) {
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{componentName, new Integer(i)}, this, changeQuickRedirect, false, 12252, new Class[]{ComponentName.class, Integer.TYPE}, ActivityInfo.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().getReceiverInfo(componentName, i);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName componentName, int i) {
        if (PatchProxy.isSupport(new Object[]{componentName, new Integer(i)}, this, changeQuickRedirect, false, 12253, new Class[]{ComponentName.class, Integer.TYPE}, ServiceInfo.class)) {
            return (ServiceInfo) PatchProxy.accessDispatch(new Object[]{componentName, new Integer(i)}, this, changeQuickRedirect, false, 12253, new Class[]{ComponentName.class, Integer.TYPE}, ServiceInfo.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().getServiceInfo(componentName, i);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName componentName, int i) {
        if (PatchProxy.isSupport(new Object[]{componentName, new Integer(i)}, this, changeQuickRedirect, false, 12254, new Class[]{ComponentName.class, Integer.TYPE}, ProviderInfo.class)) {
            return (ProviderInfo) PatchProxy.accessDispatch(new Object[]{componentName, new Integer(i)}, this, changeQuickRedirect, false, 12254, new Class[]{ComponentName.class, Integer.TYPE}, ProviderInfo.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().getProviderInfo(componentName, i);
    }

    /**
     * Intent, resolved type and flags are passed through unchanged, so any filtering by flags
     * happens in PluginResolver.
     */
    @Override
    public ResolveInfo resolveIntent(Intent intent, String str, int i) {
        if (PatchProxy.isSupport(new Object[]{intent, str, new Integer(i)}, this, changeQuickRedirect, false, 12255, new Class[]{Intent.class, String.class, Integer.TYPE}, ResolveInfo.class)) {
            return (ResolveInfo) PatchProxy.accessDispatch(new Object[]{intent, str, new Integer(i)}, this, changeQuickRedirect, false, 12255, new Class[]{Intent.class, String.class, Integer.TYPE}, ResolveInfo.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().resolveIntent(intent, str, i);
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, String str, int i) {
        if (PatchProxy.isSupport(new Object[]{intent, str, new Integer(i)}, this, changeQuickRedirect, false, 12256, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{intent, str, new Integer(i)}, this, changeQuickRedirect, false, 12256, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().queryIntentActivities(intent, str, i);
    }

    @Override
    public List<ResolveInfo> queryIntentReceivers(Intent intent, String str, int i) {
        if (PatchProxy.isSupport(new Object[]{intent, str, new Integer(i)}, this, changeQuickRedirect, false, 12257, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{intent, str, new Integer(i)}, this, changeQuickRedirect, false, 12257, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().queryIntentReceivers(intent, str, i);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, String str, int i) {
        if (PatchProxy.isSupport(new Object[]{intent, str, new Integer(i)}, this, changeQuickRedirect, false, 12258, new Class[]{Intent.class, String.class, Integer.TYPE}, ResolveInfo.class)) {
            return (ResolveInfo) PatchProxy.accessDispatch(new Object[]{intent, str, new Integer(i)}, this, changeQuickRedirect, false, 12258, new Class[]{Intent.class, String.class, Integer.TYPE}, ResolveInfo.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().resolveService(intent, str, i);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, String str, int i) {
        if (PatchProxy.isSupport(new Object[]{intent, str, new Integer(i)}, this, changeQuickRedirect, false, 12259, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{intent, str, new Integer(i)}, this, changeQuickRedirect, false, 12259, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().queryIntentServices(intent, str, i);
    }

    @Override
    public List<ResolveInfo> queryIntentProviders(Intent intent, String str, int i) {
        if (PatchProxy.isSupport(new Object[]{intent, str, new Integer(i)}, this, changeQuickRedirect, false, 12260, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{intent, str, new Integer(i)}, this, changeQuickRedirect, false, 12260, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().queryIntentProviders(intent, str, i);
    }

    /**
     * Looks up a provider by its authority string through PluginResolver once the cleanup has run.
     */
    @Override
    public ProviderInfo resolveContentProvider(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 12261, new Class[]{String.class, Integer.TYPE}, ProviderInfo.class)) {
            return (ProviderInfo) PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 12261, new Class[]{String.class, Integer.TYPE}, ProviderInfo.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().resolveContentProvider(str, i);
    }

    /**
     * Returns PluginResolver's ApplicationInfo for the package, after the cleanup.
     */
    @Override
    public ApplicationInfo getApplicationInfo(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 12262, new Class[]{String.class, Integer.TYPE}, ApplicationInfo.class)) {
            return (ApplicationInfo) PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 12262, new Class[]{String.class, Integer.TYPE}, ApplicationInfo.class);
        }
        ensurePluginFileExists();
        return PluginResolver.getInstance().getApplicationInfo(str, i);
    }

    /**
     * Treats str as a file path and hands that file to PluginManager.install. The boolean and int
     * arguments are not read, and the body returns 0 without looking at any outcome of the
     * install.
     */
    @Override
    public int installPackage(String str, boolean z, int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : 0), new Integer(i)}, this, changeQuickRedirect, false, 12263, new Class[]{String.class, Boolean.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : 0), new Integer(i)}, this, changeQuickRedirect, false, 12263, new Class[]{String.class, Boolean.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        PluginManager.getInstance().install(new File(str));
        return 0;
    }

    /**
     * The int argument is not read, and the body returns 0 without looking at what
     * PluginManager.delete did. ensurePluginFileExists also calls this method to remove plugins
     * whose file is missing.
     */
    @Override
    public int deletePackage(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 12264, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 12264, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        PluginManager.getInstance().delete(str);
        return 0;
    }
}
