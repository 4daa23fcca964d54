/*
 * Keeps one shared settings object for the article app. loadData fills its fields from
 * SharedPreferences, tryUpdateAppSetting merges server JSON into them and returns true when any
 * field changed, and saveData writes them back, so all three must use identical key text. Small
 * setters either save one value at once through SharedPrefsEditorCompat.apply, or only mark
 * mChangeSet and mNeedSaveData for a later bulk save. Per-category tips are fetched through
 * mCategoryViewMap, mTipQueue and CategoryTipTask. Permission dialogs are limited by counts and
 * day intervals, and lifecycle callbacks run resume and background work; inst() throws until a
 * provider has supplied the instance.
 */
package com.ss.android.article.base.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import com.bytedance.applog.AppLog;
import com.bytedance.article.common.ICityPickerDBManager;
import com.bytedance.article.common.crash.SystemCrashManager;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.setting.ClassFinder;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakValueMap;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.bytedance.ttnet.config.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.abtest.ABHelper;
import com.ss.android.abtest.ABManager;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.ad.AdManager;
import com.ss.android.ad.wangmeng.MsdkFullVideoManager;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.setting.AbSettings;
import com.ss.android.article.base.app.setting.AppSettings;
import com.ss.android.article.base.app.setting.OnceAppSettings;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.app.JsonInstanceFactory;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.category.model.CategoryLock;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.command.CommandHandler;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail2.IDetailMediator;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.feed.presenter.AnswerQueryUtils;
import com.ss.android.article.base.feature.feed.presenter.ArticleListData;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.base.feature.feed.presenter.RefreshAdManager;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CategoryTipObj;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.splash.SplashAdActivity;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.utils.NotificationsUtils;
import com.ss.android.article.base.utils.Tools;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.article.base.utils.monitor.Monitor;
import com.ss.android.article.common.ConcernTypeConfig;
import com.ss.android.article.common.entity.u11.CommentItemStatus;
import com.ss.android.article.common.helper.SaveuHelper;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.baseapp.CommandDispatcher;
import com.ss.android.calendar.applog.AppContext;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.app.AbsActivity;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.common.util.TtProperties;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.db.SSDBHelper;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.AppDataProvider;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.AbsSplashActivity;
import com.ss.android.newmedia.activity.social.ReportItem;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.app.IDialogListener;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.helper.RecentAppTracker;
import com.ss.android.newmedia.message.MessageConfig;
import com.ss.android.newmedia.plugin.PluginInstaller;
import com.ss.android.newmedia.redbadge.RedBadgeControlClient;
import com.ss.android.newmedia.splash.SplashAdManagerHolder;
import com.ss.android.newmedia.thread.AppSettingThread;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.newmedia.util.SplashAdUtil;
import com.ss.android.night.NightModeManager;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.util.DeviceUtil;
import com.ss.android.util.TraceTimeUtil;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the class header, this class holds string constants that name settings entries, plus
 * a few numeric defaults and limits. Several strings differ from their constant names. For
 * example, KEY_SHOW_VIDEO_TAB is "video_ontab" and KEY_PULL_REFRESH_AD_FETCH_SEC is
 * "refresh_ad_expire_sec". Anything matching a key by text must use the string exactly as written,
 * spelling included. Each string must also stay unique, since two constants with the same text
 * would address the same entry.

 *
 * Holds app-wide settings, feature flags and caches as plain mutable fields. Only the volatile
 * fields get cross-thread visibility. The other fields and the HashMaps have no locking of their
 * own, so callers on more than one thread must synchronize outside this class.

 *
 * Most setters here update an in-memory field first and then persist it under a fixed preference
 * key. Renaming a key leaves values already saved under the old one behind.

 *
 * Holds the app's settings and counters and writes them to SharedPreferences. Each field is stored
 * under a fixed key string, and values are read back by those same strings. Renaming a key, even
 * one spelled oddly, leaves the old value behind and makes a reader fall back to its default.

 *
 * For the true branch, despite its name, the flag means the app is going to the background;
 * everything that branch does is background handling.

 *
 * Holds the app-wide settings that the server pushes, merged into fields by tryUpdateAppSetting.

 *
 * AppData.java
 * Save application data remember by the user.

 *
 * App配置管理类。App中需要配置的数值统一放在该类中管理。

 *
 * App-wide settings and state for the article app. It also receives user-manager and share-data
 * callbacks.

 *
 * Holds app-wide switches read from settings and weak in-memory caches of articles and cell refs.
 * Most methods first ask PatchProxy.isSupport; when it answers true, the same argument array goes
 * to accessDispatch and the local body is skipped. The id, argument and class arrays must match
 * between both calls of a method.

 */
