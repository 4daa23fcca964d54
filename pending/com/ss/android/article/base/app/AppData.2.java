package com.ss.android.article.base.app;
import com.bytedance.article.common.setting.ClassFinder;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakValueMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.setting.AbSettings;
import com.ss.android.article.base.app.setting.AppSettings;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.feed.presenter.ArticleListData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CategoryTipObj;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.common.entity.u11.CommentItemStatus;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.social.ReportItem;
import com.ss.android.newmedia.app.IDialogListener;
import com.ss.android.newmedia.util.InfoLRUCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Holds app-wide settings, feature flags and caches as plain mutable fields. Only the volatile
 * fields get cross-thread visibility. The other fields and the HashMaps have no locking of their
 * own, so callers on more than one thread must synchronize outside this class.
 */
public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {
    /**
     * These public static final ints are compile-time constants, copied into every class that
     * reads them. Renumbering one needs all users recompiled.
     */
    public static final int NEW_RED_PACKET_TYPE_OLD = 0;
    public static final int NEW_RED_PACKET_TYPE_ICON = 1;
    public static final int NEW_RED_PACKET_TYPE_POPUP = 2;

    static final String TAG = "AppData";
    @SuppressWarnings("FieldCanBeLocal")
    private static final String TAG_SETTING_DATA = "setting_data";
    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private static final String TAG_AB_TEST = "ab_test";

    private static final int MASK_LOCATION_SYS_ON = 0x1;
    private static final int MASK_LOCATION_BAIDU_ON = 0x1 << 1;
    private static final int MASK_LOCATION_GAODE_ON = 0x1 << 1 | 0x1;

    /**
     * 0x1 << 7 = 0x80 = 128, the top bit of a byte. The masks above use bits 0 and 1, so the bits
     * in between stay free.
     */
    private static final int MASK_LOCATION_REQUEST_GPS_ON = 0x1 << 7;

    private static final String KEY_VIDEO_AUTO_PLAY_MODE="video_auto_play_mode";
    private static final String KEY_VIDEO_AUTO_PLAY_MODE_LOCAL="video_auto_play_mode_local_sp";
    private static final String KEY_VIDEO_ACCELEROMETER_ROTATION="video_accelerometer_rotation";
    private static final String KEY_VIDEO_AD_REQUEST_PERCENT = "video_ad_request_percent";
    protected static final String KEY_VIDEO_CLARITY_PREFERENCE="video_clarity_preference";
    private static final String KEY_VIDEO_AUTO_FULL_SCREEN="video_auto_full_screen";
    private static final String KEY_VIDEO_CLARITY_SELECTED_BY_USER="video_clarity_selected_by_user";
    private static final String KEY_VIDEO_CLARITY_LASTSELECTED_BY_USER="video_clarity_last_selected_by_user";
    private static final String KEY_VIDEO_PRE_CACHE="video_preloading_flag";
    private static final String KEY_VIDEO_CACHE_BOUND="video_preloading_size";
    private static final String KEY_VIDEO_SHOW_TOAST="video_is_show_toast";
    private static final String KEY_VIDEO_USE_TEXTURE="video_use_texture";
    private static final String KEY_VIDEO_KEEP_POS="video_keep_pos";
    private static final String KEY_VIDEO_PLAYER_FLAG = "video_player_flag";
    private static final String KEY_VIDEO_PLAYER_ADD_IPV6_FLAG = "video_play_use_ipv6";
    private static final String KEY_VIDEO_CELL_SHOW_PLAY_COUNT_ENABLED = "video_cell_show_play_count_enabled";
    private static final String KEY_VIDEO_PLAY_CONTINUE_FLAG = "video_play_continue_flag";
    private static final String KEY_VIDEO_SHORT_CUT_FLAG="video_shortcut_flag";

    private static final String KEY_VIDEO_AUTO_PLAY_FLAG = "video_auto_play_flag";
    private static final String KEY_VIDEO_COMMENT_COVER= "video_comment_cover";
    private static final String KEY_VIDEO_TAB_RED_TIP_FLAG = "video_redspot_flag";
    private static final String KEY_VIDEO_TAB_RED_TIP_VERSION = "video_redspot_version";
    private static final String KEY_VIDEO_SHORTCUT_SHOWED = "video_shortcut_showed";
    private static final String KEY_VIDEO_RED_TIP_LAST_VERSION = "video_red_tip_last_version";

    protected static final String KEY_USE_TEST_ENVIRONMENT = "use_test_environment";
    private static final String KEY_WEB_TRANSFORM_DELAY_SEC = "web_transform_delay_sec_float";
    private static final String KEY_WEB_TRANSFORM_DISABLE = "disable_web_transform";
    protected static final String KEY_USE_INFO_STRUCTURE = "use_info_structure";
    protected static final String KEY_USE_TAB_TIP = "use_tab_tip";
    protected static final String KEY_USE_IMAGE_QQ_SHARE = "use_image_qq_share";
    protected static final String KEY_USE_OLD_PARSE_JSON_STYLE = "use_old_parse_json_style";
    protected static final String KEY_WRITE_COMMENT_HINT = "write_comment_hint";
    protected static final String KEY_USE_OK_HTTP = "use_ok_http";
    protected static final String KEY_WEB_VIEW_COMMON_QUERY_ENABLE = "is_web_view_common_query_enable";
    protected static final String KEY_WEB_VIEW_COMMON_QUERY_HOST_LIST = "web_view_common_query_host_list";
    protected static final String KEY_WEIXIN_EXTEND_OBJECT_ENABLED = "shared_extended_object_enabled";
    private static final String KEY_WENDA_SETTINGS = "wenda_settings";
    private static final String PKG_BAOFENG = "com.storm.smart";

    public static final int TYPE_SP_SMALL_DATA = 1;

    static final String PREFIX_FAVOR       = "_favor_";
    static final String PREFIX_SEARCH      = "_search_";
    static final String PREFIX_RECENT      = "_recent_";
    static final String PREFIX_PGC         = "_pgc_";
    static final String ST_KEEP_NOTIFICATION = "keep_notification";
    static final String ST_PERMANENT         = "permanent";
    static final String ST_FLOW_MODE         = "flow_mode";
    static final String ST_SWITCH_DOMAIN     = "switch_domain";

    static final String ST_COMMENT_MODE      = "comment_mode";

    static final String ST_BACK_REFRESH      = "back_refresh";
    static final String ST_LIST_MODE         = "list_mode";

    static final String ST_REFRESH_MODE      = "refresh_mode";

    public static final int NO_ENTER_VIDEO_DETAIL = 0;

    public static final int PERMISSION_TYPE_CONTACT_FRIEND = 1;
    public static final int PERMISSION_TYPE_CONTACT_UPDATE = 2;
    public static final int PERMISSION_TYPE_CONTACT_FOLLOW = 3;
    public static final int PERMISSION_TYPE_LOGIN_FAVOR = 4;
    public static final int PERMISSION_TYPE_LOGIN_COMMENT = 5;

    protected static final int MSG_FAVOR_LIST = 20;

    protected static final int MSG_PANEL_DELETE_OR_UPDATE = 23;
    private static final int TRAFFIC_TRACK_INTERVAL_DEFAULT = 60;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String mTemaiUrlListStr;

    /**
     * This is a compile-time constant. Blocks guarded by it are dropped when compiled, and other
     * classes that read it get the value copied in, so changing it means recompiling those
     * classes.
     */
    static final boolean SHOW_ABSTRACT_ON_LARGE_SCREEN = false;
    private static final String PRE_TOP_TIME = "sp_top_time_";
    private static boolean sConfirmContactRead = false;
    private static long sSettingRefreshTime;
    /**
     * Static, so shared by every instance. -1 holds until it is first assigned, which keeps it
     * distinct from 0 and 1.
     */
    private static int sShowCocosPlayGame = -1;
    /**
     * Static and shared like the field above. -1 stays until it is assigned.
     */
    private static int sUseOkHttp = -1;

    private String mAdWebJsUrl;

    protected boolean mBackRefresh = true;
    protected int mLoadImagePref = 0;
    protected int mRefreshListPref = 0;
    protected int mFontSizePref = 0;
    protected int mListCommentPref = 0;

    private String mSendPostInputPhone;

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
    protected int mArticleExpireSeconds = 0;
    protected boolean mHackWebCoreHandler = false;
    protected boolean mHackWebCoreHandlerZte = false;
    protected boolean mHackWebCoreHandlerAll = false;
    protected boolean mDisabledInfoLayer = false;

    protected String mArticleHostList = "";
    protected String mAnswerHostList = "";
    protected String mArticleContentHostList = "";
    protected int mCategoryRefreshInterval = 0;
    protected int mCategoryTipInterval = 0;
    protected int mCategoryTipDuration;
    protected int mCategoryForceStreamInterval = 0;

    protected String mOpenSrcWithBrowserListStr = "";
    /**
     * Starts null while its string form starts empty. Code reading the array must handle null
     * until it has been filled.
     */
    protected int[] mOpenSrcWithBrowserList = null;

    protected int mAllowDownloadBaofeng = 1;
    protected int mLastHintBaofengVersion = 0;

    protected int mUseImageQQShare = 1;
    protected int mSendEveryItemShow = 0;
    protected int mLastReadRefreshEnable = 1;
    protected int mUseOldParseJsonStyle = 0;
    /**
     * Starts null, not empty, unlike most string fields here. Readers must handle null.
     */
    protected String mWriteCommentHint = null;
    protected int mSettingFlag = 0;
    protected int mSettingFlagWhenStart = 0;
    protected int mSearchIconShow = 0;
    protected int mSearchIconShowWhenStart = 0;
    protected int mTopSearchResultSource = 0;
    protected String mTopSearchBoxTextStyle;
    protected int mCategoryTabWhiteStyleEnable = 0;
    protected int mCategoryTabWhiteStyleEnableWhenStart = 0;
    protected int mCommentLoadMultiTab = 0;
    private int mRefreshButtonSetting;
    /**
     * -1 stays until the user sets it, which keeps it distinct from a chosen 0 or 1.
     */
    protected int mRefreshButtonShowSetByUser = -1;
    protected int mAllowDxwidget = 0;
    protected int mMaxImpressionCount = -1;

    protected boolean mFirstOffline = true;
    protected int mPreloadCountMax;
    protected int mPreloadCountMin;
    protected int mPreloadCountNormal;
    protected long mAppActivityViewCursor = 0;
    protected int mAllowAppActivity = 0;
    protected int mShowListDigg = 1;
    /**
     * 10800 = 3 * 60 * 60. Counted in seconds, as the name says, that is three hours.
     */
    protected long mDiscoverPageRefreshSeconds = 10800;
    protected long mDiscoverPageLastRefreshTime = 0;

    /**
     * -1 with an empty text stays until a report type is assigned. The essay pair below starts the
     * same way.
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

    private String mDiscoverPageUrl = "";
    private int mLazyLoadPolicy = 0;

    protected boolean mIsLogin = false;

    private String mLoginPageTitle;

    private String mRegisterPageTitle;

    private String mRegisterButtonText;

    private boolean mShowLoginTipInFavorite = true;

    private boolean mIsShowFullFeed = false;

    private int mShouldResizeWebView = 1;

    private int mShouldReAddWebView = 1;

    protected long mFavorChangeTime = 0;

    protected String mMineSellIntroduce;//产品介绍

    private String mServerCityChangeText;//城市服务提醒文案

    //文章详情页缓存数据信息
    private WeakContainer<Article> mArticleCache = new WeakContainer<Article>();

    private boolean mCloseShakeHand = true; // 摇一摇刷新,默认关闭

    private boolean mUseInfoStructure = true; //是否使用资讯结构

    /**
     * -1 is the initial value for all three structure fields, so it cannot be mistaken for an
     * index of 0 or more.
     */
    private int mMainInfoStructure = -1;

    private int mLastInfoStructure = -1;

    private int mCurrentInfoStructure = -1;

    private boolean mNeedSendInfoStructure = false; //mainInfoStructure是否已经发送成功

    private boolean mNeedSendCurrentInfoStructure = false;  //currentInfoStructure是否已经发送成功

    private long mTrySendInfoStructureTime = 0; //如果发送未成功,尝试再次发送时间

    private int mUseTabTip = -1; //-1 表示从未设置过

    protected long mUserId = -1;

    /**
     * A LinkedHashMap built with the default constructor keeps insertion order, so iteration gives
     * the oldest tip first. Putting an existing key replaces its value but keeps its old position.
     */
    LinkedHashMap<String, CategoryTipObj> mTipQueue = new LinkedHashMap<String, CategoryTipObj>();

    InfoLRUCache<Long, TabCommentInfo> mTabCommentCache =
            new InfoLRUCache<Long, TabCommentInfo>(5, 5);

    private Article mVideoItem;//视频详情页视频

    private boolean mVideoOnTab;//视频是否在主Tab上

    private long mGroupId = 0;
    private boolean mHasCareConcern = false;
    private boolean mHasFollowForum = false;

    private boolean mShowLoginTipInHomePage = true;
    /**
     * The weak reference does not keep the main activity alive. get() returns null once it has
     * been collected, so each use must null-check it and must not keep the result in a strong
     * field.
     */
    private WeakReference<IArticleMainActivity> mMainActivityRef;
    private int mIsSearchWapMode = 1;
    private ItemType mItemType;
    /**
     * Insertion order is kept here too. Re-putting an existing key does not move it to the end.
     */
    private Map<String, String> mLastVideoPlayMap = new LinkedHashMap<String, String>();
    // 是否允许常驻通知栏
    private int mAllowPermanentNotify = 0;
    // 是否启用常驻通知栏功能
    private boolean mPermanentNotifyEnable = false;
    /**
     * 10 * 60 = 600 on Wi-Fi against 30 * 60 = 1800 on mobile, so the mobile interval is three
     * times as long.
     */
    private int mPermanentNotifyWifiRefreshInterval = 10 * 60;
    private int mPermanentNotifyMobileRefreshInterval = 30 * 60;
    private int mPermanentNotifyReplaceInterval = 6;
    private int mPermanentNotifyRefreshCount = 5;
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
    public int cellLayoutStyle = 1;
    public int cellFlagSettingValue = 0;
    public int articleDetailFavorCellFlag = 0;
    private int mUseVideoCache = 0;
    private int showVideoCommentCover;
    private int mIsShowVideoToast=0;
    private int mVideoCacheBound = 0;
    private int mIsUseTextureView = 0;
    /**
     * Starts at Integer.MIN_VALUE rather than 0 like mIsUseTextureView. Until it is assigned it
     * equals neither 0 nor 1, so an unassigned state can be told apart from a stored flag.
     */
    private int shouldUseTextureView = Integer.MIN_VALUE;
    private int mVideoKeepPos=1;
    private int mVideoTipGuideShow=0;
    private int videoAccelerometerRotation;
    private int mVideoAutoFullScreen;
    private String mFeedTextLinesStr;

    private IDialogListener mDlgListener;
    /**
     * This is neither static nor final despite its constant-style name. Each instance has its own
     * copy and subclasses may reassign it. mUpdateBadgeInterval itself starts at 0, not at this
     * value.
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
    public static final int SETTING_FLAG_CATEGORY_MENU = 0x01;

    /**
     * This is the text of a JSON array of host names, not a single host. It has to be parsed
     * before matching, and edits must keep it valid JSON with escaped quotes.
     */
    private String mWenDaCommonQueryHostListStr = "[\"snssdk.com\",\"bytedance.com\"]";
    private boolean mIsWenDaWebViewCommonQueryEnable = true;
    private int mLastArchitectureType = -1;
    private int mAbArchitectureType;
    private int mLocalConcernArchitectureType;
    private int mConcernTestUserFlag = 0;
    private int mConcernAbTestVersionCode = 0;
    private boolean mIsNewUser = true;
    /**
     * Starts at TRAFFIC_TRACK_INTERVAL_DEFAULT, which is 60.
     */
    private int mTrafficTrackIntervalSec = TRAFFIC_TRACK_INTERVAL_DEFAULT;
    private float mWebTransDelaySec = 3.f;
    private boolean mWebTransDisable = false;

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
    private int mShowMainVideoTabTip=0;
    private long mLastClickMainVideoTabTime=0;
    private int mShowMainVideoTabTipInterval=0;
    private int mExitVideoDetailCount = 0;
    private boolean mIsFirstClickMainVideoTab = false;
    private boolean mVideoShortcutShowed = false;
    private long mVideoRedTipLastVersion = 0;
    private int mShowVideoTab;
    private int mVideoShortCutFlag;
    private int mVideoTabRedTipFlag;
    private long mVideoTabRedTipVersion;
    /**
     * HashMap.get returns null for a channel that was never put. Assigning that result to an int
     * unboxes it and throws NullPointerException, so check containsKey or null first.
     */
    public HashMap<String,Integer> mChannel_refresh_conf = new HashMap<String,Integer>();
    /**
     * The same null rule applies here. Unboxing a missing entry into a boolean throws
     * NullPointerException.
     */
    public HashMap<String,Boolean> mChannel_last_read_conf = new HashMap<String,Boolean>();
    /**
     * These lookups run as field initializers, so once per AppData construction and before the
     * constructor body.
     */
    private AppSettings mAppSettings = ClassFinder.findClass(AppSettings.class);
    private AbSettings mAbSettings = ClassFinder.findClass(AbSettings.class);
    private boolean mUserKeepNotificationEnable = true;

    /**
     * Keys are boxed Long values. A get or remove with an int argument boxes to Integer, which
     * never equals a Long, so the lookup misses without any error. Pass long values.
     */
    public HashMap<Long, CommentItemStatus> mCommentItemStatusCache = new HashMap<Long, CommentItemStatus>();

    private JSONObject channel_contral;
	
    private boolean mIsRefreshInSilence = false;
    private boolean mIsSilenceOver = false;

    private int mLiteCategoryRefresh = 0;
    private int mHasNoSubChannel = 0;
    public int mCommentDetailEnterFromPage = 0;
    private boolean isAssignTTEngineEnable;
    private boolean isAssignTTPlayerEnable;
    private boolean isTTEngineEnable;
    private boolean isTTPlayerEnable;
    private boolean isAssignTTPlayerIPEnable = false;
    private boolean isTTPlayerIPEnable = false;

    private boolean mDebugTTEngineEnable;
    private boolean mDebugTTPlayerEnable;
    private boolean mDebugTTPlayerIPEnable;
    private int mDetailTimeOutSwitch;
    /**
     * volatile makes each single read and write visible across threads. A read followed by a
     * write, such as a toggle or an increment, is still not atomic. This applies to every volatile
     * field below as well.
     */
    private volatile boolean mANHInit;
    private volatile String mMobileVideoCacheClarityDefinition;
    private volatile String mMobileByTelecom;
    private volatile String mVideoCacheClarity;
    private volatile String mVideoCacheClarityDefinition;

    private volatile int mANRMonitorSwitch;
    private volatile int mNativeCrashSwitch;

    private volatile boolean mIsFirstFeedLoad;
    private volatile boolean mIsFirstFeedPullLoad;

    // 通讯录授权弹窗
    private boolean mIsContactDlgOK = false;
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
    private long mPushServiceDlgShowLastTime = 0;
    private int mPushServiceDlgShowCount;
    private int mPushServiceDlgShowInterval;
    private int mPushServiceDlgShowMax;
    private String mPushGuideDlgArgs;
    private long mPushInterestGetLast;
    private String mPushInterestText;

    private long mPermissionDlgShowLastTime = 0;
    private int mPermissionDlgShowInterval;

    // 定位上传
    private boolean mIsSysLocaleUpload = true;
    private boolean mIsBaiduLocaleUpload = true;
    private boolean mIsGaodeLocaleUpload = true;
    private boolean mIsLocaleUploadGps = false;
    private int mLocationAlertIntervalSec;
    private int mLocationLocateIntervalSec;
    private int mLocationResultCode;

    private String mEventSenderHost = "";
    private String mFEArticleHost = "";
    private long mEventSenderHostRecordTime = 0;
    private int mEnableBaiduProfile = 1;
    private int mEnabbleWapProfile;
    private int mEnabbleWapReport;
    protected int mFirstVersionCode = 0;
    private int mCategorySlideCount = 0;
    private boolean mCategorySlideCountAssigned = false;
    private int mCategorySlideShownCount;
    private int mUseSystemMediaPlayer = 0;
    private int mVideoPlayerAddIpv6Flag = 0;
    private int mVideoCellShowPlayCountEnabled = 1;
    private int mVideoPlayContinueFlag = 0;
    private int mVideoAutoPlayFlag = 0;
    private int mInitVideoAutoMode = 1;
    private int mEnableAccountV2 = 0;
    private int mDefaultQuickLogin = 1;
    private int mReadWeixinName = 1;
    private int mSyncAfterLogin = 1;

    private int mCurrentRefreshFlashCount;
    private int mRefreshFlashMaxCount;
    private boolean mIsRefreshGuideShowTimeOut;
    private int mPullToRefreshGuideSetting;
    private boolean mPullRefreshAdDisable;
    private long mPullRefreshAdFetchSec;

    private String mGetConfigWordsResultJson;
    private String mReportConfigWordsReqJson;
    private boolean mHasShownPicSwipeBackGuide;
    private int mIsRecommendSelfAllowed;
    private boolean mIsSendBtnShowing;
    private int mIsVivoMultiWindow;
    private long mLastClearCacheTime;
    private int mShowDislikeTip;
    private long mUploadContactVersion;
    private int mUploadIntervalSec;
    private int mUseSearchTitleBar;
    private int posterAdClickEnabled;

    protected WeakValueMap<String, Article> mItemMap = new WeakValueMap<String, Article>();
    protected WeakValueMap<String, CellRef> mItemRefMap = new WeakValueMap<String, CellRef>();
    /**
     * This plain HashMap holds ArticleListData strongly. An entry stays until it is removed,
     * however long its list goes unused.
     */
    protected HashMap<String, ArticleListData> mListDataMap = new HashMap<String, ArticleListData>();

}
