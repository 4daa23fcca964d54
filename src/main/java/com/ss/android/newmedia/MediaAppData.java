/*
 * Keeps the app-wide settings for the media app in one process-wide object, which loads them from
 * the "app_setting" SharedPreferences, merges settings fetched from the server into them, and
 * sends a small set of user choices back. Activity lifecycle hooks drive the flow: a resumed
 * activity can start a GetSettingThread, whose reply reaches handleMsg on the main-looper
 * WeakHandler; handleSettingData then passes it through tryUpdateSetting and tryUpdateAppSetting,
 * saves if anything changed, and posts AppDataUpdateEvent. Setters that only raise mNeedSaveData
 * leave the write to the next onActivityPaused, while the save* methods write at once. Registered
 * IGlobalSettingObserver instances get a turn at load, save, change checks and each server reply,
 * and subclasses supply isSplashOrMain, setSaveuSetting and any non-null defaults.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.article.common.monitor.MonitorVariables;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.runtime.decouplingframework.ObserverManager;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.utils.MultiProcessFileUtils;
import com.facebook.device.yearclass.YearClass;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IGlobalSettingObserver;
import com.ss.android.IGlobalSettingService;
import com.ss.android.calendar.applog.AppContext;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.common.app.AbsActivity;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.app.AppHooks;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.common.usergrowth.ApkCommentUtils;
import com.ss.android.common.util.ApkUtil;
import com.ss.android.common.util.IdCache;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.db.SSDBHelper;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.ItemActionV2;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.NetRequestModel;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.InputMethodManagerUtil;
import com.ss.android.newmedia.redbadge.RedBadgeControlClient;
import com.ss.android.newmedia.thread.AppSettingThread;
import com.ss.android.newmedia.thread.GetSettingThread;
import com.ss.android.newmedia.thread.GetWhitListFileThread;
import com.ss.android.pushmanager.client.PushSettingManager;
import com.ss.android.theme.ThemeConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MediaAppData
        implements IDataObserver, WeakHandler.IHandler, IGlobalSettingService,
        AppHooks.ActivityLifeCycleHook, AppHooks.ActivityResultHook,
        AppHooks.AppStartMonitorHook {
    /**
     * Robust patch holder shared by the class. Every method starts by asking PatchProxy.isSupport
     * whether a patch is loaded for it, and if so returns the result of PatchProxy.accessDispatch,
     * so the body below is skipped. Keep that guard first in each method so the dispatch can take
     * over.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Default for mHijackInterceptRefreshInterval, used both by loadData when the key was never
     * stored and by tryUpdateAppSetting when the server reply omits it. 3600 * 12 evaluates to
     * 43200.
     */
    public static final long DEFAULT_HIJACK_INTERCEPT_REFRESH_INTERVAL = 3600 * 12;
    /**
     * Value that getSettingIntValue returns for an absent key. Several checks in
     * tryUpdateAppSetting use it as the "not sent" marker by accepting only values >= 0 or > -1,
     * so a reply without the key keeps the current field.
     */
    public static final int DEFAULT_INT_VALUE = -1;
    /**
     * Array of [pattern, replacement] pairs read by getMobileRegexPatternList. After Java and JSON
     * unescaping the single rule is ^(\+86)?(1\d{10})$ with replacement $2, so "+8613812345678"
     * becomes "13812345678" and an 11-digit number starting with 1 is kept as it is. org.json
     * accepts the single quotes.
     */
    static final String DEFAULT_MOBILE_REGEX_JSON =
            "[['^(\\\\+86)?(1\\\\d{10})$', '$2']]";
    /**
     * Starting value of mTaoBaoSdkDisable. Because isTaoBaoSdkEnable tests for 0, the SDK reads as
     * disabled until a stored or server value of 0 arrives.
     */
    public static final int DEFAULT_TAOBAO_SDK_DISABLE = 1;
    /**
     * Default for mTaoBaoRefreshInterval when preferences hold no value; 3600 * 6 evaluates to
     * 21600.
     */
    public static final long DEFAULT_TAOBAO_SDK_REFRESH_INTERVAL = 3600 * 6;
    /**
     * Minimum gap, in milliseconds, between downloads of the white-list file: 24 * 3600 * 1000 =
     * 86,400,000. tryUpdateAppSetting compares it with currentTimeMillis minus
     * mLastDownloadWhiteListFileTime.
     */
    public static final long DOWNLOAD_WHITE_LIST_FILE_PERIOD = 24 * 3600 * 1000;
    protected static final String KEY_ACCESSED_CONTACT_CONFIRMED = "accessed_contact_confirmed";
    protected static final String KEY_AD_TRACK_URLS_LIST = "ad_track_url_list";
    protected static final String KEY_ALLOW_BROWSER_INFO = "allow_browser_info";
    protected static final String KEY_ALLOW_HTML_VIDEO = "allow_html_video";
    protected static final String KEY_ALLOW_INSIDE_DOWNLOAD_MANAGER = "allow_inside_download_manager";
    protected static final String KEY_ALLOW_LAUNCHER_ADS = "allow_launcher_ads";
    private static final String KEY_ALLOW_NETWORK = "allow_network";
    protected static final String KEY_ALLOW_UMSOCIAL = "allow_umsocial";
    protected static final String KEY_ANR_MONITOR_SWITCH = "android_anr_monitor_switch";
    protected static final String KEY_APPLOG_RECOVERY_SWITCH = "applog_recovery_switch";
    public static final String KEY_APP_SHORTCUNT_SHOWED = "app_shortcut_showed";
    protected static final String KEY_CLEAR_CACHE_TIME = "clear_cache_time";
    protected static final String KEY_CLOSE_ACTIVE_PUSH_ALERT = "close_active_push_alert";
    protected static final String KEY_DEFAULT_SETTING_LOADED = "default_setting_loaded";
    protected static final String KEY_DOWNLOAD_WHITE_LIST = "download_white_list";
    private static final String KEY_DOWNLOAD_WHITE_LIST_FILE_MD5 =
            "download_white_list_file_md5";
    private static final String KEY_DOWNLOAD_WHITE_LIST_FILE_STR =
            "download_white_list_file_str";
    private static final String KEY_DOWNLOAD_WHITE_LIST_FILE_TIME =
            "download_white_list_file_time";
    private static final String KEY_DOWNLOAD_WHITE_LIST_FILE_URL =
            "download_white_list_file_url";
    /**
     * 首次操作的时间（本地时间）
     */
    protected static final String KEY_FIRST_LOCAL_ACTIVATE_TIME = "first_local_activate_time";
    protected static final String KEY_FIX_IMM_MEMORY_LEAK = "fix_imm_memory_leak";
    protected static final String KEY_FORCE_JS_PERMISSION = "force_js_permission";
    protected static final String KEY_FORCE_NO_HW_ACCELERATION = "force_no_hw_acceleration";
    protected static final String KEY_GAODE_ASYN_SWITCH = "location_gaode_asynchronous_switch";
    protected static final String KEY_HAS_AGREE_PROTOCOL = "has_agree_protocol";
    protected static final String KEY_HAS_SET_GETUI_ALIAS = "has_set_getui_alias";
    protected static final String KEY_HIJACK_INTERCEPT_ENABLE = "hijack_intercept_enable";
    protected static final String KEY_HIJACK_INTERCEPT_REFRESH_INTERVAL =
            "hijack_intercept_refresh_interval";
    /**
     * X天后再次提示升级
     */
    protected static final String KEY_HINT_VERSION_DELAY_DAYS = "hint_version_delay_days";
    protected static final String KEY_HOT_FIX_SWITCH = "android_hotfix_switch";
    protected static final String KEY_INTERCEPT_URLS = "intercept_urls";
    protected static final String KEY_KEEP_NOITFY_COUNT = "keep_notify_count";
    /**
     * 是否显示过升级提示（最新版本号）
     **/
    protected static final String KEY_LAST_HINT_VERSION = "last_hint_version";
    /**
     * 上次升级提示的时间
     */
    protected static final String KEY_LAST_HINT_VERSION_TIME = "last_hint_time";
    protected static final String KEY_LAST_LOGIN_MOBILE = "last_login_mobile";
    protected static final String KEY_LAST_SEND_BROWSER_INFO_MD5 = "last_send_browser_info_md5";
    protected static final String KEY_LAST_SEND_BROWSER_INFO_SUCCESS =
            "last_send_browser_info_success";
    protected static final String KEY_LAST_SEND_BROWSER_INFO_TIME = "last_send_browser_info_Time";
    static final String KEY_LAST_SEND_USER_SETTINGS_TIME = "last_send_user_settings_time";
    protected static final String KEY_LAST_SIGN_TIME = "last_sign_time";
    public static final String KEY_LAST_UPDATE_VERSION_CODE = "last_update_version_code";
    public static final String KEY_LAST_VERSION_CODE = "last_version_code";
    protected static final String KEY_MAX_NOITFY_COUNT = "max_notify_count";
    protected static final String KEY_MOBILE_REGEX_JSON = "mobile_regex_android";
    protected static final String KEY_MONITOR_IMAGE_FRESCO_SWITCH = "monitor_image_fresco_SWITCH";
    protected static final String KEY_NATIVE_CRASH_SWITCH = "android_native_crash_switch";
    public static final String KEY_NIGHT_MODE_TOGGLED = "night_mode_toggled";
    protected static final String KEY_NOTIFY_FRESH_PERIOD = "notify_fresh_period";
    public static final String KEY_NOTIFY_MESSAGE_IDS = "notify_message_ids";
    protected static final String KEY_NOTIFY_PlATFORM_EXPIRED_PERIOD =
            "notify_platform_expired_period";
    private static final String KEY_PLUGIN_AVAILABLE = "plugin_available_flag";
    protected static final String KEY_PRE_DOWNLOAD_DELAY_DAYS = "pre_download_delay_days";
    protected static final String KEY_PRE_DOWNLOAD_DELAY_SECOND = "pre_download_delay_second";
    protected static final String KEY_PRE_DOWNLOAD_START_TIME = "pre_download_start_time";
    protected static final String KEY_PRE_DOWNLOAD_VERSION = "pre_download_version";
    private static final String KEY_RECOMMEND = "recommend";
    /**
     * 提交html
     */
    protected static final String KEY_REPORT_SEND_HTML = " report_send_html";
    protected static final String KEY_RETRY_HTML_LOAD_SWITCH = "retry_html_load_switch_android";
    protected static final String KEY_SEND_BROWSER_INFO_INTERVAL = "send_browser_info_interval";
    protected static final String KEY_SEND_INSTALL_APPS_INTERVAL = "send_install_apps_interval";
    protected static final String KEY_SEND_RECENT_APPS_INTERVAL = "send_recent_apps_interval";
    static final String KEY_SEND_USER_SETTINGS_RESULT = "send_user_settings_result";
    /**
     * 分享模板
     */
    protected static final String KEY_SHARE_TEMPLATES = "share_templates";
    /**
     * 是否开启转发分享
     */
    protected static final String KEY_SHARE_WHEN_FAVOR = "share_when_favor";
    /**
     * 是否显示转发分享对话框
     */
    protected static final String KEY_SHARE_WHEN_FAVOR_SHOWED = "share_when_favor_showed";
    /**
     * 是否显示[推荐]频道TAB
     */
    protected static final String KEY_SHOW_UFP_TAB = "show_recommand_tab";
    protected static final String KEY_SHOW_VIDEO_SEEKBAR = "show_video_seekbar";
    protected static final String KEY_SLIDE_HINT_SHOWED = "slide_hint_showed";
    protected static final String KEY_SOCIAL_ADD_FRIEND_TIME = "social_add_friend_time";
    protected static final String KEY_TAOBAO_SDK_DISABLE = "taobao_sdk_disable";
    protected static final String KEY_TAOBAO_SDK_REFRESH_INTERVAL = "taobao_sdk_refresh_interval";
    protected static final String KEY_TAOBAO_SDK_TAGS = "taobao_sdk_tags";
    protected static final String KEY_TRACE_LOG_SWITCH = "monitor_trace_log_switch";
    protected static final String KEY_TWEAK_WEBVIEW_BUG = "tweak_webview_bug";
    protected static final String KEY_TWEAK_WEBVIEW_DEVICE_MOTION = "tweak_webview_devicemotion";
    protected static final String KEY_TWEAK_WEBVIEW_DRAWING_CACHE = "tweak_webview_drawing_cache";
    /**
     * 统一API User-Agent，0:禁用
     */
    protected static final String KEY_UNIFY_API_USERAGENT = "unify_api_useragent";
    protected static final String KEY_UPLOAD_REDIRECT_URL_SWITCH = "report_html_traffic";
    protected static final String KEY_USE_WEIBO_SDK = "use_weibo_sdk";
    private static final String KEY_VIDEO_DIAGNOSIS_FLAG = "video_diagnosis_flag";
    protected static final String KEY_VIDEO_PLAY_RETRY_INTERVAL = "video_play_retry_interval";
    protected static final String KEY_VIDEO_PLAY_RETRY_POLICY = "video_play_retry_policy";
    protected static final String KEY_VIDEO_STATISTICS_FLAG = "video_statistics_flag";
    protected static final String KEY_WAP_LOAD_TIME_LIMIT_MOBILE = "wap_load_time_limit_mobile";
    protected static final String KEY_WAP_LOAD_TIME_LIMIT_WIFI = "wap_load_time_limit_wifi";
    /**
     * Floor for mSendBrowserInfoInterval. tryUpdateAppSetting raises any server value at or below
     * it to 10000, and loadData uses it as the default.
     */
    public static final long MIN_SEND_BROWSER_INFO_INTERVAL = 10000;
    /**
     * Replies from the white-list download thread. handleMsg clears mLoadingDownloadWhiteListFile
     * for both codes, but only the OK reply carries the file text in obj and gets stored.
     */
    public static final int MSG_GET_WHITE_LIST_FILE_ERROR = 107;
    public static final int MSG_GET_WHITE_LIST_FILE_OK = 106;
    /**
     * Posted by onRemoteConfigGet with the remote config JSON as obj.
     */
    protected static final int MSG_HANDLE_LOG_CONFIG_UPDATE = 108;
    /**
     * Posted by onIdLoaded so the follow-up work in handleMsg runs on the main looper rather than
     * on the calling thread.
     */
    protected static final int MSG_LOG_CONFIG_UPDATE = 102;
    protected static final int MSG_LOG_SESSION_START = 103;
    protected static final int MSG_PLUGIN_INSTALL_FINISHED = 105;
    /**
     * Re-send period for user settings: 24 * 3600 * 1000 ms. trySendAllUserSettings forces a full
     * send once this much time has passed since the last success.
     */
    private static final long SEND_USER_SETTINGS_PERIOD = 24 * 3600 * 1000;
    public static final long SESSION_INTERVAL = 180 * 1000;
    /**
     * Name of the main preferences file. getSharedPreferences, getAppSettingSp and the static
     * network-permission helpers all read and write this one file.
     */
    public static final String SP_APP_SETTING = "app_setting";
    public static final String SP_MISC_CONFIG = "misc_config";
    public static final String SP_SMALL_DATA_SP = "small_data_sp";
    protected static final String ST_FONT_SIZE = "font_size";
    protected static final String ST_NIGHT_MODE = "night_mode";
    protected static final String ST_REPOST_FAVOR = "repost_favor";
    /**
     * Value passed to initHotFix when the app setting has no KEY_HOT_FIX_SWITCH entry.
     */
    private static final int SWITCH_USE_ROBUST = 10;
    private static final String TAG = "MediaAppData";
    /**
     * Selectors for the static getSharedPreference. Any other number falls back to the app_setting
     * file, the same as TYPE_SP_APP_SETTING.
     */
    public static final int TYPE_SP_APP_SETTING = 0;
    public static final int TYPE_SP_SAMLL_DATA = 1;

    /**
     * Process-wide instance. setInstance assigns it once, and inst() can fill it lazily from an
     * AppDataProvider service.
     */
    protected static MediaAppData mInstance;
    protected static PorterDuffColorFilter mNightDuffColorFilter;
    private static AppHooks.IANRMonitorHook sANRHook;
    /**
     * Tri-state cache for the network permission: -1 means not read yet, 0 means denied, 1 means
     * allowed. Only getAllowNetwork(Context) and setAllowNetwork change it, both under the class
     * lock.
     */
    private static int sAllowNetwork = -1;
    /**
     * The static flags below come from setCustomConfigValues. sConfirmNetWork matters only until
     * the first getAllowNetwork(Context) call, because after that sAllowNetwork is cached.
     */
    protected static boolean sChannelYidong;
    protected static boolean sCheckBoxSelected = true;
    protected static boolean sCloseShortCutCreate;
    protected static boolean sCloseWeiBoSso;
    /**
     * Chooses the default of mHasAccessedContactConfirmed: false gives 1 (confirmed) and true
     * gives 0.
     */
    private static boolean sConfirmContactRead;
    protected static boolean sConfirmNetWork;
    protected static boolean sConfirmPush;
    private static AppHooks.IHotFixHook sHotFixHook;
    private static AppHooks.InitNativeCrashHook sNativeCrashHook;
    protected static boolean sShowWelcomeCheckBox;
    private static AppHooks.ITraeLogHook sTraceLogHook;

    /**
     * Returned by getFrescoResumeSwitch. No method shown here assigns it, so it keeps the Java
     * default false.
     */
    private boolean frescoResumeSwitch;
    /**
     * The volatile switch fields allow reads from threads other than the main looper without
     * locking.
     */
    private volatile int mANRMonitorSwitch;
    /**
     * The activity current at resume, held weakly so this singleton does not keep it alive.
     * onActivityPaused clears it, and getCurrentActivity returns null afterwards.
     */
    public WeakReference<Activity> mActivityRef;
    /**
     * JSON array text of ad tracking URLs. addTrackUrl2List appends to it, getTrackUrlList drains
     * it, and saveData persists it.
     */
    private String mAdTrackUrlList;
    /**
     * Lazily created by getAppSettingSp from the application instance, not from mContext.
     */
    private SharedPreferences mAppSettingSp;
    private volatile int mApplogRecoverySwitch;
    protected boolean mCloseActivePushAlert;
    protected String mDownloadWhiteListFileMd5;
    protected String mDownloadWhiteListFileStr;
    protected String mDownloadWhiteListFileUrl;
    protected long mFirstLocalActivateTime;
    /**
     * X天后再次提示升级
     */
    protected int mHintVersionDelayDays;
    private volatile int mHotFixSwitch;
    protected long mLastDownloadWhiteListFileTime;
    protected int mLastHintVersion;
    protected long mLastHintVersionTime;
    protected String mLastSendBrowserInfoMD5;
    protected boolean mLastSendBrowserInfoSuccess;
    protected long mLastSendBrowserInfoTime;
    /**
     * Set by loadData to show that mLastVersionCode holds the stored value. While it is false,
     * onAppStartMonitor and getLastVersionCodeCopy read the preference directly.
     */
    protected boolean mLastVersionCodeFlag;
    private volatile int mNativeCrashSwitch;
    protected int mPreDownloadDelayDays;
    protected long mPreDownloadDelaySecond;
    protected long mPreDownloadStartTime;
    protected int mPreDownloadVersion;
    private volatile int mRetryHTMLLoad;
    protected long mSendBrowserInfoInterval;
    protected long mSendInstallAppsInterval;
    protected long mSendRecentAppsInterval;
    /**
     * Last reply from GetSettingThread, stored by handleMsg. getUserSettingData and getAppSetting
     * return null until the first reply arrives.
     */
    private GetSettingThread.SettingData mSettingData;
    protected long mSocialAddFriendTime;
    private volatile int mTraceLogSwitch;
    /**
     * Accumulated foreground seconds, increased by onActivityPaused.
     */
    public long mAppActiveTime = 0;
    public long mAppSessionTime = 0;
    /**
     * Wall-clock milliseconds. onActivityPaused uses the resume time to measure how long the
     * paused activity was shown, and writes the pause time itself.
     */
    public volatile long mActivityResumeTime = 0;
    public volatile long mActivityPauseTime = 0;
    /**
     * Guards reads of mAllowInsideDownloadManager and mAllowLauncherAds. The writes in
     * tryUpdateAppSetting and loadData do not take it.
     */
    protected final Object mLock = new Object();
    protected boolean mInited = false;
    /**
     * Raised by the deferred setters. onActivityPaused writes everything through saveData(Context)
     * and lowers it again.
     */
    protected boolean mNeedSaveData = false;
    protected int mIsUploadRedirectSwitch = 0;
    private boolean mHasCheckAppTrack = false;
    /**
     * Keys of user settings changed locally (ST_NIGHT_MODE, ST_REPOST_FAVOR). checkSettingChanges
     * reads it, and trySendUserSettings clears it even when the send is later skipped for lack of
     * network.
     */
    protected final Set<String> mChangeSet = new HashSet<>();
    /**
     * Payload of changed user settings. trySendUserSettings replaces it with a fresh object on
     * each attempt, and addSettingItem fills it.
     */
    protected JSONObject mChangeJsonObj = new JSONObject();
    /**
     * Allows only one AppSettingThread at a time. It is raised just before the thread starts and
     * lowered when handleMsg receives either the success or the failure reply.
     */
    private boolean mIsSendingSetting = false;
    /**
     * Recent push message ids. loadData restores them from KEY_NOTIFY_MESSAGE_IDS and saveData
     * writes them back through saveIds.
     */
    protected IdCache mNotifyMsgIdCache = new IdCache(10);
    /**
     * Listeners are held weakly, so an owner that is garbage collected drops out without calling
     * removeAppHintListener.
     */
    protected WeakContainer<AppHintListener> mAppHintListeners = new WeakContainer<>();
    /**
     * Throttle timestamps for tryGetSettings: the last handled reply and the last started attempt,
     * in milliseconds.
     */
    protected long mLastGetSettingTime = 0;
    protected long mLastTrySettingTime = 0;
    protected boolean mLoadingSetting = false;
    /**
     * URL prefixes parsed from mInterceptUrlsStr; getInterceptUrl matches against them.
     */
    protected List<String> mInterceptUrls = new ArrayList<>();
    /**
     * Substrings from the server's download_white_list; isInDownloadWhiteList matches against
     * them.
     */
    protected List<String> mDownloadWhiteList = new ArrayList<>();
    protected boolean mLoadingDownloadWhiteListFile = false;
    /**
     * Substrings parsed from the separately downloaded white-list file
     * (mDownloadWhiteListFileStr); allowToDownloadFile matches against them.
     */
    protected List<String> mDownloadWhiteFileList = new ArrayList<>();
    /**
     * Becomes true after the first settings reply built with defaults. While it is false,
     * tryGetSettings asks GetSettingThread for defaults, and handleSettingData uses the change to
     * turn on refresh for tryUpdateSetting.
     */
    protected boolean mDefaultSettingLoaded = false;
    protected int mKeepNotifyCount = 0;
    protected int mMaxNotifyCount = 0;
    protected int mNotifyFreshPeriod = 0;
    /**
     * Raw JSON text of the two URL lists. tryUpdateAppSetting compares the server text with these
     * strings to decide whether to rebuild the parsed lists, and saveData persists the intercept
     * text.
     */
    protected String mInterceptUrlsStr = "";
    protected String mDownloadWhiteListStr = "";
    /**
     * -1 means unset; getForceJsPermission treats only positive values as on.
     */
    protected int mForceJsPermission = -1;
    protected boolean mAllowHtmlVideo;
    protected int mForceNoHwAcceleration;
    protected int mTweakWebviewBug;
    protected int mTweakWebviewDeviceMotion;
    protected int mTweakWebviewDrawingCache;
    /**
     * Only 0 turns the unified user agent off. The -1 default leaves trySetApiUserAgent active.
     */
    protected int mUnifyUserAgent;
    protected long mClearCacheTime;
    protected String mLastRecommendStr;
    protected boolean mSlideHintShowed;
    protected boolean mHasNewRecommend;
    protected boolean mPersistSlideHintShowed;
    /**
     * Version code stored at the last save, read by loadData. saveData always writes the current
     * version code under the same key, so on the next launch this equals the current version.
     */
    protected int mLastVersionCode;
    //    最后版本更新code号
    protected int mLastUpdateVersionCode;
    /**
     * 是否接收转发分享
     */
    protected boolean mShareWhenFavor;
    protected boolean mShareWhenFavorShowed;
    /**
     * 应用快捷方式是否已经显示过
     */
    protected boolean mAppShortcutShowed;
    /**
     * 是否显示[推荐]频道TAB
     */
    protected boolean mShowUFPTab;
    //    分享模板信息
    protected String mShareTemplates;
    //是否提交html
    protected boolean mReportSendHtml;
    protected long mLastSignTime;
    /**
     * The int switches below follow the stored or server value. Their getters decide what counts
     * as on, for example >= 1 for the download manager and == 0 for the TaoBao SDK.
     */
    protected int mAllowBrowserInfo;
    protected boolean mHasAgreeProtocol;
    protected int mAllowUMSocial;
    protected int mAllowInsideDownloadManager;
    protected int mAllowLauncherAds;
    protected int mFixImmMemoryLeak;
    protected int mTaoBaoSdkDisable;
    protected String mTaoBaoSdkTags;
    protected long mTaoBaoRefreshInterval;
    protected long mWapLoadTimeLimitWifi;
    protected long mWapLoadTimeLimitMobile;
    protected int mUseWeiboSdk;
    protected boolean mHasSetGeTuiAlias;
    //视频统计开关
    protected int mVideoStatisticsFlag;
    protected int mVideoPlayRetryInterval;
    protected int mVideoPlayRetryPolicy;
    protected int mShowVideoSeekbar;
    private int mVideoDiagnosisSwitch;
    /**
     * Defaults to true in both the constructor and loadData. tryUpdateAppSetting reads it with
     * optBoolean and a default of true, so a reply without the key also keeps it true.
     */
    private boolean mPluginAvailable;
    private int mMonitorFrescoSwitch;
    private int mGaodeAsynchronousSwitch;
    private String mLastLoginMobile;
    /**
     * Rule text parsed by getMobileRegexPatternList. tryUpdateAppSetting replaces it only with a
     * non-empty server value.
     */
    private String mMobileRegexJson;
    protected int mHasAccessedContactConfirmed;
    private int mNotifyWeiboExpiredPeriod;
    private int mHijackInterceptEnable;
    private long mHijackInterceptRefreshInterval;
    private String mPluginCheckUrl;
    /**
     * Bound to the main looper in the constructor, so handleMsg and every thread reply run on the
     * UI thread.
     */
    protected WeakHandler mHandler;
    protected final AppContext mAppContext;
    /**
     * The two version codes are fixed at construction and fall back to 1 when no AppContext was
     * given.
     */
    protected final int mVersionCode;
    protected final int mUpdateVersionCode;
    protected final Context mContext;

    /**
     * Returns the user-setting JSON from the last settings reply, or null before any reply.
     */
    @Override
    public JSONObject getUserSettingData() {
        return mSettingData != null ? mSettingData.mUserSetting : null;
    }

    /**
     * Returns the app-setting JSON from the last settings reply, or null before any reply.
     */
    @Override
    public JSONObject getAppSetting() {
        return mSettingData != null ? mSettingData.mAppSetting : null;
    }

    /**
     * The null check is not synchronized, so two threads may both call getSharedPreferences.
     * Android returns the same cached object for the same file name, so both see one store.
     */
    @Override
    public SharedPreferences getAppSettingSp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49037,
                new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49037,
                    new Class[0], SharedPreferences.class);
        } else {
            if (mAppSettingSp == null) {
                mAppSettingSp = AbsApplication.getInst().getSharedPreferences(SP_APP_SETTING,
                        Context.MODE_PRIVATE);
            }
            return mAppSettingSp;
        }
    }

    /**
     * Returns the raw cached tri-state: -1 until getAllowNetwork(Context) or setAllowNetwork has
     * run, otherwise 0 or 1.
     */
    @Override
    public int getAllowNetwork() {
        return sAllowNetwork;
    }

    /**
     * Sets every field to the same default that loadData uses for an absent key, so values read
     * before loadData match those of a fresh install. The object is registered as the
     * IGlobalSettingService before setInstance is called on it.
     */
    public MediaAppData(AppContext appContext) {
        mAllowHtmlVideo = true;
        mForceNoHwAcceleration = 0;
        mTweakWebviewBug = -1;
        mTweakWebviewDeviceMotion = -1;
        mTweakWebviewDrawingCache = -1;
        mUnifyUserAgent = -1;
        mClearCacheTime = 0;
        mLastRecommendStr = "";
        mSlideHintShowed = false;
        mHasNewRecommend = false;
        mPersistSlideHintShowed = false;
        mLastVersionCode = 0;
        mLastUpdateVersionCode = 0;
        mShareWhenFavor = false;
        mShareWhenFavorShowed = false;
        mAppShortcutShowed = false;
        mShowUFPTab = false;
        mShareTemplates = "";
        mReportSendHtml = true;
        mLastSignTime = 0;
        mAllowBrowserInfo = 0;
        mHasAgreeProtocol = false;
        mAllowUMSocial = 1;
        mAllowInsideDownloadManager = 1;
        mAllowLauncherAds = 1;
        mFixImmMemoryLeak = -1;
        mTaoBaoSdkDisable = DEFAULT_TAOBAO_SDK_DISABLE;
        mTaoBaoSdkTags = "";
        mTaoBaoRefreshInterval = DEFAULT_TAOBAO_SDK_REFRESH_INTERVAL;
        mWapLoadTimeLimitWifi = -1;
        mWapLoadTimeLimitMobile = -1;
        mUseWeiboSdk = 1;
        mHasSetGeTuiAlias = false;
        mVideoStatisticsFlag = 0;
        mVideoPlayRetryInterval = 15;
        mVideoPlayRetryPolicy = 1;
        mShowVideoSeekbar = 1;
        mVideoDiagnosisSwitch = 1;
        mPluginAvailable = true;
        mMonitorFrescoSwitch = 1;
        mGaodeAsynchronousSwitch = 1;
        mLastLoginMobile = "";
        mMobileRegexJson = DEFAULT_MOBILE_REGEX_JSON;
        // Derived from a static flag, so setCustomConfigValues-style statics must be set before
        // construction for this default to apply.
        mHasAccessedContactConfirmed = sConfirmContactRead ? 0 : 1;
        mNotifyWeiboExpiredPeriod = 5;
        mHijackInterceptEnable = 1;
        mHijackInterceptRefreshInterval = DEFAULT_HIJACK_INTERCEPT_REFRESH_INTERVAL;
        mPluginCheckUrl = "";
        // WeakHandler holds this object as its IHandler; messages are delivered through handleMsg
        // on the main thread.
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        this.mAppContext = appContext;
        this.mVersionCode =
                this.mAppContext != null ? this.mAppContext.getVersionCode() : 1;
        this.mUpdateVersionCode =
                this.mAppContext != null ? this.mAppContext.getUpdateVersionCode() : 1;
        this.mContext = this.mAppContext != null ? this.mAppContext.getContext() : null;
        ServiceManager.registerService(IGlobalSettingService.class, this);
    }

    /**
     * One-shot registration. A null argument throws IllegalArgumentException, and a second call
     * throws IllegalStateException even when the same object is passed again.
     */
    public static void setInstance(MediaAppData appData) {
        if (PatchProxy.isSupport(new Object[]{appData}, null, changeQuickRedirect, true, 49038,
                new Class[]{MediaAppData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appData}, null, changeQuickRedirect, true, 49038,
                    new Class[]{MediaAppData.class}, Void.TYPE);
            return;
        }
        if (appData == null) {
            throw new IllegalArgumentException("MediaAppData can not be null");
        }
        if (mInstance != null) {
            throw new IllegalStateException("MediaAppData already inited");
        }
        mInstance = appData;
        if (Logger.debug() && Logger.debug()) {
            Logger.d("Process",
                    " MediaAppData = " + mInstance.toString() + " pid = "
                            + String.valueOf(android.os.Process.myPid()));
        }
    }

    /**
     * Returns the registered instance, or asks the AppDataProvider service for one on first use
     * and caches it. With neither present it throws IllegalStateException. The lazy path has no
     * lock, so concurrent first calls may both query the provider.
     */
    public static MediaAppData inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49039, new Class[0],
                MediaAppData.class)) {
            return (MediaAppData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49039,
                    new Class[0], MediaAppData.class);
        } else {
            if (mInstance == null) {
                AppDataProvider provider = ServiceManager.getService(AppDataProvider.class);
                if (provider == null) {
                    throw new IllegalStateException("MediaAppData not init");
                } else {
                    mInstance = provider.getAppData();
                    return mInstance;
                }
            } else {
                return mInstance;
            }
        }
    }

    /**
     * Fails fast when the object was built without an AppContext, instead of returning null.
     */
    public AppContext getAppContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49040, new Class[0],
                AppContext.class)) {
            return (AppContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49040,
                    new Class[0], AppContext.class);
        } else if (mAppContext == null) {
            Logger.e("AppData", "appContxt not init");
            throw new IllegalStateException("appContxt not init");
        } else {
            return mAppContext;
        }
    }

    /**
     * Does nothing while network use is not allowed, so mInited stays false and a later call after
     * setAllowNetwork(true) still runs the first-time path. On that first path the order is
     * doInit, the activity-context step, releasing NecessaryInitLock, and then raising mInited.
     * Later calls only repeat the activity-context step.
     */
    public void tryInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49041,
                new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49041,
                    new Class[]{Context.class}, Void.TYPE);
            return;
        }
        boolean allowNetwork = getAllowNetwork(context);
        if (allowNetwork) {
            if (this.mInited) {
                tryInitWithActivityContext(context);
                return;
            }
            doInit(context);
            tryInitWithActivityContext(context);
            // Released only after doInit has finished, so code waiting on the lock sees the
            // analytics setup done first.
            NecessaryInitLock.finishInit();
            this.mInited = true;
        }
    }

    public boolean inited() {
        return mInited;
    }

    /**
     * Acts only for an Activity context. It writes the running version code to
     * KEY_LAST_VERSION_CODE when it differs from mLastVersionCode, but leaves the field alone. For
     * example, with 700 stored and 710 running, the preference becomes 710 while
     * getLastVersionCode still returns 700 for this session. mLastVersionCode is 0 if loadData has
     * not run, so any running version is written then.
     */
    public void tryInitWithActivityContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49042,
                new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49042,
                    new Class[]{Context.class}, Void.TYPE);
        } else if (context instanceof Activity) {
            int versionCode = this.mAppContext.getVersionCode();
            if (versionCode != this.mLastVersionCode) {
                Editor edit = getSharedPreferences(this.mContext).edit();
                edit.putInt(KEY_LAST_VERSION_CODE, versionCode);
                // apply writes to disk in the background, so the new value is visible to later
                // reads at once but may not be on disk yet.
                SharedPrefsEditorCompat.apply(edit);
            }
        }
    }

    public SharedPreferences getSharedPreferences(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49043,
                new Class[]{Context.class}, SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, this,
                    changeQuickRedirect, false, 49043, new Class[]{Context.class}, SharedPreferences.class);
        }
        return context.getSharedPreferences(SP_APP_SETTING, Context.MODE_PRIVATE);
    }

    /**
     * Static lookup that needs no instance, chosen by the TYPE_SP_* selector.
     */
    public static SharedPreferences getSharedPreference(Context context, int type) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type)}, null, changeQuickRedirect, true,
                49044, new Class[]{Context.class, Integer.TYPE}, SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context, new Integer(type)}, null,
                    changeQuickRedirect, true, 49044, new Class[]{Context.class, Integer.TYPE},
                    SharedPreferences.class);
        } else if (type == TYPE_SP_APP_SETTING) {
            return context.getSharedPreferences(SP_APP_SETTING,
                    Context.MODE_PRIVATE);
        } else if (type == TYPE_SP_SAMLL_DATA) {
            return context.getSharedPreferences
                    (SP_SMALL_DATA_SP, Context.MODE_PRIVATE);
        } else {
            return context.getSharedPreferences(SP_APP_SETTING,
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * The context argument is not used; the data comes from the cached app_setting store. The user
     * agent is set afterwards because trySetApiUserAgent depends on mUnifyUserAgent, which
     * loadData reads.
     */
    public void loadData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49045,
                new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49045,
                    new Class[]{Context.class}, Void.TYPE);
            return;
        }
        loadData(getAppSettingSp());
        trySetApiUserAgent();
    }

    /**
     * Lowers mNeedSaveData before writing, so a deferred setter called during the write raises it
     * again for the next pause. The editor goes through saveData(Editor), which also lets the
     * registered observer add its own keys.
     */
    public void saveData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49046,
                new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49046,
                    new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.mNeedSaveData = false;
        Editor edit = context.getSharedPreferences(SP_APP_SETTING,
                Context.MODE_PRIVATE).edit();
        saveData(edit);
        SharedPrefsEditorCompat.apply(edit);
    }

    /**
     * Initialises MobClickCombiner only once the "privacy_agreement_show" preference reads false.
     * Its default is true, so nothing is set up until that preference has been written as false.
     */
    public void doInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49047,
                new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49047,
                    new Class[]{Context.class}, Void.TYPE);
        } else if (!SharePrefHelper.getInstance()
                .getPref("privacy_agreement_show", Boolean.valueOf(true))) {
            MobClickCombiner.init(getAppContext().getAppName(), context,
                    "UA-00000000-0", false);
            Logger.e("mMediaAppData", "doInit");
        }
    }

    /**
     * Skips location refresh, network resume and the settings fetch when allowNetwork says no;
     * this class always says yes, and subclasses may override it.
     */
    public void onActivityActive(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false,
                49048, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false,
                    49048, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        if (allowNetwork(activity)) {
            if (Logger.debug()) {
                Logger.i("LocationHelper", "BaseAppData onActivityResumed tryRefreshLocation()");
            }
            LocationHelper.getInstance(activity).tryRefreshLocation();
            TTNetInit.onActivityResume(activity);
            tryGetSettings(activity);
        }
    }

    /**
     * Adds the shown time to both counters, records the pause time, flushes deferred saves, and
     * hands non-splash, non-main activities to onActivityPausedCanDelayed.
     * MobClickCombiner.onPause runs only when the activity enables it and the privacy flag is
     * false, while AppLog.onPause runs for every AbsActivity.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false,
                49049, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false,
                    49049, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        if (activity instanceof AbsActivity) {
            boolean booleanValue = SharePrefHelper.getInstance()
                    .getPref("privacy_agreement_show", Boolean.valueOf(true));
            if (((AbsActivity) activity).enableMobClick() && !booleanValue) {
                MobClickCombiner.onPause(activity);
            }
            AppLog.onPause(activity);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Default of 5 seconds, used when the paused activity is not the one in mActivityRef, for
        // example when the reference was already cleared or points at another activity.
        long j = 5;
        if (this.mActivityRef != null) {
            Activity activity2 = this.mActivityRef.get();
            if (activity2 != null && activity2 == activity) {
                // Whole seconds since resume, for example resume at 10,000 ms and pause at 25,500
                // ms gives 15. A value of 0 or less, as with a pause within the same second or a
                // clock moved backwards, is counted as 2.
                j = (currentTimeMillis - this.mActivityResumeTime) / 1000;
                if (j <= 0) {
                    j = 2;
                }
            }
        }
        this.mAppActiveTime += j;
        this.mAppSessionTime += j;
        this.mActivityPauseTime = currentTimeMillis;
        if (this.mActivityRef != null) {
            // Clearing makes the next pause fall back to the 5-second default unless a new resume
            // sets the reference again.
            this.mActivityRef.clear();
        }
        // Flushes changes that deferred setters only marked as needing a save.
        if (this.mNeedSaveData) {
            saveData((Context) activity);
            this.mNeedSaveData = false;
        }
        if (!isSplashOrMain(activity)) {
            onActivityPausedCanDelayed(activity);
        }
    }

    /**
     * Runs on whatever thread AppLog uses to report the ids. The config work is posted to the main
     * looper, while the APK track lookup and setSaveuSetting run here on the caller's thread.
     */
    @Override
    public void onIdLoaded(String did, String iid, String ssid) {
        if (PatchProxy.isSupport(new Object[]{did, iid, ssid}, this, changeQuickRedirect, false,
                49050, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{did, iid, ssid}, this, changeQuickRedirect,
                    false, 49050, new Class[]{String.class, String.class, String.class},
                    Void.TYPE);
            return;
        }
        Logger.d("setting_flow", "MediaAppData onConfigUpdate begin");
        this.mHandler.sendEmptyMessage(MSG_LOG_CONFIG_UPDATE);
        tryGetAppTrackInfo();
        setSaveuSetting();
        Logger.d("setting_flow", "MediaAppData onConfigUpdate after");
    }

    /**
     * Moves the remote config to the main thread as obj of MSG_HANDLE_LOG_CONFIG_UPDATE, then
     * wakes anything waiting on the device id condition in NecessaryInitLock.
     */
    @Override
    public void onRemoteConfigGet(boolean changed, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), jSONObject},
                this, changeQuickRedirect, false, 49051, new Class[]{Boolean.TYPE, JSONObject.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), jSONObject},
                    this, changeQuickRedirect, false, 49051, new Class[]{Boolean.TYPE, JSONObject.class},
                    Void.TYPE);
            return;
        }
        this.mHandler.sendMessage(Message.obtain(this.mHandler, MSG_HANDLE_LOG_CONFIG_UPDATE, jSONObject));
        NecessaryInitLock.notifyDeviceIdCondition();
    }

    /**
     * Looks up the app track only once per instance, and only when the "applog_stats" preferences
     * hold no "app_track" yet. It first reads an id string from the installed APK and falls back
     * to the APK comment. A non-empty result is parsed as JSON and given to AppLog.
     */
    private void tryGetAppTrackInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49052,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49052,
                    new Class[0], Void.TYPE);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (!this.mHasCheckAppTrack) {
                // Raised before the work starts, so a lookup that throws is not tried again in
                // this process.
                this.mHasCheckAppTrack = true;
                if (TextUtils.isEmpty(
                        AbsApplication.getInst().getSharedPreferences("applog_stats",
                                0).getString("app_track", ""))) {
                    String findIdStringValue =
                            ApkUtil.findIdStringValue(this.mContext.getPackageCodePath(),
                                    1903654776);
                    if (TextUtils.isEmpty(findIdStringValue)) {
                        findIdStringValue = ApkCommentUtils.getComment(this.mContext.getPackageCodePath());
                    }
                    if (!TextUtils.isEmpty(findIdStringValue)) {
                        AppLog.setAppTrack(new JSONObject(findIdStringValue));
                    }
                    if (Logger.debug()) {
                        Logger.d(TAG, "onConfigUpdate: appTrack = " + findIdStringValue);
                    }
                }
            }
        } catch (Throwable th) {
        }
        Logger.d(TAG, "time : " + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * Must run before the first getAllowNetwork(Context) call for sConfirmNetWork to matter,
     * because that call caches its answer in sAllowNetwork.
     */
    public static void setCustomConfigValues(boolean channelYidong, boolean confirmNetWork,
                                             boolean confirmPush, boolean closeShortCutCreate, boolean showWelcomeCheckBox,
                                             boolean closeWeiBoSso, boolean checkBoxSelected) {
        sChannelYidong = channelYidong;
        MediaAppData.sConfirmNetWork = confirmNetWork;
        sConfirmPush = confirmPush;
        sCloseShortCutCreate = closeShortCutCreate;
        sShowWelcomeCheckBox = showWelcomeCheckBox;
        sCloseWeiBoSso = closeWeiBoSso;
        sCheckBoxSelected = checkBoxSelected;
    }

    /**
     * Computes the answer once and caches it. When confirmation is required, the stored
     * KEY_ALLOW_NETWORK value is used, and it defaults to 0 (denied) until setAllowNetwork(true)
     * is called. Without confirmation it is 1. Either way PushSettingManager is told the result.
     * An exception returns true without caching, so the next call tries again.
     */
    public static synchronized boolean getAllowNetwork(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
                49053, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null,
                    changeQuickRedirect, true, 49053, new Class[]{Context.class}, Boolean.TYPE))
                    .booleanValue();
        }
        try {
            if (sAllowNetwork == -1) {
                if (sConfirmNetWork) {
                    sAllowNetwork = context.getSharedPreferences(SP_APP_SETTING, 0)
                            .getInt(KEY_ALLOW_NETWORK, 0);
                    PushSettingManager.getInstance()
                            .notifyAllowNetwork(context, sAllowNetwork > 0);
                } else {
                    sAllowNetwork = 1;
                    PushSettingManager.getInstance().notifyAllowNetwork(context, sAllowNetwork > 0);
                }
            }
            return sAllowNetwork > 0;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Writes and notifies only when the value actually changes. For example, calling it with true
     * while sAllowNetwork is already 1 does nothing. A value of -1 counts as a change either way.
     * Exceptions are swallowed, which can leave the cache updated but the preference unwritten.
     */
    public static synchronized void setAllowNetwork(Context context, boolean allowNetwork) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(allowNetwork ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 49054, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(allowNetwork ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 49054, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (sAllowNetwork != (allowNetwork ? 1 : 0)) {
                sAllowNetwork = allowNetwork ? 1 : 0;
                Editor edit = context.getSharedPreferences(SP_APP_SETTING, 0).edit();
                edit.putInt(KEY_ALLOW_NETWORK, sAllowNetwork);
                SharedPrefsEditorCompat.apply(edit);
                PushSettingManager.getInstance().notifyAllowNetwork(context, sAllowNetwork > 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records whether the last user-setting send succeeded. trySendUserSettings stores false
     * before each attempt, and handleMsg stores true on the success reply.
     */
    public void saveSendUserSettingResult(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 49055, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 49055, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Editor edit = getSharedPreferences(this.mContext).edit();
        edit.putBoolean(KEY_SEND_USER_SETTINGS_RESULT, success);
        SharedPrefsEditorCompat.apply(edit);
    }

    /**
     * Milliseconds of the last successful send. trySendAllUserSettings compares it with
     * SEND_USER_SETTINGS_PERIOD.
     */
    public void saveSendUserSettingsTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 49056,
                new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 49056,
                    new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        Editor edit = getSharedPreferences(this.mContext).edit();
        edit.putLong(KEY_LAST_SEND_USER_SETTINGS_TIME, time);
        SharedPrefsEditorCompat.apply(edit);
    }

    /**
     * Reads false when nothing was ever stored, so a fresh install counts as not sent and
     * trySendAllUserSettings forces a send.
     */
    public boolean getSendUserSettingResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49057,
                new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    49057, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return getSharedPreferences(this.mContext).getBoolean(KEY_SEND_USER_SETTINGS_RESULT, false);
    }

    /**
     * Reads 0 when nothing was stored, which makes any current time look expired.
     */
    public long getLastTimeForSendUserSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49058,
                new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    49058, new Class[0], Long.TYPE)).longValue();
        }
        return getSharedPreferences(this.mContext).getLong(KEY_LAST_SEND_USER_SETTINGS_TIME, 0);
    }

    /**
     * The non-forced form sends only the keys recorded in mChangeSet.
     */
    public void trySendUserSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49059,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49059,
                    new Class[0], Void.TYPE);
            return;
        }
        trySendUserSettings(false);
    }

    /**
     * Builds the payload, clears mChangeSet, and returns early when nothing changed. Otherwise it
     * marks the send as not yet successful and starts AppSettingThread only when a network is
     * available. The change set is cleared even when there is no network, so those changes wait
     * for a forced send. A send already in flight makes the call return before any of this.
     */
    public void trySendUserSettings(boolean force) {
        if (PatchProxy.isSupport(new Object[] { new Byte(force ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 49060, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(force ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 49060, new Class[] { Boolean.TYPE }, Void.TYPE);
            return;
        }
        if (this.mIsSendingSetting) {
            return;
        }
        this.mChangeJsonObj = new JSONObject();
        checkSettingChanges(force);
        this.mChangeSet.clear();
        if (this.mChangeJsonObj.length() == 0) {
            return;
        }
        // Stored before the network check, so an attempt skipped for lack of network still makes
        // the next trySendAllUserSettings force a full send.
        saveSendUserSettingResult(false);
        String str = this.mChangeJsonObj.toString();
        if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
            return;
        }
        this.mIsSendingSetting = true;
        new AppSettingThread(this.mContext, this.mHandler, str, true).start();
    }

    /**
     * Adds one key to the payload being built by checkSettingChanges. JSONObject.put throws only
     * for a null key here, which is logged and ignored.
     */
    @Override
    public void addSettingItem(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect,
                false, 49061, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this,
                    changeQuickRedirect, false, 49061, new Class[]{String.class, Integer.TYPE},
                    Void.TYPE);
            return;
        }
        try {
            this.mChangeJsonObj.put(key, value);
        } catch (Exception e) {
            Logger.w(TAG, "addSettingItem exception: " + e);
        }
    }

    /**
     * Lets the registered observer add its items first, then returns when not forced and nothing
     * changed locally. With force set, both ST_NIGHT_MODE and ST_REPOST_FAVOR are added as 0 or 1.
     * Without force, only the keys in mChangeSet are added.
     */
    public void checkSettingChanges(boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 49062, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 49062, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        IGlobalSettingObserver globalSettingObserver =
                ObserverManager.getCallBackInterface(
                        IGlobalSettingObserver.class);
        if (globalSettingObserver != null) {
            globalSettingObserver.checkSettingChanges(force);
        }
        // The observer call above runs even on this early return, so observer items can still end
        // up in mChangeJsonObj.
        if (!force && (this.mChangeSet == null || this.mChangeSet.isEmpty())) {
            return;
        }
        if (force || this.mChangeSet.contains(
                ST_NIGHT_MODE)) {
            addSettingItem(ST_NIGHT_MODE, ThemeConfig.isNightModeToggled() ? 1 : 0);
        }
        if (force || this.mChangeSet.contains(
                ST_REPOST_FAVOR)) {
            addSettingItem(ST_REPOST_FAVOR, this.mShareWhenFavor ? 1 : 0);
        }
    }

    /**
     * Forces a full send when the last send failed or is older than a day. For example, a success
     * recorded 25 hours ago has expired and triggers a send, while a success 2 hours ago leaves
     * nothing to do.
     */
    public void trySendAllUserSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49063,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49063,
                    new Class[0], Void.TYPE);
            return;
        }
        boolean sendUserSettingResult = getSendUserSettingResult();
        long lastTime = getLastTimeForSendUserSettings();
        boolean expired = System.currentTimeMillis() - lastTime >= SEND_USER_SETTINGS_PERIOD;
        if (!sendUserSettingResult || expired) {
            trySendUserSettings(true);
        }
    }

    /**
     * Builds an id and time pair for the cache helpers below without adding it anywhere.
     */
    public IdCache.Id createNotifyMessageId(long msgId, long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(msgId), new Long(time)}, this, changeQuickRedirect,
                false, 49064, new Class[]{Long.TYPE, Long.TYPE}, IdCache.Id.class)) {
            return (IdCache.Id) PatchProxy.accessDispatch(new Object[]{new Long(msgId), new Long(time)}, this,
                    changeQuickRedirect, false, 49064, new Class[]{Long.TYPE, Long.TYPE}, IdCache.Id.class);
        }
        IdCache.Id id = new IdCache.Id();
        id.id = msgId;
        id.time = time;
        return id;
    }

    /**
     * Checks whether a message id is already in the recent-id cache.
     */
    public boolean isNotifyMessageIdExist(IdCache.Id id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 49065,
                new Class[]{IdCache.Id.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false,
                    49065, new Class[]{IdCache.Id.class}, Boolean.TYPE)).booleanValue();
        }
        return this.mNotifyMsgIdCache.isIdExist(id);
    }

    public IdCache.Id getNotifyMessageId(IdCache.Id id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 49066,
                new Class[]{IdCache.Id.class}, IdCache.Id.class)) {
            return (IdCache.Id) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false,
                    49066, new Class[]{IdCache.Id.class}, IdCache.Id.class);
        }
        return this.mNotifyMsgIdCache.getId(id);
    }

    /**
     * Adds to memory only; the id reaches preferences when saveData runs, which handleMsg does
     * right after this call for saved push ids.
     */
    public void addNotifyMessageId(IdCache.Id paramId) {
        if (PatchProxy.isSupport(new Object[] { paramId }, this, changeQuickRedirect, false, 49067, new Class[] { IdCache.Id.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { paramId }, this, changeQuickRedirect, false, 49067, new Class[] { IdCache.Id.class }, Void.TYPE);
            return;
        }
        this.mNotifyMsgIdCache.addId(paramId);
    }

    /**
     * optInt also converts numeric strings and doubles, so {"k":"3"} gives 3 and {"k":2.9} gives
     * 2, while an absent or non-numeric value gives -1.
     */
    public int getSettingIntValue(JSONObject json, String key) {
        if (PatchProxy.isSupport(new Object[]{json, key}, this, changeQuickRedirect, false, 49068,
                new Class[]{JSONObject.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{json, key}, this, changeQuickRedirect,
                    false, 49068, new Class[]{JSONObject.class, String.class}, Integer.TYPE)).intValue();
        }
        return json.optInt(key, DEFAULT_INT_VALUE);
    }

    /**
     * Same conversion as the overload above, but the caller chooses the value returned when the
     * key is absent.
     */
    public int getSettingIntValue(JSONObject json, String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{json, key, new Integer(defaultValue)}, this, changeQuickRedirect,
                false, 49069, new Class[]{JSONObject.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{json, key, new Integer(defaultValue)}, this,
                    changeQuickRedirect, false, 49069, new Class[]{JSONObject.class, String.class, Integer.TYPE},
                    Integer.TYPE)).intValue();
        }
        return json.optInt(key, defaultValue);
    }

    /**
     * Returns "" for an absent key, because JSONObject.optString defaults to the empty string.
     */
    public String getSettingStringValue(JSONObject json, String key) {
        if (PatchProxy.isSupport(new Object[]{json, key}, this, changeQuickRedirect, false, 49070,
                new Class[]{JSONObject.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json, key}, this, changeQuickRedirect,
                    false, 49070, new Class[]{JSONObject.class, String.class}, String.class);
        }
        return json.optString(key);
    }

    /**
     * Absent keys give false. optBoolean also accepts the strings "true" and "false".
     */
    public boolean getSettingBooleanValue(JSONObject json, String key) {
        if (PatchProxy.isSupport(new Object[]{json, key}, this, changeQuickRedirect, false, 49071,
                new Class[]{JSONObject.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json, key}, this, changeQuickRedirect,
                    false, 49071, new Class[]{JSONObject.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return json.optBoolean(key);
    }

    /**
     * Absent or non-numeric values give -1, which the interval checks in tryUpdateAppSetting treat
     * as not sent.
     */
    public long getSettingLongValue(JSONObject json, String key) {
        if (PatchProxy.isSupport(new Object[]{json, key}, this, changeQuickRedirect, false, 49072,
                new Class[]{JSONObject.class, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{json, key}, this, changeQuickRedirect,
                    false, 49072, new Class[]{JSONObject.class, String.class}, Long.TYPE)).longValue();
        }
        return json.optLong(key, -1);
    }

    /**
     * Absent values give -1.0, narrowed to float.
     */
    public float getSettingFloatValue(JSONObject json, String key) {
        if (PatchProxy.isSupport(new Object[]{json, key}, this, changeQuickRedirect, false, 49073,
                new Class[]{JSONObject.class, String.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{json, key}, this, changeQuickRedirect,
                    false, 49073, new Class[]{JSONObject.class, String.class}, Float.TYPE)).floatValue();
        }
        return (float) json.optDouble(key, -1.0);
    }

    /**
     * Appends to the list without clearing it; callers clear it first when they want a
     * replacement. Empty strings are skipped, so ["a", "", "b"] adds "a" and "b". A null array
     * adds nothing.
     */
    private void parseStringList(JSONArray jsonArray, List<String> list) {
        if (PatchProxy.isSupport(new Object[]{jsonArray, list}, this, changeQuickRedirect, false,
                49074, new Class[]{JSONArray.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonArray, list}, this, changeQuickRedirect, false,
                    49074, new Class[]{JSONArray.class, List.class}, Void.TYPE);
        } else {
            if (jsonArray != null) {
                String str;
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    str = jsonArray.optString(i);
                    if (str != null) {
                        if (str.length() > 0) {
                            list.add(str);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the previous and current version codes to the start-time monitor. The previous code
     * comes from the field after loadData has run, and from preferences before that.
     */
    @Override
    public void onAppStartMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49075,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49075,
                    new Class[0], Void.TYPE);
            return;
        }
        int i;
        if (this.mLastVersionCodeFlag) {
            i = this.mLastVersionCode;
        } else {
            i = getSharedPreferences(this.mContext).getInt(KEY_LAST_VERSION_CODE, 0);
        }
        MonitorVariables.uploadAppStartTime(i, this.mVersionCode);
    }

    public boolean getFrescoResumeSwitch() {
        return this.frescoResumeSwitch;
    }

    /**
     * The container holds listeners weakly; callers should still remove them when done.
     */
    public void addAppHintListener(AppHintListener appHintListener) {
        if (PatchProxy.isSupport(new Object[]{appHintListener}, this, changeQuickRedirect, false,
                49076, new Class[]{AppHintListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appHintListener}, this, changeQuickRedirect,
                    false, 49076, new Class[]{AppHintListener.class}, Void.TYPE);
            return;
        }
        mAppHintListeners.add(appHintListener);
    }

    public void removeAppHintListener(AppHintListener appHintListener) {
        if (PatchProxy.isSupport(new Object[]{appHintListener}, this, changeQuickRedirect, false,
                49077, new Class[]{AppHintListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appHintListener}, this, changeQuickRedirect,
                    false, 49077, new Class[]{AppHintListener.class}, Void.TYPE);
            return;
        }
        mAppHintListeners.remove(appHintListener);
    }

    /**
     * Called by setHasNewRecommend and available to outside callers. The null check skips any
     * entry the container returns as null.
     */
    @Override
    public void notifyAppHintListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49078,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49078,
                    new Class[0], Void.TYPE);
            return;
        }
        for (AppHintListener listener : mAppHintListeners) {
            if (listener != null) {
                listener.onAppHintChanged();
            }
        }
    }

    /**
     * Defers persistence to the next onActivityPaused instead of writing now.
     */
    @Override
    public void setNeedSave() {
        this.mNeedSaveData = true;
    }

    /**
     * Returns the activity recorded at resume, or null once it was paused or collected.
     */
    public Activity getCurrentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49079,
                new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 49079, new Class[0], Activity.class);
        } else if (this.mActivityRef != null) {
            return this.mActivityRef.get();
        } else {
            return null;
        }
    }

    /**
     * Returns null when the object was built without a context.
     */
    public String getPackageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49080,
                new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 49080, new Class[0], String.class);
        } else if (this.mContext == null) {
            return null;
        } else {
            return this.mContext.getPackageName();
        }
    }

    /**
     * Applies the user-setting JSON only when refresh is true, which handleSettingData sets for
     * the first reply with defaults. Of the local fields, only share-when-favor is touched, and
     * only from off to on. For example, a stored false with repost_favor 1 becomes true and
     * returns true, while repost_favor 0 never turns it off. The observer receives the JSON on
     * every refresh call.
     */
    public boolean tryUpdateSetting(JSONObject json, boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{json, new Byte(refresh ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 49081, new Class[]{JSONObject.class,
                        Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json, new Byte(refresh ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 49081, new Class[]{JSONObject.class,
                            Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (refresh) {
            boolean ret = false;
            int shareWhenFavor = getSettingIntValue(json, ST_REPOST_FAVOR);
            if (!this.mShareWhenFavor && shareWhenFavor == 1) {
                mShareWhenFavor = true;
                ret = true;
            }
            IGlobalSettingObserver observer =
                    ObserverManager.getCallBackInterface(
                            IGlobalSettingObserver.class);
            if (observer != null) {
                observer.onGetUserData(json);
            }
            return ret;
        } else {
            return false;
        }
    }

    /**
     * Appends only non-empty http URLs that TTUtils.isHttpUrl accepts. If the stored text cannot
     * be parsed as a JSON array, the whole list, including earlier URLs, is dropped to null. The
     * result stays in memory until saveData persists it.
     */
    public void addTrackUrl2List(List<String> urls) {
        if (PatchProxy.isSupport(new Object[]{urls}, this, changeQuickRedirect, false, 49082,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{urls}, this, changeQuickRedirect, false, 49082,
                    new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (urls != null && !urls.isEmpty()) {
            try {
                JSONArray jsonArray;
                if (StringUtils.isEmpty(this.mAdTrackUrlList)) {
                    jsonArray = new JSONArray();
                } else {
                    jsonArray = new JSONArray(this.mAdTrackUrlList);
                }
                for (String url : urls) {
                    if (!StringUtils.isEmpty(url) && TTUtils.isHttpUrl(url)) {
                        jsonArray.put(url);
                    }
                }
                this.mAdTrackUrlList = jsonArray.toString();
            } catch (Exception e) {
                this.mAdTrackUrlList = null;
            }
        }
    }

    /**
     * Reading drains the list. The stored text is set to null after parsing, so a second call
     * returns null until new URLs are added. Non-string entries are skipped, and a parse failure
     * returns the empty list while still clearing the text.
     */
    public List<String> getTrackUrlList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49083,
                new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    49083, new Class[0], List.class);
        } else if (StringUtils.isEmpty(this.mAdTrackUrlList)) {
            return null;
        } else {
            List<String> list = new ArrayList<>();
            try {
                JSONArray jSONArray = new JSONArray(this.mAdTrackUrlList);
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    if (jSONArray.opt(i) instanceof String) {
                        list.add(jSONArray.optString(i));
                    }
                }
            } catch (Exception e) {
            }
            this.mAdTrackUrlList = null;
            return list;
        }
    }

    /**
     * Requires both a device id and an install id, an activity, no fetch in progress, a network,
     * more than an hour since the last handled reply and more than two minutes since the last
     * attempt. For example, with a reply handled at T, a call at T + 3,000,000 ms is skipped, and
     * with an attempt at T, a call at T + 100,000 ms is skipped. Until the defaults were loaded
     * once, the thread is asked to include them.
     */
    public void tryGetSettings(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 49084,
                new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 49084,
                    new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        Logger.d("setting_flow", "tryGetSettings");
        if (!StringUtils.isEmpty(AppLogNewUtils.getDid()) && !TextUtils.isEmpty(AppLogNewUtils.getIid())) {
            long currentTimeMillis = System.currentTimeMillis();
            if (activity != null && !this.mLoadingSetting
                    && currentTimeMillis - this.mLastGetSettingTime > 3600000
                    && NetworkUtils.isNetworkAvailable(activity)
                    && currentTimeMillis - this.mLastTrySettingTime > 120000) {
                // Stamped before the thread starts, so a failed fetch still holds off the next try
                // for two minutes.
                this.mLastTrySettingTime = currentTimeMillis;
                Logger.d("setting_flow", "new GetSettingThread");
                new GetSettingThread(this.mContext, this.mHandler, !this.mDefaultSettingLoaded).start();
            }
        }
    }

    /**
     * Stamps the time of the reply first, so even a reply that changes nothing holds off the next
     * fetch for an hour. It then merges the user and app settings, saves once if either changed,
     * reapplies the user agent, and posts AppDataUpdateEvent.
     */
    void handleSettingData(GetSettingThread.SettingData settingData) {
        if (PatchProxy.isSupport(new Object[]{settingData}, this, changeQuickRedirect, false, 49085,
                new Class[]{GetSettingThread.SettingData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{settingData}, this, changeQuickRedirect, false, 49085,
                    new Class[]{GetSettingThread.SettingData.class}, Void.TYPE);
            return;
        }
        this.mLastGetSettingTime = System.currentTimeMillis();
        boolean needSave = false;
        boolean refresh = false;
        // The first reply that includes defaults marks them loaded and forces both a save and a
        // refresh of the user settings. Later replies leave refresh false, so tryUpdateSetting
        // skips them.
        if (settingData.mWithDefault && !this.mDefaultSettingLoaded) {
            this.mDefaultSettingLoaded = true;
            needSave = true;
            refresh = true;
        }
        if (settingData.mUserSetting != null && tryUpdateSetting(settingData.mUserSetting, refresh)) {
            needSave = true;
        }
        if (settingData.mAppSetting != null && tryUpdateAppSetting(settingData.mAppSetting)) {
            needSave = true;
        }
        if (needSave) {
            // mContext is used, which is null when the object was built without an AppContext.
            saveData(this.mContext);
        }
        // Called on every reply because tryUpdateAppSetting may have changed settings the user
        // agent depends on.
        trySetApiUserAgent();
        Logger.d("setting_flow", "AppDataUpdateEvent\uff0c\u4e8b\u4ef6\u53d1\u9001");
        BusProvider.post(new AppDataUpdateEvent());
    }

    public int getKeeyNotifyCount() {
        return this.mKeepNotifyCount;
    }

    public int getMaxNotifyCount() {
        return this.mMaxNotifyCount;
    }

    public int getNotifyFreshPeriod() {
        return this.mNotifyFreshPeriod;
    }

    public boolean getInterceptUrl(String url) {
        if (PatchProxy.isSupport(new Object[] {url}, this, changeQuickRedirect, false, 49086, new Class[] {String.class}, Boolean.TYPE))
            return ((Boolean)PatchProxy.accessDispatch(new Object[] { url }, this, changeQuickRedirect, false, 49086, new Class[] { String.class }, Boolean.TYPE)).booleanValue();
        if (url == null) {
            return false;
        }
        if (TTUtils.isHttpUrl(url)) {
            return false;
        }
        for (String prefix : this.mInterceptUrls) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public boolean isInDownloadWhiteList(String url) {
        if (PatchProxy.isSupport(new Object[] {url}, this, changeQuickRedirect, false, 49087, new Class[] {String.class}, Boolean.TYPE))
            return ((Boolean)PatchProxy.accessDispatch(new Object[] { url }, this, changeQuickRedirect, false, 49087, new Class[] { String.class }, Boolean.TYPE)).booleanValue();
        if (StringUtils.isEmpty(url))
            return true;
        if (this.mDownloadWhiteList.isEmpty())
            return false;
        for (String item : this.mDownloadWhiteList) {
            if (url.indexOf(item) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * -1 (unset) and 0 both read as false.
     */
    public boolean getForceJsPermission() {
        return this.mForceJsPermission > 0;
    }

    public boolean getAllowHtmlVideo() {
        return this.mAllowHtmlVideo;
    }

    public boolean getForceNoHwAcceleration() {
        return this.mForceNoHwAcceleration > 0;
    }

    /**
     * Sets the default user agent unless the server or preferences disabled it with 0; the -1
     * default counts as enabled.
     */
    public void trySetApiUserAgent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49088, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49088, new Class[0], Void.TYPE);
            return;
        }
        if (this.mUnifyUserAgent != 0)
            NetworkUtils.setDefaultUserAgent(getApiUserAgent());
    }

    /**
     * Returns the JVM "http.agent" system property, which can be null; subclasses may supply their
     * own.
     */
    public String getApiUserAgent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49089, new Class[0], String.class))
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49089, new Class[0], String.class);
        return System.getProperty("http.agent");
    }

    /**
     * In memory only. The value reaches preferences the next time saveData runs for some other
     * reason, because the setter below does not raise mNeedSaveData.
     */
    public long getClearCacheTime(Context paramContext) {
        return this.mClearCacheTime;
    }

    public void setClearCacheTime(Context paramContext, long paramLong) {
        this.mClearCacheTime = paramLong;
    }

    public String getLastRecommendStr() {
        return this.mLastRecommendStr;
    }

    /**
     * Like setClearCacheTime, this only changes memory; saveData persists KEY_RECOMMEND when it
     * next runs.
     */
    public void setLastRecommendStr(String paramString) {
        this.mLastRecommendStr = paramString;
    }

    public long getSocialAddFriendTime() {
        return mSocialAddFriendTime;
    }

    /**
     * Writes at once, so the value survives even without a later saveData.
     */
    public void saveSocialAddFriendTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 49090,
                new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false,
                    49090, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.mSocialAddFriendTime = time;
        Editor edit = getSharedPreferences(this.mContext).edit();
        edit.putLong(KEY_SOCIAL_ADD_FRIEND_TIME, this.mSocialAddFriendTime);
        SharedPrefsEditorCompat.apply(edit);
    }

    /**
     * Listeners are notified on every call, even when the value did not change.
     */
    public void setHasNewRecommend(boolean paramBoolean) {
        if (PatchProxy.isSupport(new Object[] { new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 49091, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 49091, new Class[] { Boolean.TYPE }, Void.TYPE);
            return;
        }
        this.mHasNewRecommend = paramBoolean;
        notifyAppHintListeners();
    }

    @Override
    public int getLastVersionCode() {
        return this.mLastVersionCode;
    }

    /**
     * Returns the previous version code on either path: the field after loadData, or the
     * preference before it.
     */
    public int getLastVersionCodeCopy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49092,
                new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    49092, new Class[0], Integer.TYPE)).intValue();
        }
        return this.mLastVersionCodeFlag ?
                this.mLastVersionCode : getSharedPreferences(this.mContext).getInt(KEY_LAST_VERSION_CODE, 0);
    }

    public int getLastUpdateVersionCode() {
        return this.mLastUpdateVersionCode;
    }

    public boolean getShareWhenFavor() {
        return this.mShareWhenFavor;
    }

    /**
     * Deferred write and not added to mChangeSet, so the server learns of it only through a forced
     * send. saveShareWhenFavor does both at once.
     */
    public void setShareWhenFavor(boolean share) {
        mShareWhenFavor = share;
        mNeedSaveData = true;
    }

    /**
     * Marks ST_REPOST_FAVOR for the next send and writes the value immediately.
     */
    public void saveShareWhenFavor(Context context, boolean share) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(share ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 49093, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(share ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 49093, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mChangeSet.add(ST_REPOST_FAVOR);
        this.mShareWhenFavor = share;
        Editor edit = getSharedPreferences(context).edit();
        edit.putBoolean(KEY_SHARE_WHEN_FAVOR, this.mShareWhenFavor);
        SharedPrefsEditorCompat.apply(edit);
    }

    public boolean getShareWhenFavorShowed() {
        return this.mShareWhenFavorShowed;
    }

    /**
     * Also marks ST_REPOST_FAVOR, so the next trySendUserSettings sends the current
     * share-when-favor value, not this shown flag. The flag itself is saved on the next pause.
     */
    public void setShareWhenFavorShowed(boolean shared) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (shared ? 1 : 0))}, this,
                changeQuickRedirect, false, 49094, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (shared ? 1 : 0))}, this,
                    changeQuickRedirect, false, 49094, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mChangeSet.add(ST_REPOST_FAVOR);
        this.mShareWhenFavorShowed = shared;
        this.mNeedSaveData = true;
    }

    /**
     * Writes the shown flag immediately without marking a change for the server.
     */
    public void saveShareWhenFavorShowed(Context context, boolean shared) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(shared ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 49095, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(shared ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 49095, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mShareWhenFavorShowed = shared;
        Editor edit = getSharedPreferences(context).edit();
        edit.putBoolean(KEY_SHARE_WHEN_FAVOR_SHOWED, this.mShareWhenFavorShowed);
        SharedPrefsEditorCompat.apply(edit);
    }

    public boolean getAppShortcutShowd() {
        return this.mAppShortcutShowed;
    }

    public void setAppShortcutShowed(boolean showd) {
        mAppShortcutShowed = showd;
        mNeedSaveData = true;
    }

    public String getShareTemplates() {
        return this.mShareTemplates;
    }

    /**
     * The argument is not used; only the server switch KEY_CLOSE_ACTIVE_PUSH_ALERT decides.
     */
    public boolean canShowNotifyWithWindow(String paramString) {
        return !this.mCloseActivePushAlert;
    }

    public long getSendInstallAppsInterval() {
        return this.mSendInstallAppsInterval;
    }

    public long getSendRecentAppsInterval() {
        return this.mSendRecentAppsInterval;
    }

    public boolean getHasAgreeProtocol() {
        return this.mHasAgreeProtocol;
    }

    /**
     * Updates the field and the preference together. The edit is queued through apply.
     */
    public void setHasAgreeProtocol(boolean paramBoolean) {
        if (PatchProxy.isSupport(new Object[] { new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 49096, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 49096, new Class[] { Boolean.TYPE }, Void.TYPE);
            return;
        }
        SharedPreferences.Editor localEditor = getSharedPreferences(this.mContext).edit();
        this.mHasAgreeProtocol = paramBoolean;
        localEditor.putBoolean(KEY_HAS_AGREE_PROTOCOL, paramBoolean);
        SharedPrefsEditorCompat.apply(localEditor);
    }

    /**
     * Values of 1 or more mean allowed. The default and stored values start at 1.
     */
    public boolean getAllowInsideDownloadManager() {
        synchronized (this.mLock) {
            return this.mAllowInsideDownloadManager >= 1;
        }
    }

    public boolean getAllowLauncherAds() {
        synchronized (this.mLock) {
            return this.mAllowLauncherAds >= 1;
        }
    }

    /**
     * Only the value 0 enables the SDK. The default 1 and any other value keep it off.
     */
    public boolean isTaoBaoSdkEnable() {
        return this.mTaoBaoSdkDisable == 0;
    }

    public String getTaoBaoSdkTags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49097, new Class[0], String.class))
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49097, new Class[0], String.class);
        if (Logger.debug())
            Logger.d("TaoBao", " getTaoBaoSdkTags = " + this.mTaoBaoSdkTags);
        return this.mTaoBaoSdkTags;
    }

    public long getTaoBaoSdkRefreshInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49098, new Class[0], Long.TYPE))
            return ((Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49098, new Class[0], Long.TYPE)).longValue();
        if (Logger.debug())
            Logger.d("TaoBao", " getTaoBaoSdkRefreshInterval = " + this.mTaoBaoRefreshInterval);
        return this.mTaoBaoRefreshInterval;
    }

    public long getWapLoadTimeLimitWifi() {
        return this.mWapLoadTimeLimitWifi;
    }

    public long getWapLoadTimeLimitMobile() {
        return this.mWapLoadTimeLimitMobile;
    }

    /**
     * Needs the server switch at 1 and the app not to have closed single sign-on through
     * setCustomConfigValues.
     */
    public boolean isUseWeiboSdk() {
        return this.mUseWeiboSdk == 1 && !sCloseWeiBoSso;
    }

    public int getVideoStatisticsFlag() {
        return this.mVideoStatisticsFlag;
    }

    /**
     * Only the value 1 enables diagnosis.
     */
    public boolean isVideoDiagnosisEnable() {
        return this.mVideoDiagnosisSwitch == 1;
    }

    public int getVideoPlayRetryInterval() {
        return this.mVideoPlayRetryInterval;
    }

    public int getVideoPlayRetryPolicy() {
        return this.mVideoPlayRetryPolicy;
    }

    /**
     * Starts at most one download. The thread reports back through handleMsg with
     * MSG_GET_WHITE_LIST_FILE_OK or MSG_GET_WHITE_LIST_FILE_ERROR, and both lower the loading
     * flag.
     */
    public void getDownloadWhiteListFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49099,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49099,
                    new Class[0], Void.TYPE);
            return;
        }
        // skip when a download is already running or there is nothing to download
        if (this.mLoadingDownloadWhiteListFile || StringUtils.isEmpty(this.mDownloadWhiteListFileUrl)) {
            return;
        }
        this.mLoadingDownloadWhiteListFile = true;
        new GetWhitListFileThread(this.mContext, this.mHandler, this.mDownloadWhiteListFileUrl).start();
    }

    /**
     * Replaces the parsed list only when the text is a non-empty JSON array. An empty array, bad
     * JSON or empty text keeps the previous entries.
     */
    private void extractDownloadFileWhiteList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49100,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49100,
                    new Class[0], Void.TYPE);
            return;
        }
        if (!StringUtils.isEmpty(this.mDownloadWhiteListFileStr)) {
            try {
                JSONArray jsonArray = new JSONArray(this.mDownloadWhiteListFileStr);
                if (jsonArray.length() > 0) {
                    this.mDownloadWhiteFileList.clear();
                    parseStringList(jsonArray, this.mDownloadWhiteFileList);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The opposite default to isInDownloadWhiteList: with no file list loaded, every URL is
     * allowed. Once entries exist, the URL must contain one of them as a substring.
     */
    public boolean allowToDownloadFile(String url) {
        if (PatchProxy.isSupport(new Object[] { url }, this, changeQuickRedirect, false, 49101, new Class[] { String.class }, Boolean.TYPE))
            return ((Boolean)PatchProxy.accessDispatch(new Object[] { url }, this, changeQuickRedirect, false, 49101, new Class[] { String.class }, Boolean.TYPE)).booleanValue();
        if ((this.mDownloadWhiteFileList == null) || (this.mDownloadWhiteFileList.isEmpty()))
            return true;
        if (StringUtils.isEmpty(url))
            return true;
        for (String item : this.mDownloadWhiteFileList) {
            if (url.indexOf(item) >= 0) {
                return true;
            }
        }
        return false;
    }

    public String getLastLoginMobile() {
        return this.mLastLoginMobile;
    }

    /**
     * Updates memory and writes the preference immediately.
     */
    public void saveLastLoginMobile(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, 49102,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, 49102,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.mLastLoginMobile = mobile;
        Editor edit = getSharedPreferences(this.mContext).edit();
        edit.putString(KEY_LAST_LOGIN_MOBILE, mobile);
        SharedPrefsEditorCompat.apply(edit);
    }

    /**
     * Repairs an empty stored rule text to the default before parsing, and falls back to the
     * default rules when the configured text yields none.
     */
    public List<Pair<Pattern, String>> getMobileRegexPatternList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49103,
                new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    49103, new Class[0], List.class);
        }
        if (StringUtils.isEmpty(this.mMobileRegexJson)) {
            this.mMobileRegexJson = DEFAULT_MOBILE_REGEX_JSON;
        }
        List<Pair<Pattern, String>> patternList = getMobileRegexPatternList(this.mMobileRegexJson);
        // fall back to the built-in rule when the configured one yields nothing
        return patternList.isEmpty() ? getMobileRegexPatternList(DEFAULT_MOBILE_REGEX_JSON)
                : patternList;
    }

    /**
     * Each entry must be a two-element array of pattern and replacement, and entries of any other
     * length are skipped. An exception, such as bad JSON or an invalid regex, stops parsing and
     * returns the rules collected so far. For example, [['a','b'],['c']] gives one rule.
     */
    private static List<Pair<Pattern, String>> getMobileRegexPatternList(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 49104,
                new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true,
                    49104, new Class[]{String.class}, List.class);
        }
        List<Pair<Pattern, String>> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray rule = jsonArray.getJSONArray(i);
                if (rule.length() == 2) {
                    list.add(Pair.create(Pattern.compile(rule.getString(0)), rule.getString(1)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Stored as 1 or 0 so it can share the int preference key.
     */
    public boolean getHasAccessedContactConfirmed() {
        return this.mHasAccessedContactConfirmed == 1;
    }

    /**
     * Memory only; persisted when saveData next runs.
     */
    public void setHasAccessedContactConfirmed(boolean z) {
        this.mHasAccessedContactConfirmed = z ? 1 : 0;
    }

    public static PorterDuffColorFilter getNightDuffColorFilter() {
        return mNightDuffColorFilter;
    }

    /**
     * The DB methods below do nothing useful unless a subclass overrides getDBHelper, because this
     * class's version returns null. With no helper they return null or do nothing.
     */
    public List<ItemActionV2> getPendingActionsV2(long paramLong, int paramInt) {
        if (PatchProxy.isSupport(new Object[] { new Long(paramLong), new Integer(paramInt) }, this, changeQuickRedirect, false, 49105, new Class[] { Long.TYPE, Integer.TYPE }, List.class))
            return (List)PatchProxy.accessDispatch(new Object[] { new Long(paramLong), new Integer(paramInt) }, this, changeQuickRedirect, false, 49105, new Class[] { Long.TYPE, Integer.TYPE }, List.class);
        SSDBHelper localSSDBHelper = getDBHelper(null);
        if (localSSDBHelper != null) {
            return localSSDBHelper.getPendingActionsV2(paramLong, paramInt);
        }
        return null;
    }

    public List<ItemActionV3> getPendingActionsV3(long paramLong, int paramInt) {
        if (PatchProxy.isSupport(new Object[] { new Long(paramLong), new Integer(paramInt) }, this, changeQuickRedirect, false, 49106, new Class[] { Long.TYPE, Integer.TYPE }, List.class))
            return (List)PatchProxy.accessDispatch(new Object[] { new Long(paramLong), new Integer(paramInt) }, this, changeQuickRedirect, false, 49106, new Class[] { Long.TYPE, Integer.TYPE }, List.class);
        SSDBHelper localSSDBHelper = getDBHelper(null);
        if (localSSDBHelper != null) {
            return localSSDBHelper.getPendingActionsV3(paramLong, paramInt);
        }
        return null;
    }

    public NetRequestModel getPendingNetRequest(long paramLong) {
        if (PatchProxy.isSupport(new Object[] { new Long(paramLong) }, this, changeQuickRedirect, false, 49107, new Class[] { Long.TYPE }, NetRequestModel.class))
            return (NetRequestModel)PatchProxy.accessDispatch(new Object[] { new Long(paramLong) }, this, changeQuickRedirect, false, 49107, new Class[] { Long.TYPE }, NetRequestModel.class);
        SSDBHelper localSSDBHelper = getDBHelper(null);
        if (localSSDBHelper != null) {
            return localSSDBHelper.getNextPendingNetRequest(paramLong);
        }
        return null;
    }

    public void deleteNetRequest(NetRequestModel model) {
        if (PatchProxy.isSupport(new Object[] { model }, this, changeQuickRedirect, false, 49108, new Class[] { NetRequestModel.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { model }, this, changeQuickRedirect, false, 49108, new Class[] { NetRequestModel.class }, Void.TYPE);
            return;
        }
        SSDBHelper localSSDBHelper = getDBHelper(null);
        if (localSSDBHelper != null) {
            localSSDBHelper.deleteNetRequest(model);
        }
    }

    public void insertOrUpdateNetRequest(NetRequestModel model) {
        if (PatchProxy.isSupport(new Object[] { model }, this, changeQuickRedirect, false, 49109, new Class[] { NetRequestModel.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { model }, this, changeQuickRedirect, false, 49109, new Class[] { NetRequestModel.class }, Void.TYPE);
            return;
        }
        SSDBHelper localSSDBHelper = getDBHelper(null);
        if (localSSDBHelper != null) {
            localSSDBHelper.insertOrUpdateNetRequest(model);
        }
    }

    public void confirmPendingActionsV2(List<ItemActionV2> actions) {
        if (PatchProxy.isSupport(new Object[] { actions }, this, changeQuickRedirect, false, 49110, new Class[] { List.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { actions }, this, changeQuickRedirect, false, 49110, new Class[] { List.class }, Void.TYPE);
            return;
        }
        SSDBHelper localSSDBHelper = getDBHelper(null);
        if (localSSDBHelper != null) {
            localSSDBHelper.confirmPendingActionsV2(actions);
        }
    }

    public void confirmPendingActionsV3(List<ItemActionV3> actions) {
        if (PatchProxy.isSupport(new Object[] { actions }, this, changeQuickRedirect, false, 49111, new Class[] { List.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { actions }, this, changeQuickRedirect, false, 49111, new Class[] { List.class }, Void.TYPE);
            return;
        }
        SSDBHelper localSSDBHelper = getDBHelper(null);
        if (localSSDBHelper != null) {
            localSSDBHelper.confirmPendingActionsV3(actions);
        }
    }

    /**
     * Reads every persisted field, with defaults that match the constructor. It also pushes some
     * values straight into their consumers (WebViewTweaker, ThemeConfig, InputMethodManagerUtil)
     * and lets the registered observer read its own keys. The download file list is parsed last
     * because it depends on the text read just before.
     */
    public void loadData(SharedPreferences sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false,
                49112, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false,
                    49112, new Class[]{SharedPreferences.class}, Void.TYPE);
            return;
        }
        mDefaultSettingLoaded = sp.getBoolean(KEY_DEFAULT_SETTING_LOADED, false);
        mKeepNotifyCount = sp.getInt(KEY_KEEP_NOITFY_COUNT, 0);
        mMaxNotifyCount = sp.getInt(KEY_MAX_NOITFY_COUNT, 0);
        mNotifyFreshPeriod = sp.getInt(KEY_NOTIFY_FRESH_PERIOD, 0);
        mInterceptUrlsStr = sp.getString(KEY_INTERCEPT_URLS, "");
        // Guards against a null stored value, since getString can return one written earlier as
        // null; the length checks below need a non-null string.
        if (mInterceptUrlsStr == null) {
            mInterceptUrlsStr = "";
        }
        try {
            // Cleared before parsing, so stored text that fails to parse leaves an empty list
            // rather than stale entries.
            mInterceptUrls.clear();
            if (mInterceptUrlsStr.length() > 0) {
                parseStringList(new JSONArray(mInterceptUrlsStr), mInterceptUrls);
            }
        } catch (Exception e) {
        }
        mDownloadWhiteListStr = sp.getString(KEY_DOWNLOAD_WHITE_LIST, "");
        if (mDownloadWhiteListStr == null) {
            mDownloadWhiteListStr = "";
        }
        try {
            mDownloadWhiteList.clear();
            if (mDownloadWhiteListStr.length() > 0) {
                parseStringList(new JSONArray(mDownloadWhiteListStr), mDownloadWhiteList);
            }
        } catch (Exception e2) {
        }
        mForceJsPermission = sp.getInt(KEY_FORCE_JS_PERMISSION, -1);
        mAllowHtmlVideo = sp.getBoolean(KEY_ALLOW_HTML_VIDEO, true);
        mForceNoHwAcceleration = sp.getInt(KEY_FORCE_NO_HW_ACCELERATION, 0);
        this.mTweakWebviewBug = sp.getInt(KEY_TWEAK_WEBVIEW_BUG, -1);
        WebViewTweaker.setTweakWebviewBug(this.mTweakWebviewBug);
        mTweakWebviewDeviceMotion = sp.getInt(KEY_TWEAK_WEBVIEW_DEVICE_MOTION, -1);
        WebViewTweaker.setTweakWebviewDeviceMotion(mTweakWebviewDeviceMotion);
        mTweakWebviewDrawingCache = sp.getInt(KEY_TWEAK_WEBVIEW_DRAWING_CACHE, -1);
        WebViewTweaker.setTweakWebviewDrawingCache(mTweakWebviewDrawingCache);
        mUnifyUserAgent = sp.getInt(KEY_UNIFY_API_USERAGENT, -1);
        // Uses the current field as the default, so an absent key keeps the constructor value of
        // 0.
        mClearCacheTime = sp.getLong(KEY_CLEAR_CACHE_TIME, mClearCacheTime);
        mLastRecommendStr = sp.getString(KEY_RECOMMEND, "");
        mSlideHintShowed = sp.getBoolean(KEY_SLIDE_HINT_SHOWED, false);
        mSocialAddFriendTime = sp.getLong(KEY_SOCIAL_ADD_FRIEND_TIME, 0);
        // Keeps a copy of the stored value so later in-memory changes can be compared against what
        // was persisted.
        mPersistSlideHintShowed = mSlideHintShowed;
        mLastHintVersion = sp.getInt(KEY_LAST_HINT_VERSION, 0);
        mHintVersionDelayDays = sp.getInt(KEY_HINT_VERSION_DELAY_DAYS, 1);
        // Clamped to 1..16 days: a stored 0 becomes 1 and a stored 30 becomes 16.
        if (mHintVersionDelayDays < 1) {
            mHintVersionDelayDays = 1;
        } else if (mHintVersionDelayDays > 16) {
            mHintVersionDelayDays = 16;
        }
        mLastHintVersionTime = sp.getLong(KEY_LAST_HINT_VERSION_TIME, 0);
        mLastVersionCode = sp.getInt(KEY_LAST_VERSION_CODE, 0);
        mLastUpdateVersionCode = sp.getInt(KEY_LAST_UPDATE_VERSION_CODE, 0);
        // From here on, version lookups use mLastVersionCode instead of reading preferences.
        mLastVersionCodeFlag = true;
        mPreDownloadVersion = sp.getInt(KEY_PRE_DOWNLOAD_VERSION, 0);
        mPreDownloadStartTime = sp.getLong(KEY_PRE_DOWNLOAD_START_TIME, 0);
        mPreDownloadDelayDays = sp.getInt(KEY_PRE_DOWNLOAD_DELAY_DAYS, 0);
        mPreDownloadDelaySecond = sp.getLong(KEY_PRE_DOWNLOAD_DELAY_SECOND, -1);

        mShareWhenFavor = sp.getBoolean(KEY_SHARE_WHEN_FAVOR, false);
        mShareWhenFavorShowed = sp.getBoolean(KEY_SHARE_WHEN_FAVOR_SHOWED, false);
        ThemeConfig.setNightModeToggled(sp.getBoolean(KEY_NIGHT_MODE_TOGGLED, false));
        mAppShortcutShowed = sp.getBoolean(KEY_APP_SHORTCUNT_SHOWED, false);
        mShowUFPTab = sp.getBoolean(KEY_SHOW_UFP_TAB, false);
        // The default comes from getDefaultShareTemplates, which subclasses can override; this
        // class returns "".
        mShareTemplates = sp.getString(KEY_SHARE_TEMPLATES, getDefaultShareTemplates());
        mReportSendHtml = sp.getBoolean(KEY_REPORT_SEND_HTML, defaultReportSendHtml());
        mLastSignTime = sp.getLong(KEY_LAST_SIGN_TIME, 0);
        mCloseActivePushAlert = sp.getBoolean(KEY_CLOSE_ACTIVE_PUSH_ALERT, false);
        mSendInstallAppsInterval = sp.getLong(KEY_SEND_INSTALL_APPS_INTERVAL, 0);
        mSendRecentAppsInterval = sp.getLong(KEY_SEND_RECENT_APPS_INTERVAL, 0);
        mSendBrowserInfoInterval = sp.getLong(KEY_SEND_BROWSER_INFO_INTERVAL, MIN_SEND_BROWSER_INFO_INTERVAL);
        mLastSendBrowserInfoTime = sp.getLong(KEY_LAST_SEND_BROWSER_INFO_TIME, 0);
        mLastSendBrowserInfoSuccess = sp.getBoolean(KEY_LAST_SEND_BROWSER_INFO_SUCCESS, false);
        mLastSendBrowserInfoMD5 = sp.getString(KEY_LAST_SEND_BROWSER_INFO_MD5, "");
        mAllowBrowserInfo = sp.getInt(KEY_ALLOW_BROWSER_INFO, 0);
        mHasAgreeProtocol = sp.getBoolean(KEY_HAS_AGREE_PROTOCOL, false);
        mAllowUMSocial = sp.getInt(KEY_ALLOW_UMSOCIAL, 1);
        mAllowInsideDownloadManager = sp.getInt(KEY_ALLOW_INSIDE_DOWNLOAD_MANAGER, 1);
        mAllowLauncherAds = sp.getInt(KEY_ALLOW_LAUNCHER_ADS, 1);
        mFixImmMemoryLeak = sp.getInt(KEY_FIX_IMM_MEMORY_LEAK, -1);
        // Leak handling stays on unless the value is exactly 0, so the -1 default enables it.
        InputMethodManagerUtil.setFixMemoryLeak(mFixImmMemoryLeak != 0);

        mNotifyMsgIdCache.loadIds(sp.getString(KEY_NOTIFY_MESSAGE_IDS, ""));
        mTaoBaoSdkTags = sp.getString(KEY_TAOBAO_SDK_TAGS, "");
        mTaoBaoRefreshInterval = sp.getLong(KEY_TAOBAO_SDK_REFRESH_INTERVAL,
                DEFAULT_TAOBAO_SDK_REFRESH_INTERVAL);
        mHijackInterceptEnable = sp.getInt(KEY_HIJACK_INTERCEPT_ENABLE, 1);
        mHijackInterceptRefreshInterval = sp.getLong(KEY_HIJACK_INTERCEPT_REFRESH_INTERVAL,
                DEFAULT_HIJACK_INTERCEPT_REFRESH_INTERVAL);
        mWapLoadTimeLimitWifi = sp.getLong(KEY_WAP_LOAD_TIME_LIMIT_WIFI, -1);
        mWapLoadTimeLimitMobile = sp.getLong(KEY_WAP_LOAD_TIME_LIMIT_MOBILE, -1);
        mFirstLocalActivateTime = sp.getLong(KEY_FIRST_LOCAL_ACTIVATE_TIME, -1);
        long currentTimeMillis = System.currentTimeMillis();
        // A missing (-1) or future timestamp is replaced with now and marked for saving. For
        // example, a value set while the clock was ahead becomes the current time on the next
        // launch.
        if (mFirstLocalActivateTime < 0 || mFirstLocalActivateTime > currentTimeMillis) {
            mFirstLocalActivateTime = currentTimeMillis;
            mNeedSaveData = true;
        }
        mUseWeiboSdk = sp.getInt(KEY_USE_WEIBO_SDK, 1);
        mHasSetGeTuiAlias = sp.getBoolean(KEY_HAS_SET_GETUI_ALIAS, false);
        mVideoStatisticsFlag = sp.getInt(KEY_VIDEO_STATISTICS_FLAG, 0);
        mVideoDiagnosisSwitch = sp.getInt(KEY_VIDEO_DIAGNOSIS_FLAG, 1);
        mPluginAvailable = sp.getBoolean(KEY_PLUGIN_AVAILABLE, true);
        mVideoPlayRetryInterval = sp.getInt(KEY_VIDEO_PLAY_RETRY_INTERVAL, 15);
        mVideoPlayRetryPolicy = sp.getInt(KEY_VIDEO_PLAY_RETRY_POLICY, 1);
        mShowVideoSeekbar = sp.getInt(KEY_SHOW_VIDEO_SEEKBAR, 1);
        mDownloadWhiteListFileUrl = sp.getString(KEY_DOWNLOAD_WHITE_LIST_FILE_URL, "");
        mDownloadWhiteListFileMd5 = sp.getString(KEY_DOWNLOAD_WHITE_LIST_FILE_MD5, "");
        mDownloadWhiteListFileStr = sp.getString(KEY_DOWNLOAD_WHITE_LIST_FILE_STR, "");
        mLastDownloadWhiteListFileTime = sp.getLong(KEY_DOWNLOAD_WHITE_LIST_FILE_TIME, 0);
        mLastLoginMobile = sp.getString(KEY_LAST_LOGIN_MOBILE, "");
        // The hard-coded rule is used when the key was never stored; getMobileRegexPatternList
        // also guards against an empty stored value.
        mMobileRegexJson = sp.getString(KEY_MOBILE_REGEX_JSON, DEFAULT_MOBILE_REGEX_JSON);
        mHasAccessedContactConfirmed =
                sp.getInt(KEY_ACCESSED_CONTACT_CONFIRMED, sConfirmContactRead ? 0 : 1);
        this.mNotifyWeiboExpiredPeriod =
                sp.getInt(KEY_NOTIFY_PlATFORM_EXPIRED_PERIOD, 5);
        this.mAdTrackUrlList = sp.getString(KEY_AD_TRACK_URLS_LIST, "");
        this.mPluginCheckUrl = sp.getString("lite_plugin_check_url", "");
        this.mApplogRecoverySwitch = sp.getInt(KEY_APPLOG_RECOVERY_SWITCH, 0);
        // The observer reads its own keys from the same store after the local fields are loaded.
        IGlobalSettingObserver globalSettingObserver =
                ObserverManager.getCallBackInterface(
                        IGlobalSettingObserver.class);
        if (globalSettingObserver != null) {
            globalSettingObserver.onLoadData(sp);
        }
        // Must follow the read of mDownloadWhiteListFileStr above, which it parses.
        extractDownloadFileWhiteList();
    }

    /**
     * Writes every persisted field into the given editor without committing; the caller applies
     * it. The observer adds its own keys last, into the same editor.
     */
    public void saveData(Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 49113,
                new Class[]{Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 49113,
                    new Class[]{Editor.class}, Void.TYPE);
            return;
        }
        editor.putBoolean(KEY_DEFAULT_SETTING_LOADED, mDefaultSettingLoaded);
        editor.putInt(KEY_KEEP_NOITFY_COUNT, mKeepNotifyCount);
        editor.putInt(KEY_MAX_NOITFY_COUNT, mMaxNotifyCount);
        editor.putInt(KEY_NOTIFY_FRESH_PERIOD, mNotifyFreshPeriod);
        editor.putString(KEY_INTERCEPT_URLS, mInterceptUrlsStr);
        editor.putInt(KEY_FORCE_JS_PERMISSION, mForceJsPermission);
        editor.putBoolean(KEY_ALLOW_HTML_VIDEO, mAllowHtmlVideo);
        editor.putInt(KEY_FORCE_NO_HW_ACCELERATION, mForceNoHwAcceleration);
        editor.putInt(KEY_TWEAK_WEBVIEW_BUG, mTweakWebviewBug);
        editor.putInt(KEY_TWEAK_WEBVIEW_DEVICE_MOTION, mTweakWebviewDeviceMotion);
        editor.putInt(KEY_TWEAK_WEBVIEW_DRAWING_CACHE, mTweakWebviewDrawingCache);
        editor.putInt(KEY_UNIFY_API_USERAGENT, mUnifyUserAgent);
        editor.putLong(KEY_CLEAR_CACHE_TIME, mClearCacheTime);
        editor.putString(KEY_RECOMMEND, mLastRecommendStr);
        // Always the running version, not mLastVersionCode, so after a save the next launch loads
        // the current code as the last version.
        editor.putInt(KEY_LAST_VERSION_CODE, mAppContext.getVersionCode());
        editor.putBoolean(KEY_SHARE_WHEN_FAVOR, mShareWhenFavor);
        editor.putBoolean(KEY_SHARE_WHEN_FAVOR_SHOWED, mShareWhenFavorShowed);
        editor.putLong(KEY_SOCIAL_ADD_FRIEND_TIME, mSocialAddFriendTime);
        editor.putBoolean(KEY_NIGHT_MODE_TOGGLED, ThemeConfig.isNightModeToggled());
        editor.putBoolean(KEY_APP_SHORTCUNT_SHOWED, mAppShortcutShowed);
        editor.putBoolean(KEY_REPORT_SEND_HTML, mReportSendHtml);
        editor.putString(KEY_SHARE_TEMPLATES, mShareTemplates);
        editor.putBoolean(KEY_CLOSE_ACTIVE_PUSH_ALERT, mCloseActivePushAlert);
        editor.putLong(KEY_SEND_INSTALL_APPS_INTERVAL, mSendInstallAppsInterval);
        editor.putLong(KEY_SEND_RECENT_APPS_INTERVAL, mSendRecentAppsInterval);
        editor.putLong(KEY_SEND_BROWSER_INFO_INTERVAL, mSendBrowserInfoInterval);
        editor.putLong(KEY_LAST_SEND_BROWSER_INFO_TIME, mLastSendBrowserInfoTime);
        editor.putBoolean(KEY_LAST_SEND_BROWSER_INFO_SUCCESS, mLastSendBrowserInfoSuccess);
        editor.putString(KEY_LAST_SEND_BROWSER_INFO_MD5, mLastSendBrowserInfoMD5);
        editor.putInt(KEY_ALLOW_BROWSER_INFO, mAllowBrowserInfo);
        editor.putInt(KEY_ALLOW_INSIDE_DOWNLOAD_MANAGER, mAllowInsideDownloadManager);
        editor.putInt(KEY_ALLOW_LAUNCHER_ADS, mAllowLauncherAds);
        editor.putInt(KEY_FIX_IMM_MEMORY_LEAK, mFixImmMemoryLeak);
        editor.putBoolean(KEY_HAS_AGREE_PROTOCOL, mHasAgreeProtocol);
        editor.putInt(KEY_ALLOW_UMSOCIAL, mAllowUMSocial);
        editor.putString(KEY_NOTIFY_MESSAGE_IDS, mNotifyMsgIdCache.saveIds());
        editor.putString(KEY_TAOBAO_SDK_TAGS, mTaoBaoSdkTags);
        editor.putLong(KEY_TAOBAO_SDK_REFRESH_INTERVAL, mTaoBaoRefreshInterval);
        editor.putInt(KEY_HIJACK_INTERCEPT_ENABLE, mHijackInterceptEnable);
        editor.putLong(KEY_HIJACK_INTERCEPT_REFRESH_INTERVAL, mHijackInterceptRefreshInterval);
        editor.putLong(KEY_WAP_LOAD_TIME_LIMIT_WIFI, mWapLoadTimeLimitWifi);
        editor.putLong(KEY_WAP_LOAD_TIME_LIMIT_MOBILE, mWapLoadTimeLimitMobile);
        editor.putLong(KEY_FIRST_LOCAL_ACTIVATE_TIME, mFirstLocalActivateTime);
        editor.putInt(KEY_USE_WEIBO_SDK, mUseWeiboSdk);
        editor.putBoolean(KEY_HAS_SET_GETUI_ALIAS, mHasSetGeTuiAlias);
        editor.putInt(KEY_VIDEO_STATISTICS_FLAG, mVideoStatisticsFlag);
        editor.putInt(KEY_VIDEO_DIAGNOSIS_FLAG, mVideoDiagnosisSwitch);
        editor.putBoolean(KEY_PLUGIN_AVAILABLE, mPluginAvailable);
        editor.putInt(KEY_VIDEO_PLAY_RETRY_INTERVAL, mVideoPlayRetryInterval);
        editor.putInt(KEY_VIDEO_PLAY_RETRY_POLICY, mVideoPlayRetryPolicy);
        editor.putInt(KEY_SHOW_VIDEO_SEEKBAR, mShowVideoSeekbar);
        editor.putString(KEY_DOWNLOAD_WHITE_LIST_FILE_URL, mDownloadWhiteListFileUrl);
        // The MD5 is stored only together with downloaded file text, so a new MD5 from the server
        // without content stays in memory only. On the next launch that mismatch makes
        // tryUpdateAppSetting try the download again once the 24-hour gap has passed.
        if (!StringUtils.isEmpty(mDownloadWhiteListFileStr)) {
            editor.putString(KEY_DOWNLOAD_WHITE_LIST_FILE_MD5, mDownloadWhiteListFileMd5);
        }
        editor.putString(KEY_DOWNLOAD_WHITE_LIST_FILE_STR, mDownloadWhiteListFileStr);
        editor.putLong(KEY_DOWNLOAD_WHITE_LIST_FILE_TIME, mLastDownloadWhiteListFileTime);
        editor.putString(KEY_LAST_LOGIN_MOBILE, mLastLoginMobile);
        editor.putString(KEY_MOBILE_REGEX_JSON, mMobileRegexJson);
        editor.putInt(KEY_ACCESSED_CONTACT_CONFIRMED, mHasAccessedContactConfirmed);
        editor.putInt(KEY_NOTIFY_PlATFORM_EXPIRED_PERIOD, mNotifyWeiboExpiredPeriod);
        editor.putString(KEY_AD_TRACK_URLS_LIST, mAdTrackUrlList);
        editor.putInt(KEY_MONITOR_IMAGE_FRESCO_SWITCH, mMonitorFrescoSwitch);
        editor.putInt(KEY_GAODE_ASYN_SWITCH, mGaodeAsynchronousSwitch);
        editor.putString("lite_plugin_check_url", mPluginCheckUrl);
        editor.putInt(KEY_APPLOG_RECOVERY_SWITCH, mApplogRecoverySwitch);
        IGlobalSettingObserver globalSettingObserver =
                ObserverManager.getCallBackInterface(IGlobalSettingObserver.class);
        if (globalSettingObserver != null) {
            globalSettingObserver.onSaveData(editor);
        }
    }

    /**
     * Prefers the persisted value whenever a context exists, overwriting the field. A value set by
     * tryUpdateAppSetting therefore shows here only after saveData has written it. Only 1 means
     * on.
     */
    public boolean getMonitorFrescoSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49114,
                new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 49114, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mContext != null) {
            this.mMonitorFrescoSwitch = getSharedPreferences(this.mContext)
                    .getInt(KEY_MONITOR_IMAGE_FRESCO_SWITCH, 1);
        }
        return this.mMonitorFrescoSwitch == 1;
    }

    /**
     * Merges one app-setting reply into the fields and returns whether any persisted value
     * changed, so the caller knows to save. Keys checked with >= 0, > 0 or > -1 keep their old
     * value when the reply omits them. Unguarded keys take the -1 (or 0) default instead. For
     * example, a reply without force_js_permission sets mForceJsPermission to -1, while one
     * without max_notify_count leaves the count alone.
     */
    public boolean tryUpdateAppSetting(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 49115,
                new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect,
                    false, 49115, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        boolean changed = false;
        int allowUmSocial = getSettingIntValue(json, KEY_ALLOW_UMSOCIAL);
        if (allowUmSocial >= 0 && allowUmSocial != mAllowUMSocial) {
            mAllowUMSocial = allowUmSocial;
            changed = true;
        }
        int allowUmSocialAgain = getSettingIntValue(json, KEY_ALLOW_UMSOCIAL);
        if (allowUmSocialAgain >= 0 && allowUmSocialAgain != mAllowUMSocial) {
            mAllowUMSocial = allowUmSocialAgain;
            changed = true;
        }
        int allowInsideDownloadManager = getSettingIntValue(json, KEY_ALLOW_INSIDE_DOWNLOAD_MANAGER);
        // Only positive values are taken, so a server 0 leaves the current setting unchanged.
        if (allowInsideDownloadManager > 0 && allowInsideDownloadManager != mAllowInsideDownloadManager) {
            mAllowInsideDownloadManager = allowInsideDownloadManager;
            changed = true;
        }
        int allowLauncherAds = getSettingIntValue(json, KEY_ALLOW_LAUNCHER_ADS);
        if (allowLauncherAds > 0 && allowLauncherAds != mAllowLauncherAds) {
            mAllowLauncherAds = allowLauncherAds;
            changed = true;
        }
        int fixImmMemoryLeak = getSettingIntValue(json, KEY_FIX_IMM_MEMORY_LEAK);
        // Unguarded, so an absent key sets -1, which still counts as enabled because only 0
        // disables the leak handling.
        if (fixImmMemoryLeak != mFixImmMemoryLeak) {
            mFixImmMemoryLeak = fixImmMemoryLeak;
            InputMethodManagerUtil.setFixMemoryLeak(fixImmMemoryLeak != 0);
            changed = true;
        }
        int maxNotifyCount = getSettingIntValue(json, KEY_MAX_NOITFY_COUNT);
        if (maxNotifyCount > 0 && maxNotifyCount != mMaxNotifyCount) {
            mMaxNotifyCount = maxNotifyCount;
            changed = true;
        }
        int notifyFreshPeriod = getSettingIntValue(json, KEY_NOTIFY_FRESH_PERIOD);
        if (notifyFreshPeriod > 0 && notifyFreshPeriod != mNotifyFreshPeriod) {
            mNotifyFreshPeriod = notifyFreshPeriod;
            changed = true;
        }
        int reportSendHtmlValue = getSettingIntValue(json, KEY_REPORT_SEND_HTML);
        boolean reportSendHtml = reportSendHtmlValue > 0;
        // An absent key gives -1 and is ignored, 0 turns reporting off and any positive value
        // turns it on.
        if (reportSendHtmlValue >= 0 && reportSendHtml != mReportSendHtml) {
            mReportSendHtml = reportSendHtml;
            changed = true;
        }
        int closeActivePushAlertValue = getSettingIntValue(json, KEY_CLOSE_ACTIVE_PUSH_ALERT);
        boolean closeActivePushAlert = closeActivePushAlertValue > 0;
        if (closeActivePushAlertValue >= 0 && closeActivePushAlert != mCloseActivePushAlert) {
            mCloseActivePushAlert = closeActivePushAlert;
            changed = true;
        }
        long sendInstallAppsInterval = getSettingLongValue(json, KEY_SEND_INSTALL_APPS_INTERVAL);
        if (sendInstallAppsInterval >= 0 && sendInstallAppsInterval != mSendInstallAppsInterval) {
            mSendInstallAppsInterval = sendInstallAppsInterval;
            changed = true;
        }
        long sendRecentAppsInterval = getSettingLongValue(json, KEY_SEND_RECENT_APPS_INTERVAL);
        if (sendRecentAppsInterval >= 0 && sendRecentAppsInterval != mSendRecentAppsInterval) {
            mSendRecentAppsInterval = sendRecentAppsInterval;
            changed = true;
        }
        int useWeiboSdk = getSettingIntValue(json, KEY_USE_WEIBO_SDK);
        if (useWeiboSdk != mUseWeiboSdk && useWeiboSdk >= 0) {
            mUseWeiboSdk = useWeiboSdk;
            changed = true;
        }
        long sendBrowserInfoInterval = getSettingLongValue(json, KEY_SEND_BROWSER_INFO_INTERVAL);
        // Server values at or below the floor are raised to it: 5000 becomes 10000 and 60000 stays
        // 60000. An absent key reads as -1 and also becomes 10000.
        if (sendBrowserInfoInterval != mSendBrowserInfoInterval) {
            mSendBrowserInfoInterval = sendBrowserInfoInterval <= MIN_SEND_BROWSER_INFO_INTERVAL
                    ? MIN_SEND_BROWSER_INFO_INTERVAL : sendBrowserInfoInterval;
            changed = true;
        }
        try {
            // Compared as serialized text. An absent array gives "", which differs from any stored
            // list and clears it. Reordered entries also count as a change.
            JSONArray interceptUrls = json.optJSONArray(KEY_INTERCEPT_URLS);
            String interceptUrlsStr = interceptUrls != null ? interceptUrls.toString() : "";
            if (!interceptUrlsStr.equals(mInterceptUrlsStr)) {
                try {
                    mInterceptUrls.clear();
                    mInterceptUrlsStr = interceptUrlsStr;
                    parseStringList(interceptUrls, mInterceptUrls);
                } catch (Exception e) {
                }
                changed = true;
            }
        } catch (Exception e) {
        }
        try {
            JSONArray downloadWhiteList = json.optJSONArray(KEY_DOWNLOAD_WHITE_LIST);
            String downloadWhiteListStr = downloadWhiteList != null ? downloadWhiteList.toString() : "";
            if (!downloadWhiteListStr.equals(mDownloadWhiteListStr)) {
                try {
                    mDownloadWhiteList.clear();
                    mDownloadWhiteListStr = downloadWhiteListStr;
                    parseStringList(downloadWhiteList, mDownloadWhiteList);
                } catch (Exception e) {
                }
                changed = true;
            }
        } catch (Exception e) {
        }
        int forceJsPermission = getSettingIntValue(json, KEY_FORCE_JS_PERMISSION);
        if (forceJsPermission != mForceJsPermission) {
            mForceJsPermission = forceJsPermission;
            changed = true;
        }
        // Absent reads as -1, which is not 0, so HTML video stays allowed when the server omits
        // the key.
        boolean allowHtmlVideo = getSettingIntValue(json, KEY_ALLOW_HTML_VIDEO) != 0;
        if (allowHtmlVideo != mAllowHtmlVideo) {
            mAllowHtmlVideo = allowHtmlVideo;
            changed = true;
        }
        // Plain optInt, so an absent key gives 0 (off) rather than -1.
        int forceNoHwAcceleration = json.optInt(KEY_FORCE_NO_HW_ACCELERATION);
        if (forceNoHwAcceleration != mForceNoHwAcceleration) {
            mForceNoHwAcceleration = forceNoHwAcceleration;
            changed = true;
        }
        int tweakWebviewBug = getSettingIntValue(json, KEY_TWEAK_WEBVIEW_BUG);
        if (tweakWebviewBug != mTweakWebviewBug) {
            mTweakWebviewBug = tweakWebviewBug;
            WebViewTweaker.setTweakWebviewBug(tweakWebviewBug);
            changed = true;
        }
        int tweakWebviewDeviceMotion = getSettingIntValue(json, KEY_TWEAK_WEBVIEW_DEVICE_MOTION);
        if (tweakWebviewDeviceMotion != mTweakWebviewDeviceMotion) {
            mTweakWebviewDeviceMotion = tweakWebviewDeviceMotion;
            WebViewTweaker.setTweakWebviewDeviceMotion(tweakWebviewDeviceMotion);
            changed = true;
        }
        int tweakWebviewDrawingCache = getSettingIntValue(json, KEY_TWEAK_WEBVIEW_DRAWING_CACHE);
        if (tweakWebviewDrawingCache != mTweakWebviewDrawingCache) {
            mTweakWebviewDrawingCache = tweakWebviewDrawingCache;
            WebViewTweaker.setTweakWebviewDrawingCache(tweakWebviewDrawingCache);
            changed = true;
        }
        int videoStatisticsFlag = getSettingIntValue(json, KEY_VIDEO_STATISTICS_FLAG);
        if (videoStatisticsFlag != mVideoStatisticsFlag) {
            mVideoStatisticsFlag = videoStatisticsFlag;
            changed = true;
        }
        int videoDiagnosisSwitch = getSettingIntValue(json, KEY_VIDEO_DIAGNOSIS_FLAG);
        if (videoDiagnosisSwitch > -1 && videoDiagnosisSwitch != mVideoDiagnosisSwitch) {
            mVideoDiagnosisSwitch = videoDiagnosisSwitch;
            changed = true;
        }
        boolean pluginAvailable = json.optBoolean(KEY_PLUGIN_AVAILABLE, true);
        if (pluginAvailable != mPluginAvailable) {
            mPluginAvailable = pluginAvailable;
            changed = true;
        }
        int videoPlayRetryInterval = getSettingIntValue(json, KEY_VIDEO_PLAY_RETRY_INTERVAL);
        if (videoPlayRetryInterval != mVideoPlayRetryInterval) {
            mVideoPlayRetryInterval = videoPlayRetryInterval;
            changed = true;
        }
        int videoPlayRetryPolicy = getSettingIntValue(json, KEY_VIDEO_PLAY_RETRY_POLICY);
        if (videoPlayRetryPolicy != mVideoPlayRetryPolicy) {
            mVideoPlayRetryPolicy = videoPlayRetryPolicy;
            changed = true;
        }
        int showVideoSeekbar = getSettingIntValue(json, KEY_SHOW_VIDEO_SEEKBAR);
        if (showVideoSeekbar != mShowVideoSeekbar) {
            mShowVideoSeekbar = showVideoSeekbar;
            changed = true;
        }
        String downloadWhiteListFileUrl = getSettingStringValue(json, KEY_DOWNLOAD_WHITE_LIST_FILE_URL);
        // The URL is replaced even when the server sends "" for an absent key, which makes
        // getDownloadWhiteListFile do nothing until a URL returns.
        if (!StringUtils.equal(downloadWhiteListFileUrl, mDownloadWhiteListFileUrl)) {
            mDownloadWhiteListFileUrl = downloadWhiteListFileUrl;
            changed = true;
        }
        String downloadWhiteListFileMd5 = getSettingStringValue(json, KEY_DOWNLOAD_WHITE_LIST_FILE_MD5);
        long currentTimeMillis = System.currentTimeMillis();
        // A download starts only when the MD5 differs and more than 86,400,000 ms have passed
        // since the last stored download. For example, a new MD5 one hour after the last download
        // is ignored for now and noticed again on a later reply.
        if (!StringUtils.equal(downloadWhiteListFileMd5, mDownloadWhiteListFileMd5)
                && currentTimeMillis - mLastDownloadWhiteListFileTime > DOWNLOAD_WHITE_LIST_FILE_PERIOD) {
            mDownloadWhiteListFileMd5 = downloadWhiteListFileMd5;
            getDownloadWhiteListFile();
            changed = true;
        }
        // optString gives "" for an absent key, so a reply without templates replaces the current
        // ones with "".
        String shareTemplates = getSettingStringValue(json, KEY_SHARE_TEMPLATES);
        if (shareTemplates == null) {
            shareTemplates = "";
        }
        if (!shareTemplates.equals(mShareTemplates)) {
            mShareTemplates = shareTemplates;
            changed = true;
        }
        // Plain optInt, so an absent key gives 0, which isTaoBaoSdkEnable reads as enabled.
        int taoBaoSdkDisable = json.optInt(KEY_TAOBAO_SDK_DISABLE);
        if (Logger.debug()) {
            Logger.d("TaoBao", "get mTaoBaoSdkDisable = " + taoBaoSdkDisable);
        }
        if (taoBaoSdkDisable != mTaoBaoSdkDisable) {
            mTaoBaoSdkDisable = taoBaoSdkDisable;
            changed = true;
        }
        String taoBaoSdkTags = json.optString(KEY_TAOBAO_SDK_TAGS, "");
        if (Logger.debug()) {
            Logger.d("TaoBao", "get mTaoBaoSdkTags = " + taoBaoSdkTags);
        }
        if (taoBaoSdkTags != null && !taoBaoSdkTags.equals(mTaoBaoSdkTags)) {
            mTaoBaoSdkTags = taoBaoSdkTags;
            changed = true;
        }
        // Absent gives 0 through optLong, replacing the six-hour default.
        long taoBaoRefreshInterval = json.optLong(KEY_TAOBAO_SDK_REFRESH_INTERVAL);
        if (Logger.debug()) {
            Logger.d("TaoBao", "get mTaoBaoRefreshInterval = " + taoBaoRefreshInterval);
        }
        if (taoBaoRefreshInterval != mTaoBaoRefreshInterval) {
            mTaoBaoRefreshInterval = taoBaoRefreshInterval;
            changed = true;
        }
        // Absent keeps 1; only an explicit value changes it.
        int hijackInterceptEnable = json.optInt(KEY_HIJACK_INTERCEPT_ENABLE, 1);
        if (hijackInterceptEnable != mHijackInterceptEnable) {
            mHijackInterceptEnable = hijackInterceptEnable;
            changed = true;
        }
        long hijackInterceptRefreshInterval = json.optLong(KEY_HIJACK_INTERCEPT_REFRESH_INTERVAL,
                DEFAULT_HIJACK_INTERCEPT_REFRESH_INTERVAL);
        if (hijackInterceptRefreshInterval != mHijackInterceptRefreshInterval) {
            mHijackInterceptRefreshInterval = hijackInterceptRefreshInterval;
            changed = true;
        }
        long wapLoadTimeLimitWifi = getSettingLongValue(json, KEY_WAP_LOAD_TIME_LIMIT_WIFI);
        if (wapLoadTimeLimitWifi != mWapLoadTimeLimitWifi) {
            mWapLoadTimeLimitWifi = wapLoadTimeLimitWifi;
            changed = true;
        }
        long wapLoadTimeLimitMobile = getSettingLongValue(json, KEY_WAP_LOAD_TIME_LIMIT_MOBILE);
        if (wapLoadTimeLimitMobile != mWapLoadTimeLimitMobile) {
            mWapLoadTimeLimitMobile = wapLoadTimeLimitMobile;
            changed = true;
        }
        String mobileRegexJson = getSettingStringValue(json, KEY_MOBILE_REGEX_JSON);
        // Only a non-empty, different rule text replaces the current one, so an absent key never
        // erases the rules.
        if (!StringUtils.equal(mobileRegexJson, mMobileRegexJson) && !StringUtils.isEmpty(mobileRegexJson)) {
            mMobileRegexJson = mobileRegexJson;
            changed = true;
        }
        int notifyWeiboExpiredPeriod = getSettingIntValue(json, KEY_NOTIFY_PlATFORM_EXPIRED_PERIOD);
        if (notifyWeiboExpiredPeriod > -1 && notifyWeiboExpiredPeriod != mNotifyWeiboExpiredPeriod) {
            mNotifyWeiboExpiredPeriod = notifyWeiboExpiredPeriod;
            changed = true;
        }
        int monitorFrescoSwitch = getSettingIntValue(json, KEY_MONITOR_IMAGE_FRESCO_SWITCH);
        if (monitorFrescoSwitch > -1 && monitorFrescoSwitch != mMonitorFrescoSwitch) {
            mMonitorFrescoSwitch = monitorFrescoSwitch;
            changed = true;
        }
        int gaodeAsynchronousSwitch = getSettingIntValue(json, KEY_GAODE_ASYN_SWITCH);
        if (gaodeAsynchronousSwitch > -1 && gaodeAsynchronousSwitch != mGaodeAsynchronousSwitch) {
            mGaodeAsynchronousSwitch = gaodeAsynchronousSwitch;
            changed = true;
        }
        // These two are taken from every reply without affecting the return value, and saveData
        // does not persist them, so they last only until the process ends.
        mRetryHTMLLoad = getSettingIntValue(json, KEY_RETRY_HTML_LOAD_SWITCH, 1);
        mIsUploadRedirectSwitch = getSettingIntValue(json, KEY_UPLOAD_REDIRECT_URL_SWITCH, 0);
        String pluginCheckUrl = json.optString("lite_plugin_check_url", "");
        // Saved at once to the multi-process store so other processes see it. It does not count as
        // a change for the local preferences.
        if (!StringUtils.isEmpty(pluginCheckUrl) && !pluginCheckUrl.equals(mPluginCheckUrl)) {
            mPluginCheckUrl = pluginCheckUrl;
            savePluginCheckUrl();
        }
        int applogRecoverySwitch = getSettingIntValue(json, KEY_APPLOG_RECOVERY_SWITCH, 0);
        if (applogRecoverySwitch > -1 && applogRecoverySwitch != mApplogRecoverySwitch) {
            mApplogRecoverySwitch = applogRecoverySwitch;
            changed = true;
        }
        // Every registered observer sees the reply, and any one reporting a change makes the whole
        // call return true.
        for (Iterator iterator = ObserverManager.getObserverList(IGlobalSettingObserver.class).iterator();
             iterator.hasNext(); ) {
            IGlobalSettingObserver observer = (IGlobalSettingObserver) iterator.next();
            if (observer.onGetAppData(json)) {
                changed = true;
            }
        }
        // Read and applied on every reply, with SWITCH_USE_ROBUST as the default when the key is
        // absent. The value is not persisted.
        mHotFixSwitch = getSettingIntValue(json, KEY_HOT_FIX_SWITCH, SWITCH_USE_ROBUST);
        initHotFix(mHotFixSwitch);
        return changed;
    }

    /**
     * Main-thread dispatcher for replies from the worker threads and for the posted config events.
     * Each case resets the matching in-progress flag before using the data, so a later request can
     * start even if processing the data fails.
     */
    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 49116,
                new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 49116,
                    new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (message.what) {
            case MSG_LOG_CONFIG_UPDATE: {
                // The IdLoadedTask and settings fetch need both a client udid and a device id. The
                // device-year event, native crash setup and observer callback run on every update.
                if (!StringUtils.isEmpty(AppLogNewUtils.getClientUdid())
                        && !StringUtils.isEmpty(AppLogNewUtils.getDid())) {
                    AsyncTaskUtils.executeAsyncTask(new IdLoadedTask(this.mContext), new Void[0]);
                    Activity currentActivity = getCurrentActivity();
                    if (currentActivity != null) {
                        tryGetSettings(currentActivity);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("year", YearClass.get(AbsApplication.getInst()));
                AppLogNewUtils.onEventV3Bundle("device_year", bundle);
                initNativeCrash();
                IGlobalSettingObserver globalSettingObserver =
                        ObserverManager.getCallBackInterface(IGlobalSettingObserver.class);
                if (globalSettingObserver != null) {
                    globalSettingObserver.onLogConfigUpdate();
                }
                break;
            }
            // Stores the file text, parses it, stamps the time and writes both with commit. commit
            // blocks this main-thread call until the disk write ends, unlike the apply used
            // elsewhere.
            case MSG_GET_WHITE_LIST_FILE_OK:
                this.mLoadingDownloadWhiteListFile = false;
                if (message.obj instanceof String) {
                    this.mDownloadWhiteListFileStr = (String) message.obj;
                    extractDownloadFileWhiteList();
                    this.mLastDownloadWhiteListFileTime = System.currentTimeMillis();
                    Editor edit = getSharedPreferences(this.mContext).edit();
                    edit.putString(KEY_DOWNLOAD_WHITE_LIST_FILE_STR, this.mDownloadWhiteListFileStr);
                    edit.putLong(KEY_DOWNLOAD_WHITE_LIST_FILE_TIME, this.mLastDownloadWhiteListFileTime);
                    edit.commit();
                }
                break;
            case MSG_GET_WHITE_LIST_FILE_ERROR:
                this.mLoadingDownloadWhiteListFile = false;
                break;
            // Reply for a finished user-setting send: records success and its time, then allows
            // the next send.
            case 10005:
                Logger.d("setting_flow", "MediaAppData save");
                saveSendUserSettingResult(true);
                saveSendUserSettingsTime(System.currentTimeMillis());
                this.mIsSendingSetting = false;
                break;
            // Reply for a failed send: only allows the next attempt, so the stored false result
            // makes trySendAllUserSettings retry later.
            case 10006:
                this.mIsSendingSetting = false;
                break;
            // Settings reply: stores it as mSettingData, merges it, and lets initCommoditySdk
            // react. The observer's onSettingisOk runs even when obj is not a SettingData.
            case 10008: {
                this.mLoadingSetting = false;
                if (message.obj instanceof GetSettingThread.SettingData) {
                    this.mSettingData = (GetSettingThread.SettingData) message.obj;
                    handleSettingData(this.mSettingData);
                    initCommoditySdk();
                }
                IGlobalSettingObserver globalSettingObserver =
                        ObserverManager.getCallBackInterface(IGlobalSettingObserver.class);
                if (globalSettingObserver != null) {
                    if (Logger.debug()) {
                        Logger.d("ObserverManager", "onSettingisOk MediaAppData");
                    }
                    globalSettingObserver.onSettingisOk();
                }
                break;
            }
            // Failed settings fetch: only clears the loading flag. mLastTrySettingTime still holds
            // the next try off for two minutes.
            case 10009:
                this.mLoadingSetting = false;
                break;
            // Push message id: the id is cached and saved only when arg1 is 1; any other arg1 does
            // nothing. An obj that is not an IdCache.Id returns at once.
            case 10010: {
                if (!(message.obj instanceof IdCache.Id)) {
                    return;
                }
                int saveFlag = message.arg1;
                IdCache.Id id = (IdCache.Id) message.obj;
                if (Logger.debug()) {
                    Logger.d("PushService", "save MessageId = " + id.toString());
                }
                if (saveFlag == 1) {
                    addNotifyMessageId(id);
                    saveData(this.mContext);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Static so it can be installed before the instance exists; initNativeCrash reads it when a
     * log config update arrives.
     */
    public static void setNativeCrashHook(AppHooks.InitNativeCrashHook hook) {
        sNativeCrashHook = hook;
    }

    /**
     * Calls the hook only when one is installed and the switch is non-zero.
     */
    private void initNativeCrash() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49117,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49117,
                    new Class[0], Void.TYPE);
            return;
        }
        if (sNativeCrashHook != null && this.mNativeCrashSwitch != 0) {
            sNativeCrashHook.initNativeCrash(this.mNativeCrashSwitch);
        }
    }

    /**
     * Static hook read by initHotFix on each app-setting reply.
     */
    public static void setHotFixHook(AppHooks.IHotFixHook hook) {
        sHotFixHook = hook;
    }

    /**
     * Copies the static hook into a local before the null check so a concurrent
     * setHotFixHook(null) cannot clear it between the check and the call.
     */
    private void initHotFix(int hotFixSwitch) {
        if (PatchProxy.isSupport(new Object[]{new Integer(hotFixSwitch)}, this, changeQuickRedirect, false,
                49118, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(hotFixSwitch)}, this, changeQuickRedirect, false,
                    49118, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        AppHooks.IHotFixHook hook = sHotFixHook;
        if (hook == null) {
            return;
        }
        hook.initHotFix(hotFixSwitch);
    }

    /**
     * Static hook read by initANRMonitor.
     */
    public static void setANRHook(AppHooks.IANRMonitorHook hook) {
        sANRHook = hook;
    }

    /**
     * Same local-copy pattern as initHotFix: a missing hook makes the call do nothing.
     */
    private void initANRMonitor(int anrMonitorSwitch) {
        if (PatchProxy.isSupport(new Object[]{new Integer(anrMonitorSwitch)}, this, changeQuickRedirect, false,
                49119, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(anrMonitorSwitch)}, this, changeQuickRedirect,
                    false, 49119, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        AppHooks.IANRMonitorHook hook = sANRHook;
        if (hook == null) {
            return;
        }
        hook.initANRMonitor(anrMonitorSwitch);
    }

    /**
     * Static hook read by initTraceLog.
     */
    public static void setTraceLogHook(AppHooks.ITraeLogHook hook) {
        sTraceLogHook = hook;
    }

    /**
     * Calls the trace-log hook with the switch when one is installed.
     */
    private void initTraceLog(int traceLogSwitch) {
        if (PatchProxy.isSupport(new Object[]{new Integer(traceLogSwitch)}, this, changeQuickRedirect, false,
                49120, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(traceLogSwitch)}, this, changeQuickRedirect,
                    false, 49120, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        AppHooks.ITraeLogHook hook = sTraceLogHook;
        if (hook != null) {
            hook.initTraceLog(traceLogSwitch);
        }
    }

    /**
     * Writes through MultiProcessSharedProvider so processes other than this one read the new URL.
     * Any failure is printed and ignored, leaving only the in-memory value.
     */
    private void savePluginCheckUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49121,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49121,
                    new Class[0], Void.TYPE);
            return;
        }
        try {
            MultiProcessSharedProvider.Editor edit =
                    MultiProcessSharedProvider.getMultiprocessShared(mContext).edit();
            edit.putString("lite_plugin_check_url", this.mPluginCheckUrl);
            edit.commit();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * True when the switch is 0, which is also the default, and false for any other value.
     */
    public boolean getApplogRecoverySwitch() {
        return this.mApplogRecoverySwitch == 0;
    }

    /**
     * Raw server switch, 0 by default and 0 again after each restart until a reply sets it.
     */
    public int isUploadRedirect() {
        return this.mIsUploadRedirectSwitch;
    }

    /**
     * Only 1 enables the retry. The field starts at 0 until the first app-setting reply, after
     * which an absent key gives 1.
     */
    public boolean isRetryTheUrl() {
        return this.mRetryHTMLLoad == 1;
    }

    /**
     * Called by onActivityPaused only for activities that isSplashOrMain rejects; it pauses the
     * red-badge client.
     */
    public void onActivityPausedCanDelayed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 49122,
                new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 49122,
                    new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        RedBadgeControlClient.inst(activity).onPause();
    }

    /**
     * Permits network work for every activity here; subclasses may override to gate
     * onActivityActive.
     */
    public boolean allowNetwork(Activity activity) {
        return true;
    }

    /**
     * Default for KEY_REPORT_SEND_HTML when preferences hold no value.
     */
    public boolean defaultReportSendHtml() {
        return true;
    }

    @Override
    public SpipeItem fakeSpipeItem4Comment(ItemIdInfo info, ItemType type) {
        return null;
    }

    /**
     * The null-returning methods below are defaults for subclasses to override.
     */
    public Application getApp() {
        return null;
    }

    @Override
    public String getAppId() {
        return null;
    }

    public Class<?> getBrowserActivityClass() {
        return null;
    }

    @Override
    public SSDBHelper getDBHelper(ItemType type) {
        return null;
    }

    public String getDefaultShareTemplates() {
        return "";
    }

    public void initCommoditySdk() {
    }

    /**
     * Subclasses decide which activities skip the delayed pause work in onActivityPaused.
     */
    public abstract boolean isSplashOrMain(Activity activity);

    public void loadAd() {
    }

    @Override
    public void onAbVidsChange(String vids, String extVids) {

    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onRemoteAbConfigGet(boolean changed, JSONObject abConfig) {
    }

    @Override
    public void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid,
                              String oldSsid, String newSsid) {

    }

    @Override
    public void setNightMode(boolean nightMode) {
    }

    /**
     * Called from onIdLoaded on the thread that delivered the ids.
     */
    public abstract void setSaveuSetting();

    @Override
    public void updateItemActionExtra(int action, SpipeItem item) {
    }

    // saves the SSID group reported by AppLog off the main thread
    private static class IdLoadedTask extends AsyncTask<Void, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The context given by handleMsg, which is this object's mContext.
         */
        private final Context mContext;

        IdLoadedTask(Context context) {
            this.mContext = context;
        }

        /**
         * Runs on an AsyncTask worker thread. It fills a map with the current SSID group from
         * AppLog and writes it through MultiProcessFileUtils so other processes can read it.
         */
        @Override
        public Void doInBackground(Void... voidArr) {
            if (PatchProxy.isSupport(new Object[]{voidArr}, this, changeQuickRedirect, false,
                    49123, new Class[]{Void[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{voidArr}, this, changeQuickRedirect, false,
                        49123, new Class[]{Void[].class}, Void.class);
            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                AppLogNewUtils.getSsidGroup(hashMap);
                MultiProcessFileUtils.saveSSIDs(mContext, hashMap);
                return null;
            }
        }
    }

    /**
     * Posted on BusProvider after every handled settings reply. It carries no data, so subscribers
     * read the new values from inst().
     */
    public static class AppDataUpdateEvent {
    }

    /**
     * Notified through notifyAppHintListeners, for example after setHasNewRecommend.
     * Implementations are held weakly.
     */
    public interface AppHintListener {
        void onAppHintChanged();
    }
}
