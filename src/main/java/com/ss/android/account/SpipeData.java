/*
 * Keeps the process-wide account state: a singleton that caches the signed-in user's profile,
 * session key and per-platform binding flags, stores them in a private SharedPreferences file and
 * restores them in loadData. Refreshes and logout run on background threads (UserInfoThread,
 * AbsApiThread) that report back through a WeakHandler on the main looper. handleMsg then merges
 * the result in onUserInfoRefreshed or handleUserinfoError, saves when something changed, and
 * notifies account listeners. The counters mChangeId, mRefreshingId and mRefreshedId record
 * whether the cached profile is stale, and onResume uses them to decide when to refresh. init must
 * run before instance(); the class also builds request URLs, maps action names to ids and shows
 * dialogs for expired platform bindings and failed binds.
 */
package com.ss.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.frameworks.runtime.decouplingframework.ObserverManager;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.ss.android.IGlobalSettingObserver;
import com.ss.android.account.activity.AuthActivity;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.app.OnUserUpdateListener;
import com.ss.android.account.app.TrackingIOEvent;
import com.ss.android.account.app.UserInfoThread;
import com.ss.android.account.auth.WeiXin;
import com.ss.android.account.bus.event.AccountBindExistEvent;
import com.ss.android.account.bus.event.RestoreTabEvent;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.account.model.UserAuthModel;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.SpipeItem;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有账号处理
 *
 */
public class SpipeData implements WeakHandler.IHandler {
    /**
     * Fifteen days in milliseconds (15 * 24 * 3600 * 1000 = 1,296,000,000). For any platform other
     * than the weibo one, showPlatformExpiredDlg shows the expiry prompt again once this long has
     * passed since the user last declined it.
     */
    private static final long MAX_TIME_FOR_EXPIRED_SHOW = 15 * 24 * 3600 * 1000L;//ms

    public static final String BUNDLE_CALLBACK_URL = "callback";

    public static final String BUNDLE_CHECK_FIRST_AUTH = "check_first_auth";

    public static final String BUNDLE_PLATFORM = "platform";
    public static final String BUNDLE_AUTH_EXT_VALUE = "auth_ext_value";
    public static final String BUNDLE_REPEAT_BIND_ERROR = "repeat_bind_error";
    public static final String BUNDLE_WITHDRAW = "withdraw";
    /**
     * makeAuthExtValue ORs this flag with a platform index masked by MASK_PLATFORM_INDEX, so only
     * the low four bits of the index survive. For example, index 1 gives 0x80 | 0x01 = 0x81 (129),
     * and a result of 0 means no platform.
     */
    public static final int FLAG_NEW_PLATFORM = 0x80;
    public static final int MASK_PLATFORM_INDEX = 0x0F;

    public final static String PLAT_NAME_WEIBO = "sina_weibo";
    public final static String PLAT_NAME_QZONE = "qzone_sns";
    public final static String PLAT_NAME_WX = "weixin";
    public final static String PLAT_NAME_TENCENT = "qq_weibo";
    public final static String PLAT_NAME_HUAWEI = "huawei";
    public final static String PLAT_NAME_KAIXIN = "kaixin_sns";
    public final static String PLAT_NAME_RENREN = "renren_sns";
    public final static String PLAT_NAME_MOBILE = "mobile";
    public final static String PLAT_NAME_FLYME = "flyme";
    public final static String PLAT_NAME_TELECOM = "telecom";

    public final static String SS_NAME = "snssdk";

    /**
     * Request codes for activity results. The three values that follow are consecutive, 32972 to
     * 32974.
     */
    public static final int REQ_CODE_AUTH = 1001;

    public static final int REQ_CODE_WEB_OAUTH = 32972;
    public static final int REQ_CODE_WEIBO_SSO = 32973;
    public static final int REQ_CODE_QZONE_SSO = 32974;

    public final static String TAG = SS_NAME;
    private static final String PKG_NAME = "com.ss.spipe";
    /**
     * Each URL is built once, at class load, by one of the three host helpers below prefixing a
     * fixed path. The login and logout helpers append query parameters to these bases.
     */
    public static final String LOGIN_URL = api("/2/auth/login/v2/");
    public static final String LOGIN_CONTINUE_URL = api("/2/auth/login_continue/");
    public static final String UNBIND_URL = api("/2/auth/logout/");
    public static final String SSO_SWITCH_BIND = api("/2/auth/sso_switch_bind/");
    public static final String SSO_CALLBACK_URL = api("/2/auth/sso_callback/v2/");
    public static final String USERINFO_URL = api("/2/user/info/");
    public static final String USER_LOGOUT_URL = toSecurityHostUrl("/passport/user/logout/");
    public static final String USERUPDATE_URL = api("/2/user/update/v2/");
    public static final String MODIFY_GENDER_URL = toIbHostUrl("/2/essay/zone/modify_gender/");
    public static final String USER_PROFILE_URL = api("/2/user/profile/v2/");
    public static final String ACCOUNT_UPLOAD_AVATAR = api("/2/user/upload_photo/");
    public static final String ACCOUNT_UPLOAD_IMAGE = api("/2/user/upload_image/");
    public static final String FOLLOWING_URL = toIbHostUrl("/user/following/");
    public static final String ACTION_BLOCK_URL = toIbHostUrl("/user/block/create/");
    public static final String ACTION_UNBLCOK_URL = toIbHostUrl("/user/block/cancel/");
    public static final String ACTION_FOLLOW_URL = api("/2/relation/follow/v2/");
    public static final String ACTION_UNFOLLOW_URL = api("/2/relation/unfollow/");
    public static final String TAB_COMMENTS_URL_V2 = toIbHostUrl("/article/v2/tab_comments/");
    public static final String TAB_COMMENTS_URL_V1 = toIbHostUrl("/article/v1/tab_comments/");
    public static final String POST_URL1 = toIbHostUrl("/2/data/post_message/");
    public static final String POST_URL2 = toIbHostUrl("/2/data/v4/post_message/");
    public static final String SHARE_URL = api("/2/data/share_message/");
    public static final String ACTION_URL2 = api("/2/data/item_action/");
    public static final String BATCH_ACTION_URL_V3 = api("/user_data/batch_action/");
    public static final String BATCH_ACTION_URL = api("/2/data/batch_item_action/");
    public static final String COMMENT_ACTION_URL = toIbHostUrl("/2/data/comment_action/");
    public static final String APP_SHARE_URL = api("/2/data/v2/app_share/");
    public static final String VISITOR_URL = api("/2/user/visit_history/");
    public static final String FOLLOWER_URL = toIbHostUrl("/user/followed/");
    /**
     * Error codes arrive in msg.arg1 from the worker threads. handleUserinfoError turns several of
     * them into string resources before notifying listeners.
     */
    public static final int OP_ERROR_UNKNOWN = 18;
    public static final int OP_ERROR_NO_CONNECTION = 12;
    public static final int OP_ERROR_NETWORK_TIMEOUT = 14;
    public static final int OP_ERROR_NETWORK_ERROR = 15;
    public static final int OP_ERROR_SSL = 21;
    public static final int OP_ERROR_SESSION_EXPIRE = 105;
    public static final int OP_ERROR_NAME_EXISTED = 106;
    public static final int OP_ERROR_INVALID_NAME = 107;
    public static final int OP_ERROR_PLATFORM_EXPIRE = 108;
    public static final int OP_ERROR_ITEM_ACTION_FAIL = 109;
    public static final int OP_ERROR_ANTISPAM = 110;
    public static final int OP_ERROR_CONNECT_SWITCH = 111;
    public static final int OP_ERROR_UGC_POST_TOO_FAST = 112;
    public static final int OP_ERROR_NOT_LOGIN = 113;
    public static final int OP_ERROR_UGC_POST_ACTIVITY_END = 114;
    public static final String POST_MSG_ACTION_DIGG = "digg";
    public static final String POST_MSG_ACTION_BURY = "bury";
    public static final String POST_MSG_ACTION_REPIN = "repin";
    public static final String POST_MSG_ACTION_COMMENT = "comment";
    public static final String POST_MSG_ACTION_SHARE = "share";
    public static final String ACTION_UNREPIN = "unrepin";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_DOWNLOAD = "download";
    public static final String ACTION_UNDISLIKE = "undislike";
    public static final String ACTION_SHARE_QQ = "share_qq";
    public static final String ACTION_SHARE_QZONE = "share_qzone";
    public static final String ACTION_SHARE_WEIXIN = "share_weixin";
    public static final String ACTION_SHARE_WX_MOMENTS = "share_wx_moments";
    public static final String ACTION_SHARE_DINGDING = "share_dingding";
    public static final String ACTION_SHARE_SYSTEM = "share_system";

