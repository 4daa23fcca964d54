/*
 * Represents one plugin laid out on disk as three directories: one holding packageName.apk, one
 * for extracted dex output, and one for native libraries. installPlugin copies the source APK into
 * place and recreates the other two before PluginExtractor.load fills them; isPluginInstalled then
 * checks that layout plus zip integrity, and getPluginFiles hands the directories to PluginLoader
 * only once that check passes. initPlugin wires a BaseProxy obtained from a static inst() to a
 * newly created BasePlugin, using class names registered in the static PROXY_PLUGIN_FACE map,
 * which the static helpers also read for resource type, process placement and the checked flag.
 * Each method first defers to PatchProxy when isSupport says so.
 */
package com.bytedance.common.plugin.framework.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.plugin.baseface.BasePlugin;
import com.bytedance.common.plugin.baseface.BaseProxy;
import com.bytedance.common.plugin.framework.loader.PluginExtractor;
import com.bytedance.common.plugin.framework.loader.PluginLoader;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.plugin.framework.util.ZipUtil;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.reflect.Reflect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Plugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 插件各种路径
    public final String packageName;                    //插件包名
    /**
     * A directory, not the file: the APK itself lives at apkFilePath/packageName.apk, as built by
     * getApkPath.
     */
    public final String apkFilePath;                    //插件apk文件路径
    /**
     * Directory that must hold packageName.apk.classes1.zip for isPluginInstalled to pass.
     */
    public final String dexFilePath;                    //插件dex文件路径
    public final String libFilePath;                    //插件lib库路径
    public final PackageInfo packageInfo;               //插件packageInfo
    public final ApplicationInfo applicationInfo;       //插件applicationInfo
    public Resources mResources;

    /**
     * Set by initPlugin; it stays unchanged when no FaceItem is registered for this package.
     */
    public BaseProxy mBaseProxy;

    /**
     * Registry keyed by package name, read by instance methods and static helpers alike; it is a
     * plain HashMap, so concurrent writers must coordinate outside this class.
     */
    public static final Map<String, FaceItem> PROXY_PLUGIN_FACE = new HashMap<String, FaceItem>();

    public Plugin(String packageName,
                  String apkFilePath,
                  String dexFilePath,
                  String libFilePath,
                  PackageInfo packageInfo,
                  ApplicationInfo applicationInfo) {
        this.packageName = packageName;
        this.apkFilePath = apkFilePath;
        this.dexFilePath = dexFilePath;
        this.libFilePath = libFilePath;
        this.packageInfo = packageInfo;
        this.applicationInfo = applicationInfo;
    }

    // 是否是相同的插件，版本和md5值都相同
    public boolean isSamePlugin(int version, String md5) {
        if (PatchProxy.isSupport(new Object[]{new Integer(version), md5}, this, changeQuickRedirect, false, 8977, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(version), md5}, this, changeQuickRedirect, false, 8977, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        } else if (packageInfo == null || version < 0 || TextUtils.isEmpty(md5) || version != packageInfo.versionCode) {
            return false;
        } else {
            String apkName = getApkName();
            String fileMd5 = PluginUtil.fileToMD5(new File(apkFilePath + "/" + apkName));
            // A null hash from PluginUtil also fails, since String.equals(null) returns false.
            if (!md5.equals(fileMd5)) {
                return false;
            }
            return true;
        }
    }

    //判断插件是否已经安装完成，只根据表现关键字判断，但必须是完整状态(目录文件 + 可用校验 [MD5 + ZIP])
    public boolean isPluginInstalled(Object... args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, 8978, new Class[]{Object[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, 8978, new Class[]{Object[].class}, Boolean.TYPE)).booleanValue();
        }
        // Checks run cheapest first: path strings, directories, packageInfo, optional version, zip
        // structure, and last the optional md5, which reads the whole APK.
        if (TextUtils.isEmpty(apkFilePath) || TextUtils.isEmpty(dexFilePath) || TextUtils.isEmpty(libFilePath)) {
            return false;
        }
        File apkFile = new File(apkFilePath);
        File dexFile = new File(dexFilePath);
        File libFile = new File(libFilePath);
        if (!apkFile.exists() || !apkFile.isDirectory()
                || !dexFile.exists() || !dexFile.isDirectory()
                || !libFile.exists() || !libFile.isDirectory()) {
            if (Logger.debug()) {
                Logger.e("Plugin", "Plugin isPluginInstalled = false for dir null");
            }
            return false;
        }
        if (packageInfo == null) {
            if (Logger.debug()) {
                Logger.e("Plugin", "Plugin isPluginInstalled = false for packageInfo null");
            }
            return false;
        }
        // args[0], if an Integer, is the minimum required version: e.g. 5 against an installed
        // versionCode 4 fails, while 4 or 3 passes; a non-Integer first argument is ignored.
        if (args != null && args.length > 0 && (args[0] instanceof Integer)) {
            if (((Integer) args[0]).intValue() > packageInfo.versionCode) {
                if (Logger.debug()) {
                    Logger.e("Plugin", "Plugin isPluginInstalled = false for version diff");
                }
                return false;
            }
        }
        String apkName = getApkName();
        File apkRealFile = new File(apkFilePath + "/" + apkName);
        // The extracted classes zip must also exist in the dex directory, named after the APK,
        // e.g. com.example.foo.apk.classes1.zip.
        File zipRealFile = new File(dexFilePath + "/" + apkName + ".classes1.zip"); // 必须的
        if (!apkRealFile.exists() || !ZipUtil.verifyZipFile(apkRealFile)
                || !zipRealFile.exists() || !ZipUtil.verifyZipFile(zipRealFile)) {
            if (Logger.debug()) {
                Logger.e("Plugin", "Plugin isPluginInstalled = false for apk or zip vertify error");
            }
            return false;
        }
        // args[1], if a String, is the expected md5 of the APK file; with fewer arguments this
        // costly check is skipped.
        if (args != null && args.length > 1 && (args[1] instanceof String)) {
            String storeMd5 = (String) args[1];
            String realMd5 = PluginUtil.fileToMD5(apkRealFile);
            if (realMd5 == null || !realMd5.equals(storeMd5)) {
                if (Logger.debug()) {
                    Logger.e("Plugin", "Plugin isPluginInstalled = false for md5 check error");
                }
                return false;
            }
        }
        if (Logger.debug()) {
            Logger.d("Plugin", "Plugin isPluginInstalled = true");
        }
        return true;
    }

    public String getApkPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8979, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8979, new Class[0], String.class);
        }
        String realApkName = getApkName();
        return apkFilePath + "/" + realApkName;
    }

    /**
     * 拷贝文件来自Assets中，或者其他
     * @param downloadUrl 带有file:// 前缀的本地的地址
     */
    public static String tryCopyPluginApk(Context context, String downloadUrl, String cacheApk) throws Exception {
        if (PatchProxy.isSupport(new Object[]{context, downloadUrl, cacheApk}, null, changeQuickRedirect, true, 8980, new Class[]{Context.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, downloadUrl, cacheApk}, null, changeQuickRedirect, true, 8980, new Class[]{Context.class, String.class, String.class}, String.class);
        }
        // Returns null for empty inputs here and, further down, for any scheme other than file;
        // only file URIs are copied.
        if (TextUtils.isEmpty(downloadUrl) || context == null || TextUtils.isEmpty(cacheApk)) {
            return null;
        }
        if (Logger.debug()) {
            Logger.d("Plugin", "Plugin tryCopyPluginApk start");
        }
        Uri uri = Uri.parse(downloadUrl);
        if ("file".equals(uri.getScheme())) {
            String uriPath = uri.getPath();
            try {
                InputStream source;
                if (uriPath.startsWith("/android_assets/")) {
                    String assetName = uriPath.substring(16);
                    if (Logger.debug()) {
                        Logger.d("Plugin", "Plugin tryCopyPluginApk doing");
                    }
                    source = context.getAssets().open(assetName);
                } else {
                    source = new FileInputStream(new File(uriPath));
                }
                if (source == null) {
                    return null;
                }
                File dest = new File(cacheApk);
                dest.getParentFile().mkdirs(); // 先把路径创建出来，不然无法新建文件
                // An existing file at the destination is deleted before writing the new copy.
                if (dest.exists()) {
                    PluginUtil.deleteFile(dest);
                }
                PluginUtil.writeToFile(source, dest);
                if (Logger.debug()) {
                    Logger.d("Plugin", "Plugin tryCopyPluginApk done");
                }
                return cacheApk;
            } catch (Exception e) {
                throw e;
            }
        }
        return null;
    }

    public String getApkName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8981, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8981, new Class[0], String.class);
        }
        return packageName + ".apk";
    }

    //安装插件
    public void installPlugin(Context context, String sourcePluginPath) throws Exception {
        if (PatchProxy.isSupport(new Object[]{context, sourcePluginPath}, this, changeQuickRedirect, false, 8982, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, sourcePluginPath}, this, changeQuickRedirect, false, 8982, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("Plugin", "Plugin installPlugin start");
        }
        try {
            File apkFile = new File(apkFilePath);
            File dexFile = new File(dexFilePath);
            File libFile = new File(libFilePath);
            String apkRealPath = apkFilePath + "/" + getApkName();
            // When the source already is the internal APK path the copy is skipped, which also
            // keeps the apk directory from being deleted along with its own source.
            if (!apkRealPath.equals(sourcePluginPath)) {
                // 先拷贝一份到内部目录
                if (Logger.debug()) {
                    Logger.d("Plugin", "Plugin sourceApkPath = " + sourcePluginPath);
                }
                // The whole apk directory is removed and recreated, so any other files it held are
                // lost.
                if (apkFile.exists()) {
                    PluginUtil.deleteFile(apkFile);
                }
                apkFile.mkdirs();
                File source = new File(sourcePluginPath);
                File dest = new File(apkRealPath);
                if (!dest.exists()) {
                    dest.createNewFile();
                }
                PluginUtil.copyFile(source, dest);
            }
            // Dex and lib output is always wiped and recreated, so extraction starts from empty
            // directories even when the APK copy was skipped.
            if (dexFile.exists()) {
                PluginUtil.deleteFile(dexFile);
            }
            dexFile.mkdirs();

            if (libFile.exists()) {
                PluginUtil.deleteFile(libFile);
            }
            libFile.mkdirs();

            // PluginExtractor.load fills the fresh dex and lib directories, using applicationInfo.
            PluginExtractor.load(context, applicationInfo, dexFile, libFile, false);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    //卸载插件
    public void uninstallPlugin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8983, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8983, new Class[0], Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("Plugin", "Plugin uninstallPlugin start");
        }
        // Deletes all three directories only; the PROXY_PLUGIN_FACE entry and mBaseProxy are left
        // untouched.
        File apkFile = new File(apkFilePath);
        File dexFile = new File(dexFilePath);
        File libFile = new File(libFilePath);
        if (apkFile.exists()) {
            PluginUtil.deleteFile(apkFile);
        }
        if (dexFile.exists()) {
            PluginUtil.deleteFile(dexFile);
        }
        if (libFile.exists()) {
            PluginUtil.deleteFile(libFile);
        }
    }

    public Pair<List<File>, File> getPluginFiles(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 8984, new Class[]{Context.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 8984, new Class[]{Context.class}, Pair.class);
        }
        if (context == null) {
            return null;
        }
        // Calls isPluginInstalled with no arguments, so only the layout and zip checks apply, not
        // the version or md5 checks.
        if (!isPluginInstalled()) {
            return null;
        }
        if (Logger.debug()) {
            Logger.d("Plugin", "Plugin startPlugin start");
        }
        // Returns PluginLoader's pair of a file list and a single file, built from the dex and lib
        // directories.
        return PluginLoader.getInstallFiles(context, applicationInfo, new File(dexFilePath), new File(libFilePath));
    }

    public void initPlugin() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8985, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8985, new Class[0], Void.TYPE);
            return;
        }
        if (PROXY_PLUGIN_FACE == null) {
            return;
        }
        // Without a registered FaceItem the method returns silently and mBaseProxy keeps its
        // previous value.
        FaceItem faceItem = PROXY_PLUGIN_FACE.get(packageName);
        if (faceItem == null) {
            return;
        }
        try {
            if (Logger.debug()) {
                Logger.d("Plugin", "Plugin initPlugin start");
            }
            // proxyClass must offer a static inst() returning a BaseProxy, and pluginClass is
            // instantiated through Reflect.create() with no arguments; a wrong type throws
            // ClassCastException, which is printed and rethrown like reflection failures.
            mBaseProxy = (BaseProxy) Reflect.on(faceItem.proxyClass).call("inst").get();
            BasePlugin plugin = (BasePlugin) Reflect.on(faceItem.pluginClass).create().get();
            mBaseProxy.setPlugin(plugin);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    //插件是否是App型的资源
    public boolean isResourceApp(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 8986, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 8986, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        FaceItem item = PROXY_PLUGIN_FACE.get(packageName);
        // Both conditions must hold: the FaceItem is declared ResourceType.APP and its process
        // type equals the current one, as checked by isResInProcess.
        if (item == null || item.resourceType != ResourceType.APP) {
            return false;
        }
        return isResInProcess(context);
    }

    //插件资源与当前进程是否一致
    private boolean isResInProcess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 8987, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 8987, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        FaceItem item = PROXY_PLUGIN_FACE.get(packageName);
        ProcessType curProcessType = PluginUtil.getProcessType(context);
        // Requires the type values to be exactly equal, unlike isPluginInProcess, which also
        // accepts a lower registered value.
        return (item == null || item.processType.getTypeValue() != curProcessType.getTypeValue()) ? false : true;
    }

    //插件是否存在于当前进程中
    public static boolean isPluginInProcess(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, null, changeQuickRedirect, true, 8988, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName}, null, changeQuickRedirect, true, 8988, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        FaceItem faceItem = PROXY_PLUGIN_FACE.get(packageName);
        ProcessType processType = PluginUtil.getProcessType(context);
        // A plugin registered for a process type value above the current process's value is
        // excluded; e.g. registered 1 in a process of type 2 passes this step, registered 2 in
        // type 1 does not.
        if (faceItem == null || faceItem.processType.getTypeValue() > processType.getTypeValue()) {
            return false;
        }
        // The current process name comes from the IPluginDepend that BasePluginConfig provides.
        String processName = BasePluginConfig.getIPluginDepend().getCurProcessName(context);
        if (!PluginUtil.isWorkProcess(processName)) {
            // 不是子进程直接返回
            return true;
        }
        // 是子进程就需要对比是否符合了
        if (processName.endsWith(faceItem.processNameSuffix)) {
            return true;
        }
        // A work process also matches when its name ends with any entry of the optional suffix
        // list; an empty or null list adds no matches.
        if (faceItem.processNameSuffixList != null && !faceItem.processNameSuffixList.isEmpty()) {
            Iterator<String> iterator = faceItem.processNameSuffixList.iterator();
            while (iterator.hasNext()) {
                if (processName.endsWith(iterator.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    //设置是否被选中
    public static void setChecked(String packageName, Boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{packageName, isChecked}, null, changeQuickRedirect, true, 8989, new Class[]{String.class, Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName, isChecked}, null, changeQuickRedirect, true, 8989, new Class[]{String.class, Boolean.class}, Void.TYPE);
            return;
        }
        // Unregistered packages are ignored, so isChecked keeps returning TRUE for them.
        FaceItem item = PROXY_PLUGIN_FACE.get(packageName);
        if (item != null) {
            item.checked = isChecked;
        }
    }
    //获取是否被选中,默认为true
    public static Boolean isChecked(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, null, changeQuickRedirect, true, 8990, new Class[]{String.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{packageName}, null, changeQuickRedirect, true, 8990, new Class[]{String.class}, Boolean.class);
        }
        FaceItem item = PROXY_PLUGIN_FACE.get(packageName);
        if (item != null) {
            // Returns the stored flag as is, which is null if the FaceItem was built with a null
            // checked argument.
            return item.checked;
        }
        return Boolean.TRUE;
    }

    /**
     * Registration record read by the lookups above: class names used by initPlugin, the resource
     * type, the process type and the name suffixes matched in work processes.
     */
    public static class FaceItem {
        public String proxyClass;
        public String pluginClass;
        public ResourceType resourceType;
        public ProcessType processType;
        public String processNameSuffix;
        public List<String> processNameSuffixList;
        /**
         * The constructor assigns checked from its argument, so this TRUE initializer is replaced
         * whenever that constructor runs.
         */
        public Boolean checked = Boolean.TRUE; // 默认都是可以用的

        public FaceItem(String proxyClass, String pluginClass, ResourceType resType, ProcessType processType, String processNameSuffix, List<String> processNameSuffixList, Boolean checked) {
            this.proxyClass = proxyClass;
            this.pluginClass = pluginClass;
            this.resourceType = resType;
            this.processType = processType;
            this.processNameSuffix = processNameSuffix;
            this.processNameSuffixList = processNameSuffixList;
            this.checked = checked;
        }
    }
}
