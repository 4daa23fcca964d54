/*
 * Runs one shared monitoring object that loads settings, exposes them to the monitoring pipeline
 * and sends collected logs. Init builds the instance, which registers itself with MonitorConfigure
 * and MonitorLogSender. It then applies settings cached in shared preferences and starts a
 * background fetch that tries each settings URL in turn. The parsed settings fill the volatile
 * fields read by the getters: report interval, report hosts, allow and black lists, and type
 * switches. MonitorManager calls handleEvent on its timer to sample memory, CPU and storage, run
 * registered ITimer tasks and possibly refetch settings, and calls sendLog to post batches. A
 * connectivity receiver and setBackGroundSwitch split network byte counts into WIFI and mobile
 * shares in a separate preference file. getInstance returns null until mConfigExit is set.
 */
package com.bytedance.framwork.core.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.common.monitor.caton.CatonMonitor;
import com.bytedance.article.common.monitor.debug.DebugLogUpload;
import com.bytedance.article.common.monitor.file.FileUpload;
import com.bytedance.frameworks.baselib.log.LogLib;
import com.bytedance.frameworks.core.monitor.MonitorConfigure;
import com.bytedance.frameworks.core.monitor.MonitorLogSender;
import com.bytedance.frameworks.core.monitor.MonitorManager;
import com.bytedance.frameworks.core.monitor.NetResponse;
import com.bytedance.frameworks.core.thread.TTExecutor;
import com.bytedance.frameworks.core.thread.TTRunnable;
import com.bytedance.framwork.core.trace.TraceLogUtils;
import com.bytedance.framwork.core.trace.TraceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorCommon implements MonitorConfigure.IMonitorConfigure, MonitorLogSender.ISendLog, MonitorManager.IHandleOnTimerEvent {
    /**
     * Action strings added to the receiver's filter next to CONNECTIVITY_ACTION; onReceive acts
     * only on the connectivity action.
     */
    private static final String BACKGROUND_SWITCH = "is_background";
    private static final String FOREGROUND_SWITCH = "is_foreground";
    /**
     * Same number that addParamsToURL writes as the sdk_version query value, where it is written
     * as a literal.
     */
    private static final int SDK_VERSION = 400;
    /**
     * Most methods below first call PatchProxy.isSupport with this field. When it reports support,
     * the call goes to PatchProxy.accessDispatch with the same arguments and result type, and the
     * local body is skipped. So every body here runs only when no redirect is installed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplied by the constructor and null before Init. addParamsToURL, getSessionId and the
     * settings fetch all check it before use.
     */
    private static IGetCommonParams sGetCommonParams;
    /**
     * Settings endpoints tried in list order by updateConfigFromNet; the first one that returns a
     * readable response wins. setConfigUrl can replace them, but only before the first instance is
     * built.
     */
    private static List<String> sConfigUrls = new ArrayList<>(Arrays.asList("http://metrics1.example/monitor/appmonitor/v2/settings", "http://settings2.example/monitor/appmonitor/v2/settings"));
    /**
     * Becomes true once settings come from preferences or the network, or once every fetch attempt
     * has failed. getInstance hides the instance while it is false, and setting it is paired with
     * CacheData.handleCacheData.
     */
    private static volatile boolean mConfigExit = false;
    /**
     * A copy-on-write list, so handleEvent can iterate it while other threads register or
     * unregister timers without ConcurrentModificationException.
     */
    private static volatile List<ITimer> sAllTimers = new CopyOnWriteArrayList<>();
    /**
     * Volatile so the double-checked locking in Init publishes a fully constructed instance to
     * other threads.
     */
    private static volatile MonitorCommon sInstance = null;
    /**
     * Set at the start of the constructor; from then on setConfigUrl ignores every call.
     */
    private static volatile boolean mHasInit = false;
    /**
     * Static and read by getLogSendSwitch: 1 means metrics may be sent, and settings can change it
     * through log_send_switch.
     */
    private static volatile int mLogSendSwitch = 1;
    /**
     * This field and the settings fields after it are overwritten by updateConfig. The initial
     * values here apply only until the first settings object is parsed.
     */
    private volatile int mCommonSwitch = 1;
    private volatile int mDebugRealSwitch;
    private volatile boolean mUploadDebugLogSwitch;
    private volatile boolean mUploadFileSwitch;
    private volatile DebugLogUpload mDebugLogManager;
    private volatile FileUpload mFileUploadManager;
    private volatile String mFileUploadUrl;
    private volatile List<String> mAllowReportList;
    private volatile List<Pattern> mAllowReportPatterns;
    private volatile List<String> mBlackReportList;
    private volatile List<Pattern> mBlackReportPatterns;
    private volatile List<String> mImagePatternList;
    private volatile List<String> mReportUrlList;
    private volatile int mDisableReportApiError;
    private volatile int mReportSLA;
    private volatile int mReportInterval;
    private volatile int mReportCount;
    private volatile int mReportFailRepeatCount;
    private volatile int mReportFailBaseTime;
    /**
     * Held in seconds; stopMoreChannelInterval converts it to milliseconds and treats 0 as thirty
     * minutes.
     */
    private volatile long mStopMoreChannelInterval;
    private volatile boolean mLogRemoveSwitch;
    private volatile boolean mIsTrafficSend;
    private volatile JSONObject mAllowLogType;
    private volatile JSONObject mMetricType;
    private volatile JSONObject mAllowService;
    private volatile int mInitTraceModule;
    /**
     * Wall-clock milliseconds of the last fetch attempt, restored from preferences so the fetch
     * throttle survives restarts.
     */
    private volatile long mLastFetchSettingTime = 0;
    /**
     * Seconds between settings fetches. updateConfigFromNet raises anything below 600 to 600
     * before checking it.
     */
    private volatile long mFetchSettingInterval;
    /**
     * Seconds between memory samples, compared against mMemLastMonitorTime in handleMemMonitor.
     */
    private volatile long mMemMonitorInterval;
    private volatile long mMemLastMonitorTime;
    /**
     * Seconds over which CPU samples are aggregated before the average and maximum are reported.
     */
    private volatile long mCpuMonitorInterval = 300;
    /**
     * Minimum seconds between two CPU samples; each sample itself blocks for 360 ms.
     */
    private volatile long mCpuSampleInterval = 60;
    private volatile long mCpuMonitorLastSampleTime;
    private volatile boolean mIsBackGround;
    private volatile boolean mUploadTraffic = true;
    /**
     * Set when the server answers 503 or 509 and cleared by handleEvent once the back-off interval
     * has passed. While it is set, getRemoveSwitch reports true whatever the settings say.
     */
    private volatile boolean mLogRemoveNet;
    /**
     * Trace file size limit; values up to 10 make initConfig use TraceManager's default
     * initialisation.
     */
    private volatile long mFileLimitedSize = 0;
    private volatile int mUploadTraceLog = 0;
    private volatile int mstoreTraceLog;
    /**
     * mStopCollectLogTime, mStopCollectInterval and mStopIntervalTimes form the overload back-off
     * state. sendLog writes them on failure and clears the interval and count on success;
     * handleEvent compares against them.
     */
    private volatile long mStopCollectLogTime = 0;
    private volatile long mStopCollectInterval = 0;
    private volatile int mStopIntervalTimes = 0;
    private volatile boolean mIsEncrypt = true;
    private volatile long mImageInterval = 0;
    /**
     * Read through getCatonInterval; updateConfig sets 500 when the key is absent.
     */
    private volatile long mCatonInterval;

    /**
     * The instance of MonitorManager that sends the collected logs.
     */
    private MonitorManager mMonitorManager;


    /**
     * Makes getUsedStorage report at most once per instance. It is set before measuring, so a run
     * that yields no positive values is not retried.
     */
    private volatile boolean mHasUploadUsedStorage;

    /**
     * Holds the application context taken in the constructor, not the caller's context.
     */
    private Context mContext;
    /**
     * On each connectivity change it credits the bytes moved since the last snapshot to the
     * previous network type, then takes a new snapshot and persists it. Example: the type was
     * WIFI, the snapshot was 10,000 bytes and the device total is now 15,000. mWifiTraffic grows
     * by 5,000 and the snapshot becomes 15,000.
     */
    private BroadcastReceiver netBroadcastReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 12825, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 12825, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            String action = intent.getAction();
            // Does nothing when traffic collection is switched off by
            // android_collect_traffic_switch.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && MonitorCommon.this.mUploadTraffic) {
                String tmpNetWorkType = MonitorNetUtil.getNetWorkType(context);
                // An empty network type, such as while disconnected, leaves all counters and the
                // stored type unchanged.
                if (!TextUtils.isEmpty(tmpNetWorkType)) {
                    // First known network: start both counters at zero from the current device
                    // total and persist with the upload switch set to 1.
                    if (TextUtils.isEmpty(MonitorCommon.this.mNetWorkType)) {
                        MonitorCommon.this.mNetWorkType = tmpNetWorkType;
                        MonitorCommon.this.mMobileTraffic = 0;
                        MonitorCommon.this.mWifiTraffic = 0;
                        MonitorCommon.this.mTotalTraffic = CommonMonitorUtil.getTotalBytes(context);
                        MonitorCommon.this.setTrafficInfo(context, MonitorCommon.this.mNetWorkType, MonitorCommon.this.mMobileTraffic, MonitorCommon.this.mWifiTraffic, MonitorCommon.this.mTotalTraffic, 1);
                        return;
                    }
                    // A change to the same type is ignored, so counters only move on a real switch
                    // between types.
                    if (!tmpNetWorkType.equals(MonitorCommon.this.mNetWorkType)) {
                        // Any previous type other than the exact string WIFI is counted as mobile
                        // traffic.
                        if (MonitorCommon.this.mNetWorkType.equals("WIFI")) {
                            MonitorCommon.this.mWifiTraffic = MonitorCommon.this.mWifiTraffic + (CommonMonitorUtil.getTotalBytes(context) - MonitorCommon.this.mTotalTraffic);
                        } else {
                            MonitorCommon.this.mMobileTraffic = MonitorCommon.this.mMobileTraffic + (CommonMonitorUtil.getTotalBytes(context) - MonitorCommon.this.mTotalTraffic);
                        }
                        MonitorCommon.this.mNetWorkType = tmpNetWorkType;
                        MonitorCommon.this.mTotalTraffic = CommonMonitorUtil.getTotalBytes(context);
                        MonitorCommon.this.setTrafficInfo(context, MonitorCommon.this.mNetWorkType, MonitorCommon.this.mMobileTraffic, MonitorCommon.this.mWifiTraffic, MonitorCommon.this.mTotalTraffic, 1);
                    }
                }
            }
        }
    };
    /**
     * Type string from MonitorNetUtil.getNetWorkType, compared with WIFI above and persisted as
     * net_type.
     */
    private String mNetWorkType;
    /**
     * mMobileTraffic and mWifiTraffic hold bytes collected since the last reset. mTotalTraffic
     * holds the device total at the last snapshot, and new bytes are measured as the difference
     * from it.
     */
    private long mMobileTraffic;
    private long mTotalTraffic;
    private long mWifiTraffic;
    /**
     * Written as traffic_upload_switch. initTrafficInfo reports stored counts only when that
     * stored value is 1.
     */
    private int mTrafficSwitch;
    private JSONObject mHeaderInfo;
    /**
     * Aggregation window for CPU samples. It is null between windows, and the next sample starts a
     * new one.
     */
    private CpuMonitorItem sCpuMonitorItem;

    /**
     * The hooks are registered before MonitorManager is built. initConfig runs after the manager
     * exists, so the cached settings reach mMonitorManager.updateConfig. mHasInit is set first, so
     * setConfigUrl changes nothing from this point.
     */
    private MonitorCommon(Context mContext, JSONObject mHeaderInfo, IGetCommonParams sGetCommonParams) {
        mHasInit = true;
        this.mContext = mContext.getApplicationContext();
        this.mHeaderInfo = mHeaderInfo;
        MonitorCommon.sGetCommonParams = sGetCommonParams;
        MonitorConfigure.setmCommonConfig(this);
        MonitorLogSender.setISendLog(this);
        initLogLib();
        this.mMonitorManager = new MonitorManager(mContext.getApplicationContext(), this);
        mDebugLogManager = new DebugLogUpload(mContext);
        mFileUploadManager = new FileUpload(mContext);
        initConfig();
        registerNetBroadCast(this.mContext);
    }

    /**
     * Periodic task run by handleEvent on every timer tick, in registration order.
     */
    public interface ITimer {

        /**
         * run your task here
         */
        void run();
    }

    /**
     * Supplied by the host app through Init; the session id is added to logs and the params are
     * appended to every request URL.
     */
    public interface IGetCommonParams {
        /**
         * @return current session id
         */
        String getSessionId();

        /**
         * @return common params appended to request urls
         */
        Map<String, String> getCommonParams();
    }

    /**
     * Null timers and timers already in the list are ignored, so registering the same object twice
     * still runs it once per tick.
     */
    public static void registerTimer(ITimer timer) {
        if (PatchProxy.isSupport(new Object[]{timer}, null, changeQuickRedirect, true, 12780, new Class[]{ITimer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{timer}, null, changeQuickRedirect, true, 12780, new Class[]{ITimer.class}, Void.TYPE);
        } else {
            try {
                if (timer != null && !sAllTimers.contains(timer)) {
                    sAllTimers.add(timer);
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Removes by equals; unknown or null timers are a no-op.
     */
    public static void unRegisterTimer(ITimer timer) {
        if (PatchProxy.isSupport(new Object[]{timer}, null, changeQuickRedirect, true, 12781, new Class[]{ITimer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{timer}, null, changeQuickRedirect, true, 12781, new Class[]{ITimer.class}, Void.TYPE);
        } else if (timer != null && !sAllTimers.isEmpty() && sAllTimers.contains(timer)) {
            sAllTimers.remove(timer);
        }
    }

    /**
     * Only takes effect before Init has built the instance. A null or empty list is ignored, and a
     * non-empty list replaces the defaults instead of extending them.
     */
    public static void setConfigUrl(List<String> urls) {
        if (PatchProxy.isSupport(new Object[]{urls}, null, changeQuickRedirect, true, 12782, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{urls}, null, changeQuickRedirect, true, 12782, new Class[]{List.class}, Void.TYPE);
            return;
        }
        try {
            if (!mHasInit) {
                if (urls != null) {
                    if (urls.size() > 0) {
                        sConfigUrls.clear();
                        for (String url : urls) {
                            sConfigUrls.add(url);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Returns null until settings exist, even after Init succeeded, so callers must handle a null
     * instance early in startup.
     */
    public static MonitorCommon getInstance() {
        if (mConfigExit) {
            return sInstance;
        }
        return null;
    }

    /**
     * Returns false only when the first instance cannot be built: a null context, a null or empty
     * header, or null params. Once an instance exists, later calls ignore their arguments and
     * return true. Each call, the first included, re-runs initCatonMonitor.
     */
    public static boolean Init(Context context, JSONObject headerInfo, MonitorCommon.IGetCommonParams params) {
        if (PatchProxy.isSupport(new Object[]{context, headerInfo, params}, null, changeQuickRedirect, true, 12783, new Class[]{Context.class, JSONObject.class, MonitorCommon.IGetCommonParams.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, headerInfo, params}, null, changeQuickRedirect, true, 12783, new Class[]{Context.class, JSONObject.class, MonitorCommon.IGetCommonParams.class}, Boolean.TYPE)).booleanValue();
        }
        if (sInstance == null) {
            synchronized (MonitorCommon.class) {
                if (sInstance == null) {
                    if (context != null && headerInfo != null && headerInfo.length() > 0 && params != null) {
                        sInstance = new MonitorCommon(context, headerInfo, params);
                    } else {
                        return false;
                    }
                }
            }
        }
        // initConfig sets mConfigExit from cached settings without flushing CacheData, so the
        // flush happens here. It repeats on every Init while the flag is true.
        if (mConfigExit) {
            CacheData.getInstance().handleCacheData();
        }
        sInstance.initCatonMonitor();
        return true;
    }

    /**
     * Restores the last settings and fetch time from the private monitor_config preferences, sets
     * up tracing when enabled and then asks for a network refresh.
     */
    private void initConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12784, new Class[0], Void.TYPE);
            return;
        }
        SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("monitor_config", 0);
        String string = sharedPreferences.getString("monitor_net_config", null);
        this.mLastFetchSettingTime = sharedPreferences.getLong("monitor_configure_refresh_time", 0L);
        if (string != null && !TextUtils.isEmpty(string)) {
            try {
                // The flag is set before parsing, so a cached string that fails to parse still
                // leaves mConfigExit true.
                mConfigExit = true;
                updateConfig(new JSONObject(string));
            } catch (Exception e) {
                Log.e("monitor_config", "配置信息读取失败");
            }
        }
        // The field starts at 0 and becomes 1 by default only inside updateConfig. So tracing is
        // set up here only when cached settings were applied above.
        if (this.mInitTraceModule == 1) {
            // Example: a limit of 0 or 10 calls the one-argument initTraceLog, while 11 or more
            // passes the limit through.
            if (this.mFileLimitedSize <= 10) {
                TraceManager.initTraceLog(this.mContext);
            } else {
                TraceManager.initTraceLog(this.mContext, this.mFileLimitedSize);
            }
            TraceManager.getTraceManager().setHeaderInfo(this.mHeaderInfo);
            uploadTraceLogs();
        }
        // Not forced, so a fetch happens only if the restored fetch time is older than the fetch
        // interval.
        updateConfigFromNet(false);
    }

    /**
     * When force is false, the fetch is throttled by needUpdateConfigFromNet. It is skipped
     * entirely without network, and the request itself runs on the TTExecutor API pool.
     */
    void updateConfigFromNet(boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12785, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12785, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Example: before any settings the interval is 0, so it becomes 600 seconds. A settings
        // value of 300 is also raised to 600.
        if (this.mFetchSettingInterval < 600) {
            this.mFetchSettingInterval = 600;
        }
        if (!force && !needUpdateConfigFromNet()) {
            return;
        }
        if (MonitorNetUtil.isNetworkAvailable(this.mContext)) {
            // The attempt time is stamped before the request starts. A timer tick during a slow
            // fetch therefore sees a fresh time and does not start a second fetch.
            synchronized (MonitorCommon.class) {
                this.mLastFetchSettingTime = System.currentTimeMillis();
            }
            try {
                TTExecutor.getTTExecutor().executeApiTask(new TTRunnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12824, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12824, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            // Without common params nothing is requested and mConfigExit is left
                            // unchanged.
                            if (MonitorCommon.sGetCommonParams != null) {
                                // Try each settings url until one answers
                                for (String configUrl : MonitorCommon.sConfigUrls) {
                                    // The URL gets the SDK version and common params first, then
                                    // encrypt=close; addParamsToURL already supplied the question
                                    // mark.
                                    String requestUrl = MonitorCommon.this.addParamsToURL(configUrl) + "&encrypt=close";
                                    try {
                                        byte[] request = MonitorNetUtil.getRequest(requestUrl, null, MonitorCommon.this.mIsEncrypt);
                                        // updateToSP swallows its own errors. Any response that
                                        // parses as a JSON object ends the loop, even one without
                                        // a data object.
                                        MonitorCommon.this.updateToSP(new JSONObject(new String(request)));
                                        return;
                                    } catch (Throwable th) {
                                        th.printStackTrace();
                                    }
                                }
                                // Every URL failed. The instance is still marked ready so cached
                                // data is handled and getInstance returns it with default
                                // settings.
                                if (!MonitorCommon.mConfigExit) {
                                    MonitorCommon.mConfigExit = true;
                                    CacheData.getInstance().handleCacheData();
                                }
                                return;
                            }
                        } catch (Throwable th) {
                            if (!MonitorCommon.mConfigExit) {
                                MonitorCommon.mConfigExit = true;
                                CacheData.getInstance().handleCacheData();
                            }
                            th.printStackTrace();
                        }
                    }
                });
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Compares elapsed whole seconds with the interval. Example: last fetch 700,000 ms ago gives
     * 700 seconds, which is greater than 600, so a fetch is due.
     */
    private boolean needUpdateConfigFromNet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12786, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12786, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return (System.currentTimeMillis() - this.mLastFetchSettingTime) / 1000 > this.mFetchSettingInterval;
    }

    /**
     * Applies and persists only the data object. If data is missing, getJSONObject throws, nothing
     * is stored and mConfigExit is not changed here.
     */
    private void updateToSP(JSONObject response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 12787, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 12787, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (response != null && response.length() > 0) {
            try {
                updateConfig(response.getJSONObject("data"));
                SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("monitor_config", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("monitor_configure_refresh_time", System.currentTimeMillis());
                editor.putString("monitor_net_config", response.getJSONObject("data").toString());
                // apply writes asynchronously. The in-memory fields were already updated by
                // updateConfig, so readers do not wait on disk.
                editor.apply();
                if (!mConfigExit) {
                    mConfigExit = true;
                    CacheData.getInstance().handleCacheData();
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Synchronized so that a network refresh and the cached load cannot interleave their field
     * writes. A null or empty object clears only the black, allow and report-host lists; every
     * other field keeps its value.
     */
    synchronized void updateConfig(JSONObject config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 12788, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 12788, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (config == null || config.length() <= 0) {
            this.mBlackReportList = null;
            this.mAllowReportList = null;
            this.mReportUrlList = null;
        } else {
            this.mBlackReportList = parseList(config, "api_black_list");
            // The same api_black_list strings are kept both as plain substrings and as compiled
            // regular expressions, and isMatch tries both.
            this.mBlackReportPatterns = parsePatterns(config, "api_black_list");
            this.mAllowReportList = parseList(config, "api_allow_list");
            this.mAllowReportPatterns = parsePatterns(config, "api_allow_list");
            this.mImagePatternList = parseList(config, "image_allow_list");
            ArrayList hosts = new ArrayList();
            try {
                // Reads report hosts from report_host_new; read errors keep whatever hosts were
                // collected before the error.
                JSONArray hostArray = config.optJSONArray("report_host_new");
                if (hostArray != null) {
                    if (hostArray.length() > 0) {
                        int length = hostArray.length();
                        for (int i = 0; i < length; i++) {
                            String string = hostArray.getString(i);
                            // Only keep entries that contain a '.'
                            if (!TextUtils.isEmpty(string) && string.indexOf(46) > 0) {
                                hosts.add(string);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            // An empty list is stored as null, so reportUrl falls back to its built-in hosts.
            if (hosts.isEmpty()) {
                this.mReportUrlList = null;
            } else {
                this.mReportUrlList = hosts;
            }
            // Intervals here are in seconds. Each default applies only when its key is absent, and
            // reportInterval and the other getters below add their own fallbacks for non-positive
            // values.
            this.mFetchSettingInterval = config.optLong("fetch_setting_interval", 20 * 60);
            this.mReportInterval = config.optInt("polling_interval", 120);
            this.mReportCount = config.optInt("once_max_count", 100);
            this.mReportFailRepeatCount = config.optInt("max_retry_count", 4);
            this.mReportFailBaseTime = config.optInt("report_fail_base_time", 15);
            this.mDisableReportApiError = config.optInt("disable_report_error", 0);
            this.mReportSLA = config.optInt("enable_net_stats", 0);
            this.mCommonSwitch = config.optInt("common_monitor_switch", 1);
            this.mDebugRealSwitch = config.optInt("debug_real_switch", 1);
            this.mMemMonitorInterval = config.optLong("mem_monitor_interval", 30);
            this.mCpuMonitorInterval = config.optLong("cpu_monitor_interval", 300);
            this.mCpuSampleInterval = config.optLong("cpu_sample_interval", 60);
            mLogSendSwitch = config.optInt("log_send_switch", 1);
            this.mStopMoreChannelInterval = config.optLong("more_channel_stop_interval", 30 * 60);
            this.mLogRemoveSwitch = config.optBoolean("log_remvove_switch", false);
            this.mUploadTraffic = config.optBoolean("android_collect_traffic_switch", true);
            this.mAllowLogType = config.optJSONObject("allow_log_type");
            this.mMetricType = config.optJSONObject("allow_metric_type");
            this.mAllowService = config.optJSONObject("allow_service_name");
            this.mInitTraceModule = config.optInt("is_init_trace_module_switch", 1);
            this.mFileLimitedSize = config.optLong("every_file_limited_size", 0);
            this.mUploadTraceLog = config.optInt("upload_trace_log_switch", 0);
            this.mstoreTraceLog = config.optInt("store_trace_log", 1);
            this.mIsEncrypt = config.optBoolean("monitor_encrypt_switch", true);
            this.mImageInterval = config.optLong("image_sample_interval", 2 * 60);
            this.mUploadDebugLogSwitch = config.optBoolean("upload_debug_switch", true);
            this.mUploadFileSwitch = config.optBoolean("upload_file_switch", true);
            this.mFileUploadUrl = config.optString("file_upload_url", null);
            this.mCatonInterval = config.optLong("caton_interval", 500);
            // Lets the manager reread intervals and counts through the getters of this object.
            if (this.mMonitorManager != null) {
                this.mMonitorManager.updateConfig();
            }
            // Uploads trace logs right away when the new settings turn upload_trace_log_switch on.
            uploadTraceLogs();
        }
    }

    /**
     * Returns null when the key is missing or the array is empty and skips empty strings. Any read
     * error discards the whole list, not just the bad entry.
     */
    private List<String> parseList(JSONObject config, String key) {
        if (PatchProxy.isSupport(new Object[]{config, key}, this, changeQuickRedirect, false, 12789, new Class[]{JSONObject.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{config, key}, this, changeQuickRedirect, false, 12789, new Class[]{JSONObject.class, String.class}, List.class);
        }
        try {
            JSONArray array = config.optJSONArray(key);
            if (array != null) {
                if (array.length() > 0) {
                    int length = array.length();
                    ArrayList list = new ArrayList(length);
                    for (int i = 0; i < length; i++) {
                        String string = array.getString(i);
                        if (!TextUtils.isEmpty(string)) {
                            list.add(string);
                        }
                    }
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same rules as parseList. Each entry is also compiled as a regex, and one invalid pattern
     * throws and makes the whole list null.
     */
    private List<Pattern> parsePatterns(JSONObject config, String key) {
        if (PatchProxy.isSupport(new Object[]{config, key}, this, changeQuickRedirect, false, 12790, new Class[]{JSONObject.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{config, key}, this, changeQuickRedirect, false, 12790, new Class[]{JSONObject.class, String.class}, List.class);
        }
        try {
            JSONArray array = config.optJSONArray(key);
            if (array != null) {
                if (array.length() > 0) {
                    int length = array.length();
                    ArrayList list = new ArrayList(length);
                    for (int i = 0; i < length; i++) {
                        String string = array.getString(i);
                        if (!TextUtils.isEmpty(string)) {
                            list.add(Pattern.compile(string));
                        }
                    }
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public long getCatonInterval() {
        return this.mCatonInterval;
    }

    /**
     * Starts the caton monitor only when allow_log_type has a caton_monitor key and the device
     * runs API 21 or later. Failures are ignored.
     */
    void initCatonMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12791, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12791, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (getLogTypeSwitch("caton_monitor") && Build.VERSION.SDK_INT >= 21) {
                CatonMonitor.getInstance().startMonitor();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * @return instance of MonitorManager
     */
    MonitorManager getMonitorManager() {
        return this.mMonitorManager;
    }

    public long getImageInterval() {
        return this.mImageInterval;
    }

    /**
     * Checks plain substrings of the whole URL first, then full-string regex matches against the
     * URI path only. Example: keyword feed matches any URL containing feed. Pattern /api/.*
     * matches path /api/list but not /v1/api/list, because matches() needs the whole path. A URL
     * that URI cannot parse gives false.
     */
    private boolean isMatch(String url, List<String> keywords, List<Pattern> patterns) {
        if (PatchProxy.isSupport(new Object[]{url, keywords, patterns}, this, changeQuickRedirect, false, 12792, new Class[]{String.class, List.class, List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url, keywords, patterns}, this, changeQuickRedirect, false, 12792, new Class[]{String.class, List.class, List.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!ListUtils.isEmpty(keywords)) {
            for (String keyword : keywords) {
                if (url.contains(keyword)) {
                    return true;
                }
            }
        }
        try {
            String path = new URI(url).getPath();
            if (!ListUtils.isEmpty(patterns)) {
                for (Pattern pattern : patterns) {
                    // matches() rather than find(), so each pattern must describe the entire path.
                    if (pattern.matcher(path).matches()) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * @param url request url
     * @return is match allow config
     */
    boolean isMatchAllowURI(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 12793, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 12793, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Allow-listed URLs are always sent as api_all logs by handleNetSLA, even when
        // enable_net_stats is 0.
        return isMatch(url, this.mAllowReportList, this.mAllowReportPatterns);
    }

    boolean isMatchBlackURI(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 12794, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 12794, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Black-listed URLs are dropped by both handleApiError and handleNetSLA.
        return isMatch(url, this.mBlackReportList, this.mBlackReportPatterns);
    }

    /**
     * A log type is enabled when allow_log_type has that key, whatever its value. Example:
     * {"caton_monitor":0} still enables caton_monitor, because opt returns the non-null 0.
     */
    public boolean getLogTypeSwitch(String logType) {
        if (PatchProxy.isSupport(new Object[]{logType}, this, changeQuickRedirect, false, 12795, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{logType}, this, changeQuickRedirect, false, 12795, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean enabled = false;
        if (this.mAllowLogType == null || TextUtils.isEmpty(logType)) {
            return false;
        }
        if (this.mAllowLogType.opt(logType) != null) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Same key-presence rule as getLogTypeSwitch, applied to allow_metric_type. It gates the
     * memory, CPU, storage and traffic metrics.
     */
    boolean getMetricTypeSwitch(String metricType) {
        if (PatchProxy.isSupport(new Object[]{metricType}, this, changeQuickRedirect, false, 12796, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{metricType}, this, changeQuickRedirect, false, 12796, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean enabled = false;
        if (this.mMetricType == null || TextUtils.isEmpty(metricType)) {
            return false;
        }
        if (this.mMetricType.opt(metricType) != null) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Same key-presence rule, applied to allow_service_name.
     */
    boolean getServiceSwitch(String serviceName) {
        if (PatchProxy.isSupport(new Object[]{serviceName}, this, changeQuickRedirect, false, 12797, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{serviceName}, this, changeQuickRedirect, false, 12797, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean enabled = false;
        if (this.mAllowService == null || TextUtils.isEmpty(serviceName)) {
            return false;
        }
        if (this.mAllowService.opt(serviceName) != null) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Before any settings the field is 0, so this is false. Once settings are applied it defaults
     * to 1, so it is true unless settings say otherwise.
     */
    boolean getDebugRealSwitch() {
        return this.mDebugRealSwitch == 1;
    }

    int getCommonSwitch() {
        return this.mCommonSwitch;
    }

    boolean getLogSendSwitch() {
        return mLogSendSwitch == 1;
    }

    /**
     * Returns the numeric value of the current network type, the same value packLog stores as
     * network_type.
     */
    public int getNetWorkType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12798, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12798, new Class[0], Integer.TYPE)).intValue();
        }
        return MonitorNetUtil.getNetworkType(this.mContext.getApplicationContext()).getValue();
    }

    /**
     * Sends data, cache and total disk sizes once, only when storageUsed is an allowed metric
     * type. Each value is sent only if positive.
     */
    void getUsedStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12799, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12799, new Class[0], Void.TYPE);
            return;
        }
        if (!this.mHasUploadUsedStorage && this.mMonitorManager != null && getMetricTypeSwitch("storageUsed")) {
            this.mHasUploadUsedStorage = true;
            float usedStorageSize = CommonMonitorUtil.getUsedStorageSize(this.mContext);
            float usedCacheSize = CommonMonitorUtil.getUsedCacheSize(this.mContext);
            float diskTotalSize = CommonMonitorUtil.getDiskTotalSize();
            if (usedStorageSize > 0.0f) {
                this.mMonitorManager.directOnTimer("storageUsed", "data", usedStorageSize);
            }
            if (usedCacheSize > 0.0f) {
                this.mMonitorManager.directOnTimer("storageUsed", "cache", usedCacheSize);
            }
            if (diskTotalSize > 0.0f) {
                this.mMonitorManager.directOnTimer("storageUsed", "total", diskTotalSize);
            }
        }
    }

    /**
     * MonitorManager's timer callback. The order per tick is: possibly reopen log collection,
     * sample memory and CPU, run registered timers, report storage once, then maybe refetch
     * settings. The CPU step blocks this thread for 360 ms whenever a sample is due.
     */
    @Override
    public void handleEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12800, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12800, new Class[0], Void.TYPE);
            return;
        }
        // The back-off window is counted from the last failure. Example: after a 503 the interval
        // is 300,000 ms, so collection reopens on the first tick five minutes later. With no
        // failure the interval is 0, and collection is reopened on every tick.
        if (System.currentTimeMillis() - this.mStopCollectLogTime > this.mStopCollectInterval) {
            this.mLogRemoveNet = false;
            if (this.mMonitorManager != null) {
                this.mMonitorManager.setCollectLogSwitch(true);
            }
        }
        handleMemMonitor();
        handleCpuMonitor();
        // The loop sits inside one try, so a timer that throws skips the remaining timers for this
        // tick.
        try {
            for (ITimer timer : sAllTimers) {
                timer.run();
            }
        } catch (Throwable th) {
        }
        getUsedStorage();
        // After the first call the interval is at least 600. This check only skips refetching when
        // settings later set fetch_setting_interval to 0 or below.
        if (this.mFetchSettingInterval > 0) {
            updateConfigFromNet(false);
        }
    }

    @Override
    public int reportInterval() {
        // Seconds between report rounds; 0 or negative settings fall back to 120.
        return this.mReportInterval <= 0 ? 120 : this.mReportInterval;
    }

    @Override
    public int reportCount() {
        // Maximum logs per report; non-positive settings fall back to 100.
        return this.mReportCount <= 0 ? 100 : this.mReportCount;
    }

    @Override
    public List<String> reportUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12801, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12801, new Class[0], List.class);
        }
        // Hosts from report_host_new override the built-in list when present.
        if (this.mReportUrlList != null && !this.mReportUrlList.isEmpty()) {
            return this.mReportUrlList;
        }
        return Arrays.asList("http://metrics1.example/monitor/collect/", "http://metrics2.example/monitor/collect/", "http://metrics3.example/monitor/collect/", "http://metrics4.example/monitor/collect/");
    }

    @Override
    public JSONObject reportJsonHeaderInfo() {
        return this.mHeaderInfo;
    }

    @Override
    public int reportFailRepeatCount() {
        // Non-positive settings fall back to 4 retries.
        return this.mReportFailRepeatCount <= 0 ? 4 : this.mReportFailRepeatCount;
    }

    @Override
    public int reportFailRepeatBaseTime() {
        // Non-positive settings fall back to 15.
        return this.mReportFailBaseTime <= 0 ? 15 : this.mReportFailBaseTime;
    }

    @Override
    public long stopMoreChannelInterval() {
        // Converts seconds to milliseconds. Example: 600 gives 600,000; 0 gives 1,800,000, thirty
        // minutes.
        return this.mStopMoreChannelInterval == 0 ? 1800000L : this.mStopMoreChannelInterval * 1000;
    }

    @Override
    public boolean getRemoveSwitch() {
        // Server overload forces true; otherwise the log_remvove_switch setting decides.
        return this.mLogRemoveNet ? this.mLogRemoveNet : this.mLogRemoveSwitch;
    }

    @Override
    public NetResponse sendLog(long maxLength, String url, byte[] data, int compressType, String contentType) {
        if (PatchProxy.isSupport(new Object[]{new Long(maxLength), url, data, new Integer(compressType), contentType}, this, changeQuickRedirect,
                false, 12802, new Class[]{Long.TYPE, String.class, byte[].class, Integer.TYPE,
                        String.class}, NetResponse.class)) {
            return (NetResponse) PatchProxy.accessDispatch(
                    new Object[]{new Long(maxLength), url, data, new Integer(compressType),
                            contentType}, this, changeQuickRedirect, false, 12802,
                    new Class[]{Long.TYPE, String.class, byte[].class, Integer.TYPE,
                            String.class}, NetResponse.class);
        }
        NetResponse netResponse = new NetResponse();

        try {
            url = this.addParamsToURL(url);
            Object msg;
            if (compressType == 1) {
                msg = MonitorNetUtil.excutePost(maxLength, url, data, MonitorNetUtil.CompressType.GZIP, contentType, this.mIsEncrypt);
            } else {
                msg = MonitorNetUtil.excutePost(maxLength, url, data, MonitorNetUtil.CompressType.NONE, contentType, this.mIsEncrypt);
            }
            // A successful post resets the back-off, so the next overload starts again at five
            // minutes.
            this.mStopIntervalTimes = 0;
            this.mStopCollectInterval = 0L;
            netResponse.stateCode = 200;
            // A body that is not JSON throws into the catch below, which overwrites the 200 with
            // -1 even though the post succeeded.
            JSONObject responseJson = new JSONObject(new String((byte[]) msg));

            try {
                // Errors while applying response configs are kept local, so they do not turn a
                // successful send into a failure.
                this.handleResponseResult(responseJson);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            netResponse.responseMsg = responseJson;
        } catch (Throwable th) {
            if (th instanceof HttpResponseException) {
                netResponse.stateCode = ((HttpResponseException) th).getStatusCode();
            } else {
                netResponse.stateCode = -1;
            }

            // Server is overloaded: stop collecting for a growing interval
            if (netResponse.stateCode == 503 || netResponse.stateCode == 509) {
                Log.e("monitor_response_code", "response code " + netResponse.stateCode);
                this.mLogRemoveNet = true;
                this.mStopCollectLogTime = System.currentTimeMillis();
                if (this.mMonitorManager != null) {
                    this.mMonitorManager.setCollectLogSwitch(false);
                }

                // The stop interval grows with consecutive overloads: 300,000 ms on the first,
                // 900,000 on the second, 1,800,000 from the third on. Example: three 503s in a row
                // give 5, 15, then 30 minutes.
                if (this.mStopIntervalTimes == 0) {
                    this.mStopCollectInterval = 300000L;
                } else if (this.mStopIntervalTimes == 1) {
                    this.mStopCollectInterval = 900000L;
                } else {
                    this.mStopCollectInterval = 1800000L;
                }

                ++this.mStopIntervalTimes;
                // Debug log upload stays off until the next updateConfig reads upload_debug_switch
                // again.
                this.mUploadDebugLogSwitch = false;
            }
        }

        return netResponse;
    }

    /**
     * Passes debug_settings and file_settings from the configs object of a send response to their
     * upload managers. Each is passed only when non-empty and its upload switch is on.
     */
    private void handleResponseResult(JSONObject response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 12803, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 12803, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (response != null && response.length() > 0) {
            JSONObject configs = response.optJSONObject("configs");
            if (configs != null && configs.length() > 0) {
                JSONObject settings = configs.optJSONObject("debug_settings");
                if (settings != null && settings.length() > 0 && this.mUploadDebugLogSwitch) {
                    this.mDebugLogManager.updateConfig(settings);
                }

                settings = configs.optJSONObject("file_settings");
                if (settings != null && settings.length() > 0 && this.mUploadFileSwitch) {
                    this.mFileUploadManager.handleConfig(settings);
                }

            }
        }
    }

    /**
     * Records a failed request as an api_error log. It is skipped for an empty URL, when
     * disable_report_error is 1, when the URL is black-listed and when its host is an image host.
     * Keys in extra overwrite the packed fields.
     */
    void handleApiError(long duration, long timestamp, String url, String ip, String traceCode, int status, JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration), new Long(timestamp), url, ip, traceCode, new Integer(status), extra}, this, changeQuickRedirect, false, 12804, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration), new Long(timestamp), url, ip, traceCode, new Integer(status), extra}, this, changeQuickRedirect, false, 12804, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        if (url != null && url.length() != 0 && this.mDisableReportApiError != 1 && !isMatchBlackURI(url) && !matchImagePattern(url)) {
            JSONObject packLog = packLog("api_error", duration, timestamp, url, ip, traceCode, status);
            combineJson(packLog, extra);
            if (packLog != null && packLog.length() > 0 && this.mMonitorManager != null) {
                this.mMonitorManager.logSend("api_error", packLog.toString());
            }
        }
    }

    /**
     * Records a request as an api_all log when the network is up and the URL is neither
     * black-listed nor an image host. It is sent when the URL is allow-listed or enable_net_stats
     * is non-zero. Otherwise it is kept in the trace log only when store_trace_log is 1.
     */
    void handleNetSLA(long duration, long timestamp, String url, String ip, String traceCode, int status, JSONObject extra) {
        if (!PatchProxy.isSupport(new Object[]{new Long(duration), new Long(timestamp), url, ip, traceCode, new Integer(status), extra}, this, changeQuickRedirect, false, 12805, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            if (!isMatchBlackURI(url) && !matchImagePattern(url) && MonitorNetUtil.isNetworkAvailable(this.mContext)) {
                JSONObject packLog = packLog("api_all", duration, timestamp, url, ip, traceCode, status);
                combineJson(packLog, extra);
                if (isMatchAllowURI(url) || this.mReportSLA != 0) {
                    if (packLog != null && this.mMonitorManager != null) {
                        this.mMonitorManager.logSend("api_all", packLog.toString());
                    }
                } else if (this.mstoreTraceLog == 1) {
                    TraceLogUtils.collectMonitorTraceLog("api_all", packLog);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(duration), new Long(timestamp), url, ip, traceCode, new Integer(status), extra}, this, changeQuickRedirect, false, 12805, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
        }
    }

    /**
     * Shallow merge: each top-level key of source is copied into target, replacing any existing
     * value. A JSON error stops the copy partway.
     */
    private void combineJson(JSONObject target, JSONObject source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, false, 12806, new Class[]{JSONObject.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, false, 12806, new Class[]{JSONObject.class, JSONObject.class}, Void.TYPE);
            return;
        }
        if (target != null && source != null && source.length() > 0) {
            try {
                Iterator keys = source.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    target.put(key, source.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the common fields of an API log. trace_code is always present, as an empty string
     * when missing. timestamp is added only when positive. session_id is added only once
     * getInstance returns an instance, so logs built before settings exist carry no session. Any
     * JSON error gives null.
     */
    private JSONObject packLog(String logType, long duration, long timestamp, String url, String ip, String traceCode, int status) {
        if (PatchProxy.isSupport(new Object[]{logType, new Long(duration), new Long(timestamp), url, ip, traceCode, new Integer(status)}, this, changeQuickRedirect, false, 12807, new Class[]{String.class, Long.TYPE, Long.TYPE, String.class, String.class, String.class, Integer.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{logType, new Long(duration), new Long(timestamp), url, ip, traceCode, new Integer(status)}, this, changeQuickRedirect, false, 12807, new Class[]{String.class, Long.TYPE, Long.TYPE, String.class, String.class, String.class, Integer.TYPE}, JSONObject.class);
        } else if (TextUtils.isEmpty(logType)) {
            return null;
        } else {
            try {
                JSONObject log = new JSONObject();
                log.put("log_type", logType);
                log.put("duration", duration);
                if (!TextUtils.isEmpty(url)) {
                    log.put("uri", Uri.parse(url));
                }
                if (timestamp > 0) {
                    log.put("timestamp", timestamp);
                }
                log.put("status", status);
                if (!TextUtils.isEmpty(ip)) {
                    log.put("ip", ip);
                }
                if (!TextUtils.isEmpty(traceCode)) {
                    log.put("trace_code", traceCode);
                } else {
                    log.put("trace_code", "");
                }
                // Stores the numeric network type from getNetworkType, not the string type kept in
                // mNetWorkType.
                log.put("network_type", MonitorNetUtil.getNetworkType(this.mContext.getApplicationContext()).getValue());
                if (!(getInstance() == null || TextUtils.isEmpty(getInstance().getSessionId()))) {
                    log.put("session_id", getInstance().getSessionId());
                }
                return log;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Adds log_type, session_id and network_type to the caller's object itself and queues it. Null
     * or empty data, an empty type or a missing manager drop the log silently.
     */
    void MonitorLogSend(String logType, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{logType, data}, this, changeQuickRedirect, false, 12808, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logType, data}, this, changeQuickRedirect, false, 12808, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        if (this.mMonitorManager != null && !TextUtils.isEmpty(logType)) {
            if (data != null) {
                if (data.length() > 0) {
                    try {
                        data.put("log_type", logType);
                        if (!(getInstance() == null || TextUtils.isEmpty(getInstance().getSessionId()))) {
                            data.put("session_id", getInstance().getSessionId());
                        }
                        if (this.mContext != null) {
                            data.put("network_type", MonitorNetUtil.getNetworkType(this.mContext.getApplicationContext()).getValue());
                        }
                        this.mMonitorManager.logSend(logType, data.toString());
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * When mem_monitor is allowed and the interval has passed, it reports used memory divided by
     * 1024 and its ratio to the app memory limit. Each is labelled foreground or background.
     * Example: 204,800 and a limit of 400 give 200 and a rate of 0.5.
     */
    private void handleMemMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12809, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12809, new Class[0], Void.TYPE);
            return;
        }
        if (getMetricTypeSwitch("mem_monitor")) {
            long currentTimeMillis = System.currentTimeMillis();
            // Whole seconds are compared with strict greater-than, so with the default of 30 a
            // sample needs at least 31 elapsed seconds.
            if ((currentTimeMillis - this.mMemLastMonitorTime) / 1000 > this.mMemMonitorInterval) {
                if (this.mMonitorManager != null) {
                    long pidMemorySize = CommonMonitorUtil.getPidMemorySize(Process.myPid(), this.mContext);
                    long appMemLimit = CommonMonitorUtil.getAPPMemLimit(this.mContext);
                    if (pidMemorySize > 0 && getLogSendSwitch()) {
                        if (!CommonMonitorUtil.isApplicationForeground(this.mContext, this.mContext.getPackageName())) {
                            this.mMonitorManager.directOnTimer("mem_monitor", "dalvik_mem_used_background", pidMemorySize / 1024);
                        } else {
                            this.mMonitorManager.directOnTimer("mem_monitor", "dalvik_mem_used_foreground", pidMemorySize / 1024);
                        }
                    }
                    if (pidMemorySize > 0 && appMemLimit > 0 && getLogSendSwitch()) {
                        if (!CommonMonitorUtil.isApplicationForeground(this.mContext, this.mContext.getPackageName())) {
                            this.mMonitorManager.directOnTimer("mem_monitor",
                                    "dalvikmem_background_used_rate", (float) (((((double) pidMemorySize) * 1.0d)
                                            / 1024.0d) / ((double) appMemLimit)));
                        } else {
                            this.mMonitorManager.directOnTimer("mem_monitor",
                                    "dalvikmem_foreground_used_rate", (float) (((((double) pidMemorySize) * 1.0d)
                                            / 1024.0d) / ((double) appMemLimit)));
                        }
                    }
                }
                // The sample time advances even when no manager exists or nothing was sent, so a
                // failed read is not retried before the next interval.
                this.mMemLastMonitorTime = currentTimeMillis;
            }
        }
    }

    /**
     * Measures the app's share of CPU time. It takes total and app CPU time, sleeps 360 ms on the
     * calling thread and reads both again, then divides the app delta by the total delta. Example:
     * total delta 200 and app delta 30 give 0.15.
     */
    private void handleCpuMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12810, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12810, new Class[0], Void.TYPE);
            return;
        }
        if (getMetricTypeSwitch("cpu_monitor")) {
            long currentTimeMillis = System.currentTimeMillis();
            // Uses greater-or-equal, unlike the memory check, so with the default 60 a sample is
            // due after exactly 60 seconds.
            if ((currentTimeMillis - this.mCpuMonitorLastSampleTime) / 1000 >= this.mCpuSampleInterval) {
                this.mCpuMonitorLastSampleTime = currentTimeMillis;
                long totalCPUTime = CommonMonitorUtil.getTotalCPUTime();
                long appCPUTime = CommonMonitorUtil.getAppCPUTime(Process.myPid());
                try {
                    Thread.sleep(360);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                double d = (double) (CommonMonitorUtil.getTotalCPUTime() - totalCPUTime);
                Double.isNaN(d);
                double appCPUTime2 = (double) (CommonMonitorUtil.getAppCPUTime(Process.myPid()) - appCPUTime);
                Double.isNaN(appCPUTime2);
                double d2 = (appCPUTime2 * 1.0d) / d;
                // The first sample only opens a window and returns, so nothing is reported until a
                // later sample closes it.
                if (this.sCpuMonitorItem == null) {
                    this.sCpuMonitorItem = new CpuMonitorItem(currentTimeMillis, d2, d2, d2);
                    return;
                }
                this.sCpuMonitorItem.totalTimes++;
                CpuMonitorItem cpuMonitorItem = this.sCpuMonitorItem;
                cpuMonitorItem.totalCpuRate = cpuMonitorItem.totalCpuRate + d2;
                if (this.sCpuMonitorItem.minCpuRate > d2) {
                    this.sCpuMonitorItem.minCpuRate = d2;
                }
                if (this.sCpuMonitorItem.maxCpuRate < d2) {
                    this.sCpuMonitorItem.maxCpuRate = d2;
                }
                // A window closes when a sample arrives more than mCpuMonitorInterval seconds
                // after its first sample. Example: samples 0.1, 0.3 and 0.2 report an average of
                // 0.2 and a maximum of 0.3, then the window resets to null.
                if ((currentTimeMillis - this.sCpuMonitorItem.firstMonitorTime) / 1000 > this.mCpuMonitorInterval) {
                    if (this.mMonitorManager != null && getLogSendSwitch()) {
                        MonitorManager monitorManager = this.mMonitorManager;
                        double totalCpuRate = this.sCpuMonitorItem.totalCpuRate;
                        double totalTimes = (double) this.sCpuMonitorItem.totalTimes;
                        Double.isNaN(totalTimes);
                        monitorManager.directOnTimer("cpu_monitor",
                                "cpu_rate_avg", (float) (totalCpuRate / totalTimes));
                        this.mMonitorManager.directOnTimer("cpu_monitor",
                                "cpu_rate_max", (float) this.sCpuMonitorItem.maxCpuRate);
                    }
                    this.sCpuMonitorItem = null;
                }
            }
        }
    }

    /**
     * Running totals for one CPU window. The constructor seeds the max, min and total from the
     * first sample, and totalTimes starts at 1 for it.
     */
    static class CpuMonitorItem {
        long firstMonitorTime;
        double maxCpuRate;
        double minCpuRate;
        long totalTimes;
        double totalCpuRate;

        public CpuMonitorItem(long firstMonitorTime, double maxCpuRate, double minCpuRate, double totalCpuRate) {
            this.firstMonitorTime = firstMonitorTime;
            this.maxCpuRate = maxCpuRate;
            this.minCpuRate = minCpuRate;
            this.totalTimes = 1;
            this.totalCpuRate = totalCpuRate;
        }
    }

    /**
     * Registers the connectivity receiver on the application context. Registration failures are
     * ignored and leave traffic splitting inactive.
     */
    private void registerNetBroadCast(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 12811, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 12811, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(BACKGROUND_SWITCH);
            intentFilter.addAction(FOREGROUND_SWITCH);
            context.registerReceiver(this.netBroadcastReceiver, intentFilter);
        } catch (Throwable th) {
        }
    }

    /**
     * Called on foreground and background changes; the stored traffic is reported and the counters
     * restart on every call.
     */
    void setBackGroundSwitch(boolean isBackGround) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBackGround ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12812, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isBackGround ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12812, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsBackGround = isBackGround;
        initTrafficInfo(this.mContext, isBackGround);
    }

    /**
     * Persists the traffic snapshot to the traffic_monitor_info preferences with apply, so the
     * write is asynchronous. The net type is skipped when empty, and any error is ignored.
     */
    private void setTrafficInfo(Context context, String netType, long mobileTraffic, long wifiTraffic, long totalTraffic, int uploadSwitch) {
        if (PatchProxy.isSupport(new Object[]{context, netType, new Long(mobileTraffic), new Long(wifiTraffic), new Long(totalTraffic), new Integer(uploadSwitch)}, this, changeQuickRedirect, false, 12813, new Class[]{Context.class, String.class, Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, netType, new Long(mobileTraffic), new Long(wifiTraffic), new Long(totalTraffic), new Integer(uploadSwitch)}, this, changeQuickRedirect, false, 12813, new Class[]{Context.class, String.class, Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("traffic_monitor_info", 0).edit();
            if (!TextUtils.isEmpty(netType)) {
                editor.putString("net_type", netType);
            }
            editor.putLong("mobile_traffic", mobileTraffic);
            editor.putLong("wifi_traffic", wifiTraffic);
            editor.putLong("last_total_traffic", totalTraffic);
            editor.putLong("collect_traffic_time", System.currentTimeMillis());
            editor.putInt("traffic_upload_switch", uploadSwitch);
            editor.apply();
        } catch (Throwable th) {
        }
    }

    /**
     * Reports traffic gathered since the last snapshot and starts a new one. The stored counter
     * for the stored type gets the bytes since the stored total. Example: stored WIFI count 2,048,
     * stored total 10,000, device total now 12,048. The WIFI count becomes 4,096 and is reported
     * as 4.0.
     */
    private void initTrafficInfo(Context context, boolean isBackGround) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isBackGround ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12814, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isBackGround ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12814, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.mUploadTraffic) {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("traffic_monitor_info", 0);
                String netType = sharedPreferences.getString("net_type", null);
                long lastTotalTraffic = sharedPreferences.getLong("last_total_traffic", -1);
                long mobileTraffic = sharedPreferences.getLong("mobile_traffic", -1);
                long wifiTraffic = sharedPreferences.getLong("wifi_traffic", -1);
                int trafficSwitch = sharedPreferences.getInt("traffic_upload_switch", 0);
                // Nothing is reported without a stored type or with a stored switch other than 1,
                // which also skips the -1 defaults read above.
                if (netType != null && trafficSwitch == 1) {
                    if (netType.equals("WIFI")) {
                        wifiTraffic = (wifiTraffic + CommonMonitorUtil.getTotalBytes(context)) - lastTotalTraffic;
                    }
                    // Only the exact strings WIFI and MOBILE add the newest bytes here, while the
                    // receiver credits every non-WIFI type to the mobile counter.
                    if (netType.equals("MOBILE")) {
                        long totalBytes = CommonMonitorUtil.getTotalBytes(context);
                        mobileTraffic += totalBytes - lastTotalTraffic;
                    }
                    if (this.mMonitorManager != null && getMetricTypeSwitch("traffic_monitor") && getLogSendSwitch()) {
                        // Entering the background: the collected traffic belongs to the foreground
                        if (isBackGround) {
                            if (wifiTraffic > 0) {
                                MonitorManager monitorManager = this.mMonitorManager;
                                double d = (double) wifiTraffic;
                                Double.isNaN(d);
                                monitorManager.directOnTimer("traffic_monitor", "wifi_traffic_foreground", (float) ((d * 1.0d) / 1024.0d));
                            }
                            if (mobileTraffic > 0) {
                                MonitorManager monitorManager2 = this.mMonitorManager;
                                double d2 = (double) mobileTraffic;
                                Double.isNaN(d2);
                                monitorManager2.directOnTimer("traffic_monitor", "mobile_traffic_foreground", (float) ((d2 * 1.0d) / 1024.0d));
                            }
                            this.mIsTrafficSend = false;
                        } else if (!this.mIsTrafficSend) {
                            if (wifiTraffic > 0) {
                                MonitorManager monitorManager3 = this.mMonitorManager;
                                double d3 = (double) wifiTraffic;
                                Double.isNaN(d3);
                                monitorManager3.directOnTimer("traffic_monitor", "wifi_traffic_background", (float) ((d3 * 1.0d) / 1024.0d));
                            }
                            if (mobileTraffic > 0) {
                                MonitorManager monitorManager4 = this.mMonitorManager;
                                double d4 = (double) mobileTraffic;
                                Double.isNaN(d4);
                                monitorManager4.directOnTimer("traffic_monitor", "mobile_traffic_background", (float) ((d4 * 1.0d) / 1024.0d));
                            }
                            this.mIsTrafficSend = true;
                        }
                    } else if (this.mstoreTraceLog == 1) {
                        if (isBackGround) {
                            if (wifiTraffic > 0) {
                                double d5 = (double) wifiTraffic;
                                Double.isNaN(d5);
                                storeMetricsData("timer", "traffic_monitor", "wifi_traffic_foreground", (float) ((d5 * 1.0d) / 1024.0d));
                            }
                            if (mobileTraffic > 0) {
                                double d6 = (double) mobileTraffic;
                                Double.isNaN(d6);
                                storeMetricsData("timer", "traffic_monitor", "mobile_traffic_foreground", (float) ((d6 * 1.0d) / 1024.0d));
                            }
                        } else {
                            if (wifiTraffic > 0) {
                                double d7 = (double) wifiTraffic;
                                Double.isNaN(d7);
                                storeMetricsData("timer", "traffic_monitor", "wifi_traffic_background", (float) ((d7 * 1.0d) / 1024.0d));
                            }
                            if (mobileTraffic > 0) {
                                double d8 = (double) mobileTraffic;
                                Double.isNaN(d8);
                                storeMetricsData("timer", "traffic_monitor", "mobile_traffic_background", (float) ((d8 * 1.0d) / 1024.0d));
                            }
                        }
                    }
                }
                // Always restart from zero at the current device total, whether or not anything
                // was reported above.
                this.mTotalTraffic = CommonMonitorUtil.getTotalBytes(context);
                this.mTrafficSwitch = 1;
                this.mNetWorkType = MonitorNetUtil.getNetWorkType(context);
                this.mMobileTraffic = 0;
                this.mWifiTraffic = 0;
                setTrafficInfo(context, this.mNetWorkType, this.mMobileTraffic, this.mWifiTraffic, this.mTotalTraffic, this.mTrafficSwitch);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Appends sdk_version and every common param with a non-null value, each key and value
     * URL-encoded. It uses ? or & as needed. Example: /collect becomes
     * /collect?sdk_version=400&k=v for params {k=v}. URLs made only of digits, and calls before
     * common params exist, return the input unchanged.
     */
    public String addParamsToURL(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 12815, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 12815, new Class[]{String.class}, String.class);
        } else if (!TextUtils.isDigitsOnly(url) && sGetCommonParams != null) {
            // Adds the question mark when it is missing, so the branches below can choose between
            // direct append and an ampersand.
            if (url.indexOf("?") < 0) {
                url = url + "?";
            }
            if (url.endsWith("?")) {
                url = url + encode("sdk_version", "UTF-8") + "=" + encode(String.valueOf(400), "UTF-8");
            } else {
                url = url + "&" + encode("sdk_version", "UTF-8") + "=" + encode(String.valueOf(400), "UTF-8");
            }
            Map commonParams = sGetCommonParams.getCommonParams();
            if (!(commonParams == null || commonParams.size() <= 0)) {
                Iterator it = commonParams.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Entries whose value is null are skipped. Values are cast to String, so the
                    // params map must hold string values.
                    if (commonParams.get(entry.getKey()) != null) {
                        if (url.endsWith("?")) {
                            url = url + encode(entry.getKey().toString(), "UTF-8") + "=" + encode(((String) commonParams.get(entry.getKey())).toString(), "UTF-8");
                        } else {
                            url = url + "&" + encode(entry.getKey().toString(), "UTF-8") + "=" + encode(((String) commonParams.get(entry.getKey())).toString(), "UTF-8");
                        }
                    }
                }
            }
            return url;
        } else {
            return url;
        }
    }

    /**
     * A null charset falls back to UTF-8, and an unsupported charset is rethrown as
     * IllegalArgumentException.
     */
    private static String encode(String value, String charset) {
        if (PatchProxy.isSupport(new Object[]{value, charset}, null, changeQuickRedirect, true, 12816, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value, charset}, null, changeQuickRedirect, true, 12816, new Class[]{String.class, String.class}, String.class);
        }
        try {
            String encoding = "UTF-8";
            if (charset != null) {
                encoding = charset;
            }
            return URLEncoder.encode(value, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Gives LogLib a delegate that answers network availability through MonitorNetUtil.
     */
    private void initLogLib() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12817, new Class[0], Void.TYPE);
            return;
        }
        LogLib.init(new LogLib.ILogDelegate() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isNetworkAvailable(Context context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 12826, new Class[]{Context.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 12826, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
                }
                return MonitorNetUtil.isNetworkAvailable(context);
            }
        });
    }


    /**
     * Uploads trace logs only when upload_trace_log_switch is 1; the field starts at 0 until
     * settings are applied.
     */
    private void uploadTraceLogs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12818, new Class[0], Void.TYPE);
        } else if (this.mUploadTraceLog == 1) {
            TraceLogUtils.uploadTraceLog();
        }
    }


    /**
     * Wraps one metric as a type, key and value object and hands it to the trace log under the
     * given log type. Errors are ignored.
     */
    private void storeMetricsData(String logType, String type, String key, float value) {
        if (PatchProxy.isSupport(new Object[]{logType, type, key, new Float(value)}, this, changeQuickRedirect, false, 12819, new Class[]{String.class, String.class, String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logType, type, key, new Float(value)}, this, changeQuickRedirect, false, 12819, new Class[]{String.class, String.class, String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject metric = new JSONObject();
            metric.put("type", type);
            metric.put("key", key);
            metric.put("value", value);
            TraceLogUtils.collectMonitorTraceLog(logType, metric);
        } catch (Throwable th) {
        }
    }

    /**
     * Sends the given string as an image_monitor log only when allow_log_type contains
     * image_monitor.
     */
    public void sendImageMonitor(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12820, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12820, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (this.mMonitorManager != null && getLogTypeSwitch("image_monitor")) {
            this.mMonitorManager.logSend("image_monitor", data);
        }
    }

    /**
     * Compares the URL host case-insensitively for exact equality with each image_allow_list
     * entry; no pattern matching is done. A URL without a host makes the comparison throw, and the
     * catch returns false.
     */
    public boolean matchImagePattern(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 12821, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 12821, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (this.mImagePatternList == null || this.mImagePatternList.size() == 0 || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String host = Uri.parse(url).getHost();
            for (String imageHost : this.mImagePatternList) {
                if (host.equalsIgnoreCase(imageHost)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Returns a new object built from the header's top-level keys, so adding or removing keys does
     * not affect the stored header. Nested values are shared. It returns null when there is no
     * header or the copy fails.
     */
    public JSONObject getHeaderInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12822, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12822, new Class[0], JSONObject.class);
        }
        try {
            if (this.mHeaderInfo != null) {
                // Return a copy of the header
                Set keySet = new HashSet();
                Iterator keys = this.mHeaderInfo.keys();
                while (keys.hasNext()) {
                    keySet.add(keys.next());
                }
                return new JSONObject(this.mHeaderInfo, (String[]) keySet.toArray(new String[keySet.size()]));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    /**
     * The file_upload_url setting; null before settings or when the key is absent.
     */
    public String getFileUploadUrl() {
        return this.mFileUploadUrl;
    }

    /**
     * Delegates to the host app's params provider and returns null before Init has supplied one.
     */
    public String getSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12823, new Class[0],
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12823, new Class[0], String.class);
        } else {
            return sGetCommonParams != null ? sGetCommonParams.getSessionId() : null;
        }
    }
}