    public static final int REQ_LOGIN_COMMENT = 1003;
    public static final int REQ_LOGIN_SHARE_QUICK = 1005;
    public static final int REQ_LOGIN_SHARE_WHEN_DIGG_BURY = 1006;
    public static final int REQ_LOGIN_SHARE_WHEN_FAVOR = 1004;
    // common action names
    public static final String ACTION_DIGG = "digg";
    public static final String ACTION_BURY = "bury";
    public static final String ACTION_LIKE = "like";
    public static final String ACTION_UNLIKE = "unlike";
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_COMMENT = "comment";
    public static final String ACTION_CANCEL_DIGG = "cancel_digg";
    public static final String ACTION_DISLIKE = "dislike";
    /**
     * The array index is the action id, so "digg" is 1 and "share_dingding" is 20. Slots 0, 14 and
     * 16 hold null and have no action, which means getActionById returns null for those ids.
     */
    private static final String[] ACTION_ARRAY = {null, "digg", "bury", "download", "repin",
            "unrepin", "play", "share", "comment", "dislike", "undislike", "share_weixin",
            "share_wx_moments", "share_system", null, "share_qq", null, "share_qzone", "like", "unlike", "share_dingding"};
    /**
     * This is the reverse lookup from action name to id, built once in the static block below. For
     * example, "share_qq" maps to 15.
     */
    private static final ConcurrentHashMap<String, Integer> ACTION_MAP = new ConcurrentHashMap<>();
    static {
        // The loop starts at 1 and skips empty slots, so id 0 is never stored. getActionId
        // therefore keeps 0 as its "unknown action" result.
        for (int i = 1, len = ACTION_ARRAY.length; i < len; i++) {
            if (!StringUtils.isEmpty(ACTION_ARRAY[i])) {
                ACTION_MAP.put(ACTION_ARRAY[i], i);
            }
        }
    }
    /**
     * All persisted account state goes to this one private preferences file. loadData and saveData
     * use the keys below; setUserScore also writes here directly.
     */
    static final String SETTING_SP = PKG_NAME + "_setting";
    static final String KEY_USER_ID = "user_id";
    static final String KEY_SESSION = "session";
    static final String KEY_SESSION_KEY = "session_key";
    static final String KEY_USER_NAME = "user_name";
    static final String KEY_USER_GENDER = "user_gender";
    static final String KEY_SCREEN_NAME = "screen_name";
    static final String KEY_AVATAR_URL = "avatar_url";
    static final String KEY_USER_DESCRIPTION = "user_description";
    static final String KEY_USER_LOCATION = "user_location";
    static final String KEY_USER_BIRTHDAY = "user_birthday";
    static final String KEY_USER_SCORE = "user_score";
    static final String KEY_USER_DECORATION = "user_decoration";
    static final String KEY_PGC_MEDIAID = "pgc_mediaid";
    static final String KEY_PGC_AVATAR_URL = "pgc_avatar_url";
    static final String KEY_PGC_NAME = "pgc_name";
    static final String KEY_USER_VERIFIED = "user_verified";
    static final String KEY_IS_LOGIN = "is_login";

    static final String KEY_SELECTED_PLATFORMS = "platforms";
    static final String KEY_PUBLISH_SELECTED_PLATFORMS = "publish_selected_platforms";
    static final String KEY_SHOWED_PLATFORMS = "showed_platforms";
    private static final String KEY_IS_RECOMMEND_ALLOWED = "is_recommend_allowed";
    private static final String KEY_RECOMMEND_HINT_MESSAGE = "recommend_hint_message";

    static final String KEY_EXPIRE_PLATFORMS = "expire_platforms";
    static final String KEY_LAST_SHOW_WEIBO_EXPIRED_TIME = "last_show_weibo_expired_time";

    private static final String KEY_VERIFY_STATUS = "verify_status";
    private static final String KEY_USER_AUTH_INFO = "user_auth_info";
    private static final String KEY_MEDIA_ID = "media_id";
    static final String KEY_VERIFIED_CONTENT = "verified_content";

    /**
     * Message codes for mHandler. handleMsg acts only on the username, account-refresh, user-info
     * and logout codes; the other codes in this list get no case there.
     */
    public static final int MSG_NOTIFY_ACCOUNT_REFRESH = 1000;
    public static final int MSG_USERINFO_OK = 1001;
    public static final int MSG_USERINFO_ERROR = 1002;
    public static final int MSG_COMMENTS_OK = 1003;
    public static final int MSG_COMMENTS_ERROR = 1004;
    public static final int MSG_ACTION_OK = 1005;
    public static final int MSG_ACTION_ERROR = 1006;
    public static final int MSG_USERNAME_OK = 1007;
    public static final int MSG_USERNAME_ERROR = 1008;
    public static final int MSG_POST_OK = 1009;
    public static final int MSG_POST_ERROR = 1010;
    public static final int MSG_COMMENT_ACTION_OK = 1011;
    public static final int MSG_COMMENT_ACTION_ERROR = 1012;
    public static final int MSG_LOGOUT_OK = 1017;
    public static final int MSG_LOGOUT_ERROR = 1018;
    public static final int MSG_DESC_OK = 1021;
    public static final int MSG_DESC_ERROR = 1022;
    public static final int MSG_AVATAR_OK = 1023;
    public static final int MSG_AVATAR_ERROR = 1024;
    public static final int MSG_BATCH_ACTION = 1033;
    public static final int MSG_REPORT_OK = 1034;
    public static final int MSG_REPORT_ERROR = 1035;
    public static final int MSG_MODIFY_GENDER_OK = 1036;
    public static final int MSG_MODIFY_GENDER_ERROR = 1037;

    public static final int MSG_CONTACTS_ERROR = 1051;
    public static final int MSG_CONTACTS_EMPTY = 1052;

    /**
     * Holds the application context, not the caller's context, so that this long-lived singleton
     * does not keep an activity alive.
     */
    final Context mContext;

    private boolean mIsLogin = false;
    private String mUserName = "";
    private String mScreenName = "";
    private String mUserDescription = "";
    private int mUserScore = 0;
    private boolean mUserVerified;
    private int mGender;
    /** 用户ID */
    private long mUserId = 0;
    private String mSessionKey = "";
    /**
     * Incremented on every local login-state change (loadData, invalidateSession, refreshUserInfo
     * with an auth value). A refresh is tagged with the value current when it starts.
     */
    private int mChangeId = 0;
    /**
     * The change id of the refresh now in flight. It is set to -1 once a user-info result or error
     * arrives, so onResume's first comparison no longer matches.
     */
    private int mRefreshingId = 0;
    /**
     * The change id last confirmed by a server result. When it differs from mChangeId, onResume
     * uses the short 25-second refresh threshold instead of the 20-minute one.
     */
    private int mRefreshedId = 0;
    private long mLastRefreshTime = 0;
    /**
     * The platform whose expiry dialog is on screen. The dialog's button handlers read it and then
     * reset it to null.
     */
    private PlatformItem mExpiredPlatformItem = null;

    public static final int GENDER_NONE = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    /**
     * Listeners are iterated in notifyAccountListeners and notifyUserUpdateListeners, both of
     * which skip null entries.
     */
    private WeakContainer<OnAccountRefreshListener> mListeners = new WeakContainer<OnAccountRefreshListener>();
    private WeakContainer<OnUserUpdateListener> mUpdateListeners = new WeakContainer<OnUserUpdateListener>();
    /**
     * Bound to the main looper, so handleMsg and everything it calls run on the UI thread, even
     * when worker threads post the messages.
     */
    protected final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Timestamp of the latest auth, logout or user-info result. Several entry points stamp it
     * before starting their work.
     */
    long mLastAuthTime = 0;

