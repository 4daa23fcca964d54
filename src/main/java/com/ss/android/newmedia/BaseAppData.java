/*
 * Holds app-wide state on top of MediaAppData. It offers a lazily resolved singleton through
 * inst(), the CallbackCenter event keys that other code shares, persisted settings, and helpers
 * for update hints, cache sizing, report options and comment caches. Server settings arrive as
 * JSON in tryUpdateAppSetting and are cached in fields; loadData(SharedPreferences) and
 * saveData(Editor) read and write them under the same keys. Cache size is measured on a
 * CacheSizeThread, kept in an AtomicLong and reported to listeners by a Runnable posted to
 * mHandler, with request ids under mCacheSizeLock deciding when to measure again. Update hints
 * flow from onVersionRefreshed, after the helper's latency, into tryShowVersionHint, which a shown
 * forced dialog can silence.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Message;
import android.support.v4.util.SparseArrayCompat;
import android.text.InputFilter;
import android.webkit.WebView;

import com.bytedance.applog.ISessionObserver;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.android.BrightnessUtil;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.ListManager;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.app.UserListManager;
import com.ss.android.account.app.UserNameFilter;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.account.model.SpipeCore;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.action.comment.CommentCacheContext;
import com.ss.android.action.comment.CommentInfo;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.ad.AdManager;
import com.ss.android.calendar.applog.AppContext;
import com.ss.android.common.app.AppHooks;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.TtProperties;
import com.ss.android.image.BaseImageManager;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.activity.AbsSplashActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.activity.social.ReportItem;
import com.ss.android.newmedia.activity.social.SocialFollowingCountListener;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.helper.AlertManager;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.pushmanager.client.PushSettingManager;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.update.SSUpdateChecker;
import com.ss.android.update.UpdateChecker;
import com.ss.android.update.UpdateHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用程序的全局数据
 */
