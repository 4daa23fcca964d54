/*
 * Runs a per-process singleton that asks a remote endpoint which plugins to update or delete,
 * downloads plugin archives, and keeps their state in a SharedPreferences file that several
 * processes open. In the main process, construction loads saved state, resets everything and
 * broadcasts a kill request if the check URL changed, installs what is already saved, then runs
 * checkUpdate on an AsyncTask. Its result message on the main-looper handler starts
 * handlePluginDownload, which launches one DownloadTask per item whose shouldDownload is true.
 * Downloader callbacks are posted back to the handler, which saves size, ETag and status per item
 * and counts mPluginUpdateCount down until mPluginUpdating is cleared. Other processes only load
 * the saved maps and ask the hook to install, and the static maps are shared within a process.
 */
package com.bytedance.common.plugin.framework.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.plugin.framework.PluginManager;
import com.bytedance.common.plugin.framework.model.Plugin;
import com.bytedance.common.plugin.framework.model.PluginDelete;
import com.bytedance.common.plugin.framework.model.PluginItem;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.plugin.framework.util.HttpHost;
import com.bytedance.common.plugin.framework.util.URIUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDownloadCallBack so each Downloader can report back to this object, and
 * WeakHandler.IHandler so those reports are handled on the main looper.
 */
public class PluginUpdateHelper implements IDownloadCallBack, WeakHandler.IHandler {

  private IPluginHook mPluginHook;
  private Context mContext;

  /**
   * Directory for downloaded .pl archives: an external-storage path, or the internal ss_plugins
   * directory if building that path throws, or null if that also fails. Static, but written by the
   * constructor, which runs once per process.
   */
  private static String mFilesDir;
  /**
   * Directory that receives the downloaded check response; always the internal files dir plus
   * /ss_plugins.
   */
  private static String mSsPluginJsonFileDir;
  private ProcessType mProcessType;

  /**
   * Update items keyed by package name. Concurrent maps because background tasks iterate them
   * while the main-thread handler reads and edits items. checkUpdate replaces their contents with
   * clear then putAll, so a reader can briefly see them empty.
   */
  private static Map<String, PluginItem> sUpdatePluginItemMap = new ConcurrentHashMap<>();
  private static Map<String, PluginDelete> sDeletePluginItemMap = new ConcurrentHashMap<>();

  /**
   * Check URL used by the last successful check, persisted under KEY_PLUGIN_CHECK_URL and compared
   * with the configured URL in tryHandlePluginUpdate.
   */
  private String mPluginCheckUrl = null;
  /**
   * True while an update round is recorded as running; non-main processes skip installing while it
   * is set.
   */
  private boolean mPluginUpdating = false;
  /**
   * Downloads still expected to succeed in the current round, and -1 when no round has been
   * counted. Example: 3 downloads start, so the count is 3; each STATUS_SUCCESSFUL lowers it, and
   * at 0 mPluginUpdating is cleared.
   */
  private int mPluginUpdateCount = -1;

  private static final String SS_PLUGIN_PLUGIN_NAME = "ss_plugin.json";

  private static PluginUpdateHelper sInstance = null;

  public static final String KEY_PLUGIN_CHECK_URL = "plugin_check_url";
  public static final String KEY_PLUGIN_UPDATING = "plugin_updating";
  public static final String KEY_PLUGIN_UPDATED_COUNT = "plugin_updated_count";

  public static final String BROADCAST_KILL_APPLICATION =
      "com.bytedance.common.plugin.framework.update.killApplication";

  public static final int MSG_CHECK_UPDATE_OK = 0;
  public static final int MSG_CHECK_UPDATE_FAIL = 1;
  public static final int MSG_UPDATE_PROCESS = 2;
  public static final int MSG_SAVE_DOWNLOAD_INFO = 3;
  public static final int MSG_SAVE_DOWNLOAD_STATUS = 4;

  private static final String TAG = "PluginUpdateHelper";

  /**
   * Set once loadData has run for this instance; startInstallAndCheckUpdate guards its first load
   * with synchronized(this).
   */
  boolean mInited = false;

  /**
   * Bound to the main looper, so every handleMsg case runs on the main thread whichever thread
   * sent the message.
   */
  protected final WeakHandler mHandler =
      new WeakHandler(Looper.getMainLooper(), this);

  private NetChangeReceiver mNetChangeReceiver = new NetChangeReceiver();

  /**
   * The current download round; handlePluginDownload starts no new round until this is null or
   * FINISHED.
   */
  private AsyncTask mPluginDownloadTask;

  /**
   * Keeps check rounds from overlapping: set before the check task starts and cleared when it
   * ends.
   */
  private AtomicBoolean mIsChecking = new AtomicBoolean(false);

  /**
   * Sent with the update check when positive. A positive mUpdateVersionCode below an item's
   * target_version keeps the previous entry instead of the new one.
   */
  private int mUpdateVersionCode;
  private int mManifestVersionCode;

  /**
   * Host callbacks: configInit once during construction before any loading, tryInstall from
   * handleTryInstall, and onPluginDownload on the main thread after a successful download.
   */
  public interface IPluginHook {
    void configInit();

    void tryInstall(boolean doLoadPlugin);

    void onPluginDownload(String packageName);
  }