    private static SpipeData mInstance;
    /**
     * Includes the mobile platform. onUserInfoRefreshed, loadData and isPlatformBinded walk this
     * array, while most other methods walk mPlatforms.
     */
    private final PlatformItem[] mAllPlatforms;
    /**
     * Assigned the same array object as mSocialPlatforms in the constructor, so the two fields
     * always hold identical items.
     */
    private final PlatformItem[] mPlatforms;
    private final PlatformItem[] mSocialPlatforms;
    /**
     * Empty in the constructor, so getShareablePlatforms returns an empty array whether or not the
     * user is logged in.
     */
    private final PlatformItem[] mShareablePlatforms;
    protected WeakReference<SpipeItem> mSpipeItemRef;
    private String mAvatarUrl;// user avatar url
    private long mPgcMediaId = 0;  // user's media id
    private String mPgcAvatarUrl = "";
    private String mPgcName = "";
    private boolean mIsGenerated;
    private long mLastShowWeiboExpiredTime = 0;
    private String mErrorConnectSwitchTip;
    private String mUserDecoration = "";
    private String mVerifiedContent = "";
    /**
     * Set on the first loadData call so that later calls return at once and do not overwrite
     * in-memory state with stored values.
     */
    private boolean mDataLoaded; // avoid repeated by reading preference
    private boolean mIsRecommendAllowed;
    private String mRecommendHintMessage;

    public long mMediaId = 0;
    public boolean isVerifying = false;
    private WeiXin.IWXAuthorizeResultListener iwxAuthorizeResultListener;
    public UserAuthModel mUserAuthModel;

    /**
     * Prefixes a path with the content host. For example, "/user/following/" becomes the
     * FOLLOWING_URL base.
     */
    private static String toIbHostUrl(String url) {
        return "https://content.backend.example" + url;
    }

    private static String api(String url) {
        return "https://api.backend.example" + url;
    }

    private static String toSecurityHostUrl(String url) {
        return "https://passport.backend.example" + url;
    }

    /**
     * The constructor is private; the single instance is created by init. Login and social lists
     * carry QZONE and WEIXIN in that order, which fixes their indices for makeAuthExtValue at 0
     * and 1.
     */
    private SpipeData(Context context) {
        mContext = context.getApplicationContext();
        mDataLoaded = false;
        mAllPlatforms = new PlatformItem[]{PlatformItem.MOBILE, PlatformItem.QZONE, PlatformItem.WEIXIN};
        mSocialPlatforms = new PlatformItem[]{PlatformItem.QZONE, PlatformItem.WEIXIN};
        mPlatforms = mSocialPlatforms;
        mShareablePlatforms = new PlatformItem[]{};
    }

    /**
     * Appends the URL-encoded platform as the only query parameter, then lets AppLogNewUtils add
     * the shared request parameters. For example, "weixin" yields LOGIN_URL + "?platform=weixin"
     * followed by the common parameters.
     */
    public static String getLoginUrl(String platform) {
        StringBuilder result = new StringBuilder(LOGIN_URL);
        result.append("?platform=");
        result.append(Uri.encode(platform));
        return AppLogNewUtils.addCommonParams(result.toString(), false);
    }

    /**
     * Like getLoginUrl, but also sends the encoded auth token and the fixed flag unbind_exist=1.
     */
    public static String getLoginContinueUrl(String platform, String authToken) {
        StringBuilder result = new StringBuilder(LOGIN_CONTINUE_URL);
        result.append("?platform=");
        result.append(Uri.encode(platform));
        result.append("&auth_token=");
        result.append(Uri.encode(authToken));
        result.append("&unbind_exist=1");
        return AppLogNewUtils.addCommonParams(result.toString(), false);
    }

    /**
     * Unlike the two login URLs, the unbind URL gets no common parameters appended.
     */
    public static String getLogoutUrl(String platform) {
        return new StringBuilder(UNBIND_URL).append("?platform=").
                append(Uri.encode(platform)).toString();
    }

    /**
     * Returns null for ids of 0 or below, for ids at or past the array length, and for the null
     * slots 14 and 16.
     */
    public static String getActionById(int actionId) {
        if (actionId > 0 && actionId < ACTION_ARRAY.length) {
            return ACTION_ARRAY[actionId];
        }
        return null;
    }

    /**
     * Returns 0 for a null name and for a name not in ACTION_MAP. The range check keeps any
     * returned id inside ACTION_ARRAY.
     */
    public static int getActionId(String action) {
        if (action == null)
            return 0;

        Integer ii = ACTION_MAP.get(action);

        if (ii == null) {
            return 0;
        }

        int id = ii;

        if (id > 0 && id < ACTION_ARRAY.length) {
            return id;
        }
        return 0;
    }

    /**
     * Only the first call creates the instance, so later calls with another context keep the
     * existing one and only log when debug logging is on.
     */
    public static void init(Context context) {
        if (mInstance == null)
            mInstance = new SpipeData(context);
        if (Logger.debug())
            Logger.d("Process", " SpipeData = " + mInstance.toString() + " pid = " + String.valueOf(android.os.Process.myPid()));
    }

    /**
     * Fails fast with IllegalStateException if init has not run, so callers never get a null
     * instance.
     */
    public static SpipeData instance() {
        if (mInstance == null)
            throw new IllegalStateException("SpipeData not inited");
        return mInstance;
    }

    /**
     * Skips if a refresh for the current change id is already running. Otherwise it refreshes when
     * the state changed since the last confirmed result and more than 25 s have passed, or when
     * nothing changed and more than 20 min (1,200,000 ms) have passed. Example: mChangeId = 3,
     * mRefreshedId = 2, mRefreshingId = -1 and the last refresh 30 s ago, so a refresh starts.
     */
    public void onResume(Activity activity) {
        if (mChangeId == mRefreshingId) {
            return;
        }
        long now = System.currentTimeMillis();
        if ((mChangeId != mRefreshedId && now - mLastRefreshTime > 25000)
                || (mChangeId == mRefreshedId && now - mLastRefreshTime > 1200000)) {
            // force refresh account info.

            if (activity instanceof AuthorizeActivity) {
                // do not refresh when in paring activity
                return;
            }

            if (activity instanceof AuthActivity) {
                // do not refresh when in auth activity
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(activity)) {
                // do not refresh when network unavailable
                return;
            }

            // mRefreshingId is marked before the thread starts, so another onResume arriving
            // before the result sees the early-return match and does not start a second refresh.
            mRefreshingId = mChangeId;
            getUserInfo(activity, mRefreshingId);
        }
    }

    public void addAccountListener(OnAccountRefreshListener listener) {
        mListeners.add(listener);
    }

    public void removeAccountListener(OnAccountRefreshListener listener) {
        mListeners.remove(listener);
    }

    public void addUserUpdateListener(OnUserUpdateListener listener) {
        mUpdateListeners.add(listener);
    }

    public void removeUserUpdateListener(OnUserUpdateListener listener) {
        mUpdateListeners.remove(listener);
    }

    public PlatformItem[] getPlatforms() {
        return mPlatforms;
    }

    /**
     * Returns an empty list when logged out. Only mPlatforms is scanned, so the mobile platform
     * never appears in the result.
     */
    public List<PlatformItem> getLoginPlatforms() {
        List<PlatformItem> loginPlatform = new ArrayList<>();
        if (!mIsLogin)
            return loginPlatform;
        for (PlatformItem item : mPlatforms) {
            if (item.mLogin) {
                loginPlatform.add(item);
            }
        }
        return loginPlatform;
    }

    /**
     * Returns an empty array when not logged in. The isLogin argument only selects between
     * filtering by mLogin and returning the whole array.
     */
    public PlatformItem[] getShareablePlatforms(boolean isLogin) {
        if (!mIsLogin)
            return new PlatformItem[0];
        if (isLogin) {
            List<PlatformItem> list = new ArrayList<>();
            for (PlatformItem item : mShareablePlatforms) {
                if (item.mLogin) {
                    list.add(item);
                }
            }
            return list.toArray(new PlatformItem[list.size()]);
        } else {
            return mShareablePlatforms;
        }
    }