public abstract class BaseAppData extends MediaAppData implements ISessionObserver,
        OnAccountRefreshListener, AppHooks.AppBackgroundHook, UpdateHelper.OnVersionRefreshListener {

    private static final String TAG = "BaseAppData";
    /**
     * Every method below passes this field to PatchProxy.isSupport first. When that check
     * succeeds, the method returns PatchProxy.accessDispatch's result, or returns at once for void
     * methods, and its own body does not run. The same pattern repeats in each method and in the
     * anonymous and inner classes, which each declare their own field of this name, so their
     * checks are separate from this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static final float CF_bright = 0.0F;
    static final float CF_contr = 0.5F;

    /**
     * Each TYPE below is a shared key for CallbackCenter events. Senders and listeners elsewhere
     * refer to these same static instances, so each one is created only once, when the class
     * loads. The string passed to each constructor is the label the key carries.
     */
    public static final CallbackCenter.TYPE TYPE_FEED_ARTICLE_UMENG = new CallbackCenter.TYPE(
            "TYPE_FEED_ARTICLE_UMENG");

    public static final CallbackCenter.TYPE TYPE_GET_REFRESH_BUTTON_SETTING = new CallbackCenter.TYPE(
            "TYPE_GET_REFRESH_BUTTON_SETTING");

    public static final CallbackCenter.TYPE TYPE_CITY_CHANGE_CLIENT = new CallbackCenter.TYPE(
            "TYPE_CITY_CHANGE_CLIENT");

    public static final CallbackCenter.TYPE TYPE_COMMENT_EXTRA_INFO_CHANGED = new CallbackCenter.TYPE(
            "TYPE_COMMENT_EXTRA_INFO_CHANGED");

    /**
     * 通知订阅关注状态
     */
    public static final CallbackCenter.TYPE TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE = new CallbackCenter.TYPE(
            "TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE");

    public static final CallbackCenter.TYPE TYPE_SUBSCRIBE_PGC_UPDATE = new CallbackCenter.TYPE(
            "TYPE_SUBSCRIBE_PGC_UPDATE");

    /**
     * 通知账号刷新
     */
    public static final CallbackCenter.TYPE TYPE_ACCOUNT_REFRESH = new CallbackCenter.TYPE(
            "TYPE_ACCOUNT_REFRESH");

    public static final CallbackCenter.TYPE TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE =
            new CallbackCenter.TYPE("TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE");


    /**
     * 通知app切换到了后台
     */
    public static final CallbackCenter.TYPE TYPE_NOTIFY_APP_ENTER_BACKGROUND =
            new CallbackCenter.TYPE("TYPE_NOTIFY_APP_ENTER_BACKGROUND");

    public static final CallbackCenter.TYPE TYPE_FOLLOW_COLD_START_STATUS_SYNC =
            new CallbackCenter.TYPE("TYPE_FOLLOW_COLD_STATUS_SYNC");


    public static final CallbackCenter.TYPE TYPE_REMOVE_DONGTAI_CALLBACK =
            new CallbackCenter.TYPE("TYPE_REMOVE_DONGTAI_CALLBACK");

    // short video callback
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_TAB_STORY_LOADMORE = new CallbackCenter.TYPE("TYPE_SHORT_VIDEO_TAB_STORY_LOADMORE");
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_CARD_LOADMORE = new CallbackCenter.TYPE("TYPE_SHORT_VIDEO_CARD_LOADMORE");
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_PROFILE_LOADMORE = new CallbackCenter.TYPE("TYPE_SHORT_VIDEO_PROFILE_LOADMORE");
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_CARD_IMPRESSION = new CallbackCenter.TYPE("TYPE_SHORT_VIDEO_CARD_IMPRESSION");
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_DIGG = new CallbackCenter.TYPE("type_short_video_digg");
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_UNDIGG = new CallbackCenter.TYPE("type_short_video_undigg");
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_DELETE = new CallbackCenter.TYPE("type_short_video_delete");

    // share short video
    public static final CallbackCenter.TYPE TYPE_SHARE_MINI_VIDEO = new CallbackCenter.TYPE("TYPE_SHARE_MINI_VIDEO");

    // mini video info change callback
    public static final CallbackCenter.TYPE TYPE_STORY_VIDEO_ARTICLE_INFO_CHANGE_CALLBACK = new CallbackCenter.TYPE("TYPE_STORY_VIDEO_ARTICLE_INFO_CHANGE_CALLBACK");

    public static final CallbackCenter.TYPE TYPE_U11_UPATE_DETAIL_DELETED = new CallbackCenter.TYPE("TYPE_U11_UPATE_DETAIL_DELETED");
    /**
     * item state changed query tuple<TYPE, long(item id), UserActionState>
     */
    public static final CallbackCenter.TYPE TYPE_SPIPE_ITEM_STATE_CHANGED = new CallbackCenter.TYPE("TYPE_SPIPE_ITEM_STATE_CHANGED") {
        // This anonymous subclass has its own dispatch field, separate from the outer class's, so
        // its checkParams is redirected independently.
        public static ChangeQuickRedirect changeQuickRedirect;

        // Validates an event array shaped as (TYPE, Long item id, UserActionState). It accepts the
        // array only when the first element equals this very key, the id is positive and the state
        // is non-null. Only then does it hand the array to the base check, so those three rules
        // are enforced before any base-class rule applies.
        @Override
        public boolean checkParams(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 48998, new Class[]{Object[].class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 48998, new Class[]{Object[].class}, Boolean.TYPE)).booleanValue();
            }
            // These are declared before the try so that the range and null checks after it can
            // read the values it extracts.
            long itemId;
            SpipeItem.UserActionState actionState;
            boolean equals;
            try {
                // An array shorter than three elements, or with an element of the wrong class,
                // throws here. The catch logs it through Logger.throwException and rejects the
                // event instead of letting the exception reach the sender.
                CallbackCenter.TYPE type = (CallbackCenter.TYPE) params[0];
                itemId = ((Long) params[1]).longValue();
                actionState = (SpipeItem.UserActionState) params[2];
                // The event's own type has to equal this key. An array built for another TYPE but
                // with the same shape is still rejected.
                equals = BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED.equals(type);
            } catch (Exception e) {
                Logger.throwException(e);
                return false;
            }
            // Example: (TYPE_SPIPE_ITEM_STATE_CHANGED, 0L, state) fails the itemId > 0 test and
            // returns false without consulting super.checkParams. (TYPE_SPIPE_ITEM_STATE_CHANGED,
            // 42L, state) passes all three tests, and the base check decides.
            if (equals && itemId > 0 && actionState != null) {
                return super.checkParams(params);
            }
            return false;
        }
    };
    public static final CallbackCenter.TYPE TYPE_ENABLE_POST_STATE_CHANGED = new CallbackCenter.TYPE("TYPE_ENABLE_POST_STATE_CHANGED");
    /**
     * user state changed, params <TYPE, Long, SparseArrayCompat>
     */
    public static final CallbackCenter.TYPE TYPE_USER_STATE_CHANGED = new CallbackCenter.TYPE("TYPE_USER_STATE_CHANGED") {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Accepts the event at once when checkParamsTypeMatch approves the array against three
        // expected classes: TYPE, Long and SparseArrayCompat. Any array it does not approve falls
        // through to the base check rather than being rejected outright.
        @Override
        public boolean checkParams(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 48999, new Class[]{Object[].class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 48999, new Class[]{Object[].class}, Boolean.TYPE)).booleanValue();
            }
            if (checkParamsTypeMatch(params, 3, CallbackCenter.TYPE.class, Long.class, SparseArrayCompat.class)) {
                return true;
            }
            // This fallback means an array that does not match the three-class shape can still
            // pass if the base rules allow it.
            return super.checkParams(params);
        }
    };
    public static final CallbackCenter.TYPE TYPE_REFRESH_GUIDE_TOP_SHOW = new CallbackCenter.TYPE("TYPE_REFRESH_GUIDE_TOP_SHOW");
    public static final CallbackCenter.TYPE TYPE_POP_UI_SHOW_STATE_CHANGED = new CallbackCenter.TYPE("__TYPE_POP_UI_SHOW_STATE_CHANGED__");
    public static final CallbackCenter.TYPE TYPE_AUDIOFOCUS_LOSS = new CallbackCenter.TYPE("__TYPE_AUDIOFOCUS_LOSS__");

    public static final CallbackCenter.TYPE TYPE_DELETE_ANSWER = new CallbackCenter.TYPE("TYPE_DELETE_ANSWER");
    /**
     * 字号改变的callBack
     */
    public static final CallbackCenter.TYPE TYPE_FONT_SIZE_CHANGE = new CallbackCenter.TYPE("TYPE_FONT_SIZE_CHANGE");
    public static final CallbackCenter.TYPE TYPE_DIGG_BURY_CHANGE = new CallbackCenter.TYPE("TYPE_DIGG_BURY_CHANGE");

    public static final CallbackCenter.TYPE TYPE_ARTICLE_SUB_OR_UNSUB = new CallbackCenter.TYPE("TYPE_ARTICLE_SUB_OR_UNSUB");
    public static final CallbackCenter.TYPE TYPE_VIDEO_SUB_OR_UNSUB = new CallbackCenter.TYPE("TYPE_VIDEO_SUB_OR_UNSUB");

    /**
     * 退出小视频
     */
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_EXIT = new CallbackCenter.TYPE("TYPE_SHORT_VIDEO_EXIT");
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_LOCATION = new CallbackCenter.TYPE("TYPE_SHORT_VIDEO_LOCATION");
    /**
     * 滚动视频列表
     */
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_DO_SCROLL = new CallbackCenter.TYPE("TYPE_SHORT_VIDEO_DO_SCROLL");
    /**
     * 小视频loadmore
     */
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_LOADMORE = new CallbackCenter.TYPE("TYPE_SHORT_VIDEO_LOADMORE");
    /**
     * 小视频数据同步
     */
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_SYNC_DATA = new CallbackCenter.TYPE("TYPE_SHORT_VIDEO_SYNC_DATA");
    /**
     * 不喜欢或删除
     */
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_DISLIKE_OR_DELETE = new CallbackCenter.TYPE("TYPE_SHORT_VIDEO_DISLIKE_OR_DELETE");

    /**
     * 收藏ugc数据同步
     */
    public static final CallbackCenter.TYPE TYPE_FAVORITE_UGC_DATA_SYNC = new CallbackCenter.TYPE("TYPE_FAVORITE_UGC_DATA_SYNC");

    /**
     * 小视频透传消息
     */
    public static final CallbackCenter.TYPE TYPE_SHORT_VIDEO_TRANSINFO_IN = new CallbackCenter.TYPE("type_short_video_transinfo_in");

    /**
     * 更新评论
     */
    public static final CallbackCenter.TYPE TYPE_UPDATE_COMMENT = new CallbackCenter.TYPE("TYPE_UPDATE_COMMENT");
    public static final CallbackCenter.TYPE TYPE_UPDATE_ACTION = new CallbackCenter.TYPE("TYPE_UPDATE_ACTION");

    // halves the RGB channels for night mode
    protected static final ColorFilter mNightColorFilter = new ColorMatrixColorFilter(new float[]{0.5F, 0.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 0.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});

    /**
     * This is a process-wide counter shared by all instances. getCacheSize adds it on top of the
     * last measured size. CacheSizeThread resets it to 0 right after storing a fresh measurement,
     * so bytes it held before the reset are not added again on top of that measurement.
     */
    public static final AtomicLong mDownloadSize = new AtomicLong();
    public static final int MSG_FAVOR_SYNC = 1;
    public static final int DIGG = 1;
    public static final int BURY = 2;
    protected static PorterDuffColorFilter mNightDuffColorFilter;
    /**
     * MAX_IMAGE_SIZE is 20 * 1024 * 1024 and MAX_VIDEO_SIZE is 10 * 1024 * 1024, so the image
     * limit is twice the video limit.
     */
    public static final int MAX_IMAGE_SIZE = 20971520;
    public static final int MAX_VIDEO_SIZE = 10485760;
    /**
     * These are bit flags meant to be combined: 1 | 2 = 3 means both flags are set, and a value
     * can be tested with (state & ST_IS_FOLLOWING) != 0.
     */
    public static final int ST_IS_BLOCKING = 1;
    public static final int ST_IS_FOLLOWING = 1 << 1;

    private static final String KEY_USE_SYS_NOTIFICATION_STYLE = "use_sys_notification_style";

    private static final String KEY_ENABLE_APPSEE = "appsee_enable";

    protected static final String KEY_UPDATE_SDK = "update_sdk";
    protected static final String KEY_REPORT_OPTIONS = "report_options";
    protected static final String KEY_USER_REPORT_OPTIONS = "report_user_options";
    protected static final String KEY_VIDEO_REPORT_OPTIONS = "report_video_options";
    protected static final String KEY_COMMENT_REPORT_OPTIONS = "report_comment_options";
    protected static final String KEY_LAST_SHOW_GUIDE_APP = "last_show_guide_app";
    protected static final String KEY_LAST_SHOW_GUIDE_APP_TIME = "last_show_guide_app_time";
    protected static final String KEY_HAS_SHOW_LOGIN_DLG_WHEN_FAVOR = "has_show_login_dlg_when_favor";

    protected static final String ST_ENABLE_MINI_VIDEO = "small_video_enabled";
    private static final String KEY_SELECT_CHECKBOX = "select_checkbox";
    protected static final int NOTIFI_TYPE_FRIEND = 1;
    private static final String KEY_CONFIRM_PUSH = "confirm_push";
    private static final String KEY_REGIST_DEVICE_MANAGER_SHOWED = "key_regist_device_manager_showed";
    private static final String KEY_SSL_ERROR_HANDLE_SETTING = "ssl_error_handle";
    private static final boolean sKVEnable = true;
    /**
     * Both statics use -1 to mean "not read from preferences yet". After the first successful read
     * they hold 0 or 1, and all later reads come from memory until a setter changes them.
     */
    private static int sConfirmPushInt = -1;
    private static int sSelectCheckBox = -1;

    /**
     * This is fixed at construction. doInit copies it into BaseImageManager.downloadDirName, so
     * image downloads only see it after doInit runs.
     */
    protected final String mDownloadDir;
    /**
     * Each report category keeps two fields: a raw JSON array string that is persisted and
     * refreshed from server settings, and a parsed list that is filled lazily. The list is set to
     * null whenever its string changes, so it is rebuilt on the next read.
     */
    protected List<ReportItem> mItemReportItems;
    protected String mItemReportStr;
    protected List<ReportItem> mUserReportItems;
    protected String mUserReportStr;
    protected List<ReportItem> mVideoReportItems;
    protected String mVideoReportStr;
    protected List<ReportItem> mCommentReportItems;
    protected String mCommentReportStr;
    protected boolean mShowFeedbackAlert;
    protected boolean mHasShowLoginDlgWhenFavor;
    protected String mLastShowGuideApp;
    protected long mLastShowGuideAppTime;
    /**
     * This is only held in memory through its getter and setter. It is not written by saveData, so
     * it starts again at 0 with each new instance.
     */
    protected long mLastShowSpalashTime;
    /**
     * This is stamped with System.currentTimeMillis() in doInit. It stays 0 until that has run.
     */
    protected long mStartingTime;
    protected String mWxAppId;
    /**
     * -1 means no brightness has been chosen. setActivityBrightness then leaves the window's
     * brightness alone.
     */
    protected int mBrightness;
    protected boolean mRegistDeviceManagerShowed;
    /**
     * 清除缓存时间
     */
    protected long mClearCacheTime;
    protected boolean mNotifyEnabled;
    /**
     * This is overwritten on every tryUpdateAppSetting call from "load_thirdparty_lib", defaulting
     * to -1 when the key is absent. Changing it does not by itself make that method ask for a
     * save.
     */
    protected int mLoadThirdPartyLib;
    /**
     * This is built last in the constructor with this instance and mContext. Activity pauses and
     * app quit are forwarded to it.
     */
    protected final AlertManager mAlertMgr;
    /**
     * cache size calculate lock
     */
    private final Object mCacheSizeLock;
    /**
     * Both managers are created lazily by their getters and then kept. The Context from the first
     * getter call is the one the manager is built with.
     */
    protected UserListManager mFollowingListManager;
    protected UserListManager mFollowerListManager;
    /**
     * Entries are held weakly. The loops over this container skip null entries, and every
     * registered context is asked to store or look up comments.
     */
    protected WeakContainer<CommentCacheContext> mCommentCaches;

    /**
     * 默认为false
     */
    private boolean mIsAllowPlay;

    /**
     * The container itself is returned by getSocialFollowingCountListeners, so callers add and
     * remove listeners on this shared instance.
     */
    private final WeakContainer<SocialFollowingCountListener> mSocialFollowingCountListeners;
    private final WeakContainer<CommentDeleteListener> mCommentDeleterListeners;

    public int browserSchemaIcon;
    public int browserSchemaPosition;
    public int browserSchemaColor;
    public int browserSchemaDiableHistory;
    /**
     * This is volatile because onSessionStart writes it from the session callback and getSessionId
     * may read it on any thread. The value is the requestId of the latest session start, and it is
     * 0 before the first one.
     */
    private volatile long mSessionId;

    /**
     * This setting picks the update path. -1 and 0 mean no update checker and no manual update. 1
     * allows both automatic and manual update with SSUpdateChecker. 2 allows manual update and
     * tries to load MMUpdateChecker first.
     */
    private int mUpdateSdk;
    /**
     * These are read as on/off switches: any value above 0 turns on the system notification style
     * or Appsee.
     */
    private int mUseSysNotificationStyle;
    private int mEnableAppsee;

    /**
     * This comes from server settings. It keeps its previous value when the server sends a
     * negative number.
     */
    private int mSslErrorIgnoreSetting;
    protected boolean mCanShownConcernDialog;

    /**
     * This stays null if constructing the formatter threw in the constructor, so any code that
     * uses it has to cope with null.
     */
    private SimpleDateFormat mFmt;


    /**
     * Returns the shared instance and resolves it on first use. While mInstance is null, the
     * AppDataProvider registered with ServiceManager supplies it through getAppData, and the
     * result is kept for later calls. The cast assumes the provider hands back a BaseAppData.
     * isAvailable reports whether mInstance is set without triggering this lookup.
     */
    public static BaseAppData inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 48939, new Class[0], BaseAppData.class)) {
            return (BaseAppData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 48939, new Class[0], BaseAppData.class);
        }
        if (mInstance == null) {
            AppDataProvider appDataProvider = ServiceManager.getService(AppDataProvider.class);
            if (appDataProvider == null) {
                // Calling inst() before any AppDataProvider is registered fails loudly here
                // instead of returning null.
                throw new IllegalStateException("BaseAppData not init");
            }
            mInstance = appDataProvider.getAppData();
        }
        return (BaseAppData) mInstance;
    }

    /**
     * Sets every field to its starting value after MediaAppData's constructor. The field
     * initialisers for mCacheSizeTask and mCacheListeners have already run by the time this body
     * starts. mAlertMgr is created at the end, after the other fields are set.
     */
    public BaseAppData(AppContext context, String mDownloadDir, String mWxAppId) {
        super(context);

        this.mRegistDeviceManagerShowed = false;
        this.mClearCacheTime = 0;
        this.mNotifyEnabled = true;
        this.mLoadThirdPartyLib = -1;
        this.mStartingTime = 0;
        this.mHasShowLoginDlgWhenFavor = false;
        this.mLastShowGuideApp = "";
        this.mLastShowGuideAppTime = 0;
        this.mLastShowSpalashTime = 0;

        this.mBrightness = -1;
        this.mCacheSizeLock = new Object();
        this.mPendingCacheSizeReqId = 0;
        this.mCacheSizeReqId = 0;
        this.mCacheSize = new AtomicLong(0);
        this.mCacheSizeCalulated = false;
        this.mIsUpdateDialogShowed = false;
        this.mEnableAppsee = 0;
        this.mCommentCaches = new WeakContainer<>();
        this.mIsAllowPlay = false;
        this.mSocialFollowingCountListeners = new WeakContainer<>();
        this.mCommentDeleterListeners = new WeakContainer<>();
        this.browserSchemaIcon = 0;
        this.browserSchemaPosition = 0;
        this.browserSchemaColor = 0;
        this.browserSchemaDiableHistory = 0;

        // When sChannelYidong is set, the starting update mode is 2; otherwise it is -1.
        // loadData(SharedPreferences) uses the same default, so an empty preference file keeps
        // this choice.
        this.mUpdateSdk = sChannelYidong ? 2 : -1;
        this.mUseSysNotificationStyle = 0;
        this.mSslErrorIgnoreSetting = 0;
        this.mCanShownConcernDialog = true;
        this.mDownloadDir = mDownloadDir;
        this.mWxAppId = mWxAppId;

        // If the formatter cannot be built, the exception is swallowed and mFmt stays null, so
        // construction still succeeds.
        try {
            this.mFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        } catch (Exception e) {
        }

        // The manager receives this instance, so it must come after the other fields are set up.
        this.mAlertMgr = new AlertManager(this.mContext, this);
    }

    /**
     * Loads the superclass's state first, then the account data in SpipeData, then AdManager's
     * data, all from the same Context.
     */
    @Override
    public void loadData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 48940, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 48940, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.loadData(context);
        SpipeData.instance().loadData(context);
        AdManager.getInstance(context).loadData();
    }

    /**
     * Saves the superclass's state, then SpipeData's account state. AdManager is loaded in
     * loadData but not saved here.
     */
    @Override
    public void saveData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 48941, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 48941, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.saveData(context);
        SpipeData.instance().saveData(context);
    }


    /**
     * Publishes mDownloadDir to BaseImageManager and records the start time only after the
     * superclass has finished its own initialisation.
     */
    @Override
    public void doInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 48942, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 48942, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.doInit(context);
        BaseImageManager.downloadDirName = this.mDownloadDir;
        this.mStartingTime = System.currentTimeMillis();
    }

    /**
     * Network access is refused only for an AbsSplashActivity whose getAllowNetwork() returns
     * false. Every other activity, including a null one, is allowed.
     */
    @Override
    public boolean allowNetwork(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 48943, new Class[]{Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 48943, new Class[]{Activity.class}, Boolean.TYPE)).booleanValue();
        } else if (!(activity instanceof AbsSplashActivity) || ((AbsSplashActivity) activity).getAllowNetwork()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityActive(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 48944, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 48944, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onActivityActive(activity);
    }

    /**
     * The superclass pause handling runs first, then AlertManager.onPause for the same activity.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 48945, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 48945, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onActivityPaused(activity);
        this.mAlertMgr.onPause(activity);
        if (activity instanceof AbsSplashActivity) {
            ((AbsSplashActivity) activity).getAllowNetwork();
        }
    }

    /**
     * Request code 32973 is claimed here: the result is reported as handled and never reaches the
     * superclass. Every other code is passed on unchanged.
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 48946, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 48946, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)).booleanValue();
        } else if (requestCode == 32973) {
            return true;
        } else {
            return super.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Lets the superclass handle the message first, then adds one case of its own. Messages with
     * other codes need no handling here.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 48947, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 48947, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        super.handleMsg(msg);
        switch (msg.what) {
            // Message 103 is the one onSessionStart sends, so onLogSessionStartInUI runs on
            // mHandler's thread instead of the thread that delivered the session callback.
            case 103:
                onLogSessionStartInUI();
                return;
            default:
                return;
        }
    }

    /**
     * Passes batched session events straight to ImpressionHelper, together with the database
     * helper from getDBHelper(null), so impressions are logged against the current database.
     */
    @Override
    public void onSessionBatchEvent(long requestId, String name, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{new Long(requestId), name, params}, this, changeQuickRedirect, false, 48948, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(requestId), name, params}, this, changeQuickRedirect, false, 48948, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        ImpressionHelper.getInstance().onLogSessionBatchImpression(requestId, name, params, getDBHelper(null));
    }

    /**
     * The order is: queue message 103 for handleMsg, give ImpressionHelper the new session id,
     * then store it in mSessionId for getSessionId.
     */
    @Override
    public void onSessionStart(long requestId, String session) {
        if (PatchProxy.isSupport(new Object[]{new Long(requestId), session}, this, changeQuickRedirect, false, 48949, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(requestId), session}, this, changeQuickRedirect, false, 48949, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        this.mHandler.sendEmptyMessage(103);
        ImpressionHelper.getInstance().setSessionId(requestId);
        this.mSessionId = requestId;
    }

    /**
     * This is an empty hook that subclasses override. It is reached from handleMsg when message
     * 103 arrives.
     */
    public void onLogSessionStartInUI() {
    }

    @Override
    public void onSessionTerminate(long requestId, String session, JSONObject stat) {
    }

    /**
     * Returns the requestId from the most recent onSessionStart, or 0 if none has arrived.
     */
    public long getSessionId() {
        return this.mSessionId;
    }

    /**
     * Applies the saved brightness to an activity's window. It does nothing for a non-Activity
     * context or while mBrightness is -1.
     */
    public void setActivityBrightness(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 48950, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 48950, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (this.mBrightness != -1 && (context instanceof Activity)) {
            BrightnessUtil.setScreenBrightness((Activity) context, this.mBrightness);
        }
    }

    public WeakContainer<SocialFollowingCountListener> getSocialFollowingCountListeners() {
        return this.mSocialFollowingCountListeners;
    }

    /**
     * Reports whether push has been confirmed. The answer is cached in sConfirmPushInt and read
     * from preferences only on first use. The method holds the class lock, so it and the other
     * static preference accessors are serialised.
     */
    public static synchronized boolean getConfirmPush(Context context) {
        boolean result;
        synchronized (BaseAppData.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 48951, new Class[]{Context.class}, Boolean.TYPE)) {
                result = ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 48951, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
            } else {
                try {
                    // -1 means nothing has been loaded yet. Once this branch runs, the stored
                    // value is reused for the rest of the process.
                    if (sConfirmPushInt == -1) {
                        // When sConfirmPush is off, push counts as confirmed (1) without reading
                        // preferences. When it is on, the stored "confirm_push" value is used,
                        // with 0 if it is missing.
                        if (sConfirmPush) {
                            sConfirmPushInt = context.getSharedPreferences("app_setting", 0).getInt(KEY_CONFIRM_PUSH, 0);
                        } else {
                            sConfirmPushInt = 1;
                        }
                    }
                    // Example: a stored 0 gives false and a stored 1 gives true. Any positive
                    // number counts as confirmed.
                    result = sConfirmPushInt > 0;
                } catch (Exception e) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Stores the push confirmation under the class lock. It writes to preferences and notifies
     * PushSettingManager only when the value actually changes.
     */
    public static synchronized void setConfirmPush(Context context, boolean confirm) {
        synchronized (BaseAppData.class) {
            if (PatchProxy.isSupport(new Object[]{context, new Byte(confirm ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 48952, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, new Byte(confirm ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 48952, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            } else {
                try {
                    // An unread cache value (-1) never equals 0 or 1, so the first call always
                    // writes, even if preferences already held the same value.
                    if (sConfirmPushInt != (confirm ? 1 : 0)) {
                        sConfirmPushInt = confirm ? 1 : 0;
                        android.content.SharedPreferences.Editor editSharedPref = context.getSharedPreferences("app_setting", 0).edit();
                        editSharedPref.putInt(KEY_CONFIRM_PUSH, sConfirmPushInt);
                        // The change is committed with apply, through the compatibility wrapper,
                        // so the write happens asynchronously. The in-memory value is already
                        // updated before the disk write finishes.
                        SharedPrefsEditorCompat.apply(editSharedPref);
                        // PushSettingManager learns whether network access is allowed for push,
                        // using the same positive-means-yes rule as getConfirmPush.
                        PushSettingManager.getInstance().notifyAllowNetwork(context, sConfirmPushInt > 0);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Works like getConfirmPush, but uses the welcome check box flag. The cache is
     * sSelectCheckBox, and the stored key is "select_checkbox".
     */
    public static synchronized boolean getSelectCheckBox(Context context) {
        boolean result;
        synchronized (BaseAppData.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 48953, new Class[]{Context.class}, Boolean.TYPE)) {
                result = ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 48953, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
            } else {
                try {
                    if (sSelectCheckBox == -1) {
                        if (sShowWelcomeCheckBox) {
                            // When the check box is shown, the stored value wins. Its default is
                            // sCheckBoxSelected, so a fresh install starts from that flag. When
                            // the check box is hidden, the value is forced to 1 and preferences
                            // are not read.
                            sSelectCheckBox = context.getSharedPreferences("app_setting", 0).getInt(KEY_SELECT_CHECKBOX, sCheckBoxSelected ? 1 : 0);
                        } else {
                            sSelectCheckBox = 1;
                        }
                    }
                    result = sSelectCheckBox > 0;
                } catch (Exception e) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Stores the check box state only when it changed, using an asynchronous apply. Unlike
     * setConfirmPush, it does not notify anyone.
     */
    public static synchronized void setSelectCheckBox(Context context, boolean select) {
        synchronized (BaseAppData.class) {
            if (PatchProxy.isSupport(new Object[]{context, new Byte(select ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 48954, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, new Byte(select ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 48954, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            } else {
                try {
                    if (sSelectCheckBox != (select ? 1 : 0)) {
                        sSelectCheckBox = select ? 1 : 0;
                        android.content.SharedPreferences.Editor editSharedPref = context.getSharedPreferences("app_setting", 0).edit();
                        editSharedPref.putInt(KEY_SELECT_CHECKBOX, sSelectCheckBox);
                        SharedPrefsEditorCompat.apply(editSharedPref);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads from preferences on every call and refreshes mLastShowGuideApp on the way. It returns
     * "" when nothing is stored.
     */
    public String getLastShowGuideApp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48955, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48955, new Class[0], String.class);
        }
        this.mLastShowGuideApp = this.mContext.getSharedPreferences("app_setting", 0).getString(KEY_LAST_SHOW_GUIDE_APP, "");
        return this.mLastShowGuideApp;
    }

    /**
     * Re-reads the time from preferences on each call, defaulting to 0. The value comes back
     * boxed, as a Long.
     */
    public Long getLastSHowGuideAppTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48956, new Class[0], Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48956, new Class[0], Long.class);
        }
        this.mLastShowGuideAppTime = this.mContext.getSharedPreferences("app_setting", 0).getLong(KEY_LAST_SHOW_GUIDE_APP_TIME, 0);
        return Long.valueOf(this.mLastShowGuideAppTime);
    }

    public long getLastShowSplashTime() {
        return this.mLastShowSpalashTime;
    }

    public void setLastShowSplashTime(long lastShowSplashTime) {
        this.mLastShowSpalashTime = lastShowSplashTime;
    }

    /**
     * Starts from the WebView's default user agent and appends " JsSdk/2" when it is non-empty.
     * Example: "Mozilla/5.0 (Linux)" becomes "Mozilla/5.0 (Linux) JsSdk/2". A null default becomes
     * "" and is returned without the suffix.
     */
    public String getCustomUserAgent(Context ctx, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{ctx, webView}, this, changeQuickRedirect, false, 48957, new Class[]{Context.class, WebView.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx, webView}, this, changeQuickRedirect, false, 48957, new Class[]{Context.class, WebView.class}, String.class);
        }
        String userAgent = AppUtil.getWebViewDefaultUserAgent(ctx, webView);
        if (userAgent == null) {
            userAgent = "";
        }
        // The suffix is skipped for an empty agent, so callers never get a bare " JsSdk/2".
        if (!StringUtils.isEmpty(userAgent)) {
            return userAgent + " JsSdk/2";
        }
        return userAgent;
    }

    /**
     * Applies getCustomUserAgent to the WebView. A null WebView or an empty result leaves the
     * WebView's own agent untouched.
     */
    public void setCustomUserAgent(WebView webView) {
        if (PatchProxy.isSupport(new Object[]{webView}, this, changeQuickRedirect, false, 48958, new Class[]{WebView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView}, this, changeQuickRedirect, false, 48958, new Class[]{WebView.class}, Void.TYPE);
        } else if (webView != null) {
            String userAgent = getCustomUserAgent(webView.getContext(), webView);
            if (!StringUtils.isEmpty(userAgent)) {
                webView.getSettings().setUserAgentString(userAgent);
            }
        }
    }

    public AlertManager getAlertManager() {
        return this.mAlertMgr;
    }

    /**
     * Returns the item report reasons, parsing mItemReportStr on first use and caching the list.
     * The cached list itself is returned, so a caller's change to it affects every later caller
     * until tryUpdateAppSetting clears the cache.
     */
    public List<ReportItem> getReportOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48959, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48959, new Class[0], List.class);
        }
        // A non-null list means it has already been parsed. An empty list also counts, so a blank
        // string is not parsed again on every call.
        if (this.mItemReportItems != null) {
            return this.mItemReportItems;
        }
        // The list is stored before parsing, so a parse that fails midway leaves a partial list
        // that stays cached.
        this.mItemReportItems = new ArrayList();
        parseReportOptions(this.mItemReportStr, this.mItemReportItems);
        return this.mItemReportItems;
    }

    /**
     * This is the video counterpart of getReportOptions, backed by mVideoReportStr and
     * mVideoReportItems.
     */
    public List<ReportItem> getVideoReportOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48960, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48960, new Class[0], List.class);
        }
        if (this.mVideoReportItems != null) {
            return this.mVideoReportItems;
        }
        this.mVideoReportItems = new ArrayList();
        parseReportOptions(this.mVideoReportStr, this.mVideoReportItems);
        return this.mVideoReportItems;
    }

    /**
     * This is the user counterpart of getReportOptions, backed by mUserReportStr and
     * mUserReportItems.
     */
    public List<ReportItem> getUserReportOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48961, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48961, new Class[0], List.class);
        }
        if (this.mUserReportItems != null) {
            return this.mUserReportItems;
        }
        this.mUserReportItems = new ArrayList();
        parseReportOptions(this.mUserReportStr, this.mUserReportItems);
        return this.mUserReportItems;
    }

    /**
     * Appends a ReportItem to list for each object in a JSON array of {"type": int, "text":
     * string}. An empty or null string adds nothing.
     */
    public void parseReportOptions(String str, List<ReportItem> list) {
        if (PatchProxy.isSupport(new Object[]{str, list}, this, changeQuickRedirect, false, 48962, new Class[]{String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, list}, this, changeQuickRedirect, false, 48962, new Class[]{String.class, List.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(str)) {
            try {
                // Any exception, such as malformed JSON or a missing key, ends the loop silently.
                // Items added before it stay in the list. Example:
                // [{"type":1,"text":"a"},{"type":2}] adds the first item, then getString throws on
                // the second.
                JSONArray array = new JSONArray(str);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    ReportItem item = new ReportItem();
                    item.type = obj.getInt("type");
                    item.content = obj.getString("text");
                    // Items that ReportItem.isValid rejects are skipped, and the loop goes on to
                    // the next object.
                    if (item.isValid()) {
                        list.add(item);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            return;
        }
    }

    /**
     * Builds "v<manifest version> Build <channel>_<release_build>". The version falls back to
     * "1.0" when the manifest gives none, and release_build falls back to "". Example: version
     * "2.3", channel "local_test" and an empty release_build give "v2.3 Build local_test_".
     */
    public String getReleaseBuildString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48963, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48963, new Class[0], String.class);
        }
        String manifestVersion = this.mAppContext.getManifestVersion();
        return "v" + (manifestVersion == null ? "1.0" : manifestVersion) + " Build " + this.mAppContext.getChannel() + "_" + TtProperties.inst(this.mContext).getString("release_build", "");
    }

    public void setShowFeedbackAlert(boolean show) {
        this.mShowFeedbackAlert = show;
    }

    public boolean isShowFeedbackAlert() {
        return this.mShowFeedbackAlert;
    }

    /**
     * Updates the field and persists it at once, using an asynchronous apply to the preferences
     * returned by getSharedPreferences(mContext).
     */
    public void saveHasShowLoginDlgWhenFavor(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 48964, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 48964, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mHasShowLoginDlgWhenFavor = show;
        android.content.SharedPreferences.Editor editSharedPref = getSharedPreferences(this.mContext).edit();
        editSharedPref.putBoolean(KEY_HAS_SHOW_LOGIN_DLG_WHEN_FAVOR, this.mHasShowLoginDlgWhenFavor);
        SharedPrefsEditorCompat.apply(editSharedPref);
    }

    public int getVersionCode() {
        return this.mVersionCode;
    }

    public int getUpdateVersionCode() {
        return this.mUpdateVersionCode;
    }


    /**
     * Only the channels "local_test" and "local_dev" count as test channels. Any other value, or
     * an exception while reading the channel, gives false.
     */
    public boolean isTestChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48965, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48965, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            try {
                String channel = getAppContext().getChannel();
                if (!"local_test".equals(channel)) {
                    if (!"local_dev".equals(channel)) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Records "night_mode" in mChangeSet, passes the toggle to ThemeConfig, and sets
     * mNeedSaveData, so the change is picked up the next time data is saved.
     */
    @Override
    public void setNightMode(boolean isNightModeToggled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNightModeToggled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 48966, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNightModeToggled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 48966, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mChangeSet.add("night_mode");
        ThemeConfig.setNightModeToggled(isNightModeToggled);
        this.mNeedSaveData = true;
    }

    /**
     * Tells AlertManager that the app is quitting and resets AdManager's refresh time for
     * mContext.
     */
    public void onAppQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48967, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48967, new Class[0], Void.TYPE);
            return;
        }
        this.mAlertMgr.onAppQuit();
        AdManager.getInstance(this.mContext).resetRefreshTime();
    }

    public long getActivityPauseTime() {
        return this.mActivityPauseTime;
    }

    /**
     * Hands the message to mHandler unchanged, so it is processed on that handler's thread.
     */
    public void sendMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 48968, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 48968, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        this.mHandler.sendMessage(msg);
    }

    /**
     * Measures the image cache size off the calling thread. The measurement can take time, and the
     * run logs how long it took.
     */
    class CacheSizeThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;
        final BaseImageManager mImageMgr;

        public CacheSizeThread(BaseImageManager imageMgr) {
            super("CacheSizeThread");
            this.mImageMgr = imageMgr;
        }

        /**
         * Stores the result, then posts mCacheSizeTask so that listeners hear about it on
         * mHandler's thread, not on this worker thread.
         */
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49002, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49002, new Class[0], Void.TYPE);
                return;
            }
            long cacheSizeStart = System.currentTimeMillis();
            // This is the slow step. It measures whatever cache the BaseImageManager, captured
            // when the thread was created, reports.
            long cacheSize = this.mImageMgr.getCacheSize();
            Logger.d(BaseAppData.TAG, "calculate cache size time: " + (System.currentTimeMillis() - cacheSizeStart));
            // The flag is raised before the size is set, so for a short moment
            // isCacheSizeCalculated can be true while mCacheSize still holds the previous value.
            BaseAppData.this.mCacheSizeCalulated = true;
            BaseAppData.this.mCacheSize.set(cacheSize);
            // Resetting the download counter makes getCacheSize equal this fresh measurement until
            // more is added to mDownloadSize.
            BaseAppData.mDownloadSize.set(0);
            BaseAppData.this.mHandler.post(BaseAppData.this.mCacheSizeTask);
        }
    }

    /**
     * Compares the JSON array stored under name with the previous string, through the one-element
     * changed array. It returns older with changed[0] false when they are equal. Otherwise it
     * returns the new string with changed[0] true.
     */
    private String updateReportOptions(boolean[] changed, JSONObject jsonObj, String name, String older) {
        if (PatchProxy.isSupport(new Object[]{changed, jsonObj, name, older}, this, changeQuickRedirect, false, 48969, new Class[]{boolean[].class, JSONObject.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{changed, jsonObj, name, older}, this, changeQuickRedirect, false, 48969, new Class[]{boolean[].class, JSONObject.class, String.class, String.class}, String.class);
        }
        // The flag is cleared on entry, so the same array can be reused across several calls in a
        // row.
        changed[0] = false;
        String newValue = null;
        try {
            // A missing key, or a value that is not an array, leaves newValue null.
            JSONArray jsonArray = jsonObj.optJSONArray(name);
            if (jsonArray != null) {
                newValue = jsonArray.toString();
            }
        } catch (Exception e) {
        }
        // Example: when older is "[...]" and the key is absent, null differs from older. The
        // method then returns null and marks it changed, so the stored options are cleared.
        if (StringUtils.equal(newValue, older)) {
            return older;
        }
        changed[0] = true;
        return newValue;
    }

    /**
     * This is the Runnable that CacheSizeThread posts to mHandler. It moves the listener
     * notification onto the handler's thread.
     */
    private final Runnable mCacheSizeTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49000, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49000, new Class[0], Void.TYPE);
                return;
            }
            BaseAppData.this.notifyCacheListeners();
        }
    };

    /**
     * Listeners are held weakly, so a listener that is not removed does not keep its owner alive.
     */
    private final WeakContainer<CacheSizeListener> mCacheListeners = new WeakContainer<>();
    /**
     * This is a weak reference to the manager from the latest request. notifyCacheListeners uses
     * it to start a follow-up measurement without keeping the manager alive.
     */
    private WeakReference<BaseImageManager> mImageMgrRef;
    /**
     * The pending id counts requests. The current id is the request whose measurement was started
     * last, and listeners receive it with each result.
     */
    private int mPendingCacheSizeReqId;
    private int mCacheSizeReqId;
    /**
     * This is atomic because CacheSizeThread writes it and other threads read it through
     * getCacheSize.
     */
    private final AtomicLong mCacheSize;
    /**
     * Set by CacheSizeThread once a measurement has finished.
     */
    private boolean mCacheSizeCalulated;

    /**
     * Runs on mHandler's thread after a measurement. It first reports the size to every live
     * listener, then starts another measurement if a request came in that the current id does not
     * cover yet.
     */
    void notifyCacheListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48970, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48970, new Class[0], Void.TYPE);
            return;
        }
        // The total includes mDownloadSize, which CacheSizeThread has just reset, so right after a
        // measurement this equals the measured size.
        long totalSize = getCacheSize();
        for (CacheSizeListener listener : this.mCacheListeners) {
            if (listener != null) {
                // Listeners receive the current request id, so a caller can compare it with the id
                // that requestCalcCacheSize returned.
                listener.onCacheSizeCalculated(this.mCacheSizeReqId, totalSize);
            }
        }
        // The id comparison and the thread start are done under the same lock that
        // requestCalcCacheSize uses.
        synchronized (this.mCacheSizeLock) {
            if (this.mPendingCacheSizeReqId != this.mCacheSizeReqId) {
                this.mCacheSizeReqId = this.mPendingCacheSizeReqId;
                BaseImageManager imageMgr = null;
                if (this.mImageMgrRef != null) {
                    imageMgr = this.mImageMgrRef.get();
                }
                // The current id has already been advanced at this point. If the manager has been
                // garbage collected, no thread is started for that id.
                if (imageMgr == null) {
                    return;
                }
                new CacheSizeThread(imageMgr).start();
            }
        }
    }

    /**
     * Example: 5,000,000 measured plus 200,000 counted in mDownloadSize gives 5,200,000. The two
     * atomics are read separately, so the sum is not one atomic snapshot.
     */
    public long getCacheSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48971, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48971, new Class[0], Long.TYPE)).longValue();
        }
        return this.mCacheSize.get() + mDownloadSize.get();
    }

    /**
     * Only becomes true after a CacheSizeThread has finished a run.
     */
    public boolean isCacheSizeCalculated() {
        return this.mCacheSizeCalulated;
    }

    /**
     * Adds the listener to the weak container. A listener that is added twice is handled according
     * to WeakContainer's rules.
     */
    public void addCacheListener(CacheSizeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 48972, new Class[]{CacheSizeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 48972, new Class[]{CacheSizeListener.class}, Void.TYPE);
            return;
        }
        this.mCacheListeners.add(listener);
    }

    public void removeCacheListener(CacheSizeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 48973, new Class[]{CacheSizeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 48973, new Class[]{CacheSizeListener.class}, Void.TYPE);
            return;
        }
        this.mCacheListeners.remove(listener);
    }

    /**
     * Queues a cache measurement for imageMgr and returns the id of this request, or 0 for a null
     * manager. The caller can match the returned id against the requestId given to
     * CacheSizeListener.
     */
    public int requestCalcCacheSize(BaseImageManager imageMgr) {
        if (PatchProxy.isSupport(new Object[]{imageMgr}, this, changeQuickRedirect, false, 48974, new Class[]{BaseImageManager.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{imageMgr}, this, changeQuickRedirect, false, 48974, new Class[]{BaseImageManager.class}, Integer.TYPE)).intValue();
        } else if (imageMgr == null) {
            return 0;
        } else {
            Logger.d(TAG, "requestCalcCacheSize " + this.mPendingCacheSizeReqId);
            synchronized (this.mCacheSizeLock) {
                // A pending id ahead of the current id is treated as a running measurement. In
                // that case only the id and the manager reference are updated, and
                // notifyCacheListeners starts the follow-up.
                boolean threadRunning = this.mPendingCacheSizeReqId > this.mCacheSizeReqId;
                // Example: from 0/0, the first call sees no running measurement, moves both ids to
                // 1, starts a thread and returns 1.
                this.mPendingCacheSizeReqId++;
                // The latest manager always replaces the previous one, so a follow-up measurement
                // uses the newest caller's manager.
                this.mImageMgrRef = new WeakReference<>(imageMgr);
                if (!threadRunning) {
                    this.mCacheSizeReqId = this.mPendingCacheSizeReqId;
                    new CacheSizeThread(imageMgr).start();
                }
                // The id is read inside the lock, so concurrent callers each get a distinct,
                // increasing value.
                return this.mPendingCacheSizeReqId;
            }
        }
    }

    /**
     * Runs when the update helper has refreshed its version data. It notifies app hint listeners
     * at once, then schedules tryShowVersionHint on mHandler.
     */
    @Override
    public void onVersionRefreshed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48975, new Class[0], Void.TYPE);
            return;
        }
        notifyAppHintListeners();
        UpdateHelper helper = UpdateHelper.getInstance();
        // The latency is in seconds and is multiplied by 1000 for postDelayed. Example: a latency
        // of 3 delays the hint by 3000 ms, and 0 posts it without delay.
        int latency = helper.getLatency();
        this.mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49001, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49001, new Class[0], Void.TYPE);
                } else if (BaseAppData.this.mActivityRef != null) {
                    // The activity is looked up when the delayed task runs, not when it is posted.
                    // A hint is shown only if an activity is still held and ComponentUtil.isActive
                    // reports it as active.
                    Activity activity = BaseAppData.this.mActivityRef.get();
                    if (ComponentUtil.isActive(activity)) {
                        BaseAppData.this.tryShowVersionHint(activity);
                    }
                }
            }
        }, (long) (latency * 1000));
    }

    /**
     * This is set once tryShowForceVersionHint has shown a forced dialog. tryShowVersionHint then
     * returns early, and tryShowForceVersionHint clears it on its next call.
     */
    private boolean mIsUpdateDialogShowed;

    /**
     * Decides whether to show the update dialog for a newer version. Pre-download bookkeeping and
     * its waiting period come first, then the hint back-off, and the dialog appears only on Wi-Fi
     * or for a forced update. All timing values are persisted, so the schedule survives restarts.
     */
    void tryShowVersionHint(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 48976, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 48976, new Class[]{Context.class}, Void.TYPE);
        } else if (!this.mIsUpdateDialogShowed) {
            UpdateHelper helper = UpdateHelper.getInstance();
            // Nothing happens unless the helper says the installed version is out of date.
            if (helper.isCurrentVersionOut()) {
                long now = System.currentTimeMillis();
                int newVersion = helper.getVersionCode();
                // When pre-download is wanted and the server version changed, the helper's delay
                // settings and a new start time are saved. This restarts the pre-download waiting
                // period for that version.
                if (helper.needPreDownload()) {
                    // The same version seen again keeps its original start time, so the wait is
                    // counted from the first time that version was seen.
                    if (newVersion != this.mPreDownloadVersion) {
                        this.mPreDownloadVersion = newVersion;
                        this.mPreDownloadDelayDays = helper.getPreDownloadDelayDays();
                        this.mPreDownloadDelaySecond = helper.getPreDownloadDelaySecond();
                        this.mPreDownloadStartTime = now;
                        android.content.SharedPreferences.Editor editSharedPref = getSharedPreferences(context).edit();
                        editSharedPref.putInt("pre_download_version", this.mPreDownloadVersion);
                        editSharedPref.putInt("pre_download_delay_days", this.mPreDownloadDelayDays);
                        editSharedPref.putLong("pre_download_delay_second", this.mPreDownloadDelaySecond);
                        editSharedPref.putLong("pre_download_start_time", this.mPreDownloadStartTime);
                        SharedPrefsEditorCompat.apply(editSharedPref);
                    }
                    if (Logger.debug()) {
                        Logger.i("UpdateHelper", "need pre download, version " + this.mPreDownloadVersion + ", delay " + this.mPreDownloadDelayDays + ", delay s " + this.mPreDownloadDelaySecond + ", start " + this.mPreDownloadStartTime);
                    }
                    // The download starts only when no downloaded package is ready and the device
                    // is on Wi-Fi. Otherwise the check runs again on the next hint attempt.
                    if (helper.getUpdateReadyApk() == null && NetworkUtils.isWifi(context)) {
                        helper.startPreDownload();
                        if (Logger.debug()) {
                            Logger.i("UpdateHelper", "begin pre download");
                        }
                    }
                }
                // A seconds value of -1 means the wait is measured in days; any other value is a
                // wait in seconds. Example: 2 days is 2 * 24 * 3600 * 1000L = 172,800,000 ms, and
                // 30 seconds is 30,000 ms. While the wait is running, no hint is shown.
                if (this.mPreDownloadDelaySecond == -1) {
                    long startInterval = now - this.mPreDownloadStartTime;
                    long noDisturbInterval = this.mPreDownloadDelayDays * 24 * 3600 * 1000L;
                    if (helper.needPreDownload() && startInterval < noDisturbInterval) {
                        if (Logger.debug()) {
                            Logger.i("UpdateHelper", "in pre download delay");
                        }
                        return;
                    }
                } else if (helper.needPreDownload() && now - this.mPreDownloadStartTime < this.mPreDownloadDelaySecond * 1000) {
                    if (Logger.debug()) {
                        Logger.i("UpdateHelper", "in ore download delay second");
                    }
                    return;
                }
                if (Logger.debug()) {
                    Logger.i("UpdateHelper", "hint version " + this.mLastHintVersion + ", delay " + this.mHintVersionDelayDays + ", start " + this.mLastHintVersionTime);
                }
                // A new version resets the back-off, so its first hint is not held back by the
                // previous version's delay.
                if (newVersion != this.mLastHintVersion) {
                    this.mHintVersionDelayDays = 0;
                    this.mLastHintVersionTime = 0;
                }
                // Example: with a 2-day delay and the last hint 1 day ago, 86,400,000 ms is below
                // 172,800,000 ms, so no hint is shown. After a reset, the time is 0 and the delay
                // is 0, so a hint is always due.
                long interval = now - this.mLastHintVersionTime;
                if (interval >= this.mHintVersionDelayDays * 24 * 3600 * 1000L) {
                    // When a hint is due, it is shown only on Wi-Fi unless the helper marks the
                    // update as forced. Skipped attempts leave the back-off state unchanged.
                    boolean shouldUpdate = NetworkUtils.isWifi(context);
                    if (shouldUpdate || helper.isForceUpdate()) {
                        // back off: 1, 2, 4, ... up to 16 days between hints
                        if (this.mHintVersionDelayDays <= 0) {
                            this.mHintVersionDelayDays = 1;
                        } else {
                            this.mHintVersionDelayDays *= 2;
                            if (this.mHintVersionDelayDays > 16) {
                                this.mHintVersionDelayDays = 16;
                            }
                        }
                        // The version, time and new delay are saved before the dialog opens, so a
                        // crash or restart keeps the back-off schedule.
                        this.mLastHintVersion = newVersion;
                        this.mLastHintVersionTime = now;
                        android.content.SharedPreferences.Editor editSharedPref2 = getSharedPreferences(context).edit();
                        editSharedPref2.putInt("last_hint_version", this.mLastHintVersion);
                        editSharedPref2.putInt("hint_version_delay_days", this.mHintVersionDelayDays);
                        editSharedPref2.putLong("last_hint_time", this.mLastHintVersionTime);
                        SharedPrefsEditorCompat.apply(editSharedPref2);
                        helper.showUpdateAvailDialog(context, true);
                    }
                }
            }
        }
    }

    /**
     * Shows the update dialog only for a forced update, after the same pre-download steps and wait
     * as tryShowVersionHint. Unlike that method, it ignores the day-based back-off and does not
     * change the stored delay.
     */
    public void tryShowForceVersionHint(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 48977, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 48977, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The flag is cleared first, so it stays set only if a dialog is shown in this call.
        this.mIsUpdateDialogShowed = false;
        UpdateHelper helper = UpdateHelper.getInstance();
        if (helper.isCurrentVersionOut()) {
            long now = System.currentTimeMillis();
            int newVersion = helper.getVersionCode();
            if (helper.needPreDownload()) {
                if (newVersion != this.mPreDownloadVersion) {
                    this.mPreDownloadVersion = newVersion;
                    this.mPreDownloadDelayDays = helper.getPreDownloadDelayDays();
                    this.mPreDownloadDelaySecond = helper.getPreDownloadDelaySecond();
                    this.mPreDownloadStartTime = now;
                    android.content.SharedPreferences.Editor editSharedPref = getSharedPreferences(context).edit();
                    editSharedPref.putInt("pre_download_version", this.mPreDownloadVersion);
                    editSharedPref.putInt("pre_download_delay_days", this.mPreDownloadDelayDays);
                    editSharedPref.putLong("pre_download_delay_second", this.mPreDownloadDelaySecond);
                    editSharedPref.putLong("pre_download_start_time", this.mPreDownloadStartTime);
                    SharedPrefsEditorCompat.apply(editSharedPref);
                }
                if (helper.getUpdateReadyApk() == null && NetworkUtils.isWifi(context)) {
                    helper.startPreDownload();
                }
            }
            // During the pre-download wait this returns without showing anything, even for a
            // forced update.
            if (this.mPreDownloadDelaySecond == -1) {
                long startInterval = now - this.mPreDownloadStartTime;
                long noDisturbInterval = this.mPreDownloadDelayDays * 24 * 3600 * 1000L;
                if (helper.needPreDownload() && startInterval < noDisturbInterval) {
                    return;
                }
            } else if (helper.needPreDownload() && now - this.mPreDownloadStartTime < this.mPreDownloadDelaySecond * 1000) {
                return;
            }
            // The version and time are recorded but not the delay days. A later tryShowVersionHint
            // for the same version measures its interval from this moment.
            if (helper.isForceUpdate()) {
                this.mLastHintVersion = newVersion;
                this.mLastHintVersionTime = now;
                android.content.SharedPreferences.Editor editSharedPref2 = getSharedPreferences(context).edit();
                editSharedPref2.putInt("last_hint_version", this.mLastHintVersion);
                editSharedPref2.putLong("last_hint_time", this.mLastHintVersionTime);
                SharedPrefsEditorCompat.apply(editSharedPref2);
                helper.showUpdateAvailDialog(context, true);
                // Raising the flag makes tryShowVersionHint return early until
                // tryShowForceVersionHint runs again.
                this.mIsUpdateDialogShowed = true;
            }
        }
    }

    /**
     * Builds the following-list manager on the first call, using that call's context and
     * SpipeData.FOLLOWING_URL. The same manager is returned afterwards, whatever context is
     * passed.
     */
    public UserListManager getFollowingListManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 48978, new Class[]{Context.class}, UserListManager.class)) {
            return (UserListManager) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 48978, new Class[]{Context.class}, UserListManager.class);
        }
        if (this.mFollowingListManager == null) {
            this.mFollowingListManager = new UserListManager(context, SpipeData.FOLLOWING_URL);
        }
        return this.mFollowingListManager;
    }

    /**
     * The methods from here to wrapUrl are hooks with neutral defaults, such as false, null, -1, 0
     * or no action, for subclasses to override. Only isAppForeground must be supplied.
     */
    public boolean filterAppNotify(String aggrType) {
        return false;
    }

    public boolean forceWxUnbind() {
        return false;
    }

    public String getAdWebJsUrl() {
        return null;
    }

    public Class<? extends AdsAppBaseActivity> getAdsAppActivity() {
        return null;
    }

    public Intent getAppNotifyIntent(Context context, int count, int aggrType, JSONObject log_extra_obj, boolean showNotification) {
        return null;
    }

    public Class<? extends Activity> getEditProfileActivityClass() {
        return null;
    }

    public String getHijackJsString() {
        return null;
    }

    public int getNotLoginSharePlatformDrawableId(PlatformItem item) {
        return -1;
    }

    public AlertDialog.Builder getThemedAlertDlgBuilder(Context ctx) {
        return null;
    }

    public Class<? extends Activity> getUploadContactsPromptActivityClass() {
        return null;
    }

    public int getUseImage4QQShare() {
        return 0;
    }

    /**
     * -1 is the default auto-play mode. setVideoAutoPlayMode does nothing here, so this stays -1
     * unless a subclass overrides both.
     */
    public int getVideoAutoPlayMode() {
        return -1;
    }

    public void handleDownloadComplete(long downloadId) {
    }

    public void interceptAppNotifyUrl(String url, boolean adFrom) {
    }

    public boolean isAntiSpamOpen() {
        return false;
    }

    public abstract boolean isAppForeground();

    public boolean isKVEnable() {
        return true;
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void onAccountRefresh(boolean isLogin, int type) {
    }

    @Override
    public void onAppBackgroundSwitch(boolean isFront, boolean interrupt) {
    }

    public void onFollowUserHook() {
    }

    public void setVideoAutoPlayMode(int mode) {
    }

    public boolean shouldShowSplashAdWhenResume() {
        return false;
    }

    public void startProfileActivity(Context context, long userId, String userName, String avatarUrl, String profileFrom, boolean addTips) {
    }

    public boolean useOldParseJsonStyle() {
        return false;
    }

    /**
     * Returns the URL unchanged. A subclass can rewrite it.
     */
    public String wrapUrl(String url) {
        return url;
    }

    /**
     * Unlike inst(), this never asks ServiceManager. It is true only once mInstance has been set.
     */
    public static boolean isAvailable() {
        return mInstance != null;
    }

    /**
     * Lazily builds and caches the follower-list manager for the signed-in user, using
     * SpipeData.FOLLOWER_URL and the first caller's context.
     */
    public ListManager<SpipeUser> getFollowerListManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 48996, new Class[]{Context.class}, ListManager.class)) {
            return (ListManager) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 48996, new Class[]{Context.class}, ListManager.class);
        } else if (this.mFollowerListManager == null) {
            this.mFollowerListManager = new UserListManager(context, SpipeData.FOLLOWER_URL);
        }
        return this.mFollowerListManager;
    }

    /**
     * Builds a fresh, uncached manager for the given user each time, so two calls for the same id
     * give two separate managers.
     */
    public ListManager<SpipeUser> getFollowerListManager(Context context, long userId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId)}, this, changeQuickRedirect, false, 48997, new Class[]{Context.class, Long.TYPE}, ListManager.class)) {
            return (ListManager) PatchProxy.accessDispatch(new Object[]{context, new Long(userId)}, this, changeQuickRedirect, false, 48997, new Class[]{Context.class, Long.TYPE}, ListManager.class);
        }
        return new UserListManager(context, SpipeData.FOLLOWER_URL, userId);
    }

    /**
     * Weibo single sign-on is refused for any channel listed in
     * AbsConstants.NO_WEIBO_SSO_CHANNELS, ignoring case, or when sCloseWeiBoSso is set. Otherwise
     * it is allowed.
     */
    public boolean canUseWeiBoSso() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48979, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48979, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String channel = this.mAppContext.getChannel();
        for (String blockedChannel : AbsConstants.NO_WEIBO_SSO_CHANNELS) {
            if (blockedChannel.equalsIgnoreCase(channel)) {
                return false;
            }
        }
        if (sCloseWeiBoSso) {
            return false;
        }
        return true;
    }

    /**
     * Automatic update needs a channel that is not in NO_ONLINE_UPDATE_CHANNELS and mUpdateSdk
     * exactly 1. Mode 2 allows only manual update.
     */
    public boolean canAutoUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48980, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48980, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String channel = this.mAppContext.getChannel();
        for (String blockedChannel : AbsConstants.NO_ONLINE_UPDATE_CHANNELS) {
            if (blockedChannel.equalsIgnoreCase(channel)) {
                return false;
            }
        }
        if (this.mUpdateSdk == 1) {
            return true;
        }
        return false;
    }

    /**
     * Manual update needs an allowed channel and a mode other than 0 or -1. Example: modes 1 and 2
     * both give true.
     */
    public boolean canManualUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48981, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48981, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String channel = this.mAppContext.getChannel();
        for (String blockedChannel : AbsConstants.NO_ONLINE_UPDATE_CHANNELS) {
            if (blockedChannel.equalsIgnoreCase(channel)) {
                return false;
            }
        }
        if (this.mUpdateSdk == 0 || this.mUpdateSdk == -1) {
            return false;
        }
        return true;
    }

    /**
     * Picks the checker from mUpdateSdk: NONE for -1 and 0, a reflectively loaded MMUpdateChecker
     * for 2, and SSUpdateChecker for anything else.
     */
    public UpdateChecker newUpdateChecker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48982, new Class[0], UpdateChecker.class)) {
            return (UpdateChecker) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48982, new Class[0], UpdateChecker.class);
        }
        if (this.mUpdateSdk == -1 || this.mUpdateSdk == 0) {
            return UpdateChecker.NONE;
        }
        if (this.mUpdateSdk == 2) {
            try {
                // The class is loaded by name, so this works only if it is present at runtime. Any
                // failure is printed and the method falls back to SSUpdateChecker.
                return (UpdateChecker) Class.forName("com.ss.android.common.update.MMUpdateChecker").newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return new SSUpdateChecker();
    }

    /**
     * This is false until setAllowPlay is called. It is in memory only and is not persisted.
     */
    public boolean getAllowPlay() {
        return this.mIsAllowPlay;
    }

    public void setAllowPlay(boolean allowPlay) {
        this.mIsAllowPlay = allowPlay;
    }

    /**
     * Shortcut creation is refused for channels in NO_SHORTCUT_CHANNELS, when sCloseShortCutCreate
     * is set, on systems where the class miui.os.Build exists, and on Flyme builds. Every other
     * case allows it.
     */
    public boolean canCreateAppShortCut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48983, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48983, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String channel = this.mAppContext.getChannel();
        for (String blockedChannel : AbsConstants.NO_SHORTCUT_CHANNELS) {
            if (blockedChannel.equalsIgnoreCase(channel)) {
                return false;
            }
        }
        if (sCloseShortCutCreate) {
            return false;
        }
        try {
            // Class.forName throws when the class is absent, and the empty catch then lets the
            // check continue. So only a loadable class blocks shortcuts here.
            if (Class.forName("miui.os.Build") != null) {
                return false;
            }
        } catch (Exception e) {
        }
        try {
            // Flyme is detected by "Flyme" anywhere in Build.DISPLAY or by Build.USER equal to
            // "flyme". Any exception while checking is ignored.
            if (Build.DISPLAY.indexOf("Flyme") >= 0 || Build.USER.equals("flyme")) {
                return false;
            }
        } catch (Exception e2) {
        }
        return true;
    }

    public int getBrightness() {
        return this.mBrightness;
    }

    public void setBrightness(int brightness) {
        this.mBrightness = brightness;
    }

    /**
     * Returns a new BaseTTAndroidObject bound to this instance and ctx on every call. Nothing is
     * cached.
     */
    public BaseTTAndroidObject getTTAndroidObject(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, 48984, new Class[]{Context.class}, BaseTTAndroidObject.class)) {
            return (BaseTTAndroidObject) PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect, false, 48984, new Class[]{Context.class}, BaseTTAndroidObject.class);
        }
        return new BaseTTAndroidObject(this, ctx);
    }

    /**
     * Returns a fresh array each call. The 20-character length limit is applied first, then
     * UserNameFilter.
     */
    public static InputFilter[] getUserNameFilter() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 48985, new Class[0], InputFilter[].class)) {
            return (InputFilter[]) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 48985, new Class[0], InputFilter[].class);
        }
        return new InputFilter[]{new InputFilter.LengthFilter(20), new UserNameFilter()};
    }

    /**
     * Creates a WeChat API object for the configured app id, or returns null when no id was given
     * to the constructor.
     */
    public IWXAPI getWXAPI(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, 48986, new Class[]{Context.class}, IWXAPI.class)) {
            return (IWXAPI) PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect, false, 48986, new Class[]{Context.class}, IWXAPI.class);
        } else if (!StringUtils.isEmpty(this.mWxAppId)) {
            return WXAPIFactory.createWXAPI(ctx, this.mWxAppId, true);
        } else {
            return null;
        }
    }

    public String getWxAppId() {
        return this.mWxAppId;
    }

    /**
     * A non-zero mUnifyUserAgent sets getApiUserAgent() as NetworkUtils' default. Zero sets the
     * default to null.
     */
    @Override
    public void trySetApiUserAgent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48987, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48987, new Class[0], Void.TYPE);
        } else if (this.mUnifyUserAgent != 0) {
            NetworkUtils.setDefaultUserAgent(getApiUserAgent());
        } else {
            NetworkUtils.setDefaultUserAgent(null);
        }
    }

    /**
     * Restores the fields that saveData(Editor) writes, using the same keys. Missing keys fall
     * back to null for report strings, 0 or false for flags, and the channel-based default for the
     * update mode.
     */
    @Override
    public void loadData(SharedPreferences sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, 48988, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, 48988, new Class[]{SharedPreferences.class}, Void.TYPE);
            return;
        }
        super.loadData(sp);
        this.mItemReportStr = sp.getString(KEY_REPORT_OPTIONS, null);
        this.mUserReportStr = sp.getString("report_user_options", null);
        this.mVideoReportStr = sp.getString(KEY_VIDEO_REPORT_OPTIONS, null);
        this.mCommentReportStr = sp.getString(KEY_COMMENT_REPORT_OPTIONS, null);
        // With no stored value, the mode is 2 on the sChannelYidong channel and -1 otherwise, the
        // same as the constructor.
        this.mUpdateSdk = sp.getInt(KEY_UPDATE_SDK, sChannelYidong ? 2 : -1);
        this.mUseSysNotificationStyle = sp.getInt(KEY_USE_SYS_NOTIFICATION_STYLE, 0);
        this.mRegistDeviceManagerShowed = sp.getBoolean(KEY_REGIST_DEVICE_MANAGER_SHOWED, false);
        this.mEnableAppsee = sp.getInt(KEY_ENABLE_APPSEE, 0);
        this.mSslErrorIgnoreSetting = sp.getInt(KEY_SSL_ERROR_HANDLE_SETTING, 0);
    }

    /**
     * Writes the fields read by loadData(SharedPreferences) into the caller's editor. Committing
     * the editor is left to the caller.
     */
    @Override
    public void saveData(android.content.SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 48989, new Class[]{android.content.SharedPreferences.Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 48989, new Class[]{android.content.SharedPreferences.Editor.class}, Void.TYPE);
            return;
        }
        super.saveData(editor);
        editor.putString(KEY_REPORT_OPTIONS, this.mItemReportStr);
        editor.putString("report_user_options", this.mUserReportStr);
        editor.putString(KEY_VIDEO_REPORT_OPTIONS, this.mVideoReportStr);
        editor.putString(KEY_COMMENT_REPORT_OPTIONS, this.mCommentReportStr);
        editor.putInt(KEY_UPDATE_SDK, this.mUpdateSdk);
        editor.putInt(KEY_USE_SYS_NOTIFICATION_STYLE, this.mUseSysNotificationStyle);
        editor.putBoolean(KEY_REGIST_DEVICE_MANAGER_SHOWED, this.mRegistDeviceManagerShowed);
        editor.putInt(KEY_ENABLE_APPSEE, this.mEnableAppsee);
        editor.putInt(KEY_SSL_ERROR_HANDLE_SETTING, this.mSslErrorIgnoreSetting);
    }

    /**
     * Merges server settings into the fields. It returns true when the superclass or any field
     * here needs saving, and the changed fields must then be persisted through saveData.
     */
    @Override
    public boolean tryUpdateAppSetting(JSONObject jsonObj) {
        if (PatchProxy.isSupport(new Object[]{jsonObj}, this, changeQuickRedirect, false, 48990, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{jsonObj}, this, changeQuickRedirect, false, 48990, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        boolean saveNow = super.tryUpdateAppSetting(jsonObj);
        // This one-element array carries updateReportOptions' "changed" result back after each
        // category.
        boolean[] changed = new boolean[1];
        this.mLoadThirdPartyLib = jsonObj.optInt("load_thirdparty_lib", -1);
        // When a category's string changes, its parsed list is set to null, so the next getter
        // call parses the new string.
        this.mItemReportStr = updateReportOptions(changed, jsonObj, KEY_REPORT_OPTIONS, this.mItemReportStr);
        if (changed[0]) {
            this.mItemReportItems = null;
            saveNow = true;
        }
        this.mUserReportStr = updateReportOptions(changed, jsonObj, "report_user_options", this.mUserReportStr);
        if (changed[0]) {
            this.mUserReportItems = null;
            saveNow = true;
        }
        this.mVideoReportStr = updateReportOptions(changed, jsonObj, KEY_VIDEO_REPORT_OPTIONS, this.mVideoReportStr);
        if (changed[0]) {
            this.mVideoReportItems = null;
            saveNow = true;
        }
        this.mCommentReportStr = updateReportOptions(changed, jsonObj, KEY_COMMENT_REPORT_OPTIONS, this.mCommentReportStr);
        if (changed[0]) {
            this.mCommentReportItems = null;
            saveNow = true;
        }
        // A missing "update_sdk" key means mode 1, or 2 on sChannelYidong. This differs from
        // loadData's fallback of -1, so any settings response that lacks the key moves the mode
        // off -1.
        int updateSdk = jsonObj.optInt(KEY_UPDATE_SDK, sChannelYidong ? 2 : 1);
        if (updateSdk != this.mUpdateSdk) {
            this.mUpdateSdk = updateSdk;
            saveNow = true;
        }
        // The three integer settings below share this second flag. It combines with saveNow only
        // in the final test.
        boolean saveNow2 = false;

        // A negative result keeps the current value. Any value of 0 or more that differs from the
        // field replaces it.
        int showNotification = getSettingIntValue(jsonObj, KEY_USE_SYS_NOTIFICATION_STYLE);
        if (showNotification > -1 && showNotification != this.mUseSysNotificationStyle) {
            this.mUseSysNotificationStyle = showNotification;
            saveNow2 = true;
        }
        int appsee = getSettingIntValue(jsonObj, KEY_ENABLE_APPSEE);
        if (appsee > -1 && appsee != this.mEnableAppsee) {
            this.mEnableAppsee = appsee;
            saveNow2 = true;
        }
        // Same rule as above, except that this lookup passes an explicit default of 0.
        int sslErrorHandle = getSettingIntValue(jsonObj, KEY_SSL_ERROR_HANDLE_SETTING, 0);
        if (sslErrorHandle > -1 && sslErrorHandle != this.mSslErrorIgnoreSetting) {
            this.mSslErrorIgnoreSetting = sslErrorHandle;
            saveNow2 = true;
        }
        if (saveNow || saveNow2) {
            return true;
        }
        return false;
    }

    /**
     * Returns the Application held by NewMediaApplication, not anything stored in this instance.
     */
    @Override
    public Application getApp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48991, new Class[0], Application.class)) {
            return (Application) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48991, new Class[0], Application.class);
        }
        return NewMediaApplication.getInst();
    }

    /**
     * The app id comes from SpipeCore.getAppId().
     */
    @Override
    public String getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48992, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48992, new Class[0], String.class);
        }
        return SpipeCore.getAppId();
    }

    @Override
    public Class<?> getBrowserActivityClass() {
        return BrowserActivity.class;
    }

    /**
     * Hands the comment cache to every live CommentCacheContext. With no contexts registered, it
     * is dropped.
     */
    public void setCommentsCache(SpipeItem item, CommentInfo cache) {
        if (PatchProxy.isSupport(new Object[]{item, cache}, this, changeQuickRedirect, false, 48993, new Class[]{SpipeItem.class, CommentInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, cache}, this, changeQuickRedirect, false, 48993, new Class[]{SpipeItem.class, CommentInfo.class}, Void.TYPE);
            return;
        }
        for (CommentCacheContext ctx : this.mCommentCaches) {
            if (ctx != null) {
                ctx.setCommentsCache(item, cache);
            }
        }
    }

    /**
     * Returns the first non-null cache found among the registered contexts, in container iteration
     * order. It returns null for a null item or when no context has one.
     */
    public CommentInfo getCachedComments(SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 48994, new Class[]{SpipeItem.class}, CommentInfo.class)) {
            return (CommentInfo) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 48994, new Class[]{SpipeItem.class}, CommentInfo.class);
        } else if (item == null) {
            return null;
        } else {
            for (CommentCacheContext ctx : this.mCommentCaches) {
                if (ctx != null) {
                    CommentInfo cache = ctx.getCachedComments(item);
                    if (cache != null) {
                        return cache;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Any positive setting value turns Appsee on. 0 turns it off, and so does any negative value
     * stored in the field.
     */
    public boolean getAppseeEnable() {
        return this.mEnableAppsee > 0;
    }

    public boolean useSysNotificationStyle() {
        return this.mUseSysNotificationStyle > 0;
    }

    /**
     * Clears mCanShownConcernDialog and sets mNeedSaveData, so that the next save picks up the
     * change.
     */
    public void setShowConcernGuideDialog(int count) {
        this.mCanShownConcernDialog = false;
        this.mNeedSaveData = true;
    }

    public int getSslErrorIgnoreSetting() {
        return this.mSslErrorIgnoreSetting;
    }

    /**
     * Like onActivityPaused, this passes the pause to AlertManager after the superclass has
     * handled it.
     */
    @Override
    public void onActivityPausedCanDelayed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 48995, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 48995, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onActivityPausedCanDelayed(activity);
        this.mAlertMgr.onPause(activity);
    }

    /**
     * Callback carrying the id of a deleted comment. Instances of this type are what
     * mCommentDeleterListeners holds.
     */
    public interface CommentDeleteListener {
        void onCommentDelete(long commentId);
    }

    /**
     * requestId is the request id current when notifyCacheListeners ran, and cacheSize is
     * getCacheSize() at that moment.
     */
    public interface CacheSizeListener {
        void onCacheSizeCalculated(int requestId, long cacheSize);
    }
}
