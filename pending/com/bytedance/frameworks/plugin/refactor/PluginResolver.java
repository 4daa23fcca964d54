/*
 * Keeps an in-memory registry of parsed plugin APKs and answers package-manager style questions
 * against it: component info by ComponentName, intent matching for activities, receivers, services
 * and providers, provider lookup by authority, and package or application info. resolve first
 * drops any earlier entry for a plugin, then scanPackageLI parses the APK and feeds each component
 * into one of four IntentResolver subclasses before storing the Package in mPackages;
 * deletePackageLI walks the stored Package to undo exactly those additions. Each component is
 * indexed under its plugin's own ComponentName and, when its PluginAttribute is not standalone,
 * again under the host app's package name, so lookups try the plugin name first and then this
 * coupled name. Within this class every read or write of the maps happens while holding the
 * mPackages lock. The resolvers' sortResults orders matches with mResolvePrioritySorter, and
 * resolveIntent and resolveService take the first entry of the returned list.
 */
package com.bytedance.frameworks.plugin.refactor;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.dependency.PluginAttribute;
import com.bytedance.frameworks.plugin.helper.PluginDirHelper;
import com.bytedance.frameworks.plugin.pm.IntentResolver;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser;
import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * A Light Weight PMS
 */
public class PluginResolver {
    /**
     * PatchProxy hook read by every guarded method of the outer class; the comparator and each
     * nested resolver declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; getInstance hands out this object, so every caller
     * that goes through it shares one set of registries.
     */
    private static PluginResolver INSTANCE = new PluginResolver();

    /**
     * All available activities, for your resolving pleasure.
     */
    private final ActivityIntentResolver mActivities = new ActivityIntentResolver();

    /**
     * All available receivers, for your resolving pleasure.
     */
    private final ActivityIntentResolver mReceivers = new ActivityIntentResolver();

    /**
     * All available services, for your resolving pleasure.
     */
    private final ServiceIntentResolver mServices = new ServiceIntentResolver();

    /**
     * All available providers, for your resolving pleasure.
     */
    private final ProviderIntentResolver mProviders = new ProviderIntentResolver();
    /**
     * Keys are String (package name), values are Package.
     */
    private final HashMap<String, PluginPackageParser.Package> mPackages = new HashMap<>();

