/*
 * Downloads plugin archives and installs them once verified. A single instance, created from the
 * application context on the first getInstance call, turns each download call into a
 * DownloadRequest. That request targets the plugin download directory, names its file after the
 * package with a .jar suffix, and runs on a new DownloadExecutor. The request's interceptor
 * compares the wanted version with the installed plugin and with archives already in the download
 * directory. The callback reports start, success and failure to the monitor listener, checks the
 * MD5 of the finished file, then either renames and installs it or broadcasts a report when the
 * checksum does not match.
 */
package com.ss.android.saveu.plugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.saveu.DownloadCode;
import com.ss.android.saveu.MiraUtils;
import com.ss.android.saveu.TTModuleConfigure;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PluginDownloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance, set once under the class lock; the context from the first successful call
     * is the only one kept.
     */
    private static PluginDownloadManager sRef;

    private Context mContext;

    public static PluginDownloadManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 51451, new Class[]{Context.class}, PluginDownloadManager.class)) {
            return (PluginDownloadManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 51451, new Class[]{Context.class}, PluginDownloadManager.class);
        }
        // Double-checked creation: the outer null test skips the lock once the instance exists,
        // and the inner test stops two threads that both saw null from creating two instances.
        // Later calls ignore their context argument, so a non-Application context only fails on
        // the first call.
        if (sRef == null) {
            synchronized (PluginDownloadManager.class) {
                if (sRef == null) {
                    sRef = new PluginDownloadManager(context);
                }
            }
        }
        return sRef;
    }

    private PluginDownloadManager(Context context) {
        // Only an Application instance is accepted, so the long-lived singleton holds the
        // application context; a null or any other context throws IllegalArgumentException.
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException("context should be application context");
        }
        mContext = context;
    }

    /**
     * 下载插件接口
     */
    public void download(String url, String packageName, int versionCode, String md5, boolean onlyWifi) {
        // The boolean is passed to PatchProxy boxed as a Byte of 1 or 0; when the hook handles the
        // call, the body is skipped.
        if (PatchProxy.isSupport(new Object[]{url, packageName, new Integer(versionCode), md5, new Byte(onlyWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51452, new Class[]{String.class, String.class, int.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url, packageName, new Integer(versionCode), md5, new Byte(onlyWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51452, new Class[]{String.class, String.class, int.class, String.class, boolean.class}, void.class);
            return;
        }
        // Delegates with no backup URLs.
        download(url, null, packageName, versionCode, md5, onlyWifi);
    }

    /**
     * 带备用链接的下载接口
     */
    public void download(String url, List<String> backupUrls, final String packageName, final int versionCode, final String md5, boolean onlyWifi) {
        if (PatchProxy.isSupport(new Object[]{url, backupUrls, packageName, new Integer(versionCode), md5, new Byte(onlyWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51453, new Class[]{String.class, List.class, String.class, int.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url, backupUrls, packageName, new Integer(versionCode), md5, new Byte(onlyWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51453, new Class[]{String.class, List.class, String.class, int.class, String.class, boolean.class}, void.class);
            return;
        }
        // The mobile upper bound is never set here, so requests built by this method carry 0.
        DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .setUrl(url)
                .setBackupUrls(backupUrls)
                .setPackageName(packageName)
                .setDownloadDir(MiraUtils.getPluginDownloadPath())
                .setDownloadFilename(String.format("%s.jar", packageName))
                .setOnlyWifi(onlyWifi)
                .addDownloadInterceptor(new DownloadInterceptor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean intercept() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51459, new Class[0], boolean.class)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51459, new Class[0], boolean.class);
                        }
                        // A plugin that is not installed counts as version 0, so any positive
                        // requested version passes the first test below.
                        int currentVersion;
                        BaseAttribute attribute = PluginPackageManager.getPluginBaseAttribute(packageName);
                        if (attribute != null) {
                            currentVersion = attribute.mVersionCode;
                        } else {
                            currentVersion = 0;
                        }
                        // 版本不高于当前插件版本，或该版本已下载时返回true
                        if (versionCode > currentVersion && !isPluginDownloaded(packageName, versionCode)) {
                            return false;
                        }
                        return true;
                    }
                })
                .setDownloadCallback(new DownloadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51456, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51456, new Class[0], void.class);
                            return;
                        }
                        // The monitor listener is optional; each callback looks it up again and
                        // reports only when one is registered.
                        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                            TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_ING, DownloadCode.PROCESS_START, "开始下载");
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 51457, new Class[]{File.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 51457, new Class[]{File.class}, void.class);
                            return;
                        }
                        // A null or empty digest counts as a mismatch, as does one that differs
                        // from the expected md5; the String comparison is case-sensitive.
                        String downloadMd5 = DigestUtils.md5Hex(file);
                        if (TextUtils.isEmpty(downloadMd5) || !downloadMd5.equals(md5)) {
                            if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                                TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_END, DownloadCode.PROCESS_ERROR, "check md5 failed");
                            }
                            // On mismatch the file is left where it is and nothing is installed. A
                            // report broadcast carries ok=false with the package name and version,
                            // and setPackage limits its delivery to this app's own package.
                            Intent intent = new Intent();
                            intent.setAction("com.bytedance.frameworks.plugin.ACTION_REPORTER");
                            Bundle extras = new Bundle();
                            extras.putInt("type", 1);
                            extras.putBoolean("ok", false);
                            extras.putString("msg", "插件下载完成,MD5校验失败");
                            extras.putString("packageName", packageName);
                            extras.putInt("versionCode", versionCode);
                            intent.putExtras(extras);
                            intent.setPackage(PluginApplication.getAppContext().getPackageName());
                            mContext.sendBroadcast(intent);
                            return;
                        }
                        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                            TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_END, DownloadCode.PROCESS_END, "下载成功");
                        }
                        // The archive is moved to a new name built from the package name and the
                        // current local time to the minute, i.e. the package name, an underscore,
                        // twelve digits and .jar. It is then installed from that path.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                        String currentTime = sdf.format(new Date());
                        String pluginFileName = String.format("%s_%s.jar", packageName, currentTime);
                        File pluginFile = new File(MiraUtils.getPluginDownloadPath(), pluginFileName);
                        file.renameTo(pluginFile);
                        MiraUtils.installPlugin(mContext, packageName, pluginFile.getPath());
                    }

                    @Override
                    public void onFailed(int error, String errorMsg) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(error), errorMsg}, this, changeQuickRedirect, false, 51458, new Class[]{int.class, String.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(error), errorMsg}, this, changeQuickRedirect, false, 51458, new Class[]{int.class, String.class}, void.class);
                            return;
                        }
                        // Failures only reach the monitor listener; unlike the checksum case, no
                        // report broadcast is sent.
                        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                            TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_END, DownloadCode.PROCESS_ERROR, errorMsg);
                        }
                    }
                })
                .create();
        // Each call makes its own executor and submits a one-element request array.
        DownloadExecutor executor = new DownloadExecutor(mContext);
        executor.execute(new DownloadRequest[]{downloadRequest});
    }

    /**
     * 通知下载执行器当前网络发生变更
     */
    public void handleNetworkChanged(boolean isWifi) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51454, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51454, new Class[]{boolean.class}, void.class);
            return;
        }
        // Forwards to the static DownloadExecutor handler together with the application context.
        DownloadExecutor.handleNetworkChanged(mContext, isWifi);
    }

    private boolean isPluginDownloaded(final String packageName, final int versionCode) {
        if (PatchProxy.isSupport(new Object[]{packageName, new Integer(versionCode)}, this, changeQuickRedirect, false, 51455, new Class[]{String.class, int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{packageName, new Integer(versionCode)}, this, changeQuickRedirect, false, 51455, new Class[]{String.class, int.class}, boolean.class);
        }
        try {
            String downloadPath = MiraUtils.getPluginDownloadPath();
            File downloadDir = new File(downloadPath);
            // listFiles gives null when the directory is absent, and the resulting exception, like
            // any other thrown here, ends in false.
            for (File file : downloadDir.listFiles()) {
                // The name test is only a loose prefilter: for package com.a it also matches files
                // of com.ab. The archive's own package name and version are therefore read, and
                // both must match exactly.
                if (file.getName().contains(packageName)) {
                    PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
                    if (packageInfo != null && TextUtils.equals(packageInfo.packageName, packageName) && packageInfo.versionCode == versionCode) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
