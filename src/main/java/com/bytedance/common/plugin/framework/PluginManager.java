/*
 * Manages APK plugins for the host app as a process-wide singleton. The constructor reads saved
 * plugin "faces" from preferences and registers the plugins already on disk. installPluginItems
 * then reconciles that set with a requested list by installing, keeping or uninstalling plugins.
 * It then loads their code, runs each proxy's check, and merges plugin resources into the
 * Resources and AssetManager this class hands out. sPluginMap and Plugin.PROXY_PLUGIN_FACE are
 * shared static state kept in step across these steps, and saveProxyPluginFace writes the faces
 * back after each change.
 */
package com.bytedance.common.plugin.framework;

import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.plugin.component.PluginInstrumentation;
import com.bytedance.common.plugin.framework.loader.PluginLoader;
import com.bytedance.common.plugin.framework.model.Plugin;
import com.bytedance.common.plugin.framework.model.PluginItem;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.plugin.framework.model.ResourceType;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.reflect.Reflect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class PluginManager {
    /**
     * Robust patch hook: each method below first asks PatchProxy.isSupport whether a patch covers
     * it, and if so runs PatchProxy.accessDispatch in place of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base context of the ContextWrapper passed to init; null until the constructor runs, which is
     * why several methods return null or do nothing before init.
     */
    private static Context sContext;
    /**
     * Volatile so the double-checked locking in init publishes a fully built instance to other
     * threads.
     */
    private static volatile PluginManager sPluginManager;
    /**
     * Keys are plugin directory names; createPlugin only builds a Plugin when that name equals the
     * APK's package name, so keys are also package names.
     */
    private static final Map<String, Plugin> sPluginMap = new ConcurrentHashMap(); //key为插件标识
    private AssetManager mPluginAssetManager; //当前上下文AssetManager
    private Resources mPluginResources; //当前上下文Resources
    private Instrumentation mPluginInstrumentation; //包含原始Instrumentation

    private AssetManager mOriginAssetManager; //宿主
    private Resources mOriginResources; //宿主

    /**
     * Set to true only at the end of a full installPluginItems run; a thrown exception earlier
     * leaves it false.
     */
    private static boolean sPluginLoadSuccess = false;
    /**
     * The same folder name is spelled out in getPluginRootDir, giving the layout
     * <filesDir>/ss_plugins/<package>/{apk,dex,lib} plus a shared opt folder.
     */
    public static final String PLUGINS_DIR = "ss_plugins";
    public static final String KEY_PROXY_PLUGIN_FACE = "proxy_plugin_face";

    //加载成功
    public static boolean getPluginLoadSuccess() {
        return sPluginLoadSuccess;
    }

    //初始化，加载proxy结构，插件信息等
    public static void init(Context context) throws Exception {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8915, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8915, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Double-checked locking: only the first successful call builds the instance. If the
        // constructor throws, sPluginManager stays null and a later init call tries again.
        if (sPluginManager == null) {
            synchronized (PluginManager.class) {
                if (sPluginManager == null) {
                    sPluginManager = new PluginManager(context);
                }
            }
        }
    }

    //外部获取PluginManager调用
    public static PluginManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8916, new Class[0], PluginManager.class)) {
            return (PluginManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8916, new Class[0], PluginManager.class);
        }
        // Callers must run init first; until then this throws rather than returning null.
        if (sPluginManager != null) {
            return sPluginManager;
        }
        throw new IllegalArgumentException("PluginManager is not init");
    }

    private PluginManager(Context context) throws Exception {
        // Only a ContextWrapper is accepted, because the manager works on its base context; any
        // other Context is rejected.
        if (context instanceof ContextWrapper) {
            sContext = ((ContextWrapper) context).getBaseContext();
            mPluginResources = sContext.getResources();
            mPluginAssetManager = mPluginResources.getAssets();
            // The origin fields keep the host's Resources and AssetManager; loadInstalledPluginRes
            // later replaces only the plugin fields with merged ones.
            mOriginResources = mPluginResources;
            mOriginAssetManager = mPluginAssetManager;
            // Faces are read before the directory scan, so PROXY_PLUGIN_FACE is already filled
            // when loadInstalledPlugin calls Plugin.isPluginInProcess.
            loadProxyPluginFace();
            loadInstalledPlugin();
            return;
        }
        throw new IllegalArgumentException("PluginManager init fail for context is null");
    }

    public AssetManager getPluginAssetManager() {
        return mPluginAssetManager;
    }

    public Resources getPluginResources() {
        return mPluginResources;
    }

    public AssetManager getOriginAssetManager() {
        return mOriginAssetManager;
    }

    public Resources getOriginResources() {
        return mOriginResources;
    }

    public ClassLoader getPluginClassLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8917, new Class[0], ClassLoader.class)) {
            return (ClassLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8917, new Class[0], ClassLoader.class);
        } else if (sContext == null) {
            return null;
        } else {
            // Returns the class loader of the base context, or null before init.
            return sContext.getClassLoader();
        }
    }

    public Instrumentation getPluginInstrumentation() {
        return mPluginInstrumentation;
    }

    /**
     * Swaps the ActivityThread's Instrumentation for a PluginInstrumentation that wraps the
     * original one. It does nothing before init or when no current ActivityThread is found, and
     * rethrows reflection errors.
     */
    public void genPluginInstrumentation() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8918, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8918, new Class[0], Void.TYPE);
        } else if (sContext != null) {
            try {
                Object currentActivityThread = Reflect.on("android.app.ActivityThread").call("currentActivityThread").get();
                if (currentActivityThread != null) {
                    Reflect on = Reflect.on(currentActivityThread);
                    // The wrapper is built from the current instrumentation first and only then
                    // written back, so the original stays reachable through the wrapper.
                    Instrumentation instrumentation = (Instrumentation) on.get("mInstrumentation");
                    mPluginInstrumentation = new PluginInstrumentation(instrumentation);
                    on.set("mInstrumentation", mPluginInstrumentation);
                }
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Looks up a registered plugin by its package name; returns null when none is registered.
     */
    public static Plugin getPlugin(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 8919, new Class[]{String.class}, Plugin.class)) {
            return (Plugin) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 8919, new Class[]{String.class}, Plugin.class);
        } else if (sPluginMap != null) {
            return sPluginMap.get(str);
        } else {
            return null;
        }
    }

    public static List<Plugin> getPlugins() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8920, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8920, new Class[0], List.class);
        } else if (sPluginMap != null) {
            // Returns a new list, so later changes to the map do not show up in it.
            return new ArrayList(sPluginMap.values());
        } else {
            return null;
        }
    }

    //在PluginManager构造函数里被调用，可能插件文件夹已经安装了插件,要根据插件标识和宿主进程Mode
    // (插件支持指定运行于主进程或者子进程)创建Plugin对象，并put进sPluginMap里
    private void loadInstalledPlugin() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8921, new Class[0], Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("Plugin", "PluginManager loadInstalledPlugin start");
        }
        // Each subfolder of the plugin root is treated as one plugin named after the folder, with
        // its APK expected at <root>/<name>/apk/<name>.apk.
        String pluginRootDir = getPluginRootDir();
        if (!TextUtils.isEmpty(pluginRootDir)) {
            File file = new File(pluginRootDir);
            if (file.exists() && file.isDirectory()) {
                for (File file2 : file.listFiles()) {
                    if (file2.isDirectory()) {
                        String name = file2.getName();
                        String str = pluginRootDir + "/" + name + "/apk";
                        File file3 = new File(str, name + ".apk");
                        // When the APK file is missing the path stays null and createPlugin
                        // returns null, so folders such as opt, which hold no APK, are skipped and
                        // left on disk.
                        String str2 = null;
                        if (file3.exists()) {
                            str2 = file3.getAbsolutePath();
                        }
                        Plugin createPlugin = createPlugin(name, str2);
                        // Only plugins allowed to run in the current process are registered; the
                        // others stay installed on disk but are not loaded here.
                        if (createPlugin != null && Plugin.isPluginInProcess(sContext, createPlugin.packageName)) {
                            sPluginMap.put(name, createPlugin);
                        }
                    }
                }
            }
        }
    }

    //遍历sPluginMap（已安装的符合要求的插件），调用proxy的check方法检查各个插件是否有效
    private void handlePluginCheck() throws Exception {
        ProcessType processType;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8922, new Class[0], Void.TYPE);
            return;
        }
        boolean z = false;
        // Checks run only in the main process and only when plugins are registered; other
        // processes skip the whole step.
        if (!(sPluginMap == null || sPluginMap.size() <= 0 || (processType = PluginUtil.getProcessType(sContext)) != ProcessType.MAIN)) {
            Iterator<Map.Entry<String, Plugin>> it = sPluginMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry next = it.next();
                if (next != null) {
                    Plugin plugin = (Plugin) next.getValue();
                    if (!(plugin == null || plugin.mBaseProxy == null)) {
                        // The proxy decides whether the plugin is still valid. A plugin without a
                        // proxy is kept without any check.
                        if (!plugin.mBaseProxy.check(plugin.packageName)) {
                            if (Logger.debug()) {
                                Logger.d("Plugin", "plugin check = false");
                            }
                            // Failing plugins are recorded as unchecked by package name and
                            // dropped from the map. Removal through the iterator is supported by
                            // ConcurrentHashMap.
                            Plugin.setChecked(plugin.packageName, false);
                            it.remove();
                            z = true;
                        } else if (Logger.debug()) {
                            Logger.d("Plugin", "plugin check = true");
                        }
                    }
                }
            }
            // Faces are saved only when something failed, so the unchecked state outlives this
            // run.
            if (z) {
                saveProxyPluginFace();
            }
        }
    }

    /**
     * Returns true when an item must be skipped because the same plugin failed its check before.
     * It also drops that plugin from sPluginMap. Any other case returns false, including a thrown
     * error.
     */
    private Boolean checkPlugin(PluginItem pluginItem) {
        ProcessType processType;
        if (PatchProxy.isSupport(new Object[]{pluginItem}, this, changeQuickRedirect, false, 8923, new Class[]{PluginItem.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pluginItem}, this, changeQuickRedirect, false, 8923, new Class[]{PluginItem.class}, Boolean.class);
        }
        // Outside the main process, or with nothing registered, nothing is skipped and every item
        // goes on to install.
        if (pluginItem == null || sPluginMap == null || sPluginMap.size() <= 0 || (processType = PluginUtil.getProcessType(sContext)) != ProcessType.MAIN) {
            return false;
        }
        try {
            Plugin plugin = sPluginMap.get(pluginItem.packageName);
            if (plugin != null) {
                Plugin.FaceItem faceItem = Plugin.PROXY_PLUGIN_FACE.get(plugin.packageName);
                // The saved face must match the item in proxy class, plugin class, resource type
                // and process type, and the plugin's version and MD5 must also match. A changed
                // item therefore gets a fresh install attempt even after a failed check.
                if (faceItem != null && faceItem.proxyClass.equals(pluginItem.proxyClass) && faceItem.pluginClass.equals(pluginItem.pluginClass) && faceItem.resourceType == pluginItem.resourceType && faceItem.processType == pluginItem.processType && plugin.isSamePlugin(pluginItem.apkVersion, pluginItem.apkMd5)) {
                    if (Logger.debug()) {
                        Logger.d("Plugin", "plugin faceItem.checked = " + faceItem.checked);
                    }
                    if (!faceItem.checked) {
                        if (Logger.debug()) {
                            Logger.d("Plugin", "remove package = " + pluginItem.packageName + " for checkFalse");
                        }
                        // Removing the plugin here keeps it out of the uninstall pass in
                        // installPluginItems, so its files stay on disk, but it is neither
                        // reinstalled nor loaded.
                        sPluginMap.remove(pluginItem.packageName);
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    //调用Resources实现插件资源管理机制——宿主资源与插件资源的合并工作，为插件资源的读取提供技术支持
    private void loadInstalledPluginRes() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8924, new Class[0], Void.TYPE);
        } else if (sPluginMap != null && sPluginMap.size() > 0 && mPluginAssetManager != null && mPluginResources != null) {
            if (Logger.debug()) {
                Logger.d("Plugin", "PluginManager loadInstalledPluginRes start");
            }
            try {
                // LinkedHashSet keeps host paths first, followed by plugin paths in map order, and
                // drops duplicate paths.
                Set linkedHashSet = new LinkedHashSet();
                //收集宿主当前的资源路径
                PluginUtil.mergeRes(mPluginAssetManager, linkedHashSet);
                Iterator<Map.Entry<String, Plugin>> it = sPluginMap.entrySet().iterator();
                boolean z = false;
                while (true) {
                    if (it.hasNext()) {
                        Map.Entry next = it.next();
                        if (next.getValue() != null) {
                            Plugin plugin = (Plugin) next.getValue();
                            if (plugin.isPluginInstalled()) {
                                // Builds the APK path from the plugin's apkFilePath and package
                                // name, e.g. "<root>/foo/apk" and "foo" give
                                // "<root>/foo/apk/foo.apk".
                                String str = plugin.apkFilePath + "/" + plugin.packageName + ".apk";
                                if (Logger.debug()) {
                                    Logger.d("Plugin", "apkPath = " + str);
                                }
                                // A resource-app plugin shares one merged Resources with the host.
                                // Any other plugin gets its own Resources built from the current
                                // one plus its APK.
                                if (plugin.isResourceApp(sContext)) {
                                    z = true;
                                    linkedHashSet.add(str);
                                } else {
                                    plugin.mResources = PluginUtil.makeNewResource(mPluginResources, str);
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
                Resources resources = mPluginResources;
                // When no plugin is a resource app, the current Resources object is reused
                // unchanged.
                if (z) {
                    //基于旧的Resources与收集的资源路径创建新的Resources
                    resources = PluginUtil.makeNewResource(mPluginResources, (String[]) linkedHashSet.toArray(new String[linkedHashSet.size()]));
                }
                for (Map.Entry<String, Plugin> entry : sPluginMap.entrySet()) {
                    if (entry.getValue() != null) {
                        Plugin plugin2 = entry.getValue();
                        Resources pluginRes;
                        // On this second pass each resource-app plugin is given the merged
                        // Resources. Other plugins keep the Resources built for them on the first
                        // pass.
                        if (!plugin2.isResourceApp(sContext)) {
                            pluginRes = plugin2.mResources;
                        } else {
                            plugin2.mResources = resources;
                            pluginRes = resources;
                        }
                        if (plugin2.mBaseProxy != null) {
                            if (Logger.debug()) {
                                Logger.d("Plugin", "set plugin res = " + pluginRes.toString());
                            }
                            // The proxy receives both the plugin's Resources and the host resource
                            // map, keyed by the plugin's package name.
                            plugin2.mBaseProxy.setPluginRes(pluginRes, plugin2.packageName);
                            plugin2.mBaseProxy.setHostResMap(BasePluginConfig.HOST_RES_MAP, plugin2.packageName);
                        }
                    }
                }
                if (Logger.debug()) {
                    Logger.d("Plugin", "loaded res = " + resources.toString() + " replace res = " + mPluginResources.toString());
                }
                // From here on, getPluginResources and getPluginAssetManager return the merged
                // objects, while the origin getters still return the host's.
                mPluginResources = resources;
                mPluginAssetManager = resources.getAssets();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    //启动插件
    private void startInstalledPlugin() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8925, new Class[0], Void.TYPE);
        } else if (sPluginMap != null && sPluginMap.size() > 0) {
            if (Logger.debug()) {
                Logger.d("Plugin", "PluginManager startInstalledPlugin start");
            }
            // Each installed plugin contributes a pair of files from getPluginFiles; null results
            // are left out.
            List<Pair<List<File>, File>> arrayList = new ArrayList<>();
            for (Map.Entry<String, Plugin> entry : sPluginMap.entrySet()) {
                if (entry.getValue() != null) {
                    Plugin plugin = entry.getValue();
                    if (plugin.isPluginInstalled()) {
                        Pair<List<File>, File> pluginFiles = plugin.getPluginFiles(sContext);
                        if (pluginFiles != null) {
                            arrayList.add(pluginFiles);
                        }
                    }
                }
            }
            //将待加载插件的文件交给PluginLoader加载
            PluginLoader.install(sContext, arrayList, getOptimizedDirectoryFile());
            // Plugins are initialized only after PluginLoader.install has loaded all their files
            // together.
            for (Map.Entry<String, Plugin> entry2 : sPluginMap.entrySet()) {
                if (entry2.getValue() != null) {
                    Plugin plugin2 = entry2.getValue();
                    if (plugin2.isPluginInstalled()) {
                        plugin2.initPlugin();
                    }
                }
            }
            // The checks run before resources are merged, so plugins removed by a failed check get
            // no resources.
            handlePluginCheck();
            loadInstalledPluginRes();
        }
    }

    private String getPluginRootDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8926, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8926, new Class[0], String.class);
        } else if (sContext == null) {
            return null;
        } else {
            // Returns null before init; callers that join this with other path parts do not guard
            // against that.
            return sContext.getFilesDir().getAbsolutePath() + "/ss_plugins";
        }
    }

    //返回 插件根目录/opt 目录
    private File getOptimizedDirectoryFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8927, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8927, new Class[0], File.class);
        }
        // The opt folder sits under the plugin root and is shared by all plugins; it is passed to
        // PluginLoader.install as the optimized directory.
        File file = new File(getPluginRootDir() + "/opt");
        if (!file.exists()) {
            //可能首次时,需要创建opt目录
            file.mkdirs();
        }
        return file;
    }

    private Plugin createPlugin(String str, String str2) throws Exception {
        Plugin plugin = null;
        String rootDir = null;
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 8928, new Class[]{String.class, String.class}, Plugin.class)) {
            return (Plugin) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, 8928, new Class[]{String.class, String.class}, Plugin.class);
        }
        // Needs a plugin name, an APK path and an initialized context; without any of these
        // nothing is checked or deleted.
        if (TextUtils.isEmpty(str) || sContext == null || TextUtils.isEmpty(str2)) {
            return null;
        }
        if (Logger.debug()) {
            Logger.d("Plugin", "PluginManager createPlugin start");
        }
        try {
            rootDir = getPluginRootDir();
            if (TextUtils.isEmpty(rootDir)) {
                return null;
            }
            // The apk, dex and lib paths under <root>/<name> are passed to the Plugin constructor.
            String str3 = rootDir + "/" + str + "/apk";
            String dexDir = rootDir + "/" + str + "/dex";
            String str4 = rootDir + "/" + str + "/lib";
            PackageInfo pkgInfo = PluginUtil.getPkgInfo(sContext, str2);
            // An APK that cannot be parsed gets its whole plugin folder deleted, so it will not be
            // scanned again on the next start.
            if (pkgInfo == null) {
                removePluginDir(str);
                return null;
            }
            ApplicationInfo applicationInfo = PluginUtil.getApplicationInfo(sContext, str2, pkgInfo);
            if (applicationInfo == null) {
                removePluginDir(str);
                return null;
            }
            Signature[] signatureArr = pkgInfo.signatures;
            // Flag 64 is PackageManager.GET_SIGNATURES, so the host's own signatures are read for
            // comparison.
            Signature[] signatureArr2 = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 64).signatures;
            // The folder name must equal the package name inside the APK; the signature check runs
            // only when it does.
            boolean equals = str.equals(applicationInfo.packageName);
            boolean signEquals = equals && PluginUtil.signEquals(sContext, signatureArr, signatureArr2);
            if (equals && signEquals) {
                plugin = new Plugin(str, str3, dexDir, str4, pkgInfo, applicationInfo);
            } else {
                if (Logger.debug()) {
                    Logger.e("Plugin", "PluginManager vertify error");
                }
                // A name or signature mismatch deletes the plugin folder and returns null.
                removePluginDir(str);
            }
            return plugin;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Lets the Plugin undo its own install, then deletes its whole folder under the plugin root.
     */
    private void uninstallPlugin(Plugin plugin) {
        if (PatchProxy.isSupport(new Object[]{plugin}, this, changeQuickRedirect, false, 8929, new Class[]{Plugin.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{plugin}, this, changeQuickRedirect, false, 8929, new Class[]{Plugin.class}, Void.TYPE);
        } else if (plugin != null) {
            plugin.uninstallPlugin();
            removePluginDir(plugin.packageName);
        }
    }

    private void removePluginDir(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 8930, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 8930, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Deletes <root>/<packageName> with all its apk, dex and lib contents, if present.
        File file = new File(getPluginRootDir() + "/" + packageName);
        if (file.exists()) {
            PluginUtil.deleteFile(file);
        }
    }

    /**
     * Reconciles installed plugins with the requested set. Each item that checkPlugin does not
     * reject is recorded as a checked face and installed. Registered plugins missing from the set
     * are then removed or uninstalled. Finally every remaining plugin is loaded, checked and given
     * resources.
     */
    public void installPluginItems(Set<PluginItem> set) throws Exception {
        if (PatchProxy.isSupport(new Object[]{set}, this, changeQuickRedirect, false, 8931, new Class[]{Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{set}, this, changeQuickRedirect, false, 8931, new Class[]{Set.class}, Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("Plugin", "installPluginItems = " + set);
        }
        Set<String> linkedHashSet = new LinkedHashSet<>();
        for (PluginItem pluginItem : set) {
            if (!checkPlugin(pluginItem).booleanValue()) {
                if (Logger.debug()) {
                    Logger.d("Plugin", pluginItem.packageName);
                }
                // Names collected here mark which registered plugins to keep in the cleanup pass
                // below.
                linkedHashSet.add(pluginItem.packageName);
                // The face is stored before installPlugin runs, so that Plugin.isPluginInProcess
                // inside installPlugin can use the new face; each face starts with checked set to
                // true.
                Plugin.PROXY_PLUGIN_FACE.put(pluginItem.packageName, new Plugin.FaceItem(pluginItem.proxyClass, pluginItem.pluginClass, pluginItem.resourceType, pluginItem.processType, pluginItem.processNameSuffix, pluginItem.processNameSuffixList, true));
                installPlugin(pluginItem.packageName, pluginItem.apkUri, pluginItem.apkVersion, pluginItem.apkMd5);
            }
        }
        if (sPluginMap != null) {
            ProcessType processType = PluginUtil.getProcessType(sContext);
            Iterator<Map.Entry<String, Plugin>> it = sPluginMap.entrySet().iterator();
            boolean z = false;
            while (true) {
                if (it.hasNext()) {
                    Map.Entry next = it.next();
                    if (next != null) {
                        String str = (String) next.getKey();
                        // Only plugins that are not in the requested set reach this branch.
                        if (!linkedHashSet.contains(str)) {
                            Plugin plugin = (Plugin) next.getValue();
                            Plugin.FaceItem faceItem = Plugin.PROXY_PLUGIN_FACE.get(plugin.packageName);
                            // A plugin is deleted from disk only when both its face and the
                            // current process are MAIN. In every other case it is just
                            // unregistered here, and its files and face are kept.
                            if (faceItem == null || faceItem.processType != ProcessType.MAIN || processType != ProcessType.MAIN) {
                                if (Logger.debug()) {
                                    Logger.d("Plugin", "remove plugin = " + str);
                                }
                                it.remove();
                            } else {
                                if (Logger.debug()) {
                                    Logger.d("Plugin", "uninstall plugin = " + str);
                                }
                                // Uninstalling also deletes the face, so that loadInstalledPlugin
                                // and saveProxyPluginFace no longer see it.
                                uninstallPlugin(plugin);
                                Plugin.PROXY_PLUGIN_FACE.remove(str);
                                it.remove();
                                z = true;
                            }
                        }
                    }
                } else {
                    break;
                }
            }
            if (z) {
                saveProxyPluginFace();
            }
        } else {
            return;
        }
        //准备宿主及插件的Resources,启动
        startInstalledPlugin();
        // Reached only after startInstalledPlugin returns without throwing.
        sPluginLoadSuccess = true;
    }

    private void installPlugin(String str, String str2, int i, String str3) throws Exception {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Integer(i), str3}, this, changeQuickRedirect, false, 8932, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, new Integer(i), str3}, this, changeQuickRedirect, false, 8932, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(str) && sContext != null && !TextUtils.isEmpty(str2) && Plugin.isPluginInProcess(sContext, str)) {
            if (Logger.debug()) {
                Logger.d("Plugin", "PluginManager install start packageName = " + str);
            }
            Plugin plugin = sPluginMap.get(str);
            // An existing plugin with the same version and MD5 is kept as is. A different version
            // or MD5 first clears the old entry and its folder, then installs again.
            if (plugin == null || !plugin.isPluginInstalled(i, str3)) {
                if (plugin != null) {
                    sPluginMap.remove(str);
                    removePluginDir(str);
                }
                String str4 = getPluginRootDir() + "/" + str + "/apk/" + str + ".apk";
                //拷贝插件apk到插件目录
                String tryCopyPluginApk = Plugin.tryCopyPluginApk(sContext, str2, str4);
                //创建Plugin
                Plugin createPlugin = createPlugin(str, tryCopyPluginApk);
                // createPlugin returns null when the copy did not produce a usable APK or
                // verification failed; then nothing is registered or saved.
                if (createPlugin != null) {
                    createPlugin.installPlugin(sContext, tryCopyPluginApk);
                    // Faces are saved after every successful install, so each new plugin's face is
                    // persisted at once.
                    sPluginMap.put(str, createPlugin);
                    saveProxyPluginFace();
                }
            } else if (Logger.debug()) {
                Logger.d("Plugin", "PluginManager isPluginInstalled = true");
            }
        }
    }

    private void loadProxyPluginFace() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8933, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8933, new Class[0], Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("Plugin", "loadProxyPluginFace start");
        }
        // The stored value is a JSON array of strings, each
        // "package|proxyClass|pluginClass|resourceType|processType|suffix|checked|suffixListJson",
        // as written by saveProxyPluginFace.
        String string = PluginUtil.getPluginPreferences(sContext).getString(KEY_PROXY_PLUGIN_FACE, "");
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONArray jSONArray = new JSONArray(string);
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    String string2 = jSONArray.getString(i);
                    if (!TextUtils.isEmpty(string2)) {
                        if (Logger.debug()) {
                            Logger.d("Plugin", "pairString = " + string2);
                        }
                        String[] split = string2.split("\\|");
                        // Entries with fewer than six fields are skipped. Six fields give
                        // checked=true and a null suffix list, e.g. "a|P|Q|r|p|s".
                        if (split != null && split.length >= 6) {
                            // Any resource type value other than PLUGIN's is read as APP.
                            ResourceType resourceType = Integer.parseInt(split[3]) == ResourceType.PLUGIN.getTypeValue() ? ResourceType.PLUGIN : ResourceType.APP;
                            int parseInt = Integer.parseInt(split[4]);
                            // A process type value that matches no known type falls back to OTHER.
                            ProcessType processType = parseInt == ProcessType.OTHER.getTypeValue() ? ProcessType.OTHER : parseInt == ProcessType.MAIN.getTypeValue() ? ProcessType.MAIN : parseInt == ProcessType.WORK.getTypeValue() ? ProcessType.WORK : ProcessType.OTHER;
                            String str = split[5];
                            boolean booleanValue = true;
                            if (split.length > 6) {
                                booleanValue = Boolean.parseBoolean(split[6]);
                            }
                            List<String> list = null;
                            // A bad suffix-list JSON is ignored and leaves the list null. A bad
                            // number in the type fields, however, throws and aborts the whole
                            // load, and with it init.
                            if (split.length > 7) {
                                try {
                                    list = PluginUtil.toList(new JSONArray(split[7]));
                                } catch (Throwable th) {
                                }
                            }
                            Plugin.PROXY_PLUGIN_FACE.put(split[0], new Plugin.FaceItem(split[1], split[2], resourceType, processType, str, list, booleanValue));
                        }
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }
    }

    private void saveProxyPluginFace() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8934, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8934, new Class[0], Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("Plugin", "saveProxyPluginFace start");
        }
        SharedPreferences.Editor edit = PluginUtil.getPluginPreferences(sContext).edit();
        if (Plugin.PROXY_PLUGIN_FACE != null) {
            try {
                JSONArray jSONArray = new JSONArray();
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, Plugin.FaceItem> next : Plugin.PROXY_PLUGIN_FACE.entrySet()) {
                    if (next != null) {
                        // Fields are written in the same order that loadProxyPluginFace reads
                        // them, with "|" as separator.
                        sb.append(next.getKey()).append("|").append(next.getValue().proxyClass).append("|").append(next.getValue().pluginClass).append("|").append(next.getValue().resourceType.getTypeValue()).append("|").append(next.getValue().processType.getTypeValue()).append("|").append(next.getValue().processNameSuffix).append("|").append(next.getValue().checked).append("|").append(PluginUtil.toJsonArray(next.getValue().processNameSuffixList).toString());
                        String sb2 = sb.toString();
                        if (!TextUtils.isEmpty(sb2)) {
                            jSONArray.put(sb2);
                        }
                        // The builder is reset after each entry, so no entry carries text from the
                        // one before.
                        sb.setLength(0);
                    }
                }
                // With no face entries the stored value is removed from preferences.
                if (jSONArray.length() > 0) {
                    edit.putString(KEY_PROXY_PLUGIN_FACE, jSONArray.toString());
                    PluginUtil.apply(edit);
                } else {
                    edit.remove(KEY_PROXY_PLUGIN_FACE);
                    PluginUtil.apply(edit);
                }
            } catch (Exception e) {
                throw e;
            }
        }
    }
}