public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {


    /**
     * saveData writes mRefreshButtonShowSetByUser under this text and loadData reads it back with
     * -1 as the fallback, so -1 means the user never chose. loadData and saveData, like most code
     * here, repeat the key as a string literal rather than using the constant. A rename must
     * therefore change the literals in both methods as well as this constant.
     */
    protected static final String KEY_BUTTON_REFRESH_SET_BY_USER = "button_refresh_set_by_user";

    /**
     * Equals 12 * 60 * 60 seconds, the same fallback that getCategoryRefreshInterval computes
     * inline when mCategoryRefreshInterval is zero or negative.
     */
    static final int DEFAULT_CATEGORY_REFRESH_INTERVAL = 43200;

    /**
     * Backs mClickShowLargeImageBtn. saveClickShowLargeImageBtn writes it straight away and
     * loadData restores it with 0 as the fallback; saveData does not list it.
     */
    protected static final String KEY_CLICK_SHOW_LARGE_IMAGE_BTN = "click_show_large_image_btn";
    
    protected static final String KEY_SHOW_ABSTRACT = "show_abstract";

    /**
     * Backs mFirstOffline, which loadData restores with true as the fallback and saveData writes
     * on every bulk save.
     */
    protected static final String KEY_FIRST_OFFLINE = "first_offline";

    /**
     * 点击返回是否刷新
     */
    protected static final String KEY_BACK_REFRESH = "back_refresh";

    /**
     * Backs mLastReadRefreshEnable, which falls back to 1 on load. tryUpdateAppSetting accepts
     * only server values of 0 or more, and getLastReadRefreshEnable treats any positive value as
     * on.
     */
    protected static final String KEY_LAST_READ_REFRESH = "last_read_refresh";

    /**
     * Backs mMaxImpressionCount. loadData falls back to -1 and tryUpdateAppSetting accepts only
     * values of 0 or more, so -1 keeps meaning that the server never set a limit.
     */
    protected static final String KEY_MAX_IMPRESSION_COUNT = "max_impression_count";

    /**
     * 当前的信息结构
     */
    protected static final String KEY_CURRENT_INFO_STRUCTURE = "current_info_structure";

    /**
     * saveData writes mLastInfoStructure here. Outside test channels, getCurrentInfoStructure
     * derives the current structure from that field: a last value of 1 gives 0, and anything else,
     * including the initial -1, gives 1.
     */
    protected static final String KEY_LAST_INFO_STRUECTURE = "last_info_structure";
    /**
     * Persists mNeedSendInfoStructure, which loadData reads with false as the fallback. Only
     * saveNeedSendInfoStructure writes it, and that runs once handleSendInfoOk sees the server
     * echo the main structure.
     */
    protected static final String KEY_NEED_SEND_INFO_STRUECTURE = "need_send_info_structure";
    /**
     * Serves three roles: a server field in tryUpdateAppSetting, the key saveData uses for
     * mMainInfoStructure, and a JSON field in the request that trySendInfoStructure builds.
     */
    protected static final String KEY_MAIN_INFO_STRUECTURE = "main_info_structure";

    /**
     * Backs mRefreshListPref, where 0 means not yet chosen. tryUpdateSetting copies a server value
     * only while the field is still 0, and only when that value is 1 or 2.
     */
    protected static final String KEY_REFRESH_LIST_PREF = "refresh_list_pref";

    /**
     * Backs mListCommentPref. loadData resets any stored value outside 0..2 to 0, and
     * tryUpdateSetting fills 1 or 2 from the server only while the field is 0.
     */
    protected static final String KEY_LIST_COMMENT_PREF = "list_comment_pref";

    /**
     * Backs mLoadImagePref, which loadData clamps to 0..2. getAdImagePolicy treats 2 specially:
     * with that value, images and animated pictures are shown on Wi-Fi only.
     */
    protected static final String KEY_LOAD_IMAGE_PREF = "load_image_pref";

    /**
     * 设置页开关flags
     */
    protected static final String KEY_SETTING_FLAGS = "setting_flags";

    /**
     * 显示搜索框
     */
    protected static final String KEY_SEARCH_ICON_SHOW = "search_button_setting_enabled";

    /**
     * 搜索框文字样式
     */
    protected static final String KEY_TOP_SEARCH_BOX_TEXT = "top_search_bar_tips_style";

    /**
     * 搜索框搜索结果来源样式
     */
    protected static final String KEY_TOP_SEARCH_RESULT_SOURCE = "search_result_source";

    /**
     * Backs mSendEveryItemShow. getSendEveryItemShow reports any positive value as on.
     */
    protected static final String KEY_SEND_EVERY_ITEM_SHOW = "send_every_item_show";

    /**
     * 打开原文使用浏览器的包名列表
     */
    protected static final String KEY_OPEN_SRC_WITH_BROWSER_LIST = "open_src_with_browser_list";

    /**
     * tryInit reads this key with 0 as the fallback and writes 1 the first time an Activity
     * context arrives. Until then, calls made with a Service context return before any
     * initialization.
     */
    private static final String KEY_APPDADA_INIT_GUARD = "appdata_init_guard";

    // lbs
    private static final String KEY_LOCATION_FLAGS = "lbs_flags";
    
    /**
     * These four booleans are saved separately, but tryUpdateAppSetting derives all of them from
     * the single server integer "lbs_flags" using the bit tests 0x1, 0x2, 0x3 and 0x80.
     */
    private static final String KEY_LOCATION_SYS_ON = "is_sys_locale_upload";
    private static final String KEY_LOCATION_BAIDU_ON = "is_baidu_locale_upload";
    private static final String KEY_LOCATION_GAODE_ON = "is_gaode_locale_upload";
    private static final String KEY_LOCATION_REQUEST_GPS = "is_locale_request_gps";
    
    /**
     * Interval values in seconds. loadData falls back to 120 * 60 for the alert, 10 * 60 for
     * locating and 10 * 60 for the sync interval, and tryUpdateAppSetting accepts any server value
     * of 0 or more.
     */
    private static final String KEY_LOCATION_ALERT_INTERVAL = "lbs_alert_interval";
    private static final String KEY_LOCATION_LOCATE_INTERVAL = "lbs_locate_interval";
    private static final String KEY_LOCATION_UPLOAD_INTERVAL = "lbs_sync_interval";
    
    
    /**
     * Match the fallbacks in getCategoryTipDuration (15 seconds) and getCategoryTipInterval (15 *
     * 60 = 900 seconds), which apply when the stored value is zero or negative.
     */
    static final int DEFAULT_CATEGORY_TIP_DURATION = 15;
    static final int DEFAULT_CATEGORY_TIP_INTERVAL = 900;
    
    
    /**
     * These four category timing keys accept only positive server values in tryUpdateAppSetting,
     * so a zero or negative value from the server leaves the current setting unchanged.
     */
    protected static final String KEY_CATEGORY_FORCE_STREAM_INTERVAL = "category_force_stream_interval";
    protected static final String KEY_CATEGORY_REFRESH_INTERVAL = "category_refresh_interval";
    protected static final String KEY_CATEGORY_TIP_INTERVAL = "category_tip_interval";
    protected static final String KEY_CATEGORY_TIP_DURATION = "category_tip_duration";
    
    /**
     * 列表白色风格
     */
    protected static final String KEY_CATEGORY_TAB_WHITE_STYLE = "category_tab_white_style_enabled";
    /**
     * Backs mFontSizePref, where 0 means not set. loadData derives a default from the screen and
     * resets anything outside 0..3 to 0. setFontSizePref marks "font_size" in mChangeSet instead
     * of this text.
     */
    protected static final String KEY_FONT_SIZE_PREF = "font_size_pref";
    /**
     * Backs mShowListDigg, which falls back to 1. tryUpdateAppSetting ignores -1 but takes any
     * other differing value.
     */
    protected static final String KEY_SHOW_LIST_DIGG = "show_list_digg";
    /**
     * Holds a long. saveShowLoginTip writes -1 once the user is logged in, or the current time in
     * milliseconds otherwise.
     */
    protected static final String KEY_SHOW_LOGIN_TIP = "show_login_tip";
    
    /**
     * Detail and essay report settings. The detail text changes only when the server sends a
     * different type together with non-empty text. The essay text is replaced whenever either the
     * type or the text differs.
     */
    protected static final String KEY_DETAIL_REPORT_TYPE = "detail_report_type";
    protected static final String KEY_DETAIL_REPORT_TEXT = "detail_report_text";
    /**
     * Holds the essay report options as JSON array text. tryUpdateAppSetting stores null when the
     * server omits the array, and getEssayReportOptions rebuilds its parsed list from this text on
     * demand.
     */
    protected static final String KEY_ESSAY_REPORT_OPTIONS = "essay_report_options";
    protected static final String KEY_ESSAY_REPORT_TYPE = "essay_report_type";
    protected static final String KEY_ESSAY_REPORT_TEXT = "essay_report_text";

    /**
     * Backs mUpdateBadgeInterval, which falls back to the instance field
     * DEFAULT_UPDATE_BADGE_INTERVAL (180). tryUpdateAppSetting accepts only positive values.
     */
    protected static final String KEY_UPDATE_BADGE_INTERVAL = "update_badge_interval";

    /**
     * 过期文章有效期，单位=秒
     */
    protected static final String KEY_ARTICLE_EXPIRE_SECONDS = "article_expire_seconds";
    /******* 第三方sdk埋点信息 start *******/
    protected static final String KEY_LAST_TAOBAO_SDK_EXTLOG_FEED = "last_taobao_sdk_extlog_feed";
    protected static final String KEY_LAST_TAOBAO_SDK_EXTLOG_DETAIL = "last_taobao_sdk_extlog_detail";
    protected static final String KEY_LAST_TAOBAO_SDK_DATA_FEED = "last_taobao_sdk_data_feed";
    protected static final String KEY_LAST_TAOBAO_SDK_DATA_DETAIL = "last_taobao_sdk_data_detail";
    /**
     * Backs mCommentLoadMultiTab. getCommentLoadMultiTab reports any positive value as true.
     */
    protected static final String KEY_COMMENT_LOAD_MULTI_TAB = "comment_load_multi_tab";

    /**
     * Backs mTrafficTrackIntervalSec, which falls back to 60 seconds
     * (TRAFFIC_TRACK_INTERVAL_DEFAULT) and accepts any server value of 0 or more.
     */
    protected static final String KEY_TRAFFIC_TRACK_INTERVAL_SEC = "traffic_track_interval_sec";
    
    // push 服务key 
    private static final String KEY_PUSHSERVICE_INTEREST_LAST_TIME = "push_interest_pull_last";
    /**
     * saveData writes both the interest text and its fetch time under these keys.
     * tryGetPushInterestText updates only the in-memory fields, so a fetched text survives a
     * restart only after a bulk save.
     */
    private static final String KEY_PUSHSERVICE_INTEREST_TEXT = "push_interest_text";

    /**
     * Push dialog state. The "ok" flag and the last show time are written immediately by their
     * setters, while the count and the server-driven limits also travel through loadData and
     * saveData.
     */
    private static final String KEY_PUSHSERVICE_DLG_IS_OK = "push_dlg_ok";
    private static final String KEY_PUSHSERVICE_DLG_SHOW_COUNT = "push_dlg_show_count";
    private static final String KEY_PUSHSERVICE_DLG_SHOW_INTERVAL = "push_dlg_show_interval";
    private static final String KEY_PUSHSERVICE_DLG_SHOW_LAST_TIME = "push_dlg_show_last";
    private static final String KEY_PUSHSERVICE_DLG_SHOW_MAX = "push_dlg_show_max";
    /**
     * Holds raw JSON text from the server. getPushGuideImageType reads its "image_type" field and
     * returns 0 when the text is empty or does not parse.
     */
    private static final String KEY_PUSH_GUIDE_DLG_ARGS = "push_guide_dlg_args";

    
    /**
     * Holds a JSON array as text, copied by tryUpdateAppSetting only when the server sends an
     * array that differs. The backing field is static, so every instance shares it.
     */
    private static final String KEY_TEMAI_URL_LIST = "temai_url_list";
    /**
     * Stores a long cursor in mAppActivityViewCursor, with 0 as the fallback. The next key stores
     * an integer switch beside it.
     */
    protected static final String KEY_APP_ACTIVITY_VIEW_CURSOR = "app_activity_view_cursor";
    protected static final String KEY_ALLOW_APP_ACTIVITY = "allow_app_activity";
    
    /**
     * The dislike dialog pair: a boolean that records whether the dialog was shown, and an attempt
     * counter that incTryShowDislikeDlgCount stops raising at 4.
     */
    protected static final String KEY_HAS_SHOW_DISLIKE_READING_DLG = "has_show_dislike_reading_dlg";
    protected static final String KEY_TRY_SHOW_DISLIKE_READING_DLG_COUNT = "try_show_dislike_reading_dlg_count";
    /**
     * Backs mIsSearchWapMode, which falls back to 1 and accepts server values of 0 or more.
     */
    protected static final String KEY_SEARCH_WAP_MODE = "search_wap_mode";
    private static final String KEY_READ_WEIXIN_NAME = "read_weixin_name";
    
    /**
     * tryInitWithActivityContext writes the current time here only for a new user, and only when
     * getAppFirstStartTime still returns zero or less, so the first value stays.
     */
    public static final String KEY_APP_FIRST_START_TIME = "app_first_start_time";
    /**
     * loadData pulls a stored time that lies in the future back to the current time, so that
     * isNeedSyncEntryGroupList cannot be blocked by a clock that later moved backwards.
     */
    protected static final String KEY_LAST_SYNC_ENTRY_GROUP_LIST_TIME = "last_sync_entry_group_list_time";
    /**
     * Permanent notification settings. Once "permanent_notify_enable" exists in preferences,
     * tryUpdateAppSetting stops applying the server's enable value.
     */
    protected static final String KEY_ALLOW_PERMANENT_NOTIFY = "allow_permanent_notify";
    protected static final String KEY_PERMANENT_NOTIFY_ENABLE = "permanent_notify_enable";
    protected static final String KEY_PERMANENT_NOTIFY_REFRESH_COUNT = "permanent_notify_refresh_count";
    
    /**
     * Fallbacks on load are 6 for the replace interval, 30 * 60 for the mobile refresh interval
     * and 10 * 60 for the Wi-Fi refresh interval. All three accept server values of 0 or more.
     */
    protected static final String KEY_PERMATION_NOTIFY_REPLACE_INTERVAL = "permanent_notify_replace_interval";
    protected static final String KEY_PERMANENT_NOTIFY_MOBILE_REFRESH_INTERVAL = "permanent_notify_mobile_refresh_interval";
    protected static final String KEY_PERMANET_NOTIFY_WIFI_REFRESH_INTERVAL = "permanent_notify_wifi_refresh_interval";
    
    
    /**
     * Backs mLazyLoadPolicy, which falls back to 0 and accepts server values of 0 or more.
     */
    protected static final String KEY_LAZY_LOAD_POLICY = "lazy_load_policy";

    /**
     * Preload counts with load fallbacks of 10 (max), 3 (min) and 5 (normal). tryUpdateAppSetting
     * accepts only positive values, so a count can never drop to 0 from the server.
     */
    protected static final String KEY_PRELOAD_COUNT_MAX = "preload_count_max";
    protected static final String KEY_PRELOAD_COUNT_MIN = "preload_count_min";
    protected static final String KEY_PRELOAD_COUNT_NORMAL = "preload_count_normal";

    /**
     * loadData reads this key twice with the same fallback. setShowIntroductionCount raises the
     * field and sets mNeedSaveData, leaving the write to the next bulk save.
     */
    protected static final String KEY_SHOW_INTRODUCTION_COUNT = "show_introduction_count";


    /**
     * Backs mRefreshButtonSetting, which falls back to 2 on load. isRefreshButtonSettingEnable is
     * true only for 1, and a changed server value also fires CallbackCenter with
     * TYPE_GET_REFRESH_BUTTON_SETTING.
     */
    private static final String KEY_REFRESH_BUTTON_SETTING_ENABLED = "refresh_button_setting_enabled";
    /**
     * Backs mHasShowFlowSplash, restored with false as the fallback and written in saveData.
     */
    protected static final String KEY_HAS_SHOW_FLOW_SPLASH = "has_show_flow_splash";

    // 调试用到的key
    private static final String KEY_DEBUG_USE_TTENGINE = "use_ttengine";
    /**
     * Debug switches. Their setters write at once, and isTTEngineEnable, isTTPlayerEnable and
     * isTTPlayerIPEnable return these values instead of server settings when
     * MiscUtils.isDebugMode() is true.
     */
    private static final String KEY_DEBUG_TTPLAYER_IP = "ttplayer_ip";
    private static final String KEY_DEBUG_USE_TTPLAER = "use_ttplayer";
    
    
    /**
     * Two integer switches. saveVideoTipGuideShow writes the guide value at once; showDislikeTip
     * is true only when the dislike value is 1.
     */
    private static final String KEY_SHOW_GUIDE_TIP = "show_guide_tip";
    private static final String KEY_SHOW_DISLIKE_TIP = "show_dislike_tip";
    
    /**
     * setLastUpdateSplashAdTime and setNewerLastUpdateSplashAdTime both write this key, and
     * getLastUpdateSplashAdTime reads it with 0 as the fallback.
     */
    public static final String KEY_LAST_SHOW_SPLASHAD_TIME= "last_show_splash_ad_time";
    
    /**
     * Set from the running version code when tryInitWithActivityContext finds no last version
     * code. isNewUser compares it with the current version code.
     */
    public static final String KEY_FIRST_VERSION_CODE = "first_version_code";
    
    /**
     * 文章内容host列表
     */
    protected static final String KEY_ARTICLE_CONTENT_HOST_LIST = "article_content_host_list";
    /**
     * Read in tryUpdateAppSetting with a fallback of 1 into mDetailTimeOutSwitch on every update.
     * Neither loadData nor saveData stores it, so the value lasts only for the process.
     */
    protected static final String KEY_RETRY_NET_TIMEOUT_SWITCH = "retry_net_timeout_switch";
    
    /** 帖子内容最大长度 */
    public static final int FORUM_POST_MAX_TEXT_LENGTH = 2000;
    /** 帖子内容最小长度 */
    private static final String KEY_FORUM_POST_MIN_TEXT_LENGTH = "forum_post_min_text_length";
    /**
     * Holds forum settings as JSON text. getArchitecture reads "concern_architecture_type" from it
     * and treats values outside 0..2, or unparsable text, as 0.
     */
    private static final String KEY_FORUM_SETTINGS = "forum_settings";
    /**
     * loadData falls back to 2000, matching ARTICLE_COMMENT_MAX_TEXT_LENGTH. The tips text beside
     * it is replaced whenever the server string differs.
     */
    private static final String KEY_ARTICLE_COMMENT_MAX_TEXT_LENGTH = "article_comment_max_text_length";
    private static final String KEY_ARTICLE_COMMENT_TOO_LONG_TIPS = "article_comment_too_long_tips";
    
    /**
     * Equal to FORUM_POST_MAX_TEXT_LENGTH. tryUpdateAppSetting keeps the forum minimum length
     * strictly below 2000, so the minimum can never reach the maximum.
     */
    public static final int ARTICLE_COMMENT_MAX_TEXT_LENGTH = 2000;
    
    /**
     * Holds the answer host list as JSON array text. optAnswerHostList fills it from the
     * "wenda_host_list" field of the wenda settings JSON rather than from a server field of this
     * name.
     */
    protected static final String KEY_ANSWER_HOST_LIST = "answer_host_list";
    
    protected static final String KEY_ALLOW_DXWIDGET = "allow_dxwidget";
    
    protected static final String KEY_DISCOVER_URL = "discover_url";
    
    protected static final String KEY_ALLOW_DOWNLOAD_BAOFENG = "allow_download_baofeng";

    protected static final String KEY_LAST_HINT_BAOFENG_VERSION = "last_hint_baofeng_version";
    
    
    /**
     * Holds a JSON array of hosts as text. Whenever it changes, extractHostList parses it and the
     * result is handed to ArticleQueryThread.setArticleHostList.
     */
    protected static final String KEY_ARTICLE_HOST_LIST = "article_host_list";
    
    private static final String KEY_SHOW_VIDEO_TAB = "video_ontab";

    /**
     * Backs mAllowRegistDeviceManager, which accepts server values of 0 or more.
     * getAllowRegistDeviceManager reports any positive value as true.
     */
    protected static final String KEY_ALLOW_REGIST_DEVICE_MANAGER = "key_allow_regist_device_manager";

    /**
     * 24 * 60 * 60 seconds, the same value that initializes mEntryListRefreshInterval.
     */
    static final int DEFAULT_ENTRY_GROUP_SYNC_INTERVAL = 24 * 60 * 60;

    /**
     * Backs mConcernTestUserFlag. It is loaded and saved, and no method here changes it.
     */
    private static final String KEY_TEST_USER_FLAG_V542 = "test_user_flag_v542";
    /**
     * An int constant, unlike the string keys around it.
     */
    private static final int KEY_REPORT_WAP = 1;
    
    //app store score config
    public static final String KEY_FEEDBACK_DLG_SHOW_CONFIG = "tt_app_store_star_config";
    public static final String KEY_FEEDBACK_DLG_SHOW_LAST_TIME = "key_feedback_dlg_show_last_time";
    public static final String KEY_FEEDBACK_DLG_SHOW_MAX_COUNT = "key_feedback_dlg_show_max_count";
    public static final String KEY_FEEDBACK_DLG_SHOW_INTERVAL = "key_feedback_dlg_show_interval";
    public static final String KEY_FEEDBACK_DLG_SHOW_COUNT = "key_feedback_dlg_show_count";
    public static final String KEY_FEEDBACK_DLG_SHOW_VERSION = "key_feedback_dlg_show_version";
 

    /**
     * getGameEventNotifyEnabled reads the first key with true as the fallback. The game event time
     * setters read and write the second key directly, outside loadData and saveData.
     */
    public static final String KEY_GAME_EVENT_NOTIFY_ENABLE = "game_event_notify_enable";
    public static final String KEY_LAST_GET_GAME_EVENT_TIME = "last_get_game_events_time";
    
    protected static final String KEY_DISABLE_ARTICLE_INFO_LAYER = "disable_article_info_layer";
    protected static final String KEY_DISCOVER_PAGE_LAST_REFRESH_TIME = "discover_page_last_refresh_time";

    protected static final String KEY_DISCOVER_PAGE_REFRESH_SECONDS = "discover_page_refresh_seconds";
    protected static final String KEY_CURRENT_CITY_NAME = "current_city_name";
    protected static final String KEY_LOCAL_CITY_NAME = "local_city_name";
    /**
     * The architecture type keys. loadData falls back to 0 for the A/B type and to -1 for the last
     * type, and tryInitConcernArchitecture overwrites the A/B type with 2 when bit 0x1 of
     * getAbFlag is set.
     */
    private static final String KEY_AB_ARCHITECTURE_TYPE = "ab_architecture_type";
    private static final String KEY_ARCHITECTURE_TYPE = "architecture_type";

    private static final String KEY_IS_SEND_BTN_SHOWING = "is_send_btn_showing";

    /**
     * Concern keys. "concern_dialog_shown" backs mCanShownConcernDialog, which falls back to true
     * and is what isCanShowConcernGuide finally returns.
     */
    private static final String KEY_CONCERN_AB_TEST_VERSION_CODE = "concern_ab_test_version_code";
    private static final String KEY_CONCERN_ARCHITECTURE_TYPE = "concern_architecture_type";
    private static final String KEY_LOCAL_CONCERN_ARCHITECTURE_TYPE = "local_concern_architecture_type";
    private static final String KEY_CONCERN_GUIDE_SHOWN = "concern_dialog_shown";
    private static final String KEY_HAS_CARE_CONCERN = "key_has_care_concern";

    protected static final String KEY_SHOW_COCOS_PLAY_GAME = "key_show_cocos_play_game";

    /**
     * Two JSON text values loaded with an empty string as the fallback. saveData writes only the
     * first of them.
     */
    private static final String KEY_GET_CONFIG_WORDS_RESULT_JSON = "get_config_words_result_json";
    private static final String KEY_REPORT_CONFIG_WORDS_REQ_JSON = "report_config_words_req_json";
    
    /**
     * loadData falls back to the string resource mine_item_sell_introduce. tryUpdateAppSetting
     * replaces the value only when the server sends the field, using optString with a null default
     * to tell that case apart.
     */
    protected static final String KEY_MINE_SELL_INTRODUCE = "mine_sell_introduce";

    /**
     * Contact upload flags with true as the fallback, plus a long version that
     * setUploadContactVersion writes straight away.
     */
    private static final String KEY_CONTACT_UPDATE_FIRST = "contact_update_first";
    private static final String KEY_CONTACT_UPDATE_FIRST_UNLOGIN = "contact_update_first_unlogin";
    private static final String KEY_UPLOAD_CONTACT_VERSION = "upload_contact_version";

    // 上传联系人对话框设置
    private static final String KEY_CONTACT_DLG_IS_OK = "contact_dlg_ok";
    /**
     * Contact dialog limits: intervals in days with a fallback of 7, and maximum counts with a
     * fallback of 3. tryUpdateAppSetting accepts server values of 0 or more.
     */
    private static final String KEY_CONTACT_DLG_SHOW_INTERVAL = "contact_dlg_show_interval";
    private static final String KEY_CONTACT_DLG_SHOW_LAST_TIME = "contact_dlg_show_last";
    private static final String KEY_CONTACT_DLG_SHOW_COUNT_ADD = "contact_dlg_show_count_add";
    private static final String KEY_CONTACT_DLG_SHOW_MAX_ADD = "contact_dlg_show_max_add";
    private static final String KEY_CONTACT_DLG_SHOW_COUNT_UPDATE = "contact_dlg_show_count_update";
    private static final String KEY_CONTACT_DLG_SHOW_MAX_UPDATE = "contact_dlg_show_max_update";
    private static final String KEY_CONTACT_DLG_SHOW_COUNT_FOLLOW = "contact_dlg_show_count_follow";
    private static final String KEY_CONTACT_DLG_SHOW_MAX_FOLLOW = "contact_dlg_show_max_follow";


    /**
     * Login dialog state, read by canShowLoginPermissionDlg. The two counts and maximums are
     * chosen by source 4 or 5, and the day interval falls back to 7.
     */
    private static final String KEY_LOGIN_DLG_IS_OK = "login_dlg_ok";
    private static final String KEY_LOGIN_DLG_SHOW_INTERVAL = "login_dlg_show_interval";
    private static final String KEY_LOGIN_DLG_SHOW_LAST_TIME = "login_dlg_show_last";
    private static final String KEY_LOGIN_DLG_SHOW_COUNT_COMMENT = "login_dlg_show_count_comment";
    private static final String KEY_LOGIN_DLG_SHOW_COUNT_FAVOR = "login_dlg_show_count_favor";
    private static final String KEY_LOGIN_DLG_SHOW_MAX_COMMENT = "login_dlg_show_max_coment";
    private static final String KEY_LOGIN_DLG_SHOW_MAX_FAVOR = "login_dlg_show_max_favor";

    /**
     * A cooldown shared by the login, push and feedback dialogs. Their last-time setters all write
     * "per_dlg_show_last", so showing any one of them delays the others.
     */
    private static final String KEY_PERMISSION_DLG_SHOW_INTERVAL = "per_dlg_show_interval";
    private static final String KEY_PERMISSION_DLG_SHOW_LAST_TIME = "per_dlg_show_last";

    /**
     * The background time is written by onAppBackgroundSwitch to getAppSettingSp(), a different
     * preferences file, and isSilenceOverRecently reads it from the same place.
     */
    private static final String KEY_LITE_CATEGORY_REFRESH = "lite_category_refresh";
    private static final String KEY_LITE_ENTER_BACKGROUND_TIME = "lite_enter_background_time";
    /**
     * The channel config key holds a JSON object as text. loadData parses it with
     * extractChannelConfig, and saveData writes it back only when channel_contral is not null.
     */
    private static final String KEY_SHOW_LITE_SUBENTRANCE_LIST = "show_lite_subentrance_list";
    private static final String KEY_CHANNEL_CONTROL_CONF = "channel_control_conf";
    
    protected static final String KEY_ESSAY_COMMENT_DETAIL_ENABLED = "essay_comment_detail_enabled";
    
    /**
     * Backs mCloseShakeHand, which falls back to true on load.
     */
    private static final String KEY_CLOSE_SHAKE_HAND = "key_close_shake_hand";
    
    /**
     * Backs mLoginDialogStrategy, which the server replaces whenever its string differs.
     */
    private static final String KEY_LOGIN_DIALOG_STRATEGY = "login_dialog_strategy";
    
    /**
     * Both UI option keys hold JSON object text. The feed text key is parsed by
     * parseFeedTextLinesStr into the size_* line counts.
     */
    private static final String KEY_DETAIL_UI_OPTION = "detail_ui_option";
    private static final String KEY_FEED_LIST_CELL_UI_OPTION = "list_ui_option";
    private static final String KEY_FEED_TEXT_MAX_LINES_STRING = "feed_text_max_line";

    /**
     * Backs mUseSearchTitleBar. useSearchTitleBar returns true only for the value 2.
     */
    private static final String KEY_DETAIL_SEARCH_TAB_STYLE = "detail_search_tab_style";

    /**
     * Two plain values loaded and saved with defaults of false and "". The test user name stays
     * unchanged until a bulk save writes it.
     */
    protected static final String KEY_SWITCH_DOMAIN = "switch_domain";
    protected static final String KEY_TEST_USER_NAME = "test_user_name";
    
    private static final String KEY_ENABLE_SANBOX = "enable_huoshan_sandbox";

    /**
     * Two booleans that both fall back to false. No setter here changes them, so they keep
     * whatever loadData read.
     */
    private static final String KEY_HAS_TOPIC_ENTRY_RED_DOT = "key_has_topic_entry_red_dot";
    private static final String KEY_HAS_FOLLOW_FORUM = "key_has_follow_forum";


    /**
     * WebView switches that fall back to 1. shouldResizeWebView and shouldReAddWebView treat any
     * non-zero value as true.
     */
    private static final String KEY_RESIZE_WEB_VIEW = "resize_web_view";
    private static final String KEY_RE_ADD_WEB_VIEW = "re_add_web_view";
    private static final String KEY_GUIDE_REFRESH_TIMEOUT = "guide_refresh_timeout";
    /**
     * Backs mAdWebJsUrl, which getAdWebJsUrl returns and which the server replaces whenever its
     * string differs.
     */
    private static final String KEY_AD_WEBVIEW_JS_URL = "js_actlog_url";


    /**
     * The phone text is loaded and saved as-is. The sell entry integer is copied from any
     * differing server value, negative ones included.
     */
    private static final String KEY_SEND_POST_INPUT_PHONE = "send_post_input_phone";
    protected static final String KEY_SELL_ENTRY = "key_sell_entry";

    /**
     * The server sends integers that become booleans when greater than 0, while saveData and
     * loadData store them as booleans.
     */
    protected static final String KEY_HACK_WEBCORE_HANDLER_ZTE = "hack_webcore_handler_zte";
    protected static final String KEY_HACK_WEBCORE_HANDLER_ALL = "hack_webcore_handler_all";
    protected static final String KEY_HACK_WEBCORE_HANDLER = "hack_webcore_handler";
    
    /**
     * isPosterAdClickEnabled treats any non-zero value as true. The server value is accepted only
     * when it is 0 or more.
     */
    private static final String KEY_POSTER_AD_CLICK_ENABLED = "poster_ad_click_enabled";
    
    /**
     * Backs mEnableAccountV2, which falls back to 0 and accepts server values of 0 or more.
     */
    private static final String KEY_ENABLE_ACCOUNT_V2 = "enable_account_v2";

    private static final String KEY_ENABLE_WAP_REPORT = "enable_wap_report";
    
    private static final String KEY_ENABLE_WAP_PROFILE = "enable_wap_profile";
    private static final String KEY_ENABLE_BAIDU_PROFILE = "enable_baidu_profile";

    /** login 样式 */
    private static final String KEY_DEFAULT_QUICK_LOGIN = "quick_login";
    /**
     * Login page texts replaced by any differing server string. Note that mShowLaunchLoginDelay is
     * stored under "launch_show_count" and mShowLaunchLoginCount under "show_launch_login_count",
     * two similar texts that are easy to swap.
     */
    private static final String KEY_REGISTER_PAGE_TITLE = "register_page_title";
    private static final String KEY_LOGIN_PAGE_TITLE = "login_page_title";
    private static final String KEY_REGISTER_BUTTON_TEXT = "register_button_text";
    private static final String KEY_SHOW_LAUCH_LOGIN_COUNT = "show_launch_login_count";
    private static final String KEY_SHOW_LAUCH_LOGIN_DELAY = "launch_show_count";
    private static final String KEY_SYNC_AFTER_LOGIN = "ss_sync_after_login";

    /**
     * The maximum falls back to 5 and the current count to 0. tryUpdateAppSetting reads the
     * maximum with a fallback of -2, so a server value of -1 is accepted as a real setting.
     */
    private static final String KEY_REFRESH_FLASH_COUNT = "refresh_flash_count";
    private static final String KEY_CURRENT_REFRESH_FLASH_COUNT = "current_refresh_flash_count";

    /**
     * The phone number is a volatile string written by setMobileByTelecom at once. The delay test
     * key appears nowhere else in this class.
     */
    private static final String KEY_MOBILE_BY_TELECOM = "mobile_by_telecom";
    private static final String KEY_TELECOM_DELAY_TEST = "telecome_delay_test";
    /**
     * Backs mPullRefreshAdFetchSec. Its server value is read with getSettingLongValue and accepted
     * when it is 0 or more.
     */
    private static final String KEY_PULL_REFRESH_AD_FETCH_SEC = "refresh_ad_expire_sec";

    /**
     * The two first-load flags fall back to true. The pull-to-refresh guide setting falls back to
     * 0 and is written by saveData.
     */
    private static final String KEY_PULL_REFRESH_AD_DISABLE = "refresh_ad_disable";
    private static final String KEY_FIRST_FEED_LOAD = "feed_first_load";
    private static final String KEY_FIRST_FEED_PULL_LOAD = "feed_pull_first_load";
    private static final String KEY_PULL_TO_REFRESH_GUIDE_SETTING_ENABLED = "pull_to_refresh_guide_setting_enabled";

    /**
     * setHasShownPicSwipeBackGuide writes this key directly with the literal text.
     */
    private static final String KEY_PIC_SWIPE_BACK_GUIDE = "pic_swipe_back_guide";
    private static final String KEY_IS_VIVO_MULTIWINDOW = "is_vivo_multiwindow";

    /**
     * The slide count is taken from the server only once. tryUpdateAppSetting writes the
     * "assinged" flag at once through setBoolean, so later server values are ignored across
     * restarts.
     */
    private static final String KEY_CATEGORY_SLIDE_COUNT = "category_slide_count";
    private static final String KEY_CATEGORY_SLIDE_COUNT_ASSINGED = "category_slide_count_assinged";
    private static final String KEY_CATEGORY_SLIDE_SHOWN_COUNT = "category_slide_shown_count";


    /**
     * Video tab bubble settings. The bubble switch falls back to 1 and the interval, in days,
     * falls back to 7. saveExitVideoDetail compares the interval with the time since the last tab
     * click.
     */
    private static final String KEY_SHOW_MAIN_VIDEO_TAB_TIP = "enable_video_tab_bubble";
    private static final String KEY_SHOW_MAIN_VIDEO_TAB_TIP_INTERVAL = "video_tab_bubble_interval";
    private static final String KEY_LAST_CLICK_VIDEO_TAB_TIME = "last_click_video_tab_time";

    /**
     * Integer markers alongside NO_ENTER_VIDEO_DETAIL (0).
     */
    public static final int ENTER_VIDEO_DETAIL = 2;
    public static final int HAS_SHOW_VIDEO_GUIDE = 1;

    /**
     * saveExitVideoDetail stores only 0 or 1 here.
     */
    private static final String KEY_EXIT_VIDEO_DETAIL_COUNT = "exit_video_detail_count";

    /**
     * Backs mIsRecommendSelfAllowed, which accepts server values of 0 or more.
     */
    private static final String KEY_IS_RECOMMEND_SELF_ALLOWED = "is_recommend_self_allowed";


    /**
     * Two different favor keys. "unlogin_faver_first" backs the detail-page flag read by
     * isDetailFavorFirstUnLogin, while "favor_first_unlogin" backs the general flag that
     * setIsFavorFirstUnLogin writes.
     */
    private static final String KEY_DETAIL_FAVOR_UNLOGIN_FIRST = "unlogin_faver_first";
    private static final String KEY_FAVOR_FIRST_UNLOGIN = "favor_first_unlogin";

    /**
     * getEventSenderHost clears the host once its record time is more than two days old, and
     * saveData stores both values.
     */
    private static final String KEY_EVENT_SENDER_HOST = "event_sender_host";
    private static final String KEY_EVENT_SENDER_HOST_RECORD_TIME = "event_sender_host_record_time";

    private static final String KEY_LOGIN_COMMENT_FIRST = "login_comment_first";

    /**
     * Holds a slot id array as text, loaded and saved unchanged.
     */
    private static final String KEY_TAOBAO_SLOT_IDS = "slot_ids";

    /**
     * The day-based checks in this class write 86400000L inline rather than using this constant.
     */
    private static final long DAY_IN_MILLI_SECONDS = 86400000L;
    /**
     * Integer type markers for red packets.
     */
    public static final int NEW_RED_PACKET_TYPE_OLD = 0;
    public static final int NEW_RED_PACKET_TYPE_ICON = 1;
    public static final int NEW_RED_PACKET_TYPE_POPUP = 2;

    /**
     * Log tag passed as text to Logger, for example in updateSyncEntryGroupList.
     */
    static final String TAG = "AppData";
    @SuppressWarnings("FieldCanBeLocal")
    private static final String TAG_SETTING_DATA = "setting_data";
    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private static final String TAG_AB_TEST = "ab_test";

    /**
     * Bit masks for "lbs_flags". The third mask is 0x3, so it matches only when both lower bits
     * are set: 0x83 enables all four switches, while 0x81 enables only the first and the GPS
     * switch, because 0x81 & 0x3 is 0x1. 0x1 << 7 is 0x80.
     */
    private static final int MASK_LOCATION_SYS_ON = 0x1;
    private static final int MASK_LOCATION_BAIDU_ON = 0x1 << 1;
    private static final int MASK_LOCATION_GAODE_ON = 0x1 << 1 | 0x1;

    private static final int MASK_LOCATION_REQUEST_GPS_ON = 0x1 << 7;

    /**
     * The server field "video_auto_play_mode" is stored locally under the "_local_sp" key.
     * loadData reads mInitVideoAutoMode from that local key with a fallback of 1.
     */
    private static final String KEY_VIDEO_AUTO_PLAY_MODE="video_auto_play_mode";
    private static final String KEY_VIDEO_AUTO_PLAY_MODE_LOCAL="video_auto_play_mode_local_sp";
    private static final String KEY_VIDEO_ACCELEROMETER_ROTATION="video_accelerometer_rotation";
    private static final String KEY_VIDEO_AD_REQUEST_PERCENT = "video_ad_request_percent";
    /**
     * getVideoCacheClarityDefinition reads this key lazily with the fallback "auto", and
     * setVideoCacheClarityDefinition writes any non-empty value.
     */
    protected static final String KEY_VIDEO_CLARITY_PREFERENCE="video_clarity_preference";
    private static final String KEY_VIDEO_AUTO_FULL_SCREEN="video_auto_full_screen";
    /**
     * Both clarity keys are read and written directly in their getters and setters, never in
     * loadData or saveData. An empty value counts as unset.
     */
    private static final String KEY_VIDEO_CLARITY_SELECTED_BY_USER="video_clarity_selected_by_user";
    private static final String KEY_VIDEO_CLARITY_LASTSELECTED_BY_USER="video_clarity_last_selected_by_user";
    /**
     * Preloading switch and size. isUseVideoCache treats a positive flag as on, and
     * getVideoCacheBound returns the size unchanged.
     */
    private static final String KEY_VIDEO_PRE_CACHE="video_preloading_flag";
    private static final String KEY_VIDEO_CACHE_BOUND="video_preloading_size";
    private static final String KEY_VIDEO_SHOW_TOAST="video_is_show_toast";
    /**
     * The texture flag is copied from any differing server value. isUseTextureView, however, keeps
     * the first value it sees for the rest of the process.
     */
    private static final String KEY_VIDEO_USE_TEXTURE="video_use_texture";
    private static final String KEY_VIDEO_KEEP_POS="video_keep_pos";
    /**
     * isUseSystemMediaPlayer returns true when this stored flag is 0, which is also its fallback.
     */
    private static final String KEY_VIDEO_PLAYER_FLAG = "video_player_flag";
    private static final String KEY_VIDEO_PLAYER_ADD_IPV6_FLAG = "video_play_use_ipv6";
    private static final String KEY_VIDEO_CELL_SHOW_PLAY_COUNT_ENABLED = "video_cell_show_play_count_enabled";
    private static final String KEY_VIDEO_PLAY_CONTINUE_FLAG = "video_play_continue_flag";
    private static final String KEY_VIDEO_SHORT_CUT_FLAG="video_shortcut_flag";

    /**
     * Red tip state. isShowMainVideoTablRedTip compares the server version with the last version
     * the user saw, which setLastVideoRedTipVersion records.
     */
    private static final String KEY_VIDEO_AUTO_PLAY_FLAG = "video_auto_play_flag";
    private static final String KEY_VIDEO_COMMENT_COVER= "video_comment_cover";
    private static final String KEY_VIDEO_TAB_RED_TIP_FLAG = "video_redspot_flag";
    private static final String KEY_VIDEO_TAB_RED_TIP_VERSION = "video_redspot_version";
    private static final String KEY_VIDEO_SHORTCUT_SHOWED = "video_shortcut_showed";
    private static final String KEY_VIDEO_RED_TIP_LAST_VERSION = "video_red_tip_last_version";

    /**
     * Backs mUseTestEnvironment. getUseTestEnvironment also requires a test channel or a debug
     * logger before reporting true.
     */
    protected static final String KEY_USE_TEST_ENVIRONMENT = "use_test_environment";
    /**
     * Stored with putFloat and getFloat; the fallback is 3.0 seconds. The server value is accepted
     * only when positive.
     */
    private static final String KEY_WEB_TRANSFORM_DELAY_SEC = "web_transform_delay_sec_float";
    private static final String KEY_WEB_TRANSFORM_DISABLE = "disable_web_transform";
    /**
     * Backs mUseInfoStructure, which falls back to true. On test channels getCurrentInfoStructure
     * maps it straight to structure 1 or 0.
     */
    protected static final String KEY_USE_INFO_STRUCTURE = "use_info_structure";
    protected static final String KEY_USE_TAB_TIP = "use_tab_tip";
    protected static final String KEY_USE_IMAGE_QQ_SHARE = "use_image_qq_share";
    protected static final String KEY_USE_OLD_PARSE_JSON_STYLE = "use_old_parse_json_style";
    protected static final String KEY_WRITE_COMMENT_HINT = "write_comment_hint";
    /**
     * Backs the static sUseOkHttp, which falls back to -1 and is exposed through the static
     * getUseOkHttp.
     */
    protected static final String KEY_USE_OK_HTTP = "use_ok_http";
    protected static final String KEY_WEB_VIEW_COMMON_QUERY_ENABLE = "is_web_view_common_query_enable";
    /**
     * loadData replaces the field's JSON-array default with "" when this key is missing, so the
     * field initializer applies only until the first load.
     */
    protected static final String KEY_WEB_VIEW_COMMON_QUERY_HOST_LIST = "web_view_common_query_host_list";
    /**
     * Backs mWeixinExtendObjectEnabled. getWeixinExtndObjectEnabled reports any positive value as
     * true.
     */
    protected static final String KEY_WEIXIN_EXTEND_OBJECT_ENABLED = "shared_extended_object_enabled";
    private static final String KEY_WENDA_SETTINGS = "wenda_settings";
    /**
     * A package name compared against by InstallReceiver, which uses an identical literal rather
     * than this constant.
     */
    private static final String PKG_BAOFENG = "com.storm.smart";

    /**
     * The type that getCategoryAllTipCount passes to getSharedPreference to read the
     * "sp_top_time_" entries.
     */
    public static final int TYPE_SP_SMALL_DATA = 1;

    /**
     * Prefixes that getKeyPrefix maps list types 1 to 4 to. Only the recent prefix is followed by
     * a concern id, so every favor, search or PGC list shares one slot in mListDataMap.
     */
    static final String PREFIX_FAVOR       = "_favor_";
    static final String PREFIX_SEARCH      = "_search_";
    static final String PREFIX_RECENT      = "_recent_";
    static final String PREFIX_PGC         = "_pgc_";
    /**
     * Change-set names. checkSettingChanges tests "keep_notification", "permanent", "flow_mode",
     * "switch_domain", "comment_mode", "back_refresh" and "refresh_mode", together with
     * "font_size", which has no constant here.
     */
    static final String ST_KEEP_NOTIFICATION = "keep_notification";
    static final String ST_PERMANENT         = "permanent";
    static final String ST_FLOW_MODE         = "flow_mode";
    static final String ST_SWITCH_DOMAIN     = "switch_domain";

    static final String ST_COMMENT_MODE      = "comment_mode";

    static final String ST_BACK_REFRESH      = "back_refresh";
    static final String ST_LIST_MODE         = "list_mode";

    static final String ST_REFRESH_MODE      = "refresh_mode";

    public static final int NO_ENTER_VIDEO_DETAIL = 0;

    /**
     * Permission dialog types. Types 4 and 5 are the source values on which
     * canShowLoginPermissionDlg and addLoginDlgShowCount switch.
     */
    public static final int PERMISSION_TYPE_CONTACT_FRIEND = 1;
    public static final int PERMISSION_TYPE_CONTACT_UPDATE = 2;
    public static final int PERMISSION_TYPE_CONTACT_FOLLOW = 3;
    public static final int PERMISSION_TYPE_LOGIN_FAVOR = 4;
    public static final int PERMISSION_TYPE_LOGIN_COMMENT = 5;

    /**
     * Message codes that handleMsg handles itself. Neither of these two codes is passed on to
     * super.handleMsg.
     */
    protected static final int MSG_FAVOR_LIST = 20;

    protected static final int MSG_PANEL_DELETE_OR_UPDATE = 23;
    private static final int TRAFFIC_TRACK_INTERVAL_DEFAULT = 60;
    /**
     * The redirect object passed to every PatchProxy.isSupport and accessDispatch call in this
     * class and in its inner classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * A static field, so every AppData instance shares one value, loaded and saved under
	 * "temai_url_list".
	 */
	private static String mTemaiUrlListStr;

    static final boolean SHOW_ABSTRACT_ON_LARGE_SCREEN = false;
    /**
     * getCategoryAllTipCount reads "sp_top_time___all__", which is this prefix followed by the
     * category "__all__".
     */
    private static final String PRE_TOP_TIME = "sp_top_time_";
    /**
     * Sets the fallback for "accessed_contact_confirmed" in loadData: when this is false, the
     * fallback is 1 (confirmed); when true, it is 0. It must therefore be set before loadData runs
     * to take effect.
     */
    private static boolean sConfirmContactRead = false;
	/**
	 * app 设置更新时间
	 */
	private static long sSettingRefreshTime;
    /**
     * Starts at -1 and is overwritten on each tryUpdateAppSetting with the server value.
     */
    private static int sShowCocosPlayGame = -1;
	private static int sUseOkHttp = -1;

    /**
     * Loaded from "js_actlog_url" and returned unchanged by getAdWebJsUrl.
     */
    private String mAdWebJsUrl;

    /**
     * loadData replaces the default only when "back_refresh" exists in preferences.
     * tryUpdateSetting can turn it on from the server but never off.
     */
    protected boolean mBackRefresh = true;
    /**
     * Image loading preference in the range 0..2, with 0 meaning not set. setLoadImagePref defers
     * the save, while saveLoadImagePref writes at once.
     */
    protected int mLoadImagePref = 0;
 // 0: not set

    protected int mRefreshListPref = 0;
 // 0: not set

    protected int mFontSizePref = 0;
 // 0: not set

    protected int mListCommentPref = 0;

    /**
     * The phone text loaded and saved under "send_post_input_phone".
     */
    private String mSendPostInputPhone;

    /**
     * A long that saveShowLoginTip sets to -1 when logged in, or to the current time otherwise.
     */
    protected long mShowLoginTipTime = 0;
    protected int mClickShowLargeImageBtn = 0;

    protected boolean mHasShowDisLikeReadingDlg = false;
    protected int mTryShowDisLikeReadingDlgCount = 0;
    protected int mShowIntroductionCount = 0;
    protected int mShowLaunchLoginDelay = 0;
    protected int mShowLaunchLoginCount = 0;
    protected boolean mHasShowFlowSplash = false;
    protected String mUserCity = "";
    protected boolean mSwitchDomain = false;
    protected int mUpdateBadgeInterval = 0;
    /**
     * Loaded with a fallback of 600 and capped at 3600 by tryUpdateAppSetting.
     */
    protected int mArticleExpireSeconds = 0;
    protected boolean mHackWebCoreHandler = false;
    protected boolean mHackWebCoreHandlerZte = false;
    protected boolean mHackWebCoreHandlerAll = false;
    protected boolean mDisabledInfoLayer = false;

    /**
     * JSON array texts. The parsed host lists live in ArticleQueryThread and AnswerQueryUtils,
     * which are updated whenever these texts change.
     */
    protected String mArticleHostList = "";
    protected String mAnswerHostList = "";
    protected String mArticleContentHostList = "";
    /**
     * Seconds. A value of 0 makes getCategoryRefreshInterval fall back to 12 hours.
     */
    protected int mCategoryRefreshInterval = 0;
 //category提示可用最短时间, in second
	protected int mCategoryTipInterval = 0;
    /**
     * Seconds. getCategoryTipDuration clamps it to 15..86400.
     */
    protected int mCategoryTipDuration;
    protected int mCategoryForceStreamInterval = 0;

    /**
     * The JSON text and its parsed int array are kept in step, so the array is always derived from
     * the current text.
     */
    protected String mOpenSrcWithBrowserListStr = "";
    protected int[] mOpenSrcWithBrowserList = null;
    // 文件下载宝丰开关
    protected int mAllowDownloadBaofeng = 1;
    /**
     * The last version the hint was shown for, loaded and saved as an integer.
     */
    protected int mLastHintBaofengVersion = 0;

    protected int mUseImageQQShare = 1;
    protected int mSendEveryItemShow = 0;
    protected int mLastReadRefreshEnable = 1;
    protected int mUseOldParseJsonStyle = 0;
	protected String mWriteCommentHint = null;
    /**
     * The live value plus a copy that syncSettingValues takes during doInit. Getters read the
     * copy, so a server change applies only after the next doInit.
     */
    protected int mSettingFlag = 0;
    protected int mSettingFlagWhenStart = 0;
    /**
     * Live value and start-time copy, following the same pattern as mSettingFlag.
     */
    protected int mSearchIconShow = 0;
    protected int mSearchIconShowWhenStart = 0;
    protected int mTopSearchResultSource = 0;
    protected String mTopSearchBoxTextStyle;
    /**
     * Live value and start-time copy, following the same pattern as mSettingFlag.
     */
    protected int mCategoryTabWhiteStyleEnable = 0;
    protected int mCategoryTabWhiteStyleEnableWhenStart = 0;
    protected int mCommentLoadMultiTab = 0;
    /**
     * Falls back to 2 on load. Only 1 turns the refresh button setting on.
     */
    private int mRefreshButtonSetting;
    /**
     * -1 until the user chooses. setRefreshButtonShowSetByUser changes only memory, and the next
     * bulk save persists it.
     */
    protected int mRefreshButtonShowSetByUser = -1;
    protected int mAllowDxwidget = 0;
 //是否允许使用dx widget接口
    protected int mMaxImpressionCount = -1;

    protected boolean mFirstOffline = true;
    protected int mPreloadCountMax;
    protected int mPreloadCountMin;
    protected int mPreloadCountNormal;
    protected long mAppActivityViewCursor = 0;
    protected int mAllowAppActivity = 0;
 //流最多因为曝光上报缓存的数目(条)
    protected int mShowListDigg = 1;
    /**
     * Seconds; 10800 matches the 3 * 3600 fallback in loadData. Server values are accepted only
     * when positive.
     */
    protected long mDiscoverPageRefreshSeconds = 10800;
 //时间间隔
    protected long mDiscoverPageLastRefreshTime = 0;

    /**
     * Report settings kept in pairs of type and text, with -1 and "" before the server sends any.
     */
    private int mDetailReportType = -1;
    private String mDetailReportText = "";
    private int mEssayReportType = -1;
    private String mEssayReportText = "";

    /**
     * 最后同步数据时间
     */
    private long mLastSyncEntryGroupListTime = 0;

    /**
     * 同步数据间隔(秒)
     */
    private int mEntryListRefreshInterval = 24 * 60 * 60;
  //上一次刷新时间
    private String mDiscoverPageUrl = "";
    /**
     * Loaded and saved under "lazy_load_policy".
     */
    private int mLazyLoadPolicy = 0;
 // 手动设置切换domain的开关

    protected boolean mIsLogin = false;
//注册按钮文案
    private String mLoginPageTitle;
 //是否允许登录后同步，默认为true.

    private String mRegisterPageTitle;
//注册页面文案
    private String mRegisterButtonText;

    /**
     * In-memory flags with no preference key.
     */
    private boolean mShowLoginTipInFavorite = true;

    private boolean mIsShowFullFeed = false;

    private int  mShouldResizeWebView       = 1;
//0/1
    private int  mShouldReAddWebView        = 1;

    protected long mFavorChangeTime = 0;

    protected String mMineSellIntroduce;
//产品介绍

    private String mServerCityChangeText;

    /**
     * Weakly held articles. getArticleFromCache scans it linearly by group id, so an entry can
     * disappear once nothing else references it.
     */
    private WeakContainer<Article> mArticleCache = new WeakContainer<Article>();

    /**
     * Loaded with a fallback of true.
     */
    private boolean mCloseShakeHand = true;
 // 摇一摇刷新,默认关闭

    private boolean mUseInfoStructure = true;
 //是否使用资讯结构

    private int mMainInfoStructure = -1;
    /**
     * -1 means not yet known. getCurrentInfoStructure computes and caches the current value on
     * first use, or whenever asked to reset.
     */
    private int mLastInfoStructure = -1;
    private int mCurrentInfoStructure = -1;

    /**
     * Whether the main structure still has to be reported. It is persisted on its own by
     * saveNeedSendInfoStructure.
     */
    private boolean mNeedSendInfoStructure = false;
 //mainInfoStructure是否已经发送成功

    private boolean mNeedSendCurrentInfoStructure = false;
  //currentInfoStructure是否已经发送成功

    private long mTrySendInfoStructureTime = 0;
    /**
     * -1 means never set. getUseTabTip treats every value except 0 as true, -1 included.
     */
    private int mUseTabTip = -1;
 //-1 表示从未设置过

    protected long mUserId = -1;

    /**
     * Holds at most one pending CategoryTipObj per category. Insertion order is kept, but removal
     * and lookup are by category name.
     */
    LinkedHashMap<String, CategoryTipObj> mTipQueue = new LinkedHashMap<String, CategoryTipObj>();

    InfoLRUCache<Long, TabCommentInfo> mTabCommentCache =
            new InfoLRUCache<Long, TabCommentInfo>(5, 5);

    /**
     * The article most recently passed to setVideoItem, held strongly.
     */
    private Article mVideoItem;
 //视频tab红点开关
    private boolean mVideoOnTab;
//视频是否在主Tab上

    private long mGroupId = 0;
    /**
     * Both are loaded and saved with a fallback of false.
     */
    private boolean mHasCareConcern = false;
    private boolean mHasFollowForum = false;

    /**
     * The home page flag has no setter here. mMainActivityRef is weak, so getIMainActivity can
     * return null once the activity is gone.
     */
    private boolean mShowLoginTipInHomePage = true;
    private WeakReference<IArticleMainActivity> mMainActivityRef;
    private int mIsSearchWapMode = 1;
    private ItemType mItemType;
    /**
     * Maps a category to the key of its last played video, in insertion order.
     */
    private Map<String, String> mLastVideoPlayMap = new LinkedHashMap<String, String>();
    // 是否允许常驻通知栏
    private int mAllowPermanentNotify = 0;
    // 是否启用常驻通知栏功能
    private boolean mPermanentNotifyEnable = false;
    /**
     * Refresh intervals and the replace interval used by the permanent notification, with defaults
     * of 10 minutes (Wi-Fi), 30 minutes (mobile) and 6.
     */
    private int mPermanentNotifyWifiRefreshInterval = 10 * 60;
    private int mPermanentNotifyMobileRefreshInterval = 30 * 60;
    private int mPermanentNotifyReplaceInterval = 6;
    private int mPermanentNotifyRefreshCount = 5;
    /**
     * Becomes true once the user's own permanent notification choice exists, either read from
     * preferences or set by setPermanentNotifyEnable. After that, tryUpdateAppSetting no longer
     * applies the server's enable value.
     */
    private boolean mContainsPermanentNotifyKey = false;

    private int mAllowRegistDeviceManager = 0;
    private int mWeixinExtendObjectEnabled = 0;
    private int mEssayCommentDetailEnabled = 0;
    protected List<ReportItem> mEssayReportItems;
    protected String mEssayReportOptions;
    private int mUseTestEnvironment = 0;
    private String mTestUserName = "";
    private boolean mHasTopicEntryRedDot;
    private int mHuoShanSandboxEnabled = 0;
    /**
     * Public fields read and written directly by other code, with no preference key here.
     */
    public int cellLayoutStyle = 1;
    public int cellFlagSettingValue = 0;
    public int articleDetailFavorCellFlag = 0;
    private int mUseVideoCache = 0;
    private int showVideoCommentCover;
    private int mIsShowVideoToast=0;
    private int mVideoCacheBound = 0;
    private int mIsUseTextureView = 0;
    /**
     * Integer.MIN_VALUE marks that isUseTextureView has not yet latched mIsUseTextureView.
     */
    private int shouldUseTextureView = Integer.MIN_VALUE;
    private int mVideoKeepPos=1;
    private int mVideoTipGuideShow=0;
    private int videoAccelerometerRotation;
    private int mVideoAutoFullScreen;
    private String mFeedTextLinesStr;

    private IDialogListener mDlgListener;
    /**
     * An instance field, despite its constant-style name. loadData uses it as the fallback for
     * "update_badge_interval".
     */
    protected int DEFAULT_UPDATE_BADGE_INTERVAL = 180;

    private int mArticleCommentMaxTextLength;
    private String mArticleCommentTooLongTips;
    private int mForumPostMinTextLength;
    private String mForumSettings;
    private String mCurrentCity;

    private String mFeedListObString = "";
    private String mDetailUIObjString = "";
    private int mShowLeftdrawerSell = 0;

    private String mWenDaSettings;
    private String mWebContent;
    /**
     * The bit that isUseCategoryMenu tests in the start-time copy of the setting flags.
     */
    public static final int SETTING_FLAG_CATEGORY_MENU = 0x01;

    /**
     * A JSON array of hosts as text. loadData overwrites this initializer with "" when the
     * preference is missing.
     */
    private String mWenDaCommonQueryHostListStr = "[\"snssdk.com\",\"bytedance.com\"]";
    private boolean mIsWenDaWebViewCommonQueryEnable = true;
    private int mLastArchitectureType = -1;
    private int mAbArchitectureType;
    private int mLocalConcernArchitectureType;
    private int mConcernTestUserFlag = 0;
    private int mConcernAbTestVersionCode = 0;
//回答webview化输入公参开关
    private boolean mIsNewUser = true;
    /**
     * Seconds between traffic reports, with a fallback of 60.
     */
    private int mTrafficTrackIntervalSec = TRAFFIC_TRACK_INTERVAL_DEFAULT;
    private float mWebTransDelaySec = 3.f;
    private boolean mWebTransDisable = false;
    /**
     * Line limits per feed cell type. parseFeedTextLinesStr overwrites only the fields whose names
     * appear in the JSON, so missing names keep their current values.
     */
    private int size_article_single_image = 3;
    private int size_article_normal = 2;
    private int size_article_abstract = 4;
    private int size_article_post_content = 3;
    private int size_article_comment = 2;
    private int size_topic_comment = 5;

    private int size_topic_title = 3;
    private int size_topic_content = 10;

    private String mLastTaobaoDataFeed;
    private String mLastTaobaoExtLogFeed;
    private String mLastTaobaoDataDetail;
    private String mLastTaobaoExtLogDetail;
    private String mTaobaoSlotIdArrayString;
    /**
     * Bubble switch, last tab click time and bubble interval in days. They feed
     * saveExitVideoDetail and are all saved in saveData.
     */
    private int mShowMainVideoTabTip=0;
    private long mLastClickMainVideoTabTime=0;
    private int mShowMainVideoTabTipInterval=0;
   //新手指引的显示间隔（天）
    private int mExitVideoDetailCount = 0;
 //退出视频详情页的标记 0/1
    private boolean mIsFirstClickMainVideoTab = false;
    /**
     * Whether the shortcut was shown, plus the last seen red tip version, both saved in saveData.
     */
    private boolean mVideoShortcutShowed = false;
    private long mVideoRedTipLastVersion = 0;
//0/1
    private int  mShowVideoTab;
    /**
     * Shortcut flag and red tip state copied from the server when the value is 0 or more.
     */
    private int mVideoShortCutFlag;
    // 视频tab 是否显示红点
    private int mVideoTabRedTipFlag;
    private long mVideoTabRedTipVersion;
    /**
     * Per-channel overrides filled by extractChannelConfig. A refresh interval of 0 makes
     * isCategoryViewedRecently treat that channel as viewed recently, always.
     */
    public HashMap<String,Integer> mChannel_refresh_conf = new HashMap<String,Integer>();
    public HashMap<String,Boolean> mChannel_last_read_conf = new HashMap<String,Boolean>();
    /**
     * Looked up once at construction. getAppSettings and getAbSettings replace a null with a new
     * default object and log a warning.
     */
    private AppSettings mAppSettings = ClassFinder.findClass(AppSettings.class);
    private AbSettings mAbSettings = ClassFinder.findClass(AbSettings.class);
    private boolean mUserKeepNotificationEnable = true;

    /**
     * Per item counts, keyed by item id. checkIfUpdate only raises counts or sets flags, never
     * lowers them.
     */
    public HashMap<Long, CommentItemStatus> mCommentItemStatusCache = new HashMap<Long, CommentItemStatus>();

	/**
	 * The last channel config object. saveData writes its text back only when it is not null.
	 */
	private JSONObject channel_contral;
 //上次进入视频tab的红角标版本号
    private boolean mIsRefreshInSilence = false;
    /**
     * Set on each return to the foreground from isSilenceOverRecently, and cleared on each switch
     * to the background.
     */
    private boolean mIsSilenceOver = false;

    /**
     * Both are loaded and saved, and accept server values of 0 or more. hasSubTag is true only for
     * the value 1.
     */
    private int mLiteCategoryRefresh = 0;
    private int mHasNoSubChannel = 0;
    public int mCommentDetailEnterFromPage = 0;
    /**
     * Lazy caches for server switches. Each isAssign flag turns true on the first non-debug read,
     * and the server value is then kept for the process.
     */
    private boolean isAssignTTEngineEnable;
    private boolean isAssignTTPlayerEnable;
    private boolean isTTEngineEnable;
    private boolean isTTPlayerEnable;
    private boolean isAssignTTPlayerIPEnable = false;
    private boolean isTTPlayerIPEnable = false;

    private boolean mDebugTTEngineEnable;
     // Debug used.
    private boolean mDebugTTPlayerEnable;
       // Debug used.
    private boolean mDebugTTPlayerIPEnable;
    /**
     * Set on every tryUpdateAppSetting with a fallback of 1. getDetailSettingTimeOutSwitch reports
     * true only for 1.
     */
    private int mDetailTimeOutSwitch;
    private volatile boolean mANHInit;
    /**
     * Volatile fields written and read across threads. The two monitor switches are set on each
     * tryUpdateAppSetting with a fallback of 1.
     */
    private volatile String mMobileVideoCacheClarityDefinition;
    private volatile String mMobileByTelecom;
    private volatile String mVideoCacheClarity;
    private volatile String mVideoCacheClarityDefinition;
    private volatile int mANRMonitorSwitch;
    private volatile int mNativeCrashSwitch;

    /**
     * Volatile first-load flags with a fallback of true. setIsFirstFeedLoad writes the first one
     * at once.
     */
    private volatile boolean mIsFirstFeedLoad;
    private volatile boolean mIsFirstFeedPullLoad;

    // 通讯录授权弹窗
    private boolean mIsContactDlgOK = false;
    /**
     * Contact dialog state restored in loadData. The counts and maximums for add, update and
     * follow travel in pairs.
     */
    private boolean mIsContactUpdateFirst = true;
    private boolean mIsUpdateFirstUnLogin = true;
    private boolean mIsFavorFirstUnLogin = true;
    private long mContactDlgShowLastTime = 0;
    private int mContactDlgShowCountAdd;
    private int mContactDlgShowCountFollow;
    private int mContactDlgShowCountUpdate;
    private int mContactDlgShowInterval;
    private int mContactDlgShowMaxAdd;
    private int mContactDlgShowMaxFollow;
    private int mContactDlgShowMaxUpdate;

    // 登录弹窗
    private boolean mIsLoginDlgOK = false;
    /**
     * Login dialog state. The favor and comment counts are raised by addLoginDlgShowCount and
     * compared with their maximums in canShowLoginPermissionDlg.
     */
    private boolean mIsDetailUnloginFavorFirst = true;
    private boolean mIsLoginCommentFirst = true;
    private long mLoginDlgShowLastTime = 0;
    private int mLoginDlgShowCountComment;
    private int mLoginDlgShowCountFavor;
    private int mLoginDlgShowInterval;
    private int mLoginDlgShowMaxComment;
    private int mLoginDlgShowMaxFavor;
    private String mLoginDialogStrategy;

    // 推送服务弹窗
    private boolean mIsPushServiceDlgOK = false;
    /**
     * Push dialog state. The interest text and its fetch time are refreshed in the background by
     * tryGetPushInterestText.
     */
    private long mPushServiceDlgShowLastTime = 0;
    private int mPushServiceDlgShowCount;
    private int mPushServiceDlgShowInterval;
    private int mPushServiceDlgShowMax;
    private String mPushGuideDlgArgs;
    private long mPushInterestGetLast;
    private String mPushInterestText;

    /**
     * The shared cooldown stamp, moved by every dialog setter that records a show time.
     */
    private long mPermissionDlgShowLastTime = 0;
    private int mPermissionDlgShowInterval;

    // 定位上传
    private boolean mIsSysLocaleUpload = true;
    /**
     * Location upload switches derived from the "lbs_flags" bits, plus intervals in seconds.
     */
    private boolean mIsBaiduLocaleUpload = true;
    private boolean mIsGaodeLocaleUpload = true;
    private boolean mIsLocaleUploadGps = false;
    private int mLocationAlertIntervalSec;
    private int mLocationLocateIntervalSec;
    private int mLocationResultCode;

    /**
     * The event sender host and the time it was recorded. getEventSenderHost treats the host as
     * expired two days after that time.
     */
    private String mEventSenderHost = "";
    private String mFEArticleHost = "";
    private long mEventSenderHostRecordTime = 0;
    /**
     * 1 means on. getAllowBaiduProfile returns true only for 1.
     */
    private int mEnableBaiduProfile = 1;
 // 0:off; 1:on;
    private int mEnabbleWapProfile;
    private int mEnabbleWapReport;
    /**
     * The version code recorded at first start.
     */
    protected int mFirstVersionCode = 0;
    private int mCategorySlideCount = 0;
    /**
     * Set once the server has supplied the slide count, and persisted immediately so the count is
     * not taken again.
     */
    private boolean mCategorySlideCountAssigned = false;
    private int mCategorySlideShownCount;
    /**
     * 系统自带播放器开关
     */
    private int mUseSystemMediaPlayer = 0;
    /**
     * Player switches compared with 1 by their getters, except isUseSystemMediaPlayer, which
     * compares with 0.
     */
    private int mVideoPlayerAddIpv6Flag = 0;

    //信息流视频是否显示播放次数
    private int mVideoCellShowPlayCountEnabled = 1;
    private int mVideoPlayContinueFlag = 0;
    private int mVideoAutoPlayFlag = 0;
    /**
     * Falls back to 1 on load and is returned by getVideoAutoPlayMode.
     */
    private int mInitVideoAutoMode = 1;
    private int mEnableAccountV2 = 0;
    private int mDefaultQuickLogin = 1;

    //登录注册页面配置项
    private int mReadWeixinName = 1;
 //是否允许读取微信名称，默认为true.
    private int mSyncAfterLogin = 1;

    /**
     * Current and maximum refresh flash counts, loaded and saved in pairs.
     */
    private int mCurrentRefreshFlashCount;
    private int mRefreshFlashMaxCount;
    private boolean mIsRefreshGuideShowTimeOut;
    private int mPullToRefreshGuideSetting;
    /**
     * Pull-refresh ad switch and fetch seconds, taken from the server.
     */
    private boolean mPullRefreshAdDisable;
    private long mPullRefreshAdFetchSec;

    private String mGetConfigWordsResultJson;
    private String mReportConfigWordsReqJson;
    private boolean mHasShownPicSwipeBackGuide;
    // 自己推荐
    private int mIsRecommendSelfAllowed;
    private boolean mIsSendBtnShowing;
  //视频预置tab
    private int mIsVivoMultiWindow;
    /**
     * Compared with the current time by canShowRealCacheSize.
     */
    private long mLastClearCacheTime;
//vivo手机是否开启多窗口模式, 0：不是 1：是

    private int mShowDislikeTip;
    /**
     * The last uploaded contact version, written at once by its setter.
     */
    private long mUploadContactVersion;
	// 定位信息上传间隔
    private int mUploadIntervalSec;

    //使用搜索条，mUseSearchTitleBar == 2
    private int mUseSearchTitleBar;
    private int posterAdClickEnabled;

    /**
     * Weak maps keyed by item key, so entries can vanish once no strong reference remains.
     * mListDataMap holds copies keyed by getKeyPrefix.
     */
    protected WeakValueMap<String, Article> mItemMap = new WeakValueMap<String, Article>();
    protected WeakValueMap<String, CellRef> mItemRefMap = new WeakValueMap<String, CellRef>();
    protected HashMap<String, ArticleListData> mListDataMap = new HashMap<String, ArticleListData>();

    /**
     * Per-category tip state kept in mCategoryViewMap. top_time identifies the current tip
     * request; tip and count hold the last successful answer. tip_refreshed_time, tip_try_time and
     * tip_time are millisecond stamps that getCategoryTipAndTryRefresh compares to decide when to
     * fetch again.
     */
    private static class CategoryViewInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int clean_count;
        public String count;
        public final String name;
        public String tip;
        public long tip_refreshed_time;
        public long tip_time;
        public long tip_try_time;
        public long top_time;
        public long view_time;

        /**
         * Only the name is final. Every other field starts at zero or null and is set by the
         * category methods.
         */
        public CategoryViewInfo(String category) {
            this.name = category;
        }

        /**
         * Resets every field except name, so the entry stays in mCategoryViewMap but behaves as if
         * the category had never been viewed or tipped.
         */
        public void clear() {
            this.clean_count = 0;
            this.view_time = 0;
            this.top_time = 0;
            this.tip_refreshed_time = 0;
            this.tip_try_time = 0;
            this.tip_time = 0;
            this.tip = null;
            this.count = null;
        }
    }

    /**
     * Receivers of panel events. handlePanelDeleteOrUpdateOnUi calls onPanelDislike for deletions
     * and onPanelRefresh otherwise.
     */
    public static interface PanelClient {
        void onPanelDislike(long itemId, boolean showToast);

        void onPanelRefresh(long itemId);
    }

    /**
     * Keyed by category name. Entries are created by setCategoryViewTime, setCategoryTopTime and
     * getCategoryAllTipCount, and are never removed, only cleared.
     */
    protected final HashMap<String, CategoryViewInfo> mCategoryViewMap = new HashMap<>();

    /**
     * Used for guarding AppData initialization
     * 0 not initialized
     * 1 initialized
     */
    private int mInitGuard = -1;
    /**
     * true between a switch to the foreground and the next switch to the background.
     */
    private boolean mForeground = false;
    private HashMap<String, Boolean> mIsLoadingTipMap = new HashMap<>();
    /**
     * Registered lazily by handleDownloadComplete and unregistered by onBaofengInstalled.
     */
    private BroadcastReceiver mBaofengReceiver = null;
    /**
     * -1 means no pending download. handleDownloadComplete acts only when the finished id equals
     * this value.
     */
    private long mPendingBaofengDownloadId = -1L;
    long mLastTrafficSendTime = 0L;
    private long mFeedbackDlgShowLastTime = 0L;
    private int mFeedbackDlgShowCount = 0;
    private String mFeedbackDlgShowAppVersion = "0";
    /**
     * Starts as an empty object. loadData replaces it with the parsed preference text, or with an
     * empty object when parsing fails.
     */
    private JSONObject mFeedbackDlgShowConfig = new JSONObject();
    private HashMap<String, Boolean> mPendingRefreshMap = new HashMap<>();
    private float videoAdRequestPercent = 0.0F;
    /**
     * Weak holder of panel listeners, so a registered client can disappear without being
     * unregistered.
     */
    public final WeakContainer<PanelClient> panelClients;
    private JsConfigHelper mJsHelper;
    private NetworkStatusMonitor mNetworkStatusMonitor;

    /**
     * The color filter, the panel container, the command handler and the JS helper are created
     * before tryLoadVersion reads the last version codes. mJsHelper must exist here, because
     * loadData later calls mJsHelper.loadData without a null check.
     */
    public AppData(AppContext context, String s, String s1) {
        super(context, s, s1);
        int nightIconColor = mContext.getResources().getColor(R.color.night_mode_icon);
        mNightDuffColorFilter = new PorterDuffColorFilter(nightIconColor, PorterDuff.Mode.SRC_ATOP);
        panelClients = new WeakContainer<>();
        CommandDispatcher.getInstance().addCommandHandler(CommandHandler.getInstance(context.getContext()));
        mJsHelper = new JsConfigHelper(mContext, this);
        tryLoadVersion();
        mNetworkStatusMonitor = new NetworkStatusMonitor(getApp());
    }

    /**
     * The guide value loaded from "show_guide_tip" and updated by saveVideoTipGuideShow.
     */
    public int getVideoTipGuideShow() {
        return this.mVideoTipGuideShow;
    }

    /**
     * The override only routes through PatchProxy before calling super, so the stored result comes
     * entirely from the base implementation.
     */
    @Override
    public void saveHasShowLoginDlgWhenFavor(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33626, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33626, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.saveHasShowLoginDlgWhenFavor(z);
    }

    public boolean hasShownPicSwipeBackGuide() {
        return this.mHasShownPicSwipeBackGuide;
    }

    /**
     * Writes both the field and the preference at once, so the value persists without waiting for
     * saveData, which does not list this key.
     */
    public void setHasShownPicSwipeBackGuide(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33627, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33627, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mHasShownPicSwipeBackGuide = flag;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("pic_swipe_back_guide", flag);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public String getMobileByTelecom() {
        return this.mMobileByTelecom;
    }

    /**
     * Writes the volatile field first and then applies the preference. A null number is stored as
     * a null string.
     */
    public void setMobileByTelecom(String phoneNumber) {
        if (PatchProxy.isSupport(new Object[]{phoneNumber}, this, changeQuickRedirect, false, 33628, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{phoneNumber}, this, changeQuickRedirect, false, 33628, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.mMobileByTelecom = phoneNumber;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putString("mobile_by_telecom", phoneNumber);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public boolean isDebugTTPlayerEnable() {
        return this.mDebugTTPlayerEnable;
    }

    /**
     * The four debug setters write at once. They affect the results of isTTEngineEnable and the
     * related getters only while MiscUtils.isDebugMode() is true.
     */
    public void setDebugTTPlayerEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33629, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33629, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mDebugTTPlayerEnable = enable;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("use_ttplayer", enable);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public boolean isDebugTTPlayerIPEnable() {
        return this.mDebugTTPlayerIPEnable;
    }

    public void setDebugTTPlayerIPEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33630, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33630, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mDebugTTPlayerIPEnable = enable;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("ttplayer_ip", enable);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public boolean isDebugTTEngineEnable() {
        return this.mDebugTTEngineEnable;
    }

    public void setDebugTTEngineEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33631, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33631, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mDebugTTEngineEnable = enable;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("use_ttengine", enable);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    /**
     * Non-debug builds ask AppSettings only once and keep that answer, so a later server change
     * does not apply until the process restarts.
     */
    public boolean isTTEngineEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33632, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33632, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (MiscUtils.isDebugMode()) {
            return this.mDebugTTEngineEnable;
        } else {
            // read the server setting once and cache it
            if (!this.isAssignTTEngineEnable) {
                this.isTTEngineEnable = getAppSettings().isTTEngineEnable();
                this.isAssignTTEngineEnable = true;
            }
            return this.isTTEngineEnable;
        }
    }

    /**
     * The same latch pattern as isTTEngineEnable, using isAssignTTPlayerEnable as the guard.
     */
    public boolean isTTPlayerEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33633, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33633, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (MiscUtils.isDebugMode()) {
            return this.mDebugTTPlayerEnable;
        } else {
            if (!this.isAssignTTPlayerEnable) {
                this.isTTPlayerEnable = getAppSettings().isTTPlayerEnable();
                this.isAssignTTPlayerEnable = true;
            }
            return this.isTTPlayerEnable;
        }
    }

    /**
     * The same latch pattern again, using isAssignTTPlayerIPEnable as the guard.
     */
    public boolean isTTPlayerIPEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33634, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33634, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (MiscUtils.isDebugMode()) {
            return this.mDebugTTPlayerIPEnable;
        } else {
            if (!this.isAssignTTPlayerIPEnable) {
                this.isTTPlayerIPEnable = getAppSettings().isTTPlayerIPEnable();
                this.isAssignTTPlayerIPEnable = true;
            }
            return this.isTTPlayerIPEnable;
        }
    }

    public long getUploadContactVersion() {
        return this.mUploadContactVersion;
    }

    /**
     * Stores the contact version in memory and in preferences straight away.
     */
    public void setUploadContactVersion(long contactVersion) {
        if (PatchProxy.isSupport(new Object[]{new Long(contactVersion)}, this, changeQuickRedirect, false, 33635, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(contactVersion)}, this, changeQuickRedirect, false, 33635, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.mUploadContactVersion = contactVersion;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putLong("upload_contact_version", contactVersion);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    /**
     * Writes the volatile flag and the preference together. loadData restores it with a fallback
     * of true.
     */
    public void setIsFirstFeedLoad(boolean isFirstFeedLoad) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFirstFeedLoad ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33636, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFirstFeedLoad ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33636, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsFirstFeedLoad = isFirstFeedLoad;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("feed_first_load", isFirstFeedLoad);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public boolean isIsFavorFirstUnLogin() {
        return this.mIsFavorFirstUnLogin;
    }

    /**
     * Writes through saveToSharedPreferences at once under "favor_first_unlogin".
     */
    public void setIsFavorFirstUnLogin(boolean isFavorFirstUnLogin) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFavorFirstUnLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33637, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFavorFirstUnLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33637, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsFavorFirstUnLogin = isFavorFirstUnLogin;
        saveToSharedPreferences("favor_first_unlogin", isFavorFirstUnLogin);
    }

    /**
     * All three must hold: the A/B switch allows the first-favor tip, the detail flag is still
     * set, and the user is not logged in.
     */
    public boolean isDetailFavorFirstUnLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33638, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33638, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return getAbSettings().shouldShowLoginTipWhenFirstFavor() && this.mIsDetailUnloginFavorFirst && !SpipeData.instance().isLogin();
    }

    /**
     * Changes only memory. saveData persists the flag under "unlogin_faver_first".
     */
    public void setIsDetailFavorFirstUnLogin(boolean isDetailUnloginFavorFirst) {
        this.mIsDetailUnloginFavorFirst = isDetailUnloginFavorFirst;
    }

    /**
     * A generic boolean writer despite its parameter name. Any key passed in is written.
     */
    private void saveToSharedPreferences(String key, boolean isFavorFirstUnLogin) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(isFavorFirstUnLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33639, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(isFavorFirstUnLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33639, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean(key, isFavorFirstUnLogin);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public boolean isLoginCommentFirst() {
        return this.mIsLoginCommentFirst;
    }

    /**
     * Changes only memory. saveData persists the flag under "login_comment_first".
     */
    public void setIsLoginCommentFirst(boolean isLoginCommentFirst) {
        this.mIsLoginCommentFirst = isLoginCommentFirst;
    }

    /**
     * Sets the timeout flag and persists it at once. Nothing here resets it to false, apart from
     * loadData reading a different stored value.
     */
    public void setRefreshGuideTimeOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33640, new Class[0], Void.TYPE);
            return;
        }
        this.mIsRefreshGuideShowTimeOut = true;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("guide_refresh_timeout", this.mIsRefreshGuideShowTimeOut);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    /**
     * Once true, canShowLoginPermissionDlg always returns false, for every source.
     */
    public void setIsLoginDlgOK(boolean isLoginDlgOK) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoginDlgOK ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33641, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoginDlgOK ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33641, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsLoginDlgOK = isLoginDlgOK;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("login_dlg_ok", this.mIsLoginDlgOK);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    // source 4 is favor, 5 is comment; intervals are in days
    public boolean canShowLoginPermissionDlg(int source) {
        if (PatchProxy.isSupport(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 33642, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 33642, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (this.mIsLoginDlgOK) {
            return false;
        } else {
            int count = 0;
            int maxCount = 0;
            switch (source) {
                case 4:
                    count = this.mLoginDlgShowCountFavor;
                    maxCount = this.mLoginDlgShowMaxFavor;
                    break;
                case 5:
                    count = this.mLoginDlgShowCountComment;
                    maxCount = this.mLoginDlgShowMaxComment;
                    break;
            }
            if (count >= maxCount) {
                return false;
            }
            long curTime = System.currentTimeMillis();
            if (curTime - this.mLoginDlgShowLastTime > this.mLoginDlgShowInterval * 86400000L) {
                return curTime - this.mPermissionDlgShowLastTime > this.mPermissionDlgShowInterval * 86400000L;
            }
            return false;
        }
    }

    /**
     * Raises the count for source 4 or 5 and saves only that count. Any other source applies an
     * empty edit.
     */
    public void addLoginDlgShowCount(int source) {
        if (PatchProxy.isSupport(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 33643, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 33643, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        switch (source) {
            case 4:
                this.mLoginDlgShowCountFavor++;
                eidtor.putInt("login_dlg_show_count_favor", this.mLoginDlgShowCountFavor);
                break;
            case 5:
                this.mLoginDlgShowCountComment++;
                eidtor.putInt("login_dlg_show_count_comment", this.mLoginDlgShowCountComment);
                break;
        }
        SharedPrefsEditorCompat.apply(eidtor);
    }

    /**
     * Moves both the login stamp and the shared permission stamp, so the push and feedback dialogs
     * also wait out the permission interval.
     */
    public void setLoginDlgShowLastTime(long loginDlgShowLastTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(loginDlgShowLastTime)}, this, changeQuickRedirect, false, 33644, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(loginDlgShowLastTime)}, this, changeQuickRedirect, false, 33644, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.mLoginDlgShowLastTime = loginDlgShowLastTime;
        this.mPermissionDlgShowLastTime = loginDlgShowLastTime;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putLong("login_dlg_show_last", loginDlgShowLastTime);
        eidtor.putLong("per_dlg_show_last", loginDlgShowLastTime);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    /**
     * Once true, canShowPushServicePermissionDlg returns false.
     */
    public void setIsPushServiceDlgOK(boolean isPushServiceDlgOK) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPushServiceDlgOK ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33645, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPushServiceDlgOK ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33645, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsPushServiceDlgOK = isPushServiceDlgOK;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("push_dlg_ok", this.mIsPushServiceDlgOK);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    /**
     * Fails when the user already agreed or notifications are enabled, or when the show count has
     * reached its maximum. Otherwise both the push interval and the shared permission interval, in
     * days, must have passed.
     */
    public boolean canShowPushServicePermissionDlg() {
        if (mIsPushServiceDlgOK || MessageConfig.getIns().getNotifyEnabled()) {
            return false;
        }

        if (mPushServiceDlgShowCount >= mPushServiceDlgShowMax) {
            return false;
        }

        long curTime = System.currentTimeMillis();
        return (curTime - mPushServiceDlgShowLastTime) > mPushServiceDlgShowInterval * 86400000L
                && (curTime - mPermissionDlgShowLastTime) > mPermissionDlgShowInterval * 86400000L;
    }

    /**
     * Proceeds only when NotificationsUtils.isNotificationEnabled returns 0. After that it applies
     * the same count and interval checks as canShowPushServicePermissionDlg, without the "ok"
     * flag.
     */
    public boolean canShowPushServiceSystemPermissionDlg() {
        int status = NotificationsUtils.isNotificationEnabled(mContext);
        Logger.d("push_guide", "status:" + status);
        Logger.d("push_guide", "count:" + mPushServiceDlgShowCount + "   " + mPushServiceDlgShowMax);
        if (status != 0) {
            return false;
        }

        if (mPushServiceDlgShowCount >= mPushServiceDlgShowMax) {
            return false;
        }

        long curTime = System.currentTimeMillis();
        return (curTime - mPushServiceDlgShowLastTime) > mPushServiceDlgShowInterval * 86400000L
                && (curTime - mPermissionDlgShowLastTime) > mPermissionDlgShowInterval * 86400000L;
    }

    /**
     * Parses mPushGuideDlgArgs on every call. Empty text or text that does not parse gives 0.
     */
    public int getPushGuideImageType() {
        if (TextUtils.isEmpty(mPushGuideDlgArgs)) {
            return 0;
        }
        try {
            JSONObject object = new JSONObject(mPushGuideDlgArgs);
            int type = object.optInt("image_type", 0);
            Logger.d("push_guide", "type : " + type);
            return type;
        } catch (JSONException e) {
            Logger.d("push_guide", e.getMessage(), e);
            return 0;
        }
    }

    /**
     * Raises the count and writes it at once.
     */
    public void addPushServiceDlgShowCount() {
        mPushServiceDlgShowCount++;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putInt("push_dlg_show_count", mPushServiceDlgShowCount);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Records the show time for push and for the shared permission cooldown in one edit.
     */
    public void setPushServiceDlgShowLastTime(long lastTime) {
        mPushServiceDlgShowLastTime = lastTime;
        mPermissionDlgShowLastTime = mPushServiceDlgShowLastTime;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putLong("push_dlg_show_last", mPushServiceDlgShowLastTime);
        editor.putLong("per_dlg_show_last", mPermissionDlgShowLastTime);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Fetches only while the push dialog could show, and only when the text is empty or more than
     * 5 * 24 * 3600 * 1000 = 432,000,000 ms old. The fetch runs on a ThreadPlus, so the method
     * returns before the text changes.
     */
    public void tryGetPushInterestText() {
        if (canShowPushServicePermissionDlg()) {
            if (StringUtils.isEmpty(mPushInterestText)
                    || (System.currentTimeMillis() > (mPushInterestGetLast + 5 * 24 * 3600 * 1000L))) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The fields are written from the background thread and are not saved
                            // here. A response without "data" throws inside the try and is
                            // swallowed, leaving the old text.
                            String response = NetworkUtils.executeGet(20 * 1024, Constants.PUSH_PERMISSION_DIALOG_URL);
                            if (StringUtils.isEmpty(response)) {
                                return;
                            }

                            JSONObject object = new JSONObject(response);
                            JSONObject object1 = object.optJSONObject("data");
                            String desc = object1.optString("desc");
                            mPushInterestText = desc;
                            mPushInterestGetLast = System.currentTimeMillis();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                new ThreadPlus(runnable, "push_interest", true).start();
            }
        }
    }

    public String getPushInterestText() {
        return mPushInterestText;
    }

    /**
     * Marks "permanent" for checkSettingChanges and sets mContainsPermanentNotifyKey, so later
     * server values of "permanent_notify_enable" no longer override the user's choice.
     */
    public void setPermanentNotifyEnable(boolean enable) {
        mChangeSet.add("permanent");
        mPermanentNotifyEnable = enable;
        mContainsPermanentNotifyKey = true;
        mNeedSaveData = true;
    }

    public boolean isShowLoginTipInFavorite() {
        return mShowLoginTipInFavorite;
    }

    public void setShowLoginTipInFavorite(boolean showLoginTipInFavorite) {
        mShowLoginTipInFavorite = showLoginTipInFavorite;
    }

    public void setWebContent(String jsCode) {
        mWebContent = jsCode;
    }

    public String getWebContent() {
        return mWebContent;
    }

    @Override
    public String getAdWebJsUrl() {
        return mAdWebJsUrl;
    }

    /**
     * Caches the instance on first use from the AppDataProvider service, and throws
     * IllegalStateException when the service or its AppData is missing. The cast assumes the
     * provider returns an AppData.
     */
    public static AppData inst() {
        if (mInstance == null) {
            AppDataProvider appDataProvider = ServiceManager.getService(AppDataProvider.class);
            if (appDataProvider == null || appDataProvider.getAppData() == null) {
                throw new IllegalStateException("AppData not init");
            } else {
                mInstance = appDataProvider.getAppData();
            }
        }
        return (AppData)mInstance;
    }

    /**
     * Copies mIsUseTextureView on the first call and keeps it, so a server change later in the
     * process does not affect the result.
     */
    public boolean isUseTextureView() {
        if (shouldUseTextureView == Integer.MIN_VALUE) {
            shouldUseTextureView = mIsUseTextureView;
        }
        return shouldUseTextureView > 0;
    }

    public boolean getDetailSettingTimeOutSwitch(){
        return mDetailTimeOutSwitch == 1;
    }

    /**
     * Returns null when no main activity was set or when it has been collected.
     */
    public IArticleMainActivity getIMainActivity() {
        if (mMainActivityRef == null)
            return null;
        return mMainActivityRef.get();
    }

    public Activity getMainActivity() {
        IArticleMainActivity ia = getIMainActivity();
        if (ia == null)
            return null;
        return ia.getActivity();
    }

    public void setMainActivity(IArticleMainActivity mainActivity) {
        mMainActivityRef = new WeakReference<>(mainActivity);
    }

    /**
     * The order matters: the JSON factory and validator are set before super.doInit, and
     * syncSettingValues snapshots the loaded flags right after it. The user client is registered
     * and the login state copied before the JS, event sender, plugin and weather steps. Failures
     * in the event sender and plugin steps are swallowed.
     */
    @Override
    public void doInit(Context context) {
        JsonUtil.setJsonInstanceFactory(JsonInstanceFactory.getJsonInstanceFactory());
        RequestValidator.init();
        super.doInit(context);
        syncSettingValues();
        SpipeUserMgr.getInstance(mContext).addWeakClient(this);
        SpipeData spipeData = SpipeData.instance();
        mIsLogin = spipeData.isLogin();
        if (spipeData.isLogin()) {
            mUserId = spipeData.getUserId();
        } else {
            mUserId = -1;
        }
        JsConfigHelper jsHelper = mJsHelper;
        if (jsHelper != null) {
            jsHelper.tryFetchJs();
        }

        try {
            // the event sender only runs in debug builds or on the local test channel
            if (!StringUtils.isEmpty(getEventSenderHost())
                    && (Logger.debug() || "local_test".equals(TtProperties.inst(mContext).get("meta_umeng_channel")))) {
                startEventSender();
            }
            PluginInstaller.trySendPluginLoadedEvent(context, "com.bytedance.common.plugin.lite");
            PluginInstaller.trySendPluginLoadedEvent(context, "com.bytedance.common.plugin.cronet");
        } catch (Exception e) {
        }

        Context appContext = null;
        if (context != null) {
            appContext = context.getApplicationContext();
        }

        // 初始化城市天气
        ICityPickerDBManager cityPickerDBManager = ServiceManager.getService(ICityPickerDBManager.class);
        if (cityPickerDBManager != null) {
            cityPickerDBManager.initWeatherModels(context);
        }
    }

    @Override
    public void onUserActionDone(int action, int error, BaseUser userInfo) {
        if (userInfo == null || userInfo.mUserId <= 0) {
            return;
        }
        //user auth state change event
        SparseArrayCompat<Integer> sparseArrayCompat = new SparseArrayCompat<>();
        if (action == 1009 && error == 100) {
            sparseArrayCompat.put(2, 1);
        } else if (action == 1009 && error == 101) {
            sparseArrayCompat.put(2, 0);
        } else if (action == 1009 && error == 102) {
            sparseArrayCompat.put(1, 1);
        } else if (action == 1009 && error == 103) {
            sparseArrayCompat.put(1, 0);
        } else {
            return;
        }
        if (sparseArrayCompat.size() == 0) {
            return;
        }

        CallbackCenter.notifyCallback(TYPE_USER_STATE_CHANGED, TYPE_USER_STATE_CHANGED, userInfo.mUserId, sparseArrayCompat);
    }

    @Override
    public void tryInit(Context context) {
        if (mInitGuard == -1) {
            mInitGuard = getSharedPreferences(context).getInt("appdata_init_guard", 0);
        }
        if (mInitGuard == 0) {
            if (context instanceof Service) {
                return;
            } else if (context instanceof Activity) {
                mInitGuard = 1;
                getSharedPreferences(context).edit().putInt("appdata_init_guard", 1).apply();
            }
        }
        checkIsOnInstallOrUpgrade(context);
        super.tryInit(context);

        CategoryLock.finishInit();

        if (context instanceof Activity) {
            NightModeManager.setNightMode(context, isNightModeToggled());
            if (context instanceof Activity) {
                if (isSplashOrMain((Activity)context)) {
                    return;
                }
            }
        }
        tryInitCanDelayed(context);
    }

    /**
     * ABManager needs the last version code before loadData runs, so the order here must stay.
     */
    public void init(Context context) {
        TraceTimeUtil.sMainThreadTraceUtil.trace("AppData#init#Start");
        // setup ABTest's last version code before init ABTest
        ABManager.setLastVersionCode(getLastVersionCode());
        loadData(context);
        trySetApiUserAgent();
        JsonUtil.setJsonInstanceFactory(JsonInstanceFactory.getJsonInstanceFactory());
        TraceTimeUtil.sMainThreadTraceUtil.trace("AppData#init#End");
    }

    @Override
    public boolean isSplashOrMain(Activity activity) {
        return activity instanceof IArticleMainActivity || activity instanceof AbsSplashActivity;
    }

    /**
     * Runs the upgrade A/B tests only when the stored last version code is below mVersionCode. A
     * fresh install reads 0, so both tests run on first start.
     */
    public void checkIsOnInstallOrUpgrade(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        int lastVersion = preferences.getInt("last_version_code", 0);
        if (lastVersion >= mVersionCode) {
            return;
        }

        // put ab-test items here, remember set valid value, unless  will get invalid -1, because sp set -1 while empty by default
        Logger.d("ab_test", "lastVersion:" + lastVersion + "; currVersion:" + mVersionCode);

        tryWhiteCategoryTabStyleABTest(context);
        trySearchIconShowABTest(context);
    }

    /**
     * Leaves the current value when the info structure is not 1, when the search setting is
     * already positive, or when bit 0x1 of "setting_flags" is set. Otherwise it may write 2
     * through tryABTest.
     */
    private void trySearchIconShowABTest(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        boolean isNewStructer = getCurrentInfoStructure(false) == 1;
        if (!isNewStructer) {
            Logger.d("ab_test", "trySearchIconShowABTest; exit becauseof old structer");
            return;
        }

        int searchIconShowEnabled = preferences.getInt("search_button_setting_enabled", -1);
        if (searchIconShowEnabled > 0) {
            Logger.d("ab_test", "trySearchIconShowABTest; exit becauseof having set searchIconShow: " + searchIconShowEnabled);
            return;
        }

        int mask = 0x1;
        int categoryMenuFlag = preferences.getInt("setting_flags", 0) & mask;
        if (categoryMenuFlag > 0) {
            Logger.d("ab_test", "trySearchIconShowABTest; exit becauseof having set category_menu ");
            return;
        }

        AppData.tryABTest(context, 522, "search_button_setting_enabled", 0.05f, 2);
    }

    private void tryWhiteCategoryTabStyleABTest(Context context) {
        AppData.tryABTest(context, 521, "category_tab_white_style_enabled", 0.05f, 1);
    }

    /**
     * Skips when the running version is at or above maxVersionCode. At version 521, the white tab
     * test (limit 521) stops while the search test (limit 522) still runs. A positive stored value
     * is kept; otherwise the key receives hitValue or 0, as Tools.isAbTestHit decides with the
     * given rate.
     */
    private static void tryABTest(Context context, int maxVersionCode, String key, float rate, int hitValue) {
        Logger.d("ab_test", "maxVersionCode:" + maxVersionCode + "; abKey:" + key + "; ratio:" + rate + "; hitValue:" + hitValue);
        AppData me = AppData.inst();
        SharedPreferences preferences = me.getSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        if (me.mVersionCode >= maxVersionCode) {
            return;
        }

        int currValue = preferences.getInt(key, -1);
        if (currValue > 0) {
            Logger.d("ab_test", "abKey:" + key + "; have set valid value:" + currValue);
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }

        boolean isHit = Tools.isAbTestHit(rate);
        Logger.d("ab_test", "abKey:" + key + "; isHit:" + isHit);
        editor.putInt(key, isHit ? hitValue : 0);

        SharedPrefsEditorCompat.apply(editor);
    }

    @Override
    public void loadData(SharedPreferences sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, 33665,
                new Class[]{SharedPreferences.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, 33665,
                    new Class[]{SharedPreferences.class}, void.class);
            return;
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("AppData#loadData#Start");
        super.loadData(sp);
        getAppSettings().loadData(sp);
        getAbSettings().loadData(sp);
        getAbSettings().afterLoadAppSetting();
        getAbHelper().loadData(sp);
        mRefreshListPref = sp.getInt("refresh_list_pref", 0);
        mLoadImagePref = sp.getInt("load_image_pref", 0);
        if (mLoadImagePref < 0 || mLoadImagePref > 2) {
            mLoadImagePref = 0;
        }

        // Picks a font default only when no preference exists: 3 for a large-screen pad at 300 dpi
        // or more, 2 for other large screens, and 0 elsewhere. Stored values outside 0..3 are
        // reset to 0.
        boolean isLargeScreen = mContext.getResources().getBoolean(R.bool.is_large_screen);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        boolean isHighDensity = dm.densityDpi >= 300;
        mFontSizePref =
                sp.getInt("font_size_pref", isLargeScreen ?
                        (isHighDensity && TTUtils.isLargeScreenPad(mContext,
                                dm.widthPixels,
                                dm.heightPixels)) ? 3 : 2 : 0);
        if (mFontSizePref < 0 || mFontSizePref > 3) {
            mFontSizePref = 0;
        }
        mListCommentPref = sp.getInt("list_comment_pref", 0);
        if (mListCommentPref < 0 || mListCommentPref > 2) {
            mListCommentPref = 0;
        }
        if (sp.contains("back_refresh")) {
            mBackRefresh = sp.getBoolean("back_refresh", true);
        }
        mContainsPermanentNotifyKey = sp.contains("permanent_notify_enable");
        mCloseShakeHand = sp.getBoolean("key_close_shake_hand", true);
        mSwitchDomain = sp.getBoolean("switch_domain", false);
        mShowLoginTipTime = sp.getLong("show_login_tip", 0);
        mClickShowLargeImageBtn = sp.getInt("click_show_large_image_btn", 0);
        mArticleExpireSeconds = sp.getInt("article_expire_seconds", 600);
        mHackWebCoreHandler = sp.getBoolean("hack_webcore_handler", false);
        mHackWebCoreHandlerZte = sp.getBoolean("hack_webcore_handler_zte", false);
        mHackWebCoreHandlerAll = sp.getBoolean("hack_webcore_handler_all", false);
        mDisabledInfoLayer = sp.getBoolean("disable_article_info_layer", false);
        mHasShowDisLikeReadingDlg = sp.getBoolean("has_show_dislike_reading_dlg", false);
        mTryShowDisLikeReadingDlgCount = sp.getInt("try_show_dislike_reading_dlg_count", 0);
        mShowIntroductionCount = sp.getInt("show_introduction_count", 0);
        mHasShowFlowSplash = sp.getBoolean("has_show_flow_splash", false);
        mUserCity = sp.getString("local_city_name", "");
        mCurrentCity = sp.getString("current_city_name", "");
        mArticleHostList = sp.getString("article_host_list", "");
        mAnswerHostList = sp.getString("answer_host_list", "");
        mArticleContentHostList = sp.getString("article_content_host_list", "");

        // The host list texts are parsed and handed to the query helpers at once. The content host
        // list goes to both ArticleQueryThread and AnswerQueryUtils.
        ArticleQueryThread.setArticleHostList(extractHostList(mArticleHostList));
        ArticleQueryThread.setArticleContentHostList(extractHostList(mArticleContentHostList));
        AnswerQueryUtils.setAnswerHostList(extractHostList(mAnswerHostList));
        AnswerQueryUtils.setArticleContentHostList(extractHostList(mArticleContentHostList));

        mCategoryRefreshInterval = sp.getInt("category_refresh_interval", 0);
        mCategoryTipInterval = sp.getInt("category_tip_interval", 0);
        mCategoryTipDuration = sp.getInt("category_tip_duration", 0);
        mCategoryForceStreamInterval = sp.getInt("category_force_stream_interval", 0);
        mOpenSrcWithBrowserListStr = sp.getString("open_src_with_browser_list", "");
        mOpenSrcWithBrowserList = MiscUtils.extractIntArrayFromJsonStr(mOpenSrcWithBrowserListStr);
        mAllowDownloadBaofeng = sp.getInt("allow_download_baofeng", 0);
        mLastHintBaofengVersion = sp.getInt("last_hint_baofeng_version", 0);
        mUseImageQQShare = sp.getInt("use_image_qq_share", 1);
        mAllowDxwidget = sp.getInt("allow_dxwidget", 0);
        mSendEveryItemShow = sp.getInt("send_every_item_show", 0);
        mLastReadRefreshEnable = sp.getInt("last_read_refresh", 1);
        mUseOldParseJsonStyle = sp.getInt("use_old_parse_json_style", 0);
        mWriteCommentHint = sp.getString("write_comment_hint", null);
        mSettingFlag = sp.getInt("setting_flags", 0);
        mSearchIconShow = sp.getInt("search_button_setting_enabled", 0);
        mTopSearchBoxTextStyle = sp.getString("top_search_bar_tips_style", "");
        mTopSearchResultSource = sp.getInt("search_result_source", 0);
        mCategoryTabWhiteStyleEnable = sp.getInt("category_tab_white_style_enabled", 0);
        mRefreshButtonShowSetByUser = sp.getInt("button_refresh_set_by_user", -1);
        mCommentLoadMultiTab = sp.getInt("comment_load_multi_tab", 0);
        mMaxImpressionCount = sp.getInt("max_impression_count", -1);

        mPreloadCountMax = sp.getInt("preload_count_max", 10);
        mPreloadCountNormal = sp.getInt("preload_count_normal", 5);
        mPreloadCountMin = sp.getInt("preload_count_min", 3);

        mFirstOffline = sp.getBoolean("first_offline", true);

        mAppActivityViewCursor = sp.getLong("app_activity_view_cursor", 0);
        mAllowAppActivity = sp.getInt("allow_app_activity", 0);

        mUseInfoStructure = sp.getBoolean("use_info_structure", true);
        mNeedSendInfoStructure = sp.getBoolean("need_send_info_structure", false);

        mUseTabTip = sp.getInt("use_tab_tip", -1);

        sUseOkHttp = sp.getInt("use_ok_http", -1);
        // mJsHelper must be non-null here. The constructor creates it before any load can run.
        mJsHelper.loadData(sp);

        mDetailReportType = sp.getInt("detail_report_type", -1);
        mDetailReportText = sp.getString("detail_report_text", "");
        mEssayReportType = sp.getInt("essay_report_type", -1);
        mEssayReportText = sp.getString("essay_report_text", "");
        mEssayReportOptions = sp.getString("essay_report_options", null);

        mWenDaCommonQueryHostListStr = sp.getString("web_view_common_query_host_list", "");

        mLazyLoadPolicy = sp.getInt("lazy_load_policy", 0);

        // Reads the badge interval with the instance default (180) as the fallback, then tells the
        // count helper to update its interval.
        mUpdateBadgeInterval = sp.getInt("update_badge_interval", DEFAULT_UPDATE_BADGE_INTERVAL);
        updateCountHelperRefreshInterval();

        mShowIntroductionCount = sp.getInt("show_introduction_count", 0);
        mIsSearchWapMode = sp.getInt("search_wap_mode", 1);
        mEssayCommentDetailEnabled = sp.getInt("essay_comment_detail_enabled", 0);
        mAllowPermanentNotify = sp.getInt("allow_permanent_notify", 0);
        mAllowRegistDeviceManager = sp.getInt("key_allow_regist_device_manager", 0);

        mUseTestEnvironment = sp.getInt("use_test_environment", 0);
        mHuoShanSandboxEnabled = sp.getInt("enable_huoshan_sandbox", 0);
        mTestUserName = sp.getString("test_user_name", "");
        mWeixinExtendObjectEnabled = sp.getInt("shared_extended_object_enabled", 0);

        // permanent notify settings
        mPermanentNotifyEnable = sp.getBoolean("permanent_notify_enable", false);
        mIsWenDaWebViewCommonQueryEnable = sp.getBoolean("is_web_view_common_query_enable", false);
        mPermanentNotifyMobileRefreshInterval = sp.getInt("permanent_notify_mobile_refresh_interval", 30 * 60);
        mPermanentNotifyWifiRefreshInterval = sp.getInt("permanent_notify_wifi_refresh_interval", 10 * 60);
        mPermanentNotifyReplaceInterval = sp.getInt("permanent_notify_replace_interval", 6);
        mPermanentNotifyRefreshCount = sp.getInt("permanent_notify_refresh_count", 5);

        mHasCareConcern = sp.getBoolean("key_has_care_concern", false);
        mHasFollowForum = sp.getBoolean("key_has_follow_forum", false);

        // The fallback depends on sConfirmContactRead: false gives 1, meaning confirmed.
        mHasAccessedContactConfirmed = sp.getInt("accessed_contact_confirmed", !sConfirmContactRead ? 1 : 0);

        mShowListDigg = sp.getInt("show_list_digg", 1);
        mLastSyncEntryGroupListTime = sp.getLong("last_sync_entry_group_list_time", 0);
        mDiscoverPageRefreshSeconds = sp.getLong("discover_page_refresh_seconds", 3 * 3600);
        mDiscoverPageLastRefreshTime = sp.getLong("discover_page_last_refresh_time", 0);
        mMineSellIntroduce = sp.getString("mine_sell_introduce", mContext.getString(R.string.mine_item_sell_introduce));
        mDiscoverPageUrl = sp.getString("discover_url", "");
        mShowLeftdrawerSell = sp.getInt("key_sell_entry", 0);

        mIsContactDlgOK = sp.getBoolean("contact_dlg_ok", false);
        mIsContactUpdateFirst = sp.getBoolean("contact_update_first", true);
        mIsUpdateFirstUnLogin = sp.getBoolean("contact_update_first_unlogin", true);
        mIsFavorFirstUnLogin = sp.getBoolean("favor_first_unlogin", true);
        mContactDlgShowCountAdd = sp.getInt("contact_dlg_show_count_add", 0);
        mContactDlgShowMaxAdd = sp.getInt("contact_dlg_show_max_add", 3);
        mContactDlgShowCountUpdate = sp.getInt("contact_dlg_show_count_update", 0);
        mContactDlgShowMaxUpdate = sp.getInt("contact_dlg_show_max_update", 3);
        mContactDlgShowCountFollow = sp.getInt("contact_dlg_show_count_follow", 0);

        mContactDlgShowMaxFollow = sp.getInt("contact_dlg_show_max_follow", 3);
        mContactDlgShowInterval = sp.getInt("contact_dlg_show_interval", 7);
        mContactDlgShowLastTime = sp.getLong("contact_dlg_show_last", 0);

        mIsLoginDlgOK = sp.getBoolean("login_dlg_ok", false);
        mLoginDlgShowCountFavor = sp.getInt("login_dlg_show_count_favor", 0);
        mLoginDlgShowMaxFavor = sp.getInt("login_dlg_show_max_favor", 3);
        mLoginDlgShowCountComment = sp.getInt("login_dlg_show_count_comment", 0);
        mLoginDlgShowMaxComment = sp.getInt("login_dlg_show_max_coment", 3);
        mLoginDlgShowInterval = sp.getInt("login_dlg_show_interval", 7);
        mLoginDlgShowLastTime = sp.getLong("login_dlg_show_last", 0);

        mIsDetailUnloginFavorFirst = sp.getBoolean("unlogin_faver_first", true);
        mIsLoginCommentFirst = sp.getBoolean("login_comment_first", true);

        mIsPushServiceDlgOK = sp.getBoolean("push_dlg_ok", false);
        mPushServiceDlgShowCount = sp.getInt("push_dlg_show_count", 0);
        mPushServiceDlgShowMax = sp.getInt("push_dlg_show_max", 3);
        mPushServiceDlgShowInterval = sp.getInt("push_dlg_show_interval", 7);
        mPushServiceDlgShowLastTime = sp.getLong("push_dlg_show_last", 0);

        mPushInterestText = sp.getString("push_interest_text", "");
        mPushGuideDlgArgs = sp.getString("push_guide_dlg_args", "");

        mPushInterestGetLast = sp.getLong("push_interest_pull_last", 0);

        mPermissionDlgShowInterval = sp.getInt("per_dlg_show_interval", 1);
        mPermissionDlgShowLastTime = sp.getLong("per_dlg_show_last", 0);

        // Lbs stuff
        mIsSysLocaleUpload = sp.getBoolean("is_sys_locale_upload", true);
        mIsBaiduLocaleUpload = sp.getBoolean("is_baidu_locale_upload", true);
        mIsGaodeLocaleUpload = sp.getBoolean("is_gaode_locale_upload", true);
        mIsLocaleUploadGps = sp.getBoolean("is_locale_request_gps", false);
        mUploadIntervalSec = sp.getInt("lbs_sync_interval", 10 * 60);
        mLocationAlertIntervalSec = sp.getInt("lbs_alert_interval", 120 * 60);
        mLocationLocateIntervalSec = sp.getInt("lbs_locate_interval", 10 * 60);

        mTaobaoSlotIdArrayString = sp.getString("slot_ids", "");
        mAdWebJsUrl = sp.getString("js_actlog_url", "");

        // Event Sender host
        mEventSenderHost = sp.getString("event_sender_host", "");
        mEventSenderHostRecordTime = sp.getLong("event_sender_host_record_time", 0);

        mHasTopicEntryRedDot = sp.getBoolean("key_has_topic_entry_red_dot", false);

        mForumPostMinTextLength = sp.getInt("forum_post_min_text_length", 0);
        mArticleCommentMaxTextLength = sp.getInt("article_comment_max_text_length", 2000);

        mArticleCommentTooLongTips = sp.getString("article_comment_too_long_tips", "");

        mLastTaobaoDataFeed = sp.getString("last_taobao_sdk_data_feed", "");
        mLastTaobaoExtLogFeed = sp.getString("last_taobao_sdk_extlog_feed", "");
        mLastTaobaoDataDetail = sp.getString("last_taobao_sdk_data_detail", "");
        mLastTaobaoExtLogDetail = sp.getString("last_taobao_sdk_extlog_detail", "");

        mTrafficTrackIntervalSec = sp.getInt("traffic_track_interval_sec", 60);
        mShowVideoTab = sp.getInt("video_ontab", 1);
        mVideoTipGuideShow = sp.getInt("show_guide_tip", 0);

        mShowDislikeTip = sp.getInt("show_dislike_tip", 0);

        mIsVivoMultiWindow = sp.getInt("is_vivo_multiwindow", -1);

        mCategorySlideCount = sp.getInt("category_slide_count", 0);
        mCategorySlideCountAssigned = sp.getBoolean("category_slide_count_assinged", false);

        mRefreshButtonSetting = sp.getInt("refresh_button_setting_enabled", 2);
        mPullToRefreshGuideSetting = sp.getInt("pull_to_refresh_guide_setting_enabled", 0);
        mIsSendBtnShowing = sp.getBoolean("is_send_btn_showing", false);

        mCategorySlideShownCount = sp.getInt("category_slide_shown_count", 0);

        mGetConfigWordsResultJson = sp.getString("get_config_words_result_json", "");
        mReportConfigWordsReqJson = sp.getString("report_config_words_req_json", "");

        mFirstVersionCode = sp.getInt("first_version_code", 0);

        mRefreshFlashMaxCount = sp.getInt("refresh_flash_count", 5);
        mCurrentRefreshFlashCount = sp.getInt("current_refresh_flash_count", 0);
        mVideoAutoFullScreen = sp.getInt("video_auto_full_screen", 0);
        mVideoPlayerAddIpv6Flag = sp.getInt("video_play_use_ipv6", 0);

        mUseSystemMediaPlayer = sp.getInt("video_player_flag", 0);

        mVideoCellShowPlayCountEnabled = sp.getInt("video_cell_show_play_count_enabled", 1);

        mVideoPlayContinueFlag = sp.getInt("video_play_continue_flag", 0);
        mVideoAutoPlayFlag = sp.getInt("video_auto_play_flag", 0);
        mInitVideoAutoMode = sp.getInt("video_auto_play_mode_local_sp", 1);
        mShowMainVideoTabTip = sp.getInt("enable_video_tab_bubble", 1);
        mLastClickMainVideoTabTime = sp.getLong("last_click_video_tab_time", 0);
        mShowMainVideoTabTipInterval = sp.getInt("video_tab_bubble_interval", 7);
        mExitVideoDetailCount = sp.getInt("exit_video_detail_count", 0);

        // account v2
        mEnableAccountV2 = sp.getInt("enable_account_v2", 0);
        mDefaultQuickLogin = sp.getInt("quick_login", 1);
        mReadWeixinName = sp.getInt("read_weixin_name", 1);
        mSyncAfterLogin = sp.getInt("ss_sync_after_login", 1);

        mRegisterPageTitle = sp.getString("register_page_title", "");
        mRegisterButtonText = sp.getString("register_button_text", "");
        mLoginPageTitle = sp.getString("login_page_title", "");

        mIsRecommendSelfAllowed = sp.getInt("is_recommend_self_allowed", 0);
        mUseSearchTitleBar = sp.getInt("detail_search_tab_style", 0);
        mShouldResizeWebView = sp.getInt("resize_web_view", 1);
        mShouldReAddWebView = sp.getInt("re_add_web_view", 1);
        mForumSettings = sp.getString("forum_settings", "");
        mWenDaSettings = sp.getString("wenda_settings", "");
        mLastArchitectureType = sp.getInt("architecture_type", -1);
        mAbArchitectureType = sp.getInt("ab_architecture_type", 0);
        mLocalConcernArchitectureType = sp.getInt("local_concern_architecture_type", 0);

        // Pulls a stored sync time that lies in the future back to now, so
        // isNeedSyncEntryGroupList can still trigger after a clock change.
        long curTime = System.currentTimeMillis();
        if (mLastSyncEntryGroupListTime > curTime) {
            mLastSyncEntryGroupListTime = curTime;
        }

        mSendPostInputPhone = sp.getString("send_post_input_phone", "");

        mShowLaunchLoginDelay = sp.getInt("launch_show_count", 0);
        mShowLaunchLoginCount = sp.getInt("show_launch_login_count", 0);

        mConcernTestUserFlag = sp.getInt("test_user_flag_v542", 0);
        mConcernAbTestVersionCode = sp.getInt("concern_ab_test_version_code", 0);

        // PullRefresh广告的信息
        mPullRefreshAdDisable = sp.getBoolean("refresh_ad_disable", false);
        mPullRefreshAdFetchSec = sp.getLong("refresh_ad_expire_sec", 0);

        mEnabbleWapProfile = sp.getInt("enable_wap_profile", 0);
        mEnabbleWapReport = sp.getInt("enable_wap_report", 0);

        // web 转码的延迟超时
        mWebTransDelaySec = sp.getFloat("web_transform_delay_sec_float", 3.0f);
        mWebTransDisable = sp.getBoolean("disable_web_transform", false);

        mFeedTextLinesStr = sp.getString("feed_text_max_line", "");
        // Parses the feed text line JSON into the size_* fields. An empty or invalid text leaves
        // their defaults.
        parseFeedTextLinesStr(mFeedTextLinesStr);

        mIsRefreshGuideShowTimeOut = sp.getBoolean("guide_refresh_timeout", false);

        mVideoTabRedTipFlag = sp.getInt("video_redspot_flag", 0);
        mVideoTabRedTipVersion = sp.getLong("video_redspot_version", 0L);

        mVideoShortCutFlag = sp.getInt("video_shortcut_flag", 0);
        mVideoShortcutShowed = sp.getBoolean("video_shortcut_showed", false);

        mVideoRedTipLastVersion = sp.getLong("video_red_tip_last_version", 0L);

        mCanShownConcernDialog = sp.getBoolean("concern_dialog_shown", true);

        // 百度统计相关
        mEnableBaiduProfile = sp.getInt("enable_baidu_profile", 1);

        // 是否使用视频云预加载
        mUseVideoCache = sp.getInt("video_preloading_flag", 0);
        mIsShowVideoToast = sp.getInt("video_is_show_toast", 0);
        mIsUseTextureView = sp.getInt("video_use_texture", 0);
        mVideoCacheBound = sp.getInt("video_preloading_size", 0);
        mVideoKeepPos = sp.getInt("video_keep_pos", 1);
        mFeedListObString = sp.getString("list_ui_option", "");
        mDetailUIObjString = sp.getString("detail_ui_option", "");
        mTemaiUrlListStr = sp.getString("temai_url_list", "");
        // 登录弹窗策略
        mLoginDialogStrategy = sp.getString("login_dialog_strategy", "");
        videoAccelerometerRotation = sp.getInt("video_accelerometer_rotation", 0);

        mHasShownPicSwipeBackGuide = sp.getBoolean("pic_swipe_back_guide", false);
        mMobileByTelecom = sp.getString("mobile_by_telecom", null);
        // Debug 实验性功能
        mDebugTTEngineEnable = sp.getBoolean("use_ttengine", false);
        mDebugTTPlayerEnable = sp.getBoolean("use_ttplayer", false);
        mDebugTTPlayerIPEnable = sp.getBoolean("ttplayer_ip", false);

        mUploadContactVersion = sp.getLong("upload_contact_version", 0);
        mIsFirstFeedLoad = sp.getBoolean("feed_first_load", true);
        mIsFirstFeedPullLoad = sp.getBoolean("feed_pull_first_load", true);

        mLiteCategoryRefresh = sp.getInt("lite_category_refresh", 0);

        // Parses the channel config only when it is non-empty. A parse failure is printed and
        // leaves channel_contral as it was.
        String channelconf = sp.getString("channel_control_conf", "");
        mHasNoSubChannel = sp.getInt("show_lite_subentrance_list", 0);
        if (!StringUtils.isEmpty(channelconf)) {
            try {
                channel_contral = new JSONObject(channelconf);
                extractChannelConfig(channel_contral);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        posterAdClickEnabled = sp.getInt("poster_ad_click_enabled", 0);

        // An empty or invalid config text leaves an empty JSONObject, so canShowFeedbackDlg reads
        // a max count of 0 and returns false.
        String feedbackJsonStr = sp.getString("tt_app_store_star_config", "");
        mFeedbackDlgShowLastTime = sp.getLong("key_feedback_dlg_show_last_time", 0);
        mFeedbackDlgShowCount = sp.getInt("key_feedback_dlg_show_count", 0);
        try {
            mFeedbackDlgShowConfig = new JSONObject(feedbackJsonStr);
        } catch (Throwable e) {
            mFeedbackDlgShowConfig = new JSONObject();
        }
        mFeedbackDlgShowAppVersion = sp.getString("key_feedback_dlg_show_version", "");
        showVideoCommentCover  = sp.getInt("video_comment_cover", 1);

        TraceTimeUtil.sMainThreadTraceUtil.trace("AppData#loadData#End");
    }

    @Override
    public void tryInitWithActivityContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33666, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33666, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (context instanceof AbsSplashActivity) {
            boolean z;
            if (getLastVersionCode() == 0) {
                z = true;
            } else {
                z = false;
            }
            this.mIsNewUser = z;
            if (this.mIsNewUser) {
                this.mFirstVersionCode = this.mAppContext.getVersionCode();
                SharedPreferences.Editor edit = getSharedPreferences(this.mContext).edit();
                edit.putInt("first_version_code", this.mFirstVersionCode);
                if (getAppFirstStartTime() <= 0) {
                    edit.putLong("app_first_start_time", System.currentTimeMillis());
                }
                SharedPrefsEditorCompat.apply(edit);
            }
            tryInitConcernArchitecture();
        }
        super.tryInitWithActivityContext(context);
    }

    /**
     * When PatchProxy handles the call, i stays 0 and nothing else runs. Otherwise bit 0x1 of
     * getAbFlag sets the A/B architecture type to 2 and resets ConcernTypeConfig.
     */
    private void tryInitConcernArchitecture() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33667, new Class[0], Void.TYPE);
        } else if ((getAbFlag() & 1) > 0) {
            i = 1;
        }
        if (i != 0) {
            this.mAbArchitectureType = 2;
            ConcernTypeConfig.resetInit();
        }
    }

    /**
     * Returns null for empty text, text that does not parse, or an empty array, and skips empty
     * entries: '["x","","y"]' yields [x, y]. Callers pass the null straight to the query helpers.
     */
    private List<String> extractHostList(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 33668, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 33668, new Class[]{String.class}, List.class);
        } else if (StringUtils.isEmpty(str)) {
            return null;
        } else {
            try {
                JSONArray jSONArray = new JSONArray(str);
                int length = jSONArray.length();
                if (length <= 0) {
                    return null;
                }
                List<String> arrayList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    String string = jSONArray.getString(i);
                    if (!StringUtils.isEmpty(string)) {
                        arrayList.add(string);
                    }
                }
                return arrayList;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Reads a single fixed sub-object and stores its refresh interval and last-read flag under
     * that same key. optInt falls back to 0, so an object without an interval marks the channel as
     * always viewed recently.
     */
    private void extractChannelConfig(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, 33669, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, 33669, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("hotsoon");
            if (optJSONObject != null) {
                this.mChannel_refresh_conf.put("hotsoon", Integer.valueOf(optJSONObject.optInt("auto_refresh_interval")));
                this.mChannel_last_read_conf.put("hotsoon", Boolean.valueOf(optJSONObject.optBoolean("show_last_read")));
            }
        }
    }

	@Override
	public void saveData(SharedPreferences.Editor editor) {
		if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 33670, new Class[]{SharedPreferences.Editor.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 33670, new Class[]{SharedPreferences.Editor.class}, Void.TYPE);
			return;
		}
		super.saveData(editor);

		getAppSettings().saveData(editor);
		getAbSettings().saveData(editor);
		getAbHelper().saveData(editor);
        editor.putInt("load_image_pref", mLoadImagePref);
        editor.putInt("refresh_list_pref", mRefreshListPref);
        editor.putInt("font_size_pref", mFontSizePref);
        editor.putInt("list_comment_pref", mListCommentPref);

        editor.putBoolean("back_refresh", mBackRefresh);
        editor.putBoolean("has_show_flow_splash", mHasShowFlowSplash);
        editor.putBoolean("key_close_shake_hand", mCloseShakeHand);
        editor.putBoolean("switch_domain", mSwitchDomain);
        editor.putInt("article_expire_seconds", mArticleExpireSeconds);
        editor.putBoolean("hack_webcore_handler", mHackWebCoreHandler);
        editor.putBoolean("hack_webcore_handler_zte", mHackWebCoreHandlerZte);
        editor.putBoolean("hack_webcore_handler_all", mHackWebCoreHandlerAll);
        editor.putBoolean("disable_article_info_layer", mDisabledInfoLayer);
        editor.putString("article_host_list", mArticleHostList);
        editor.putString("answer_host_list", mAnswerHostList);
        editor.putString("article_content_host_list", mArticleContentHostList);
        editor.putInt("show_guide_tip", mVideoTipGuideShow);
        
        editor.putInt("category_refresh_interval", mCategoryRefreshInterval);
        editor.putInt("category_tip_interval", mCategoryTipInterval);
        editor.putInt("category_tip_duration", mCategoryTipDuration);
        editor.putInt("category_force_stream_interval", mCategoryForceStreamInterval);
        
        editor.putString("open_src_with_browser_list", mOpenSrcWithBrowserListStr);
        editor.putInt("allow_download_baofeng", mAllowDownloadBaofeng);
        editor.putInt("last_hint_baofeng_version", mLastHintBaofengVersion);
        
        editor.putInt("use_image_qq_share", mUseImageQQShare);
        editor.putInt("allow_dxwidget", mAllowDxwidget);
        editor.putInt("send_every_item_show", mSendEveryItemShow);
        editor.putInt("last_read_refresh", mLastReadRefreshEnable);
        editor.putInt("use_old_parse_json_style", mUseOldParseJsonStyle);
        editor.putString("write_comment_hint", mWriteCommentHint);
        editor.putInt("setting_flags",mSettingFlag);
        editor.putInt("search_button_setting_enabled", mSearchIconShow);
        editor.putString("top_search_bar_tips_style", mTopSearchBoxTextStyle);
        editor.putInt("search_result_source", mTopSearchResultSource);

        editor.putInt("category_tab_white_style_enabled", mCategoryTabWhiteStyleEnable);
        editor.putInt("comment_load_multi_tab", mCommentLoadMultiTab);
        editor.putInt("button_refresh_set_by_user", mRefreshButtonShowSetByUser);
        editor.putInt("max_impression_count", mMaxImpressionCount);
        

        editor.putInt("preload_count_max", mPreloadCountMax);
        editor.putInt("preload_count_normal", mPreloadCountNormal);
        editor.putInt("preload_count_min", mPreloadCountMin);
        editor.putBoolean("first_offline", mFirstOffline);
        
        editor.putLong("app_activity_view_cursor", mAppActivityViewCursor);
        editor.putInt("allow_app_activity", mAllowAppActivity);
        
        editor.putBoolean("use_info_structure", mUseInfoStructure);
        editor.putInt("main_info_structure", mMainInfoStructure);
        editor.putInt("last_info_structure", mLastInfoStructure);
        editor.putInt("use_tab_tip", mUseTabTip);
        editor.putInt("use_ok_http", sUseOkHttp);
        mJsHelper.saveData(editor);
        
        editor.putInt("detail_report_type", mDetailReportType);
        editor.putString("detail_report_text", mDetailReportText);
        editor.putInt("essay_report_type", mEssayReportType);
        editor.putString("essay_report_text", mEssayReportText);
        editor.putString("essay_report_options", mEssayReportOptions);
        editor.putString("web_view_common_query_host_list", mWenDaCommonQueryHostListStr);		
        editor.putInt("lazy_load_policy",mLazyLoadPolicy);
        editor.putInt("update_badge_interval", mUpdateBadgeInterval);
        editor.putInt("show_introduction_count", mShowIntroductionCount);

        editor.putInt("search_wap_mode", mIsSearchWapMode);
        editor.putInt("essay_comment_detail_enabled", mEssayCommentDetailEnabled);
        editor.putInt("allow_permanent_notify", mAllowPermanentNotify);
        editor.putInt("key_allow_regist_device_manager", mAllowRegistDeviceManager);
        editor.putInt("use_test_environment",mUseTestEnvironment);
        editor.putInt("enable_huoshan_sandbox", mHuoShanSandboxEnabled);
        editor.putString("test_user_name", mTestUserName);
        editor.putInt("shared_extended_object_enabled", mWeixinExtendObjectEnabled);

        editor.putBoolean("permanent_notify_enable", mPermanentNotifyEnable);
        editor.putBoolean("is_web_view_common_query_enable", mIsWenDaWebViewCommonQueryEnable);
        editor.putInt("permanent_notify_mobile_refresh_interval", mPermanentNotifyMobileRefreshInterval);
        editor.putInt("permanent_notify_wifi_refresh_interval", mPermanentNotifyWifiRefreshInterval);
        editor.putInt("permanent_notify_replace_interval", mPermanentNotifyReplaceInterval);
        editor.putInt("permanent_notify_refresh_count", mPermanentNotifyRefreshCount);
        editor.putInt("show_list_digg", mShowListDigg);
        editor.putLong("discover_page_refresh_seconds", mDiscoverPageRefreshSeconds);
        editor.putLong("discover_page_last_refresh_time", mDiscoverPageLastRefreshTime);
        editor.putString("mine_sell_introduce", mMineSellIntroduce);
        editor.putString("discover_url", mDiscoverPageUrl);
        editor.putInt("key_sell_entry", mShowLeftdrawerSell);

        editor.putBoolean("contact_dlg_ok", mIsContactDlgOK);
        editor.putInt("contact_dlg_show_count_add", mContactDlgShowCountAdd);
        editor.putInt("contact_dlg_show_max_add", mContactDlgShowMaxAdd);
        editor.putInt("contact_dlg_show_count_update", mContactDlgShowCountUpdate);
        editor.putInt("contact_dlg_show_max_update", mContactDlgShowMaxUpdate);
        editor.putInt("contact_dlg_show_count_follow", mContactDlgShowCountFollow);
        editor.putInt("contact_dlg_show_max_follow", mContactDlgShowMaxFollow);
        editor.putInt("contact_dlg_show_interval", mContactDlgShowInterval);
        editor.putLong("contact_dlg_show_last", mContactDlgShowLastTime);
        editor.putBoolean("contact_update_first", mIsContactUpdateFirst);
        editor.putBoolean("contact_update_first_unlogin", mIsUpdateFirstUnLogin);
        editor.putBoolean("favor_first_unlogin", mIsFavorFirstUnLogin);

        editor.putBoolean("login_dlg_ok", mIsLoginDlgOK);
        editor.putInt("login_dlg_show_count_favor", mLoginDlgShowCountFavor);
        editor.putInt("login_dlg_show_max_favor", mLoginDlgShowMaxFavor);
        editor.putInt("login_dlg_show_count_comment", mLoginDlgShowCountComment);
        editor.putInt("login_dlg_show_max_coment", mLoginDlgShowMaxComment);
        editor.putInt("login_dlg_show_interval", mLoginDlgShowInterval);
        editor.putLong("login_dlg_show_last", mLoginDlgShowLastTime);
        editor.putBoolean("unlogin_faver_first", mIsDetailUnloginFavorFirst);
        editor.putBoolean("login_comment_first", mIsLoginCommentFirst);

        editor.putBoolean("push_dlg_ok", mIsPushServiceDlgOK);
        editor.putInt("push_dlg_show_count", mPushServiceDlgShowCount);
        editor.putInt("push_dlg_show_max", mPushServiceDlgShowMax);
        editor.putString("push_interest_text", mPushInterestText);
        editor.putString("push_guide_dlg_args", mPushGuideDlgArgs);
        editor.putLong("push_interest_pull_last", mPushInterestGetLast);
        editor.putInt("push_dlg_show_interval", mPushServiceDlgShowInterval);
        editor.putLong("push_dlg_show_last", mPushServiceDlgShowLastTime);
        editor.putInt("per_dlg_show_interval", mPermissionDlgShowInterval);
        editor.putLong("per_dlg_show_last", mPermissionDlgShowLastTime);
        
        editor.putBoolean("is_sys_locale_upload", mIsSysLocaleUpload);
        editor.putBoolean("is_baidu_locale_upload", mIsBaiduLocaleUpload);
        editor.putBoolean("is_gaode_locale_upload", mIsGaodeLocaleUpload);
        editor.putBoolean("is_locale_request_gps", mIsLocaleUploadGps);
        editor.putInt("lbs_sync_interval", mUploadIntervalSec);
        editor.putInt("lbs_alert_interval", mLocationAlertIntervalSec);
        editor.putInt("lbs_locate_interval", mLocationLocateIntervalSec);
        
        editor.putString("slot_ids", mTaobaoSlotIdArrayString);
        editor.putString("js_actlog_url", mAdWebJsUrl);
        
        editor.putString("event_sender_host",mEventSenderHost);
        editor.putLong("event_sender_host_record_time", mEventSenderHostRecordTime);
        editor.putInt("forum_post_min_text_length", mForumPostMinTextLength);
        editor.putInt("article_comment_max_text_length", mArticleCommentMaxTextLength);
        editor.putString("article_comment_too_long_tips", mArticleCommentTooLongTips);
        editor.putString("local_city_name", mUserCity);
        editor.putString("current_city_name", mCurrentCity);
        editor.putBoolean("key_has_topic_entry_red_dot", mHasTopicEntryRedDot);
        editor.putString("last_taobao_sdk_data_feed", mLastTaobaoDataFeed);
        editor.putString("last_taobao_sdk_extlog_feed", mLastTaobaoExtLogFeed);
        editor.putString("last_taobao_sdk_data_detail", mLastTaobaoDataDetail);
        editor.putString("last_taobao_sdk_extlog_detail", mLastTaobaoExtLogDetail);
        editor.putInt("traffic_track_interval_sec", mTrafficTrackIntervalSec);
        editor.putInt("video_ontab", mShowVideoTab);
        editor.putInt("is_vivo_multiwindow", mIsVivoMultiWindow);
        editor.putInt("show_dislike_tip", mShowDislikeTip);
        editor.putInt("category_slide_count", mCategorySlideCount);
        editor.putInt("refresh_button_setting_enabled", mRefreshButtonSetting);
        editor.putInt("pull_to_refresh_guide_setting_enabled", mPullToRefreshGuideSetting);
        editor.putInt("category_slide_shown_count", mCategorySlideShownCount);
        editor.putString("get_config_words_result_json", mGetConfigWordsResultJson);
        editor.putInt("refresh_flash_count", mRefreshFlashMaxCount);
        editor.putInt("current_refresh_flash_count", mCurrentRefreshFlashCount);
        editor.putInt("video_auto_full_screen", mVideoAutoFullScreen);
        editor.putInt("video_play_use_ipv6", mVideoPlayerAddIpv6Flag);
        editor.putInt("video_player_flag", mUseSystemMediaPlayer);
       
        editor.putInt("video_cell_show_play_count_enabled", mVideoCellShowPlayCountEnabled);
        editor.putInt("video_play_continue_flag", mVideoPlayContinueFlag);
        editor.putInt("video_auto_play_flag", mVideoAutoPlayFlag);
        
        editor.putInt("video_auto_play_mode_local_sp", mInitVideoAutoMode);
        editor.putInt("enable_video_tab_bubble", mShowMainVideoTabTip);
        editor.putLong("last_click_video_tab_time", mLastClickMainVideoTabTime);
        editor.putInt("video_tab_bubble_interval", mShowMainVideoTabTipInterval);
        editor.putInt("exit_video_detail_count", mExitVideoDetailCount);
        editor.putInt("enable_account_v2", mEnableAccountV2);
        editor.putInt("quick_login", mDefaultQuickLogin);
        editor.putInt("read_weixin_name", mReadWeixinName);
        editor.putInt("ss_sync_after_login", mSyncAfterLogin);
        editor.putString("register_page_title", mRegisterPageTitle);
        editor.putString("register_button_text", mRegisterButtonText);
        editor.putString("login_page_title", mLoginPageTitle);
        editor.putInt("is_recommend_self_allowed", mIsRecommendSelfAllowed);
        editor.putInt("detail_search_tab_style", mUseSearchTitleBar);
        editor.putInt("resize_web_view", mShouldResizeWebView);
        editor.putInt("re_add_web_view", mShouldReAddWebView);
        editor.putString("forum_settings", mForumSettings);
        editor.putString("wenda_settings", mWenDaSettings);
        editor.putString("send_post_input_phone", mSendPostInputPhone);
        editor.putInt("launch_show_count", mShowLaunchLoginDelay);	
        editor.putInt("show_launch_login_count", mShowLaunchLoginCount);
        editor.putInt("architecture_type", mLastArchitectureType);
        editor.putInt("ab_architecture_type", mAbArchitectureType);
        editor.putInt("local_concern_architecture_type", mLocalConcernArchitectureType);
        editor.putInt("test_user_flag_v542", mConcernTestUserFlag);
        editor.putInt("concern_ab_test_version_code", mConcernAbTestVersionCode);
        editor.putBoolean("key_has_care_concern", mHasCareConcern);
        editor.putBoolean("key_has_follow_forum", mHasFollowForum);
        editor.putBoolean("refresh_ad_disable", mPullRefreshAdDisable);
        editor.putLong("refresh_ad_expire_sec", mPullRefreshAdFetchSec);
        editor.putInt("enable_wap_profile", mEnabbleWapProfile);
        editor.putInt("enable_wap_report", mEnabbleWapReport);
        editor.putFloat("web_transform_delay_sec_float", mWebTransDelaySec);
        editor.putBoolean("disable_web_transform", mWebTransDisable);
        editor.putString("feed_text_max_line", mFeedTextLinesStr);
        editor.putInt("video_redspot_flag", mVideoTabRedTipFlag);
        editor.putLong("video_redspot_version", mVideoTabRedTipVersion);
        editor.putInt("video_shortcut_flag", mVideoShortCutFlag);
        editor.putBoolean("video_shortcut_showed", mVideoShortcutShowed);
        editor.putLong("video_red_tip_last_version", mVideoRedTipLastVersion);
        editor.putBoolean("concern_dialog_shown", mCanShownConcernDialog);     
        editor.putInt("enable_baidu_profile", mEnableBaiduProfile);
        editor.putInt("video_preloading_flag", mUseVideoCache);
        editor.putInt("video_is_show_toast", mIsShowVideoToast);
        editor.putInt("video_use_texture", mIsUseTextureView);
        editor.putInt("video_preloading_size", mVideoCacheBound);
        editor.putInt("video_keep_pos", mVideoKeepPos);
        editor.putString("list_ui_option", mFeedListObString);
        editor.putString("detail_ui_option", mDetailUIObjString);
        editor.putString("temai_url_list", mTemaiUrlListStr);
        editor.putString("login_dialog_strategy", mLoginDialogStrategy);
        editor.putInt("video_accelerometer_rotation", videoAccelerometerRotation);
        // The channel config and the feedback config are written only when their objects are not
        // null, so a null keeps the previously stored text.
        if (channel_contral != null) {
        	editor.putString("channel_control_conf", channel_contral.toString());
        }
        editor.putInt("poster_ad_click_enabled", posterAdClickEnabled);
        editor.putInt("lite_category_refresh", mLiteCategoryRefresh);
        editor.putInt("show_lite_subentrance_list", mHasNoSubChannel);
        editor.putInt("last_update_version_code", mLastUpdateVersionCode);
        if (mFeedbackDlgShowConfig != null) {
        	editor.putString("tt_app_store_star_config", mFeedbackDlgShowConfig.toString());
        }
        editor.putInt("key_feedback_dlg_show_count", mFeedbackDlgShowCount);
        editor.putLong("key_feedback_dlg_show_last_time", mFeedbackDlgShowLastTime);
        editor.putInt("video_comment_cover", showVideoCommentCover);
        editor.putFloat("video_ad_request_percent", videoAdRequestPercent);
	}

    @Override
    public void onAppBackgroundSwitch(boolean fromBackgroundToForeground, boolean isAppEnter) {
        super.onAppBackgroundSwitch(fromBackgroundToForeground, isAppEnter);
        CallbackCenter.notifyCallback(TYPE_NOTIFY_APP_ENTER_BACKGROUND, fromBackgroundToForeground);
        MonitorToutiao.setAppIsBackground(fromBackgroundToForeground);
        MsdkFullVideoManager.getInstance().notifyAppBackgroundChange(fromBackgroundToForeground,
            false);

        mForeground = !fromBackgroundToForeground;

        if (fromBackgroundToForeground) {
            mNetworkStatusMonitor.onPause();
            DBHelper dbHelper = DBHelper.getInstance(getApp());
            if (dbHelper != null) {
                dbHelper.tryReportDBBasicInfo();
                dbHelper.tryShrinkLocalCacheInBackground();
            }
            if (inst().getAbSettings().isSilenceRefreshOpen()) {
                SharedPreferences.Editor editor = this.getAppSettingSp().edit();
                editor.putLong("lite_enter_background_time", System.currentTimeMillis());
                editor.apply();
            }
            mIsSilenceOver = false;
            SplashAdManagerHolder.getSplashAdLifecycleHandler(getApp()).onAppBackground();
            SystemCrashManager.getInstance().start();
        } else {
            mNetworkStatusMonitor.onResume();
            mIsSilenceOver = isSilenceOverRecently();
            // onResume触发时要启动Splash Activity
            tryStartSplashAdActivity(mContext, isAppEnter);
            SystemCrashManager.getInstance().stop();
        }
    }

    /**
     * Shows the splash ad only on a later return to the foreground, never on first entry, and only
     * when an ad is ready. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The
     * queryIntentActivities check avoids starting an intent that no activity would resolve.
     */
    private void tryStartSplashAdActivity(Context context, boolean isFirst) {
        if (context == null) {
            return;
        }

        // app 第一次启动时是否需要开启
        if (!isFirst && SplashAdUtil.canShowSplash()) {
            if (!SplashAdManagerHolder.getSplashAdManager(context).hasSplashAdNow()) {
                return;
            }
            inst().getAppContext().getAid();
            Intent intent = new Intent(context, SplashAdActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            List<ResolveInfo> list =
                context.getPackageManager().queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public boolean isAppForeground() {
        return mForeground;
    }

    @Override
    public void onActivityActive(Activity activity) {
        super.onActivityActive(activity);
        if (Monitor.enable()) {
            Monitor.monitorFrame(activity);
        }
    }

    /**
     * Stops traffic tracking and resets the one-time settings after super's quit handling.
     */
    @Override
    public void onAppQuit() {
        super.onAppQuit();
        stopTrafficTrack();
        getOnceAppSettings().reset();
    }

    @Override
    public void onAccountRefresh(boolean loginChanged, int platform) {
        super.onAccountRefresh(loginChanged, platform);

        UpdateItemMgr.getInstance(mContext).onAccountRefresh(loginChanged, platform);
        boolean was_login = mIsLogin;
        mIsLogin = SpipeData.instance().isLogin();
        if (mIsLogin) {
            saveShowLoginTip(true);
        }
        boolean refresh = checkLoginStatus();
        if (refresh) {
            clearCategoryViewStatus();
            DBHelper.getInstance(mContext).clearArticleCategoryListAsync();
        }
        CategoryManager categoryManager = CategoryManager.getInstance(mContext);
        if (was_login != mIsLogin) {
            categoryManager.onLoginStatusChanged();
        }
    }

    /**
     * 是否需要刷新
     */
    private boolean checkLoginStatus() {
        SpipeData spipe = SpipeData.instance();
        if (spipe.isLogin()) {
            if (mUserId != spipe.getUserId()) {
                mUserId = spipe.getUserId();
                return true;
            }
        } else {
            if (mUserId > 0L) {
                mUserId = -1L;
                return true;
            }
        }
        return false;
    }

    /**
     * List type 1 with concern "123" gives "_recent_123". Types 2 to 4 ignore the concern id, and
     * any other type returns null, which makes the list data methods do nothing.
     */
    private static String getKeyPrefix(int listType, String concernId) {
        switch (listType) {
            case 1:
                return "_recent_" + concernId;
            case 2:
                return "_favor_";
            case 3:
                return "_search_";
            case 4:
                return "_pgc_";
            default:
                return null;
        }
    }

    // true when the first installed version is the current version
    public boolean isNewUser() {
        if (mFirstVersionCode == this.mAppContext.getVersionCode()) {
            return true;
        }
        return false;
    }

    public String getTemaiUrlListStr() {
        return mTemaiUrlListStr;
    }

    public String getLoginDialogStrategy() {
        return mLoginDialogStrategy;
    }

    /**
     * Stores a copy so later changes by the caller do not leak in. A null info is stored as null
     * for that key.
     */
    public void setListData(ArticleListData info, int listType, String concernId) {
        String key = getKeyPrefix(listType, concernId);
        if (key == null) {
            return;
        }
        if (info != null) {
            info = new ArticleListData(info);
        }
        mListDataMap.put(key, info);
    }

    /**
     * Always returns a fresh copy, or an empty object when nothing is stored. Every list type
     * except 1 gets mHasMore forced to false.
     */
    public ArticleListData getListData(int listType, String concernId) {
        String key = getKeyPrefix(listType, concernId);
        if (key == null) {
            return null;
        }
        ArticleListData ret;
        ArticleListData articleListData = mListDataMap.get(key);
        if (articleListData != null) {
            ret = new ArticleListData(articleListData);
        } else {
            ret = new ArticleListData();
        }
        if (listType != 1) {
            ret.mHasMore = false;
        }
        return ret;
    }

    @Override
    public void checkSettingChanges(boolean all) {
        super.checkSettingChanges(all);
        if (!all && (mChangeSet == null || mChangeSet.isEmpty())) {
            return;
        }
        if (all || mChangeSet.contains("font_size")) {
            addSettingItem("font_size", mFontSizePref);
        }
        if (all || mChangeSet.contains("comment_mode")) {
            addSettingItem("comment_mode", mListCommentPref);
        }
        if (all || mChangeSet.contains("refresh_mode")) {
            addSettingItem("refresh_mode", mRefreshListPref);
        }
        if (all || mChangeSet.contains("flow_mode")) {
            addSettingItem("flow_mode", mLoadImagePref);
        }
        if (all || mChangeSet.contains("switch_domain")) {
            addSettingItem("switch_domain", mSwitchDomain ? 1 : 0);
        }
        if (all || mChangeSet.contains("permanent")) {
            addSettingItem("permanent", mPermanentNotifyEnable ? 1 : 0);
        }
        if (all || mChangeSet.contains("keep_notification")) {
            addSettingItem(
                "keep_notification",
                mUserKeepNotificationEnable ? 1 : 0);
        }
        if (all || mChangeSet.contains("back_refresh")) {
            addSettingItem("back_refresh", mBackRefresh ? 1 : 0);
        }
    }

    @Override
    public boolean tryUpdateSetting(JSONObject json, boolean includePref) {
        boolean ret = super.tryUpdateSetting(json, includePref);
        if (!includePref) {
            return ret;
        }
        int value = getSettingIntValue(json, "comment_mode");
        if ((mListCommentPref == 0) && (value > 0 && value <= 2)) {
            mListCommentPref = value;
            ret = true;
        }
        value = getSettingIntValue(json, "refresh_mode");
        if ((mRefreshListPref == 0) && (value > 0 && value <= 2)) {
            mRefreshListPref = value;
            ret = true;
        }
        value = getSettingIntValue(json, "flow_mode");
        if ((mLoadImagePref == 0) && (value > 0 && value <= 2)) {
            mLoadImagePref = value;
            ret = true;
        }
        value = getSettingIntValue(json, "font_size");
        if ((mFontSizePref == 0) && (value > 0 && value <= 3)) {
            mFontSizePref = value;
            ret = true;
        }

        value = getSettingIntValue(json, "back_refresh");
        if (!mBackRefresh && (value == 1)) {
            mBackRefresh = true;
            ret = true;
        }
        return ret;
    }

    public void setLastUpdateVersionCode(int version) {
        mLastUpdateVersionCode = version;
    }

    @Override
    public boolean tryUpdateAppSetting(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 33683, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 33683, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }

        boolean modified = super.tryUpdateAppSetting(obj);

        if(getAppSettings().tryUpdateAppSetting(obj)){
            modified = true;
        }

        if(getAbSettings().tryUpdateAppSetting(obj)){
            modified = true;
        }
        mLastUpdateVersionCode = mUpdateVersionCode;
        getAbSettings().afterUpdateAppSetting();

        if (getAbHelper().tryUpdateAppSetting(obj)) {
            modified = true;
        }

        // The detail text changes only together with a new type, and only when the new text is
        // non-empty.
        int type = getSettingIntValue(obj, "detail_report_type");
        if (type >= 0) {
            if (type != mDetailReportType) {
                mDetailReportType = type;
                String text = getSettingStringValue(obj, "detail_report_text");
                if (!StringUtils.isEmpty(text)) {
                    mDetailReportText = text;
                }
                modified = true;
            }
        }

        type = getSettingIntValue(obj, "essay_report_type");
        if (type >= 0) {
            String text = getSettingStringValue(obj, "essay_report_text");
            if (type != mEssayReportType) {
                modified = true;
                mEssayReportType = type;
                mEssayReportText = text;
            } else if (!StringUtils.equal(text, mEssayReportText)) {
                modified = true;
                mEssayReportText = text;
            }
        }

        // Copies whatever value the server returns when it differs, negative values included.
        type = getSettingIntValue(obj, "main_info_structure");
        if (type != mMainInfoStructure) {
            mMainInfoStructure = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "video_comment_cover");
        if (type > -1 && type != showVideoCommentCover) {
            showVideoCommentCover = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "show_list_digg");
        if (type != -1 && type != mShowListDigg) {
            mShowListDigg = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "use_tab_tip");

        if (type != mUseTabTip) {
            mUseTabTip = type;
            modified = true;
        }
        // Passes a DNS mapping value of 0 or more straight to NetworkUtils without storing it.
        type = getSettingIntValue(obj, "use_dns_mapping");
        if (type >= 0) {
            NetworkUtils.setUseDnsMapping(type);
        }

        type = getSettingIntValue(obj, "use_ok_http");

        if (type != sUseOkHttp) {
            sUseOkHttp = type;
            modified = true;
        }
        // Both values are read on each update, but only the stream error count is passed on.
        type = getSettingIntValue(obj, "debug_stream_net_error_cnt");
        ArticleQueryThread.setDebugStreamNetErrorCnt(type);
        getSettingIntValue(obj, "enable_traffic_guard");

        type = getSettingIntValue(obj, "lazy_load_policy");
        if (type >= 0 && type != mLazyLoadPolicy) {
            mLazyLoadPolicy = type;
            modified = true;
        }
        // Positive values are capped at 3600, so 7200 becomes 3600. A value of 0 or less leaves
        // the current setting.
        type = getSettingIntValue(obj, "article_expire_seconds");
        if (type != mArticleExpireSeconds && type > 0) {
            mArticleExpireSeconds = type > 3600 ? 3600 : type;
            modified = true;
        }
        
        type = getSettingIntValue(obj, "update_badge_interval");
        if (type != mUpdateBadgeInterval && type > 0) {
            mUpdateBadgeInterval = type;
            updateCountHelperRefreshInterval();
            modified = true;
        }

        // Widened to long before comparison. Only positive values replace the current interval.
        long discoverPageRefreshSec = getSettingIntValue(obj, "discover_page_refresh_seconds");
        if (discoverPageRefreshSec != mDiscoverPageRefreshSeconds && discoverPageRefreshSec > 0) {
            mDiscoverPageRefreshSeconds = discoverPageRefreshSec;
            modified = true;
        }

        type = getSettingIntValue(obj, "key_sell_entry");
        if (type != mShowLeftdrawerSell) {
            mShowLeftdrawerSell = type;
            modified = true;
        }

        // Server integers above 0 become true. Any other value, including a missing one, becomes
        // false, so these three switches follow the server on every update.
        boolean hackWebCoreHandler = getSettingIntValue(obj, "hack_webcore_handler") > 0;
        if (hackWebCoreHandler != mHackWebCoreHandler) {
            mHackWebCoreHandler = hackWebCoreHandler;
            modified = true;
        }

        boolean hackWebCoreHandlerZte = getSettingIntValue(obj, "hack_webcore_handler_zte") > 0;
        if (hackWebCoreHandlerZte != mHackWebCoreHandlerZte) {
            mHackWebCoreHandlerZte = hackWebCoreHandlerZte;
            modified = true;
        }
        boolean answerWebViewCommonQuery = getSettingBooleanValue(obj, "is_web_view_common_query_enable");
        if (answerWebViewCommonQuery != mIsWenDaWebViewCommonQueryEnable) {
            mIsWenDaWebViewCommonQueryEnable = answerWebViewCommonQuery;
            modified = true;
        }

        boolean hackWebCoreHandlerAll = getSettingIntValue(obj, "hack_webcore_handler_all") > 0;
        if (hackWebCoreHandlerAll != mHackWebCoreHandlerAll) {
            mHackWebCoreHandlerAll = hackWebCoreHandlerAll;
            modified = true;
        }

        boolean disabledInfoLayer = getSettingIntValue(obj, "disable_article_info_layer") > 0;
        if (disabledInfoLayer != mDisabledInfoLayer) {
            mDisabledInfoLayer = disabledInfoLayer;
            modified = true;
        }

        // The parsed host list is refreshed only when the text changed, which keeps the query
        // helpers in step with mArticleHostList.
        String hostList = getSettingStringValue(obj, "article_host_list");
        if (!StringUtils.equal(hostList, mArticleHostList)) {
            mArticleHostList = hostList;
            ArticleQueryThread.setArticleHostList(extractHostList(hostList));
            modified = true;
        }

        hostList = getSettingStringValue(obj, "article_content_host_list");
        if (!StringUtils.equal(hostList, mArticleContentHostList)) {
            mArticleContentHostList = hostList;
            ArticleQueryThread.setArticleContentHostList(extractHostList(hostList));
            AnswerQueryUtils.setArticleContentHostList(extractHostList(hostList));
            modified = true;
        }

        // optString with a null default tells a missing field apart from an empty string, so only
        // a field that is present replaces the current value.
        hostList = obj.optString("mine_sell_introduce", null);
        if (hostList != null && !StringUtils.equal(hostList, mMineSellIntroduce)) {
            mMineSellIntroduce = hostList;
            modified = true;
        }

        hostList = obj.optString("web_view_common_query_host_list", null);
        if (hostList != null && !StringUtils.equal(hostList, mWenDaCommonQueryHostListStr)) {
            mWenDaCommonQueryHostListStr = hostList;
            modified = true;
        }

        type = getSettingIntValue(obj, "category_refresh_interval");
        if (type != mCategoryRefreshInterval && type > 0) {
            mCategoryRefreshInterval = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "category_tip_interval");
        if (type != mCategoryTipInterval && type > 0) {
            mCategoryTipInterval = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "category_tip_duration");
        if (type != mCategoryTipDuration && type > 0) {
            mCategoryTipDuration = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "category_force_stream_interval");
        if (type != mCategoryForceStreamInterval && type > 0) {
            mCategoryForceStreamInterval = type;
            modified = true;
        }

        // The text and the parsed array change together, as in loadData.
        hostList = getSettingStringValue(obj, "open_src_with_browser_list");
        if (!StringUtils.equal(hostList, mOpenSrcWithBrowserListStr)) {
            mOpenSrcWithBrowserListStr = hostList;
            mOpenSrcWithBrowserList = MiscUtils.extractIntArrayFromJsonStr(hostList);
            modified = true;
        }
        type = getSettingIntValue(obj, "allow_download_baofeng");
        if (type != mAllowDownloadBaofeng && type >= 0) {
            mAllowDownloadBaofeng = type;
            modified = true;
        }
        
        type = getSettingIntValue(obj, "key_allow_regist_device_manager");
        if (type != mAllowRegistDeviceManager && type >= 0) {
            mAllowRegistDeviceManager = type;
            modified = true;
        }
        
        type = getSettingIntValue(obj, "shared_extended_object_enabled");
        if (type != mWeixinExtendObjectEnabled && type >= 0) {
            mWeixinExtendObjectEnabled = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "use_image_qq_share");
        if (type != mUseImageQQShare && type >= 0) {
            mUseImageQQShare = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "allow_dxwidget");
        if (type != mAllowDxwidget && type >= 0) {
            mAllowDxwidget = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "send_every_item_show");
        if (type != mSendEveryItemShow && type >= 0) {
            mSendEveryItemShow = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "video_use_texture");
        if (type != mIsUseTextureView) {
            mIsUseTextureView = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "last_read_refresh");
        if (type != mLastReadRefreshEnable && type >= 0) {
            mLastReadRefreshEnable = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "use_old_parse_json_style");
        if (type != mUseOldParseJsonStyle && type >= 0) {
            mUseOldParseJsonStyle = type;
            modified = true;
        }
        // Requires the field to be present, so a missing hint keeps the current one instead of
        // clearing it.
        hostList = getSettingStringValue(obj, "write_comment_hint");
        if (!StringUtils.equal(hostList, mWriteCommentHint) && obj.has("write_comment_hint")) {
            mWriteCommentHint = hostList;
            modified = true;
        }
        type = getSettingIntValue(obj, "setting_flags");
        if (type != mSettingFlag && type >= 0) {
            mSettingFlag = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "search_button_setting_enabled");
        if (type != mSearchIconShow && type >= 0) {
            mSearchIconShow = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "search_result_source");
        if (type != mTopSearchResultSource && type >= 0) {
            mTopSearchResultSource = type;
            modified = true;
        }

        // An empty server value never clears the search box hint.
        hostList = getSettingStringValue(obj, "top_search_bar_tips_style");
        if (!StringUtils.isEmpty(hostList) && !hostList.equals(mTopSearchBoxTextStyle)) {
            mTopSearchBoxTextStyle = hostList;
            modified = true;
        }

        type = getSettingIntValue(obj, "category_tab_white_style_enabled");
        if (type != mCategoryTabWhiteStyleEnable && type >= 0) {
            mCategoryTabWhiteStyleEnable = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "comment_load_multi_tab");
        if (type != mCommentLoadMultiTab && type >= 0) {
            mCommentLoadMultiTab = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "max_impression_count");
        if (type != mMaxImpressionCount && type >= 0) {
            mMaxImpressionCount = type;
            modified = true;
        }

       type = getSettingIntValue(obj, "preload_count_max");
        if (type != mPreloadCountMax && type > 0) {
            mPreloadCountMax = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "preload_count_normal");
        if (type != mPreloadCountNormal && type > 0) {
            mPreloadCountNormal = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "preload_count_min");
        if (type != mPreloadCountMin && type > 0) {
            mPreloadCountMin = type;
            modified = true;
        }
        hostList = getSettingStringValue(obj, "discover_url");
        if (!StringUtils.equal(hostList, mDiscoverPageUrl)) {
            mDiscoverPageUrl = hostList;
            modified = true;
        }
        type = getSettingIntValue(obj, "search_wap_mode");
        if (type != mIsSearchWapMode && type >= 0) {
            mIsSearchWapMode = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "allow_permanent_notify");
        if (type != mAllowPermanentNotify && type >= 0) {
            mAllowPermanentNotify = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "permanent_notify_mobile_refresh_interval");
        if (type != mPermanentNotifyMobileRefreshInterval && type >= 0) {
            mPermanentNotifyMobileRefreshInterval = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "permanent_notify_wifi_refresh_interval");
        if (type != mPermanentNotifyWifiRefreshInterval && type >= 0) {
            mPermanentNotifyWifiRefreshInterval = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "essay_comment_detail_enabled");
        if (type != mEssayCommentDetailEnabled && type >= 0) {
            mEssayCommentDetailEnabled = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "permanent_notify_replace_interval");
        if (type != mPermanentNotifyReplaceInterval && type >= 0) {
            mPermanentNotifyReplaceInterval = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "permanent_notify_refresh_count");
        if (type != mPermanentNotifyRefreshCount && type >= 0) {
            mPermanentNotifyRefreshCount = type;
            modified = true;
        }
        // Applies the server's enable value only while no local choice exists. Either branch calls
        // setPermanentNotifyEnable, which marks the key as present, so the server sets it at most
        // once.
        type = getSettingIntValue(obj, "permanent_notify_enable");
        if (type == 0 && !mContainsPermanentNotifyKey) {
            setPermanentNotifyEnable(false);
            modified = true;
        } else if (type == 1 && !mContainsPermanentNotifyKey){
            setPermanentNotifyEnable(true);
            modified = true;
        }

        type = getSettingIntValue(obj, "contact_dlg_show_max_add");
        if (type > -1 && type != mContactDlgShowMaxAdd) {
            mContactDlgShowMaxAdd = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "contact_dlg_show_max_update");
        if (type > -1 && type != mContactDlgShowMaxUpdate) {
            mContactDlgShowMaxUpdate = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "contact_dlg_show_max_follow");
        if (type > -1 && type != mContactDlgShowMaxFollow) {
            mContactDlgShowMaxFollow = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "contact_dlg_show_interval");
        if (type > -1 && type != mContactDlgShowInterval) {
            mContactDlgShowInterval = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "login_dlg_show_max_favor");
        if (type > -1 && type != mLoginDlgShowMaxFavor) {
            mLoginDlgShowMaxFavor = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "login_dlg_show_max_coment");
        if (type > -1 && type != mLoginDlgShowMaxComment) {
            mLoginDlgShowMaxComment = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "login_dlg_show_interval");
        if (type > -1 && type != mLoginDlgShowInterval) {
            mLoginDlgShowInterval = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "push_dlg_show_max");
        if (type > -1 && type != mPushServiceDlgShowMax) {
            mPushServiceDlgShowMax = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "push_dlg_show_interval");
        if (type > -1 && type != mPushServiceDlgShowInterval) {
            mPushServiceDlgShowInterval = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "per_dlg_show_interval");
        if (type > -1 && type != mPermissionDlgShowInterval) {
            mPermissionDlgShowInterval = type;
            modified = true;
        }
        hostList = getSettingStringValue(obj, "push_guide_dlg_args");
        if (!TextUtils.equals(hostList, mPushGuideDlgArgs)) {
            mPushGuideDlgArgs = hostList;
            modified = true;
        }

        // Decodes all four location switches from one integer. A value of 0x83 turns all of them
        // on; 0x02 turns on only the second, because 0x2 & 0x3 is not 0x3.
        type = getSettingIntValue(obj, "lbs_flags");
        boolean isSysLocaleUp = ((type & 0x1) == 0x1);
        if (isSysLocaleUp != mIsSysLocaleUpload) {
            mIsSysLocaleUpload = isSysLocaleUp;
            modified = true;
        }
        boolean isBaiduLocaleUp = ((type & 0x2) == 0x2);
        if (isBaiduLocaleUp != mIsBaiduLocaleUpload) {
            mIsBaiduLocaleUpload = isBaiduLocaleUp;
            modified = true;
        }
        boolean isGaodeLocaleUp = ((type & 0x3) == 0x3);
        if (isGaodeLocaleUp != mIsGaodeLocaleUpload) {
            mIsGaodeLocaleUpload = isGaodeLocaleUp;
            modified = true;
        }
        boolean isLocaleGpsUp = ((type & 0x80) == 0x80);
        if (isLocaleGpsUp != mIsLocaleUploadGps) {
            mIsLocaleUploadGps = isLocaleGpsUp;
            modified = true;
        }
        type = getSettingIntValue(obj, "lbs_sync_interval");
        if (type > -1 && type != mUploadIntervalSec) {
            mUploadIntervalSec = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "lbs_alert_interval");
        if (type > -1 && type != mLocationAlertIntervalSec) {
            mLocationAlertIntervalSec = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "lbs_locate_interval");
        if (type > -1 && type != mLocationLocateIntervalSec) {
            mLocationLocateIntervalSec = type;
            modified = true;
        }
        // The minimum must stay between 0 and 1999, below FORUM_POST_MAX_TEXT_LENGTH.
        type = getSettingIntValue(obj, "forum_post_min_text_length");
        if (type > -1 && type < 2000 && type != mForumPostMinTextLength) {
            mForumPostMinTextLength = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "article_comment_max_text_length");
        if (type > -1 && type != mArticleCommentMaxTextLength) {
            mArticleCommentMaxTextLength = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "traffic_track_interval_sec");
        if (type > -1 && type != mTrafficTrackIntervalSec) {
            mTrafficTrackIntervalSec = type;
            modified = true;
        }

        hostList = getSettingStringValue(obj, "article_comment_too_long_tips");
        if (!StringUtils.equal(hostList, mArticleCommentTooLongTips)) {
            mArticleCommentTooLongTips = hostList;
            modified = true;
        }

        type = getSettingIntValue(obj, "video_ontab");
        if (type > -1 && type != mShowVideoTab) {
            mShowVideoTab = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "show_dislike_tip");
        if (type > -1 && type != mShowDislikeTip) {
            mShowDislikeTip = type;
            modified = true;
        }

        // A change also notifies listeners through CallbackCenter.
        type = getSettingIntValue(obj, "refresh_button_setting_enabled");
        if (type > -1 && type != mRefreshButtonSetting) {
            mRefreshButtonSetting = type;
            CallbackCenter.notifyCallback(TYPE_GET_REFRESH_BUTTON_SETTING);
            modified = true;
        }

        // Applies only once. The assigned flag is written to preferences at once through
        // setBoolean, so later server values are ignored across restarts.
        type = getSettingIntValue(obj, "category_slide_count");
        if (!mCategorySlideCountAssigned && type > -1 && type != mCategorySlideCount) {
            mCategorySlideCount = type;
            mCategorySlideCountAssigned = true;
            setBoolean("category_slide_count_assinged", true);
            modified = true;
        }

        // The fallback -2 lets a real server value of -1 count as a setting.
        type = getSettingIntValue(obj, "refresh_flash_count", -2);
        if (type > -2 && type != mRefreshFlashMaxCount) {
            mRefreshFlashMaxCount = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "video_auto_full_screen");
        if (type > -1 && type != mVideoAutoFullScreen) {
            mVideoAutoFullScreen = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "video_play_use_ipv6");
        if (type > -1 && type != mVideoPlayerAddIpv6Flag) {
            mVideoPlayerAddIpv6Flag = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "video_player_flag");
        if (type > -1 && type != mUseSystemMediaPlayer) {
            mUseSystemMediaPlayer = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "video_cell_show_play_count_enabled");
        if (type > -1 && type != mVideoCellShowPlayCountEnabled) {
            mVideoCellShowPlayCountEnabled = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "video_play_continue_flag");
        if (type > -1 && type != mVideoPlayContinueFlag) {
            mVideoPlayContinueFlag = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "video_auto_play_flag");
        if (type > -1 && type != mVideoAutoPlayFlag) {
            mVideoAutoPlayFlag = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "video_auto_play_mode");
        if (type > -1 && type != mInitVideoAutoMode) {
            mInitVideoAutoMode = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "enable_video_tab_bubble");
        if (type > -1 && type != mShowMainVideoTabTip) {
            mShowMainVideoTabTip = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "video_tab_bubble_interval");
        if (type > -1 && type != mShowMainVideoTabTipInterval) {
            mShowMainVideoTabTipInterval = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "enable_account_v2");
        if (type > -1 && type != mEnableAccountV2) {
            mEnableAccountV2 = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "quick_login");
        if (type > -1 && type != mDefaultQuickLogin) {
            mDefaultQuickLogin = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "read_weixin_name");
        if (type > -1 && type != mReadWeixinName) {
            mReadWeixinName = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "ss_sync_after_login");
        if (type > -1 && type != mSyncAfterLogin) {
            mSyncAfterLogin = type;
            modified = true;
        }

        hostList = getSettingStringValue(obj, "register_page_title");
        if (!StringUtils.equal(hostList, mRegisterPageTitle)) {
            mRegisterPageTitle = hostList;
            modified = true;
        }
        hostList = getSettingStringValue(obj, "register_button_text");
        if (!StringUtils.equal(hostList, mRegisterButtonText)) {
            mRegisterButtonText = hostList;
            modified = true;
        }
        hostList = getSettingStringValue(obj, "login_page_title");
        if (!StringUtils.equal(hostList, mLoginPageTitle)) {
            mLoginPageTitle = hostList;
            modified = true;
        }
        type = getSettingIntValue(obj, "detail_search_tab_style");
        if (type > -1 && type != mUseSearchTitleBar) {
            mUseSearchTitleBar = type;
            modified = true;
        }

        //  自己推荐条件
        type = getSettingIntValue(obj, "is_recommend_self_allowed");
        if (type > -1 && type != mIsRecommendSelfAllowed) {
            mIsRecommendSelfAllowed = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "resize_web_view");
        if (type > -1 && type != mShouldResizeWebView) {
            mShouldResizeWebView = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "re_add_web_view");
        if (type > -1 && type != mShouldReAddWebView) {
            mShouldReAddWebView = type;
            modified = true;
        }

        // Takes the server value only while the local delay is 0 or less, so a positive delay
        // already set is never replaced.
        type = getSettingIntValue(obj, "launch_show_count");
        if (type > 0) {
            if (type != mShowLaunchLoginDelay && mShowLaunchLoginDelay <= 0) {
                mShowLaunchLoginDelay = type;
                modified = true;
            }
        }

        hostList = getSettingStringValue(obj, "forum_settings");
        if (!StringUtils.equal(hostList, mForumSettings)) {
        	mForumSettings = hostList;
        	modified = true;
        }
        // A change also extracts the answer host list. When that list is still empty, it is
        // extracted again from the stored wenda settings, even if they did not change.
        hostList = getSettingStringValue(obj, "wenda_settings");
        if (!StringUtils.equal(hostList, mWenDaSettings)) {
        	mWenDaSettings = hostList;
        	optAnswerHostList(hostList);
            modified = true;
        }
        
        if (StringUtils.isEmpty(mAnswerHostList)) {
        	optAnswerHostList(mWenDaSettings);
		}

        hostList = getSettingStringValue(obj, "js_actlog_url");
        if (!StringUtils.equal(hostList, mAdWebJsUrl)) {
            mAdWebJsUrl = hostList;
            modified = true;
        }

        long expiredSec = getSettingLongValue(obj, "refresh_ad_expire_sec");
        if (expiredSec > -1 && expiredSec != mPullRefreshAdFetchSec) {
            mPullRefreshAdFetchSec = expiredSec;
            modified = true;
        }

        boolean adDisable = getSettingIntValue(obj, "refresh_ad_disable") > 0;
        if (adDisable != mPullRefreshAdDisable) {
            mPullRefreshAdDisable = adDisable;
            modified = true;
        }

        type = getSettingIntValue(obj, "enable_wap_profile");
        if (type > -1 && type != mEnabbleWapProfile) {
            mEnabbleWapProfile = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "enable_wap_report");
        if (type > -1 && type != mEnabbleWapReport) {
            mEnabbleWapReport = type;
            modified = true;
        }

        // optDouble yields NaN for a missing field. NaN > 0 is false, so a missing delay keeps the
        // current value.
        float mFloatWebTransDelaySec = (float) obj.optDouble("web_transform_delay_sec_float");
        if (mFloatWebTransDelaySec > 0 && mFloatWebTransDelaySec != mWebTransDelaySec) {
            mWebTransDelaySec = mFloatWebTransDelaySec;
            modified = true;
        }

        boolean webTransDisable = getSettingIntValue(obj, "disable_web_transform") > 0;
        if (webTransDisable != mWebTransDisable) {
            mWebTransDisable = webTransDisable;
            modified = true;
        }

        hostList = getSettingStringValue(obj, "feed_text_max_line");
        if (!StringUtils.equal(hostList, mFeedTextLinesStr)) {
            mFeedTextLinesStr = hostList;
            parseFeedTextLinesStr(hostList);
            modified = true;
        }

        // When the array is missing or unreadable, the options and their parsed list are cleared
        // without setting modified.
        boolean isReportOptionsFound = false;
        try {
            JSONArray arr = obj.optJSONArray("essay_report_options");
            if (arr != null) {
                String reportOption = arr.toString();
                if (!StringUtils.equal(mEssayReportOptions, reportOption)) {
                    modified = true;
                    mEssayReportOptions = reportOption;
                    mEssayReportItems = null;
                }
                isReportOptionsFound = true;
            }
        } catch (Exception e) {
            // ignore
        }
        if (!isReportOptionsFound) {
            mEssayReportOptions = null;
            mEssayReportItems = null;
        }

        // 视频tab 是否需要显示红点
        type = getSettingIntValue(obj, "video_redspot_flag");
        if (type > -1 && type != mVideoTabRedTipFlag) {
            mVideoTabRedTipFlag = type;
            modified = true;
        }

        type = getSettingIntValue(obj, "enable_baidu_profile");
        if (type > -1 && type != mEnableBaiduProfile) {
            mEnableBaiduProfile = type;
            modified = true;
        }

        // 视频tab 红点的版本号
        long version = getSettingLongValue(obj, "video_redspot_version");
        if (version > -1 && version != mVideoTabRedTipVersion) {
            mVideoTabRedTipVersion = version;
            modified = true;
        }

        type = getSettingIntValue(obj, "video_shortcut_flag");
        if (type > -1 && type != mVideoShortCutFlag) {
            mVideoShortCutFlag = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "video_preloading_flag");
        if (type > -1 && type != mUseVideoCache) {
            mUseVideoCache = type;
            modified = true;
        }
        // Set on every update, with a fallback of 1.
        mDetailTimeOutSwitch = getSettingIntValue(obj, "retry_net_timeout_switch", 1);
        type = getSettingIntValue(obj, "video_preloading_size");
        if (type > -1 && type != mVideoCacheBound) {
            mVideoCacheBound = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "video_accelerometer_rotation");
        if (type > -1 && type != videoAccelerometerRotation) {
            videoAccelerometerRotation = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "video_keep_pos");
        if (type > -1 && type != mVideoKeepPos) {
            mVideoKeepPos = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "poster_ad_click_enabled");
        if (type > -1 && type != posterAdClickEnabled) {
            posterAdClickEnabled = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "lite_category_refresh");
        if (type > -1 && type != mLiteCategoryRefresh) {
            mLiteCategoryRefresh = type;
            modified = true;
        }
        type = getSettingIntValue(obj, "show_lite_subentrance_list");
        if (type > -1 && type != mHasNoSubChannel) {
            mHasNoSubChannel = type;
            modified = true;
        }
        // Only an array replaces the stored text. A missing field keeps the current list.
        JSONArray arr = obj.optJSONArray("temai_url_list");
        if (arr != null) {
            String temaiUrlList = arr.toString();
            if (!StringUtils.equal(temaiUrlList, mTemaiUrlListStr)) {
                mTemaiUrlListStr = temaiUrlList;
                modified = true;
            }
        }

        // Any config object present replaces the current one and sets modified, even when its
        // content is unchanged.
        JSONObject config = obj.optJSONObject("channel_control_conf");
        if (config != null) {
            channel_contral = config;
            extractChannelConfig(channel_contral);
            modified = true;
        }

        sShowCocosPlayGame = getSettingIntValue(obj, "key_show_cocos_play_game");

        if (mJsHelper.tryUpdateJsSettings(obj)) {
            modified = true;
        }
        // 视频前贴片广告请求比例，取值[0~1]
        float adRequestPersent = getSettingFloatValue(obj, "video_ad_request_percent");
        if (adRequestPersent >= 0 && adRequestPersent <= 1) {
            videoAdRequestPercent = adRequestPersent;
            modified = true;
        }
        if (mMainActivityRef != null) {
            IArticleMainActivity activity = mMainActivityRef.get();
        }
        if (updateFeedListCellSetting(obj)) {
            modified = true;
        }

        if (updateDetailSetting(obj)) {
            modified = true;
        }
        hostList = getSettingStringValue(obj, "login_dialog_strategy");
        if (!StringUtils.equal(hostList, mLoginDialogStrategy)) {
            mLoginDialogStrategy = hostList;
            modified = true;
        }

        // The monitor switches, the refresh time and the A/B server config are updated on every
        // call. The feedback config update does not affect modified.
        type = getSettingIntValue(obj, "android_native_crash_switch", 1);
        mNativeCrashSwitch = type;

        type = getSettingIntValue(obj, "android_anr_monitor_switch", 1);
        mANRMonitorSwitch = type;
		
		sSettingRefreshTime = System.currentTimeMillis();
		
        ABManager.getInstance(mAppContext).extractServerConfig(obj);

        initAnrTraceAndHijack();

        JSONObject switchObj = obj.optJSONObject("tt_app_store_star_config");
        updateFeedbackDlgSetting(switchObj);

        return modified;
    }
    private static final String TAG_APP_DATA = "setting_data";

    /**
     * Returns the value loaded from the local key, fallback 1, or taken from
     * "video_auto_play_mode".
     */
    @Override
    public int getVideoAutoPlayMode() {
        return mInitVideoAutoMode;
    }

    public int getFontSizePref() {
        return mFontSizePref;
    }

    /**
     * Marks "font_size" and defers the save, so the preference is written on the next bulk save.
     */
    public void setFontSizePref(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 33701, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 33701, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mChangeSet.add("font_size");
        mFontSizePref = style;
        mNeedSaveData = true;
    }


    /**
     * Logs the whole settings object. A missing or non-object "detail_ui_option" clears the string
     * and returns true even when it was already empty, so callers see a change on every update
     * without it.
     */
    private boolean updateDetailSetting(JSONObject baseData) {
        if (PatchProxy.isSupport(new Object[]{baseData}, this, changeQuickRedirect, false, 33684, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{baseData}, this, changeQuickRedirect, false, 33684, new Class[]{JSONObject.class}, Boolean.TYPE);
        }
        if (baseData != null) {
            Logger.d(TAG_APP_DATA, baseData.toString());
        }
        if (baseData != null && baseData.has("detail_ui_option")) {
            JSONObject detail_ui_option = baseData.optJSONObject("detail_ui_option");
            if (detail_ui_option == null) {
                mDetailUIObjString = "";
                return true;
            }
            String objStr = detail_ui_option.toString();
            if (!objStr.equals(mDetailUIObjString)) {
                mDetailUIObjString = objStr;
                return true;
            }
            return false;
        } else {
            mDetailUIObjString = "";
            return true;
        }
    }

    public String getDetailConfigString() {
        return mDetailUIObjString;
    }

    public String getFeedCellConfigString() {
        return mFeedListObString;
    }

    /**
     * Same rules as updateDetailSetting, for "list_ui_option": absent or null clears the string
     * and returns true.
     */
    private boolean updateFeedListCellSetting(JSONObject baseData) {
        if (PatchProxy.isSupport(new Object[]{baseData}, this, changeQuickRedirect, false, 33685, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{baseData}, this, changeQuickRedirect, false, 33685, new Class[]{JSONObject.class}, Boolean.TYPE);
        }
        if (baseData != null && baseData.has("list_ui_option")) {
            JSONObject list_ui_option = baseData.optJSONObject("list_ui_option");
            if (list_ui_option == null) {
                mFeedListObString = "";
                return true;
            }
            String objStr = list_ui_option.toString();
            if (!objStr.equals(mFeedListObString)) {
                mFeedListObString = objStr;
                return true;
            }
            return false;
        } else {
            mFeedListObString = "";
            return true;
        }
    }

    public float getWebTransDelaySec() {
        return mWebTransDelaySec;
    }

    public boolean isWebTransDisable() {
        return mWebTransDisable;
    }

    public boolean isRefreshAdDisable() {
        return mPullRefreshAdDisable;
    }

    public long getPullRefreshAdFetchSec() {
        return mPullRefreshAdFetchSec;
    }

    /**
     * The time of the last tryUpdateAppSetting in this process, or 0 before the first.
     */
    public static long getSettingRefreshTime() {
        return sSettingRefreshTime;
    }

    /**
     * Stores the confirmation as 1 or 0 in the base class field, in memory only.
     */
    @Override
    public void setHasAccessedContactConfirmed(boolean hasAccessedContactConfirmed) {
        mHasAccessedContactConfirmed = hasAccessedContactConfirmed ? 1 : 0;
    }

    @Override
    public boolean getHasAccessedContactConfirmed() {
        return mHasAccessedContactConfirmed == 1;
    }


    /**
     * True only when the server value is exactly 1.
     */
    public boolean isReportWapEnable() {
        return mEnabbleWapReport == 1;
    }

    /**
     * A logged-in user gets -1; otherwise the current time is stored. Both are written at once.
     */
    public void saveShowLoginTip(boolean logined) {
        if (PatchProxy.isSupport(new Object[]{new Byte(logined ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33686, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(logined ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33686, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mShowLoginTipTime = logined ? -1 : System.currentTimeMillis();
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putLong("show_login_tip", mShowLoginTipTime);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * 设置回答的host列表
     * @param answerSetting
     */
    public void optAnswerHostList(String answerSetting) {
        if (PatchProxy.isSupport(new Object[]{answerSetting}, this, changeQuickRedirect, false, 33687, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{answerSetting}, this, changeQuickRedirect, false, 33687, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(answerSetting)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(answerSetting);
            String answer = object.optString("wenda_host_list", "");
            mAnswerHostList = answer;
            AnswerQueryUtils.setAnswerHostList(extractHostList(answer));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the value is unchanged, so "back_refresh" is marked only for a real
     * change.
     */
    public void setBackRefresh(boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33688, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33688, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (refresh == mBackRefresh) {
            return;
        }
        mChangeSet.add("back_refresh");
        mBackRefresh = refresh;
        mNeedSaveData = true;
    }

    public boolean getBackRefresh() {
        return mBackRefresh;
    }

    /**
     * Runs only before mInited is set, reading the last version and last update version into the
     * base fields.
     */
    private void tryLoadVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33689, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33689, new Class[0], Void.TYPE);
            return;
        }
        if (!mInited) {
            SharedPreferences prefs = getSharedPreferences(mContext);
            mLastVersionCode = prefs.getInt("last_version_code", 0);
            mLastUpdateVersionCode = prefs.getInt("last_update_version_code", 0);
            mLastVersionCodeFlag = true;
        }
    }

    /**
     * Persists only the need-send flag, independent of the bulk save.
     */
    private void saveNeedSendInfoStructure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33690, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33690, new Class[0], Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putBoolean("need_send_info_structure", mNeedSendInfoStructure);
        SharedPrefsEditorCompat.apply(editor);
    }

    public boolean getUseInfoStructure() {
        return mUseInfoStructure;
    }

    /**
     * Changes memory and sets mNeedSaveData, so the next bulk save writes "use_info_structure".
     */
    public void setUseInfoStructure(boolean useInfoStructure) {
        mUseInfoStructure = useInfoStructure;
        mNeedSaveData = true;
    }

    public boolean isUseVideoCache() {
        return mUseVideoCache > 0;
    }

    public boolean isShowVideoToast() {
        return mIsShowVideoToast > 0;
    }

    public int getVideoCacheBound() {
        return mVideoCacheBound;
    }

    public boolean isVideoKeepPosEnabled() {
        return mVideoKeepPos > 0;
    }

    public boolean isPosterAdClickEnabled() {
        return posterAdClickEnabled != 0;
    }

    /**
     * Computed once and cached unless reset is true. On a test channel it follows
     * mUseInfoStructure; elsewhere a last structure of 1 gives 0, and anything else gives 1.
     */
    public int getCurrentInfoStructure(boolean reset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33691, new Class[]{boolean.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33691, new Class[]{boolean.class}, Integer.TYPE);
        }
        if (reset || mCurrentInfoStructure == -1) {
            if (isTestChannel()) {
                mCurrentInfoStructure = (!getUseInfoStructure()) ? 0 : 1;
            } else {
                mCurrentInfoStructure = (getLastInfoStructure() == 1) ? 0 : 1;
            }
        }
        return mCurrentInfoStructure;
    }

    /**
     * Bit 0x1 is set for structure 1, and bit 0x4 for structure 1 with the search icon enabled.
     * The architecture type is ORed in only for structure 1. Structure 1 with the icon on and type
     * 2 gives 1 | 4 | 2 = 7.
     */
    public int getAbFlag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33692, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33692, new Class[0], Integer.TYPE);
        }
        int abFlag = 0;
        abFlag |= (getCurrentInfoStructure(false) == 1) ? 1 : 0;
        abFlag |= inst().getCurrentInfoStructure(false) == 1 && inst().isSearchIconEnable() ? 4 : 0;
        if (getCurrentInfoStructure(false) == 1) {
            abFlag |= mAbArchitectureType;
        }
        return abFlag;
    }

    /**
     * True when bit 0x2 of getAbFlag is set, which comes from mAbArchitectureType.
     */
    public boolean showConcernArchitecture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33693, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33693, new Class[0], Boolean.TYPE);
        }
        return (getAbFlag() & 2) > 0;
    }

    @Deprecated
    public int getArchitecture() {
        int architecture = 0;
        if (showConcernArchitecture()) {
            if (!TextUtils.isEmpty(mForumSettings)) {
                try {
                    JSONObject jsonObject = new JSONObject(mForumSettings);
                    architecture = jsonObject.optInt("concern_architecture_type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (architecture < 0 || architecture > 2) {
                architecture = 0;
            }

            if (architecture == 0) {
                if (mLocalConcernArchitectureType == 0) {
                    Random r = new Random();
                    r.setSeed(System.currentTimeMillis());
                    int index = r.nextInt(100);
                    if (mIsNewUser) {
                        if (index < 50) {
                            mLocalConcernArchitectureType = 2;
                        } else {
                            mLocalConcernArchitectureType = 1;
                        }
                    } else {
                        if (index < 30) {
                            mLocalConcernArchitectureType = 2;
                        } else {
                            mLocalConcernArchitectureType = 1;
                        }
                    }
                }
                return mLocalConcernArchitectureType;
            }
        }
        return architecture;
    }

    /**
     * -1 (never set) counts as true, and only 0 turns it off.
     */
    public boolean getUseTabTip() {
        return mUseTabTip != 0;
    }

    public boolean showListDigg() {
        return mShowListDigg > 0;
    }

    public static int getUseOkHttp() {
        return sUseOkHttp;
    }

    /**
     * Marks "refresh_mode" and defers the save.
     */
    public void setRefreshListPref(int pref) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33694, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33694, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mChangeSet.add("refresh_mode");
        mRefreshListPref = pref;
        mNeedSaveData = true;
    }

    public int getRefreshListPref() {
        return mRefreshListPref;
    }

    /**
     * Marks "flow_mode" and defers the save. Compare saveLoadImagePref, which writes at once.
     */
    public void setLoadImagePref(int pref) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33695, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33695, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mChangeSet.add("flow_mode");
        mLoadImagePref = pref;
        mNeedSaveData = true;
    }

    /**
     * Writes the preference at once but still marks "flow_mode", so checkSettingChanges reports
     * the new value.
     */
    public void saveLoadImagePref(int pref) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33696, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33696, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mChangeSet.add("flow_mode");
        mLoadImagePref = pref;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putInt("load_image_pref", pref);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Shown only when the dialog was never shown, at least 4 attempts were counted, and the server
     * enabled the dislike tip.
     */
    public boolean getShowDislikeDlg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33697, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33697, new Class[0], Boolean.TYPE);
        }
        return (!mHasShowDisLikeReadingDlg
                && mTryShowDisLikeReadingDlgCount >= 4
                && showDislikeTip());
    }

    public void saveHasShowDislikeDlg(boolean has) {
        if (PatchProxy.isSupport(new Object[]{new Byte(has ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33698, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(has ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33698, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mHasShowDisLikeReadingDlg = has;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putBoolean("has_show_dislike_reading_dlg", mHasShowDisLikeReadingDlg);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Stops counting at 4, the threshold getShowDislikeDlg needs, so the stored count never grows
     * beyond it.
     */
    public void incTryShowDislikeDlgCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33699, new Class[0], Void.TYPE);
            return;
        }
        if (mTryShowDisLikeReadingDlgCount >= 4) {
            return;
        }
        mTryShowDisLikeReadingDlgCount++;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putInt("try_show_dislike_reading_dlg_count", mTryShowDisLikeReadingDlgCount);
        SharedPrefsEditorCompat.apply(editor);
    }

    public boolean getSwitchDomain() {
        return mSwitchDomain;
    }

    public int getArticleExpireSeconds() {
        return mArticleExpireSeconds;
    }

    public boolean getHackWebCoreHandler() {
        return mHackWebCoreHandler;
    }

    public boolean getHackWebCoreHandlerZte() {
        return mHackWebCoreHandlerZte;
    }

    public boolean isWenDaWebViewCommonQueryEnable() {
        return mIsWenDaWebViewCommonQueryEnable;
    }

    public boolean getHackWebCoreHandlerAll() {
        return mHackWebCoreHandlerAll;
    }

    public boolean getDisableInfoLayer() {
        return mDisabledInfoLayer;
    }

    /**
     * Marks "switch_domain" and defers the save.
     */
    public void setSwitchDomain(boolean sswitch) {
        if (PatchProxy.isSupport(new Object[]{new Byte(sswitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33700, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(sswitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33700, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mChangeSet.add("switch_domain");
        mSwitchDomain = sswitch;
        mNeedSaveData = true;
    }

    public int getLoadImagePref() {
        return mLoadImagePref;
    }

    public long getDiscoverPageRefreshSeconds() {
        return mDiscoverPageRefreshSeconds;
    }

    /**
     * Changes only memory; saveData persists it.
     */
    public void setDiscoverPageLastRefreshTime(long time) {
        mDiscoverPageLastRefreshTime = time;
    }

    public long getDiscoverPageLastRefreshTime() {
        return mDiscoverPageLastRefreshTime;
    }

    public int getListCommentPref() {
        return mListCommentPref;
    }

    public String getDiscoverPageURL() {
        return mDiscoverPageUrl;
    }

    /**
     * Marks "comment_mode" and defers the save.
     */
    public void setListCommentPref(int pref) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33702, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33702, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mChangeSet.add("comment_mode");
        mListCommentPref = pref;
        mNeedSaveData = true;
    }

    public long getFavorChangeTime() {
        return mFavorChangeTime;
    }

    public void setFavorChangeTime(long changeTime) {
        mFavorChangeTime = changeTime;
    }

    public String getUserCity() {
        return mUserCity;
    }

    /**
     * Empty input is ignored, so the stored city can only be replaced, never cleared.
     */
    public void saveUserCity(String city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, changeQuickRedirect, false, 33703, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, changeQuickRedirect, false, 33703, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(city)) {
            return;
        }
        mUserCity = city;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putString("local_city_name", city);
        SharedPrefsEditorCompat.apply(editor);
    }

    public String getCurrentCity() {
        return mCurrentCity;
    }

    /**
     * Same rule as saveUserCity for the current city: empty input is ignored.
     */
    public void saveCurrentCity(String currentCity) {
        if (PatchProxy.isSupport(new Object[]{currentCity}, this, changeQuickRedirect, false, 33704,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{currentCity}, this, changeQuickRedirect, false, 33704,
                    new Class[]{String.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(currentCity)) {
            return;
        }
        this.mCurrentCity = currentCity;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putString("current_city_name", mCurrentCity);
        SharedPrefsEditorCompat.apply(editor);
    }

    public int getShowIntroductionCount() {
        return mShowIntroductionCount;
    }

    /**
     * Raises the count by one per call and defers the save.
     */
    public void setShowIntroductionCount() {
        this.mShowIntroductionCount++;
        this.mNeedSaveData = true;
    }

    public int getShowLaunchLoginDelay() {
        return mShowLaunchLoginDelay;
    }

    public void addShowLaunchLoginCount() {
        this.mShowLaunchLoginCount++;
        this.mNeedSaveData = true;
    }

    public int getShowLaunchLoginCount() {
        return mShowLaunchLoginCount;
    }

    public int getClickShowLargeImageBtn() {
        return mClickShowLargeImageBtn;
    }

    /**
     * Writes the value at once under "click_show_large_image_btn".
     */
    public void saveClickShowLargeImageBtn(int clickShowLargeImageBtn) {
        if (PatchProxy.isSupport(new Object[]{new Integer(clickShowLargeImageBtn)}, this, changeQuickRedirect, false,
                33705, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(clickShowLargeImageBtn)}, this, changeQuickRedirect,
                    false, 33705, new Class[]{int.class}, void.class);
            return;
        }
        this.mClickShowLargeImageBtn = clickShowLargeImageBtn;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putInt("click_show_large_image_btn", mClickShowLargeImageBtn);
        SharedPrefsEditorCompat.apply(editor);
    }

    public int getDetailReportType() {
        return mDetailReportType;
    }

    public String getDetailReportText() {
        return mDetailReportText;
    }

    public int getEssayReportType() {
        return mEssayReportType;
    }

    public String getEssayReportText() {
        return mEssayReportText;
    }

    public String getWenDaCommonQueryHostListStr() {
        return mWenDaCommonQueryHostListStr;
    }

    public int getLazyLoadPolicy() {
        return mLazyLoadPolicy;
    }

    /**
     * True once more than mEntryListRefreshInterval seconds have passed since the last sync: with
     * the default of 86400 s, more than 86,400,000 ms.
     */
    public boolean isNeedSyncEntryGroupList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33706, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33706,
                    new Class[0], boolean.class);
        }
        return System.currentTimeMillis() - mLastSyncEntryGroupListTime > mEntryListRefreshInterval * 1000L;
    }

    /**
     * Stamps the current time and saves it at once.
     */
    public void updateSyncEntryGroupListTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33707, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33707, new Class[0], void.class);
            return;
        }
        mLastSyncEntryGroupListTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putLong("last_sync_entry_group_list_time", mLastSyncEntryGroupListTime);
        SharedPrefsEditorCompat.apply(editor);
        Logger.v("AppData", "updateSyncEntryGroupList");
    }

    @Override
    public void handleMsg(final Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 33708,
                new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 33708,
                    new Class[]{Message.class}, void.class);
            return;
        }
        if (msg.what == 20) {
            if (msg.obj == null) {
                return;
            }
            try {
                List<Article> contactArrayList = (List<Article>) msg.obj;
                if (contactArrayList.isEmpty())
                    return;
                Article item = null;

                // Only repinned articles are considered. A cached item that is not yet repinned
                // becomes repinned, and its repin time only moves later.
                for (Article article : contactArrayList) {
                    if (!article.mUserRepin) {
                        continue;
                    }
                    String item_key = article.getItemKey();
                    item = mItemMap.get(item_key);
                    if (item != null && !item.mUserRepin) {
                        item.mUserRepin = true;
                        if (item.mUserRepinTime < article.mUserRepinTime) {
                            item.mUserRepinTime = article.mUserRepinTime;
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (msg.what == 23) {
            if (msg.obj instanceof Long) {
                try {
                    handlePanelDeleteOrUpdateOnUi((Long) msg.obj, msg.arg1 == 0, msg.arg2 == 0);
                } catch (Exception e) {
                    Logger.e("AppData","exception in handlemsg : "+e.toString());
                }
            }
        } else {
            if (msg.what == 10005 && msg.obj instanceof String) {
                Logger.d("setting_flow", "AppData save...");
                handleSendInfoOk((String) msg.obj);
            }

            if (msg.what == 102) {
                try {
                    String did = AppLogNewUtils.getDid();
                    if (!StringUtils.isEmpty(did)) {
                        final Activity curActivity = getCurrentActivity();
                        if (curActivity != null) {
                            CategoryManager.getInstance(curActivity).tryRefresh();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }

            if (msg.what == 108) {
                try {
                    LiteAppLogConfigHelper.getInstance().parseConfig((JSONObject) msg.obj);
                } catch (Throwable ignored) {
                }
            }

            super.handleMsg(msg);
        }
    }

    /**
     * Delegates to ArticleItemUtil with both weak maps. The result depends on which entries are
     * still alive.
     */
    public List<CellRef> getItemRef(List<CellRef> all_list) {
        if (PatchProxy.isSupport(new Object[]{all_list}, this, changeQuickRedirect, false, 33709,
                new Class[]{List.class}, List.class)) {
            return (List<CellRef>) PatchProxy.accessDispatch(new Object[]{all_list}, this, changeQuickRedirect, false,
                    33709, new Class[]{List.class}, List.class);
        }
        return ArticleItemUtil.getItemRef(mItemRefMap, mItemMap, all_list);
    }

    @Override
    public void interceptAppNotifyUrl(String urlStr, boolean preload){
        if (PatchProxy.isSupport(new Object[]{urlStr, new Byte(preload ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 33710, new Class[]{String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{urlStr, new Byte(preload ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 33710, new Class[]{String.class, boolean.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(urlStr)){
            return;
        }

        super.interceptAppNotifyUrl(urlStr, preload);

        // handle preload url
        if (!preload){
            return;
        }

        try {
            Uri uri = Uri.parse(urlStr);
            String host = uri.getHost();
            if ("detail".equals(host)) {
                long group_id = Long.parseLong(uri.getQueryParameter("groupid"));
                String item_id_str = uri.getQueryParameter("item_id");
                long item_id = 0;
                if (!StringUtils.isEmpty(item_id_str)){
                    item_id = Long.parseLong(item_id_str);
                }
                String aggr_type_str = uri.getQueryParameter("aggr_type");
                int aggr_type = 0;
                if (!StringUtils.isEmpty(aggr_type_str)){
                    aggr_type = Integer.parseInt(aggr_type_str);
                }

                if (group_id > 0) {
                    Article article = new Article(group_id, item_id, aggr_type);
                    tryPreloadArticleDetail(article);
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean canShowNotifyWithWindow(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 33711,
                new Class[]{String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 33711,
                    new Class[]{String.class}, boolean.class);
        }
        if (StringUtils.isEmpty(url)){
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if ("detail".equals(host)) {
                return super.canShowNotifyWithWindow(url);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Runs on an AbsApiThread. It skips when the network is down, when cached content exists, or
     * when the article is of web type. The full detail is fetched only when no detail or no detail
     * article is cached.
     */
    void tryPreloadArticleDetail(final Article article){
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 33712,
                new Class[]{Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 33712,
                    new Class[]{Article.class}, void.class);
            return;
        }
        if (mContext == null){
            return;
        }

        if (article == null){
            return;
        }

        new AbsApiThread(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33824, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33824, new Class[0],
                            void.class);
                    return;
                }
                try {
                    if (!NetworkUtils.isNetworkAvailable(AppData.this.mContext)) {
                        return;
                    }

                    DBHelper dbHelper = DBHelper.getInstance(AppData.this.mContext);
                    ArticleDetail detail = dbHelper.getArticleDetail(article, true);
                    if (detail != null){
                        if (!StringUtils.isEmpty(detail.mContent)) {  // 最新详情文章已缓存
                            return;
                        }
                        if (detail.article != null && detail.article.isWebType()) { // 如果是web type的新闻，就不缓存
                            return;
                        }
                    }

                    boolean get_detail = detail == null || detail.article == null;

                    ArticleQueryThread.getArticleDetail(dbHelper, article, get_detail, null);
                }catch (Throwable e){
                    // ignore
                }
            }
        }.start();
    }

    @Override
    public Intent getAppNotifyIntent(Context context, int notifyType, int pushType, JSONObject data, boolean preload) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(notifyType), new Integer(pushType), data,
                new Byte(preload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33713,
                new Class[]{Context.class, int.class, int.class, JSONObject.class, boolean.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Integer(notifyType),
                    new Integer(pushType), data, new Byte(preload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 33713,
                    new Class[]{Context.class, int.class, int.class, JSONObject.class, boolean.class}, Intent.class);
        }
        if (context == null || data == null){
            return null;
        }
        Intent intent = null;
        if (notifyType == 1 && pushType == 2){
            intent = ToolUtils.getLaunchIntentForPackage(context, context.getPackageName());
            if(intent!=null){
                intent.putExtra("view_update", true);}
        }else {
            final long group_id = data.optLong("group_id");
            final long item_id = data.optLong("item_id");
            final int aggr_type = data.optInt("aggr_type");
            String tag = data.optString("tag", "");
            if(tag==null) tag = "";
            if (group_id <= 0) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("view_single_id", true);
            bundle.putLong("group_id", group_id);
            bundle.putLong("item_id", item_id);
            bundle.putInt("aggr_type", aggr_type);
            bundle.putString("tag", tag);

            intent = ServiceManager.getService(IDetailMediator.class)
                    .getDetailIntent(context, bundle);

            if(preload) {
                Article article = new Article(group_id, item_id, aggr_type);

                tryPreloadArticleDetail(article);
            }
        }
        return intent;
    }

    /**
     * The item type is ignored, and the same DBHelper comes back every time.
     */
    @Override
    public SSDBHelper getDBHelper(ItemType itemType) {
        if (PatchProxy.isSupport(new Object[]{itemType}, this, changeQuickRedirect, false, 33714,
                new Class[]{ItemType.class}, SSDBHelper.class)) {
            return (SSDBHelper) PatchProxy.accessDispatch(new Object[]{itemType}, this, changeQuickRedirect, false,
                    33714, new Class[]{ItemType.class}, SSDBHelper.class);
        }
        return DBHelper.getInstance(mContext);
    }
    /**
     * Drops every stored list copy; getListData then returns empty objects.
     */
    public void clearListData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33715, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33715, new Class[0], void.class);
            return;
        }
        mListDataMap.clear();
    }

    public int getPreloadCountMax() {
        return mPreloadCountMax;
    }

    public int getPreloadCountNormal() {
        return mPreloadCountNormal;
    }

    public int getPreloadCountMin() {
        return mPreloadCountMin;
    }
    public int getCategoryForceStreamInterval() {
        return mCategoryForceStreamInterval;
    }

    /**
     * Creates the category entry on first use, then records the view time.
     */
    public void setCategoryViewTime(String category_name, long time) {
        if (PatchProxy.isSupport(new Object[]{category_name, new Long(time)}, this, changeQuickRedirect, false, 33716,
                new Class[]{String.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{category_name, new Long(time)}, this, changeQuickRedirect, false,
                    33716, new Class[]{String.class, long.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(category_name)) {
            return;
        }
        CategoryViewInfo info = mCategoryViewMap.get(category_name);
        if (info == null) {
            info = new CategoryViewInfo(category_name);
            mCategoryViewMap.put(category_name, info);
        }
        info.view_time = time;
    }

    /**
     * Clears the cached tip and count and stamps tip_time. getCategoryTipAndTryRefresh then waits
     * a full tip interval from that stamp.
     */
    public void resetCategoryTipTime(String category_name, long time) {
        if (PatchProxy.isSupport(new Object[]{category_name, new Long(time)}, this, changeQuickRedirect, false, 33717,
                new Class[]{String.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{category_name, new Long(time)}, this, changeQuickRedirect, false,
                    33717, new Class[]{String.class, long.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(category_name)) {
            return;
        }
        CategoryViewInfo info = mCategoryViewMap.get(category_name);
        if (info != null) {
            info.tip = null;
            info.count = null;
            info.tip_time = time;
        }
    }

    /**
     * A new top_time clears the tip, count and both timestamps, so the next tip request starts
     * fresh. The same top_time changes nothing.
     */
    public void setCategoryTopTime(String category_name, long time) {
        if (PatchProxy.isSupport(new Object[]{category_name, new Long(time)}, this, changeQuickRedirect, false, 33718,
                new Class[]{String.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{category_name, new Long(time)}, this, changeQuickRedirect, false,
                    33718, new Class[]{String.class, long.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(category_name)) {
            return;
        }
        CategoryViewInfo info = mCategoryViewMap.get(category_name);
        if (info == null) {
            info = new CategoryViewInfo(category_name);
            info.top_time = time;
            mCategoryViewMap.put(category_name, info);
        } else if (info.top_time != time) {
            info.top_time = time;
            info.tip = null;
            info.count = null;
            info.tip_refreshed_time = 0;
            info.tip_try_time = 0;
        }
    }
    /**
     * The interval from AbSettings is in seconds and is compared in milliseconds. A value of 0 or
     * less disables the check.
     */
    public boolean isSilenceOverRecently() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33719, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33719,
                    new Class[0], boolean.class);
        }
        final long ms = inst().getAbSettings().getSilenceInterval();
        if (ms <= 0) {
            return false;
        }
        long last_back_time = getAppSettingSp().getLong("lite_enter_background_time", 0);
        return System.currentTimeMillis() - last_back_time > ms * 1000;
    }

    @Override
    public boolean getApplogRecoverySwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33720, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33720,
                    new Class[0], boolean.class);
        }
        return super.getApplogRecoverySwitch();
    }

    public void setSilenceOver(boolean isOver) {
        this.mIsSilenceOver = isOver;
    }

    public boolean isSilenceOver() {
        return this.mIsSilenceOver;
    }

    /**
     * A per-channel interval of 0 always counts as recent. Otherwise the view must be newer than
     * the interval: with the default 43200 s, a view 2 hours ago (7,200,000 ms) counts as recent.
     */
    public boolean isCategoryViewedRecently(String category_name) {
        if (PatchProxy.isSupport(new Object[]{category_name}, this, changeQuickRedirect, false, 33721,
                new Class[]{String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{category_name}, this, changeQuickRedirect, false,
                    33721, new Class[]{String.class}, boolean.class);
        }
        if (StringUtils.isEmpty(category_name))
            return false;
        CategoryViewInfo info = mCategoryViewMap.get(category_name);
        long ms;
        if (mChannel_refresh_conf.containsKey(category_name)) {
            ms = mChannel_refresh_conf.get(category_name);
            if (ms == 0) {//interval为0时，直接视为最近浏览过
                return true;
            }
        } else {
            ms = getCategoryRefreshInterval();
        }
        final long time =System.currentTimeMillis();
        if (info == null || ((time - info.view_time) >= ms * 1000))
            return false;
        else
            return true;
    }

    /**
     * Returns 12 hours when unset and clamps server values to one day: 100000 becomes 86400.
     */
    public long getCategoryRefreshInterval() {
        long sec = mCategoryRefreshInterval > 0 ? mCategoryRefreshInterval : 12 * 60 * 60;
        if (sec > 24 * 60 * 60) {
            sec = 24 * 60 * 60;
        }

        return sec;
    }

	/**
	 * Clamps to 15..86400 seconds, 0 or less giving 15.
	 */
	public long getCategoryTipDuration() {
		long duration = mCategoryTipDuration;
		if (duration <= 0) {
			duration = 15;
		} else if (duration > 60 * 60 * 24) {
			duration = 60 * 60 * 24;
		}
		return duration;
	}

	/**
	 * Clamps to 900..86400 seconds, 0 or less giving 900.
	 */
	public long getCategoryTipInterval() {
		long interval = mCategoryTipInterval;
		if (interval <= 0) {
			interval = 15 * 60;
		} else if (interval > 60 * 60 * 24) {
			interval = 60 * 60 * 24;
		}
		return interval;
	}

	/**
	 * Shorthand for the four-argument form with forceRefresh false.
	 */
	public String getCategoryTipAndTryRefresh(String category, boolean isCount,
	                                          boolean tryRefresh) {
		if (PatchProxy.isSupport(new Object[]{category, new Byte(isCount ? (byte) 1 : (byte) 0), new Byte(tryRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33722, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{category, new Byte(isCount ? (byte) 1 : (byte) 0), new Byte(tryRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33722, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, String.class);
		}
		return getCategoryTipAndTryRefresh(category, isCount, tryRefresh, false);
	}

	/**
	 * 取出当前category的提示信息，并且尝试刷新提示信息
	 *
	 * @param isCount  true:返回新内容的条数提示， false:返回文字提示
	 */
	public String getCategoryTipAndTryRefresh(String category, boolean isCount,
	                                          boolean tryRefresh, boolean forceRefresh) {
		if (PatchProxy.isSupport(new Object[]{category, new Byte(isCount ? (byte) 1 : (byte) 0), new Byte(tryRefresh ? (byte) 1 : (byte) 0), new Byte(forceRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33723, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{category, new Byte(isCount ? (byte) 1 : (byte) 0), new Byte(tryRefresh ? (byte) 1 : (byte) 0), new Byte(forceRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33723, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, String.class);
		}
		if (StringUtils.isEmpty(category)) {
			return null;
		}

		CategoryViewInfo info = mCategoryViewMap.get(category);
		String result = null;
		if (info != null) {
			result = info.tip;
		}

		if (isCount) {
			if (info != null) {
				result = info.count;
			}
		}

		if (!tryRefresh) {
			return result;
		}

		if (info == null || info.top_time <= 0) {
			return result;
		}

		long curTime = System.currentTimeMillis();

		long timestamp = info.view_time;

		//用tip_refreshed_time过滤
		if (info.tip_refreshed_time > timestamp) {
			timestamp = info.tip_refreshed_time;
		}

		//用tip_time过滤
		if (info.tip_time > timestamp) {
			timestamp = info.tip_time;
		}

		long interval = getCategoryTipInterval() * 1000;

		if (forceRefresh ||
				(curTime - timestamp > interval && curTime - info.tip_try_time > 20 * 1000)) {
			//20秒刷新一次
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				return result;
			}
			CategoryTipObj tipObj = mTipQueue.get(category);
			if (tipObj != null) {
				mTipQueue.remove(category);

				//如果tip发生了变化，则之前的tip也不需要处理了
				if (tipObj.top_time != info.top_time) {
					tipObj = null;
				}
			}
			if (tipObj == null) {
				tipObj = new CategoryTipObj(category, info.top_time, this.mUserCity);
			}
			mTipQueue.put(category, tipObj);
			tryProcessTipQueue(category);
		}
		return result;
	}

	/**
	 * Drops the object from the queue only if it is still the queued one. Results for an outdated
	 * top_time are ignored. Success stores the tip and count; failure stamps tip_try_time so
	 * retries wait 20 s. The queue for the category is then tried again.
	 */
	void handleCategoryTipResult(CategoryTipObj tipObj) {
		if (PatchProxy.isSupport(new Object[]{tipObj}, this, changeQuickRedirect, false, 33724, new Class[]{CategoryTipObj.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tipObj}, this, changeQuickRedirect, false, 33724, new Class[]{CategoryTipObj.class}, Void.TYPE);
			return;
		}
		if (tipObj == null) {
			return;
		}
		if (tipObj == mTipQueue.get(tipObj.category)) {
			mTipQueue.remove(tipObj.category);
		}
		if (tipObj.top_time <= 0) {
			return;
		}

		CategoryViewInfo info = mCategoryViewMap.get(tipObj.category);
		if (info == null || info.top_time != tipObj.top_time) {
			//tip发生了变化，不需要处理
		} else {
			if (tipObj.success) {
				info.tip = tipObj.tip;
				info.count = tipObj.count;
				info.tip_refreshed_time = System.currentTimeMillis();
			} else {
				//请求失败
				info.tip_try_time = System.currentTimeMillis();
			}

			IArticleMainActivity mainActivity = getIMainActivity();
			if (mainActivity != null) {
				MainContext mainContext = mainActivity.getTabFragmentMainContext();
				if (mainContext != null) {
					mainContext.handleCategoryTip(tipObj.category, tipObj.tip, tipObj.count);
				}
			}
		}

		if (NetworkUtils.isNetworkAvailable(mContext)) {
			tryProcessTipQueue(tipObj.category);
		}
	}

	/**
	 * Allows one request in flight per category through mIsLoadingTipMap. CategoryTipTask clears
	 * the flag in onPostExecute.
	 */
	private void tryProcessTipQueue(String category) {
		if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 33725, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 33725, new Class[]{String.class}, Void.TYPE);
			return;
		}
		if (StringUtils.isEmpty(category)) {
			return;
		}
		if (mIsLoadingTipMap.get(category) == null) {
			mIsLoadingTipMap.put(category, false);
		}
		if (mIsLoadingTipMap.get(category)) {
			return;
		}
		CategoryTipObj tipObj = null;
		if (category != null) {
			tipObj = mTipQueue.get(category);
		}
		if (tipObj != null) {
			mIsLoadingTipMap.put(category, true);
			AsyncTaskUtils.executeAsyncTask(new CategoryTipTask(), tipObj);
		}
	}

	/**
	 * Clears every entry in place without removing it.
	 */
	public void clearCategoryViewStatus() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33726, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33726, new Class[0], Void.TYPE);
			return;
		}
		for (CategoryViewInfo info : mCategoryViewMap.values()) {
			info.clear();
		}
	}

	public int[] getOpenSrcWithBrowserList() {
		return mOpenSrcWithBrowserList;
	}

	public boolean getSendEveryItemShow() {
		return mSendEveryItemShow > 0;
	}

	public boolean getLastReadRefreshEnable() {
		return mLastReadRefreshEnable > 0;
	}

	@Override
	public boolean useOldParseJsonStyle() {
		return mUseOldParseJsonStyle > 0;
	}

	/**
	 * An empty server hint falls back to the string resource detail_write_comment.
	 */
	public String getWriteCommentHint() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33727, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33727, new Class[0], String.class);
		}
		if (!StringUtils.isEmpty(mWriteCommentHint)) {
			return mWriteCommentHint;
		} else {
			return mContext.getResources().getString(R.string.detail_write_comment);

		}
	}

	public boolean isUseCategoryMenu() {
		return (mSettingFlagWhenStart & 1) > 0;
	}

	/**
	 * Must run after loadData. doInit calls it, and the start-time getters read these copies until
	 * it runs again.
	 */
	public void syncSettingValues() {
		mSettingFlagWhenStart = mSettingFlag;
		mCategoryTabWhiteStyleEnableWhenStart = mCategoryTabWhiteStyleEnable;
		mSearchIconShowWhenStart = mSearchIconShow;
	}

	public boolean isSearchIconEnable() {
		return mSearchIconShowWhenStart == 1;
	}

	/**
	 * 是否显示搜索图标，并保持间距。
	 */
	public boolean isShowSearchAndKeepGap() {
		return mSearchIconShowWhenStart == 2;
	}

	public int getSearchStyle() {
		return mSearchIconShowWhenStart;
	}

	public int getTopSearchResultSource() {
		return mTopSearchResultSource;
	}

	public String getSearchBoxTextHint() {
		return mTopSearchBoxTextStyle;
	}

	public boolean isCategoryTabWhiteStyleEnable() {
		return mCategoryTabWhiteStyleEnableWhenStart > 0;
	}

	public boolean isRefreshButtonSettingEnable() {
		return mRefreshButtonSetting == 1;
	}

	/**
	 * Reads "GUIDE_REFRESH_BEGIN_TIME" in upper case, unlike the other keys. The guide times out
	 * once the stored start plus the A/B interval in days has passed; a zero start or interval
	 * never times out.
	 */
	public boolean isRefreshGuideBtnTimeOut() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33728, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33728, new Class[0], Boolean.TYPE)).booleanValue();
		}
		boolean isTimeOut = false;
		SharedPreferences preferences = getSharedPreferences(mContext);
		if (preferences != null) {
			long startTime = preferences.getLong("GUIDE_REFRESH_BEGIN_TIME", 0L);
			if (startTime > 0 && getAbSettings().getRefreshGuideInterval() > 0) {
				startTime += getAbSettings().getRefreshGuideInterval() * 60 * 60 * 1000 * 24;
				if (System.currentTimeMillis() > startTime) {
					isTimeOut = true;
				}
			}
		}

		return isTimeOut;
	}

	public int getRefreshButtonShowSetByUser() {
		return mRefreshButtonShowSetByUser;
	}

	public void setRefreshButtonShowSetByUser(int setByUser) {
		mRefreshButtonShowSetByUser = setByUser;
	}

	public boolean getCommentLoadMultiTab() {
		return mCommentLoadMultiTab > 0;
	}

	@Override
	public int getUseImage4QQShare() {
		return mUseImageQQShare;
	}

	/**
	 * Both branches build an Article from the ids, so every item type yields an Article.
	 */
	@Override
	public SpipeItem fakeSpipeItem4Comment(ItemIdInfo idInfo, ItemType type) {
		if (PatchProxy.isSupport(new Object[]{idInfo, type}, this, changeQuickRedirect, false, 33729, new Class[]{ItemIdInfo.class, ItemType.class}, SpipeItem.class)) {
			return (SpipeItem) PatchProxy.accessDispatch(new Object[]{idInfo, type}, this, changeQuickRedirect, false, 33729, new Class[]{ItemIdInfo.class, ItemType.class}, SpipeItem.class);
		}
		if (idInfo == null) {
			return null;
		}
		if (type == ItemType.ARTICLE) {
			return new Article(idInfo.mGroupId, idInfo.mItemId, idInfo.mAggrType);
		} else {
			return new Article(idInfo.mGroupId, idInfo.mItemId, idInfo.mAggrType);
		}
	}

	/**
	 * result needs at least two slots. Wi-Fi always shows images and animations; another network
	 * shows them unless the load image preference is 2. With no network both stay false.
	 */
	public void getAdImagePolicy(NetworkStatusMonitor monitor, boolean[] result) {
		if (PatchProxy.isSupport(new Object[]{monitor, result}, this, changeQuickRedirect, false, 33730, new Class[]{NetworkStatusMonitor.class, boolean[].class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{monitor, result}, this, changeQuickRedirect, false, 33730, new Class[]{NetworkStatusMonitor.class, boolean[].class}, Void.TYPE);
			return;
		}
		if (monitor != null && result != null && result.length >= 2) {
			boolean isWifiOn = monitor.isWifiOn();
			boolean isNetworkOn = monitor.isNetworkOn();
			int loadImagePref = getLoadImagePref();
			boolean showImage = false;
			boolean showAnimatePic = false;
			if (isWifiOn || isNetworkOn && loadImagePref != 2) {
				showImage = true;
				showAnimatePic = true;
			}
			result[0] = showImage;
			result[1] = showAnimatePic;
		}
	}

	@Override
	public Class<? extends AdsAppBaseActivity> getAdsAppActivity() {
		return AdsAppActivity.class;
	}

	/**
	 * Records an impression only for positive subject and top ids, keyed by category
	 * "subject_<id>". The item id is used as the key when positive, and the top id otherwise.
	 */
	public void onSubjectImpression(long subjectId, long topId, long itemId, int aggrType) {
		if (PatchProxy.isSupport(new Object[]{new Long(subjectId), new Long(topId), new Long(itemId), new Integer(aggrType)}, this, changeQuickRedirect, false, 33731, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(subjectId), new Long(topId), new Long(itemId), new Integer(aggrType)}, this, changeQuickRedirect, false, 33731, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		if (subjectId > 0 && topId > 0) {
			String category = "subject_" + subjectId;
			IImpressionRecorder ir = ImpressionHelper.getInstance().getImpressionRecorder(1, category);
			if (ir != null) {
				ir.resumeImpression(1, String.valueOf(itemId > 0 ? itemId : topId), String.valueOf(topId),
						"item_id", itemId, "aggr_type", aggrType);
			}
		}
	}

	/**
	 * Slot 0 of the JS helper gives the local path, and getHijackJsString reads slot 1 as text.
	 */
	public String getLocalJsPath() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33732, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33732, new Class[0], String.class);
		}
		return mJsHelper.getLocalJsPath(0);
	}

	@Override
	public String getHijackJsString() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33733, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33733, new Class[0], String.class);
		}
		return mJsHelper.getLocalJsString(1);
	}

	@Override
	public boolean filterAppNotify(String jsonStr) {
		if (PatchProxy.isSupport(new Object[]{jsonStr}, this, changeQuickRedirect, false, 33734, new Class[]{String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{jsonStr}, this, changeQuickRedirect, false, 33734, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
		}
		if (super.filterAppNotify(jsonStr)) {
			return true;
		}

		try {
			Uri uri = Uri.parse(jsonStr);
			String scheme = uri.getScheme();
			if (scheme == null) {
				return false;
			}
			if (scheme.equals("sslocal") || scheme.equals("localsdk") || scheme.equals(AdsAppBaseActivity.getCustomScheme())) {
				if ("detail".equals(uri.getHost())) {
					String temp = uri.getQueryParameter("groupid");
					long groupId = -1;
					if (!StringUtils.isEmpty(temp)) {
						groupId = Long.valueOf(temp);
					}

					temp = uri.getQueryParameter("item_id");
					long itemId = 0;
					if (!StringUtils.isEmpty(temp)) {
						itemId = Long.valueOf(temp);
					}

					temp = uri.getQueryParameter("aggr_type");
					int aggrType = 0;
					if (!StringUtils.isEmpty(temp)) {
						aggrType = Integer.valueOf(temp);
					}

					if (groupId <= 0) {
						return false;
					}

					DBHelper dbHelper = DBHelper.getInstance(mContext);
					if (dbHelper == null) {
						return false;
					}

					Article item = new Article(groupId, itemId, aggrType);

					return dbHelper.isRead(item);

				} else {
					return !AdsAppActivity.isSupportHost(uri.getHost());
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Logs the install event and unregisters the receiver, setting it to null so
	 * handleDownloadComplete can register again later.
	 */
	private void onBaofengInstalled() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33735, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33735, new Class[0], Void.TYPE);
			return;
		}
		try {
			Activity activity = null;
			if (mActivityRef != null) {
				activity = mActivityRef.get();
			}
			if (activity != null) {
				MobClickCombiner.onEvent(activity, "detail", "video_app_installed");
			} else {
				MobClickCombiner.onEvent(activity, "umeng", "detail", "video_app_installed", 0L, 0L);
			}
		} catch (Exception e) {
		}

		if (mBaofengReceiver != null) {
			try {
				mContext.unregisterReceiver(mBaofengReceiver);
				mBaofengReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    @Override
    public void handleDownloadComplete(long downloadId) {
        Activity activity;
        if (PatchProxy.isSupport(new Object[]{new Long(downloadId)}, this, changeQuickRedirect, false, 33736, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(downloadId)}, this, changeQuickRedirect, false, 33736, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (downloadId >= 0 && downloadId == this.mPendingBaofengDownloadId) {
            try {
                if (this.mActivityRef != null) {
                    activity = this.mActivityRef.get();
                } else {
                    activity = null;
                }
                if (activity != null) {
                    MobClickCombiner.onEvent(activity, "detail", "video_app_download");
                } else {
                    MobClickCombiner.onEvent((Activity) null, "umeng", "detail", "video_app_download", 0L, 0L);
                }
            } catch (Exception unused) {
            }
            try {
                if (this.mBaofengReceiver == null) {
                    this.mBaofengReceiver = new InstallReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                    intentFilter.addDataScheme("package");
                    this.mContext.registerReceiver(this.mBaofengReceiver, intentFilter);
                }
            } catch (Exception unused2) {
            }
        }
    }

    @Override
    public BaseTTAndroidObject getTTAndroidObject(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33737, new Class[]{Context.class}, BaseTTAndroidObject.class)) {
            return (BaseTTAndroidObject) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33737, new Class[]{Context.class}, BaseTTAndroidObject.class);
        }
        return new TTAndroidObject(this, context);
    }

    /**
     * Routes through PatchProxy and then relies on super for the whole behavior.
     */
    @Override
    public void onLogSessionStartInUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33738, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33738, new Class[0], Void.TYPE);
            return;
        }
        super.onLogSessionStartInUI();
    }

    public int getLastInfoStructure() {
        return this.mLastInfoStructure;
    }

    /**
     * Sends when either flag is pending and the network is up. The last structure is clamped to
     * 0..2 before sending, and the main value is included only while it is still owed.
     */
    private void trySendInfoStructure() {
        int i;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33740, new Class[0], Void.TYPE);
        } else if ((this.mNeedSendCurrentInfoStructure || this.mNeedSendInfoStructure) && System.currentTimeMillis() - this.mTrySendInfoStructureTime >= 300000 && NetworkUtils.isNetworkAvailable(this.mContext)) {
            // Retries are throttled to once every five minutes
            int i2 = this.mLastInfoStructure;
            if (i2 < 0 || i2 > 2) {
                i = 0;
            } else {
                i = i2;
            }
            this.mTrySendInfoStructureTime = System.currentTimeMillis();
            try {
                JSONObject jSONObject = new JSONObject();
                if (this.mNeedSendInfoStructure) {
                    jSONObject.put("main_info_structure", i);
                }
                jSONObject.put("current_info_structure", i);
                String jSONObject2 = jSONObject.toString();
                new AppSettingThread(this.mContext, this.mHandler, jSONObject2, true).start();
                MobClickCombiner.onEvent(this.mContext, "info_structure", "current", i, 0L);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * The echoed main value must equal the last structure to clear its flag, which is then saved.
     * Any current value clears the current flag; both paths reset the retry timer.
     */
    private void handleSendInfoOk(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 33739, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 33739, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("main_info_structure") && jSONObject.getInt("main_info_structure") == this.mLastInfoStructure) {
                this.mTrySendInfoStructureTime = 0L;
                this.mNeedSendInfoStructure = false;
                saveNeedSendInfoStructure();
            }
            if (jSONObject.has("current_info_structure")) {
                this.mTrySendInfoStructureTime = 0L;
                this.mNeedSendCurrentInfoStructure = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses mEssayReportOptions once and caches the list. tryUpdateAppSetting sets the cache to
     * null whenever the options change.
     */
    public List<ReportItem> getEssayReportOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33741, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33741, new Class[0], List.class);
        }
        if (this.mEssayReportItems != null) {
            return this.mEssayReportItems;
        }
        this.mEssayReportItems = new ArrayList();
        parseReportOptions(this.mEssayReportOptions, this.mEssayReportItems);
        return this.mEssayReportItems;
    }

    public boolean getAllowPermanentNotify() {
        return this.mAllowPermanentNotify > 0;
    }

    /**
     * The server switch works only on test channels or with debug logging.
     */
    public boolean getUseTestEnvironment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33742, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33742, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mUseTestEnvironment > 0 && (Monitor.isTestChannel() || Logger.debug());
    }

    public boolean getEssayCommentDetailEnable() {
        return this.mEssayCommentDetailEnabled > 0;
    }

    public boolean getAllowRegistDeviceManager() {
        return this.mAllowRegistDeviceManager > 0;
    }

    @Override
    public boolean getWeixinExtndObjectEnabled() {
        return this.mWeixinExtendObjectEnabled > 0;
    }

    /**
     * Appends " NewsArticle/<version>", then " NetType/<type>" when a network exists, then "
     * AppId/<id>" to the base agent. An empty base is returned unchanged.
     */
    @Override
    public String getCustomUserAgent(Context context, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{context, webView}, this, changeQuickRedirect, false, 33743, new Class[]{Context.class, WebView.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, webView}, this, changeQuickRedirect, false, 33743, new Class[]{Context.class, WebView.class}, String.class);
        }
        String customUserAgent = super.getCustomUserAgent(context, webView);
        if (!StringUtils.isEmpty(customUserAgent)) {
            StringBuilder sb = new StringBuilder(customUserAgent);
            com.bytedance.common.utility.NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this.mContext);
            sb.append(" NewsArticle/");
            sb.append(getAppContext().getVersion());
            if (networkType != com.bytedance.common.utility.NetworkUtils.NetworkType.NONE) {
                sb.append(" NetType/");
                sb.append(NetworkUtils.getNetworkAccessType(networkType));
            }
            sb.append(" AppId/");
            sb.append(getAppId());
            customUserAgent = sb.toString();
        }
        return customUserAgent;
    }

    public void registerPanelClient(PanelClient panelClient) {
        if (PatchProxy.isSupport(new Object[]{panelClient}, this, changeQuickRedirect, false, 33744, new Class[]{PanelClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelClient}, this, changeQuickRedirect, false, 33744, new Class[]{PanelClient.class}, Void.TYPE);
        } else {
            this.panelClients.add(panelClient);
        }
    }

    /**
     * A positive id and a non-empty category are required. Deletion removes the row keyed
     * "<id>-<category>", for example "42-abc". The flags are inverted into arg1 and arg2, and
     * handleMsg inverts them back with == 0 before calling the UI method.
     */
    public void handlePanelDeleteOrUpdate(long j, String str, boolean z, boolean z2) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), str, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33745, new Class[]{Long.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), str, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33745, new Class[]{Long.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (j > 0 && !StringUtils.isEmpty(str)) {
            DBHelper dBHelper = DBHelper.getInstance(this.mContext);
            if (z && dBHelper != null) {
                dBHelper.deleteCategoryOther(25, j + "-" + str, str);
            }
            Message obtainMessage = this.mHandler.obtainMessage(23);
            obtainMessage.obj = Long.valueOf(j);
            obtainMessage.arg1 = !z ? 1 : 0;
            obtainMessage.arg2 = !z2 ? 1 : 0;
            this.mHandler.sendMessage(obtainMessage);
        }
    }

    /**
     * Calls onPanelDislike for deletions, passing the toast flag, and onPanelRefresh otherwise.
     */
    private void handlePanelDeleteOrUpdateOnUi(long j, boolean z, boolean z2) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33746, new Class[]{Long.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33746, new Class[]{Long.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (j > 0) {
            for (PanelClient panelClient : this.panelClients) {
                if (panelClient != null) {
                    if (z) {
                        panelClient.onPanelDislike(j, z2);
                    } else {
                        panelClient.onPanelRefresh(j);
                    }
                }
            }
        }
    }

    /**
     * Loads lazily with the fallback "auto" and keeps the value in the volatile field.
     */
    public String getVideoCacheClarityDefinition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33747, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33747, new Class[0], String.class);
        }
        if (TextUtils.isEmpty(this.mVideoCacheClarityDefinition)) {
            this.mVideoCacheClarityDefinition = getSharedPreferences(this.mContext).getString("video_clarity_preference", "auto");
        }
        return this.mVideoCacheClarityDefinition;
    }

    public void setVideoCacheClarityDefinition(String clarity) {
        if (PatchProxy.isSupport(new Object[]{clarity}, this, changeQuickRedirect, false, 33748, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clarity}, this, changeQuickRedirect, false, 33748, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(clarity)) {
            SharedPreferences.Editor edit = getSharedPreferences(this.mContext).edit();
            this.mVideoCacheClarityDefinition = clarity;
            edit.putString("video_clarity_preference", clarity);
            SharedPrefsEditorCompat.apply(edit);
        }
    }

    public String getVideoClaritySelectedByUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33749, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33749, new Class[0], String.class);
        }
        return getSharedPreferences(this.mContext).getString("video_clarity_selected_by_user", null);
    }

    public void saveVideoClaritySelectedByUser(String clarity) {
        if (PatchProxy.isSupport(new Object[]{clarity}, this, changeQuickRedirect, false, 33750, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clarity}, this, changeQuickRedirect, false, 33750, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(clarity)) {
            getSharedPreferences(this.mContext).edit().putString("video_clarity_selected_by_user", clarity).apply();
        }
    }

    /**
     * Only a positive id with profiles enabled yields an intent. Of the strings, only the third is
     * passed on, with null turned into "".
     */
    public Intent getUserProfileIntent(Context context, long j, String str, String str2, String str3) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(j), str, str2, str3}, this, changeQuickRedirect, false, 33751, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Long(j), str, str2, str3}, this, changeQuickRedirect, false, 33751, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class}, Intent.class);
        } else if (j <= 0 || !inst().getAppSettings().isEnableProfile()) {
            return null;
        } else {
            return ProfileManager.getInstance().getProfileIntent(context, j, str3 == null ? "" : str3);
        }
    }

    /**
     * Clears the host once its record is more than two days old.
     */
    public String getEventSenderHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33752, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33752, new Class[0], String.class);
        }
        // A recorded host expires after two days
        if (System.currentTimeMillis() - this.mEventSenderHostRecordTime > 172800000) {
            this.mEventSenderHost = "";
            this.mEventSenderHostRecordTime = 0;
        }
        return this.mEventSenderHost;
    }

    /**
     * A new non-null host is stored with its record time and a deferred save. The sender is
     * stopped for an empty host and started otherwise, even when unchanged.
     */
    public void setEventSenderHost(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, 33753, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, 33753, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (host != null && !host.equals(this.mEventSenderHost)) {
            this.mEventSenderHost = host;
            this.mEventSenderHostRecordTime = System.currentTimeMillis();
            this.mNeedSaveData = true;
        }
        if (StringUtils.isEmpty(host)) {
            stopEventSender();
        } else {
            startEventSender();
        }
    }

    public void setFEArticleHost(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, 33754, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, 33754, new Class[]{String.class}, Void.TYPE);
        } else if (host != null && !host.equals(this.mFEArticleHost)) {
            this.mFEArticleHost = host;
        }
    }

    public String getFEArticleHost() {
        return this.mFEArticleHost;
    }

    @Override
    public String getApiUserAgent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33755, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33755, new Class[0], String.class);
        }
        return System.getProperty("http.agent");
    }

    public int getArticleCommentMaxTextLength() {
        return this.mArticleCommentMaxTextLength;
    }

    public String getArticleCommentTooLongTips() {
        return this.mArticleCommentTooLongTips;
    }

    /**
     * Uses the absolute difference, so a clock moved back still needs five minutes from the clear
     * time.
     */
    public boolean canShowRealCacheSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33756, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33756, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return Math.abs(System.currentTimeMillis() - this.mLastClearCacheTime) > 300000;
    }

    public void setLastClearCacheTime(long time) {
        this.mLastClearCacheTime = time;
    }

    /**
     * Empty keys are ignored.
     */
    private void setBoolean(String str, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33757, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33757, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else if (!StringUtils.isEmpty(str)) {
            SharedPrefsEditorCompat.apply(getSharedPreferences(this.mContext).edit().putBoolean(str, z));
        }
    }

    private void setInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 33758, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 33758, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (!StringUtils.isEmpty(key)) {
            SharedPrefsEditorCompat.apply(getSharedPreferences(this.mContext).edit().putInt(key, value));
        }
    }

    public Article getArticle(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 33759, new Class[]{String.class}, Article.class)) {
            return (Article) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 33759, new Class[]{String.class}, Article.class);
        }
        WeakValueMap<String, Article> weakValueMap = this.mItemMap;
        if (weakValueMap != null) {
            return weakValueMap.get(str);
        }
        return null;
    }

    /**
     * Registered at runtime by handleDownloadComplete for PACKAGE_ADDED with the "package" scheme.
     */
    private class InstallReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 33827, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 33827, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if (intent == null) {
            } else {
                if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                    try {
                        String dataString = intent.getDataString();
                        Logger.i("AppData", "package added: " + dataString);
                        // Strip the "package:" prefix of the data URI
                        if ("com.storm.smart".equals(dataString.substring(8))) {
                            AppData.this.onBaofengInstalled();
                        }
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }
    /**
     * 移除内存字段
     */
    public void removeArticle(String key) {
        if (!PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 33760, new Class[]{String.class}, Void.TYPE)) {
            if (mItemMap != null && key != null) {
                mItemMap.remove(key);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 33760, new Class[]{String.class}, Void.TYPE);
        }
    }

    private void trySendTrafficData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33777, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33777, new Class[0], Void.TYPE);
            return;
        }
        long curTime = System.currentTimeMillis();
        if (mTrafficTrackIntervalSec >= 60 && curTime - mLastTrafficSendTime < mTrafficTrackIntervalSec * 1000) {
            return;
        }
    }

    private void stopTrafficTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33778, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33778, new Class[0], Void.TYPE);
            return;
        }
        trySendTrafficData();
        mLastTrafficSendTime = 0;
    }

    /**
     * A linear scan of the weak cache, which returns the first match or null.
     */
    public Article getArticleFromCache(long groupId) {
        if (!PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 33761, new Class[]{Long.TYPE}, Article.class)) {
            for (Article item: mArticleCache) {
                if (item != null && item.mGroupId == groupId) {
                    return item;
                }
            }
            return null;
        } else {
            return (Article) PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 33761, new Class[]{Long.TYPE}, Article.class);
        }
    }

    public void clearArticleCache() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33762, new Class[0], Void.TYPE)) {
            mArticleCache.clear();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33762, new Class[0], Void.TYPE);
        }
    }

    public void addArticleToCache(Article item) {
        if (!PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 33763, new Class[]{Article.class}, Void.TYPE)) {
            if (item == null) {
                return;
            }
            mArticleCache.add(item);
        } else {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 33763, new Class[]{Article.class}, Void.TYPE);
        }
    }

    public void removeArticleFromCache(Article item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 33764, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 33764, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        if (item == null) {
            return;
        }
        mArticleCache.remove(item);
    }

    /**
     * Only Articles stored through DBHelper are updated. Existing extra JSON is kept, with
     * user_like and like_count merged in. Parse errors are swallowed.
     */
    @Override
    public void updateItemActionExtra(int itemType, SpipeItem spipeItem) {
        if (PatchProxy.isSupport(new Object[]{new Integer(itemType), spipeItem}, this, changeQuickRedirect, false, 33765, new Class[]{Integer.TYPE, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(itemType), spipeItem}, this, changeQuickRedirect, false, 33765, new Class[]{Integer.TYPE, SpipeItem.class}, Void.TYPE);
            return;
        }
        if (spipeItem == null) {
            return;
        }
        SSDBHelper helper = getDBHelper(spipeItem.mItemType);
        if (helper != null && helper instanceof DBHelper && spipeItem instanceof Article) {
            Article article = (Article) spipeItem;
            try {
                JSONObject obj;
                if (StringUtils.isEmpty(article.mExtJson)) {
                    obj = new JSONObject();
                } else {
                    obj = new JSONObject(article.mExtJson);
                }
                obj.put("user_like", article.mUserLike);
                obj.put("like_count", article.mLikeCount);
                article.mExtJson = obj.toString();
                ((DBHelper) helper).updateArticle(article);
            } catch (Exception ex) {}
        }
    }

    /**
     * 更新SharedPreferences中保存的feed频道刷新需求的标识
     */
    public void saveFeedFlagForLocal(String categoryName, int flags){
        if (!PatchProxy.isSupport(new Object[]{categoryName, new Integer(flags)}, this, changeQuickRedirect, false, 33766, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            if(mContext != null && !StringUtils.isEmpty(categoryName) && flags >= 0){
                SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
                editor.putInt(categoryName, flags);
                SharedPrefsEditorCompat.apply(editor);

            }
        } else {
            PatchProxy.accessDispatch(new Object[]{categoryName, new Integer(flags)}, this, changeQuickRedirect, false, 33766, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * 根据指定的频道的名称 查询SharedPreferences中保存的频道刷新需求的标识
     */
    public int getFeedFlagForLocal(String categoryName){
        if (!PatchProxy.isSupport(new Object[]{categoryName}, this, changeQuickRedirect, false, 33767, new Class[]{String.class}, Integer.TYPE)) {
            if(mContext != null && !StringUtils.isEmpty(categoryName)){
                return getSharedPreferences(mContext).getInt(categoryName, 0);
            }
            return 0;
        } else {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{categoryName}, this, changeQuickRedirect, false, 33767, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
    }

    /**
     * Removes the ref from the weak map and deletes the ad row by its ad id.
     */
    public void removeAd(CellRef item) {
        if (!PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 33768, new Class[]{CellRef.class}, Void.TYPE)) {
            if (item == null || StringUtils.isEmpty(item.key)) {
                return;
            }
            if (mItemRefMap != null && !mItemRefMap.isEmpty()) {
                mItemRefMap.remove(item.key);
            }
            DBHelper.getInstance(mContext).deleteAd(item.getAdId());
        } else {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 33768, new Class[]{CellRef.class}, Void.TYPE);
        }
    }

    @Override
    public AlertDialog.Builder getThemedAlertDlgBuilder(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33769, new Class[]{Context.class}, AlertDialog.Builder.class)) {
            return ThemeConfig.getThemedAlertDlgBuilder(context);
        }
        return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33769, new Class[]{Context.class}, AlertDialog.Builder.class);
    }

    public static ProgressDialog getThemedProgressDialog(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 33770, new Class[]{Context.class}, ProgressDialog.class)) {
            return ThemeConfig.getThemedProgressDialog(context);
        }
        return (ProgressDialog) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 33770, new Class[]{Context.class}, ProgressDialog.class);
    }

    public boolean isNightModeToggled() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33771, new Class[0], Boolean.TYPE)) {
            return ThemeConfig.isNightModeToggled();
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33771, new Class[0], Boolean.TYPE)).booleanValue();
    }

    public boolean showVideoTab() {
        return mShowVideoTab == 1;
    }

    public int isVivoMultiWindow() {
        return mIsVivoMultiWindow;
    }

    /**
     * Writes the value at once.
     */
    public void saveVivoMultiWindow(int vivoMultiWindow) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(vivoMultiWindow)}, this, changeQuickRedirect, false, 33772, new Class[]{Integer.TYPE}, Void.TYPE)) {
            mIsVivoMultiWindow = vivoMultiWindow;
            SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
            editor.putInt("is_vivo_multiwindow", this.mIsVivoMultiWindow);
            SharedPrefsEditorCompat.apply(editor);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(vivoMultiWindow)}, this, changeQuickRedirect, false, 33772, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    public boolean showDislikeTip() {
        return mShowDislikeTip == 1;
    }

    public boolean isVideoPlayerAddIpv6Flag() {
        return mVideoPlayerAddIpv6Flag == 1;
    }

    /**
     * True when the stored flag is 0, which is also its fallback.
     */
    public boolean isUseSystemMediaPlayer() {
        return mUseSystemMediaPlayer == 0;
    }

    public boolean isVideoCellShowPlayCountEnabled() {
        return mVideoCellShowPlayCountEnabled == 1;
    }

    public boolean isVideoPlayContinueFlag() {
        return mVideoPlayContinueFlag == 1;
    }

    /**
     * Needs the plugin installed and the server flag at 1.
     */
    public boolean isVideoAutoPlayFlag() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33773, new Class[0], Boolean.TYPE)) {
            if (PluginInstaller.isLitePluginInstalled() && mVideoAutoPlayFlag == 1) {
                return true;
            }
            return false;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33773, new Class[0], Boolean.TYPE)).booleanValue();
    }

    /**
     * The first click is one with no earlier click time and isClick set. The time is saved at
     * once.
     */
    public void setLastClickMainVideoTabTime(boolean isClick) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33774, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            this.mIsFirstClickMainVideoTab = this.mLastClickMainVideoTabTime <= 0 && isClick;
            this.mLastClickMainVideoTabTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
            editor.putLong("last_click_video_tab_time", mLastClickMainVideoTabTime);
            SharedPrefsEditorCompat.apply(editor);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33774, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * Records the current server version as seen, but only while the red tip would show.
     */
    public void setLastVideoRedTipVersion() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33775, new Class[0], Void.TYPE)) {
            if(isShowMainVideoTablRedTip()){
                this.mVideoRedTipLastVersion = mVideoTabRedTipVersion;
                mNeedSaveData = true;
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33775, new Class[0], Void.TYPE);
        }
    }

    /**
     * Shows when the flag is 1 and the server version is newer than the last seen: version 5
     * against a last seen 3 shows the tip.
     */
    public boolean isShowMainVideoTablRedTip(){
        return mVideoTabRedTipFlag == 1 && mVideoTabRedTipVersion > mVideoRedTipLastVersion;
    }

    public boolean getAllowBaiduProfile() {
        return mEnableBaiduProfile == 1;
    }

    /**
     * Stores 1 when the bubble interval has passed since the last tab click, or after a first
     * click, and 0 otherwise. An interval of 7 days means more than 604,800,000 ms.
     */
    public void saveExitVideoDetail() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33776, new Class[0], Void.TYPE)) {
            boolean pastTime = (System.currentTimeMillis() - mLastClickMainVideoTabTime) > mShowMainVideoTabTipInterval * 24L * 60 * 60 * 1000 ? true : false;
            if (pastTime || mIsFirstClickMainVideoTab) {
                mExitVideoDetailCount = 1;
            } else {
                mExitVideoDetailCount = 0;
            }
            SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
            editor.putInt("exit_video_detail_count", mExitVideoDetailCount);
            SharedPrefsEditorCompat.apply(editor);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33776, new Class[0], Void.TYPE);
        }
    }

    public boolean isVideoOnTab() {
        return mVideoOnTab;
    }

    public boolean isDefaultQuickLogin() {
        return mDefaultQuickLogin != 0;
    }

    public boolean needReadWeixinName(){
        return mReadWeixinName != 0;
    }

    public boolean needSyncAfterLogin(){
        return mSyncAfterLogin != 0;
    }

    public String getRegisterPageTitle(){
        return mRegisterPageTitle;
    }

    public String getRegisterButtonText(){
        return mRegisterButtonText;
    }

    public String getLoginPageTitleJsonStr() {
        return mLoginPageTitle;
    }

    public boolean useSearchTitleBar() {
        return mUseSearchTitleBar == 2;
    }

    public boolean videoAccelerometerRotationEnabled() {
        return videoAccelerometerRotation != 0;
    }


    public boolean shouldResizeWebView() {
        return mShouldResizeWebView != 0;
    }

    public boolean shouldReAddWebView() {
        return mShouldReAddWebView != 0;
    }

    public String getForumSettings() {
        return mForumSettings;
    }

    public String getWenDaSettings() {
        return mWenDaSettings;
    }

    public boolean isRefreshInSilence() {
        return mIsRefreshInSilence;
    }

    public void setRefreshInSilence(boolean refreshInSilence) {
        mIsRefreshInSilence = refreshInSilence;
    }

    public static void setConfirmContactRead(boolean confirmContactRead) {
        sConfirmContactRead = confirmContactRead;
    }

    @Override
    public String wrapUrl(String srcUrl) {
        if (!PatchProxy.isSupport(new Object[]{srcUrl}, this, changeQuickRedirect, false, 33779, new Class[]{String.class}, String.class)) {
            return URLUtil.appendThemeParams(srcUrl, isNightModeToggled());
        } else {
            return (String) PatchProxy.accessDispatch(new Object[]{srcUrl}, this, changeQuickRedirect, false, 33779, new Class[]{String.class}, String.class);
        }
    }

    public void setLastVideoPlayKey(String category, String key) {
        if (!PatchProxy.isSupport(new Object[]{category, key}, this, changeQuickRedirect, false, 33780, new Class[]{String.class, String.class}, Void.TYPE)) {
            mLastVideoPlayMap.put(category, key);
        } else {
            PatchProxy.accessDispatch(new Object[]{category, key}, this, changeQuickRedirect, false, 33780, new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    public String getLastVideoPlayKey(String category) {
        if (!PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 33781, new Class[]{String.class}, String.class)) {
            return mLastVideoPlayMap.get(category);
        }
        return (String) PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 33781, new Class[]{String.class}, String.class);
    }

    public void removeLastVideoPlayKey(String category) {
        if (!PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 33782, new Class[]{String.class}, Void.TYPE)) {
            mLastVideoPlayMap.remove(category);
        } else {
            PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 33782, new Class[]{String.class}, Void.TYPE);
        }
    }

    public void setVideoItem(Article item) {
        mVideoItem = item;
    }

    public Article getVideoItem() {
        return mVideoItem;
    }

    private void parseFeedTextLinesStr(String feedTextList) {
        if (!PatchProxy.isSupport(new Object[]{feedTextList}, this, changeQuickRedirect, false, 33783, new Class[]{String.class}, Void.TYPE)) {
            if(StringUtils.isEmpty(feedTextList)){
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(feedTextList);
                if(jsonObject.has("single_image")){
                    size_article_single_image = jsonObject.optInt("single_image", 3);
                }
                if(jsonObject.has("normal")){
                    size_article_normal = jsonObject.optInt("normal", 2);
                }
                if(jsonObject.has("article_abstract")){
                    size_article_abstract = jsonObject.optInt("article_abstract", 4);
                }
                if(jsonObject.has("article_post_content")){
                    size_article_post_content = jsonObject.optInt("article_post_content", 3);
                }
                if(jsonObject.has("article_comment")){
                    size_article_comment = jsonObject.optInt("article_comment", 2);
                }
                if(jsonObject.has("topic_comment")){
                    size_topic_comment = jsonObject.optInt("topic_comment", 5);
                }
                if(jsonObject.has("topic_title")){
                    size_topic_title = jsonObject.optInt("topic_title", 3);
                }
                if(jsonObject.has("topic_content")){
                    size_topic_content = jsonObject.optInt("topic_content", 10);
                }
            } catch (JSONException e) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{feedTextList}, this, changeQuickRedirect, false, 33783, new Class[]{String.class}, Void.TYPE);
        }
    }

    /**
     * Needs the concern architecture, ConcernTypeConfig type 2, and the stored dialog flag.
     * position is not used.
     */
    public boolean isCanShowConcernGuide(int position) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 33784, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            if (!showConcernArchitecture()) {
                return false;
            }
            if (ConcernTypeConfig.getArchitecture() != 2) {
                return false;
            }
            return mCanShownConcernDialog;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 33784, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
    }

    /**
     * Replaces a missing instance with a new AppSettings and logs a warning, so callers never
     * receive null.
     */
    public AppSettings getAppSettings(){
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33785, new Class[0], AppSettings.class)) {
            if (mAppSettings == null) {
                Logger.w("AppSettings is null.");
                mAppSettings = new AppSettings();
            }
            return mAppSettings;
        }
        return (AppSettings) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33785, new Class[0], AppSettings.class);
    }

    public AbSettings getAbSettings() {
        if (mAbSettings == null) {
            Logger.w("AbSettings is null.");
            mAbSettings = new AbSettings();
        }
        return mAbSettings;
    }

    public OnceAppSettings getOnceAppSettings() {
        return OnceAppSettings.getInstance();
    }

    public ABHelper getAbHelper() {
        return ABHelper.getInstance(getAppContext());
    }

    /**
     * Needs at least 4 cores, a maximum frequency of at least 2,000,000 kHz, and memory not
     * reported low.
     */
    public boolean canPlayHDVideo() {
        if (DeviceUtil.getCpuCoreNumbers() < 4) {
            return false;
        }
        if (DeviceUtil.getCpuMaxFreqKHZ() < 2000000) {
            return false;
        }

        boolean isMemoryLow = DeviceUtil.getMemoryMsg(BaseApplication.getInst()).second;
        return !isMemoryLow;
    }

    /**
     * Falls back to the fast clarity string when multi-resolution is off or no value is set.
     */
    public String getVideoCacheClarity() {
        if (!getAbSettings().isVideoMultiResolutionEnabled()) {
            return BaseApplication.getInst().getString(R.string.video_mobile_clarity_fast);
        }
        if (TextUtils.isEmpty(mVideoCacheClarity)) {
            return BaseApplication.getInst().getString(R.string.video_mobile_clarity_fast);
        }
        return mVideoCacheClarity;
    }

    public void setVideoCacheClarity(String resolution) {
        mVideoCacheClarity = resolution;
    }

    /**
     * 此方法是获取上次手动选择的清晰度，如果设置过则返回选中的清晰度，否则返回默认的清晰度.<br>
     * 比如用户选择的是高清。在视频详情页有个选择清晰度的弹窗，用户可能会选择其他清晰度。
     *
     * @see #getVideoCacheClarity()
     */
    public String getLastVideoClaritySelectedByUser() {
        SharedPreferences preferences = getSharedPreferences(mContext);
        String claritySelected = preferences.getString("video_clarity_last_selected_by_user", null);
        if (TextUtils.isEmpty(claritySelected)) {
            claritySelected = getVideoCacheClarity(); // 如果用户之前没设置过，则取默认清晰度。
        }
        return claritySelected;
    }

    public void setLastVideoClaritySelectedByUser(String clarity) {
        if (!TextUtils.isEmpty(clarity)) {
            SharedPreferences preferences = getSharedPreferences(mContext);
            preferences.edit().putString("video_clarity_last_selected_by_user", clarity).apply();
        }
    }

    public void checkIfUpdate(long itemId, boolean userDigg, int diggCount, int commentCount) {
        checkIfUpdate(itemId, userDigg, diggCount, commentCount, false);
    }

    /**
     * Creates the status on first sight. Later calls only raise counts or set the digg and delete
     * flags, so lower or stale values never overwrite newer ones.
     */
    public void checkIfUpdate(long itemId, boolean userDigg, int diggCount, int commentCount, boolean isDelete) {
        boolean doUpdate = false;
        CommentItemStatus status = mCommentItemStatusCache.get(itemId);
        if (status == null) {
            status = new CommentItemStatus(itemId);
            status.diggCount = diggCount;
            status.userDigg = userDigg;
            status.commentCount = commentCount;
            status.isDelete = isDelete;
            mCommentItemStatusCache.put(itemId, status);
        } else {
            if (!status.userDigg && userDigg) {
                doUpdate = true;
                status.userDigg = true;
            }
            if (status.diggCount < diggCount) {
                doUpdate = true;
                status.diggCount = diggCount;
            }
            if (status.commentCount < commentCount) {
                doUpdate = true;
                status.commentCount = commentCount;
            }
            if (!status.isDelete && isDelete) {
                doUpdate = true;
                status.isDelete = true;
            }

            if (doUpdate) {
                mCommentItemStatusCache.put(itemId, status);
            }
        }
    }

    public int getLiteCategoryRefresh() {
        return mLiteCategoryRefresh;
    }

    public boolean hasSubTag() {
        return mHasNoSubChannel == 1;
    }

    /* Wrap the functions for NetworkType check */
    public com.bytedance.common.utility.NetworkUtils.NetworkType getNetworkType() {
        return mNetworkStatusMonitor.getNetworkType();
    }

    /**
     * 尝试初始化可以延迟初始化的模块.
     *
     * @param context 任意一个context, 一般可以传入getApplicationContext.
     */
    public void tryInitCanDelayed(final Context context) {
        // Refreshes the network config, passing whether the context is an Activity.
        SubscribeManager.tryInit(context);
        updateCountHelperRefreshInterval();
        AppConfig appConfig = AppConfig.getInstance(context);
        appConfig.tryRefreshConfig(context instanceof Activity);

        Logger.i("Appdata-tryInitCanDelayed");
    }

    /**
     * 此方法作为activity resume的时候加载数据的入口,
     * 注意:
     * * 不是所有的activity都会在onActivityResumed中调用这里，请查看{@link AppData#isSplashOrMain(Activity)}
     */
    public final void onActivityResumedCanDelayed(Activity activity) {
        if (allowNetwork(activity)) {
            tryGetSettings(activity);
            SaveuHelper.getSetting();
            mAlertMgr.onResume(activity);
            SpipeData.instance().onResume(activity);
            AdManager.getInstance(mContext).onResume();
            RecentAppTracker.onActivityResume(activity);
            LocationHelper.getInstance(activity).tryRefreshLocation();
        }
        trySendInfoStructure();
        trySendAllUserSettings();
        if (activity instanceof AbsSplashActivity) {
            if (allowNetwork(activity)) {
                // 更新广告
                RefreshAdManager manager = RefreshAdManager.getInstance(activity);
                manager.tryFetchAdData(false);
            }
        }
        trySendTrafficData();
        RedBadgeControlClient.inst(activity).onResume();
        mJsHelper.tryFetchJs();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        TraceTimeUtil.sMainThreadTraceUtil.trace("AppData#onActivityResumed");
        AppLog.onResume(activity);
        if (activity instanceof AbsActivity) {
            boolean isPrivacyOpen = SharePrefHelper.getInstance().getPref(
                    "privacy_agreement_show", Boolean.valueOf(true));
            if (((AbsActivity) activity).enableMobClick() && !isPrivacyOpen) {
                MobClickCombiner.onResume(activity);
            }
        }

        long resume = System.currentTimeMillis();
        mActivityRef = new WeakReference<Activity>(activity);
        mActivityResumeTime = resume;

        if (resume - mActivityPauseTime > 180000L) {
            mAppSessionTime = 0L;
        }

        // if activity is initing base component, do nothing
        if (!mInited) {
            // 即使没有init，也已经调用了AppLog.onResume来恢复pause的计数
            return;
        }

        // if activity is showing mobile network alert, do nothing
        if (allowNetwork(activity)) {
            setActivityBrightness(activity);
            CommandDispatcher.getInstance().onResume();
        }
        if (!isSplashOrMain(activity)) {
            onActivityResumedCanDelayed(activity);
        }
    }

    public boolean isShowFullFeed() {
        return mIsShowFullFeed;
    }

    public void setShowFullFeed(boolean showFullFeed) {
        this.mIsShowFullFeed = showFullFeed;
    }

    /**
     * 更新反馈弹窗的配置，配置有变化时返回true
     */
    public boolean updateFeedbackDlgSetting(JSONObject config) {
        if (config == null) {
            return false;
        }
        if (mFeedbackDlgShowConfig == null) {
            mFeedbackDlgShowConfig = config;
            return true;
        } else {
            boolean configChanged = !mFeedbackDlgShowConfig.toString().equals(config.toString());
            if (configChanged) {
                mFeedbackDlgShowConfig = config;
            }
            return configChanged;
        }
    }

    public JSONObject getFeedbackDlgShowConfig() {
        return mFeedbackDlgShowConfig;
    }

    /**
     * Raises the show count and moves the shared permission stamp, saving all of it at once.
     */
    public void setFeedbackDlgShowLastTime(long lastShowTime) {
        mFeedbackDlgShowLastTime = lastShowTime;
        mPermissionDlgShowLastTime = lastShowTime;
        mFeedbackDlgShowCount++;

        SharedPreferences pref = getSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("key_feedback_dlg_show_last_time", mFeedbackDlgShowLastTime);
        editor.putLong("per_dlg_show_last", mPermissionDlgShowLastTime);//更新
        editor.putInt("key_feedback_dlg_show_count", mFeedbackDlgShowCount);
        editor.putString("key_feedback_dlg_show_version", mFeedbackDlgShowAppVersion);
        editor.apply();
    }

    /**
     * 是否可以显示反馈窗口
     */
    public boolean canShowFeedbackDlg() {
        Logger.d("AppData", "canShowFeedbackDlg");
        long timeNow = System.currentTimeMillis();
        if (mFeedbackDlgShowConfig == null) {
            return false;
        }
        // 最大可显示次数
        int maxCount = mFeedbackDlgShowConfig.optInt("key_feedback_dlg_show_max_count", 0);
        if (maxCount == 0) {
            return false;
        }
        if (mFeedbackDlgShowCount >= maxCount) {
            return false;
        }
        // 间隔多久显示一次（天）
        int showInterval = mFeedbackDlgShowConfig.optInt("key_feedback_dlg_show_interval", 1000);
        return timeNow - mFeedbackDlgShowLastTime > showInterval * 24L * 60 * 60 * 1000
                && timeNow - mPermissionDlgShowLastTime > mPermissionDlgShowInterval * 24L * 60 * 60 * 1000;
    }

    public void setCommentEnterFromPage(int page) {
        mCommentDetailEnterFromPage = page;
    }

    public int getCommentEnterFromPage() {
        return mCommentDetailEnterFromPage;
    }
