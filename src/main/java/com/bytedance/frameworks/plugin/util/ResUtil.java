/*
 * Reads and edits Android resource paths through reflection. getAssetPaths asks an AssetManager
 * for its string block count, then fetches each loaded path by cookie; getDefaultAssetPaths
 * applies this to a newly constructed AssetManager, and getAssetPathsStr renders the result with
 * list2String. presetWebViewAsset appends the WebView provider's APK to an ApplicationInfo's
 * sharedLibraryFiles, using a path that getWebViewApkPath resolves through WebViewFactory and
 * caches in a static field. Reflection failures are logged or printed and yield empty lists, 0 or
 * null rather than exceptions.
 */
package com.bytedance.frameworks.plugin.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.reflect.MethodUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class ResUtil {
    /**
     * Placed after every entry by list2String; its last occurrence is trimmed before the closing
     * bracket is added.
     */
    private static final String SPLIT_COMMA = " , ";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached WebView APK path; it stays null until a lookup succeeds, so a failed lookup is
     * retried on the next call.
     */
    private static String sWebViewApkPath;

    public static List<String> getDefaultAssetPaths() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12655, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12655, new Class[0], List.class);
        }
        AssetManager asset = null;
        try {
            // If reflection cannot construct an AssetManager, the error is logged and asset stays
            // null, which getAssetPaths turns into an empty list.
            asset = AssetManager.class.newInstance();
        } catch (Exception e) {
            MiraLogger.e("Execute 'AssetManager.class.newInstance()' failed. ", e);
        }
        return getAssetPaths(asset);
    }

    public static int getAssetsCount(AssetManager assetMgr) {
        if (PatchProxy.isSupport(new Object[]{assetMgr}, null, changeQuickRedirect, true, 12656, new Class[]{AssetManager.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{assetMgr}, null, changeQuickRedirect, true, 12656, new Class[]{AssetManager.class}, Integer.TYPE)).intValue();
        }
        try {
            // Any reflection failure prints the stack trace and yields 0 instead of propagating.
            return ((Integer) MethodUtils.invokeMethod((Object) assetMgr, "getStringBlockCount", new Object[0])).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static List<String> getAssetPaths(AssetManager assetMgr) {
        if (PatchProxy.isSupport(new Object[]{assetMgr}, null, changeQuickRedirect, true, 12657, new Class[]{AssetManager.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{assetMgr}, null, changeQuickRedirect, true, 12657, new Class[]{AssetManager.class}, List.class);
        }
        List<String> paths = new ArrayList<>();
        if (assetMgr == null) {
            return paths;
        }
        try {
            int count = ((Integer) MethodUtils.invokeMethod((Object) assetMgr, "getStringBlockCount", new Object[0])).intValue();
            for (int i = 0; i < count; i++) {
                // Cookies are numbered from 1, so block i maps to cookie i + 1; with a count of 3,
                // cookies 1, 2 and 3 are read. Null or empty names are skipped, so the list can be
                // shorter than the count.
                String path = (String) MethodUtils.invokeMethod((Object) assetMgr, "getCookieName", new Object[]{Integer.valueOf(i + 1)});
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        } catch (Throwable e) {
            // A failure part way through keeps the paths already collected, and those are
            // returned.
            MiraLogger.e("GetAssetsPaths error. ", e);
            e.printStackTrace();
        }
        return paths;
    }

    public static String getAssetPathsStr(AssetManager assetMgr) {
        if (PatchProxy.isSupport(new Object[]{assetMgr}, null, changeQuickRedirect, true, 12658, new Class[]{AssetManager.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{assetMgr}, null, changeQuickRedirect, true, 12658, new Class[]{AssetManager.class}, String.class);
        }
        return list2String(getAssetPaths(assetMgr));
    }

    public static String list2String(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, 12659, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, 12659, new Class[]{List.class}, String.class);
        }
        StringBuilder sb = new StringBuilder("[");
        if (list != null && list.size() > 0) {
            for (String path : list) {
                sb.append(path);
                sb.append(SPLIT_COMMA);
            }
            // Drops the trailing separator: for a list of a and b the builder holds "[a , b , "
            // and becomes "[a , b" before "]" is appended. A null or empty list gives "[]".
            sb.delete(sb.lastIndexOf(SPLIT_COMMA), sb.length());
        }
        sb.append("]");
        return sb.toString();
    }

    public static void presetWebViewAsset(android.content.pm.ApplicationInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, 12660, new Class[]{android.content.pm.ApplicationInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, 12660, new Class[]{android.content.pm.ApplicationInfo.class}, Void.TYPE);
        } else if (info != null && Build.VERSION.SDK_INT > 23) {
            String apkPath = getWebViewApkPath();
            if (!TextUtils.isEmpty(apkPath)) {
                String[] oldDirs = info.sharedLibraryFiles;
                int oldLength = oldDirs == null ? 0 : oldDirs.length;
                // The copy is one slot longer, so existing entries keep their order and the
                // WebView path goes last; a null array becomes a one-element array.
                String[] newDirs = new String[(oldLength + 1)];
                if (oldDirs != null) {
                    System.arraycopy(oldDirs, 0, newDirs, 0, oldLength);
                }
                newDirs[newDirs.length - 1] = apkPath;
                // The field is replaced on the passed object itself, so the caller's
                // ApplicationInfo carries the change.
                info.sharedLibraryFiles = newDirs;
            }
        }
    }

    private static String getWebViewApkPath() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12661, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12661, new Class[0], String.class);
        }
        if (sWebViewApkPath == null) {
            try {
                Class<?> webViewFactory = Class.forName("android.webkit.WebViewFactory");
                // getWebViewContextAndSetProvider is invoked before getLoadedPackageInfo, whose
                // PackageInfo supplies applicationInfo.sourceDir as the APK path.
                MethodUtils.invokeStaticMethod(webViewFactory, "getWebViewContextAndSetProvider", new Object[0]);
                sWebViewApkPath = ((PackageInfo) MethodUtils.invokeStaticMethod(webViewFactory, "getLoadedPackageInfo", new Object[0])).applicationInfo.sourceDir;
            } catch (Exception e) {
                // Any failure, including a null PackageInfo, leaves the cache null, and the method
                // then returns null.
                e.printStackTrace();
            }
        }
        return sWebViewApkPath;
    }
}
