/*
 * Merges extra APK asset paths into the process's resources and pushes the merged AssetManager
 * into the live Resources objects the framework tracks. getResources is the entry point: the
 * nested AssetManagerProcessor returns an AssetManager that includes the new path, extended in
 * place from API 24 and rebuilt below it. That manager is stored in mAssetManager and wired into
 * the host application, activities and packages that share resources. A matching Resources is then
 * built and every entry in the framework's active-resources list is pointed at it. Framework state
 * is reached through reflection on hidden fields, most of them resolved in the static initializer.
 * Most reflective failures are logged or swallowed, so one failed step leaves the others to run.
 */
package com.bytedance.frameworks.plugin.core;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build.VERSION;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.helper.ActivityThreadHelper;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;
import com.bytedance.frameworks.plugin.reflect.MethodUtils;
import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.bytedance.frameworks.plugin.util.ResUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton reached through getRef. Its instance state holds the latest merged
 * AssetManager, the lazily created processor that remembers appended paths, and a weak handle to
 * the top activity.
 */
public class ResourcesManager {
    /**
     * Patch hook read by PatchProxy.isSupport at the top of most methods. When it reports support,
     * the call goes to PatchProxy.accessDispatch and the body after the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ResourcesManager";
    /**
     * Stays null up to API 18, where the active-resources list lives on ActivityThread instead. On
     * 19 and above it is the receiver passed to sgetInstanceMethod.invoke.
     */
    static Class sResourcesManagerClazz = null;
    /**
     * Hidden field holding the framework's live Resources, resolved per API level by the static
     * initializer; it stays null if that lookup threw.
     */
    static Field sActiveResourcesField;
    /**
     * Resources.mAssets, resolved only below API 24. From 24 the AssetManager is reached through
     * mResourcesImpl instead, so this stays null there.
     */
    static Field sAssetsField;
    /**
     * Static getInstance of the framework class; combined with sActiveResourcesField it reads the
     * live list on API 19 and above.
     */
    static Method sgetInstanceMethod;
    /**
     * Volatile so the double-checked locking in getRef publishes a fully built instance to other
     * threads.
     */
    private static volatile ResourcesManager sRef;
    /**
     * Paths that generateAssetManager re-adds on every rebuild. Each new path is added once, so
     * repeated calls with the same path do not grow the list.
     */
    private ArrayList<String> mActiveResDir = new ArrayList();
    /**
     * Created on the first generateAssetManagerNew call and kept afterwards. Its path cache must
     * outlive each call so later rebuilds carry earlier plugins.
     */
    private AssetManagerProcessor mAssetManagerProcessor = null;
    /**
     * Written only by getResources after a successful merge and read by getCurrentAssetManager;
     * null until the first merge.
     */
    private volatile AssetManager mAssetManager;
    /**
     * Weak so a finished activity can still be collected. monkeyExistedContextResources rewires it
     * even when the ActivityThread scan did not return it.
     */
    private WeakReference<Activity> topActivity = null;

    /**
     * Keeps the ordered set of asset paths added so far and turns each new path into an
     * AssetManager that contains all of them. From API 24 the path is appended to the existing
     * manager; below that a fresh manager is rebuilt.
     */
    private static class AssetManagerProcessor {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Used as a set; every value is 0. These paths are never appended explicitly to a rebuilt
         * manager and are not treated as extras found in the original.
         */
        private static Map<String, Integer> sDefaultAssetPathMap = new HashMap();
        private boolean mHasCreatedAssetsManager = false;
        /**
         * Insertion-ordered set of paths; every value is 0. A rebuilt manager receives the paths
         * in this order, host sourceDir first and then plugins in arrival order. Re-adding a path
         * keeps its first position.
         */
        private LinkedHashMap<String, Integer> mAssetPathMapCache = new LinkedHashMap();

        static {
            // Runs once per class load. A null or empty list leaves the default set empty, and
            // then no path is filtered out as a default.
            List<String> appAssetsPath = ResUtil.getDefaultAssetPaths();
            if (appAssetsPath != null && appAssetsPath.size() > 0) {
                for (String path : appAssetsPath) {
                    sDefaultAssetPathMap.put(path, Integer.valueOf(0));
                }
            }
        }

        public AssetManagerProcessor() {
            // Seeds the host APK path so every rebuilt manager starts with host resources.
            // PluginApplication.getAppContext() must already return a context when the processor
            // is built.
            this.mAssetPathMapCache.put(PluginApplication.getAppContext().getApplicationInfo().sourceDir, Integer.valueOf(0));
        }

        /**
         * Chooses the in-place or rebuild strategy and then records assetPath, so the next rebuild
         * includes it. The caller must use the returned manager: from API 24 it is
         * originAssetManager itself, below 24 it is normally a new object.
         */
        public AssetManager updateAssetManager(AssetManager originAssetManager, String assetPath) {
            if (PatchProxy.isSupport(new Object[]{originAssetManager, assetPath}, this, changeQuickRedirect, false, 12034, new Class[]{AssetManager.class, String.class}, AssetManager.class)) {
                return (AssetManager) PatchProxy.accessDispatch(new Object[]{originAssetManager, assetPath}, this, changeQuickRedirect, false, 12034, new Class[]{AssetManager.class, String.class}, AssetManager.class);
            }
            AssetManager newAssetManager;
            // From API 24 the path is appended in place, so the result is originAssetManager with
            // one more path.
            if (supportExpandAssetManager()) {
                MiraLogger.d("Support expand AssetManager.");
                newAssetManager = appendAssetPath(originAssetManager, assetPath);
            } else {
                MiraLogger.d("Not support expand AssetManager.");
                newAssetManager = createNewAssetManager(originAssetManager, assetPath);
            }
            // appendAssetPath returns the manager whether or not it obtained a cookie, so the path
            // is recorded in both cases.
            this.mAssetPathMapCache.put(assetPath, Integer.valueOf(0));
            // Logs the full path list of the result, which helps check the order built below.
            MiraLogger.d("Updated AssetsManager: " + ResUtil.getAssetPathsStr(newAssetManager));
            return newAssetManager;
        }