  /**
   * Double-checked creation: only the first call builds the instance, and later calls return it
   * and ignore their arguments.
   */
  public static PluginUpdateHelper init(Context context, int updateVersionCode, int manifestVersionCode, ProcessType processType,
                                        IPluginHook pluginHook) {
    if (sInstance == null) {
      synchronized (PluginUpdateHelper.class) {
        if (sInstance == null) {
          sInstance = new PluginUpdateHelper(context, updateVersionCode, manifestVersionCode, processType, pluginHook);
        }
      }
    }
    return sInstance;
  }

  /**
   * Throws IllegalStateException until init has created the instance.
   */
  public static PluginUpdateHelper inst() {
    PluginUpdateHelper updateHelper = sInstance;
    if (updateHelper == null) {
      throw new IllegalStateException("PluginUpdateHelper not init");
    }
    return updateHelper;
  }

  private PluginUpdateHelper(Context context, int updateVersionCode, int manifestVersionCode, ProcessType processType,
                             IPluginHook pluginHook) {
    // Holds the application context, so the process-wide singleton keeps no shorter-lived context
    // alive.
    mContext = context.getApplicationContext();
    mUpdateVersionCode = updateVersionCode;
    mManifestVersionCode = manifestVersionCode;
    mProcessType = processType;

    mSsPluginJsonFileDir = mContext.getFilesDir() + "/ss_plugins";
    // Any Throwable while building or creating the external path switches to the internal
    // directory. A false result from mkdirs does not switch it.
    try {
      mFilesDir = Environment.getExternalStorageDirectory().getPath()
          + "/Android/data/" + mContext.getPackageName() + "/files/plugins";
      File pluginDir = new File(mFilesDir);
      if (!pluginDir.exists()) {
        pluginDir.mkdirs();
      }
    } catch (Throwable e) {
      try {
        mFilesDir = mContext.getFilesDir() + "/ss_plugins";
      } catch (Exception e1) {
        mFilesDir = null;
      }
    }

    // configInit runs before loadData and installation, so the hook's configuration is ready when
    // they use BasePluginConfig.
    mPluginHook = pluginHook;
    if (pluginHook != null) {
      pluginHook.configInit();
    }

    // Only non-main processes listen for the kill broadcast; the main process sends it.
    if (mProcessType != ProcessType.MAIN) {
      registerKillApplicationReceiver();
    }

    // 先尝试载入数据，如果已经有新的插件了就及时安装
    loadAndTryInstallForWorkProcess(false);

    // Exactly one of these two calls does work: loadAndTryInstallForWorkProcess returns at once in
    // MAIN, and startInstallAndCheckUpdate returns at once in any other process.
    startInstallAndCheckUpdate();

    // Registered in every process, but handlePluginDownload returns at once outside MAIN.
    mContext.registerReceiver(mNetChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  /**
   * Registered with the package-specific permission, so the system delivers only broadcasts from
   * senders that hold it; the null scheduler puts onReceive on the main thread.
   */
  private void registerKillApplicationReceiver() {
    try {
      KillApplicationReceiver receiver = new KillApplicationReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(BROADCAST_KILL_APPLICATION);
      mContext.registerReceiver(receiver, intentFilter, mContext.getPackageName() + ".permission.KILL_APPLICATION", null);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Sent without a receiver permission, so every registered receiver for this action in the app's
   * processes gets it. Failures are ignored.
   */
  private void sendKillApplicationBroadcast() {
    try {
      Intent intent = new Intent();
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(BROADCAST_KILL_APPLICATION);
      mContext.sendBroadcast(intent);
    } catch (Throwable e) {

    }
  }

  /**
   * Kills its own process on the kill action. The MAIN check repeats the rule used at
   * registration.
   */
  private class KillApplicationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (mProcessType == ProcessType.MAIN) {
        return;
      }
      if (intent != null && BROADCAST_KILL_APPLICATION.equals(intent.getAction())) {
        // Posted to the handler so onReceive returns before the process is killed.
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              Process.killProcess(Process.myPid());
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }
        });
      }
    }
  }

  @Override
  public void handleMsg(Message msg) {
    if (msg == null) {
      return;
    }
    try {
      switch (msg.what) {
        case MSG_CHECK_UPDATE_OK:
        // Success and failure both start a download round, so items loaded from preferences can
        // download even when the check fails.
        case MSG_CHECK_UPDATE_FAIL: {
          handlePluginDownload();
          break;
        }
        // Payload is [packageName, bytesSoFar, contentLength]; it is only logged.
        case MSG_UPDATE_PROCESS: {
          try {
            if (msg.obj instanceof Object[]) {
              Object[] objs = (Object[]) msg.obj;
              String packageName = (String) objs[0];
              Integer byteSoFar = (Integer) objs[1];
              Integer contentLength = (Integer) objs[2];
              if (Logger.debug()) {
                Logger.d(TAG, "packageName = " + packageName + " byteSoFar = " + byteSoFar + " contentLength = " + contentLength);
              }
            }
          } catch (Exception e) {

          }
          break;
        }
        // Payload is [packageName, size, eTag] from saveDownloadInfo. They are stored on the item
        // and persisted, and DownloadTask passes them to Downloader.downloadFile on later
        // attempts.
        case MSG_SAVE_DOWNLOAD_INFO: {
          try {
            if (msg.obj instanceof Object[]) {
              Object[] objs = (Object[]) msg.obj;
              String packageName = (String) objs[0];
              Integer size = (Integer) objs[1];
              String eTag = (String) objs[2];
              if (Logger.debug()) {
                Logger.d(TAG, "packageName = " + packageName + " size = " + size + " etag = " + eTag);
              }
              // A package no longer in the map, for example dropped by a newer check, is ignored.
              PluginItem pluginItem = sUpdatePluginItemMap.get(packageName);
              if (pluginItem != null) {
                pluginItem.contentLength = size;
                pluginItem.eTag = eTag;
                savePluginItem(pluginItem);
              }
            }
          } catch (Exception e) {

          }
          break;
        }
        // Payload is [packageName, DownloadStatus] from notifyDownloadStatus. Every status is
        // saved on the item, but only success changes the round counter.
        case MSG_SAVE_DOWNLOAD_STATUS: {
          try {
            if (msg.obj instanceof Object[]) {
              Object[] objs = (Object[]) msg.obj;
              String packageName = (String) objs[0];
              DownloadStatus downloadStatus = (DownloadStatus) objs[1];
              if (Logger.debug()) {
                Logger.d(TAG, "packageName = " + packageName + " DownloadStatus = " + downloadStatus.getTypeValue());
              }
              PluginItem pluginItem = sUpdatePluginItemMap.get(packageName);
              if (pluginItem != null) {
                pluginItem.downloadStatus = downloadStatus;
                savePluginItem(pluginItem);
                if (downloadStatus == DownloadStatus.STATUS_SUCCESSFUL) {
                  // Class lock shared with the background block in handlePluginDownload that sets
                  // mPluginUpdateCount, and with loadData.
                  synchronized (PluginUpdateHelper.class) {
                    SharedPreferences sharedPref = getSharedPref();
                    SharedPreferences.Editor editor = sharedPref.edit();
                    boolean needSave = false;
                    // Example: a count of 2 becomes 1 and is saved; the next success makes it 0,
                    // clears mPluginUpdating and writes both keys.
                    if (mPluginUpdateCount > 0) {
                      mPluginUpdateCount--;
                      if (mPluginUpdateCount == 0) {
                        mPluginUpdating = false;
                        editor.putBoolean(KEY_PLUGIN_UPDATING, false);
                      }
                      editor.putInt(KEY_PLUGIN_UPDATED_COUNT, mPluginUpdateCount);
                      needSave = true;
                    } else if (mPluginUpdateCount == 0 && mPluginUpdating) {
                      mPluginUpdating = false;
                      editor.putBoolean(KEY_PLUGIN_UPDATING, false);
                      needSave = true;
                    }
                    if (needSave) {
                      SharedPrefsEditorCompat.apply(editor);
                    }
                    if (Logger.debug()) {
                      Logger.d(TAG, "save_download_status mPluginUpdating = " + mPluginUpdating + " mPluginUpdateCount = " + mPluginUpdateCount);
                    }
                  }

                  // Called outside the lock, after the item's status is saved.
                  if (mPluginHook != null) {
                    mPluginHook.onPluginDownload(pluginItem.packageName);
                  }
                }
              }
            }
          } catch (Exception e) {

          }
          break;
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs only in non-main processes. Loads preferences the first time or when doLoadPlugin is set,
   * then installs unless an update round is recorded as running. loadData only puts entries into
   * the static maps, so a reload adds or overwrites entries but removes none.
   */
  public void loadAndTryInstallForWorkProcess(boolean doLoadPlugin) {
    try {
      if (mProcessType == ProcessType.MAIN) {
        return;
      }
      if (!mInited || doLoadPlugin) {
        loadData();
        mInited = true;
      }
      if (mPluginUpdating) {
        return;
      }
      // Process types are compared by type value, and only those below MAIN's value install here.
      if (mProcessType.getTypeValue() < ProcessType.MAIN.getTypeValue()) {
        handleTryInstall(doLoadPlugin);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Refreshes BasePluginConfig's item list before the hook installs, so tryInstall sees current
   * items.
   */
  public void handleTryInstall(boolean doLoadPlugin) {
    if (Logger.debug()) {
      Logger.d(TAG, "handleTryInstall");
    }
    BasePluginConfig.updatePluginItems();
    if (mPluginHook != null) {
      mPluginHook.tryInstall(doLoadPlugin);
    }
  }

  /**
   * Main process only, and only when the dependency reports a matching network type. One round
   * runs at a time; later calls return while it runs.
   */
  private void handlePluginDownload() {
    if (mProcessType != ProcessType.MAIN) {
      return;
    }
    try {
      if (Logger.debug()) {
        Logger.d(TAG, "handlePluginDownload");
      }
      if (!BasePluginConfig.getIPluginDepend().isNetworkTypeMatch(mContext)) return;
      if (sUpdatePluginItemMap == null) {
        return;
      }
      if (mPluginDownloadTask != null && mPluginDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
        return;
      }
      // Each startDownload runs its own DownloadTask, so this task ends once all downloads are
      // launched, not when they finish.
      mPluginDownloadTask = new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... voids) {
          try {
            int downloadPluginCount = 0;
            Iterator<Map.Entry<String, PluginItem>> iterator = sUpdatePluginItemMap.entrySet().iterator();
            while (iterator.hasNext()) {
              PluginItem pluginItem = iterator.next().getValue();
              if (pluginItem != null) {
                if (pluginItem.shouldDownload()) {
                  downloadPluginCount++;
                  Logger.d(TAG, "startDownload = " + pluginItem.packageName);
                  startDownload(pluginItem);
                }
              }
            }
            // The count and its saved value change only when at least one download started;
            // otherwise the previous count stays.
            if (downloadPluginCount > 0) {
              synchronized (PluginUpdateHelper.class) {
                mPluginUpdateCount = downloadPluginCount;
                SharedPreferences sharedPref = getSharedPref();
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt(KEY_PLUGIN_UPDATED_COUNT, mPluginUpdateCount);
                SharedPrefsEditorCompat.apply(editor);
              }
            }
            if (Logger.debug()) {
              Logger.d(TAG, "handlePluginDownload mPluginUpdating = " + mPluginUpdating + " mPluginUpdateCount = " + mPluginUpdateCount);
            }
          } catch (Throwable e) {
            e.printStackTrace();
          }
          // Cleared from the background thread. The FINISHED check above also lets a new round
          // start once this task is done.
          mPluginDownloadTask = null;
          return null;
        }
      };
      AsyncTaskUtils.executeAsyncTask(mPluginDownloadTask);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * The editor is not applied here, so whether the item is persisted depends on
   * PluginItem.saveData with its second argument set to true.
   */
  private void savePluginItem(PluginItem pluginItem) {
    if (pluginItem == null) {
      return;
    }
    try {
      SharedPreferences sharedPref = getSharedPref();
      SharedPreferences.Editor editor = sharedPref.edit();
      pluginItem.saveData(editor, true);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null rather than an empty list when no item is ready.
   */
  public static List<PluginItem> getReadyPluginItems() {
    Map<String, PluginItem> updatePluginItemMap = sUpdatePluginItemMap;
    if (updatePluginItemMap == null) {
      return null;
    }
    List<PluginItem> ret = null;
    try {
      Iterator<Map.Entry<String, PluginItem>> iterator = updatePluginItemMap.entrySet().iterator();
      while (iterator.hasNext()) {
        PluginItem pluginItem = iterator.next().getValue();
        if (pluginItem != null && pluginItem.isReady()) {
          if (ret == null) {
            ret = new ArrayList<>();
          }
          ret.add(pluginItem);
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Returns null for an unknown package. A null name makes ConcurrentHashMap.get throw
   * NullPointerException, which is caught, so that also returns null.
   */
  public static PluginItem getPluginItem(String packageName) {
    Map<String, PluginItem> updatePluginItemMap = sUpdatePluginItemMap;
    if (updatePluginItemMap == null) {
      return null;
    }
    PluginItem pluginItem = null;
    try {
      pluginItem = updatePluginItemMap.get(packageName);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return pluginItem;
  }

  /**
   * Returns every non-null delete entry, or null when there are none.
   */
  public static List<PluginDelete> getReadyPluginDeletes() {
    Map<String, PluginDelete> deletePluginItemMap = sDeletePluginItemMap;
    if (deletePluginItemMap == null) {
      return null;
    }
    List<PluginDelete> ret = null;
    try {
      Iterator<Map.Entry<String, PluginDelete>> iterator = deletePluginItemMap.entrySet().iterator();
      while (iterator.hasNext()) {
        PluginDelete pluginDelete = iterator.next().getValue();
        if (pluginDelete != null) {
          if (ret == null) {
            ret = new ArrayList<>();
          }
          ret.add(pluginDelete);
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return ret;
  }

  public static PluginDelete getPluginDelete(String packageName) {
    Map<String, PluginDelete> deletePluginItemMap = sDeletePluginItemMap;
    if (deletePluginItemMap == null) {
      return null;
    }
    PluginDelete pluginItem = null;
    try {
      pluginItem = deletePluginItemMap.get(packageName);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return pluginItem;
  }

  /**
   * The old ss_plugin.json is deleted first, so a failed download cannot return an earlier
   * response. A failed download returns an empty string, which checkUpdate treats as failure. A
   * directory that cannot be created is only logged.
   */
  private static String doRequest(int netType, String url) throws Exception {
    File dir = new File(mSsPluginJsonFileDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    if (!dir.isDirectory()) {
      Logger.w(TAG, "ss_plugin_json dir not exists");
    }
    final File file = new File(mSsPluginJsonFileDir, SS_PLUGIN_PLUGIN_NAME);
    if (file.exists()) {
      file.delete();
    }
    if (!BasePluginConfig.getIPluginDepend().downloadFile(netType, url, mSsPluginJsonFileDir, SS_PLUGIN_PLUGIN_NAME)) {
      return "";
    }
    return BasePluginConfig.getIPluginDepend().readFileToString(file);
  }

  /**
   * Main process only. Builds the query, fetches and parses the response, rebuilds both maps,
   * deletes stray archives and rewrites preferences. Returns false for an empty check URL, an
   * empty response, a message other than "success", or any Throwable; a Throwable before the maps
   * are cleared leaves them unchanged.
   */
  boolean checkUpdate() {
    if (mProcessType != ProcessType.MAIN) {
      return false;
    }
    if (Logger.debug()) {
      Logger.d(TAG, "checkUpdate");
    }
    try {
      String checkPluginUrl = BasePluginConfig.getIPluginDepend().getCheckPluginUrl();
      if (TextUtils.isEmpty(checkPluginUrl)) return false;

      // Stored before the request so saveData persists the URL this check used; the next launch
      // compares it in tryHandlePluginUpdate.
      mPluginCheckUrl = checkPluginUrl;
      Map<String, String> params = new LinkedHashMap<>();
      if (mUpdateVersionCode > 0) params.put("update_version_code", String.valueOf(mUpdateVersionCode));
      if (mManifestVersionCode > 0) params.put("manifest_version_code", String.valueOf(mManifestVersionCode));
      List<Plugin> plugins = PluginManager.getPlugins();
      JSONArray jsonArray = new JSONArray();
      // Each installed plugin adds {package_name, apk_version_code}. A plugin whose fields throw
      // is skipped by the inner catch, and the others are still sent.
      for (Plugin plugin : plugins) {
        JSONObject jsonObject = null;
        try {
          if (plugin != null) {
            jsonObject = new JSONObject();
            jsonObject.put("package_name", plugin.packageName);
            jsonObject.put("apk_version_code", plugin.packageInfo.versionCode);
          }
          if (jsonObject != null) {
            jsonArray.put(jsonObject);
          }
        } catch (Exception e) {

        }
      }
      // The plugin_items parameter is left out when no plugin could be described.
      if (jsonArray.length() > 0) {
        params.put("plugin_items", jsonArray.toString());
      }
      // Current time in milliseconds, so each request URL differs.
      params.put("time", String.valueOf(System.currentTimeMillis()));
      String downloadUrl = BasePluginConfig.getIPluginDepend().buildUrl(checkPluginUrl, params);
      String json = doRequest(8192, downloadUrl);
      if (TextUtils.isEmpty(json)) {
        return false;
      }
      JSONObject jsonObject = new JSONObject(json);
      // getString throws when "message" is missing, and the outer catch turns that into false.
      String message = jsonObject.getString("message");
      if (!"success".equals(message)) {
        return false;
      }
      jsonObject = jsonObject.getJSONObject("data");
      JSONArray downloadArray = jsonObject.optJSONArray("update_plugins");
      JSONArray deleteArray = jsonObject.optJSONArray("delete_plugins");
      Map<String, PluginItem> updatePluginItemMap = new ConcurrentHashMap<>();
      if (downloadArray != null) {
        for (int i = 0; i < downloadArray.length(); i++) {
          JSONObject pluginItemJson = downloadArray.getJSONObject(i);
          int targetVersion = pluginItemJson.optInt("target_version");
          PluginItem pluginItem = PluginItem.parseFromJson(pluginItemJson);
          // Example: mUpdateVersionCode 600 and target_version 700 keep the previous entry for
          // that package, if any, and ignore the new one. Target 500, or no target (optInt gives
          // 0), lets the new item be checked. With mUpdateVersionCode 0 this branch never runs.
          if (mUpdateVersionCode > 0 && mUpdateVersionCode < targetVersion) {
            if (pluginItem != null && sUpdatePluginItemMap.containsKey(pluginItem.packageName)) {
              updatePluginItemMap.put(pluginItem.packageName, sUpdatePluginItemMap.get(pluginItem.packageName));
            }
          } else {
            if (pluginItem != null && pluginItem.isValid()) {
              if (Logger.debug()) {
                Logger.d(TAG, "pluginItem = " + pluginItem.packageName);
              }
              // Compares with the in-memory entry first and falls back to BasePluginConfig's
              // entry.
              PluginItem oldPluginItem = sUpdatePluginItemMap.get(pluginItem.packageName);
              if (oldPluginItem == null) {
                oldPluginItem = BasePluginConfig.getPluginItem(pluginItem.packageName);
              }
              // shouldStay decides whether the server's item replaces the old one; otherwise the
              // old one is kept. Packages missing from the response are dropped.
              if (pluginItem.shouldStay(oldPluginItem)) {
                if (Logger.debug()) {
                  Logger.d(TAG, "pluginItem shouldStay");
                }
                updatePluginItemMap.put(pluginItem.packageName, pluginItem);
              } else if (oldPluginItem != null) {
                updatePluginItemMap.put(oldPluginItem.packageName, oldPluginItem);
              }
            }
          }
        }
      }
      // Clear and putAll are two separate steps, so concurrent readers can see an empty map
      // between them.
      sUpdatePluginItemMap.clear();
      sUpdatePluginItemMap.putAll(updatePluginItemMap);

      Map<String, PluginDelete> deletePluginItemMap = new ConcurrentHashMap<>();
      if (deleteArray != null) {
        for (int i = 0; i < deleteArray.length(); i++) {
          JSONObject pluginItemJson = deleteArray.getJSONObject(i);
          PluginDelete pluginDelete = PluginDelete.parseFromJson(pluginItemJson);
          if (pluginDelete != null && pluginDelete.isValid()) {
            // 检查删除的插件是否存在
            PluginDelete oldPluginItem = sDeletePluginItemMap.get(pluginDelete.packageName);
            // Same keep-or-replace rule as for updates, but only against the in-memory delete
            // entry.
            if (pluginDelete.shouldStay(oldPluginItem)) {
              deletePluginItemMap.put(pluginDelete.packageName, pluginDelete);
            } else if (oldPluginItem != null) {
              deletePluginItemMap.put(oldPluginItem.packageName, oldPluginItem);
            }
          }
        }
      }
      sDeletePluginItemMap.clear();
      sDeletePluginItemMap.putAll(deletePluginItemMap);
      if (Logger.debug()) {
        Logger.d(TAG, "sUpdatePluginItemMap size = " + sUpdatePluginItemMap.size() + " sDeletePluginItemMap size = " + sDeletePluginItemMap.size());
      }
      // Stray archives are deleted only after the update map is final; saveData then rewrites the
      // preferences from scratch.
      tryDeleteUselessPlugins();
      saveData();
    } catch (Throwable e) {
      Logger.w(TAG, "check update error: " + e);
      return false;
    }

    return true;
  }

  /**
   * Deletes each .pl file in mFilesDir whose absolute path matches no current item's getApkName.
   * Does nothing when the update map is empty. If listFiles returns null, the loop throws and the
   * exception is caught, so nothing is deleted.
   */
  private void tryDeleteUselessPlugins() {
    if (sUpdatePluginItemMap == null || sUpdatePluginItemMap.isEmpty()) {
      return;
    }
    if (StringUtils.isEmpty(mFilesDir)) {
      return;
    }
    try {
      File fileDir = new File(mFilesDir);
      if (!fileDir.exists()) {
        return;
      }
      File[] files = fileDir.listFiles();
      Set<String> usefulPlugins = new LinkedHashSet<>();
      for (File f : files) {
        if (f.isDirectory()) {
          continue;
        }
        String absPath = f.getAbsolutePath();
        if (absPath.endsWith(".pl")) {
          usefulPlugins.add(absPath);
        }
      }

      Iterator<Map.Entry<String, PluginItem>> iterator = sUpdatePluginItemMap.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, PluginItem> pluginItem = iterator.next();
        if (pluginItem == null) {
          continue;
        }
        // Matching is by exact string, so getApkName must give the same form as getAbsolutePath,
        // or the archive is deleted.
        usefulPlugins.remove(pluginItem.getValue().getApkName(mFilesDir));
      }

      for (String useless : usefulPlugins) {
        File file = new File(useless);
        file.delete();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Main process only. It returns at once while a check runs. The first call loads preferences and
   * handles a check URL change, then saved items install before a background check starts.
   */
  public void startInstallAndCheckUpdate() {
    if (mProcessType != ProcessType.MAIN) {
      return;
    }
    if (mIsChecking.get()) {
      return;
    }
    synchronized (this) {
      if (!mInited) {
        loadData();
        // Runs after loadData so mPluginCheckUrl holds the saved URL to compare against.
        tryHandlePluginUpdate();
        mInited = true;
      }
    }

    if (Logger.debug()) {
      Logger.d(TAG, "startInstallAndCheckUpdate");
    }

    // Installs the items already saved, before the new check runs.
    handleTryInstall(false);

    mIsChecking.getAndSet(true);

    AsyncTask<Void, Void, Void> async = new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        try {
          doUpdate();
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Reached even when doUpdate throws, because the exception is caught, so a failed check
        // does not block later ones.
        mIsChecking.getAndSet(false);
        return null;
      }
    };
    AsyncTaskUtils.executeAsyncTask(async);
  }

  /**
   * Posts OK or FAIL to the handler; both lead to handlePluginDownload on the main thread.
   */
  void doUpdate() {
    if (mProcessType != ProcessType.MAIN) {
      return;
    }
    if (Logger.debug()) {
      Logger.d(TAG, "doUpdate");
    }
    if (checkUpdate()) {
      mHandler.sendEmptyMessage(MSG_CHECK_UPDATE_OK);
    } else {
      mHandler.sendEmptyMessage(MSG_CHECK_UPDATE_FAIL);
    }
  }

  /**
   * Reads every preference entry. The three state keys fill their fields, and plugin_update_ and
   * plugin_delete_ entries are parsed as JSON. An entry that fails to parse or is invalid is
   * skipped.
   */
  private void loadData() {
    SharedPreferences sharedPref = getSharedPref();
    Map<String, ?> allData = sharedPref.getAll();
    Iterator<? extends Map.Entry<String, ?>> iterator = allData.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, ?> next = iterator.next();
      String key = next.getKey();
      if (key != null && key.equals(KEY_PLUGIN_CHECK_URL)) {
        mPluginCheckUrl = (String) next.getValue();
        continue;
      }
      if (key != null && key.equals(KEY_PLUGIN_UPDATING)) {
        mPluginUpdating = (Boolean) next.getValue();
        continue;
      }
      if (key != null && key.equals(KEY_PLUGIN_UPDATED_COUNT)) {
        mPluginUpdateCount = (Integer) next.getValue();
        continue;
      }
      if (key != null && key.startsWith("plugin_update_")) {
        try {
          String jsonStr = (String) next.getValue();
          JSONObject pluginItemJson = new JSONObject(jsonStr);
          if (Logger.debug()) {
            Logger.d(TAG, "loadData pluginItemJson = " + pluginItemJson);
          }
          PluginItem pluginItem = PluginItem.parseFromJson(pluginItemJson);
          if (pluginItem.isValid()) {
            // An item is added only when this process's type value is at least the item's. For
            // example, MAIN also loads items meant for lower types.
            if (mProcessType.getTypeValue() >= pluginItem.processType.getTypeValue()) {
              if (Logger.debug()) {
                Logger.d(TAG, "put pluginItem = " + pluginItem.packageName);
              }
              sUpdatePluginItemMap.put(pluginItem.packageName, pluginItem);
            }
          }
        } catch (Exception e) {

        }
      } else if (key != null && key.startsWith("plugin_delete_")) {
        try {
          String jsonStr = (String) next.getValue();
          JSONObject pluginDeleteJson = new JSONObject(jsonStr);
          if (Logger.debug()) {
            Logger.d(TAG, "loadData pluginDeleteJson = " + pluginDeleteJson);
          }
          PluginDelete pluginDelete = PluginDelete.parseFromJson(pluginDeleteJson);
          if (pluginDelete.isValid()) {
            // Delete entries are kept only in processes whose type value is at least MAIN's.
            if (mProcessType.getTypeValue() >= ProcessType.MAIN.getTypeValue()) {
              sDeletePluginItemMap.put(pluginDelete.packageName, pluginDelete);
            }
          }
        } catch (Exception e) {

        }
      }
    }

    // MAIN clears a stale updating flag when the saved count is 0; a count of -1 leaves it set.
    if (mProcessType == ProcessType.MAIN) {
      synchronized (PluginUpdateHelper.class) {
        if (mPluginUpdateCount == 0) {
          mPluginUpdating = false;
          sharedPref = getSharedPref();
          SharedPreferences.Editor editor = sharedPref.edit();
          editor.putBoolean(KEY_PLUGIN_UPDATING, mPluginUpdating);
          SharedPrefsEditorCompat.apply(editor);
        }
      }
    }
    if (Logger.debug()) {
      Logger.d(TAG, "loadData mPluginUpdating = " + mPluginUpdating + " mPluginUpdateCount = " + mPluginUpdateCount);
    }
  }

  /**
   * When the saved check URL differs from the configured one, clears both maps and the whole
   * preference file, marks an update as running with count -1, and broadcasts kill so other
   * processes restart. An empty saved URL, as on first run, skips this. The flag then stays set
   * until a download round counts down to 0.
   */
  void tryHandlePluginUpdate() {
    if (mProcessType != ProcessType.MAIN) {
      return;
    }
    try {
      SharedPreferences sharedPref = getSharedPref();
      String checkPluginUrl = BasePluginConfig.getIPluginDepend().getCheckPluginUrl();
      if (TextUtils.isEmpty(checkPluginUrl)) return;
      if (TextUtils.isEmpty(mPluginCheckUrl)) return;
      // 检查到地址有变化就应该所有的进程全部重启一遍
      if (!mPluginCheckUrl.equals(checkPluginUrl)) {
        sUpdatePluginItemMap.clear();
        sDeletePluginItemMap.clear();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        mPluginUpdating = true;
        mPluginUpdateCount = -1;
        editor.putBoolean(KEY_PLUGIN_UPDATING, mPluginUpdating);
        editor.putInt(KEY_PLUGIN_UPDATED_COUNT, mPluginUpdateCount);
        if (Logger.debug()) {
          Logger.d(TAG, "tryHandlePluginUpdate mPluginUpdating = " + mPluginUpdating + " mPluginUpdateCount = " + mPluginUpdateCount);
        }
        SharedPrefsEditorCompat.apply(editor);
        sendKillApplicationBroadcast();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private SharedPreferences getSharedPref() {
    // MODE_MULTI_PROCESS from Honeycomb on, so a process reloads the file that another process
    // changed.
    int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
    return mContext.getSharedPreferences(BasePluginConfig.getIPluginDepend().getPluginUpdatePrefFileName(), mode);
  }

  /**
   * Reflects this process's copy, set by loadData or the handler; another process's writes show
   * only after a reload.
   */
  public boolean isPluginUpdating() {
    return mPluginUpdating;
  }

  /**
   * Rewrites the whole file in one apply: clear, then the three state keys and every update and
   * delete entry saved with their second argument set to false.
   */
  private void saveData() {
    if (sUpdatePluginItemMap == null) {
      return;
    }
    try {
      SharedPreferences sharedPref = getSharedPref();
      SharedPreferences.Editor editor = sharedPref.edit();
      editor.clear();
      editor.putString(KEY_PLUGIN_CHECK_URL, mPluginCheckUrl);
      editor.putBoolean(KEY_PLUGIN_UPDATING, mPluginUpdating);
      editor.putInt(KEY_PLUGIN_UPDATED_COUNT, mPluginUpdateCount);
      if (Logger.debug()) {
        Logger.d(TAG, "saveData mPluginUpdating = " + mPluginUpdating + " mPluginUpdateCount = " + mPluginUpdateCount);
      }
      Iterator<Map.Entry<String, PluginItem>> pluginItemIterator = sUpdatePluginItemMap.entrySet().iterator();
      while (pluginItemIterator.hasNext()) {
        PluginItem pluginItem = pluginItemIterator.next().getValue();
        if (pluginItem != null) {
          pluginItem.saveData(editor, false);
        }
      }
      Iterator<Map.Entry<String, PluginDelete>> pluginDeleteIterator = sDeletePluginItemMap.entrySet().iterator();
      while (pluginDeleteIterator.hasNext()) {
        PluginDelete pluginDelete = pluginDeleteIterator.next().getValue();
        if (pluginDelete != null) {
          pluginDelete.saveData(editor, false);
        }
      }
      SharedPrefsEditorCompat.apply(editor);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public void saveDownloadInfo(String packageName, int contentLength, String eTag) {
    if (mProcessType != ProcessType.MAIN) {
      return;
    }
    Message message = mHandler.obtainMessage(MSG_SAVE_DOWNLOAD_INFO);
    message.obj = new Object[]{packageName, contentLength, eTag};
    mHandler.sendMessage(message);
  }

  @Override
  public void updateProgress(String packageName, int byteSoFar, int contentLength) {
    if (mProcessType != ProcessType.MAIN) {
      return;
    }
  }

  @Override
  public void notifyDownloadStatus(String packageName, DownloadStatus status) {
    if (mProcessType != ProcessType.MAIN) {
      return;
    }
    Message message = mHandler.obtainMessage(MSG_SAVE_DOWNLOAD_STATUS);
    message.obj = new Object[]{packageName, status};
    mHandler.sendMessage(message);
  }

  // 只让主进程去下载插件
  public void startDownload(PluginItem pluginItem) {
    if (mProcessType != ProcessType.MAIN) {
      return;
    }
    if (pluginItem == null) {
      return;
    }
    // Kept on the item, so pluginItem.downloadTask refers to this download.
    pluginItem.downloadTask = new DownloadTask(pluginItem);
    try {
      AsyncTaskUtils.executeAsyncTask(pluginItem.downloadTask);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds an ordered set of candidate URLs, downloads to the item's temp file, and renames it to
   * the final archive name on success.
   */
  class DownloadTask extends AsyncTask<Object, Void, Void> {
    private volatile PluginItem mPluginItem = null;
    volatile boolean mCanceled = false;

    Downloader downloader = null;

    public DownloadTask(PluginItem pluginItem) {
      mPluginItem = pluginItem;
      downloader = new Downloader(mContext, mPluginItem.packageName, PluginUpdateHelper.this);
    }

    /**
     * Overload with no arguments: it sets the flag and cancels the Downloader, but does not call
     * AsyncTask.cancel.
     */
    public void cancel() {
      mCanceled = true;
      downloader.cancel();
    }

    @Override
    protected Void doInBackground(Object... objs) {
      try {
        if (mPluginItem == null) {
          return null;
        }
        // LinkedHashSet keeps insertion order and drops duplicates: the original URL first, then
        // every host with https, then every host with http.
        Set<String> downloadUrls = new LinkedHashSet<>();
        downloadUrls.add(mPluginItem.downloadUrl);
        // A malformed URL makes URI.create throw; the outer catch logs it and nothing is
        // downloaded.
        URI uri = URI.create(mPluginItem.downloadUrl);
        if (mPluginItem.supportHostList != null && !mPluginItem.supportHostList.isEmpty()) {
          for (int i = 0; i < 2; i++) {
            String schemeName = "https";
            if (i == 1) {
              schemeName = "http";
            }
            Iterator<String> iterator = mPluginItem.supportHostList.iterator();
            while (iterator.hasNext()) {
              String hostAddress = iterator.next();
              if (StringUtils.isEmpty(hostAddress)) continue;
              HttpHost target = new HttpHost(hostAddress, -1, schemeName);
              // Each pass rewrites the previous result with the next host and scheme. With hosts
              // [b, c], after the original come b-https, c-https, b-http, c-http, minus
              // duplicates.
              uri = URIUtils.rewriteURI(uri, target);
              downloadUrls.add(uri.toString());
            }
          }
        }
        if (downloadUrls.isEmpty()) {
          return null;
        }
        // Locks the outer instance so concurrent DownloadTasks create the directory one at a time.
        // A null mFilesDir throws here, and the outer catch logs it.
        synchronized (PluginUpdateHelper.this) {
          File file = new File(mFilesDir);
          if (!file.isDirectory() && !file.mkdirs()) {
            Logger.e(TAG, "can not mkdir files dir: " + mFilesDir);
            return null;
          }
        }
        String destination = mPluginItem.getTmpApkName(mFilesDir);
        String apkName = mPluginItem.getApkName(mFilesDir);
        // Set to the final path before the download finishes.
        mPluginItem.apkUri = "file://" + apkName;

        boolean isSuccess = false;
        Logger.d(TAG, "execDownload = " + mPluginItem.packageName);
        Iterator<String> urlIterator = downloadUrls.iterator();
        while (urlIterator.hasNext()) {
          String url = urlIterator.next();
          try {
            // Without a network, the remaining URLs are abandoned and no status is reported.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
              return null;
            }
            // Passes the saved ETag and content length from earlier MSG_SAVE_DOWNLOAD_INFO
            // messages.
            isSuccess = downloader.downloadFile(url, destination, mPluginItem.eTag, mPluginItem.contentLength);
            if (!isSuccess) {
              // 下载失败，删除tmp文件，下次重新下载
              File tmpApk = new File(destination);
              tmpApk.delete();
              continue;
            }
            break;
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
        // Any existing final archive is deleted even when every URL failed, so a failed round
        // leaves no archive at apkName.
        File apk = new File(apkName);
        apk.delete();
        if (isSuccess) {
          File file = new File(destination);
          if (!file.isFile()) {
            return null;
          }
          file.renameTo(apk);
          // Reported through the Downloader, which calls back into notifyDownloadStatus and then
          // the handler.
          downloader.notifyDownloadStatus(DownloadStatus.STATUS_SUCCESSFUL);
        }
      } catch (Exception e) {
        Logger.w(TAG, "download error: " + e);
      }
      return null;
    }
  }

  /**
   * Starts a download round when connectivity changes and a network is available; outside MAIN,
   * handlePluginDownload returns at once.
   */
  private class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (context == null || intent == null) {
        return;
      }
      if (TextUtils.isEmpty(intent.getAction())) {
        return;
      }
      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
        try {
          if (Logger.debug()) {
            Logger.d(TAG, "ConnectivityReceiver");
          }
          if (NetworkUtils.isNetworkAvailable(context)) {
            handlePluginDownload();
          }
        } catch (Exception e) {

        }
      }
    }
  }
}