    /**
     * Keeps only a weak reference, so the item can be collected while it is registered.
     * getSpipeItem then returns null.
     */
    public void setSpipeItem(SpipeItem item) {
        if (item == null) {
            mSpipeItemRef = null;
        } else {
            mSpipeItemRef = new WeakReference<>(item);
        }
    }

    public SpipeItem getSpipeItem() {
        if (mSpipeItemRef != null)
            return mSpipeItemRef.get();
        return null;
    }

    /**
     * Finds the platform's position in mPlatforms and packs it with FLAG_NEW_PLATFORM. For
     * example, a successful "weixin" at index 1 gives 0x81. A failed auth, an empty name, or a
     * name not in mPlatforms (such as "mobile") gives 0.
     */
    int makeAuthExtValue(final boolean success, String platform) {
        int result = 0;
        if (success && !StringUtils.isEmpty(platform)) {
            int index = -1;
            for (int i = 0; i < mPlatforms.length; i++) {
                if (mPlatforms[i].mName.equals(platform)) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                result = (FLAG_NEW_PLATFORM | (MASK_PLATFORM_INDEX & index));
            }
        }

        return result;
    }

    /**
     * Unlike the overloads that take session data, this path goes through refreshUserInfo(Context,
     * int), which bumps mChangeId and records the refresh as in flight.
     */
    public void refreshUserInfo(Context context, String platform, boolean success) {
        refreshUserInfo(context, makeAuthExtValue(success, platform));
    }

    public void refreshUserInfo(Context context, String platform, String session_key, String secret, String user_id) {
        refreshUserInfo(context, platform, session_key, secret, user_id, null, false);
    }

    public void refreshUserInfo(Context context, String platform, String session_key, String secret, String user_id, Map ext) {
        refreshUserInfo(context, platform, session_key, secret, user_id, null, false, ext);
    }

    public void refreshUserInfo(Context context, String platform, String session_key, String secret, String user_id, String reason, boolean isFull) {
        refreshUserInfo(context, platform, session_key, secret, user_id, reason, isFull, null);
    }

    /**
     * Starts a user-info thread tagged with the current mChangeId without incrementing it, and
     * without setting mRefreshingId or mLastRefreshTime. onResume can therefore still start its
     * own refresh meanwhile.
     */
    public void refreshUserInfo(Context context, String platform, String session_key, String secret, String user_id, String reason, boolean isFull, Map extraArguments) {
        int authExtValue = makeAuthExtValue(true, platform);

        UserInfoThread userInfoThread =
                new UserInfoThread(context, mHandler, mChangeId, platform, session_key, secret, user_id, authExtValue, reason, isFull, extraArguments);
        userInfoThread.start();
    }

    public void refreshUserInfo(Context context, String platform, String session_key) {
        refreshUserInfo(context, platform, session_key, null, false);
    }

    /**
     * Same as the overload above but uses the UserInfoThread constructor without user id, reason
     * or extra arguments.
     */
    public void refreshUserInfo(Context context, String platform, String session_key, String secret, boolean isFull) {
        int authExtValue = makeAuthExtValue(true, platform);

        UserInfoThread userInfoThread =
                new UserInfoThread(context, mHandler, mChangeId, platform, session_key, authExtValue, secret, isFull);
        userInfoThread.start();
    }

    /**
     * Pre-increments mChangeId and uses the new value as the in-flight id, so onResume sees a
     * refresh running. Returns that id so the caller can match it to the result.
     */
    int refreshUserInfo(Context context, int authExtValue) {
        mLastAuthTime = System.currentTimeMillis();
        mRefreshingId = (++mChangeId);
        getUserInfo(context, mRefreshingId, authExtValue);
        return mRefreshingId;
    }

    /**
     * Reuses mRefreshingId as the tag, which is -1 after any earlier result or error has been
     * handled.
     */
    public void refreshUserInfo(Context context) {
        getUserInfo(context, mRefreshingId);
    }

    public void logout() {
        logout(false);
    }

    public void logoutSilence() {
        logout(true);
    }

    /**
     * The network call runs on a high-priority background thread. Its outcome comes back to the
     * main thread through mHandler.
     */
    private void logout(final boolean silence) {
        mLastAuthTime = System.currentTimeMillis();
        AbsApiThread userInfoThread = new AbsApiThread("LogoutThread", IRequest.Priority.HIGH) {
            @Override
            public void run() {
                doLogout(silence);
            }
        };
        userInfoThread.start();
    }

    /**
     * Success requires a non-empty body whose "message" field equals "success". getString throws
     * when that field is missing, so the catch maps it through checkApiException like any network
     * error. MSG_LOGOUT_OK is always posted on success; silence only suppresses MSG_LOGOUT_ERROR.
     */
    void doLogout(boolean silence) {
        int errCode = OP_ERROR_UNKNOWN;
        String errTip = "";
        try {
            String jsonStr = NetworkUtils.executeGet(1024, new StringBuilder(USER_LOGOUT_URL).toString());
            if (!StringUtils.isEmpty(jsonStr)) {
                JSONObject json = new JSONObject(jsonStr);
                if ("success".equals(json.getString("message"))) {
                    mHandler.sendEmptyMessage(MSG_LOGOUT_OK);
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    errCode = data.optInt("error_code");
                    errTip = data.optString("description");
                }
            }
        } catch (Throwable e) {
            errCode = AccountDependManager.inst().checkApiException(mContext, e);
        }

        if (!silence) {
            Message msg = mHandler.obtainMessage(MSG_LOGOUT_ERROR);
            msg.arg1 = errCode;
            msg.obj = errTip;
            mHandler.sendMessage(msg);
        }
    }

    public void invalidateSession() {
        invalidateSession(true);
    }

    /**
     * Clears the profile only when logged in, then bumps mChangeId and sets both the refreshing
     * and refreshed ids to it. That marks the logged-out state as confirmed and stops onResume
     * from refreshing for 20 min. Data is saved only when something changed; the refresh message
     * is posted whenever refreshListeners is true.
     */
    void invalidateSession(boolean refreshListeners) {
        boolean changed = false;
        if (mIsLogin) {
            mIsLogin = false;
            mUserId = 0L;
            AppLogNewUtils.setUserID(0L);
            mUserName = "";
            mGender = GENDER_NONE;
            mScreenName = "";
            mVerifiedContent = "";
            mUserDescription = "";
            mUserLocation = "";
            mUserBirthday = "";
            mUserDecoration = "";
            mUserScore = 0;
            mUserVerified = false;
            mIsRecommendAllowed = false;
            mSessionKey = "";
            mAvatarUrl = "";
            mPgcMediaId = 0;
            mPgcAvatarUrl = "";
            mPgcName = "";
            mRefreshingId = mRefreshedId = (++mChangeId);

            mMediaId = 0L;
            isVerifying = false;
            mUserAuthModel = null;
            // Only mPlatforms items lose their login flag here; their selection flags are left as
            // they were.
            for (PlatformItem item : mPlatforms) {
                item.mLogin = false;
            }

            changed = true;
        }

        if (changed) {
            saveData(mContext);
        }

        if (refreshListeners) {
            mHandler.sendEmptyMessage(MSG_NOTIFY_ACCOUNT_REFRESH);
        }
    }

    /**
     * Every refresh started through here stamps mLastRefreshTime, which onResume measures its
     * 25-second and 20-minute thresholds against.
     */
    private void getUserInfo(Context context, int id) {
        getUserInfo(context, id, 0);
    }

    private void getUserInfo(Context context, int id, int authExtValue) {
        mLastRefreshTime = System.currentTimeMillis();
        UserInfoThread userInfoThread =
                new UserInfoThread(context, mHandler, id, authExtValue);
        userInfoThread.start();
    }

