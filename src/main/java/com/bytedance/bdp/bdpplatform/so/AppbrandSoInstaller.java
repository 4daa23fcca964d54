/*
 * Downloads, unpacks, checks and activates a set of native libraries plus a bundled base library,
 * then marks the result as installed. install() returns early when the ok.txt marker exists.
 * Otherwise it clears old installs and starts a download whose listener does the rest: unzip into
 * a cache, copy into the versioned install dir, compare .so MD5 sums with verify.json, unpack
 * __dev__.zip as the built-in bundle, write ok.txt, inject the library path and kill all
 * processes. Results reach the callback as onSuccess(0) when already installed, onSuccess(1) for a
 * fresh install, or onFailed with codes 0 to 4.
 */
package com.bytedance.bdp.bdpplatform.so;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.bdp.appbase.base.log.BdpLogger;
import com.bytedance.bdp.bdpbase.util.HexUtils;
import com.bytedance.bdp.bdpbase.util.FileUtils;
import com.bytedance.bdp.bdpbase.util.DeviceUtils;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.BdpProcessUtil;
import com.bytedance.bdp.BuiltinBundleManager;
import com.bytedance.bdp.BundleUpdater;
import com.bytedance.bdp.BdpUtils;
import com.bytedance.bdp.FileDownloader;
import com.bytedance.bdp.SoVersionProvider;
import com.he.loader.Library;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandConstants;
import com.tt.miniapphost.util.VersionUtils;