    /**
     * Ranks ResolveInfo entries best-first: higher priority, then higher preferredOrder, then
     * isDefault before non-default, then higher match; entries equal on all four compare as 0.
     * Example: priorities 5 and 0 put the 5 first whatever the other fields hold; two entries with
     * priority 0 where only one isDefault put that one first. Every newResult in this file sets
     * preferredOrder to 0, so that step ties for results they build.
     */
    private static final Comparator<ResolveInfo> mResolvePrioritySorter = new Comparator<ResolveInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Each step returns -1 when r1 should come first, so Collections.sort yields descending
        // order.
        public int compare(ResolveInfo r1, ResolveInfo r2) {
            // Compares with > rather than subtracting, so extreme priority values such as
            // Integer.MIN_VALUE and a positive number cannot overflow into the wrong sign.
            int v1 = r1.priority;
            int v2 = r2.priority;
            if (v1 != v2) {
                return (v1 > v2) ? -1 : 1;
            }
            // Only reached when priorities are equal.
            v1 = r1.preferredOrder;
            v2 = r2.preferredOrder;
            if (v1 != v2) {
                return (v1 > v2) ? -1 : 1;
            }
            // A default match wins over a non-default one; isDefault is only set true by newResult
            // when the query asked for default-only matching and the filter carries the DEFAULT
            // category.
            if (r1.isDefault != r2.isDefault) {
                return r1.isDefault ? -1 : 1;
            }
            // Last tie-breaker is the match quality value the resolver passed into newResult; a
            // larger value sorts first.
            v1 = r1.match;
            v2 = r2.match;
            if (v1 != v2) {
                return (v1 > v2) ? -1 : 1;
            }
            // Full tie; Collections.sort is stable, so such entries keep their incoming order.
            return 0;
        }
    };

    /**
     * Returns the shared registry held in INSTANCE.
     */
    public static PluginResolver getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the plugin described by attribute into the registry, replacing any earlier entry under
     * the same package name. Returns true whenever scanPackageLI throws nothing, which includes
     * the cases where it silently skips an empty path, a missing file or a null parse result, so
     * true does not by itself prove that components were registered. Exceptions are caught, logged
     * and turned into false.
     */
    public boolean resolve(PluginAttribute attribute) {
        // When PatchProxy.isSupport accepts this call, the body is skipped and the unboxed result
        // of PatchProxy.accessDispatch is returned instead; every guarded method in this file
        // follows the same pattern with its own argument array and signature.
        if (PatchProxy.isSupport(new Object[]{attribute}, this, changeQuickRedirect, false, 12458, new Class[]{PluginAttribute.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{attribute}, this, changeQuickRedirect, false, 12458, new Class[]{PluginAttribute.class}, Boolean.TYPE)).booleanValue();
        }
        boolean isSuccess = false;
        try {
            // Clears the previous registration first because scanPackageLI only adds; without this
            // a reload would leave the old version's components indexed in the resolvers next to
            // the new ones.
            deletePackageLI(attribute.mPackageName);
            // The APK path is derived from both the package name and the version code, so the
            // attribute's version decides which file is parsed.
            String apkFileName = PluginDirHelper.getSourceFile(attribute.mPackageName, attribute.mVersionCode);
            // Parse flag 0 is passed straight through to PluginPackageParser.parsePackage.
            scanPackageLI(apkFileName, 0);
            MiraLogger.d("Resolve plugin " + attribute.mPackageName + " success");
            isSuccess = true;
        } catch (Exception e) {
            // Removes the package again through the same path remove() uses, then logs; the
            // exception is not rethrown, so callers only learn of the failure through the false
            // result.
            deletePackageLI(attribute.mPackageName);
            MiraLogger.e("Resolve plugin " + attribute.mPackageName + " failed", e);
        }
        return isSuccess;
    }

    /**
     * Public entry for unregistering a plugin; an empty or unknown package name does nothing
     * because deletePackageLI ignores both.
     */
    public void remove(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 12459, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 12459, new Class[]{String.class}, Void.TYPE);
        } else {
            deletePackageLI(packageName);
        }
    }

    /**
     * Builds a PackageInfo from the stored Package with the caller's flags; returns null when the
     * package name is not registered.
     */
    public PackageInfo getPackageInfo(String packageName, int flags) {
        if (PatchProxy.isSupport(new Object[]{packageName, new Integer(flags)}, this, changeQuickRedirect, false, 12460, new Class[]{String.class, Integer.TYPE}, PackageInfo.class)) {
            return (PackageInfo) PatchProxy.accessDispatch(new Object[]{packageName, new Integer(flags)}, this, changeQuickRedirect, false, 12460, new Class[]{String.class, Integer.TYPE}, PackageInfo.class);
        }
        synchronized (mPackages) {
            PluginPackageParser.Package p = mPackages.get(packageName);
            if (p != null) {
                return PluginPackageParser.generatePackageInfo(p, flags);
            }
            return null;
        }
    }

    /**
     * Lists ProviderInfo for one registered package, optionally limited to one process. An unknown
     * package or one with no providers yields the shared immutable Collections.emptyList, while a
     * package whose providers all fail the process filter yields a new empty ArrayList.
     */
    public List<ProviderInfo> getProviders(String packageName, String processName, int flags) {
        if (PatchProxy.isSupport(new Object[]{packageName, processName, new Integer(flags)}, this, changeQuickRedirect, false, 12461, new Class[]{String.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{packageName, processName, new Integer(flags)}, this, changeQuickRedirect, false, 12461, new Class[]{String.class, String.class, Integer.TYPE}, List.class);
        }
        List<ProviderInfo> providers = null;
        synchronized (mPackages) {
            PluginPackageParser.Package p = mPackages.get(packageName);
            if (p != null) {
                List<PluginPackageParser.Provider> pr = p.providers;
                if (pr != null && pr.size() > 0) {
                    providers = new ArrayList<>();
                    for (PluginPackageParser.Provider provider : pr) {
                        // A provider whose info cannot be generated (null) is skipped rather than
                        // added.
                        ProviderInfo pi = PluginPackageParser.generateProviderInfo(provider, flags);
                        if (pi != null) {
                            // A null or empty processName disables the filter. Example:
                            // processName "app:remote" keeps only providers whose pi.processName
                            // is exactly "app:remote"; with an empty processName every generated
                            // provider is returned.
                            if (TextUtils.isEmpty(processName) || TextUtils.equals(processName, pi.processName)) {
                                providers.add(pi);
                            }
                        }
                    }
                }
            }
        }
        if (providers != null) {
            return providers;
        }
        return Collections.emptyList();
    }

    /**
     * Looks the component up first under its plugin ComponentName and then under the coupled map
     * keyed by the host package name. Example: plugin package "p" with activity class "p.A" in a
     * non-standalone plugin, host package "h": both ("p","p.A") and ("h","p.A") find the same
     * activity. Returns null when neither map holds it or info generation returns null.
     */
    public ActivityInfo getActivityInfo(ComponentName component, int flags) {
        if (PatchProxy.isSupport(new Object[]{component, new Integer(flags)}, this, changeQuickRedirect, false, 12462, new Class[]{ComponentName.class, Integer.TYPE}, ActivityInfo.class)) {
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{component, new Integer(flags)}, this, changeQuickRedirect, false, 12462, new Class[]{ComponentName.class, Integer.TYPE}, ActivityInfo.class);
        }
        ActivityInfo activityInfo = null;
        synchronized (mPackages) {
            // The maps are private to the nested class but readable here because nested members
            // are accessible from the enclosing class.
            PluginPackageParser.Activity a = mActivities.mAllActivities.get(component);
            if (a == null) {
                a = mActivities.mCoupledActivities.get(component);
            }
            if (a != null) {
                activityInfo = PluginPackageParser.generateActivityInfo(a, flags);
            }
        }
        if (activityInfo != null) {
            return activityInfo;
        }
        return null;
    }

    /**
     * Same two-step lookup as getActivityInfo, but against mReceivers; receivers are stored as
     * PluginPackageParser.Activity and so come back as ActivityInfo.
     */
    public ActivityInfo getReceiverInfo(ComponentName component, int flags) {
        if (PatchProxy.isSupport(new Object[]{component, new Integer(flags)}, this, changeQuickRedirect, false, 12463, new Class[]{ComponentName.class, Integer.TYPE}, ActivityInfo.class)) {
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{component, new Integer(flags)}, this, changeQuickRedirect, false, 12463, new Class[]{ComponentName.class, Integer.TYPE}, ActivityInfo.class);
        }
        ActivityInfo receiverInfo = null;
        synchronized (mPackages) {
            PluginPackageParser.Activity a = mReceivers.mAllActivities.get(component);
            if (a == null) {
                a = mReceivers.mCoupledActivities.get(component);
            }
            if (a != null) {
                receiverInfo = PluginPackageParser.generateActivityInfo(a, flags);
            }
        }
        if (receiverInfo != null) {
            return receiverInfo;
        }
        return null;
    }

    /**
     * Same two-step lookup against mServices: plugin ComponentName first, then the host-package
     * coupled key.
     */
    public ServiceInfo getServiceInfo(ComponentName component, int flags) {
        if (PatchProxy.isSupport(new Object[]{component, new Integer(flags)}, this, changeQuickRedirect, false, 12464, new Class[]{ComponentName.class, Integer.TYPE}, ServiceInfo.class)) {
            return (ServiceInfo) PatchProxy.accessDispatch(new Object[]{component, new Integer(flags)}, this, changeQuickRedirect, false, 12464, new Class[]{ComponentName.class, Integer.TYPE}, ServiceInfo.class);
        }
        ServiceInfo si = null;
        synchronized (mPackages) {
            PluginPackageParser.Service s = mServices.mAllServices.get(component);
            if (s == null) {
                s = mServices.mCoupledServices.get(component);
            }
            if (s != null) {
                si = PluginPackageParser.generateServiceInfo(s, flags);
            }
        }
        if (si != null) {
            return si;
        }
        return null;
    }

    /**
     * Same two-step lookup against mProviders; unlike resolveContentProvider this finds a provider
     * by class name, not by authority.
     */
    public ProviderInfo getProviderInfo(ComponentName component, int flags) {
        if (PatchProxy.isSupport(new Object[]{component, new Integer(flags)}, this, changeQuickRedirect, false, 12465, new Class[]{ComponentName.class, Integer.TYPE}, ProviderInfo.class)) {
            return (ProviderInfo) PatchProxy.accessDispatch(new Object[]{component, new Integer(flags)}, this, changeQuickRedirect, false, 12465, new Class[]{ComponentName.class, Integer.TYPE}, ProviderInfo.class);
        }
        ProviderInfo pi = null;
        synchronized (mPackages) {
            PluginPackageParser.Provider p = mProviders.mAllProviders.get(component);
            if (p == null) {
                p = mProviders.mCoupledProviders.get(component);
            }
            if (p != null) {
                pi = PluginPackageParser.generateProviderInfo(p, flags);
            }
        }
        if (pi != null) {
            return pi;
        }
        return null;
    }

    /**
     * Returns the first entry of queryIntentActivities, or null when that list is null or empty;
     * which entry is first depends on the order the query produced.
     */
    public ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags) {
        if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12466, new Class[]{Intent.class, String.class, Integer.TYPE}, ResolveInfo.class)) {
            return (ResolveInfo) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12466, new Class[]{Intent.class, String.class, Integer.TYPE}, ResolveInfo.class);
        }
        List<ResolveInfo> query = queryIntentActivities(intent, resolvedType, flags);
        if (query == null || query.size() <= 0) {
            return null;
        }
        return query.get(0);
    }

    /**
     * Chooses one of three strategies. An explicit component (on the intent or its selector)
     * yields a list of zero or one entry built from getActivityInfo. Otherwise an intent package
     * that is registered restricts filter matching to that package's activities. Otherwise all
     * activity filters in mActivities are matched.
     */
    public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags) {
        if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12467, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12467, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
        }
        ComponentName comp = intent.getComponent();
        if (comp == null) {
            // Intent.getSelector exists from API 15. When a selector is present and the intent
            // names no component, the selector replaces the intent for the rest of the method, so
            // its package and its filter data are what get matched.
            if (Build.VERSION.SDK_INT >= 15 && intent.getSelector() != null) {
                intent = intent.getSelector();
                comp = intent.getComponent();
            }
        }
        if (comp != null) {
            // Explicit-component results never reach the filter resolver, so the intent's action,
            // categories and type are not checked in this branch and no match value or priority is
            // set.
            List<ResolveInfo> list = new ArrayList<>(1);
            ActivityInfo ai = getActivityInfo(comp, flags);
            if (ai != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.activityInfo = ai;
                list.add(ri);
            }
            // Returns an empty list, never null, when the component is unknown.
            return list;
        }
        // Held across the query so no plugin can be added or removed while the resolver walks its
        // filters.
        synchronized (mPackages) {
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                PluginPackageParser.Package pkg = mPackages.get(pkgName);
                if (pkg != null) {
                    // Only the activities of this one package are offered for matching, built from
                    // the stored Package rather than from the resolver's global filter set.
                    return this.mActivities.queryIntentForPackage(intent, resolvedType, pkg.activities, flags);
                }
            }
            // Also reached when the intent names a package that is not registered, so such an
            // intent is matched against every registered activity filter.
            return this.mActivities.queryIntent(intent, resolvedType, flags);
        }
    }

    /**
     * Receiver counterpart of queryIntentActivities: the same selector, explicit-component and
     * package-limited steps, using getReceiverInfo, pkg.receivers and mReceivers.
     */
    public List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, int flags) {
        if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12468, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12468, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
        }
        ComponentName comp = intent.getComponent();
        if (comp == null) {
            if (Build.VERSION.SDK_INT >= 15 && intent.getSelector() != null) {
                intent = intent.getSelector();
                comp = intent.getComponent();
            }
        }
        if (comp != null) {
            List<ResolveInfo> list = new ArrayList<>(1);
            // The matched receiver is placed in ResolveInfo.activityInfo, as receivers are stored
            // as activities.
            ActivityInfo ai = getReceiverInfo(comp, flags);
            if (ai != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.activityInfo = ai;
                list.add(ri);
            }
            return list;
        }
        synchronized (mPackages) {
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                PluginPackageParser.Package pkg = mPackages.get(pkgName);
                if (pkg != null) {
                    return this.mReceivers.queryIntentForPackage(intent, resolvedType, pkg.receivers, flags);
                }
            }
            return this.mReceivers.queryIntent(intent, resolvedType, flags);
        }
    }

    /**
     * Returns the first entry of queryIntentServices, or null when it is null or empty.
     */
    public ResolveInfo resolveService(Intent intent, String resolvedType, int flags) {
        if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12469, new Class[]{Intent.class, String.class, Integer.TYPE}, ResolveInfo.class)) {
            return (ResolveInfo) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12469, new Class[]{Intent.class, String.class, Integer.TYPE}, ResolveInfo.class);
        }
        List<ResolveInfo> query = queryIntentServices(intent, resolvedType, flags);
        if (query == null || query.size() <= 0) {
            return null;
        }
        return query.get(0);
    }

    /**
     * Service counterpart of queryIntentActivities, using getServiceInfo, pkg.services and
     * mServices; results carry serviceInfo instead of activityInfo.
     */
    public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags) {
        if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12470, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12470, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
        }
        ComponentName comp = intent.getComponent();
        if (comp == null) {
            if (Build.VERSION.SDK_INT >= 15 && intent.getSelector() != null) {
                intent = intent.getSelector();
                comp = intent.getComponent();
            }
        }
        if (comp != null) {
            List<ResolveInfo> list = new ArrayList<>(1);
            ServiceInfo si = getServiceInfo(comp, flags);
            if (si != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.serviceInfo = si;
                list.add(ri);
            }
            return list;
        }
        synchronized (mPackages) {
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                PluginPackageParser.Package pkg = mPackages.get(pkgName);
                if (pkg != null) {
                    return this.mServices.queryIntentForPackage(intent, resolvedType, pkg.services, flags);
                }
            }
            return this.mServices.queryIntent(intent, resolvedType, flags);
        }
    }

    /**
     * Provider counterpart of the intent queries; unlike the other three it does not consult the
     * intent's selector, so an intent with only a selector component goes straight to filter
     * matching.
     */
    public List<ResolveInfo> queryIntentProviders(Intent intent, String resolvedType, int flags) {
        if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12471, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12471, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
        }
        ComponentName comp = intent.getComponent();
        if (comp != null) {
            List<ResolveInfo> list = new ArrayList<>(1);
            ProviderInfo pi = getProviderInfo(comp, flags);
            if (pi != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.providerInfo = pi;
                list.add(ri);
            }
            return list;
        }
        // Package-limited matching uses pkg.providers; an unregistered package falls back to all
        // provider filters.
        synchronized (mPackages) {
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                PluginPackageParser.Package pkg = mPackages.get(pkgName);
                if (pkg != null) {
                    return this.mProviders.queryIntentForPackage(intent, resolvedType, pkg.providers, flags);
                }
            }
            return this.mProviders.queryIntent(intent, resolvedType, flags);
        }
    }

    /**
     * Finds a provider by authority through a linear scan of every registered package, generating
     * a ProviderInfo for each provider with the given flags and comparing its authority as a whole
     * string. The first match in HashMap iteration order is returned, so when two plugins declare
     * the same authority which one wins is unspecified. Returns null when nothing matches; a null
     * name matches only providers whose authority is null.
     */
    public ProviderInfo resolveContentProvider(String name, int flags) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(flags)}, this, changeQuickRedirect, false, 12472, new Class[]{String.class, Integer.TYPE}, ProviderInfo.class)) {
            return (ProviderInfo) PatchProxy.accessDispatch(new Object[]{name, new Integer(flags)}, this, changeQuickRedirect, false, 12472, new Class[]{String.class, Integer.TYPE}, ProviderInfo.class);
        }
        synchronized (mPackages) {
            for (PluginPackageParser.Package p : mPackages.values()) {
                List<PluginPackageParser.Provider> pr = p.providers;
                if (!(pr == null || pr.size() <= 0)) {
                    for (PluginPackageParser.Provider provider : pr) {
                        ProviderInfo pi = PluginPackageParser.generateProviderInfo(provider, flags);
                        if (pi != null && TextUtils.equals(name, pi.authority)) {
                            return pi;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns the plugin's own ApplicationInfo when packageName is registered. For any other name,
     * when bit 128 is set in flags it returns a new ApplicationInfo built from the host app's,
     * with metaData merged in from plugins; without that bit it returns null.
     */
    public ApplicationInfo getApplicationInfo(String packageName, int flags) {
        if (PatchProxy.isSupport(new Object[]{packageName, new Integer(flags)}, this, changeQuickRedirect, false, 12473, new Class[]{String.class, Integer.TYPE}, ApplicationInfo.class)) {
            return (ApplicationInfo) PatchProxy.accessDispatch(new Object[]{packageName, new Integer(flags)}, this, changeQuickRedirect, false, 12473, new Class[]{String.class, Integer.TYPE}, ApplicationInfo.class);
        }
        synchronized (mPackages) {
            PluginPackageParser.Package p = mPackages.get(packageName);
            if (p != null) {
                return PluginPackageParser.generateApplicationInfo(p, flags);
            }
            if ((flags & 128) != 0) {
                // Host application info with meta data merged from all non-standalone plugins
                ApplicationInfo info = new ApplicationInfo(PluginApplication.getAppContext().getApplicationInfo());
                // Guarantees a Bundle exists so the putAll calls below have a target.
                if (info.metaData == null) {
                    info.metaData = new Bundle();
                }
                // Plugins are visited in HashMap order, so when two of them define the same
                // meta-data key the surviving value depends on that unspecified order.
                for (PluginPackageParser.Package p1 : mPackages.values()) {
                    PluginAttribute attribute = PluginAttributeManager.getInstance().get(p1.packageName);
                    // Skips plugins without a PluginAttribute, standalone plugins, and plugins
                    // whose meta-data is null or empty; only non-standalone plugins contribute.
                    if (!(attribute == null || attribute.mStandalone || p1.mAppMetaData == null || p1.mAppMetaData.isEmpty())) {
                        info.metaData.putAll(p1.mAppMetaData);
                    }
                }
                return info;
            }
            return null;
        }
    }

    /**
     * Parses one APK and registers it. Returns without doing anything when the path is empty, the
     * file does not exist, or the parser returns null; exceptions from the parser propagate to
     * resolve. Null entries inside each component list are skipped.
     */
    private void scanPackageLI(String scanFilePath, int parseFlag) throws Exception {
        if (PatchProxy.isSupport(new Object[]{scanFilePath, new Integer(parseFlag)}, this, changeQuickRedirect, false, 12474, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scanFilePath, new Integer(parseFlag)}, this, changeQuickRedirect, false, 12474, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(scanFilePath) && new File(scanFilePath).exists()) {
            PluginPackageParser.Package pkg = PluginPackageParser.create().parsePackage(new File(scanFilePath), parseFlag);
            if (pkg != null) {
                // All four resolvers and mPackages are updated under one hold of the lock, so
                // readers never observe a half-registered package.
                synchronized (this.mPackages) {
                    List<PluginPackageParser.Activity> list = pkg.activities;
                    if (list != null && list.size() > 0) {
                        for (PluginPackageParser.Activity activity : list) {
                            if (activity != null) {
                                // The "activity" type lets addActivity reset positive filter
                                // priorities to 0; receivers below pass "receiver" and keep their
                                // declared priorities.
                                this.mActivities.addActivity(activity, "activity");
                            }
                        }
                    }
                    List<PluginPackageParser.Activity> receivers = pkg.receivers;
                    if (receivers != null && receivers.size() > 0) {
                        for (PluginPackageParser.Activity a : receivers) {
                            if (a != null) {
                                this.mReceivers.addActivity(a, "receiver");
                            }
                        }
                    }
                    List<PluginPackageParser.Service> services = pkg.services;
                    if (services != null && services.size() > 0) {
                        for (PluginPackageParser.Service s : services) {
                            if (s != null) {
                                // Services and providers have no type argument, so their filter
                                // priorities are registered as parsed.
                                this.mServices.addService(s);
                            }
                        }
                    }
                    List<PluginPackageParser.Provider> providers = pkg.providers;
                    if (providers != null && providers.size() > 0) {
                        for (PluginPackageParser.Provider provider : providers) {
                            if (provider != null) {
                                this.mProviders.addProvider(provider);
                            }
                        }
                    }
                    // Keyed by the package name read from the APK; resolve and remove later look
                    // the entry up by the name they are given, so the two names must agree for the
                    // entry to be found and removed.
                    this.mPackages.put(pkg.packageName, pkg);
                }
            }
        }
    }

    /**
     * Reverses scanPackageLI for one package by walking the stored Package and removing each
     * non-null component from the resolver it was added to, then the mPackages entry. An empty
     * name returns at once and an unregistered name finds no Package, so both do nothing.
     */
    private void deletePackageLI(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 12475, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 12475, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(packageName)) {
            synchronized (this.mPackages) {
                PluginPackageParser.Package p = mPackages.get(packageName);
                if (p != null) {
                    List<PluginPackageParser.Activity> list = p.activities;
                    if (list != null && list.size() > 0) {
                        for (PluginPackageParser.Activity activity : list) {
                            if (activity != null) {
                                // The type string is passed again for symmetry with addActivity;
                                // removeActivity does not read it.
                                this.mActivities.removeActivity(activity, "activity");
                            }
                        }
                    }
                    List<PluginPackageParser.Activity> receivers = p.receivers;
                    if (receivers != null && receivers.size() > 0) {
                        for (PluginPackageParser.Activity a : receivers) {
                            if (a != null) {
                                this.mReceivers.removeActivity(a, "receiver");
                            }
                        }
                    }
                    List<PluginPackageParser.Service> services = p.services;
                    if (services != null && services.size() > 0) {
                        for (PluginPackageParser.Service s : services) {
                            if (s != null) {
                                this.mServices.removeService(s);
                            }
                        }
                    }
                    List<PluginPackageParser.Provider> providers = p.providers;
                    if (providers != null && providers.size() > 0) {
                        for (PluginPackageParser.Provider provider : providers) {
                            if (provider != null) {
                                this.mProviders.removeProvider(provider);
                            }
                        }
                    }
                    // Removed last, after every component, mirroring the order used when
                    // registering.
                    this.mPackages.remove(packageName);
                }
            }
        }
    }

    /**
     * Indexes PluginPackageParser activities both by ComponentName and, through the base
     * IntentResolver, by their intent filters. Two instances exist: one for activities and one for
     * receivers. Callers in this file mutate and query it only while holding the outer mPackages
     * lock, since its own maps and mFlags are unsynchronized.
     */
    public static final class ActivityIntentResolver extends IntentResolver<PluginPackageParser.ActivityIntentInfo, ResolveInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * All available activities, for your resolving pleasure.
         */
        private final HashMap<ComponentName, PluginPackageParser.Activity> mAllActivities =
                new HashMap<>();
        /**
         * Activities that may be used for matching that are coupled with mira
         */
        private final HashMap<ComponentName, PluginPackageParser.Activity> mCoupledActivities =
                new HashMap<>();
        /**
         * Flags of the query in progress; every query method stores them before delegating to the
         * base class, and newResult reads them to decide whether to attach the filter and compute
         * isDefault.
         */
        private int mFlags;

        /**
         * Tells whether a filter's owning activity belongs to packageName, comparing with
         * TextUtils.equals so two nulls count as equal.
         */
        public boolean isPackageForFilter(String packageName, PluginPackageParser.ActivityIntentInfo info) {
            if (PatchProxy.isSupport(new Object[]{packageName, info}, this, changeQuickRedirect, false, 12481, new Class[]{String.class, PluginPackageParser.ActivityIntentInfo.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName, info}, this, changeQuickRedirect, false, 12481, new Class[]{String.class, PluginPackageParser.ActivityIntentInfo.class}, Boolean.TYPE)).booleanValue();
            }
            return TextUtils.equals(packageName, info.activity.info.packageName);
        }

        /**
         * Walks the results collected so far from the end and rejects this filter when an entry
         * already has identical (==) name and packageName strings to the filter's activity, so an
         * activity with several matching filters is reported once.
         */
        public boolean allowFilterResult(PluginPackageParser.ActivityIntentInfo filter, List<ResolveInfo> dest) {
            if (PatchProxy.isSupport(new Object[]{filter, dest}, this, changeQuickRedirect, false, 12482, new Class[]{PluginPackageParser.ActivityIntentInfo.class, List.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{filter, dest}, this, changeQuickRedirect, false, 12482, new Class[]{PluginPackageParser.ActivityIntentInfo.class, List.class}, Boolean.TYPE)).booleanValue();
            }
            for (int i = dest.size() - 1; i >= 0; i--) {
                ActivityInfo destAi = dest.get(i).activityInfo;
                if (destAi.name == filter.activity.info.name && destAi.packageName == filter.activity.info.packageName) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Supplies correctly typed arrays for the filter lists handed to the base class, as in
         * queryIntentForPackage.
         */
        public PluginPackageParser.ActivityIntentInfo[] newArray(int size) {
            return new PluginPackageParser.ActivityIntentInfo[size];
        }

        /**
         * Converts one matched filter into a ResolveInfo. The ActivityInfo is generated with flags
         * 0 whatever the query asked for, and a null result from that generation makes this method
         * return null. Bit 64 of mFlags attaches the filter itself; bit 0x10000 makes isDefault
         * reflect the DEFAULT category, otherwise it is false. Priority comes from the filter and
         * match from the caller, which feed mResolvePrioritySorter.
         */
        public ResolveInfo newResult(PluginPackageParser.ActivityIntentInfo info, int match, int userId) {
            if (PatchProxy.isSupport(new Object[]{info, new Integer(match), new Integer(userId)}, this, changeQuickRedirect, false, 12483, new Class[]{PluginPackageParser.ActivityIntentInfo.class, Integer.TYPE, Integer.TYPE}, ResolveInfo.class)) {
                return (ResolveInfo) PatchProxy.accessDispatch(new Object[]{info, new Integer(match), new Integer(userId)}, this, changeQuickRedirect, false, 12483, new Class[]{PluginPackageParser.ActivityIntentInfo.class, Integer.TYPE, Integer.TYPE}, ResolveInfo.class);
            }
            ActivityInfo ai = PluginPackageParser.generateActivityInfo(info.activity, 0);
            if (ai == null) {
                return null;
            }
            ResolveInfo res = new ResolveInfo();
            res.activityInfo = ai;
            if ((this.mFlags & 64) != 0) {
                res.filter = info;
            }
            if ((this.mFlags & 0x10000) != 0) {
                res.isDefault = info.hasCategory("android.intent.category.DEFAULT");
            } else {
                res.isDefault = false;
            }
            res.preferredOrder = 0;
            res.resolvePackageName = ai.packageName;
            res.labelRes = ai.labelRes;
            res.icon = ai.icon;
            // specificIndex is fixed at 1 and preferredOrder at 0 for every result built here.
            res.specificIndex = 1;
            // For activity filters this is never positive, because addActivity clamps positive
            // priorities to 0; receiver filters keep their declared priority.
            res.priority = info.getPriority();
            res.match = match;
            return res;
        }

        /**
         * Orders results best-first with the shared comparator.
         */
        public void sortResults(List<ResolveInfo> results) {
            if (PatchProxy.isSupport(new Object[]{results}, this, changeQuickRedirect, false, 12484, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{results}, this, changeQuickRedirect, false, 12484, new Class[]{List.class}, Void.TYPE);
            } else {
                Collections.sort(results, mResolvePrioritySorter);
            }
        }

        /**
         * Boolean overload: mFlags becomes only 0x10000 or 0, so bit 64 is never set and results
         * from this path carry no filter.
         */
        public List<ResolveInfo> queryIntent(Intent intent, String resolvedType, boolean defaultOnly) {
            if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Byte(defaultOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12476, new Class[]{Intent.class, String.class, Boolean.TYPE}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Byte(defaultOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12476, new Class[]{Intent.class, String.class, Boolean.TYPE}, List.class);
            }
            this.mFlags = defaultOnly ? 0x10000 : 0;
            return super.queryIntent(intent, resolvedType, defaultOnly, 0);
        }

        /**
         * Int overload: keeps the caller's full flags for newResult and derives the default-only
         * switch from bit 0x10000.
         */
        public List<ResolveInfo> queryIntent(Intent intent, String resolvedType, int flags) {
            if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12477, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12477, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
            }
            this.mFlags = flags;
            return super.queryIntent(intent, resolvedType, (flags & 0x10000) != 0, 0);
        }

        /**
         * Matches an intent against only the given activities' filters. Returns null when the list
         * is null. One array is built per activity that has at least one filter; activities
         * without filters are left out. Example: three activities with 2, 0 and 1 filters produce
         * a list holding two arrays, of sizes 2 and 1.
         */
        public List<ResolveInfo> queryIntentForPackage(Intent intent, String resolvedType, List<PluginPackageParser.Activity> packageActivities, int flags) {
            Object[] objArr = {intent, resolvedType, packageActivities, new Integer(flags)};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, 12478, new Class[]{Intent.class, String.class, List.class, Integer.TYPE}, List.class)) {
                return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, 12478, new Class[]{Intent.class, String.class, List.class, Integer.TYPE}, List.class);
            }
            List<PluginPackageParser.ActivityIntentInfo> intentFilters;
            if (packageActivities == null) {
                return null;
            }
            this.mFlags = flags;
            boolean defaultOnly = (flags & 0x10000) != 0;
            int N = packageActivities.size();
            @SuppressWarnings("unchecked")
            ArrayList<PluginPackageParser.ActivityIntentInfo[]> listCut = new ArrayList(N);
            for (int i = 0; i < N; i++) {
                intentFilters = packageActivities.get(i).intents;
                if (intentFilters != null && intentFilters.size() > 0) {
                    PluginPackageParser.ActivityIntentInfo[] array = newArray(intentFilters.size());
                    intentFilters.toArray(array);
                    listCut.add(array);
                }
            }
            return super.queryIntentFromList(intent, resolvedType, defaultOnly, listCut, 0);
        }

        /**
         * Registers an activity or receiver. It is keyed under its own package and class name;
         * when its plugin's attribute exists and is not standalone it is also keyed under the host
         * package with the same class name. A put on an existing key replaces the earlier
         * component, so two non-standalone plugins sharing a class name leave only the later one
         * in the coupled map. Each filter is then added to the base resolver.
         */
        public final void addActivity(PluginPackageParser.Activity a, String type) {
            if (PatchProxy.isSupport(new Object[]{a, type}, this, changeQuickRedirect, false, 12479, new Class[]{PluginPackageParser.Activity.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{a, type}, this, changeQuickRedirect, false, 12479, new Class[]{PluginPackageParser.Activity.class, String.class}, Void.TYPE);
                return;
            }
            this.mAllActivities.put(new ComponentName(a.info.packageName, a.info.name), a);
            // The attribute is looked up by the owning Package's name, so the standalone decision
            // follows the plugin, not the individual component.
            PluginAttribute attribute = PluginAttributeManager.getInstance().get(a.owner.packageName);
            if (!(attribute == null || attribute.mStandalone)) {
                this.mCoupledActivities.put(new ComponentName(PluginApplication.getAppContext().getPackageName(), a.info.name), a);
            }
            List<PluginPackageParser.ActivityIntentInfo> intents = a.intents;
            if (intents != null) {
                int intentsSize = intents.size();
                for (int j = 0; j < intentsSize; j++) {
                    PluginPackageParser.ActivityIntentInfo intent = intents.get(j);
                    // Positive priorities are clamped to 0 only for type "activity". The clamp
                    // changes the filter object itself, so the stored Package keeps the lowered
                    // value too.
                    if (intent.getPriority() > 0 && "activity".equals(type)) {
                        intent.setPriority(0);
                    }
                    addFilter(intent);
                }
            }
        }

        /**
         * Undoes addActivity with the same key scheme. The standalone check is evaluated again
         * now, so the plugin's attribute must give the same answer as at registration or the
         * coupled entry is left behind; the type argument is not read.
         */
        public final void removeActivity(PluginPackageParser.Activity a, String type) {
            if (PatchProxy.isSupport(new Object[]{a, type}, this, changeQuickRedirect, false, 12480, new Class[]{PluginPackageParser.Activity.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{a, type}, this, changeQuickRedirect, false, 12480, new Class[]{PluginPackageParser.Activity.class, String.class}, Void.TYPE);
                return;
            }
            this.mAllActivities.remove(new ComponentName(a.info.packageName, a.info.name));
            PluginAttribute attribute = PluginAttributeManager.getInstance().get(a.owner.packageName);
            if (!(attribute == null || attribute.mStandalone)) {
                this.mCoupledActivities.remove(new ComponentName(PluginApplication.getAppContext().getPackageName(), a.info.name));
            }
            List<PluginPackageParser.ActivityIntentInfo> intents = a.intents;
            if (intents != null) {
                int intentsSize = intents.size();
                for (int j = 0; j < intentsSize; j++) {
                    // Removes the same filter objects that addActivity registered, taken from the
                    // stored component.
                    removeFilter(intents.get(j));
                }
            }
        }
    }

    /**
     * Service counterpart of ActivityIntentResolver: same two ComponentName maps, same per-query
     * mFlags and the same result building, with filter priorities kept as parsed.
     */
    public static final class ServiceIntentResolver
            extends IntentResolver<PluginPackageParser.ServiceIntentInfo, ResolveInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * All available services, for your resolving pleasure.
         */
        private final HashMap<ComponentName, PluginPackageParser.Service> mAllServices =
                new HashMap<>();
        /**
         * Services that may be used for matching that are coupled with mira
         */
        private final HashMap<ComponentName, PluginPackageParser.Service> mCoupledServices =
                new HashMap<>();

        /**
         * Flags of the query in progress, written by each query method before delegating and read
         * by newResult.
         */
        private int mFlags;

        /**
         * True when the filter's owning service belongs to packageName; two nulls count as equal.
         */
        public boolean isPackageForFilter(String packageName, PluginPackageParser.ServiceIntentInfo info) {
            if (PatchProxy.isSupport(new Object[]{packageName, info}, this, changeQuickRedirect, false, 12500, new Class[]{String.class, PluginPackageParser.ServiceIntentInfo.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName, info}, this, changeQuickRedirect, false, 12500, new Class[]{String.class, PluginPackageParser.ServiceIntentInfo.class}, Boolean.TYPE)).booleanValue();
            }
            return TextUtils.equals(packageName, info.service.info.packageName);
        }

        /**
         * Rejects a filter when the collected results already hold an entry with identical (==)
         * name and packageName strings to the filter's service, keeping one result per service.
         */
        public boolean allowFilterResult(PluginPackageParser.ServiceIntentInfo filter, List<ResolveInfo> dest) {
            if (PatchProxy.isSupport(new Object[]{filter, dest}, this, changeQuickRedirect, false, 12499, new Class[]{PluginPackageParser.ServiceIntentInfo.class, List.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{filter, dest}, this, changeQuickRedirect, false, 12499, new Class[]{PluginPackageParser.ServiceIntentInfo.class, List.class}, Boolean.TYPE)).booleanValue();
            }
            for (int i = dest.size() - 1; i >= 0; i--) {
                ServiceInfo destAi = dest.get(i).serviceInfo;
                if (destAi.name == filter.service.info.name && destAi.packageName == filter.service.info.packageName) {
                    return false;
                }
            }
            return true;
        }

        public PluginPackageParser.ServiceIntentInfo[] newArray(int size) {
            return new PluginPackageParser.ServiceIntentInfo[size];
        }

        /**
         * Builds a ResolveInfo with serviceInfo set; the ServiceInfo is generated with flags 0 and
         * a null generation makes this return null. Bit 64 of mFlags attaches the filter and bit
         * 0x10000 makes isDefault follow the DEFAULT category.
         */
        public ResolveInfo newResult(PluginPackageParser.ServiceIntentInfo info, int match, int userId) {
            if (PatchProxy.isSupport(new Object[]{info, new Integer(match), new Integer(userId)}, this, changeQuickRedirect, false, 12501, new Class[]{PluginPackageParser.ServiceIntentInfo.class, Integer.TYPE, Integer.TYPE}, ResolveInfo.class)) {
                return (ResolveInfo) PatchProxy.accessDispatch(new Object[]{info, new Integer(match), new Integer(userId)}, this, changeQuickRedirect, false, 12501, new Class[]{PluginPackageParser.ServiceIntentInfo.class, Integer.TYPE, Integer.TYPE}, ResolveInfo.class);
            }
            ServiceInfo si = PluginPackageParser.generateServiceInfo(info.service, 0);
            if (si == null) {
                return null;
            }
            ResolveInfo res = new ResolveInfo();
            res.serviceInfo = si;
            if ((this.mFlags & 64) != 0) {
                res.filter = info;
            }
            if ((this.mFlags & 0x10000) != 0) {
                res.isDefault = info.hasCategory("android.intent.category.DEFAULT");
            } else {
                res.isDefault = false;
            }
            res.preferredOrder = 0;
            res.resolvePackageName = si.packageName;
            res.labelRes = si.labelRes;
            res.icon = si.icon;
            res.specificIndex = 1;
            res.priority = info.getPriority();
            res.match = match;
            return res;
        }

        /**
         * Orders service results best-first with the shared comparator.
         */
        public void sortResults(List<ResolveInfo> results) {
            if (PatchProxy.isSupport(new Object[]{results}, this, changeQuickRedirect, false, 12502, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{results}, this, changeQuickRedirect, false, 12502, new Class[]{List.class}, Void.TYPE);
            } else {
                Collections.sort(results, mResolvePrioritySorter);
            }
        }

        /**
         * Boolean overload: mFlags becomes only 0x10000 or 0, so no filter is attached to these
         * results.
         */
        public List<ResolveInfo> queryIntent(Intent intent, String resolvedType, boolean defaultOnly) {
            if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Byte(defaultOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12494, new Class[]{Intent.class, String.class, Boolean.TYPE}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Byte(defaultOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12494, new Class[]{Intent.class, String.class, Boolean.TYPE}, List.class);
            }
            this.mFlags = defaultOnly ? 0x10000 : 0;
            return super.queryIntent(intent, resolvedType, defaultOnly, 0);
        }

        /**
         * Int overload: stores the full flags and derives default-only matching from bit 0x10000.
         */
        public List<ResolveInfo> queryIntent(Intent intent, String resolvedType, int flags) {
            if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12495, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12495, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
            }
            this.mFlags = flags;
            return super.queryIntent(intent, resolvedType, (flags & 0x10000) != 0, 0);
        }

        /**
         * Matches only the given services' filters; null list gives null, and services with no
         * filters contribute no array.
         */
        public List<ResolveInfo> queryIntentForPackage(Intent intent, String resolvedType, List<PluginPackageParser.Service> packageServices, int flags) {
            Object[] objArr = {intent, resolvedType, packageServices, new Integer(flags)};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, 12496, new Class[]{Intent.class, String.class, List.class, Integer.TYPE}, List.class)) {
                return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, 12496, new Class[]{Intent.class, String.class, List.class, Integer.TYPE}, List.class);
            }
            List<PluginPackageParser.ServiceIntentInfo> intentFilters;
            if (packageServices == null) {
                return null;
            }
            this.mFlags = flags;
            boolean defaultOnly = (flags & 0x10000) != 0;
            int N = packageServices.size();
            @SuppressWarnings("unchecked")
            ArrayList<PluginPackageParser.ServiceIntentInfo[]> listCut = new ArrayList(
                    N);
            for (int i = 0; i < N; i++) {
                intentFilters = packageServices.get(i).intents;
                if (intentFilters != null && intentFilters.size() > 0) {
                    PluginPackageParser.ServiceIntentInfo[] array = newArray(intentFilters.size());
                    intentFilters.toArray(array);
                    listCut.add(array);
                }
            }
            return super.queryIntentFromList(intent, resolvedType, defaultOnly, listCut, 0);
        }

        /**
         * Registers a service under its own ComponentName and, for a non-standalone plugin, under
         * the host package with the same class name; later puts on an existing key replace the
         * earlier service. Unlike addActivity, filter priorities are not changed.
         */
        public final void addService(PluginPackageParser.Service s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 12497, new Class[]{PluginPackageParser.Service.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 12497, new Class[]{PluginPackageParser.Service.class}, Void.TYPE);
                return;
            }
            this.mAllServices.put(new ComponentName(s.info.packageName, s.info.name), s);
            PluginAttribute attribute = PluginAttributeManager.getInstance().get(s.owner.packageName);
            if (!(attribute == null || attribute.mStandalone)) {
                this.mCoupledServices.put(new ComponentName(PluginApplication.getAppContext().getPackageName(), s.info.name), s);
            }
            List<PluginPackageParser.ServiceIntentInfo> intents = s.intents;
            if (intents != null) {
                int intentsSize = intents.size();
                for (int j = 0; j < intentsSize; j++) {
                    addFilter(intents.get(j));
                }
            }
        }

        /**
         * Undoes addService; the standalone check is evaluated again at removal time, so it must
         * match the answer given at registration for the coupled key to be removed.
         */
        public final void removeService(PluginPackageParser.Service s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 12498, new Class[]{PluginPackageParser.Service.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 12498, new Class[]{PluginPackageParser.Service.class}, Void.TYPE);
                return;
            }
            this.mAllServices.remove(new ComponentName(s.info.packageName, s.info.name));
            PluginAttribute attribute = PluginAttributeManager.getInstance().get(s.owner.packageName);
            if (!(attribute == null || attribute.mStandalone)) {
                this.mCoupledServices.remove(new ComponentName(PluginApplication.getAppContext().getPackageName(), s.info.name));
            }
            List<PluginPackageParser.ServiceIntentInfo> intents = s.intents;
            if (intents != null) {
                int intentsSize = intents.size();
                for (int j = 0; j < intentsSize; j++) {
                    removeFilter(intents.get(j));
                }
            }
        }
    }

    /**
     * Provider counterpart of ActivityIntentResolver: two ComponentName maps plus filter-based
     * matching, used by getProviderInfo and queryIntentProviders.
     */
    public static final class ProviderIntentResolver extends IntentResolver<PluginPackageParser.ProviderIntentInfo, ResolveInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * All available providers, for your resolving pleasure.
         */
        private final HashMap<ComponentName, PluginPackageParser.Provider> mAllProviders = new HashMap<>();

        /**
         * All available providers that is coupled with mira, for your resolving pleasure.
         */
        private final HashMap<ComponentName, PluginPackageParser.Provider> mCoupledProviders = new HashMap<>();
        /**
         * Flags of the query in progress, set by each query method and read by newResult.
         */
        private int mFlags;

        /**
         * True when the filter's owning provider belongs to packageName; two nulls count as equal.
         */
        public boolean isPackageForFilter(String packageName, PluginPackageParser.ProviderIntentInfo info) {
            if (PatchProxy.isSupport(new Object[]{packageName, info}, this, changeQuickRedirect, false, 12491, new Class[]{String.class, PluginPackageParser.ProviderIntentInfo.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName, info}, this, changeQuickRedirect, false, 12491, new Class[]{String.class, PluginPackageParser.ProviderIntentInfo.class}, Boolean.TYPE)).booleanValue();
            }
            return TextUtils.equals(packageName, info.provider.info.packageName);
        }

        /**
         * Rejects a filter when the collected results already hold an entry with identical (==)
         * name and packageName strings to the filter's provider, keeping one result per provider.
         */
        public boolean allowFilterResult(PluginPackageParser.ProviderIntentInfo filter, List<ResolveInfo> dest) {
            if (PatchProxy.isSupport(new Object[]{filter, dest}, this, changeQuickRedirect, false, 12490, new Class[]{PluginPackageParser.ProviderIntentInfo.class, List.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{filter, dest}, this, changeQuickRedirect, false, 12490, new Class[]{PluginPackageParser.ProviderIntentInfo.class, List.class}, Boolean.TYPE)).booleanValue();
            }
            for (int i = dest.size() - 1; i >= 0; i--) {
                ProviderInfo destPi = dest.get(i).providerInfo;
                if (destPi.name == filter.provider.info.name && destPi.packageName == filter.provider.info.packageName) {
                    return false;
                }
            }
            return true;
        }

        public PluginPackageParser.ProviderIntentInfo[] newArray(int size) {
            return new PluginPackageParser.ProviderIntentInfo[size];
        }

        /**
         * Builds a ResolveInfo with providerInfo set; the ProviderInfo is generated with flags 0
         * and a null generation makes this return null. Bit 64 of mFlags attaches the filter and
         * bit 0x10000 makes isDefault follow the DEFAULT category.
         */
        public ResolveInfo newResult(PluginPackageParser.ProviderIntentInfo info, int match, int userId) {
            if (PatchProxy.isSupport(new Object[]{info, new Integer(match), new Integer(userId)}, this, changeQuickRedirect, false, 12492, new Class[]{PluginPackageParser.ProviderIntentInfo.class, Integer.TYPE, Integer.TYPE}, ResolveInfo.class)) {
                return (ResolveInfo) PatchProxy.accessDispatch(new Object[]{info, new Integer(match), new Integer(userId)}, this, changeQuickRedirect, false, 12492, new Class[]{PluginPackageParser.ProviderIntentInfo.class, Integer.TYPE, Integer.TYPE}, ResolveInfo.class);
            }
            ProviderInfo pi = PluginPackageParser.generateProviderInfo(info.provider, 0);
            if (pi == null) {
                return null;
            }
            ResolveInfo res = new ResolveInfo();
            res.providerInfo = pi;
            if ((this.mFlags & 64) != 0) {
                res.filter = info;
            }
            if ((this.mFlags & 0x10000) != 0) {
                res.isDefault = info.hasCategory("android.intent.category.DEFAULT");
            } else {
                res.isDefault = false;
            }
            res.preferredOrder = 0;
            res.resolvePackageName = pi.packageName;
            res.labelRes = pi.labelRes;
            res.icon = pi.icon;
            res.specificIndex = 1;
            res.priority = info.getPriority();
            res.match = match;
            return res;
        }

        /**
         * Orders provider results best-first with the shared comparator.
         */
        public void sortResults(List<ResolveInfo> results) {
            if (PatchProxy.isSupport(new Object[]{results}, this, changeQuickRedirect, false, 12493, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{results}, this, changeQuickRedirect, false, 12493, new Class[]{List.class}, Void.TYPE);
            } else {
                Collections.sort(results, mResolvePrioritySorter);
            }
        }

        /**
         * Boolean overload: mFlags becomes only 0x10000 or 0, so no filter is attached.
         */
        public List<ResolveInfo> queryIntent(Intent intent, String resolvedType, boolean defaultOnly) {
            if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Byte(defaultOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12485, new Class[]{Intent.class, String.class, Boolean.TYPE}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Byte(defaultOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12485, new Class[]{Intent.class, String.class, Boolean.TYPE}, List.class);
            }
            this.mFlags = defaultOnly ? 0x10000 : 0;
            return super.queryIntent(intent, resolvedType, defaultOnly, 0);
        }

        /**
         * Int overload: stores the full flags and derives default-only matching from bit 0x10000.
         */
        public List<ResolveInfo> queryIntent(Intent intent, String resolvedType, int flags) {
            if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12486, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12486, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
            }
            this.mFlags = flags;
            return super.queryIntent(intent, resolvedType, (flags & 0x10000) != 0, 0);
        }

        /**
         * Matches only the given providers' filters; a null list gives null and providers without
         * filters are left out of the array list.
         */
        public List<ResolveInfo> queryIntentForPackage(Intent intent, String resolvedType, List<PluginPackageParser.Provider> packageProviders, int flags) {
            Object[] objArr = {intent, resolvedType, packageProviders, new Integer(flags)};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, 12487, new Class[]{Intent.class, String.class, List.class, Integer.TYPE}, List.class)) {
                return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, 12487, new Class[]{Intent.class, String.class, List.class, Integer.TYPE}, List.class);
            }
            List<PluginPackageParser.ProviderIntentInfo> intentFilters;
            if (packageProviders == null) {
                return null;
            }
            this.mFlags = flags;
            boolean defaultOnly = (flags & 0x10000) != 0;
            int N = packageProviders.size();
            @SuppressWarnings("unchecked")
            ArrayList<PluginPackageParser.ProviderIntentInfo[]> listCut = new ArrayList(
                    N);
            for (int i = 0; i < N; i++) {
                intentFilters = packageProviders.get(i).intents;
                if (intentFilters != null && intentFilters.size() > 0) {
                    PluginPackageParser.ProviderIntentInfo[] array = newArray(intentFilters.size());
                    intentFilters.toArray(array);
                    listCut.add(array);
                }
            }
            return super.queryIntentFromList(intent, resolvedType, defaultOnly, listCut, 0);
        }

        /**
         * Registers a provider under its own ComponentName and, for a non-standalone plugin, under
         * the host package with the same class name; a repeated key keeps the later provider.
         * Authority lookup does not use these maps, since resolveContentProvider scans mPackages
         * instead.
         */
        public final void addProvider(PluginPackageParser.Provider p) {
            if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 12488, new Class[]{PluginPackageParser.Provider.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 12488, new Class[]{PluginPackageParser.Provider.class}, Void.TYPE);
                return;
            }
            this.mAllProviders.put(new ComponentName(p.info.packageName, p.info.name), p);
            PluginAttribute attribute = PluginAttributeManager.getInstance().get(p.owner.packageName);
            if (!(attribute == null || attribute.mStandalone)) {
                this.mCoupledProviders.put(new ComponentName(PluginApplication.getAppContext().getPackageName(), p.info.name), p);
            }
            List<PluginPackageParser.ProviderIntentInfo> intents = p.intents;
            if (intents != null) {
                int intentsSize = intents.size();
                for (int j = 0; j < intentsSize; j++) {
                    addFilter(intents.get(j));
                }
            }
        }

        /**
         * Undoes addProvider; the standalone check is evaluated again, so the plugin's attribute
         * must give the same answer as when it was added for the coupled entry to be removed.
         */
        public final void removeProvider(PluginPackageParser.Provider p) {
            if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 12489, new Class[]{PluginPackageParser.Provider.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 12489, new Class[]{PluginPackageParser.Provider.class}, Void.TYPE);
                return;
            }
            this.mAllProviders.remove(new ComponentName(p.info.packageName, p.info.name));
            PluginAttribute attribute = PluginAttributeManager.getInstance().get(p.owner.packageName);
            if (!(attribute == null || attribute.mStandalone)) {
                this.mCoupledProviders.remove(new ComponentName(PluginApplication.getAppContext().getPackageName(), p.info.name));
            }
            List<PluginPackageParser.ProviderIntentInfo> intents = p.intents;
            if (intents != null) {
                int intentsSize = intents.size();
                for (int j = 0; j < intentsSize; j++) {
                    // Removes the same filter objects that addProvider registered, read from the
                    // stored provider.
                    removeFilter(intents.get(j));
                }
            }
        }
    }
}
