/*
 * Tracks, for one stub host process, which manifest-declared stub activities, receivers, services
 * and providers it has and which plugin components are currently mapped onto them. The select
 * methods pick a stub for a plugin component and record the pairing through the add methods, which
 * also grow the lists of plugin packages and processes hosted here. canUse and canRunHere read
 * that shared state to decide whether a stub, or this process, may take another plugin component.
 * Every public method apart from the constructors is synchronized on the record, and reset clears
 * the running state while keeping the stub tables.
 */
package com.bytedance.frameworks.plugin.am;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProcessRecord {
    /**
     * Passed to every PatchProxy guard below, which decides whether a patched body runs in place
     * of the method's own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mStubProcessName;
    /**
     * Short tag derived in the constructor, e.g. p12 for a name ending in :plugin12 and p0
     * otherwise; it fills the %s of STUB_TRANSLUCENT_ACTIVITY.
     */
    public String mStubProcessTag;
    /**
     * True when this record is for the app's default process; canRunHere is stricter for an empty
     * main-process record than for other stub processes.
     */
    public boolean mMainProcess;
    public int mPid;
    /**
     * Plugin processes and packages that have been given a stub here, kept without duplicates; the
     * add methods append to them and only reset clears them, since the remove methods leave them
     * untouched.
     */
    public List<String> mPluginProcesses = new ArrayList<>();
    public List<String> mPluginPackages = new ArrayList<>();
    /**
     * Stub tables keyed by stub class name. A TreeMap iterates in sorted key order, so the
     * fallback scans in the select methods always try the lexicographically first matching stub.
     */
    public TreeMap<String, ActivityInfo> mStubActivities = new TreeMap<>();
    public TreeMap<String, ActivityInfo> mStubReceivers = new TreeMap<>();
    public TreeMap<String, ServiceInfo> mStubServices = new TreeMap<>();
    public TreeMap<String, ProviderInfo> mStubProviders = new TreeMap<>();

    /**
     * Stub activity name to the single plugin activity occupying it; an activity stub carries at
     * most one plugin activity at a time.
     */
    public HashMap<String, ActivityInfo> mRunningStubActivities = new HashMap<>();
    /**
     * Stub name to every plugin component sharing that stub, with no two entries having the same
     * package and class name.
     */
    public HashMap<String, ArrayList<ServiceInfo>> mRunningStubServices = new HashMap<>();
    public HashMap<String, ArrayList<ActivityInfo>> mRunningStubReceivers = new HashMap<>();
    public HashMap<String, ArrayList<ProviderInfo>> mRunningStubProviders = new HashMap<>();

    /**
     * Only reset touches this in this class, setting it back to null.
     */
    public IBinder.DeathRecipient mDeathRecipient;

    private final static String PLUGIN_PROCESS_TAG = ":plugin";
    /**
     * matches() needs the whole name to fit: any non-empty prefix, then :plugin, then one or more
     * digits, e.g. com.example:plugin12.
     */
    private final static String PLUGIN_PROCESS_PATTERN = ".+" + PLUGIN_PROCESS_TAG + "[0-9]+";
    private static final String STUB_TRANSLUCENT_ACTIVITY = "com.bytedance.frameworks.plugin.stub.%s.StubTranslucentActivity";

    public ProcessRecord() {
    }

    /**
     * The process name must be non-null, because matches is called on it directly.
     */
    public ProcessRecord(String stubProcess) {
        mStubProcessName = stubProcess;
        // Compared with the application's default process name read from the app context.
        mMainProcess = TextUtils.equals(mStubProcessName,
                PluginApplication.getAppContext().getApplicationInfo().processName);
        // Takes the text after the last :plugin, so com.example:plugin12 gives p12; any name
        // without that suffix, such as com.example, gives p0.
        if (mStubProcessName.matches(PLUGIN_PROCESS_PATTERN)) {
            mStubProcessTag = "p"
                    + mStubProcessName.substring(mStubProcessName.lastIndexOf(PLUGIN_PROCESS_TAG)
                            + PLUGIN_PROCESS_TAG.length());
        } else {
            mStubProcessTag = "p0";
        }
    }

    /**
     * Fills the table with this app's activities that answer the stub action and category and are
     * declared to run in the given process, keyed by class name; activities declared for other
     * processes are skipped, so each record only holds its own stubs.
     */
    private void reFillStubActivities(TreeMap<String, ActivityInfo> stubActivities, String process) {
        // Hot-patch guard used by every method here: when a patch is active the call is forwarded
        // to it and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{stubActivities, process}, this, changeQuickRedirect, false, 11930,
                new Class[]{TreeMap.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stubActivities, process}, this, changeQuickRedirect, false, 11930,
                    new Class[]{TreeMap.class, String.class}, void.class);
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.intent.action.ACTION_STUB_PLUGIN");
        intent.addCategory("com.intent.category.PLUGIN_DEFAULT");
        // Limiting the query to the app's own package keeps other installed apps' activities out
        // of the table.
        intent.setPackage(PluginApplication.getAppContext().getPackageName());

        List<ResolveInfo> resolveInfoList = PluginApplication.getAppContext().getPackageManager()
                .queryIntentActivities(intent, 0);
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                ActivityInfo info = resolveInfo.activityInfo;
                if (info.processName.equals(process)) {
                    stubActivities.put(info.name, info);
                }
            }
        }
    }

    /**
     * Chooses a stub activity in this order: a stub declared under the plugin's own class name,
     * the stub already hosting this same plugin activity, the per-process translucent stub for
     * translucent activities, then the first numbered stub with the same launch mode that canUse
     * accepts. Returns null on bad input or when nothing fits.
     */
    public synchronized ActivityInfo selectStubActivity(ActivityInfo pluginInfo) {
        if (PatchProxy.isSupport(new Object[]{pluginInfo}, this, changeQuickRedirect, false, 11931,
                new Class[]{ActivityInfo.class}, ActivityInfo.class)) {
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{pluginInfo}, this, changeQuickRedirect, false,
                    11931, new Class[]{ActivityInfo.class}, ActivityInfo.class);
        }
        // A null info or an empty package or class name returns null before any table is read or
        // changed; the other select methods use the same check.
        if (pluginInfo == null || TextUtils.isEmpty(pluginInfo.packageName)
                || TextUtils.isEmpty(pluginInfo.name)) {
            return null;
        }
        // The stub table is loaded lazily on first use; if the query still finds nothing, every
        // lookup below misses and null is returned.
        if (mStubActivities.size() == 0) {
            MiraLogger.e("AAAAAAAA mStubActivities=0 mStubProcessName="+mStubProcessName);
            reFillStubActivities(mStubActivities, mStubProcessName);
        }
        // Choose the stub with the same name if one is declared.
        ActivityInfo declaredStubInfo = mStubActivities.get(pluginInfo.name);
        if (declaredStubInfo != null) {
            addActivity(declaredStubInfo, pluginInfo);
            return declaredStubInfo;
        }
        // Reuses the stub already mapped to this plugin activity, matched by package and class
        // name. This branch returns without calling addActivity because the pairing is already
        // recorded.
        for (Map.Entry<String, ActivityInfo> item : mRunningStubActivities.entrySet()) {
            if (item != null) {
                ActivityInfo runningInfo = item.getValue();
                if (TextUtils.equals(runningInfo.packageName, pluginInfo.packageName)
                        && TextUtils.equals(runningInfo.name, pluginInfo.name)) {
                    return mStubActivities.get(item.getKey());
                }
            }
        }

        // select single stub activity for all activities with translucent theme and metadata
        if (pluginInfo.metaData != null && pluginInfo.metaData.getBoolean("isTranslucent", false)
                || pluginInfo.getThemeResource() == android.R.style.Theme_Translucent
                || pluginInfo.getThemeResource() == android.R.style.Theme_Translucent_NoTitleBar
                || pluginInfo.getThemeResource() == android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
            // && binds tighter than ||, so the metadata flag counts only when metaData is
            // non-null, while any of the three translucent themes qualifies alone. The tag gives
            // one translucent stub per process, e.g.
            // com.bytedance.frameworks.plugin.stub.p12.StubTranslucentActivity for tag p12.
            String stubName = String.format(STUB_TRANSLUCENT_ACTIVITY, mStubProcessTag);
            ActivityInfo stubActivityInfo = mStubActivities.get(stubName);
            // Without such a stub the translucent activity falls through to the numbered pool
            // below.
            if (stubActivityInfo != null) {
                MiraLogger.d("Select translucent activity for this activity");
                addActivity(stubActivityInfo, pluginInfo);
                return stubActivityInfo;
            }
        }
        // Scans in sorted key order, so a stub ending in Activity10 is tried before one ending in
        // Activity2. The launch mode must equal the plugin's, and canUse skips stubs already held
        // by a different plugin activity.
        for (ActivityInfo activityInfo : mStubActivities.values()) {
            if (activityInfo.name
                    .matches("com.bytedance.frameworks.plugin.stub.[_a-zA-Z0-9]+.Stub[a-zA-Z]+Activity[0-9]+")
                    && (activityInfo.launchMode == pluginInfo.launchMode)
                    && this.canUse(activityInfo, pluginInfo)) {
                addActivity(activityInfo, pluginInfo);
                return activityInfo;
            }
        }

        return null;
    }

    /**
     * A stub receiver declared under the plugin receiver's name is used first. Otherwise the first
     * entry in the receiver table ending in "StubReceiver" is used, and it can carry many plugin
     * receivers at once.
     */
    public synchronized ActivityInfo selectStubReceiver(ActivityInfo pluginReceiver) {
        if (PatchProxy.isSupport(new Object[]{pluginReceiver}, this, changeQuickRedirect, false, 11932,
                new Class[]{ActivityInfo.class}, ActivityInfo.class)) {
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{pluginReceiver}, this, changeQuickRedirect,
                    false, 11932, new Class[]{ActivityInfo.class}, ActivityInfo.class);
        }
        if (pluginReceiver == null || TextUtils.isEmpty(pluginReceiver.packageName)
                || TextUtils.isEmpty(pluginReceiver.name)) {
            return null;
        }

        // A same-named stub receiver is returned without any occupancy check, because addReceiver
        // just appends to that stub's list.
        ActivityInfo stubReceiver = mStubReceivers.get(pluginReceiver.name);
        if (stubReceiver != null) {
            addReceiver(stubReceiver, pluginReceiver);
            return stubReceiver;
        }

        for (ActivityInfo activityInfo : mStubReceivers.values()) {
            if (activityInfo.name.matches("com.bytedance.frameworks.plugin.stub.[_a-zA-Z0-9]+.StubReceiver")) {
                addReceiver(activityInfo, pluginReceiver);
                return activityInfo;
            }
        }
        return null;
    }

    /**
     * Picks a stub service: one declared under the plugin service's own class name, else the first
     * table entry, in sorted order, whose name ends in StubService; that shared stub can carry
     * many plugin services at once. Returns null when neither exists.
     */
    public synchronized ServiceInfo selectStubService(ServiceInfo pluginService) {
        if (PatchProxy.isSupport(new Object[]{pluginService}, this, changeQuickRedirect, false, 11933,
                new Class[]{ServiceInfo.class}, ServiceInfo.class)) {
            return (ServiceInfo) PatchProxy.accessDispatch(new Object[]{pluginService}, this, changeQuickRedirect,
                    false, 11933, new Class[]{ServiceInfo.class}, ServiceInfo.class);
        }
        if (pluginService == null || TextUtils.isEmpty(pluginService.packageName)
                || TextUtils.isEmpty(pluginService.name)) {
            return null;
        }

        ServiceInfo stubService = mStubServices.get(pluginService.name);
        if (stubService != null) {
            addService(stubService, pluginService);
            return stubService;
        }

        for (ServiceInfo serviceInfo : mStubServices.values()) {
            if (serviceInfo.name.matches("com.bytedance.frameworks.plugin.stub.[_a-zA-Z0-9]+.StubService")) {
                addService(serviceInfo, pluginService);
                return serviceInfo;
            }
        }
        return null;
    }

    /**
     * Same two-step choice as selectStubService, with a StubContentProvider entry as the shared
     * fallback stub.
     */
    public synchronized ProviderInfo selectStubProvider(ProviderInfo pluginProvider) {
        if (PatchProxy.isSupport(new Object[]{pluginProvider}, this, changeQuickRedirect, false, 11934,
                new Class[]{ProviderInfo.class}, ProviderInfo.class)) {
            return (ProviderInfo) PatchProxy.accessDispatch(new Object[]{pluginProvider}, this, changeQuickRedirect,
                    false, 11934, new Class[]{ProviderInfo.class}, ProviderInfo.class);
        }
        if (pluginProvider == null || TextUtils.isEmpty(pluginProvider.packageName)
                || TextUtils.isEmpty(pluginProvider.name)) {
            return null;
        }

        ProviderInfo stubInfo = mStubProviders.get(pluginProvider.name);
        if (stubInfo != null) {
            addProvider(stubInfo, pluginProvider);
            return stubInfo;
        }

        for (ProviderInfo providerInfo : mStubProviders.values()) {
            if (providerInfo.name.matches("com.bytedance.frameworks.plugin.stub.[_a-zA-Z0-9]+.StubContentProvider")) {
                addProvider(providerInfo, pluginProvider);
                return providerInfo;
            }
        }
        return null;
    }

    /**
     * Records that pluginInfo runs on stubInfo and notes its package and process. An occupied stub
     * keeps its first plugin, so a second call for the same stub leaves the mapping as it was;
     * selectStubActivity therefore filters with canUse before calling this.
     */
    public synchronized void addActivity(ActivityInfo stubInfo, ActivityInfo pluginInfo) {
        if (PatchProxy.isSupport(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11935,
                new Class[]{ActivityInfo.class, ActivityInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11935,
                    new Class[]{ActivityInfo.class, ActivityInfo.class}, void.class);
            return;
        }
        if (!mPluginPackages.contains(pluginInfo.packageName))
            mPluginPackages.add(pluginInfo.packageName);
        if (!mPluginProcesses.contains(pluginInfo.processName))
            mPluginProcesses.add(pluginInfo.processName);
        if (mRunningStubActivities.get(stubInfo.name) == null) {
            mRunningStubActivities.put(stubInfo.name, pluginInfo);
        }
    }

    /**
     * True when any stub currently hosts an activity with the same package and class name,
     * whichever stub that is.
     */
    public synchronized boolean hasRunningActivity(ActivityInfo pluginInfo) {
        if (PatchProxy.isSupport(new Object[]{pluginInfo}, this, changeQuickRedirect, false, 11936,
                new Class[]{ActivityInfo.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pluginInfo}, this, changeQuickRedirect, false,
                    11936, new Class[]{ActivityInfo.class}, boolean.class);
        }
        if (mRunningStubActivities == null) return false;
        for (ActivityInfo runningInfo : mRunningStubActivities.values()) {
            if (runningInfo != null && TextUtils.equals(runningInfo.packageName, pluginInfo.packageName)
                    && TextUtils.equals(runningInfo.name, pluginInfo.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Frees the stub slot named by stubInfo whatever plugin activity occupies it; pluginInfo is
     * not compared, and the package and process lists stay as they are.
     */
    public synchronized void removeActivity(ActivityInfo stubInfo, ActivityInfo pluginInfo) {
        if (PatchProxy.isSupport(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11937,
                new Class[]{ActivityInfo.class, ActivityInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11937,
                    new Class[]{ActivityInfo.class, ActivityInfo.class}, void.class);
            return;
        }
        ActivityInfo runningInfo = mRunningStubActivities.get(stubInfo.name);
        if (runningInfo != null) {
            mRunningStubActivities.remove(stubInfo.name);
        }
    }

    /**
     * Registers a plugin service under its stub, creating the stub's list on first use and
     * skipping an entry whose package and class name are already listed, so repeated calls leave
     * one entry.
     */
    public synchronized void addService(ServiceInfo stubInfo, ServiceInfo pluginInfo) {
        if (PatchProxy.isSupport(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11938,
                new Class[]{ServiceInfo.class, ServiceInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11938,
                    new Class[]{ServiceInfo.class, ServiceInfo.class}, void.class);
            return;
        }
        if (!mPluginPackages.contains(pluginInfo.packageName))
            mPluginPackages.add(pluginInfo.packageName);
        if (!mPluginProcesses.contains(pluginInfo.processName))
            mPluginProcesses.add(pluginInfo.processName);

        ArrayList<ServiceInfo> list = mRunningStubServices.get(stubInfo.name);
        if (list == null) {
            list = new ArrayList<>();
            mRunningStubServices.put(stubInfo.name, list);
        }

        boolean newService = true;
        for (ServiceInfo runningInfo : list) {
            if (TextUtils.equals(runningInfo.packageName, pluginInfo.packageName)
                    && TextUtils.equals(runningInfo.name, pluginInfo.name)) {
                newService = false;
            }
        }
        if (newService) {
            list.add(pluginInfo);
        }
    }

    /**
     * Searches the lists of all stubs, so a plugin service counts as running whichever stub
     * carries it.
     */
    public synchronized boolean hasRunningService(ServiceInfo pluginInfo) {
        if (PatchProxy.isSupport(new Object[]{pluginInfo}, this, changeQuickRedirect, false, 11939,
                new Class[]{ServiceInfo.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pluginInfo}, this, changeQuickRedirect, false,
                    11939, new Class[]{ServiceInfo.class}, boolean.class);
        }
        if (mRunningStubServices == null) return false;
        for (ArrayList<ServiceInfo> list : mRunningStubServices.values()) {
            for (int i = 0;list != null && i < list.size(); i++) {
                ServiceInfo runningInfo = list.get(i);
                if (runningInfo != null && TextUtils.equals(runningInfo.packageName, pluginInfo.packageName)
                        && TextUtils.equals(runningInfo.name, pluginInfo.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes every entry for this plugin service from the stub's list, compared by package and
     * class name; the iterator's remove is used so the list can shrink during the loop.
     */
    public synchronized void removeService(ServiceInfo stubInfo, ServiceInfo pluginInfo) {
        if (PatchProxy.isSupport(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11940,
                new Class[]{ServiceInfo.class, ServiceInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11940,
                    new Class[]{ServiceInfo.class, ServiceInfo.class}, void.class);
            return;
        }
        ArrayList<ServiceInfo> list = mRunningStubServices.get(stubInfo.name);
        if (list != null && list.size() > 0) {
            Iterator<ServiceInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                ServiceInfo runningInfo = iterator.next();
                if (TextUtils.equals(runningInfo.packageName, pluginInfo.packageName)
                        && TextUtils.equals(runningInfo.name, pluginInfo.name)) {
                    iterator.remove();
                }
            }
        }

        // Drops the stub key once its list is empty, including a list that was already empty on
        // entry, so the map holds only stubs that carry services.
        if (list != null && list.size() == 0) {
            mRunningStubServices.remove(stubInfo.name);
        }
    }

    /**
     * Same bookkeeping as addService, for plugin receivers sharing a stub receiver.
     */
    public synchronized void addReceiver(ActivityInfo stubInfo, ActivityInfo pluginInfo) {
        if (PatchProxy.isSupport(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11941,
                new Class[]{ActivityInfo.class, ActivityInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11941,
                    new Class[]{ActivityInfo.class, ActivityInfo.class}, void.class);
            return;
        }
        if (!mPluginPackages.contains(pluginInfo.packageName))
            mPluginPackages.add(pluginInfo.packageName);
        if (!mPluginProcesses.contains(pluginInfo.processName))
            mPluginProcesses.add(pluginInfo.processName);

        ArrayList<ActivityInfo> list = mRunningStubReceivers.get(stubInfo.name);
        if (list == null) {
            list = new ArrayList<>();
            mRunningStubReceivers.put(stubInfo.name, list);
        }

        boolean isNewReceiver = true;
        for (ActivityInfo runningInfo : list) {
            if (TextUtils.equals(runningInfo.packageName, pluginInfo.packageName)
                    && TextUtils.equals(runningInfo.name, pluginInfo.name)) {
                isNewReceiver = false;
            }
        }
        if (isNewReceiver) {
            list.add(pluginInfo);
        }
    }

    /**
     * Mirror of removeService for receivers: matching entries go, and the stub key goes with its
     * last entry.
     */
    public synchronized void removeReceiver(ActivityInfo stubInfo, ActivityInfo pluginInfo) {
        if (PatchProxy.isSupport(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11942,
                new Class[]{ActivityInfo.class, ActivityInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11942,
                    new Class[]{ActivityInfo.class, ActivityInfo.class}, void.class);
            return;
        }
        ArrayList<ActivityInfo> list = mRunningStubReceivers.get(stubInfo.name);
        if (list != null && list.size() > 0) {
            Iterator<ActivityInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                ActivityInfo runningInfo = iterator.next();
                if (TextUtils.equals(runningInfo.packageName, pluginInfo.packageName)
                        && TextUtils.equals(runningInfo.name, pluginInfo.name)) {
                    iterator.remove();
                }
            }
        }

        if (list != null && list.size() == 0) {
            mRunningStubReceivers.remove(stubInfo.name);
        }
    }

    /**
     * Same bookkeeping as addService, for plugin providers; entries leave this table only through
     * reset.
     */
    public synchronized void addProvider(ProviderInfo stubInfo, ProviderInfo pluginInfo) {
        if (PatchProxy.isSupport(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11943,
                new Class[]{ProviderInfo.class, ProviderInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11943,
                    new Class[]{ProviderInfo.class, ProviderInfo.class}, void.class);
            return;
        }
        if (!mPluginPackages.contains(pluginInfo.packageName))
            mPluginPackages.add(pluginInfo.packageName);
        if (!mPluginProcesses.contains(pluginInfo.processName))
            mPluginProcesses.add(pluginInfo.processName);

        ArrayList<ProviderInfo> list = mRunningStubProviders.get(stubInfo.name);
        if (list == null) {
            list = new ArrayList<>();
            mRunningStubProviders.put(stubInfo.name, list);
        }

        boolean isNewProvider = true;
        for (ProviderInfo runningInfo : list) {
            if (TextUtils.equals(runningInfo.packageName, pluginInfo.packageName)
                    && TextUtils.equals(runningInfo.name, pluginInfo.name)) {
                isNewProvider = false;
            }
        }
        if (isNewProvider) {
            list.add(pluginInfo);
        }
    }

    /**
     * Returns the record to an unoccupied state while keeping the stub tables, process name, tag
     * and main-process flag, so the same stub process name can later host a new process.
     */
    public synchronized void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11944, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11944, new Class[0], void.class);
            return;
        }
        mPid = 0;
        mPluginProcesses.clear();
        mPluginPackages.clear();
        mRunningStubActivities.clear();
        mRunningStubServices.clear();
        mRunningStubProviders.clear();
        mRunningStubReceivers.clear();
        mDeathRecipient = null;
    }

    /**
     * Decides whether a plugin component may be placed in this stub process, leaving process-name
     * compatibility to processMap. A null info, an empty process name or a null map gives false.
     */
    public synchronized boolean canRunHere(ComponentInfo info, PluginActivityManagerProvider.ProcessMap processMap) {
        if (PatchProxy.isSupport(new Object[]{info, processMap}, this, changeQuickRedirect, false, 11945,
                new Class[]{ComponentInfo.class, PluginActivityManagerProvider.ProcessMap.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{info, processMap}, this, changeQuickRedirect,
                    false, 11945,
                    new Class[]{ComponentInfo.class, PluginActivityManagerProvider.ProcessMap.class}, boolean.class);
        }
        if (info == null || TextUtils.isEmpty(info.processName) || processMap == null) {
            return false;
        }

        // A record hosting nothing: the main process accepts only components that processMap pairs
        // with its own name, while any other stub process accepts anything.
        if (mPluginPackages.isEmpty() && mPluginProcesses.isEmpty()) {
            if (mMainProcess) {
                return processMap.isMatch(mStubProcessName, info.processName);
            } else {
                return true;
            }
        } else {
            // Already hosting both this package and this process means the component fits.
            // Otherwise the new process name followed by all hosted ones, e.g. [com.a:x, com.b:y],
            // is handed to processMap.isMatch, which gives the answer.
            if (mPluginPackages.contains(info.packageName)
                    && mPluginProcesses.contains(info.processName)) {
                return true;
            } else {
                List<String> processes = new ArrayList<>();
                processes.add(info.processName);
                processes.addAll(mPluginProcesses);
                return processMap.isMatch(processes);
            }
        }
    }

    /**
     * A stub is usable when nothing occupies it or it already hosts this same plugin activity; &&
     * binds tighter than ||, so a stub holding com.a/MainActivity is usable for com.a/MainActivity
     * but not for com.a/Other.
     */
    public synchronized boolean canUse(ActivityInfo stubInfo, ActivityInfo pluginInfo) {
        if (PatchProxy.isSupport(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect, false, 11946,
                new Class[]{ActivityInfo.class, ActivityInfo.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{stubInfo, pluginInfo}, this, changeQuickRedirect,
                    false, 11946, new Class[]{ActivityInfo.class, ActivityInfo.class}, boolean.class);
        }
        ActivityInfo runningInfo = mRunningStubActivities.get(stubInfo.name);
        return (runningInfo == null || TextUtils.equals(runningInfo.packageName, pluginInfo.packageName)
                && TextUtils.equals(runningInfo.name, pluginInfo.name));
    }
}