import dalvik.system.PathClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppbrandSoInstaller {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void install(final InstallStatusCallback installCallback) {
        // If a Robust patch is registered for this method, the patched code runs instead and the
        // body below is skipped; the same guard opens every method in this file.
        if (PatchProxy.isSupport(new Object[]{installCallback}, null, changeQuickRedirect, true, 2906, new Class[]{InstallStatusCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{installCallback}, null, changeQuickRedirect, true, 2906, new Class[]{InstallStatusCallback.class}, Void.TYPE);
            return;
        }
        final Application application = AppbrandManager.getInstance().getApplication();
        // The URL is a fixed path, then the segment returned by SoVersionProvider.getVariant(),
        // then result.zip, so each variant fetches its own archive.
        final String downLoadUrl = "https://cdn.example/obj/developer/androidsdk/pangolin/3.1.1/" + SoVersionProvider.getVariant() + "/result.zip";
        AppBrandLogger.d("AppbrandSoDownloader", "downloadUrl:" + downLoadUrl);
        // This is the text after the last slash, i.e. result.zip. The downloader saves under this
        // name, and onComplete looks the zip up by the same name in downloadCacheDir.
        final String fileName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
        // ok.txt is written only at the end of a verified install, so its presence goes straight
        // to onSuccess(0) with no network work.
        if (isInstalled(application)) {
            AppBrandLogger.d("AppbrandSoDownloader", "has installed so,no continue download");
            installCallback.onSuccess(0);
            return;
        }
        AppBrandLogger.d("AppbrandSoDownloader", "delete all old so");
        // Deletes the whole appbrand_so_installed tree, not just the current version's subfolder,
        // so no files from an earlier or half-finished run remain next to the new ones.
        BdpUtils.deleteRecursively(new File(application.getFilesDir(), "appbrand_so_installed"));
        final File downloadCacheDir = new File(application.getCacheDir(), "appbrand_so_download_cache");
        // Fails with code 0 only when the folder is absent and cannot be created; an existing
        // folder is reused as is.
        if (!downloadCacheDir.exists() && !downloadCacheDir.mkdirs()) {
            installCallback.onFailed(0, "downloadCacheDir mkdirs fail");
            return;
        }
        // The start event carries an empty JSON body; the outcome of each stage is reported
        // separately in the listener.
        InstallEventReporter.reportEvent("mp_pangolin_start_download", new JSONObject());
        // From here on, the final onSuccess or onFailed is reached only through this listener; all
        // install work after the download runs inside onComplete.
        FileDownloader.DownloadListener2 downloadListener = new FileDownloader.DownloadListener2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(int progress) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 2908, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 2908, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                AppBrandLogger.d("AppbrandSoDownloader", "downloading:" + progress);
                // Progress is forwarded with type 1, which marks the download phase.
                installCallback.onProgress(1, progress);
            }

            @Override
            public void onComplete() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2907, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2907, new Class[0], Void.TYPE);
                    return;
                }
                AppBrandLogger.d("AppbrandSoDownloader", "onDownloadSuccess");
                InstallEventReporter.reportStatus("mp_pangolin_network_download_result", "success");
                Application app = application;
                // Uses the same folder and file name that were given to download(), so this is the
                // downloaded archive.
                File zipFile = new File(downloadCacheDir, fileName);
                // Unpacks into a separate cache folder, not into the install dir; files reach the
                // install dir only through the copy step below.
                File unZipCacheDir = new File(app.getCacheDir(), "appbrand_so_download_unzip_cache");
                try {
                    FileUtils.unzip(zipFile.getAbsolutePath(), unZipCacheDir.getAbsolutePath());
                } catch (Exception e) {
                    AppBrandLogger.eWithThrowable("AppbrandSoDownloader", "UNZIP FAILED", e);
                    installCallback.onFailed(2, "unzip failed");
                    InstallEventReporter.reportStatusWithDetail("mp_pangolin_install_result", "failed", "unzip:" + e.getMessage());
                    return;
                }
                // Only the top-level entries of the unzip folder are copied, each under its own
                // name. Any throwable during copying fails the install with code 3 and the stack
                // trace text.
                File[] zipList = unZipCacheDir.listFiles();
                File installDir = AppbrandSoInstaller.getInstallDir(app);
                try {
                    for (File f : zipList) {
                        FileUtils.copy(f, new File(installDir, f.getName()), false);
                    }
                } catch (Throwable copyT) {
                    InstallEventReporter.reportStatusWithDetail("mp_pangolin_install_result", "failed", "copy:" + copyT.getMessage());
                    installCallback.onFailed(3, Log.getStackTraceString(copyT));
                    return;
                }
                // verify.json must arrive inside the archive, because it is read from the install
                // dir after the copy. When it is absent, content stays null and verification fails
                // below.
                String verifyFile = new File(installDir, "verify.json").getAbsolutePath();
                String content = null;
                // verifyFile comes from new File(...).getAbsolutePath() and is never null here, so
                // this is in effect only an exists() test.
                if (!(verifyFile == null || !new File(verifyFile).exists())) {
                    // read the whole checksum file as UTF-8 text
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(verifyFile);
                        // Reads in 1 KB chunks until read returns -1, then decodes all the bytes
                        // at once, so a multibyte UTF-8 character split across two chunks still
                        // decodes correctly.
                        byte[] buffer = new byte[1024];
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                        inputStream.close();
                        outputStream.close();
                        content = new String(outputStream.toByteArray(), "UTF-8");
                    } catch (FileNotFoundException e) {
                        BdpLogger.w("FileUtil", e);
                    } catch (IOException e) {
                        BdpLogger.w("FileUtil", e);
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                BdpLogger.w("FileUtil", e);
                            }
                        }
                    }
                }
                // Starts false and becomes true only when the loop below runs past the last .so
                // file without a mismatch; empty content or unparsable JSON leave it false.
                boolean isVerify = false;
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                    } catch (Exception e) {
                        AppBrandLogger.e("AppbrandSoDownloader", "MD5 file not json!");
                    }
                    if (jsonObject == null) {
                        AppBrandLogger.e("AppbrandSoDownloader", "jsonObject null");
                    } else {
                        File[] soFiles = null;
                        if (installDir.exists() && installDir.isDirectory()) {
                            // Only names ending in .so are hashed; verify.json and any other
                            // non-.so files are not checked.
                            soFiles = installDir.listFiles(new SoFileFilter());
                        }
                        int length = soFiles.length;
                        int index = 0;
                        // Walks the .so files in order. Reaching index == length means every file
                        // matched, while the first mismatch breaks out with isVerify still false.
                        while (true) {
                            if (index >= length) {
                                isVerify = true;
                                break;
                            }
                            File soFile = soFiles[index];
                            String md5 = null;
                            try {
                                // Streams the file through MD5 in 8 KB blocks and hex-encodes the
                                // 16-byte digest with HexUtils. If anything throws, md5 stays
                                // null, so the text comparison below does not match and the loop
                                // stops.
                                MessageDigest digest = MessageDigest.getInstance("MD5");
                                if (digest != null) {
                                    FileInputStream soStream = new FileInputStream(soFile);
                                    byte[] buffer = new byte[8192];
                                    int read;
                                    while ((read = soStream.read(buffer, 0, 8192)) > 0) {
                                        digest.update(buffer, 0, read);
                                    }
                                    soStream.close();
                                    md5 = HexUtils.toHexString(digest.digest());
                                }
                            } catch (Exception e) {
                                AppBrandLogger.stacktrace(6, "CharacterUtils", e.getStackTrace());
                            }
                            try {
                                // Looks up the expected sum by the file's bare name, e.g.
                                // libfoo.so, and compares it as text with the computed hex string,
                                // so entries in verify.json must match the HexUtils format
                                // exactly.
                                if (!TextUtils.equals((CharSequence) jsonObject.get(soFile.getName()), md5)) {
                                    break;
                                }
                            } catch (JSONException e) {
                                AppBrandLogger.e("AppbrandSoDownloader", "jsonobj not found target name");
                            }
                            index++;
                        }
                    }
                }
                // On failure the whole install dir is removed, so isInstalled stays false and the
                // next request downloads again.
                if (!isVerify) {
                    AppBrandLogger.i("AppbrandSoDownloader", "md5 verify failed");
                    BdpUtils.deleteRecursively(installDir);
                    InstallEventReporter.reportStatusWithDetail("mp_pangolin_install_result", "failed", "verify");
                    installCallback.onFailed(4, "verify failed,delete all");
                    return;
                }
                // __dev__.zip is taken from the unzip cache rather than the install dir, and it is
                // unpacked under buildin_bundle as the base library.
                File unzipJsCoreZip = new File(unZipCacheDir, "__dev__.zip");
                BdpProcessUtil.TimingSpan startSpan = BdpProcessUtil.startTiming("unzipJsCoreZip", "so download", String.valueOf(BuiltinBundleManager.getCurrentVersion()));
                BdpUtils.logDebug("AppbrandSoDownloader", "开始解压后下载的基础库");
                // version stays 0 when unzipBundle throws; the error is only logged and the
                // install carries on.
                long version = 0L;
                try {
                    version = BuiltinBundleManager.unzipBundle(app, unzipJsCoreZip, "buildin_bundle", false, startSpan);
                    BdpUtils.logDebug("AppbrandSoDownloader", "解压后下载的基础库完成，版本号：" + version);
                } catch (Exception e) {
                    BdpUtils.logDebug("AppbrandSoDownloader", e.getMessage());
                }
                // The new bundle version becomes current, and listeners are told, only when the
                // device is supported and unpacking returned a positive version.
                if (DeviceUtils.isSupported(app) && version > 0L) {
                    // Turns the numeric version into a version name, then derives the version code
                    // from that name, for notifyVersionUpdated.
                    String versionName = VersionUtils.toVersionName(version);
                    BuiltinBundleManager.setCurrentVersion(app, version);
                    BundleUpdater.getInstance().notifyVersionUpdated(versionName, VersionUtils.toVersionCode(versionName));
                }
                // The marker is created only after verification and bundle unpacking, so
                // isInstalled turns true only for runs that got this far; a failure to create it
                // is only logged.
                File okFlagFile = new File(AppbrandSoInstaller.getInstallDir(app), "ok.txt");
                try {
                    okFlagFile.createNewFile();
                } catch (IOException e) {
                    AppBrandLogger.e("AppbrandSoDownloader", e);
                }
                // Registers the loader and, on API 21 and 22, extends the library search path. It
                // then reports success and kills all processes through the process manager before
                // calling onSuccess(1).
                AppbrandSoInstaller.injectNativeLibraries(app);
                InstallEventReporter.reportStatus("mp_pangolin_install_result", "success");
                AppbrandConstants.getProcessManager().killAllProcess();
                installCallback.onSuccess(1);
                AppBrandLogger.i("AppbrandSoDownloader", "install all complete");
            }

            @Override
            public void onError(Throwable error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 2909, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 2909, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                AppBrandLogger.d("AppbrandSoDownloader", "downloadFailed");
                // A download error is reported as code 1 with the full stack trace text.
                installCallback.onFailed(1, Log.getStackTraceString(error));
                InstallEventReporter.reportStatusWithDetail("mp_pangolin_network_download_result", "failed", Log.getStackTraceString(error));
            }
        };
        // Saves into downloadCacheDir under fileName, the same path that onComplete reads from.
        FileDownloader.getInstance().download(downLoadUrl, downloadCacheDir.getAbsolutePath(), fileName, downloadListener);
    }

    /**
     * Sets SoLibraryLoader as the loader for com.he.loader.Library on each call. On API 21 and 22
     * it also appends the install dir to the app class loader's native library directories,
     * through reflection on BaseDexClassLoader.pathList. Any reflection error is logged, and that
     * step is skipped.
     */
    public static void injectNativeLibraries(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2905, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2905, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Library.setLoader(new SoLibraryLoader(context));
        if (Build.VERSION.SDK_INT == 22 || Build.VERSION.SDK_INT == 21) {
            File injectDir = getInstallDir(context);
            String javaClassName = "dalvik.system.BaseDexClassLoader";
            PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
            Object dexPathList = null;
            try {
                Field f = Class.forName(javaClassName).getDeclaredField("pathList");
                f.setAccessible(true);
                dexPathList = f.get(pathClassLoader);
            } catch (ClassNotFoundException e) {
                AppBrandLogger.e("SoLoader", e);
            } catch (NoSuchFieldException e) {
                AppBrandLogger.e("SoLoader", e);
            } catch (IllegalAccessException e) {
                AppBrandLogger.e("SoLoader", e);
            }
            if (dexPathList != null) {
                try {
                    Field fieldNativeLibraryDirectories = dexPathList.getClass().getDeclaredField("nativeLibraryDirectories");
                    fieldNativeLibraryDirectories.setAccessible(true);
                    File[] libDirs = (File[]) fieldNativeLibraryDirectories.get(dexPathList);
                    // Copies the existing array into a list, adds installDir after the existing
                    // entries and writes back a new array; calling this twice adds the directory
                    // twice.
                    List<File> libDirList = new ArrayList<>(Arrays.asList(libDirs));
                    libDirList.add(injectDir);
                    fieldNativeLibraryDirectories.set(dexPathList, libDirList.toArray(new File[libDirList.size()]));
                } catch (NoSuchFieldException e) {
                    AppBrandLogger.e("SoLoader", e);
                } catch (IllegalAccessException e) {
                    AppBrandLogger.e("SoLoader", e);
                }
            }
        }
        AppBrandLogger.d("AppbrandSoDownloader", "inject so complete");
    }

    public static boolean isInstalled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2903, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2903, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // True once ok.txt exists in the versioned install dir.
        return new File(getInstallDir(context), "ok.txt").exists();
    }

    public static File getInstallDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2904, new Class[]{Context.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2904, new Class[]{Context.class}, File.class);
        }
        // Resolves to filesDir/appbrand_so_installed/3.1.1; install() clears the parent
        // appbrand_so_installed folder before each download.
        return new File(context.getFilesDir(), "appbrand_so_installed" + File.separator + "3.1.1");
    }
}
