/*
 * Saves a snapshot of the current mini app's guide and recommendation data into a per-app sandbox
 * folder and reads it back for a given app id. writeData assembles the JSON, optionally transforms
 * it with keys decoded from Base64, names the file after a digest of the final text and keeps only
 * that one data file. readData takes the first data file, passes its text with the same keys and
 * separator through AppLaunchHelper.decodeWithDelimiter, and caches the parsed JSON in
 * MiniAppConfigManager. Both methods hold the class monitor and an exclusive FileChannel lock on a
 * lock file in that folder, so their file work does not interleave. checkReadContent accepts
 * content only when its originInfo decodes to the requested app id.
 */
package com.bytedance.bdp;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.util.JsonBuilder;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import com.bytedance.bdp.bdpbase.util.FileUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDataStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Digest of the content this process last wrote; it lets an unchanged snapshot return before
     * any file is locked or listed. Being static, it is shared by every caller in the process.
     */
    private static volatile String lastWrittenFileName;
    // skips hidden entries such as the lock file
    private static FileFilter dataFileFilter = new FileFilter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean accept(File file) {
            if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 4838, new Class[]{File.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 4838, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
            } else if (file == null) {
                return false;
            } else {
                String name = file.getName();
                // Rejecting empty and dot-prefixed names keeps the lock file out of writeData's
                // delete loop and out of readData's listFiles[0] pick.
                if (!TextUtils.isEmpty(name) && !name.startsWith(".")) {
                    return true;
                }
                return false;
            }
        }
    };

    /**
     * encodedKeys is Base64 text; when it is empty, the snapshot is written as plain JSON. The
     * class lock means only one write or read runs at a time in this process.
     */
    public static synchronized void writeData(String encodedKeys, String separator) {
        synchronized (AppDataStorage.class) {
            if (PatchProxy.isSupport(new Object[]{encodedKeys, separator}, null, changeQuickRedirect, true, 4834, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{encodedKeys, separator}, null, changeQuickRedirect, true, 4834, new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            AppInfoEntity appInfo = AppbrandApplication.getInst().getAppInfo();
            JsonBuilder jsonBuilder = new JsonBuilder();
            // originInfo records which app wrote the snapshot; checkReadContent later compares it
            // with the app id a reader asks for.
            jsonBuilder.put("originInfo", AppLaunchHelper.encodeAppInfo(appInfo));
            JSONArray jSONArray = new JSONArray();
            JsonBuilder jsonBuilder2 = new JsonBuilder();
            RedDotInfo guideInfo = MiniAppConfigManager.getInstance().getGuideInfo();
            // A header is added only when guide info has a banner. If a guide app matches
            // targetAppId, the header points to that app; otherwise it points to targetAddress
            // when that is set. With neither, the header is left out and only an error is logged.
            if (guideInfo != null && !TextUtils.isEmpty(guideInfo.bannerPictureAddress)) {
                JsonBuilder jsonBuilder3 = new JsonBuilder();
                AppInfoEntity guideAppInfo = MiniAppConfigManager.getInstance().getGuideAppInfo();
                if (guideAppInfo != null && TextUtils.equals(guideInfo.targetAppId, guideAppInfo.appId)) {
                    // The guide app is also entered in targetInfoMap, so its encoded launch info
                    // sits beside the list entries.
                    jsonBuilder2.put(guideAppInfo.appId, AppLaunchHelper.encodeAppInfo(guideAppInfo));
                    jsonBuilder3.put("banner", guideInfo.bannerPictureAddress);
                    JsonBuilder jsonBuilder4 = new JsonBuilder();
                    JSONObject jsonByKey = MiniAppConfigManager.getInstance().getJsonByKey(guideAppInfo.appId);
                    // Missing per-app config falls back to an empty object, which gives query ""
                    // and extraData {} instead of nulls.
                    if (jsonByKey == null) {
                        jsonByKey = new JSONObject();
                    }
                    String optString = jsonByKey.optString("query", "");
                    JSONObject optJSONObject = jsonByKey.optJSONObject("extraData");
                    if (optJSONObject == null) {
                        optJSONObject = new JSONObject();
                    }
                    jsonBuilder4.put("appId", guideAppInfo.appId).put("appName", guideAppInfo.appName).put("icon", guideAppInfo.icon).put("query", optString).put("extraData", optJSONObject).put("location", "tips");
                    jsonBuilder3.put("targetApp", jsonBuilder4.build());
                    jsonBuilder.put("targetHeader", jsonBuilder3.build());
                    AppBrandLogger.d("_MG_B.storage", "buildHeader: header to app");
                } else if (!TextUtils.isEmpty(guideInfo.targetAddress)) {
                    jsonBuilder3.put("banner", guideInfo.bannerPictureAddress);
                    jsonBuilder3.put("targetUrl", guideInfo.targetAddress);
                    jsonBuilder.put("targetHeader", jsonBuilder3.build());
                    AppBrandLogger.d("_MG_B.storage", "buildHeader: header to url");
                } else {
                    AppBrandLogger.e("_MG_B.storage", "buildHeader: no targetApp or targetUrl");
                }
            } else {
                AppBrandLogger.d("_MG_B.storage", "buildHeader: no guide data(or banner)");
            }
            // Copying the packages into a HashSet gives the membership test in the loop below a
            // hashed lookup instead of a scan.
            HashSet hashSet = new HashSet(MiniAppConfigManager.getInstance().getPackages());
            for (Map.Entry<String, MoreGameItem> entry : MiniAppConfigManager.getInstance().getPluginInfos().entrySet()) {
                if (entry != null) {
                    MoreGameItem value = entry.getValue();
                    // An entry is listed only when its map key equals its own app id and the item
                    // is in the packages set; any other entry is skipped without a log.
                    if (value != null && value.appInfo != null && Objects.equals(entry.getKey(), value.appInfo.appId) && hashSet.contains(value)) {
                        JSONObject jsonByKey2 = MiniAppConfigManager.getInstance().getJsonByKey(value.appInfo.appId);
                        if (jsonByKey2 == null) {
                            jsonByKey2 = new JSONObject();
                        }
                        String optString2 = jsonByKey2.optString("query", "");
                        JSONObject optJSONObject2 = jsonByKey2.optJSONObject("extraData");
                        // Each list entry carries display fields plus query and extraData from
                        // that app's config, with the same empty fallbacks as the header.
                        jSONArray.put(new JsonBuilder().put("appId", value.appInfo.appId).put("appName", value.appInfo.appName).put("icon", value.appInfo.icon).put("desc", value.desc).put("played_cnt", Integer.valueOf(value.index)).put("is_played", Boolean.valueOf(value.enabled)).put("biz_extra", value.label).put("query", optString2).put("extraData", optJSONObject2 == null ? new JSONObject() : optJSONObject2).build());
                        AppInfoEntity appInfoEntity = value.appInfo;
                        // targetInfoMap is keyed by app id and holds the encoded launch info for
                        // each listed app.
                        jsonBuilder2.put(appInfoEntity.appId, AppLaunchHelper.encodeAppInfo(appInfoEntity));
                    }
                }
            }
            jsonBuilder.put("targetInfoMap", jsonBuilder2.build());
            jsonBuilder.put("targetList", jSONArray);
            AppBrandLogger.d("_MG_B.storage", "buildCotent targetList: " + jSONArray);
            // The whole snapshot is serialized once here, and every later step works on this
            // string.
            String jsonObject = jsonBuilder.build().toString();
            if (!TextUtils.isEmpty(encodedKeys)) {
                // the decoded value holds two parts joined by the separator
                String decodedKeys = new String(Base64.decode(encodedKeys, 0), StandardCharsets.UTF_8);
                // Without the separator, or when the part before it is empty, the snapshot is left
                // as plain JSON.
                if (decodedKeys.contains(separator)) {
                    // The limit of 2 splits only at the first separator. For example, "ab#cd#ef"
                    // with separator # gives "ab" and "cd#ef".
                    String[] split = decodedKeys.split(separator, 2);
                    if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[0])) {
                        jsonObject = FileUtils2.replaceWithDelimiter(split[0], split[1], jsonObject);
                    }
                }
            }
            // A null from the replacement ends the write and leaves any existing data file
            // untouched.
            if (jsonObject == null) {
                AppBrandLogger.e("_MG_B.storage", "writeData: encrypt failed");
                return;
            }
            // Only hash codes are logged here, not the keys or the content.
            AppBrandLogger.d("_MG_B.storage", "writeData: " + Objects.hashCode(encodedKeys) + ", " + jsonObject.hashCode());
            // The file name is a digest of the final text, so identical snapshots map to the same
            // name, which lets the checks below skip rewriting.
            String fileName = com.tt.miniapphost.util.HashUtil.digest(jsonObject);
            // Fast path that avoids the disk when this process last wrote this same content.
            if (TextUtils.equals(fileName, lastWrittenFileName)) {
                AppBrandLogger.i("_MG_B.storage", "writeData: just written file『" + fileName + "』");
                return;
            }
            File userSandboxFile = SandboxPaths.getUserSandboxFile(AppbrandContext.getInst().getApplicationContext(), appInfo.appId);
            File file = new File(userSandboxFile, ".mg4i/");
            HashSet hashSet2 = new HashSet();
            // ensureDataDir returns the lock file, not the folder; null means the folder or the
            // lock file could not be made.
            File ensureDataDir = ensureDataDir(file);
            if (ensureDataDir == null) {
                AppBrandLogger.e("_MG_B.storage", "writeData: ensurePath failed");
                return;
            }
            FileLock fileLock = null;
            RandomAccessFile accessFile = null;
            try {
                try {
                    // The file is opened in rw mode because FileChannel.lock() takes an exclusive
                    // lock, which needs a writable channel. lock() blocks until any other holder
                    // releases it.
                    accessFile = new RandomAccessFile(ensureDataDir, "rw");
                    fileLock = accessFile.getChannel().lock();
                    // Listing happens while the lock is held, so another caller taking the same
                    // lock cannot change the files between this check and the delete-and-write
                    // below.
                    File[] listFiles = file.listFiles(dataFileFilter);
                    if (listFiles != null && listFiles.length > 0) {
                        for (File file2 : listFiles) {
                            hashSet2.add(file2.getName());
                        }
                    }
                    // Another writer already stored this exact content, so the file is left alone;
                    // lastWrittenFileName is not updated on this path.
                    if (hashSet2.contains(fileName)) {
                        AppBrandLogger.i("_MG_B.storage", "writeData: need't write to the same file『" + fileName + "』");
                        if (fileLock != null) {
                            try {
                                fileLock.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Every existing data file is deleted first, so the folder ends with a
                        // single data file; readData relies on that when it takes listFiles[0].
                        if (listFiles != null && listFiles.length > 0) {
                            for (File file3 : listFiles) {
                                FileUtils2.deleteFile(file3);
                            }
                        }
                        FileUtils2.writeBytes(new File(file, fileName).getAbsolutePath(), jsonObject.getBytes(StandardCharsets.UTF_8));
                        // Set after the write, so the next identical call stops at the fast path
                        // above.
                        lastWrittenFileName = fileName;
                        AppBrandLogger.d("_MG_B.storage", "writeData: succeed." + jsonObject.length());
                        if (fileLock != null) {
                            try {
                                fileLock.release();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } catch (IOException e3) {
                    // IO failures are logged and swallowed, and the method returns normally
                    // without a new file.
                    AppBrandLogger.e("_MG_B.storage", "writeData: io exception", e3);
                    if (fileLock != null) {
                        try {
                            fileLock.release();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                }
            } catch (Throwable th) {
                if (fileLock != null) {
                    try {
                        fileLock.release();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
                throw th;
            } finally {
                closeQuietly(accessFile);
            }
        }
    }

    /**
     * Closes the lock file handle, ignoring a null handle and printing a close failure instead of
     * throwing it, so it can run in finally without replacing the method's own outcome.
     */
    private static void closeQuietly(RandomAccessFile accessFile) {
        if (accessFile != null) {
            try {
                accessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // creates the data folder if needed and returns its lock file
    private static File ensureDataDir(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 4835, new Class[]{File.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 4835, new Class[]{File.class}, File.class);
        }
        // exists() is checked first because mkdirs() returns false for a folder that already
        // exists, which would otherwise be treated as failure.
        if (!file.exists() && !file.mkdirs()) {
            AppBrandLogger.e("_MG_B.storage", "ensurePath: cannot create parent folder");
            return null;
        }
        File file2 = new File(file, ".mg_lock");
        try {
            if (!file2.exists()) {
                // A false result, as when another caller created the file first, is only logged;
                // the file is returned either way, because locking only needs it to exist.
                if (!file2.createNewFile()) {
                    AppBrandLogger.e("_MG_B.storage", "ensurePath: check lock file failed");
                }
                return file2;
            }
            return file2;
        } catch (IOException unused) {
            AppBrandLogger.e("_MG_B.storage", "ensurePath: create lock file exp");
            return null;
        }
    }

    /**
     * Returns the stored JSON for appId, or null. Most failure paths append a reason to
     * errorMessage, so it must not be null; an IOException returns null without a reason.
     */
    public static synchronized JSONObject readData(String appId, String encodedKeys, String separator, StringBuilder errorMessage) {
        synchronized (AppDataStorage.class) {
            if (PatchProxy.isSupport(new Object[]{appId, encodedKeys, separator, errorMessage}, null, changeQuickRedirect, true, 4836, new Class[]{String.class, String.class, String.class, StringBuilder.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{appId, encodedKeys, separator, errorMessage}, null, changeQuickRedirect, true, 4836, new Class[]{String.class, String.class, String.class, StringBuilder.class}, JSONObject.class);
            }
            AppBrandLogger.d("_MG_B.storage", "readData: " + Objects.hashCode(encodedKeys));
            File userSandboxFile = SandboxPaths.getUserSandboxFile(AppbrandContext.getInst().getApplicationContext(), appId);
            File file = new File(userSandboxFile, ".mg4i/");
            // The lock file is made here too, so a read for an app that never wrote still creates
            // its empty folder.
            File ensureDataDir = ensureDataDir(file);
            FileLock fileLock = null;
            RandomAccessFile accessFile = null;
            if (ensureDataDir == null) {
                AppBrandLogger.e("_MG_B.storage", "readData: ensurePath failed");
                errorMessage.append("cannot find target DATA SET");
                return null;
            }
            try {
                try {
                    accessFile = new RandomAccessFile(ensureDataDir, "rw");
                    fileLock = accessFile.getChannel().lock();
                    File[] listFiles = file.listFiles(dataFileFilter);
                    // Only the first listed file is used; writeData leaves a single data file,
                    // since listFiles gives no particular order.
                    if (listFiles != null && listFiles.length >= 1) {
                        // The cached JSON is checked against appId first, so cached data belonging
                        // to another app is not returned.
                        JSONObject checkReadContent = checkReadContent(MiniAppConfigManager.getInstance().getJsonObject(), appId);
                        String name = listFiles[0].getName();
                        // The cache is used only when the data file's name, a digest of its stored
                        // content, equals getRawString(); putJson below is given that same name
                        // along with the parsed JSON.
                        if (checkReadContent != null && TextUtils.equals(name, MiniAppConfigManager.getInstance().getRawString())) {
                            AppBrandLogger.i("_MG_B.storage", "readData: use cache");
                            if (fileLock != null) {
                                try {
                                    fileLock.release();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            return checkReadContent;
                        } else {
                            // Cache miss or a different file: read the stored bytes.
                            byte[] readBytes = FileUtils2.readBytes(listFiles[0].getAbsolutePath());
                            if (readBytes == null) {
                                AppBrandLogger.e("_MG_B.storage", "readData: no data content");
                                errorMessage.append("target DATA CONTENT is empty");
                            } else {
                                // The stored text is decoded with the caller's keys and separator
                                // and then parsed; the result replaces the manager's cached JSON
                                // even if the app id check below fails.
                                String decodeWithDelimiter = AppLaunchHelper.decodeWithDelimiter(new String(readBytes, StandardCharsets.UTF_8), encodedKeys, separator);
                                MiniAppConfigManager.getInstance().putJson(new JsonBuilder(decodeWithDelimiter).build(), name);
                                AppBrandLogger.d("_MG_B.storage", "readData: succeed." + decodeWithDelimiter.length());
                                // The newly cached object is read back and validated; a mismatch
                                // returns null with a reason while the cache stays filled.
                                JSONObject checkReadContent2 = checkReadContent(MiniAppConfigManager.getInstance().getJsonObject(), appId);
                                if (checkReadContent2 == null) {
                                    errorMessage.append("target DATA CONTENT incorrect");
                                }
                                if (fileLock != null) {
                                    try {
                                        fileLock.release();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                return checkReadContent2;
                            }
                        }
                        // Reached only when the file read returned null bytes.
                        if (fileLock != null) {
                            try {
                                fileLock.release();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                        return null;
                    }
                    AppBrandLogger.e("_MG_B.storage", "readData: no data File");
                    errorMessage.append("cannot find target DATA");
                    if (fileLock != null) {
                        try {
                            fileLock.release();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    return null;
                } catch (IOException e4) {
                    // IO failures return null here, and this path appends nothing to errorMessage.
                    AppBrandLogger.e("_MG_B.storage", "writeData: io exception", e4);
                    if (fileLock != null) {
                        try {
                            fileLock.release();
                        } catch (IOException e5) {
                            e5.printStackTrace();
                        }
                    }
                    return null;
                }
            } catch (Throwable th) {
                if (fileLock != null) {
                    try {
                        fileLock.release();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                throw th;
            } finally {
                closeQuietly(accessFile);
            }
        }
    }

    /**
     * Returns content itself when its originInfo decodes to an app whose id equals appId, else
     * null. For example, originInfo decoding to app id "a1" passes for "a1" and fails for "b2". A
     * decode that yields null counts as app id null, which matches only a null appId.
     */
    private static JSONObject checkReadContent(JSONObject content, String appId) {
        if (PatchProxy.isSupport(new Object[]{content, appId}, null, changeQuickRedirect, true, 4837, new Class[]{JSONObject.class, String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{content, appId}, null, changeQuickRedirect, true, 4837, new Class[]{JSONObject.class, String.class}, JSONObject.class);
        } else if (content == null) {
            AppBrandLogger.w("_MG_B.storage", "checkReadContent: failed.empty content");
            return null;
        } else {
            String optString = content.optString("originInfo");
            if (optString != null) {
                AppInfoEntity decodeAppInfo = AppLaunchHelper.decodeAppInfo(optString);
                if (TextUtils.equals(decodeAppInfo == null ? null : decodeAppInfo.appId, appId)) {
                    AppBrandLogger.d("_MG_B.storage", "checkReadContent: succeed.");
                    return content;
                }
            }
            AppBrandLogger.w("_MG_B.storage", "checkReadContent: failed.appId not match");
            return null;
        }
    }
}
