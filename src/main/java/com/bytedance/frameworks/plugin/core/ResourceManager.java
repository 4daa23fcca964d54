/*
 * Merges an extra APK path into the process's shared Resources at runtime, then pushes the result,
 * by reflection, into the framework objects that cache Resources. addResources takes the
 * AssetManager of mRuntimeResources. updateAssetManager either appends the path to that
 * AssetManager or builds a new one holding the old paths plus the new path. createNewResources
 * wraps the result with the old display metrics and configuration, the result becomes
 * mRuntimeResources, and injectResource writes it into the qualifying Applications and LoadedApk
 * records and swaps the assets inside every Resources the framework tracks. init must run before
 * addResources or injectActivity, since both read mRuntimeResources.
 */
package com.bytedance.frameworks.plugin.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.helper.ActivityThreadHelper;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;
import com.bytedance.frameworks.plugin.reflect.MethodUtils;
import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.bytedance.frameworks.plugin.util.ResUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ResourceManager {
    /**
     * Hook checked at the top of each method through PatchProxy.isSupport with that method's id;
     * when a redirect is reported the call goes to accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Application mApplication;
    /**
     * Set by init and replaced on every addResources call, so each new path is layered on top of
     * the Resources built by the previous call; while it is null, addResources and injectActivity
     * throw NullPointerException.
     */
    private Resources mRuntimeResources;

    /**
     * 标记已经AssetsManager的使用情况
     * 新增方案: 如果之前创建过新的AssetsManager， 同时当前Android版本 > 20, 则不再创建，只是扩展addAssetPath
     */
    private boolean mHasCreatedAssetsManager;

    private ResourceManager() {
        mHasCreatedAssetsManager = false;
    }

    /**
     * Holder class: the single instance is created when getInstance first touches SINGLE, and
     * class initialisation makes that creation happen once across threads.
     */
    private static class SINGLE {
        public static ResourceManager sInstance =
                new ResourceManager();
    }

    public static ResourceManager getInstance() {
        return SINGLE.sInstance;
    }

    /**
     * Captures the application's current Resources as the baseline every later addResources call
     * builds on.
     */
    public void init(Application context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11999, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11999, new Class[]{Application.class}, Void.TYPE);
            return;
        }
        mApplication = context;
        mRuntimeResources = context.getResources();
    }

    public Resources getRuntimeResources() {
        return mRuntimeResources;
    }

    /**
     * 增加插件/组件资源到宿主resource中
     */
    public synchronized void addResources(String path) {
        // Synchronized so concurrent calls cannot interleave the read and replacement of
        // mRuntimeResources or the flag update inside supportExpandAssetManager.
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 12000, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 12000, new Class[]{String.class}, Void.TYPE);
            return;
        }
        //将插件资源增加到runtimeResources
        AssetManager assets = mRuntimeResources.getAssets();
        // May return the same AssetManager with the path appended, or a new one;
        // createNewResources wraps it either way.
        AssetManager assetManager = updateAssetManager(assets, path);
        // create new resources from assetManager and origin metrics and config
        Resources newResources = createNewResources(assetManager);
        // Assigned before injection, so the next call builds on the new Resources even if
        // injection throws; injection errors are only logged, so this method does not rethrow
        // them.
        mRuntimeResources = newResources;
        try {
            injectResource(newResources);
        } catch (Throwable throwable) {
            MiraLogger.e("inject resource failed: " + throwable.getMessage());
            throwable.printStackTrace();
        }
    }

    private Resources createNewResources(final AssetManager assetManager) {
        if (PatchProxy.isSupport(new Object[]{assetManager}, this, changeQuickRedirect, false, 12001, new Class[]{AssetManager.class}, Resources.class)) {
            return (Resources) PatchProxy.accessDispatch(new Object[]{assetManager}, this, changeQuickRedirect, false, 12001, new Class[]{AssetManager.class}, Resources.class);
        }
        // mRuntimeResources here is still the previous Resources, because addResources replaces it
        // only after this method returns.
        Resources miuiResource = null;
        // When the current Resources is the vendor subclass named here and the API level is 20 or
        // lower, the same subclass is constructed reflectively so the replacement keeps that type;
        // in every other case a plain Resources is built.
        if (mRuntimeResources.getClass().getName().equals("android.content.res.MiuiResources") && Build.VERSION.SDK_INT <= 20) {
            MiraLogger.d("create Miui Resources.");
            try {
                Class<?> miuiResourceClass = Class.forName("android.content.res.MiuiResources");
                Constructor<?> miuiResourceConstuctor = miuiResourceClass.getDeclaredConstructor(AssetManager.class, DisplayMetrics.class, Configuration.class);
                miuiResourceConstuctor.setAccessible(true);
                miuiResource = (Resources) miuiResourceConstuctor.newInstance(assetManager, mRuntimeResources.getDisplayMetrics(), mRuntimeResources.getConfiguration());
            } catch (Exception e) {
                MiraLogger.e("create MiuiResources error: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            miuiResource = new Resources(assetManager, mRuntimeResources.getDisplayMetrics(), mRuntimeResources.getConfiguration());
        }
        // If reflective construction failed, the current runtime Resources is returned as-is
        // instead of a new object.
        return (miuiResource == null) ? mRuntimeResources : miuiResource;
    }

    /**
     * Field writes in steps 1 and 2 are not caught here, so a failure there skips the later steps
     * and surfaces in addResources' catch.
     */
    private void injectResource(final Resources resources) throws Exception {
        if (PatchProxy.isSupport(new Object[]{resources}, this, changeQuickRedirect, false, 12002, new Class[]{Resources.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resources}, this, changeQuickRedirect, false, 12002, new Class[]{Resources.class}, Void.TYPE);
            return;
        }
        // 1.修改所有Application中的Resource, ContextWrapper中的theme缓存的资源
        List<Application> applications = getApplicationsWithoutStandalone();
        for (Application application : applications) {
            MiraLogger.d("update application " + application.getPackageName() + " resources.");
            // The base context of each Application gets the new Resources directly.
            FieldUtils.writeField(application.getBaseContext(), "mResources", resources);
            // Clearing the cached theme lets it be built again, so a theme created from the old
            // Resources is not reused.
            FieldUtils.writeField(application.getBaseContext(), "mTheme", null);
        }

        // 2.修改LoadedApk中的mResource对象
        List<Object> loadedApks = getLoadedApkWithoutStandalone();
        for (Object loadedApk : loadedApks) {
            // The package name is read only for the debug log; if the read fails the log shows an
            // empty name.
            if (MiraLogger.isDebug()) {
                String packageName = "";
                try {
                    packageName = (String) FieldUtils.readField(loadedApk, "mPackageName");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MiraLogger.d("update loadedApk " + packageName + " resources.");
            }
            // Entries may be null because getLoadedApkWithoutStandalone stores Reference.get()
            // results, which are null once collected.
            if (loadedApk != null) {
                FieldUtils.writeField(loadedApk, "mResources", resources);
            }
        }

        // 3.处理ActivityThread/ResourcesManger中的activeResources
        List<Resources> resourcesList = getActivityThreadResources();
        // These Resources objects stay in place and only their AssetManager is swapped, so code
        // holding them sees the new paths without any reference being replaced.
        for (Resources res : resourcesList) {
            if (res != null) {
                MiraLogger.d("update activityThread resource: " + res.toString());
                updateResourcesAsset(res, resources.getAssets());
            }
        }
    }

    /**
     * 不创建新的resorces对象，直接替换assets
     */
    private void updateResourcesAsset(final Resources resources, final AssetManager assets) {
        if (PatchProxy.isSupport(new Object[]{resources, assets}, this, changeQuickRedirect, false, 12003, new Class[]{Resources.class, AssetManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resources, assets}, this, changeQuickRedirect, false, 12003, new Class[]{Resources.class, AssetManager.class}, Void.TYPE);
            return;
        }
        try {
            // Below API 24 the AssetManager sits in Resources.mAssets; from 24 it sits in the
            // ResourcesImpl object held in mResourcesImpl, so the write must go there.
            if (Build.VERSION.SDK_INT < 24) {
                FieldUtils.writeField(resources, "mAssets", assets);
            } else {
                Object resourcesImpl = FieldUtils.readField(resources, "mResourcesImpl");
                FieldUtils.writeField(resourcesImpl, "mAssets", assets);
            }
            // clear typedArray cache
            clearPreloadTypedArrayIssue(resources);
            // Re-applies the object's own configuration and metrics so the update runs against the
            // AssetManager that was just installed.
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
            MiraLogger.d("updateResourcesAsset success.");
        } catch (final Exception e) {
            MiraLogger.e("updateResourcesAsset failed!!!");
            e.printStackTrace();
        }
    }

    /**
     * 扩展AssetManager的addAssetPath方法
     */
    private AssetManager updateAssetManager(AssetManager assetManager, String path) {
        if (PatchProxy.isSupport(new Object[]{assetManager, path}, this, changeQuickRedirect, false, 12004, new Class[]{AssetManager.class, String.class}, AssetManager.class)) {
            return (AssetManager) PatchProxy.accessDispatch(new Object[]{assetManager, path}, this, changeQuickRedirect, false, 12004, new Class[]{AssetManager.class, String.class}, AssetManager.class);
        }
        // The before-state string is built only in debug mode, to avoid walking the asset paths
        // otherwise.
        String before = MiraLogger.isDebug() ? ResUtil.getAssetPathsStr(assetManager) : "";
        AssetManager newAssetManager;
        // supportExpandAssetManager may flip mHasCreatedAssetsManager, so calling it here also
        // changes the result of later calls.
        if (supportExpandAssetManager()) {
            //增加addAssetPath
            MiraLogger.d("Expand AssetsManager");
            newAssetManager = appendAssetPath(assetManager, path);
        } else {
            //创建新AssetsManager
            MiraLogger.d("Create new AssetsManager");
            newAssetManager = createNewAssetsManager(assetManager, path);
        }
        if (MiraLogger.isDebug()) {
            MiraLogger.d("Origin AssetManager: " + before);
            MiraLogger.d("New    AssetManager: " + ResUtil.getAssetPathsStr(newAssetManager));
        }
        return newAssetManager;
    }

    private AssetManager appendAssetPath(AssetManager origin, String path) {
        if (PatchProxy.isSupport(new Object[]{origin, path}, this, changeQuickRedirect, false, 12005, new Class[]{AssetManager.class, String.class}, AssetManager.class)) {
            return (AssetManager) PatchProxy.accessDispatch(new Object[]{origin, path}, this, changeQuickRedirect, false, 12005, new Class[]{AssetManager.class, String.class}, AssetManager.class);
        }
        // addAssetPath is looked up reflectively; on the last line this method returns origin
        // whether or not the path was added, so callers cannot tell success from the return value.
        java.lang.reflect.Method method = MethodUtils.getAccessibleMethod(AssetManager.class, "addAssetPath", String.class);
        if (method != null) {
            int maxTryCount = 3;
            int tryCount = maxTryCount;
            // The count is tested before it is decremented, so starting at 3 the body runs for 3,
            // 2, 1 and 0: at most four attempts, stopping early on the first nonzero cookie.
            while (tryCount-- >= 0) {
                try {
                    int cookie = (Integer) method.invoke(origin, path);
                    // A cookie of 0 means the path was not added, and the loop tries again.
                    if (cookie != 0) {
                        //调用ensureStringBlocks
                        MethodUtils.invokeMethod(origin, "ensureStringBlocks");

                        MiraLogger.d(String.format("appendAssetPath success[cookie:%d]:%s: ", cookie, path));
                        return origin;
                    } else {
                        MiraLogger.e("appendAssetPath failed: cookie is " + cookie);
                    }
                } catch (Exception e) {
                    MiraLogger.e("appendAssetPath failed: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            MiraLogger.e("appendAssetPath failed: addAssetPathMethod is null!!!");
        }
        return origin;
    }

    /**
     * 设置Activity的mResources=null，同时将Activity父类ContextWrapper和ContextThemeWrapper的mBase注入
     * 我们自己创建的DelegateContext对象
     */
    public void injectActivity(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 12006, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 12006, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // A null activity is ignored.
        if (activity == null) {
            return;
        }

        Context baseContext = activity.getBaseContext();
        //inject mBase.mResources for Android 4.x
        if (baseContext.getResources() != mRuntimeResources && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                FieldUtils.writeField(baseContext, "mResources", mRuntimeResources);
                MiraLogger.d("Inject RuntimeResources to activity'baseContext success.");
            } catch (Exception e) {
                MiraLogger.e("Inject RuntimeResources to activity'baseContext Failed: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // Built after the optional write above, so the delegate wraps a base context that already
        // holds the runtime Resources, and it uses the activity's own class loader.
        DelegateContext delegateContext = new DelegateContext(activity.getBaseContext(), activity.getClass().getClassLoader());
        //inject ContextThemeWrapper for Android 4.x
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                FieldUtils.getField(ContextThemeWrapper.class, "mBase").set(activity, delegateContext);
                MiraLogger.e("Inject DelegateContext to activity ContextThemeWrapper mBase success.");
            } catch (Exception e) {
                MiraLogger.e("Inject DelegateContext to activity ContextThemeWrapper mBase Failed: " + e.getMessage());
                e.printStackTrace();
            }
        }
        // Each injection step has its own try block, so one failed write does not stop the ones
        // after it.
        try {
            FieldUtils.getField(ContextWrapper.class, "mBase").set(activity, delegateContext);
            MiraLogger.d("Inject DelegateContext to activity ContextWrapper mBase success");
        } catch (Exception e) {
            MiraLogger.e("Inject DelegateContext to activity ContextWrapper mBase Failed: " + e.getMessage());
            e.printStackTrace();
        }

        try {
            // Clearing the activity's cached Resources makes the next lookup go through the new
            // mBase instead of returning the old copy.
            FieldUtils.writeField(activity, "mResources", null);
            MiraLogger.d("Inject activity mResources null success.");
        } catch (Exception e) {
            MiraLogger.d("Inject activity mResources null failed: " + e.getMessage());
            e.printStackTrace();
        }

        try {
            FieldUtils.getField(ContextThemeWrapper.class, "mBase").set(activity, delegateContext);
            MiraLogger.e("Inject DelegateContext to activity ContextThemeWrapper mBase success.");
        } catch (Exception e) {
            MiraLogger.e("Inject DelegateContext to activity ContextThemeWrapper mBase Failed: " + e.getMessage());
            e.printStackTrace();
        }

        try {
            // Clearing the theme lets it be rebuilt from the new context; failures are
            // deliberately ignored.
            FieldUtils.getField(ContextThemeWrapper.class, "mTheme").set(activity, null);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Builds a fresh AssetManager holding all of origin's paths in their original order, followed
     * by the new path; for example, origin with [base.apk] and path plugin.apk gives [base.apk,
     * plugin.apk].
     */
    private AssetManager createNewAssetsManager(AssetManager origin, String path) {
        if (PatchProxy.isSupport(new Object[]{origin, path}, this, changeQuickRedirect, false, 12007, new Class[]{AssetManager.class, String.class}, AssetManager.class)) {
            return (AssetManager) PatchProxy.accessDispatch(new Object[]{origin, path}, this, changeQuickRedirect, false, 12007, new Class[]{AssetManager.class, String.class}, AssetManager.class);
        }
        AssetManager newAssetsManager = null;
        try {
            newAssetsManager = AssetManager.class.newInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the no-arg construction failed, the path is appended to origin instead, and origin is
        // returned.
        if (newAssetsManager == null) {
            MiraLogger.e("create NewAssetsManager failed.");
            newAssetsManager = origin;
        } else {
            //调用addAssetPathMethod加载出原始mAssets中的所有资源
            List<String> oldPaths = ResUtil.getAssetPaths(origin);
            for (String oldPath : oldPaths) {
                appendAssetPath(newAssetsManager, oldPath);
            }
        }
        appendAssetPath(newAssetsManager, path);
        return newAssetsManager;
    }

    private boolean supportExpandAssetManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12008, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12008, new Class[0], Boolean.TYPE);
        }
        // From API N on, appending is always chosen and the flag is not touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }
        // Below N, the first call returns false and sets the flag. Later calls return true only on
        // API levels above 20 and brands other than the two listed. For example, on API 21 with
        // another brand the first addResources builds a new AssetManager and every later one
        // appends, while on API 19 a new AssetManager is built every time.
        if (mHasCreatedAssetsManager && Build.VERSION.SDK_INT > 20) {
            if (!(Build.BRAND.equalsIgnoreCase("sony") ||
                    Build.BRAND.equalsIgnoreCase("semc")
            )) {
                return true;
            }
        }
        mHasCreatedAssetsManager = true;
        return false;
    }

    /**
     * Reads the paths through hidden AssetManager methods: the string block count gives how many
     * cookies to ask about, and cookies are 1-based, so index i maps to cookie i + 1.
     */
    public List<String> getAssetPaths(AssetManager am) {
        if (PatchProxy.isSupport(new Object[]{am}, this, changeQuickRedirect, false, 12009, new Class[]{AssetManager.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{am}, this, changeQuickRedirect, false, 12009, new Class[]{AssetManager.class}, List.class);
        }
        List<String> paths = new ArrayList<>();
        try {
            Method getStringBlockCountMethod = MethodUtils.getAccessibleMethod(AssetManager.class, "getStringBlockCount");
            int count = (Integer) getStringBlockCountMethod.invoke(am);
            Method getCookieNameMethod = MethodUtils.getAccessibleMethod(AssetManager.class, "getCookieName", int.class);
            for (int i = 0; i < count; i++) {
                String p = (String) getCookieNameMethod.invoke(am, i + 1);
                // Empty or null cookie names are dropped, so the list can be shorter than the
                // block count.
                if (!TextUtils.isEmpty(p)) {
                    paths.add(p);
                }
            }
        } catch (Throwable e) {
            MiraLogger.e("getAssetsPaths failed: " + e.getMessage());
            e.printStackTrace();
        }

        if (MiraLogger.isDebug()) {
            StringBuilder sb = new StringBuilder("GetAssetsPaths: ");
            for (String p : paths) {
                sb.append(p).append(" , ");
            }
            MiraLogger.d(sb.toString());
        }
        return paths;
    }

    /**
     * 用同样大小的新缓存池替换Resources中的typedArray缓存池，清除其中预加载的typedArray
     */
    private static void clearPreloadTypedArrayIssue(Resources resources) {
        // Replaces the typed-array pool with an empty pool of the same capacity: the pool's own
        // class is built with its int constructor, sized from the length of its mPool array. For
        // example, an mPool of length 5 gives a new empty pool of size 5.
        if (PatchProxy.isSupport(new Object[]{resources}, null, changeQuickRedirect, true, 12010, new Class[]{Resources.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resources}, null, changeQuickRedirect, true, 12010, new Class[]{Resources.class}, Void.TYPE);
            return;
        }
        MiraLogger.d("try to clear typedArray cache");

        try {
            // Clean typedArray cache.
            Field typedArrayPoolField = FieldUtils.getField(Resources.class, "mTypedArrayPool");
            Object origTypedArrayPool = typedArrayPoolField.get(resources);
            Field poolField = FieldUtils.getField(origTypedArrayPool.getClass(), "mPool");
            Constructor c = origTypedArrayPool.getClass().getConstructor(int.class);
            c.setAccessible(true);
            Object newTypedArrayPool = c.newInstance(((Object[]) poolField.get(origTypedArrayPool)).length);
            typedArrayPoolField.set(resources, newTypedArrayPool);
        } catch (Throwable t) {
            Log.e("ContentValues", "clearPreloadTypedArrayIssue failed, ignore error: " + t);
        }
    }

    /**
     * 获取宿主进程中所有创建的、并且正在使用的非独立型插件AppContext
     */
    public List<Application> getApplicationsWithoutStandalone() {
        // Filters ActivityThread.mAllApplications: the host application, matched by package name
        // against PluginApplication's context, is always kept. The host check runs first, so the
        // standalone test can never drop the host. Other packages are skipped when standalone and
        // kept only when shareResources allows it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12011, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12011, new Class[0], List.class);
        }
        List<Application> applications = new ArrayList<>();
        try {
            Object activityThread = ActivityThreadHelper.currentActivityThread();
            Field mAllApplicationsField = FieldUtils.getField(activityThread.getClass(), "mAllApplications");
            List<Application> allApplications = (List<Application>) mAllApplicationsField.get(activityThread);
            if (allApplications != null && allApplications.size() > 0) {
                for (Application app : allApplications) {
                    if (app == null) {
                        continue;
                    }
                    ApplicationInfo applicationInfo = app.getApplicationInfo();
                    // Applications whose ApplicationInfo is null are skipped.
                    if (applicationInfo != null) {
                        //如果是宿主AppContext
                        if (TextUtils.equals(applicationInfo.packageName, PluginApplication.getAppContext().getPackageName())) {
                            applications.add(app);
                            continue;
                        }
                        //跳过独立型插件AppContext
                        if (PluginPackageManager.isStandalone(applicationInfo.packageName)) {
                            continue;
                        }
                        //如果是需要和宿主共享资源的插件，则进行资源扩展
                        if (PluginPackageManager.shareResources(applicationInfo.packageName)) {
                            applications.add(app);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            MiraLogger.e("getApplicationsWithoutStandalone failed: " + e.getMessage());
            e.printStackTrace();

        }
        return applications;
    }

    /**
     * 获取宿主进程中所有创建的、并且正在使用的非独立型插件LoadApk
     */
    public List<Object> getLoadedApkWithoutStandalone() {
        // Walks ActivityThread.mPackages, a map from package name to a Reference to the loaded
        // package record. Standalone packages are skipped; unlike the Application filter, no
        // shareResources check is applied.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12012, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12012, new Class[0], List.class);
        }
        List<Object> loadedApks = new ArrayList<>();
        try {
            Object activityThread = ActivityThreadHelper.currentActivityThread();
            Map<String, Object> mPackages = (Map<String, Object>) FieldUtils.readField(activityThread, "mPackages");
            for (String packageName : mPackages.keySet()) {
                if (PluginPackageManager.isStandalone(packageName)) {
                    continue;
                }
                Reference<Object> obj = (Reference<Object>) mPackages.get(packageName);
                // The referent is added even when it is null, so callers must check each entry.
                loadedApks.add(obj.get());
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        return loadedApks;
    }

    /**
     * ActivityThread中维护了所有创建的Resources对象，需要扩展所有可用的对象的addAssetPath
     */
    private List<Resources> getActivityThreadResources() {
        // The set of live Resources is stored differently by API level: up to 18 in
        // ActivityThread.mActiveResources as a HashMap, from 19 to 23 in the ResourcesManager
        // singleton's mActiveResources as an ArrayMap, and from 24 in its mResourceReferences
        // collection.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12013, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12013, new Class[0], List.class);
        }
        List<Resources> resource = new ArrayList<>();
        Object activityThread = ActivityThreadHelper.currentActivityThread();
        try {
            Collection<WeakReference<Resources>> references = null;
            if (Build.VERSION.SDK_INT <= 18) {
                HashMap<Object, WeakReference<Resources>> activeResources = null;
                activeResources = (HashMap<Object, WeakReference<Resources>>) FieldUtils.readField(activityThread, "mActiveResources");
                if (activeResources != null) {
                    references = activeResources.values();
                }
            } else {
                Class<?> resourceManagerClass = Class.forName("android.app.ResourcesManager");
                MethodUtils.invokeStaticMethod(resourceManagerClass, "getInstance");
                Object mResourceManager = MethodUtils.invokeStaticMethod(resourceManagerClass, "getInstance");
                if (Build.VERSION.SDK_INT < 24) {
                    ArrayMap<Object, WeakReference<Resources>> activeResources19 = null;
                    activeResources19 = (ArrayMap<Object, WeakReference<Resources>>) FieldUtils.readField(mResourceManager, "mActiveResources");
                    if (activeResources19 != null) {
                        references = activeResources19.values();
                    }

                } else {
                    references = (Collection<WeakReference<Resources>>) FieldUtils.readField(mResourceManager, "mResourceReferences");
                }
            }

            if (references != null && references.size() > 0) {
                for (WeakReference<Resources> reference : references) {
                    Resources res = reference.get();
                    // Cleared weak references add null entries; injectResource skips them.
                    resource.add(res);
                }
            }
        } catch (final Throwable e) {
            MiraLogger.e("getActivityThreadResources failed: " + e.getMessage());
            e.printStackTrace();
        }

        if (MiraLogger.isDebug()) {
            MiraLogger.d("ActivityThread / ResourcesManger get resources size: " + resource.size());
            for (Resources r : resource) {
                if (r != null) {
                    MiraLogger.d("Weak Resources: " + ResUtil.getAssetPathsStr(r.getAssets()));
                }
            }
        }

        return resource;
    }
}