    /**
     * Posts a TrackingIOEvent for any UserInfo result, whichever platform it came from: type 0
     * when the user is new, type 3 otherwise, each carrying the user id as a string.
     */
    private void handleWeChat(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.obj instanceof UserInfoThread.UserInfo) {
            UserInfoThread.UserInfo userInfo = (UserInfoThread.UserInfo) msg.obj;
            if (userInfo.isNewUser) {
                TrackingIOEvent event = new TrackingIOEvent();
                event.setAccountId(String.valueOf(userInfo.userId));
                event.setType(0);
                BusProvider.post(event);
            } else {
                TrackingIOEvent event = new TrackingIOEvent();
                event.setAccountId(String.valueOf(userInfo.userId));
                event.setType(3);
                BusProvider.post(event);
            }
        }
    }

    /**
     * Dispatches worker results on the main thread. For MSG_NOTIFY_ACCOUNT_REFRESH, a positive
     * arg1 is treated as an error code and anything else as success with code 0.
     */
    @Override
    public void handleMsg(Message msg) {
        String userName = null;
        switch (msg.what) {
            case MSG_USERNAME_OK:
                if (msg.obj instanceof String) {
                    mScreenName = mUserName = (String) msg.obj;
                }
                notifyUserUpdateListeners(true, 0, null);
                break;
            case MSG_USERNAME_ERROR:
                if (msg.obj instanceof String) {
                    userName = (String) msg.obj;
                }
                notifyUserUpdateListeners(false, msg.arg1, userName);
                break;
            case MSG_NOTIFY_ACCOUNT_REFRESH:
                if (msg.arg1 > 0) {
                    notifyAccountListeners(false, msg.arg1);
                } else {
                    notifyAccountListeners(true, 0);
                }
                break;
            case MSG_USERINFO_OK:
                // Marks whatever the current change id is as confirmed, even when this result was
                // tagged with an older id, then clears the in-flight marker.
                mRefreshedId = mChangeId;
                mRefreshingId = -1;
                handleWeChat(msg);
                onUserInfoRefreshed(msg);
                break;
            case MSG_USERINFO_ERROR:
                mRefreshingId = -1;
                handleUserinfoError(msg);
                break;
            case MSG_LOGOUT_OK:
                // invalidateSession runs first, so listeners get their refresh message before the
                // RestoreTabEvent is posted.
                invalidateSession();
                BusProvider.post(new RestoreTabEvent());
                break;
            case MSG_LOGOUT_ERROR:
                onLogoutError(msg);
                break;
        }
    }

    void onLogoutError(Message msg) {
        int errCode = msg.arg1;
    }

    /**
     * update all user profile when OK
     */
    public void onUserInfoRefreshed(Message msg) {
        // Fields are compared one by one, and changed records any difference so that saveData runs
        // only when the stored copy would differ. A non-UserInfo obj leaves ok false and reports
        // the unknown-failure string.
        mLastAuthTime = System.currentTimeMillis();
        boolean changed = false;
        boolean ok = false;
        int errCode = R.string.ss_states_fail_unknown;
        if (msg.obj instanceof UserInfoThread.UserInfo) {
            UserInfoThread.UserInfo userInfo = (UserInfoThread.UserInfo) msg.obj;
            // A positive user id means the server confirmed a login. Otherwise the result is
            // treated as a logged-out response and handled in the else branch.
            if (userInfo.userId > 0) {
                ok = true;
                // login state before this refresh
                boolean wasLogin = mIsLogin;
                // On the transition into the logged-in state, the cookie store is synced; any
                // exception from that sync is ignored.
                if (!mIsLogin) {
                    mIsLogin = true;
                    changed = true;
                    try {
                        CookieSyncManager csm = CookieSyncManager.getInstance();
                        csm.sync();
                    } catch (Throwable e) {
                    }
                }
                // The analytics user id is updated only when the id actually changes.
                if (mUserId != userInfo.userId) {
                    changed = true;
                    mUserId = userInfo.userId;
                    AppLogNewUtils.setUserID(mUserId);
                }
                if (!StringUtils.equal(mUserName, userInfo.userName)) {
                    changed = true;
                    mUserName = userInfo.userName;
                }
                if (!StringUtils.equal(mScreenName, userInfo.screenName)) {
                    changed = true;
                    mScreenName = userInfo.screenName;
                }
                if (!StringUtils.equal(mVerifiedContent, userInfo.verifiedContent)) {
                    changed = true;
                    mVerifiedContent = userInfo.verifiedContent;
                }
                if (mGender != userInfo.gender) {
                    changed = true;
                    mGender = userInfo.gender;
                }
                if (!StringUtils.equal(mUserDescription, userInfo.description)) {
                    changed = true;
                    mUserDescription = userInfo.description;
                }
                if (!StringUtils.equal(mAvatarUrl, userInfo.avatarUrl)) {
                    changed = true;
                    mAvatarUrl = userInfo.avatarUrl;
                }
                if (mUserVerified != userInfo.user_verified) {
                    changed = true;
                    mUserVerified = userInfo.user_verified;
                }
                if (!StringUtils.equal(mPgcAvatarUrl, userInfo.pgcAvatarUrl)) {
                    changed = true;
                    mPgcAvatarUrl = userInfo.pgcAvatarUrl;
                }
                if (!StringUtils.equal(mPgcName, userInfo.pgcName)) {
                    changed = true;
                    mPgcName = userInfo.pgcName;
                }
                if (mPgcMediaId != userInfo.pgcMediaId) {
                    changed = true;
                    mPgcMediaId = userInfo.pgcMediaId;
                }
                if (mIsRecommendAllowed != userInfo.isRecommendAllowed) {
                    changed = true;
                    mIsRecommendAllowed = userInfo.isRecommendAllowed;
                }
                if (!StringUtils.equal(mRecommendHintMessage, userInfo.recommendHintMessage)) {
                    changed = true;
                    mRecommendHintMessage = userInfo.recommendHintMessage;
                }
                if (!StringUtils.equal(mSessionKey, userInfo.sessionKey)) {
                    changed = true;
                    mSessionKey = userInfo.sessionKey;
                }
                // The receiver here is mUserDecoration, so the comparison relies on that field
                // being non-null, as loadData and invalidateSession leave it.
                if (!mUserDecoration.equals(userInfo.user_decoration)) {
                    changed = true;
                    mUserDecoration = userInfo.user_decoration;
                }

                if (mMediaId != userInfo.mMediaId) {
                    changed = true;
                    mMediaId = userInfo.mMediaId;
                }

                // Counts as a change when exactly one side is null, when either side serializes to
                // empty JSON, or when the two JSON strings differ. Example: both null means no
                // change; both non-null with equal, non-empty JSON means no change.
                if ((mUserAuthModel != null || userInfo.mUserAuthModel != null) && (mUserAuthModel == null || userInfo.mUserAuthModel == null || TextUtils.isEmpty(mUserAuthModel.toJson()) || TextUtils.isEmpty(userInfo.mUserAuthModel.toJson()) || !mUserAuthModel.toJson().equals(userInfo.mUserAuthModel.toJson()))) {
                    changed = true;
                    mUserAuthModel = userInfo.mUserAuthModel;
                }
                // Copied without setting changed, and saveData writes no key for it, so it lives
                // only in memory.
                mIsGenerated = userInfo.isGenerated;
                // Walks mAllPlatforms, mobile included. Each item first loses mLogin and regains
                // it only if bindMap has an entry for its name. On a fresh login, all selections
                // are cleared first and every bound platform except qzone is then selected for
                // both normal and publish use.
                for (PlatformItem item : mAllPlatforms) {
                    item.mLogin = false;
                    if (!wasLogin) {// 未登录态
                        if (item.mSelected || item.mPublishSelected) {
                            changed = true;
                        }
                        item.mSelected = false;
                        item.mPublishSelected = false;
                    }
                    PlatformItem p = userInfo.bindMap.get(item.mName);
                    if (p != null) {
                        item.mLogin = true;
                        item.mExpire = p.mExpire;
                        item.mExpireIn = p.mExpireIn;
                        item.mNickname = p.mNickname;
                        item.mAvatar = p.mAvatar;
                        item.mPlatformUid = p.mPlatformUid;
                        if (!wasLogin) {
                            // After the reset above, a fresh login always reaches this check with
                            // both selection flags false, so any bound platform marks the state as
                            // changed.
                            if (!item.mSelected || !item.mPublishSelected) {
                                changed = true;
                            }
                            if (!PLAT_NAME_QZONE.equals(item.mName)) {
                                item.mSelected = true;
                                item.mPublishSelected = true;
                            }
                        }
                        // Resetting the decline time to -1 lets the expiry dialog show again for
                        // this platform without waiting MAX_TIME_FOR_EXPIRED_SHOW.
                        item.mNotTipExpiredTime = -1;
                    }
                }
                // On success, listeners receive the worker's arg1 as the code rather than an error
                // resource.
                errCode = msg.arg1;
                mIsLogin = true;
            } else {
                // Clears the profile much like invalidateSession, but leaves the change ids and
                // platform flags as they are, and always reports the unknown-failure string.
                if (mIsLogin) {
                    mIsLogin = false;
                    changed = true;
                    mUserId = 0L;
                    mUserName = "";
                    mGender = GENDER_NONE;
                    mScreenName = "";
                    mVerifiedContent = "";
                    mAvatarUrl = "";
                    mUserDescription = "";
                    mUserBirthday = "";
                    mUserDecoration = "";
                    mUserLocation = "";
                    mUserScore = 0;
                    mUserVerified = false;
                    mIsRecommendAllowed = false;
                    mSessionKey = "";
                    mMediaId = 0L;
                    isVerifying = false;
                    mUserAuthModel = null;
                }
                ok = false;
                errCode = R.string.ss_states_fail_unknown;
            }
        }

        // Saves only on change, but notifies the listeners on every call, with the computed ok and
        // code.
        if (changed) {
            saveData(mContext);
        }
        notifyAccountListeners(ok, errCode);
    }

    public String getmSessionKey() {
        return mSessionKey;
    }

    /**
     * Notification order: the dependency manager first, then the global setting observer if one is
     * registered, then each local listener.
     */
    void notifyAccountListeners(boolean ok, int errCode) {
        AccountDependManager.inst().onAccountRefresh(ok, errCode);

        IGlobalSettingObserver globalSettingObserver = ObserverManager.getCallBackInterface(IGlobalSettingObserver.class);
        if (globalSettingObserver != null) {
            globalSettingObserver.onAccountRefresh();
        }

        for (OnAccountRefreshListener listener : mListeners) {
            if (listener != null) {
                listener.onAccountRefresh(ok, errCode);
            }
        }
    }

    public void notifyUserUpdateListeners(boolean ok, int errCode, String message) {
        for (OnUserUpdateListener listener : mUpdateListeners) {
            if (listener != null) {
                listener.onUserUpdate(ok, errCode, message);
            }
        }
    }

    /**
     * Maps the worker's error code to a string resource; codes not listed keep the unknown-failure
     * string. An expired session marks the state as confirmed and clears it without posting a
     * refresh message, since listeners are notified directly below.
     */
    public void handleUserinfoError(Message msg) {
        int errCode = msg.arg1;
        Bundle bundle = msg.getData();

        int errResId = R.string.ss_states_fail_unknown;
        switch (errCode) {
            case OP_ERROR_NO_CONNECTION:
                errResId = R.string.ss_states_fail_no_connection;
                break;
            case OP_ERROR_SESSION_EXPIRE:
                mRefreshedId = mChangeId;
                invalidateSession(false);
                errResId = R.string.ss_states_fail_session_expire;
                break;
            // A connect-switch error stores the server's tip for showFailBindAccountDlg and posts
            // an AccountBindExistEvent, then returns without notifying the account listeners.
            case OP_ERROR_CONNECT_SWITCH:
                if (bundle != null) {
                    mErrorConnectSwitchTip = bundle.getString("bundle_error_tip");
                }
                BusProvider.post(new AccountBindExistEvent(bundle));
                return;
            case OP_ERROR_NETWORK_TIMEOUT:
                errResId = R.string.ss_states_fail_network_timeout;
                break;
            case OP_ERROR_NETWORK_ERROR:
                errResId = R.string.ss_states_fail_network_error;
                break;
            case OP_ERROR_UNKNOWN:
                errResId = R.string.ss_states_fail_unknown;
                break;
        }

        notifyAccountListeners(false, errResId);
    }

    /**
     * Checks mAllPlatforms, so a bound mobile platform counts here, while hasPlatformBinded only
     * checks mPlatforms. Returns false when logged out or when the name is empty.
     */
    public boolean isPlatformBinded(String platName) {
        if (mIsLogin && !StringUtils.isEmpty(platName)) {
            for (PlatformItem item : mAllPlatforms) {
                if (item.mLogin) {
                    if (item.mName.equals(platName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean hasPlatformBinded() {
        if (!mIsLogin)
            return false;
        for (PlatformItem item : mPlatforms) {
            if (item.mLogin)
                return true;
        }
        return false;
    }

    /**
     * Does not depend on login state. A name outside mPlatforms, such as "mobile", returns false.
     */
    public boolean isValidPlatform(String platName) {
        for (PlatformItem item : mPlatforms) {
            if (item.mName.equals(platName))
                return true;
        }
        return false;
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.mAvatarUrl = avatarUrl;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public long getMediaId() {
        return mMediaId;
    }

    public void setMediaId(long mediaId) {
        this.mMediaId = mediaId;
    }

    public int getUserGender() {
        return mGender;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public String getUserDescription() {
        return mUserDescription;
    }

    public void setUserDescription(String userDescription) {
        mUserDescription = userDescription;
    }

    /**
     * Declared here rather than with the other fields. Both stay null until loadData or a logout
     * path gives them a value.
     */
    private String mUserBirthday;
    private String mUserLocation;

    public String getUserBirthday() {
        return mUserBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        mUserBirthday = userBirthday;
    }

    public String getUserLocation() {
        return mUserLocation;
    }

    public void setUserLocation(String userLocation) {
        mUserLocation = userLocation;
    }

    public boolean isVerifying() {
        return isVerifying;
    }

    public void setVerifying(boolean verifying) {
        isVerifying = verifying;
    }

    /**
     * Values outside GENDER_NONE..GENDER_FEMALE (0..2) are ignored, and the current gender is
     * kept.
     */
    public void setUserGender(int gender) {
        if (gender >= GENDER_NONE && gender <= GENDER_FEMALE) {
            this.mGender = gender;
        }
    }

    /**
     * Unlike the other setters, which change memory only until the next saveData, this one writes
     * the score to preferences at once.
     */
    public void setUserScore(int score) {
        this.mUserScore = score;

        SharedPreferences settings = mContext.getSharedPreferences(SpipeData.SETTING_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_USER_SCORE, mUserScore);
        SharedPrefsEditorCompat.apply(editor);
    }

    public int getUserScore() {
        return mUserScore;
    }

    public long getUserId() {
        return mUserId;
    }

    public long getPgcMediaId() {
        return mPgcMediaId;
    }

    public String getErrorConnectSwitchTip() {
        return mErrorConnectSwitchTip;
    }

    public boolean isGeneratedUsername() {
        return mIsGenerated;
    }

    public boolean isUserVerified() {
        return mUserVerified;
    }

    /**
     * Restores the cached profile and platform flags once per instance. Platform mLogin flags are
     * all reset to false, because only a server refresh can confirm bindings.
     */
    public void loadData(Context context) {
        if (mDataLoaded)
            return;
        mDataLoaded = true;
        // load login info, not the auth info.
        SharedPreferences settings = context.getSharedPreferences(SpipeData.SETTING_SP, Context.MODE_PRIVATE);
        mIsLogin = settings.getBoolean(KEY_IS_LOGIN, false);
        mUserId = settings.getLong(KEY_USER_ID, 0);
        mSessionKey = settings.getString(KEY_SESSION_KEY, "");
        mUserName = settings.getString(KEY_USER_NAME, "");
        mGender = settings.getInt(KEY_USER_GENDER, GENDER_NONE);
        mScreenName = settings.getString(KEY_SCREEN_NAME, "");
        mVerifiedContent = settings.getString(KEY_VERIFIED_CONTENT, "");
        mUserVerified = settings.getBoolean(KEY_USER_VERIFIED, false);
        mAvatarUrl = settings.getString(KEY_AVATAR_URL, "");
        mUserDescription = settings.getString(KEY_USER_DESCRIPTION, "");
        mUserBirthday = settings.getString(KEY_USER_BIRTHDAY, "");
        mUserLocation = settings.getString(KEY_USER_LOCATION, "");
        mUserDecoration = settings.getString(KEY_USER_DECORATION, "");
        mUserScore = settings.getInt(KEY_USER_SCORE, 0);

        mIsRecommendAllowed = settings.getBoolean(KEY_IS_RECOMMEND_ALLOWED, false);
        mRecommendHintMessage = settings.getString(KEY_RECOMMEND_HINT_MESSAGE, "");
        mLastShowWeiboExpiredTime = settings.getLong(KEY_LAST_SHOW_WEIBO_EXPIRED_TIME, 0);

        mMediaId = settings.getLong(KEY_MEDIA_ID, 0L);
        isVerifying = settings.getBoolean(KEY_VERIFY_STATUS, false);
        mUserAuthModel = UserAuthModel.parse(settings.getString(KEY_USER_AUTH_INFO, ""));

        // Repairs inconsistent stored data: logged in without a positive id becomes logged out,
        // and a positive id without a login is cleared.
        if (mIsLogin && mUserId <= 0) {
            // user profile invalid
            mIsLogin = false;
            mUserId = 0;
        } else if (!mIsLogin && mUserId > 0) {
            // user profile invalid
            mUserId = 0;
        }
        // Bumping mChangeId from its initial 0 breaks the mChangeId == mRefreshingId match in
        // onResume, so the first resume after loading can schedule a refresh.
        mChangeId++;

        try {
            HashMap<String, String> spf = new HashMap<String, String>();
            // Selections are stored as comma-separated platform names. For example,
            // "weixin,qzone_sns" sets mSelected on both items. Items not listed keep their current
            // flags rather than being cleared.
            String selected_s = settings.getString(KEY_SELECTED_PLATFORMS, null);
            String publish_selected_s = settings.getString(KEY_PUBLISH_SELECTED_PLATFORMS, null);
            String expired_s = settings.getString(KEY_EXPIRE_PLATFORMS, null);
            JSONObject expired_json = null;
            if (StringUtils.isEmpty(expired_s)) {
                expired_json = new JSONObject();
            } else {
                expired_json = new JSONObject(expired_s);
            }

            String[] titles = null;
            if (!StringUtils.isEmpty(selected_s)) {
                titles = selected_s.split(",");
                if (titles != null && titles.length > 0) {
                    for (String title : titles) {
                        spf.put(title, title);
                    }

                    for (PlatformItem item : mPlatforms) {
                        if (spf.containsKey(item.mName)) {
                            item.mSelected = true;
                        }
                    }
                }
            }

            // isNull is true for absent keys, so only platforms with a stored decline time get
            // mNotTipExpiredTime set; the others keep their current value.
            for (PlatformItem item : mPlatforms) {
                if (!expired_json.isNull(item.mName)) {
                    item.mNotTipExpiredTime = expired_json.optLong(item.mName, -1);
                }
            }

            spf.clear();

            if (!StringUtils.isEmpty(publish_selected_s)) {
                titles = publish_selected_s.split(",");
                if (titles != null && titles.length > 0) {
                    for (String title : titles) {
                        spf.put(title, title);
                    }

                    for (PlatformItem item : mPlatforms) {
                        if (spf.containsKey(item.mName)) {
                            item.mPublishSelected = true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.d(TAG, "load selection exception: " + e);
        }

        try {
            HashMap<String, String> showedPlatforms = new HashMap<String, String>();
            String showed_s = settings.getString(KEY_SHOWED_PLATFORMS, null);
            String[] titles = null;
            if (!StringUtils.isEmpty(showed_s)) {
                titles = showed_s.split(",");
                if (titles != null && titles.length > 0) {
                    for (String title : titles) {
                        // Only the keys matter here, so the values are left null. Membership sets
                        // mRecommendShowed for matching platforms.
                        showedPlatforms.put(title, null);
                    }

                    for (PlatformItem item : mPlatforms) {
                        if (showedPlatforms.containsKey(item.mName)) {
                            item.mRecommendShowed = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "load showed platform exception: " + e);
        }

        for (PlatformItem item : mAllPlatforms) {
            item.mLogin = false;
        }

        // A stored session value is moved into the web cookie store as a sessionid cookie and then
        // removed from preferences, so this happens once. The expiry is 30 days ahead (30 *
        // 86,400,000 ms); Max-Age is 2,591,999 s, one second short of 30 days.
        String session = settings.getString(KEY_SESSION, null);
        Logger.d(TAG, "loadSession: " + !StringUtils.isEmpty(session));
        if (!StringUtils.isEmpty(session)) {
            CookieManager cookieManager = CookieManager.getInstance();
            // The US locale keeps day and month names in English and the GMT zone matches the
            // literal suffix, as the cookie expires date format requires.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

            cookieManager
                    .setCookie(
                            "http://www.backend.example/",
                            "sessionid=" + session + "; "
                                    + "Domain=.backend.example; "
                                    + "expires="
                                    + sdf.format(new Date(
                                    System.currentTimeMillis() + 30 * 86400000L))
                                    + "; Max-Age=2591999; Path=/");

            SharedPreferences.Editor editor = settings.edit();
            editor.remove(KEY_SESSION);
            SharedPrefsEditorCompat.apply(editor);
        }

        // Reports the restored user id to analytics only when one survived the consistency check
        // above.
        if (mUserId > 0) {
            AppLogNewUtils.setUserID(mUserId);
        }
    }

    /**
     * Sets only the sessionid cookie for the given URL from the in-memory session key. On API 21
     * and later it flushes through CookieManager; on older systems it syncs through
     * CookieSyncManager.
     */
    public void setCookieSessionIdForWebView(String baseURL) {
        CookieManager manager = CookieManager.getInstance();
        manager.setCookie(baseURL, "sessionid=" + mSessionKey);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.flush();
        } else {
            CookieSyncManager.createInstance(mContext.getApplicationContext());
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Removes every cookie in the web cookie store, not only the session id.
     */
    public void removeSessionIdForWebview() {
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookie();
    }

    /**
     * Writes a platform name to the selected lists only when it is both bound and selected. For
     * example, weixin bound and selected plus qzone selected but unbound yields "weixin".
     * Selections of unbound platforms are therefore dropped on every save.
     */
    public void saveData(Context context) {
        boolean isFirst = true;
        StringBuilder sf = new StringBuilder();
        for (PlatformItem item : mPlatforms) {
            if (item.mLogin && item.mSelected) {
                if (!isFirst) {
                    sf.append(",");
                }
                sf.append(item.mName);
                isFirst = false;
            }
        }
        String selected = sf.toString();

        sf.setLength(0);
        isFirst = true;
        for (PlatformItem item : mPlatforms) {
            if (item.mLogin && item.mPublishSelected) {
                if (!isFirst) {
                    sf.append(",");
                }
                sf.append(item.mName);
                isFirst = false;
            }
        }
        String publishSelected = sf.toString();

        sf.setLength(0);
        isFirst = true;
        for (PlatformItem item : mPlatforms) {
            if (item.mRecommendShowed) {
                if (!isFirst)
                    sf.append(",");
                sf.append(item.mName);
                isFirst = false;
            }
        }
        String showed = sf.toString();

        // Only positive decline times are stored, so a reset value of -1 simply drops the key, and
        // loadData then leaves the field as it is.
        JSONObject obj = new JSONObject();
        for (PlatformItem item : mPlatforms) {
            if (item.mNotTipExpiredTime > 0) {
                try {
                    obj.put(item.mName, item.mNotTipExpiredTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        SharedPreferences settings = context.getSharedPreferences(SpipeData.SETTING_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_SELECTED_PLATFORMS, selected);
        editor.putString(KEY_PUBLISH_SELECTED_PLATFORMS, publishSelected);
        editor.putString(KEY_EXPIRE_PLATFORMS, obj.toString());
        editor.putString(KEY_SHOWED_PLATFORMS, showed);
        // Removes any stored session value, which loadData would otherwise turn into a cookie
        // again.
        editor.remove(KEY_SESSION);
        editor.putBoolean(KEY_IS_LOGIN, mIsLogin);
        editor.putLong(KEY_USER_ID, mUserId);
        editor.putString(KEY_SESSION_KEY, mSessionKey);
        editor.putString(KEY_USER_NAME, mUserName);
        editor.putInt(KEY_USER_GENDER, mGender);
        editor.putString(KEY_SCREEN_NAME, mScreenName);
        editor.putString(KEY_VERIFIED_CONTENT, mVerifiedContent);
        editor.putBoolean(KEY_USER_VERIFIED, mUserVerified);
        editor.putString(KEY_AVATAR_URL, mAvatarUrl);
        editor.putString(KEY_USER_DESCRIPTION, mUserDescription);
        editor.putString(KEY_USER_LOCATION, mUserLocation);
        editor.putString(KEY_USER_BIRTHDAY, mUserBirthday);
        editor.putString(KEY_USER_DECORATION, mUserDecoration);
        editor.putInt(KEY_USER_SCORE, mUserScore);

        editor.putLong(KEY_PGC_MEDIAID, mPgcMediaId);
        editor.putString(KEY_PGC_AVATAR_URL, mPgcAvatarUrl);
        editor.putString(KEY_PGC_NAME, mPgcName);

        editor.putBoolean(KEY_IS_RECOMMEND_ALLOWED, mIsRecommendAllowed);
        editor.putString(KEY_RECOMMEND_HINT_MESSAGE, mRecommendHintMessage);
        editor.putLong(KEY_LAST_SHOW_WEIBO_EXPIRED_TIME, mLastShowWeiboExpiredTime);

        editor.putLong(KEY_MEDIA_ID, mMediaId);
        editor.putBoolean(KEY_VERIFY_STATUS, isVerifying);
        // A null model or empty JSON is stored as "". loadData parses that same string back
        // through UserAuthModel.parse.
        String info = UserAuthModel.toJson(mUserAuthModel);
        if (TextUtils.isEmpty(info)) {
            info = "";
        }
        editor.putString(KEY_USER_AUTH_INFO, info);
        // Committed through the compat helper rather than a direct commit call.
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Marks the platform's recommendation as shown and saves before the request, so the flag
     * persists even if the request fails. The GET runs on a low-priority thread, and any failure
     * is only logged.
     */
    public void recommendAppUponAuth(Context context, PlatformItem item) {
        item.mRecommendShowed = true;
        saveData(context);
        final String url = new StringBuilder(APP_SHARE_URL)
                .append("?platform=").append(item.mName).toString();
        new AbsApiThread("ShareAppUponAuth", IRequest.Priority.LOW) {
            @Override
            public void run() {
                try {
                    NetworkUtils.executeGet(8192, url);
                } catch (Throwable e) {
                    Logger.w(TAG, "app_share exception:" + e);
                }
            }
        }.start();
    }

    /**
     * Returns true when more than the configured number of days has passed since the last prompt.
     * It then stamps the current time, so the next call returns false until the period passes
     * again. The stamp stays in memory until the next saveData.
     */
    public boolean isShowWeiboExpired() {
        boolean showWeiboExpiredDialog = (System.currentTimeMillis() - mLastShowWeiboExpiredTime) > (AccountGlobalSetting.getIns().getWeiboExpiredPeriod() * 24 * 3600 * 1000);
        if (showWeiboExpiredDialog) {
            mLastShowWeiboExpiredTime = System.currentTimeMillis();
        }
        return showWeiboExpiredDialog;
    }

    /**
     * Walks mPlatforms in order and shows a dialog for the first listed platform that qualifies,
     * then returns, so at most one dialog appears per call. The weibo platform qualifies when
     * isShowWeiboExpired allows it; any other platform qualifies if its prompt was never declined
     * (-1) or was declined more than 15 days ago.
     */
    public void showPlatformExpiredDlg(String expiredPlats, final Context context) {
        if (StringUtils.isEmpty(expiredPlats)) {
            return;
        }
        if (context == null) {
            return;
        }
        String[] names = expiredPlats.split(",");
        if (names == null)
            return;
        for (final PlatformItem item : mPlatforms) {
            boolean in = false;
            for (String name : names) {
                if (item.mName.equals(name)) {
                    in = true;
                    if (PLAT_NAME_WEIBO.equals(item.mName)) {
                        if (isShowWeiboExpired()) {
                            mExpiredPlatformItem = item;
                            in = true;
                        } else {
                            in = false;
                        }
                    } else {
                        in = false;
                        if (item.mNotTipExpiredTime == -1 || (System.currentTimeMillis() - item.mNotTipExpiredTime > MAX_TIME_FOR_EXPIRED_SHOW)) {
                            mExpiredPlatformItem = item;
                            in = true;
                        }
                    }
                    if (in) {
                        break;
                    }
                }
            }
            if (in && mContext != null) {
                // mVerbose is used as a string resource id for the platform's display name, which
                // is inserted into the dialog message.
                String platname = mContext.getString(item.mVerbose);
                AlertDialog.Builder builder = AccountDependManager.inst().getThemedAlertDlgBuilder(context);
                // The confirm button opens AuthorizeActivity for the expired platform's name to
                // renew its binding, started from the caller's context.
                builder.setPositiveButton(R.string.expire_platform_dlg_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mExpiredPlatformItem != null) {
                            Intent intent = new Intent(mContext, AuthorizeActivity.class);
                            intent.putExtra(BUNDLE_PLATFORM, mExpiredPlatformItem.mName);
                            context.startActivity(intent);
                        }
                        mExpiredPlatformItem = null;
                    }
                });
                // Declining records the current time as the platform's decline time. It is kept in
                // memory and written out by the next saveData.
                builder.setNegativeButton(R.string.expire_platform_dlg_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mExpiredPlatformItem != null) {
                            mExpiredPlatformItem.mNotTipExpiredTime = System.currentTimeMillis();
                        }
                        mExpiredPlatformItem = null;
                    }
                });
                builder.setMessage(String.format(context.getString(R.string.expire_platform_dlg_content), platname));
                // Any exception from showing the dialog is ignored; the method still returns, so
                // no other platform is tried in this call.
                try {
                    builder.show();
                } catch (Exception e) {
                }
                return;
            }
        }
    }

    /**
     * Uses the tip saved from the last connect-switch error if there is one, otherwise a default
     * message. Showing the dialog and tapping either button each log an analytics event. The help
     * button does nothing when no feedback intent is available.
     */
    public static void showFailBindAccountDlg(final Activity activity, final boolean useSwipe) {
        if (activity == null) return;
        AlertDialog.Builder builder = AccountDependManager.inst().getThemedAlertDlgBuilder(activity);
        builder.setTitle(R.string.tip);
        if (!StringUtils.isEmpty(SpipeData.instance().getErrorConnectSwitchTip())) {
            builder.setMessage(SpipeData.instance().getErrorConnectSwitchTip());
        } else {
            builder.setMessage(R.string.ss_states_fail_bind_account);
        }
        builder.setPositiveButton(activity.getString(R.string.label_known), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobClickCombiner.onEvent(activity, "xiangping", "login_dup_alert_close");
            }
        });
        builder.setNegativeButton(activity.getString(R.string.label_need_help), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = AccountDependManager.inst().getFeedBackIntent(activity, useSwipe);
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
                MobClickCombiner.onEvent(activity, "xiangping", "login_dup_alert_help");
            }
        });
        builder.show();
        MobClickCombiner.onEvent(activity, "xiangping", "login_dup_alert");
    }

    public void gotoLoginActivity(Activity activity) {
        gotoLoginActivity(activity, null);
    }

    /**
     * Always sets use_swipe to true before delegating to the account manager, which writes into
     * the caller's bundle when one is passed.
     */
    public void gotoLoginActivity(Activity activity, Bundle bundle) {
        IAccountManager accountManager = ServiceManager.getService(IAccountManager.class);
        Bundle extras;
        if (bundle == null) {
            extras = new Bundle();
        } else {
            extras = bundle;
        }
        extras.putBoolean("use_swipe", true);
        accountManager.smartLogin(activity, extras);
    }

    public Intent checkPendingAuthValue(Context context, int quickRequestCode) {
        return null;
    }

    public String getVerifiedContent() {
        return mVerifiedContent;
    }

    public UserAuthModel getUserAuthModel() {
        return mUserAuthModel;
    }

    public String getUserDecoration() {
        return mUserDecoration;
    }

    public WeiXin.IWXAuthorizeResultListener getIwxAuthorizeResultListener() {
        return iwxAuthorizeResultListener;
    }

    public void setIwxAuthorizeResultListener(WeiXin.IWXAuthorizeResultListener iwxAuthorizeResultListener) {
        this.iwxAuthorizeResultListener = iwxAuthorizeResultListener;
    }
}