        /**
         * Rebuilds an AssetManager below API 24. Paths go in this order: cached non-default paths,
         * then assetPath, then extras found only in the original. Example: cache {host.apk,
         * a.apk}, original lists host.apk and x.apk, assetPath b.apk. The result gets host.apk,
         * a.apk, b.apk, x.apk. Default paths are never appended here.
         */
        public AssetManager createNewAssetManager(AssetManager originAssetManager, String assetPath) {
            if (PatchProxy.isSupport(new Object[]{originAssetManager, assetPath}, this, changeQuickRedirect, false, 12035, new Class[]{AssetManager.class, String.class}, AssetManager.class)) {
                return (AssetManager) PatchProxy.accessDispatch(new Object[]{originAssetManager, assetPath}, this, changeQuickRedirect, false, 12035, new Class[]{AssetManager.class, String.class}, AssetManager.class);
            }
            // Paths already loaded into the original manager; anything not default, not cached and
            // not the new path counts as an extra that must survive the rebuild.
            List<String> extraAssetPaths = ResUtil.getAssetPaths(originAssetManager);
            List<String> needAppendedAssetPath = new ArrayList();
            StringBuilder assetStr = new StringBuilder();
            for (String path : extraAssetPaths) {
                if (!(sDefaultAssetPathMap.containsKey(path) || this.mAssetPathMapCache.containsKey(path) || path.equals(assetPath))) {
                    needAppendedAssetPath.add(path);
                }
            }
            AssetManager newAssetManager = null;
            try {
                // When the original is the vendor subclass named here, the replacement is built
                // from that same class through its public no-argument constructor so its type is
                // kept. Otherwise a plain AssetManager is created.
                if (originAssetManager.getClass().getName().equals("android.content.res.BaiduAssetManager")) {
                    Constructor declaredConstructor = Class.forName("android.content.res.BaiduAssetManager").getConstructor(new Class[0]);
                    newAssetManager = (AssetManager) declaredConstructor.newInstance(new Object[0]);
                } else {
                    newAssetManager = AssetManager.class.newInstance();
                }
                // assetStr only collects path text for the lowercase "webview" substring test
                // further down.
                for (Map.Entry<String, Integer> miraAssetPath : this.mAssetPathMapCache.entrySet()) {
                    if (!sDefaultAssetPathMap.containsKey(miraAssetPath.getKey())) {
                        assetStr.append(miraAssetPath.getKey());
                        appendAssetPath(newAssetManager, miraAssetPath.getKey());
                    }
                }
                // The new path goes after every cached path, so resource lookups keep the earlier
                // order for host and older plugins.
                assetStr.append(assetPath);
                appendAssetPath(newAssetManager, assetPath);
                if (!needAppendedAssetPath.isEmpty()) {
                    for (String extraPath : needAppendedAssetPath) {
                        assetStr.append(extraPath);
                        appendAssetPath(newAssetManager, extraPath);
                    }
                }
                Resources resources;
                int identifier;
                String webviewApkPath;
                // On API 21-22 the WebView apk must be added explicitly if no path contains it yet
                if (VERSION.SDK_INT >= 21 && VERSION.SDK_INT < 23 && !assetStr.toString().toLowerCase().contains("webview")) {
                    try {
                        // Reads the framework string config_webViewPackageName and takes that
                        // package's sourceDir. Any exception here only skips the WebView path; the
                        // rest of the rebuild stands.
                        resources = PluginApplication.getAppContext().getResources();
                        identifier = resources.getIdentifier("android:string/config_webViewPackageName", "string", "android");
                        webviewApkPath = PluginApplication.getAppContext().createPackageContext(resources.getString(identifier), 0).getApplicationInfo().sourceDir;
                        if (!TextUtils.isEmpty(webviewApkPath)) {
                            appendAssetPath(newAssetManager, webviewApkPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any failure while building falls back to the original manager and appends
                // assetPath into it. The caller still gets a usable manager, with the new path if
                // addAssetPath succeeded.
                MiraLogger.e("Create new AssetManager failed.", e);
                newAssetManager = originAssetManager;
                appendAssetPath(originAssetManager, assetPath);
            }
            try {
                // Called on whichever manager is returned, fresh or fallback; a failure is only
                // logged and the manager is still returned.
                MethodUtils.invokeMethod(newAssetManager, "ensureStringBlocks", new Object[0]);
            } catch (Exception e) {
                MiraLogger.e("Invoke AssetManager#ensureStringBlocks method failed.", e);
            }
            return newAssetManager;
        }

        /**
         * API 24 is the threshold between appending in place and rebuilding.
         */
        private boolean supportExpandAssetManager() {
            return VERSION.SDK_INT >= 24;
        }

        /**
         * Calls AssetManager.addAssetPath reflectively, where a non-zero cookie means success. It
         * always returns the same manager it was given, so callers cannot tell a failure from the
         * result; only the log shows it.
         */
        private AssetManager appendAssetPath(AssetManager assetManager, String assetPath) {
            if (PatchProxy.isSupport(new Object[]{assetManager, assetPath}, this, changeQuickRedirect, false, 12036, new Class[]{AssetManager.class, String.class}, AssetManager.class)) {
                return (AssetManager) PatchProxy.accessDispatch(new Object[]{assetManager, assetPath}, this, changeQuickRedirect, false, 12036, new Class[]{AssetManager.class, String.class}, AssetManager.class);
            }
            Method addAssetPathMethod = MethodUtils.getAccessibleMethod(AssetManager.class, "addAssetPath", String.class);
            // The check runs before the decrement, so errorCount goes 3, 2, 1, 0, -1 and the call
            // is tried four times before the loop breaks.
            int errorCount = 3;
            if (addAssetPathMethod != null) {
                // Retry while addAssetPath returns a zero cookie
                while (true) {
                    if (errorCount < 0) {
                        break;
                    }
                    errorCount--;
                    try {
                        Object cookie = addAssetPathMethod.invoke(assetManager, new Object[]{assetPath});
                        // A null or non-Integer return throws inside the try; that is caught and
                        // the attempt counts as one of the four.
                        if (((Integer) cookie).intValue() != 0) {
                            MiraLogger.d(String.format("appendAssetPath success[cookie:%d]:%s: ", new Object[]{(Integer) cookie, assetPath}));
                            return assetManager;
                        }
                        MiraLogger.e("appendAssetPath failed: cookie is " + cookie);
                    } catch (Exception e) {
                        MiraLogger.e("appendAssetPath failed.", e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else {
                MiraLogger.e("appendAssetPath failed: addAssetPathMethod is null!!!");
            }
            return assetManager;
        }
    }

    // Hidden framework fields holding the active Resources, which differ by API level
    static {
        // Up to API 18 the list is a HashMap on ActivityThread, so no getInstance is needed. Any
        // failure leaves the fields null, and updateActiveResourceReference then fails on its
        // first read and only prints the trace.
        if (VERSION.SDK_INT <= 18) {
            try {
                sActiveResourcesField = Class.forName("android.app.ActivityThread").getDeclaredField("mActiveResources");
                sActiveResourcesField.setAccessible(true);
                sAssetsField = Resources.class.getDeclaredField("mAssets");
                sAssetsField.setAccessible(true);
            } catch (Throwable th) {
            }
        } else if (VERSION.SDK_INT < 24) {
            // API 19 to 23: the list is an ArrayMap on the framework ResourcesManager singleton,
            // and Resources still holds mAssets directly.
            try {
                sResourcesManagerClazz = Class.forName("android.app.ResourcesManager");
                sActiveResourcesField = sResourcesManagerClazz.getDeclaredField("mActiveResources");
                sActiveResourcesField.setAccessible(true);
                sgetInstanceMethod = sResourcesManagerClazz.getDeclaredMethod("getInstance", new Class[0]);
                sgetInstanceMethod.setAccessible(true);
                sAssetsField = Resources.class.getDeclaredField("mAssets");
                sAssetsField.setAccessible(true);
            } catch (Throwable th) {
            }
        } else {
            // API 24 and above: the list holds weak references, and sAssetsField stays unresolved
            // because updateActiveResourceReference goes through mResourcesImpl there.
            try {
                sResourcesManagerClazz = Class.forName("android.app.ResourcesManager");
                sActiveResourcesField = sResourcesManagerClazz.getDeclaredField("mResourceReferences");
                sActiveResourcesField.setAccessible(true);
                sgetInstanceMethod = sResourcesManagerClazz.getDeclaredMethod("getInstance", new Class[0]);
                sgetInstanceMethod.setAccessible(true);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Only getRef creates instances.
     */
    private ResourcesManager() {
    }

    /**
     * Replaces any earlier top activity; the previous one is simply dropped.
     */
    public void setTopActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 12014, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 12014, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        this.topActivity = new WeakReference(activity);
    }

    /**
     * Double-checked locking on the class. The volatile sRef lets the unlocked first check skip
     * synchronization after the instance exists.
     */
    public static final ResourcesManager getRef() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12015, new Class[0], ResourcesManager.class)) {
            return (ResourcesManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12015, new Class[0], ResourcesManager.class);
        }
        if (sRef == null) {
            synchronized (ResourcesManager.class) {
                if (sRef == null) {
                    sRef = new ResourcesManager();
                }
            }
        }
        return sRef;
    }

    /**
     * Synchronized so concurrent plugin loads merge one at a time. The order matters: contexts are
     * rewired with the new manager before a Resources is created from it.
     * updateActiveResourceReference then reads that same manager back from the created Resources.
     * A null resources or empty path throws IllegalArgumentException. A null manager returns null
     * and leaves mAssetManager unchanged.
     */
    public synchronized Resources getResources(Resources resources, String resPath) {
        Resources createResources;
        if (PatchProxy.isSupport(new Object[]{resources, resPath}, this, changeQuickRedirect, false, 12016, new Class[]{Resources.class, String.class}, Resources.class)) {
            createResources = (Resources) PatchProxy.accessDispatch(new Object[]{resources, resPath}, this, changeQuickRedirect, false, 12016, new Class[]{Resources.class, String.class}, Resources.class);
        } else if (resources == null || TextUtils.isEmpty(resPath)) {
            throw new IllegalArgumentException();
        } else {
            AssetManager assetManager = generateAssetManagerNew(resources, resPath);
            if (assetManager != null) {
                this.mAssetManager = assetManager;
                monkeyExistedContextResources(assetManager, getApplicationsWithoutStandalone(), getCreatedActivitiesWithoutStandalone());
                createResources = createResources(resources, assetManager);
                updateActiveResourceReference(createResources);
            } else {
                createResources = null;
            }
        }
        return createResources;
    }

    /**
     * Returns the manager from the last successful getResources, or null before any.
     */
    public synchronized AssetManager getCurrentAssetManager() {
        return this.mAssetManager;
    }

    public void setActivityTheme(Activity activity, int themeId) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(themeId)}, this, changeQuickRedirect, false, 12017, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(themeId)}, this, changeQuickRedirect, false, 12017, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Plain pass-through to Activity.setTheme.
        activity.setTheme(themeId);
    }

    /**
     * Builds a Resources over assets that keeps the runtime class of originRes when it is one of
     * the vendor subclasses named here, passing its display metrics and configuration. Any
     * reflective failure leaves result null, and a plain Resources with the same metrics and
     * configuration is returned instead, so the result is never null.
     */
    public Resources createResources(Resources originRes, AssetManager assets) {
        if (PatchProxy.isSupport(new Object[]{originRes, assets}, this, changeQuickRedirect, false, 12018, new Class[]{Resources.class, AssetManager.class}, Resources.class)) {
            return (Resources) PatchProxy.accessDispatch(new Object[]{originRes, assets}, this, changeQuickRedirect, false, 12018, new Class[]{Resources.class, AssetManager.class}, Resources.class);
        }
        Resources result = null;
        Class<?> aClass;
        Constructor<?> constructor;
        // Vendor Resources subclasses must be recreated with their own constructors
        if (TextUtils.equals(originRes.getClass().getName(), "android.content.res.MiuiResources")) {
            // The same three-argument constructor (assets, display metrics, configuration) is used
            // for each vendor class except the HwResources case on API above 23.
            try {
                aClass = Class.forName("android.content.res.MiuiResources");
                constructor = aClass.getDeclaredConstructor(new Class[]{AssetManager.class, DisplayMetrics.class, Configuration.class});
                constructor.setAccessible(true);
                result = (Resources) constructor.newInstance(new Object[]{assets, originRes.getDisplayMetrics(), originRes.getConfiguration()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(originRes.getClass().getName(), "android.content.res.BaiduResources")) {
            try {
                aClass = Class.forName("android.content.res.BaiduResources");
                constructor = aClass.getDeclaredConstructor(new Class[]{AssetManager.class, DisplayMetrics.class, Configuration.class});
                constructor.setAccessible(true);
                result = (Resources) constructor.newInstance(new Object[]{assets, originRes.getDisplayMetrics(), originRes.getConfiguration()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(originRes.getClass().getName(), "android.content.res.SPRDResources")) {
            try {
                aClass = Class.forName("android.content.res.SPRDResources");
                constructor = aClass.getDeclaredConstructor(new Class[]{AssetManager.class, DisplayMetrics.class, Configuration.class});
                constructor.setAccessible(true);
                result = (Resources) constructor.newInstance(new Object[]{assets, originRes.getDisplayMetrics(), originRes.getConfiguration()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(originRes.getClass().getName(), "android.content.res.HwResources")) {
            try {
                // Above API 23 this class is built with five arguments. The original's
                // DisplayAdjustments is read through getDisplayAdjustments, and null is passed for
                // the IBinder argument.
                if (VERSION.SDK_INT > 23) {
                    Class aClass2 = Class.forName("android.view.DisplayAdjustments");
                    constructor = Class.forName("android.content.res.HwResources").getDeclaredConstructor(new Class[]{AssetManager.class, DisplayMetrics.class, Configuration.class, aClass2, IBinder.class});
                    constructor.setAccessible(true);
                    Object displayAdjustments = MethodUtils.invokeMethod(originRes, "getDisplayAdjustments", new Object[0]);
                    result = (Resources) constructor.newInstance(new Object[]{assets, originRes.getDisplayMetrics(), originRes.getConfiguration(), displayAdjustments, null});
                } else {
                    constructor = Class.forName("android.content.res.HwResources").getDeclaredConstructor(new Class[]{AssetManager.class, DisplayMetrics.class, Configuration.class});
                    constructor.setAccessible(true);
                    result = (Resources) constructor.newInstance(new Object[]{assets, originRes.getDisplayMetrics(), originRes.getConfiguration()});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when originRes is a plain Resources or when a vendor constructor threw.
        if (result == null) {
            return new Resources(assets, originRes.getDisplayMetrics(), originRes.getConfiguration());
        }
        return result;
    }

    /**
     * Builds a brand-new AssetManager from scratch: host sourceDir, then the WebView APK on API 21
     * and above, then every path in mActiveResDir. resPath is added to that list first if missing.
     * Any exception outside the WebView step returns null.
     */
    private AssetManager generateAssetManager(Resources resources, String resPath) {
        if (PatchProxy.isSupport(new Object[]{resources, resPath}, this, changeQuickRedirect, false, 12019, new Class[]{Resources.class, String.class}, AssetManager.class)) {
            return (AssetManager) PatchProxy.accessDispatch(new Object[]{resources, resPath}, this, changeQuickRedirect, false, 12019, new Class[]{Resources.class, String.class}, AssetManager.class);
        }
        try {
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = MethodUtils.getAccessibleMethod(AssetManager.class, "addAssetPath", String.class);
            if (addAssetPath != null) {
                Object cookie;
                // An empty host path is skipped, so the manager may then hold only WebView and
                // plugin paths.
                String hostAppPath = RuntimeManager.getRef().getApplicationSourceDir();
                if (!TextUtils.isEmpty(hostAppPath)) {
                    cookie = addAssetPath.invoke(assets, new Object[]{hostAppPath});
                    Log.d(TAG, String.format("addAssetPath %s returned cookie is %d", new Object[]{hostAppPath, Integer.valueOf(((Integer) cookie).intValue())}));
                }
                if (VERSION.SDK_INT >= 21) {
                    try {
                        String webviewApk;
                        // Resolves the WebView package from the framework config string; if that
                        // lookup throws, the catch tries fixed system paths instead.
                        int id = resources.getIdentifier("android:string/config_webViewPackageName", "string", "android");
                        String packageName = resources.getString(id);
                        webviewApk = PluginApplication.getAppContext().createPackageContext(packageName, 0).getApplicationInfo().sourceDir;
                        if (!TextUtils.isEmpty(webviewApk)) {
                            cookie = addAssetPath.invoke(assets, new Object[]{webviewApk});
                            Log.d(TAG, String.format("addAssetPath %s returned cookie is %d", new Object[]{webviewApk, Integer.valueOf(((Integer) cookie).intValue())}));
                        }
                    } catch (Exception e) {
                        // Fall back to the well-known system WebView apk locations
                        int webviewCookie = ((Integer) addAssetPath.invoke(assets, new Object[]{"/system/app/WebViewGoogle/WebViewGoogle.apk"})).intValue();
                        // A zero cookie from the first location means it did not load, so the
                        // second location is tried; the final cookie is only logged.
                        if (webviewCookie == 0) {
                            webviewCookie = ((Integer) addAssetPath.invoke(assets, new Object[]{"/system/app/webview/webview.apk"})).intValue();
                        }
                        Log.d(TAG, String.format("addAssetPath webview sourcedir returned cookie is %d", new Object[]{Integer.valueOf(webviewCookie)}));
                    }
                }
                // Each distinct resPath is remembered once and re-added on every later rebuild, in
                // first-seen order.
                if (!this.mActiveResDir.contains(resPath)) {
                    this.mActiveResDir.add(resPath);
                }
                // Empty entries are skipped, and cookies are only logged, so a path that fails to
                // load does not stop the rest.
                Iterator it = this.mActiveResDir.iterator();
                while (it.hasNext()) {
                    String path = (String) it.next();
                    if (!TextUtils.isEmpty(path)) {
                        cookie = addAssetPath.invoke(assets, new Object[]{path});
                        Log.d(TAG, String.format("addAssetPath %s returned cookie is %d", new Object[]{path, Integer.valueOf(((Integer) cookie).intValue())}));
                    }
                }
            }
            return assets;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Merges resPath into the given Resources' current AssetManager through the shared processor.
     * From API 24 that manager is extended in place, so the caller's Resources already sees the
     * path.
     */
    private AssetManager generateAssetManagerNew(Resources resources, String resPath) {
        if (PatchProxy.isSupport(new Object[]{resources, resPath}, this, changeQuickRedirect, false, 12020, new Class[]{Resources.class, String.class}, AssetManager.class)) {
            return (AssetManager) PatchProxy.accessDispatch(new Object[]{resources, resPath}, this, changeQuickRedirect, false, 12020, new Class[]{Resources.class, String.class}, AssetManager.class);
        }
        if (this.mAssetManagerProcessor == null) {
            this.mAssetManagerProcessor = new AssetManagerProcessor();
        }
        return this.mAssetManagerProcessor.updateAssetManager(resources.getAssets(), resPath);
    }

    /**
     * Reads ActivityThread.mAllApplications and keeps the host application plus any package that
     * is not standalone and shares resources. Null entries and entries without ApplicationInfo are
     * skipped. A throwable ends the scan and returns whatever was collected so far.
     */
    private List<Application> getApplicationsWithoutStandalone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12021, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12021, new Class[0], List.class);
        }
        List<Application> applicationList = new ArrayList();
        try {
            Object activityThread = ActivityThreadHelper.currentActivityThread();
            Field mAllApplicationsField = FieldUtils.getField(activityThread.getClass(), "mAllApplications");
            List<Application> mAllApplications = (List) mAllApplicationsField.get(activityThread);
            if (mAllApplications != null && mAllApplications.size() > 0) {
                for (Application application : mAllApplications) {
                    if (application != null) {
                        ApplicationInfo applicationInfo = application.getApplicationInfo();
                        if (applicationInfo != null) {
                            if (TextUtils.equals(applicationInfo.packageName, PluginApplication.getAppContext().getPackageName())) {
                                applicationList.add(application);
                            } else if (!PluginPackageManager.isStandalone(applicationInfo.packageName) && PluginPackageManager.shareResources(applicationInfo.packageName)) {
                                applicationList.add(application);
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
        }
        return applicationList;
    }

    /**
     * Reads ActivityThread.mActivities, a HashMap or, from API 19, an ArrayMap of activity
     * records, and keeps each record's activity that passes shouldModifyResource. Any other map
     * type gives an empty list; a throwable returns the part collected so far.
     */
    private List<Activity> getCreatedActivitiesWithoutStandalone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12022, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12022, new Class[0], List.class);
        }
        List<Activity> activityList = new ArrayList();
        try {
            Object activityThread = ActivityThreadHelper.currentActivityThread();
            Field activityListField = FieldUtils.getField(activityThread.getClass(), "mActivities");
            Object activities = activityListField.get(activityThread);
            Collection arrayList = new ArrayList();
            if (activities instanceof HashMap) {
                arrayList.addAll(((HashMap) activities).values());
            } else if (VERSION.SDK_INT >= 19 && (activities instanceof ArrayMap)) {
                arrayList.addAll(((ArrayMap) activities).values());
            }
            for (Object activityRecord : arrayList) {
                // The activity field is looked up on each record's own class and may be null for a
                // record whose activity is not created yet; null ones are skipped.
                Field activityField = FieldUtils.getField(activityRecord.getClass(), "activity");
                Activity activity = (Activity) activityField.get(activityRecord);
                if (activity != null && shouldModifyResource(activity)) {
                    activityList.add(activity);
                }
            }
        } catch (Throwable th) {
        }
        return activityList;
    }

    /**
     * Same rule as the application filter: the host package, or a package that is not standalone
     * and shares resources. A null ApplicationInfo gives false.
     */
    private boolean shouldModifyResource(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 12023, new Class[]{Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 12023, new Class[]{Activity.class}, Boolean.TYPE)).booleanValue();
        }
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        if (applicationInfo != null) {
            if (TextUtils.equals(applicationInfo.packageName, PluginApplication.getAppContext().getPackageName())) {
                return true;
            }
            if (!PluginPackageManager.isStandalone(applicationInfo.packageName) && PluginPackageManager.shareResources(applicationInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pushes the new manager into existing contexts in this order: collected activities, the top
     * activity, then applications. The top activity may also be in the collected list and is then
     * rewired twice. Any throwable stops the remaining steps and is logged; a null manager does
     * nothing.
     */
    private void monkeyExistedContextResources(AssetManager newAssetManager, Collection<Application> applications, Collection<Activity> activities) {
        if (PatchProxy.isSupport(new Object[]{newAssetManager, applications, activities}, this, changeQuickRedirect, false, 12024, new Class[]{AssetManager.class, Collection.class, Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newAssetManager, applications, activities}, this, changeQuickRedirect, false, 12024, new Class[]{AssetManager.class, Collection.class, Collection.class}, Void.TYPE);
        } else if (newAssetManager != null) {
            try {
                // Loads string blocks once before any context uses the manager.
                MethodUtils.getAccessibleMethod(AssetManager.class, "ensureStringBlocks").invoke(newAssetManager);
                if (activities != null && activities.size() > 0) {
                    for (Activity activity : activities) {
                        monkeyActivityResources(activity, newAssetManager);
                    }
                }
                // The top activity is rewired only if it is still alive and passes the same
                // sharing rule as the scanned activities.
                if (!(this.topActivity == null || this.topActivity.get() == null || !shouldModifyResource(this.topActivity.get()))) {
                    monkeyActivityResources(this.topActivity.get(), newAssetManager);
                }
                if (applications != null && applications.size() > 0) {
                    for (Application application : applications) {
                        Resources resources = application.getResources();
                        if (resources != null) {
                            AssetManager assets = resources.getAssets();
                            // Skipped when the application already uses this manager, as after an
                            // in-place expand from API 24; its theme is still reset below.
                            if (assets != newAssetManager) {
                                try {
                                    // Below API 24 the manager sits in Resources.mAssets. When
                                    // that write throws, the field is written on the object held
                                    // in mResourcesImpl instead.
                                    FieldUtils.getField(Resources.class, "mAssets").set(resources, newAssetManager);
                                } catch (Exception e) {
                                    // Newer platforms keep the AssetManager inside ResourcesImpl
                                    Object resourcesImpl = FieldUtils.getField(Resources.class, "mResourcesImpl").get(resources);
                                    FieldUtils.getField(resourcesImpl.getClass(), "mAssets").set(resourcesImpl, newAssetManager);
                                }
                                // Cached drawables, colors and pooled arrays were built from the
                                // old manager, so they are dropped before the configuration
                                // refresh recomputes state.
                                pruneResourceCaches(resources);
                                resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
                            }
                            // Reads the theme id and then clears mTheme and sets mThemeResource to
                            // 0 before calling setTheme. setTheme then sees a changed id, and the
                            // theme is rebuilt against the new assets.
                            int themeId = ((Integer) FieldUtils.readField(application.getBaseContext(), "mThemeResource")).intValue();
                            FieldUtils.writeField(application.getBaseContext(), "mTheme", null);
                            FieldUtils.writeField(application.getBaseContext(), "mThemeResource", Integer.valueOf(0));
                            application.getBaseContext().setTheme(themeId);
                        }
                    }
                }
            } catch (Throwable e) {
                MiraLogger.e("monkeyExistedContextResources error.", e);
            }
        }
    }

    /**
     * Shorthand that always replaces resources and theme, even when the activity already uses
     * plgAssets.
     */
    public synchronized void monkeyActivityResources(Activity activity, AssetManager plgAssets) {
        if (PatchProxy.isSupport(new Object[]{activity, plgAssets}, this, changeQuickRedirect, false, 12025, new Class[]{Activity.class, AssetManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, plgAssets}, this, changeQuickRedirect, false, 12025, new Class[]{Activity.class, AssetManager.class}, Void.TYPE);
        } else {
            monkeyActivityResources(activity, plgAssets, true, true);
        }
    }

    /**
     * Up to API 23 only the AssetManager inside the activity's Resources is swapped. From 24 the
     * activity's whole Resources object is replaced with its application's, whose manager was
     * extended in place. replaceTheme is only written to the log; the theme is refreshed whenever
     * activity and manager are non-null.
     */
    public synchronized void monkeyActivityResources(Activity activity, AssetManager plgAssetMgr, boolean replaceTheme, boolean alwaysReplaceRes) {
        if (PatchProxy.isSupport(new Object[]{activity, plgAssetMgr, new Byte(replaceTheme ? (byte) 1 : (byte) 0), new Byte(alwaysReplaceRes ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12026, new Class[]{Activity.class, AssetManager.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, plgAssetMgr, new Byte(replaceTheme ? (byte) 1 : (byte) 0), new Byte(alwaysReplaceRes ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12026, new Class[]{Activity.class, AssetManager.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            MiraLogger.d("reset activity theme: " + activity.getClass().getSimpleName() + " | " + replaceTheme);
            if (!(activity == null || plgAssetMgr == null)) {
                Resources activityRes = activity.getResources();
                if (VERSION.SDK_INT <= 23) {
                    // With alwaysReplaceRes false and the manager already in place, the method
                    // returns before the theme refresh too.
                    if (!alwaysReplaceRes) {
                        if (activityRes.getAssets() == plgAssetMgr) {
                            return;
                        }
                    }
                    replaceActivityAssetMgr(activity, plgAssetMgr);
                } else {
                    // plgAssetMgr is not used in this branch; the application's Resources is
                    // assumed to carry the merged assets.
                    replaceActivityResources(activity, activity.getApplication().getResources());
                }
                updateActivityTheme(activity);
            }
        }
    }

    /**
     * Writes newRes into the base context's mResources and into every mResources field declared
     * along the activity's class chain, stopping before Object. Does nothing when newRes is null
     * or already in use.
     */
    private void replaceActivityResources(Activity activity, Resources newRes) {
        if (PatchProxy.isSupport(new Object[]{activity, newRes}, this, changeQuickRedirect, false, 12027, new Class[]{Activity.class, Resources.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, newRes}, this, changeQuickRedirect, false, 12027, new Class[]{Activity.class, Resources.class}, Void.TYPE);
        } else if (newRes != null && activity.getResources() != newRes) {
            Resources oldRes = activity.getResources();
            try {
                FieldUtils.writeField(activity.getBaseContext(), "mResources", newRes);
            } catch (IllegalAccessException e) {
                MiraLogger.e(TAG, "ReplaceActivityResources activity.getBaseContext() failed.", e);
            }
            // Replace every mResources field along the activity's class hierarchy
            Class clazz = activity.getClass();
            // A class that declares no such field throws NoSuchFieldException, and the walk moves
            // on to its superclass.
            do {
                try {
                    Field f = clazz.getDeclaredField("mResources");
                    if (f != null) {
                        FieldUtils.writeField(f, activity, newRes);
                    }
                } catch (NoSuchFieldException e) {
                } catch (IllegalAccessException e) {
                    MiraLogger.e(TAG, "ReplaceActivityResources activity) failed.", e);
                }
                clazz = clazz.getSuperclass();
            } while (clazz != Object.class);
            // On API 26 and above with the HwResources class, differing display metrics between
            // the old and new Resources clear the base context's mDisplay field; a failure is only
            // printed.
            if (VERSION.SDK_INT >= 26 && newRes.getClass().getName().equals("android.content.res.HwResources")) {
                DisplayMetrics oldDisplayMetrics = oldRes.getDisplayMetrics();
                DisplayMetrics newDisplayMetrics = newRes.getDisplayMetrics();
                if (!oldDisplayMetrics.equals(newDisplayMetrics)) {
                    try {
                        FieldUtils.writeField(activity.getBaseContext(), "mDisplay", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Writes newAssetManager into both the activity's Resources and its base context's Resources.
     * When Resources has no mAssets field, the write goes to their ResourcesImpl objects. Caches
     * are pruned and the configuration refreshed only on the activity's Resources.
     */
    private void replaceActivityAssetMgr(Activity activity, AssetManager newAssetManager) {
        if (PatchProxy.isSupport(new Object[]{activity, newAssetManager}, this, changeQuickRedirect, false, 12028, new Class[]{Activity.class, AssetManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, newAssetManager}, this, changeQuickRedirect, false, 12028, new Class[]{Activity.class, AssetManager.class}, Void.TYPE);
            return;
        }
        Resources activityRes = activity.getResources();
        Resources ctxRes = activity.getBaseContext().getResources();
        Field assetsField;
        try {
            assetsField = FieldUtils.getField(Resources.class, "mAssets");
            FieldUtils.writeField(assetsField, activityRes, newAssetManager);
            // Both objects are written because the activity and its base context may hold
            // different Resources instances.
            FieldUtils.writeField(assetsField, ctxRes, newAssetManager);
        } catch (Exception e) {
            try {
                Field implField = FieldUtils.getField(Resources.class, "mResourcesImpl");
                Object activityResImpl = implField.get(activityRes);
                Field implAssetsField = FieldUtils.getField(activityResImpl.getClass(), "mAssets");
                implAssetsField.set(activityResImpl, newAssetManager);
                implAssetsField.set(implField.get(ctxRes), newAssetManager);
            } catch (Exception ex) {
                MiraLogger.e(TAG, "ReplaceActivityAssetManager failed.", ex);
            }
        }
        // Runs even if both writes failed, so the old assets' caches are dropped in either case.
        pruneResourceCaches(activityRes);
        activityRes.updateConfiguration(activityRes.getConfiguration(), activityRes.getDisplayMetrics());
    }

    /**
     * Refreshes the theme on the base context first and then on the activity. Each read id is
     * re-applied after mTheme is cleared and mThemeResource is reset to 0, so setTheme treats it
     * as a new id. Failures are printed and logged.
     */
    private void updateActivityTheme(Activity activity) {
        Integer defaultValue = Integer.valueOf(0);
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 12029, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 12029, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        try {
            int themeId = ((Integer) FieldUtils.readField(activity.getBaseContext(), "mThemeResource")).intValue();
            FieldUtils.writeField(activity.getBaseContext(), "mTheme", null);
            FieldUtils.writeField(activity.getBaseContext(), "mThemeResource", defaultValue);
            activity.getBaseContext().setTheme(themeId);
            // The activity keeps its own theme id, separate from the base context's, so it is read
            // and re-applied separately.
            themeId = ((Integer) FieldUtils.readField(activity, "mThemeResource")).intValue();
            FieldUtils.writeField(activity, "mTheme", null);
            FieldUtils.writeField(activity, "mThemeResource", defaultValue);
            activity.setTheme(themeId);
        } catch (Exception e) {
            e.printStackTrace();
            MiraLogger.e(TAG, "UpdateActivityTheme failed.", e);
        }
    }

    /**
     * Drops resource state tied to the old manager. It drains the TypedArray pool on API 21 and
     * above, picks the ResourcesImpl on 24 and above, and then clears the named caches under the
     * object's own lock. If no lock field is found, the ResourcesManager class is the lock.
     */
    private void pruneResourceCaches(Object resources) {
        if (PatchProxy.isSupport(new Object[]{resources}, this, changeQuickRedirect, false, 12030, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resources}, this, changeQuickRedirect, false, 12030, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        if (VERSION.SDK_INT >= 21) {
            try {
                // Drain the pooled TypedArrays so none of them keeps the old assets
                Field typedArrayPoolField = FieldUtils.getField(Resources.class, "mTypedArrayPool");
                Object origTypedArrayPool = typedArrayPoolField.get(resources);
                Method acquireMethod = MethodUtils.getAccessibleMethod(origTypedArrayPool.getClass(), "acquire", new Class[0]);
                // acquire returns null once the pool is empty, so this loop leaves every pooled
                // array taken out.
                while (acquireMethod.invoke(origTypedArrayPool, new Object[0]) != null) {
                }
            } catch (Throwable th) {
            }
        }
        Object realResources = resources;
        // Above API 23 the caches and lock sit on the ResourcesImpl, so that object is used when
        // it can be read.
        if (VERSION.SDK_INT > 23) {
            try {
                realResources = FieldUtils.getField(Resources.class, "mResourcesImpl").get(resources);
            } catch (Throwable th) {
                realResources = resources;
            }
        }
        Object lock = null;
        int version = VERSION.SDK_INT;
        // The lock is mAccessLock from API 18, otherwise mTmpValue read as a Resources field; any
        // failure leaves it null.
        if (version >= 18) {
            try {
                lock = FieldUtils.getField(realResources.getClass(), "mAccessLock").get(realResources);
            } catch (Throwable th) {
            }
        } else {
            try {
                lock = FieldUtils.getField(Resources.class, "mTmpValue").get(realResources);
            } catch (Throwable th) {
            }
        }
        if (lock == null) {
            lock = ResourcesManager.class;
        }
        // Holding the same lock the Resources uses keeps the cache clearing from overlapping its
        // own cache access.
        synchronized (lock) {
            pruneResourceCache(realResources, "mDrawableCache");
            pruneResourceCache(realResources, "mColorDrawableCache");
            pruneResourceCache(realResources, "mColorStateListCache");
            // The animator caches are cleared only on API 23 and above.
            if (VERSION.SDK_INT >= 23) {
                pruneResourceCache(realResources, "mAnimatorCache");
                pruneResourceCache(realResources, "mStateListAnimatorCache");
            }
        }
    }

    /**
     * Clears one named cache with the mechanism of the running API level. Below 16 it calls clear
     * on a SparseArray or LongSparseArray. From 16 to 22 it clears the color state list directly
     * and calls clearDrawableCachesLocked for drawable caches. From 23 it calls
     * onConfigurationChange(-1) on the cache object. It returns true when one of those calls ran;
     * the color state list branch returns false even after clearing. Any throwable returns false.
     */
    private boolean pruneResourceCache(Object cache, String cacheField) {
        if (PatchProxy.isSupport(new Object[]{cache, cacheField}, this, changeQuickRedirect, false, 12031, new Class[]{Object.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cache, cacheField}, this, changeQuickRedirect, false, 12031, new Class[]{Object.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            Field field = FieldUtils.getField(cache.getClass(), cacheField);
            // When the field is not found on the object's class, it is looked up on Resources.
            if (field == null) {
                field = FieldUtils.getField(Resources.class, cacheField);
            }
            Object cacheObj = field.get(cache);
            Class clazz = field.getType();
            if (VERSION.SDK_INT < 16) {
                if (cacheObj instanceof SparseArray) {
                    ((SparseArray) cacheObj).clear();
                    return true;
                } else if (VERSION.SDK_INT >= 14 && (cacheObj instanceof LongSparseArray)) {
                    ((LongSparseArray) cacheObj).clear();
                    return true;
                }
            } else if (VERSION.SDK_INT < 23) {
                if ("mColorStateListCache".equals(cacheField)) {
                    if (cacheObj instanceof LongSparseArray) {
                        ((LongSparseArray) cacheObj).clear();
                    }
                } else if (clazz.isAssignableFrom(ArrayMap.class)) {
                    Method clearDrawableCachesLocked = MethodUtils.getAccessibleMethod(Resources.class, "clearDrawableCachesLocked", new Class[]{ArrayMap.class, Integer.TYPE});
                    Object[] args = new Object[2];
                    args[0] = cacheObj;
                    // -1 has every bit set, so every configuration-dependent entry counts as
                    // changed.
                    args[1] = Integer.valueOf(-1);
                    clearDrawableCachesLocked.invoke(cache, args);
                    return true;
                } else if (clazz.isAssignableFrom(LongSparseArray.class)) {
                    Method clearDrawableCachesLockedLa = MethodUtils.getAccessibleMethod(Resources.class, "clearDrawableCachesLocked", new Class[]{LongSparseArray.class, Integer.TYPE});
                    Object[] args = new Object[2];
                    args[0] = cacheObj;
                    args[1] = Integer.valueOf(-1);
                    clearDrawableCachesLockedLa.invoke(cache, args);
                    return true;
                }
            } else {
                // Walk up the cache class hierarchy until onConfigurationChange(int) is found
                while (clazz != null) {
                    try {
                        // When the current class has no such method, the null method throws, the
                        // catch moves to the superclass, and the loop ends at null with false.
                        MethodUtils.getAccessibleMethod(clazz, "onConfigurationChange", new Class[]{Integer.TYPE}).invoke(cacheObj, new Object[]{Integer.valueOf(-1)});
                        return true;
                    } catch (Throwable th) {
                        clazz = clazz.getSuperclass();
                    }
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * The framework's list of live Resources lives in a different place depending on API level. Up
     * to 18 it is ActivityThread.mActiveResources as a HashMap. From 19 to 23 it is the
     * ResourcesManager.mActiveResources ArrayMap. From 24 it is the
     * ResourcesManager.mResourceReferences collection of weak references. Every live Resources
     * found is pointed at newRes's AssetManager. Any throwable outside the TintContextWrapper step
     * ends the whole pass and is only printed.
     */
    public void updateActiveResourceReference(Resources newRes) {
        // The tint step at the end runs once per reference in the list, so its cost grows with the
        // number of live Resources.
        if (PatchProxy.isSupport(new Object[]{newRes}, this, changeQuickRedirect, false, 12032, new Class[]{Resources.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newRes}, this, changeQuickRedirect, false, 12032, new Class[]{Resources.class}, Void.TYPE);
            return;
        }
        Object thread = ActivityThreadHelper.currentActivityThread();
        try {
            Collection<WeakReference<Resources>> references;
            if (VERSION.SDK_INT <= 18) {
                // Up to API 18 the map values are the weak references themselves.
                references = ((HashMap) sActiveResourcesField.get(thread)).values();
            } else if (VERSION.SDK_INT < 24) {
                // The receiver is ignored for the static getInstance; the ArrayMap values are the
                // weak references.
                references = ((ArrayMap) sActiveResourcesField.get(sgetInstanceMethod.invoke(sResourcesManagerClazz, new Object[0]))).values();
            } else {
                // From API 24 the field already holds the collection of weak references.
                references = (Collection) sActiveResourcesField.get(sgetInstanceMethod.invoke(sResourcesManagerClazz, new Object[0]));
            }
            for (WeakReference<Resources> wr : references) {
                Resources resources = wr.get();
                // Below API 24 the manager is written through sAssetsField. From 24 the write goes
                // to the mAssets field found on the object held in mResourcesImpl. Cleared
                // references are skipped.
                if (VERSION.SDK_INT < 24) {
                    if (resources != null) {
                        sAssetsField.set(resources, newRes.getAssets());
                    }
                } else if (resources != null) {
                    Class mClass = Resources.class;
                    Field mField = mClass.getDeclaredField("mResourcesImpl");
                    mField.setAccessible(true);
                    Object resourcesImpl = mField.get(resources);
                    Field implAssets = findField(resourcesImpl, "mAssets");
                    implAssets.setAccessible(true);
                    implAssets.set(resourcesImpl, newRes.getAssets());
                }
                // On API 20 to 23, newRes gets a fresh TypedArray pool built with the old pool's
                // array length. For example, an old pool of 5 slots becomes a new empty pool of 5,
                // so no pooled array keeps old assets. Any failure is ignored.
                if (VERSION.SDK_INT > 19 && VERSION.SDK_INT < 24) {
                    try {
                        Field typedArrayPoolField = findField(newRes, "mTypedArrayPool");
                        Object origTypedArrayPool = typedArrayPoolField.get(newRes);
                        Field mPoolField = findField(origTypedArrayPool, "mPool");
                        Constructor<?> poolConstructor = origTypedArrayPool.getClass().getConstructor(new Class[]{Integer.TYPE});
                        poolConstructor.setAccessible(true);
                        typedArrayPoolField.set(newRes, poolConstructor.newInstance(new Object[]{Integer.valueOf(((Object[]) mPoolField.get(origTypedArrayPool)).length)}));
                    } catch (Throwable th) {
                    }
                }
                if (resources != null) {
                    // Lets each rewired Resources recompute its state under newRes's configuration
                    // and display metrics.
                    resources.updateConfiguration(newRes.getConfiguration(), newRes.getDisplayMetrics());
                }
                try {
                    // When the support library's TintContextWrapper cache is present, each live
                    // wrapper's inner Resources has its own mResources field set to newRes. If the
                    // class or any field is missing, the step is skipped without logging.
                    Class tintContextWrapper = Class.forName("android.support.v7.widget.TintContextWrapper");
                    Field tintResField = tintContextWrapper.getDeclaredField("sCache");
                    tintResField.setAccessible(true);
                    ArrayList<WeakReference> tintResCacheList = (ArrayList) tintResField.get(tintContextWrapper);
                    if (tintResCacheList != null) {
                        for (int i = 0; i < tintResCacheList.size(); i++) {
                            WeakReference tintContext = tintResCacheList.get(i);
                            Object tintContextInstance = tintContext != null ? tintContext.get() : null;
                            if (tintContextInstance == null) {
                                continue;
                            }
                            Field mResourceField = tintContextWrapper.getDeclaredField("mResources");
                            mResourceField.setAccessible(true);
                            Object tintContextRes = mResourceField.get(tintContextInstance);
                            findField(tintContextRes, "mResources").set(tintContextRes, newRes);
                        }
                    }
                } catch (Throwable th) {
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks from the instance's class up through its superclasses, makes the first field with this
     * name accessible and returns it. If no class declares the field, it throws
     * NoSuchFieldException naming the field and the class.
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        if (PatchProxy.isSupport(new Object[]{instance, name}, null, changeQuickRedirect, true, 12033, new Class[]{Object.class, String.class}, Field.class)) {
            return (Field) PatchProxy.accessDispatch(new Object[]{instance, name}, null, changeQuickRedirect, true, 12033, new Class[]{Object.class, String.class}, Field.class);
        }
        Class clazz = instance.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }
}
