/*
 * Connects the app to the saveu module. init sets TTModuleConfigure's settings interval and
 * release build and, when the switches allow, starts IESPatchManager and reports patch download
 * and apply results to MonitorUtils. initMonitor installs one MonitorListener on
 * TTModuleConfigure. That listener passes monitor events to the app's reporters and then to every
 * listener added through registerMonitorListener, which share the static monitorListeners set. The
 * remaining methods query or drive PluginPackageManager, PluginDownloadManager and
 * TTModuleConfigure for plugins, patch info, preloading and network changes. Every method first
 * asks PatchProxy whether a replacement is registered, and runs its own body only when none is.
 */
package com.ss.android.article.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.utils.XReporter;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.saveu.MonitorListener;
import com.ss.android.saveu.TTModuleConfigure;
import com.ss.android.saveu.iespatch.EssayFileUtils;
import com.ss.android.saveu.iespatch.IESPatchManager;
import com.ss.android.saveu.iespatch.IESPatchMonitorListener;
import com.ss.android.saveu.plugin.PluginDownloadManager;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveuHelper {

    /**
     * Service names for MonitorUtils.monitorStatusRate. The listener built in init passes the same
     * strings as literals, so changing these fields alone does not change what gets reported.
     */
    public static final String SERVICE_PATCH_SUCCESS_DOWNLOAD_RATE = "tt_patch_success_download_rate";
    public static final String SERVICE_PATCH_SUCCESS_RATE = "tt_patch_success_rate";

    /**
     * Log type under which the patch listener's log() sends messages through
     * MonitorUtils.monitorCommonLog.
     */
    public static final String TYPE_PATCH_ERROR_LOG = "tt_patch_error_new_log";

    /**
     * Upper bound in milliseconds for the polling loop in waitForHotfixReady.
     */
    private static final long MAX_WAIT_TIME = 3000;

    /**
     * init starts the patch manager only when hotfixSwitch equals this value. Any other switch
     * value leaves hot patching off.
     */
    public static final int SWITCH_USE_ROBUST = 10;
    private static final int SWITCH_USE_ROBUST_CLOSE = 11;
    private static final int SWITCH_CLOSE = 3;

    /**
     * onPatchResult maps a successful apply to 0 and a failed one to 1, matching these two codes.
     */
    public static final int STATUS_PATCH_SUCCESS = 0;
    public static final int STATUS_PATCH_ERROR = 1;

    /**
     * Passed to PatchProxy by every static method here. When PatchProxy reports a replacement for
     * a method's id, the method returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A copy-on-write set, so the forwarding listener iterates over a snapshot. A registration
     * made during dispatch cannot break an iteration in progress. Registering an equal listener
     * twice keeps a single entry.
     */
    private static final CopyOnWriteArraySet<MonitorListener> monitorListeners = new CopyOnWriteArraySet<>();

    /**
     * Blocks the calling thread, checking every 10 ms whether IESPatchManager reports the hotfix
     * ready. It stops once ready or once more than 3000 ms have passed. It returns nothing in both
     * cases, so the caller cannot tell readiness from timeout. If the hotfix never becomes ready,
     * the loop runs roughly 300 times before giving up.
     */
    public static void waitForHotfixReady() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42818, new Class[0], Void.TYPE);
            return;
        }
        long startTime = System.currentTimeMillis();
        while (!IESPatchManager.getInstance(NewMediaApplication.getInst()).isHotFixReady()
               && System.currentTimeMillis() - startTime <= MAX_WAIT_TIME) {
            // An interrupt only cuts the current sleep short. The loop keeps polling until ready
            // or timed out, and sleep's exception has already cleared the thread's interrupt flag.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Requests module settings only when the network is available and the device id is non-empty.
     * The return value tells whether the request was issued, not whether settings were received.
     * Without a device id it returns false and requests nothing, even when online.
     */
    public static boolean getSetting() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42819, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42819, new Class[0], Boolean.TYPE);
        } else {
            if (NetworkUtils.isNetworkAvailable(NewMediaApplication.getInst()) && !TextUtils.isEmpty(AppLogNewUtils.getDid())) {
                Logger.d("saveu", "ready to getSetting");
                TTModuleConfigure.getInstance(NewMediaApplication.getInst()).getTTModuleSettings();
                return true;
            } else {
                Logger.d("saveu", "not ready to getSetting.");
                return false;
            }
        }
    }

    /**
     * The one-hour interval (3600000 ms) and the release build are always stored, even when
     * patching stays off. Patching starts only if switchVal > 0, hostfixVersion is non-empty and
     * hotfixSwitch is 10. For example, init(3, "1.0", 10, b) calls initPatch("3", dir), while
     * init(0, "1.0", 10, b) or init(3, "1.0", 11, b) skips patching. hostfixVersion is only tested
     * for emptiness and is not passed on.
     */
    public static void init(int switchVal, String hostfixVersion, int hotfixSwitch, String releaseBuild) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(switchVal), hostfixVersion, Integer.valueOf(hotfixSwitch), releaseBuild}, null, changeQuickRedirect, true, 42820, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(switchVal), hostfixVersion, Integer.valueOf(hotfixSwitch), releaseBuild}, null, changeQuickRedirect, true, 42820, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }

        TTModuleConfigure.getInstance(NewMediaApplication.getInst()).setSettingInterval(3600000L);
        TTModuleConfigure.getInstance(NewMediaApplication.getInst()).setReleaseBuild(releaseBuild);
        if (switchVal > 0 && !StringUtils.isEmpty(hostfixVersion) && hotfixSwitch == SaveuHelper.SWITCH_USE_ROBUST) {
            // The patch directory comes from EssayFileUtils and is logged before being handed to
            // initPatch together with the switch value as a string.
            String patchDir = EssayFileUtils.getPatchDir(NewMediaApplication.getInst());
            Logger.d("saveu", "patchDir=" + patchDir);
            IESPatchManager.getInstance(NewMediaApplication.getInst()).initPatch(String.valueOf(switchVal), patchDir);
            // The listener turns patch manager callbacks into monitor reports. Its download and
            // apply outcomes feed the two rate services named by the constants above, and
            // free-form messages go to the error log type.
            IESPatchManager.getInstance(NewMediaApplication.getInst()).setIESPatchMonitorListener(new IESPatchMonitorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // The download status is passed unchanged as the rate status, with the md5 and
                // status repeated in the extra JSON. If building the JSON throws, the error is
                // logged and nothing is reported for this download.
                public void onPatchDownloadResult(int status, String patchMd5) {
                    if(PatchProxy.isSupport(new Object[]{Integer.valueOf(status), patchMd5}, this, changeQuickRedirect, false, 42830, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(status), patchMd5}, this, changeQuickRedirect, false, 42830, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }

                    try {
                        Logger.i("saveu", "onPatchDownloadResult status=" + status + ", patchMd5=" + patchMd5);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("patch_md5", patchMd5);
                        jsonObject.put("download_status", status);
                        MonitorUtils.monitorStatusRate("tt_patch_success_download_rate", status, jsonObject);
                    } catch (JSONException e) {
                        Logger.e("saveu", "onPatchDownloadResult error.", e);
                    }

                }

                // Reports the apply result twice: once through XReporter with the patch md5, and
                // once as a status rate where true becomes 0 and false becomes 1, with no extra
                // data.
                public void onPatchResult(boolean result, Patch patch) {
                    // PatchProxy receives the boolean argument boxed as a Byte of 1 or 0.
                    if(PatchProxy.isSupport(new Object[]{Byte.valueOf(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false, 42831, new Class[]{Boolean.TYPE, Patch.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Byte.valueOf(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false, 42831, new Class[]{Boolean.TYPE, Patch.class}, Void.TYPE);
                        return;
                    }

                    Logger.d("saveu", "onPatchResult result=" + result + ", patch=" + patch);
                    XReporter.newInstance().put("message", "onPatchResult").put("result", result).put("patch", patch.getMd5()).report();
                    MonitorUtils.monitorStatusRate("tt_patch_success_rate", result?0:1, null);
                }

                // Wraps the message under "live_patch". If that put fails, the stack trace is
                // printed and an empty object is still sent to the common log.
                public void log(String msg) {
                    if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 42832, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 42832, new Class[]{String.class}, Void.TYPE);
                        return;
                    }

                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("live_patch", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    MonitorUtils.monitorCommonLog("tt_patch_error_new_log", jsonObject);
                }

                // Server responses from the patch manager are accepted and dropped.
                public void onServerResponse(String resp) {
                }
            });
        }

    }

    /**
     * Installs the forwarding listener only if TTModuleConfigure has none yet, so repeated calls
     * do not stack listeners or double every event. Listeners added with registerMonitorListener
     * receive nothing until this has run once.
     */
    public static void initMonitor(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 42821, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 42821, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        if (TTModuleConfigure.getInstance(context).getMonitorListener() != null) {
            return;
        }

        // Each callback that reports runs the app-level reporter first and then every registered
        // listener in set order, passing identical arguments. onDownloadPatch and onInstallPatch
        // have no app-level reporter and reach only registered listeners. onDownloadPlugin and
        // onPluginStatus are ignored.
        MonitorListener listener = new MonitorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onDownloadPlugin(String pluginPkgName, int retryCnt, int totalCnt, int updateFlag, String result) {
            }

            public void monitorStatusRate(String serviceName, int status, JSONObject jsonObject) {
                if(PatchProxy.isSupport(new Object[]{serviceName, Integer.valueOf(status), jsonObject}, this, changeQuickRedirect, false, 42833, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{serviceName, Integer.valueOf(status), jsonObject}, this, changeQuickRedirect, false, 42833, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
                    return;
                }

                // Sends the status to MonitorToutiao before fanning out, so registered listeners
                // see the event after the app's own report.
                MonitorToutiao.monitorStatusRate(serviceName, status, jsonObject);
                if (SaveuHelper.monitorListeners != null) {
                    Iterator iterator = SaveuHelper.monitorListeners.iterator();

                    while(iterator.hasNext()) {
                        // Null entries are skipped, although registerMonitorListener already
                        // refuses null.
                        MonitorListener listener = (MonitorListener)iterator.next();
                        if (listener != null) {
                            listener.monitorStatusRate(serviceName, status, jsonObject);
                        }
                    }
                }

            }

            public void monitorPatch(String version, int downloadSuccess, JSONObject jsonObject) {
                if(PatchProxy.isSupport(new Object[]{version, Integer.valueOf(downloadSuccess), jsonObject}, this, changeQuickRedirect, false, 42834, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{version, Integer.valueOf(downloadSuccess), jsonObject}, this, changeQuickRedirect, false, 42834, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
                    return;
                }

                // Patch version and download flag go to MonitorToutiao first, then to each
                // registered listener.
                MonitorToutiao.monitorPatch(version, downloadSuccess, jsonObject);
                if (SaveuHelper.monitorListeners != null) {
                    Iterator iterator = SaveuHelper.monitorListeners.iterator();

                    while(iterator.hasNext()) {
                        MonitorListener listener = (MonitorListener)iterator.next();
                        if (listener != null) {
                            listener.monitorPatch(version, downloadSuccess, jsonObject);
                        }
                    }
                }

            }

            public void onEvent(Context context, String eventName, String label, long value, long extValue, JSONObject extJson) {
                if(PatchProxy.isSupport(new Object[]{context, eventName, label, Long.valueOf(value), Long.valueOf(extValue), extJson}, this, changeQuickRedirect, false, 42835, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, eventName, label, Long.valueOf(value), Long.valueOf(extValue), extJson}, this, changeQuickRedirect, false, 42835, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
                    return;
                }
                // The analytics event is recorded through MobClickCombiner with the same context,
                // label, values and extra JSON that the registered listeners then receive.
                MobClickCombiner.onEvent(context, eventName, label, value, extValue, extJson);
                if (SaveuHelper.monitorListeners != null) {
                    Iterator iterator = SaveuHelper.monitorListeners.iterator();

                    while(iterator.hasNext()) {
                        MonitorListener listener = (MonitorListener)iterator.next();
                        if (listener != null) {
                            listener.onEvent(context, eventName, label, value, extValue, extJson);
                        }
                    }
                }

            }

            // Download and install status for a patch version is passed only to registered
            // listeners. The app itself records nothing here.
            public void onDownloadPatch(String patchVersion, int downloadStatus, int installStatus) {
                if(PatchProxy.isSupport(new Object[]{patchVersion, Integer.valueOf(downloadStatus), Integer.valueOf(installStatus)}, this, changeQuickRedirect, false, 42836, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{patchVersion, Integer.valueOf(downloadStatus), Integer.valueOf(installStatus)}, this, changeQuickRedirect, false, 42836, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (SaveuHelper.monitorListeners != null) {
                    Iterator iterator = SaveuHelper.monitorListeners.iterator();

                    while(iterator.hasNext()) {
                        MonitorListener listener = (MonitorListener)iterator.next();
                        if (listener != null) {
                            listener.onDownloadPatch(patchVersion, downloadStatus, installStatus);
                        }
                    }
                }

            }

            // Install status for a patch version is likewise passed only to registered listeners.
            public void onInstallPatch(String patchVersion, int installStatus) {
                if(PatchProxy.isSupport(new Object[]{patchVersion, Integer.valueOf(installStatus)}, this, changeQuickRedirect, false, 42837, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{patchVersion, Integer.valueOf(installStatus)}, this, changeQuickRedirect, false, 42837, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (SaveuHelper.monitorListeners != null) {
                    Iterator iterator = SaveuHelper.monitorListeners.iterator();

                    while(iterator.hasNext()) {
                        MonitorListener listener = (MonitorListener)iterator.next();
                        if (listener != null) {
                            listener.onInstallPatch(patchVersion, installStatus);
                        }
                    }
                }

            }

            public void onPluginStatus(String pluginPkgName, int versionCode, int preDownload, String monitorResultDype, String monitorResultMessage) {
            }
        };
        TTModuleConfigure.getInstance(context).setMonitorListener(listener);
    }

    /**
     * Hands network availability to PluginDownloadManager, which is obtained for the given context
     * rather than the application instance.
     */
    public static void handleNetworkChanged(Context context, boolean isNetworkAvailable) {
        if(PatchProxy.isSupport(new Object[]{context, Byte.valueOf(isNetworkAvailable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 42822, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(isNetworkAvailable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 42822, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        PluginDownloadManager.getInstance(context).handleNetworkChanged(isNetworkAvailable);
    }

    /**
     * Returns the list from PluginPackageManager as is, so its null or empty cases reach the
     * caller unchanged.
     */
    public static List<String> getAllPlugin() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42823, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42823, new Class[0], List.class);
        }
        return PluginPackageManager.getInstalledPackageNames();
    }

    /**
     * Builds a JSON array string with one {"packagename", "versioncode"} object per installed
     * plugin. A null or empty package list yields "[]". For two plugins a and b, the result looks
     * like [{"packagename":"a","versioncode":…},{"packagename":"b",…}]. A package whose object
     * cannot be built is skipped and the rest are kept.
     */
    public static String getPluginInfo() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42824, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42824, new Class[0], String.class);
        }
        List packages = PluginPackageManager.getInstalledPackageNames();
        JSONArray array = null;
        if (packages != null && packages.size() > 0) {
            Iterator iterator = packages.iterator();

            while(iterator.hasNext()) {
                String packageName = (String)iterator.next();

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("packagename", packageName);
                    jsonObject.put("versioncode", PluginPackageManager.getInstalledPluginVersion(packageName));
                    // The array is created lazily on the first successful entry. The check after
                    // the loop turns a never-created array into an empty one.
                    if (array == null) {
                        array = new JSONArray();
                    }

                    array.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (array == null) {
            array = new JSONArray();
        }

        return array.toString();
    }

    /**
     * Serializes the patch info array held by TTModuleConfigure, falling back to "[]" when none is
     * available.
     */
    public static String getPatchInfo() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42825, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42825, new Class[0], String.class);
        }
        JSONArray array = TTModuleConfigure.getInstance(NewMediaApplication.getInst()).getPatchInfos();
        if (array == null) {
            array = new JSONArray();
        }
        return array.toString();
    }

    /**
     * Delegates to PluginPackageManager, so the result reflects its view of installed plugins.
     */
    public static boolean isPluginInstall(String packageName) {
        if(PatchProxy.isSupport(new Object[]{packageName}, null, changeQuickRedirect, true, 42826, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{packageName}, null, changeQuickRedirect, true, 42826, new Class[]{String.class}, Boolean.TYPE);
        }
        return PluginPackageManager.checkPluginInstalled(packageName);
    }

    /**
     * Preloads the "com.ss.android.rn" plugin only if it is installed. The returned value comes
     * from a second installed check made after the preload step, not from the first check. When
     * the plugin is absent, no preload happens and the second check decides the result.
     */
    public static boolean checkAndPreloadRN() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42827, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42827, new Class[0], Boolean.TYPE);
        }

        if (PluginPackageManager.checkPluginInstalled("com.ss.android.rn")) {
            PluginPackageManager.preLoad("com.ss.android.rn");
        }

        return PluginPackageManager.checkPluginInstalled("com.ss.android.rn");
    }

    /**
     * Adds a listener to the shared set that the forwarding listener from initMonitor walks. A
     * null listener is ignored, and an equal listener already present is not added again.
     */
    public static void registerMonitorListener(MonitorListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 42828, new Class[]{MonitorListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 42828, new Class[]{MonitorListener.class}, Void.TYPE);
            return;
        }

        if (listener != null) {
            monitorListeners.add(listener);
        }
    }

    /**
     * Asks TTModuleConfigure to download the named package. Delegation uses the application
     * instance rather than a passed context.
     */
    public static void forceDownload(String packageName) {
        if(PatchProxy.isSupport(new Object[]{packageName}, null, changeQuickRedirect, true, 42829, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, null, changeQuickRedirect, true, 42829, new Class[]{String.class}, Void.TYPE);
            return;
        }
        TTModuleConfigure.getInstance(NewMediaApplication.getInst()).forceDownload(packageName);
    }
}