//0 or 1

    public boolean isShowVideoCommentCover() {
        return showVideoCommentCover > 0;
    }

    /**
     * Sets mNeedSaveData only when the value actually changes.
     */
    public void setShowVideoCommentCover(boolean b) {
        if (isShowVideoCommentCover() != b) {
            mNeedSaveData = true;
            showVideoCommentCover = b ? 1 : 0;
        }
    }

    public void setLastUpdateSplashAdTime(long time) {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putLong("last_show_splash_ad_time", time);
        SharedPrefsEditorCompat.apply(spe);
    }

    public long getLastUpdateSplashAdTime() {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        return sharedPreferences.getLong("last_show_splash_ad_time", 0L);
    }

    /**
     * Writes the same key as setLastUpdateSplashAdTime.
     */
    public void setNewerLastUpdateSplashAdTime(long time) {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putLong("last_show_splash_ad_time", time);
        SharedPrefsEditorCompat.apply(spe);
    }

    public boolean getGameEventNotifyEnabled() {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        return sharedPreferences.getBoolean("game_event_notify_enable", true);
    }

    public void setGameEventNotifyEnabled(boolean enabled) {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putBoolean("game_event_notify_enable", enabled);
        SharedPrefsEditorCompat.apply(spe);
    }

    public void setLastUpdateGameEventsTime(long time) {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putLong("last_get_game_events_time", time);
        SharedPrefsEditorCompat.apply(spe);
    }

	/**
	 * Short codes paired with the structure values, grouped by the letter they start with.
	 */
	public interface AbFlag
	{
		String INFO_STRUCTURE_OLD = "a2"; /* 老结构 */
		String INFO_STRUCTURE_NEW = "a1"; /* 新结构 */
		int NEW_INFO_STRUCTURE = 1;
		int CONCERN_STRUCTURE = 2;
		String SHOW_TOPIC_STRUCTURE = "f1"; /*话题关注结构*/
		String SHOW_CONCERN_STRUCTURE = "f2"; /*关注结构*/
		String SEARCH_ICON_SHOW = "c1"; /* 搜索按钮显示 */
		String SEARCH_ICON_HIDE = "c2"; /* 搜索按钮隐藏  */
		String SEARCH_ICON_KEEP_GAP = "c3"; /* 搜索按钮占位，但是不显示 */
		String SEARCH_AT_FEED_TOP = "c4"; /* 搜索位于feed顶部 */
		String VIDEO_TAB = "e1"; /* 视频tab显示 */
		String DISCOVER_TAB = "e2"; /* 发现tab显示 */
		String CONCERN_TEST_CONCERN_STRUCTURE = "f6"; //关注结构
		String CONCERN_TEST_TOPIC_STRUCTURE = "f5"; //话题结构
		String CONCERN_TEST_FOLLOW_STRUCTURE = "f7";  //follow结构
		String CONCERN_TEST_NEW_USER = "b7"; //新用户
		String CONCERN_TEST_UPGRADE_USER = "b8";  //老用户升级

		String STRU_STYLE_NORMAL = "g2";  // 常规结构
		String STRU_STYLE_WHITE = "g1";
	}

	/**
	 * Fetches the tip off the main thread. Errors are swallowed, so the object returns with
	 * whatever state the query left.
	 */
	class CategoryTipTask extends AsyncTask<CategoryTipObj, Void, CategoryTipObj> {
		@Override
		public CategoryTipObj doInBackground(CategoryTipObj... params) {
			CategoryTipObj cto = null;
			if (params != null && params.length > 0) {
				cto = params[0];
			}
			if (cto == null) {
				return null;
			}

			try {
				ArticleQueryThread.queryCategoryTip(mContext, cto);
			} catch (Throwable e) {
			}

			return cto;
		}

		/**
		 * Clears the loading flag before handling, so a null result would fail here;
		 * doInBackground returns null only for missing input.
		 */
		@Override
		public void onPostExecute(CategoryTipObj result) {
			mIsLoadingTipMap.put(result.category, false);
			handleCategoryTipResult(result);
		}
	}

	public long getLastUpdateGameEventsTime() {
		return getSharedPreferences(mContext).getLong("last_get_game_events_time", 0);
	}

	public long getAppFirstStartTime() {
		return getSharedPreferences(mContext).getLong("app_first_start_time", 0);
	}

	/**
	 * 获取setting信息
	 */
	@Override
	public void setSaveuSetting()
	{
		SaveuHelper.getSetting();
	}

	/**
	 * 是否开启含反作弊处理的相关逻辑
	 */
	@Override
	public boolean isAntiSpamOpen()
	{
		return getAppSettings().isAntiSpamOpen();
	}

	/**
	 * Reads the pending flag and, when clear is set, resets it to false, so one caller consumes
	 * it.
	 */
	public boolean isCategoryPendingRefresh(String category, boolean clear) {
		if (StringUtils.isEmpty(category)) {
			return false;
		}
		Boolean b = mPendingRefreshMap.get(category);
		if (clear) {
			mPendingRefreshMap.put(category, false);
		}
		return (b != null && b.booleanValue());
	}

	public void setCategoryPendingRefresh(String category, boolean pending) {
		if (!TextUtils.isEmpty(category)) {
			mPendingRefreshMap.put(category, pending);
		}
	}

	/**
	 * Returns the cached count for "__all__". Otherwise, with a stored top time and the network
	 * up, it queues a request and returns null; the count arrives later through
	 * handleCategoryTipResult.
	 */
	public String getCategoryAllTipCount() {
		CategoryViewInfo info = mCategoryViewMap.get("__all__");
		if (info != null && info.count != null) {
			return info.count;
		}

		long top_time = getSharedPreference(mContext, 1).getLong("sp_top_time___all__", 0);
		if (top_time > 0 && NetworkUtils.isNetworkAvailable(mContext)) {
			if (info == null) {
				info = new CategoryViewInfo("__all__");
				mCategoryViewMap.put("__all__", info);
			}
			info.top_time = top_time;

			CategoryTipObj cto = mTipQueue.get("__all__");
			if (cto == null) {
				cto = new CategoryTipObj("__all__", top_time, mUserCity);
				mTipQueue.put("__all__", cto);
			}
			tryProcessTipQueue(cto.category);
		}

		return null;
	}



	/**
	 * Writes the preference and the field together.
	 */
	public void saveVideoTipGuideShow(int show) {
		SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
		edit.putInt("show_guide_tip", show);
		mVideoTipGuideShow = show;
		SharedPrefsEditorCompat.apply(edit);
	}

	/**
	 * Clamps to 0..1, matching the range tryUpdateAppSetting accepts.
	 */
	public float getVideoAdRequestPercent() {
		return Math.min(Math.max(0, videoAdRequestPercent), 1);
	}

	@Override
	public void onIdLoaded(String deviceId, String installId, String ssid) {
		Logger.d("setting_flow", "abTest  AppData onConfigUpdate");
		if(!TextUtils.isEmpty(AppLog.getDid())){
			CategoryLock.notifyDeviceIdCondition();
		}
		super.onIdLoaded(deviceId,installId,ssid);
	}

	@Override
	public void onRemoteConfigGet(boolean success, JSONObject localSettings) {
		CategoryLock.notifyDeviceIdCondition();
		super.onRemoteConfigGet(success, localSettings);
	}

	@Override
	public void startProfileActivity(Context context, long userId, String name,
									 String avatarUrl, String tabName, boolean isAd) {
		if (context != null && userId > 0) {
			Intent intent = getUserProfileIntent(context, userId, name, avatarUrl, tabName);
			if (intent == null) {
				return;
			}
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Builds the intent from the tab name and source page. The name and avatar are not used.
	 */
	public void startProfileActivity(Context context, long userId, String name,
									 String avatarUrl, String tabName, boolean isAd, String fromPage) {
		if (context != null && userId > 0) {
			Intent intent = ProfileManager.getInstance().getProfileIntentWithCategory(context, userId, tabName, fromPage);
			if (intent == null) {
				return;
			}
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Logged-out users get user id 0.
	 */
	public Intent getMyProfileIntentWithCategory(Context context, boolean needLogin, String tabName, String fromPage) {
		long userId = 0;
		SpipeData spipeData = SpipeData.instance();
		if (spipeData.isLogin()) {
			userId = spipeData.getUserId();
		}
		return ProfileManager.getInstance().getProfileIntentWithCategory(context, userId, tabName, fromPage);
	}

	private void initAnrTraceAndHijack() {

	}

	/**
	 * These fixed returns keep the related features off for every caller.
	 */
	public boolean getAllowCommodityJD() {
		return false;
	}

	public boolean getAllowCommodityBC() {
		return false;
	}

	@Override
	public void initCommoditySdk() {
	}

	public boolean getAllowCommodityKepler() {
		return false;
	}

	public boolean isFollowCategoryTab() {
		return true;
	}

	public long getLastApnGoDetailTime() {
		return 0;
	}

	public void setLastApnGoDetailTime(long time) {

	}

	/**
	 * 停止发送统计事件
	 */
	public void stopEventSender() {

	}

	/**
	 * 开启发送事件统计
	 */
	public void startEventSender() {

	}

	@Override
	public String getDefaultShareTemplates() {
		return "{"
				+ "\"qzone_sns\": \"【{title:50}】（分享自＃好运到万年历＃）\","
				+ "\"sina_weibo\": \"【{title:50}】（分享自@好运到万年历）\","
				+ "\"qq_weibo\": \"【{title:50}】（分享自@好运到万年历）\","
				+ "\"renren_sns\": \"【{title:50}】（分享自@好运到万年历）\","
				+ "\"kaixin_sns\": \"【{title:50}】（分享自@好运到万年历）\""
				+ "}";
	}

	@Override
	public int getNotLoginSharePlatformDrawableId(PlatformItem item) {
		return -1;
	}

	public void updateCountHelperRefreshInterval() {

	}

	@Override
	public Class<? extends Activity> getUploadContactsPromptActivityClass() {
		return null;
	}

	@Override
	public Class<? extends Activity> getEditProfileActivityClass() {
		return null;
	}

	/**
	 * 是否在resume时显示启动广告
	 */
	@Override
	public boolean shouldShowSplashAdWhenResume() {
		return true;
	}

	@Override
	public void onUserLoaded(int type, BaseUser baseUser) {
	}

	@Override
	public void onFollowUserHook() {
	}

	/**
	 * 是否显示摘要
	 * @return true,显示; false, 不显示
	 */
	public boolean getShowAbstract() {
		return false;
	}

	public long getSubscribeBadgeInterval() {
		return -1;
	}
}
