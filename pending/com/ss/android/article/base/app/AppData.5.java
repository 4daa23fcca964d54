package com.ss.android.article.base.app;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.feed.presenter.AnswerQueryUtils;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.util.TraceTimeUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String mTemaiUrlListStr;
    private static boolean sConfirmContactRead;
    private static int sUseOkHttp = -1;
    private JSONObject channel_contral;
    private int mAbArchitectureType;
    private String mAdWebJsUrl;
    private int mArticleCommentMaxTextLength;
    private String mArticleCommentTooLongTips;
    private int mCategorySlideShownCount;
    protected int mCategoryTipDuration;
    private int mContactDlgShowCountAdd;
    private int mContactDlgShowCountFollow;
    private int mContactDlgShowCountUpdate;
    private int mContactDlgShowInterval;
    private int mContactDlgShowMaxAdd;
    private int mContactDlgShowMaxFollow;
    private int mContactDlgShowMaxUpdate;
    private String mCurrentCity;
    private int mCurrentRefreshFlashCount;
    private boolean mDebugTTEngineEnable;     // Debug used.
    private boolean mDebugTTPlayerEnable;       // Debug used.
    private boolean mDebugTTPlayerIPEnable;
    private int mEnabbleWapProfile;
    private int mEnabbleWapReport;
    protected String mEssayReportOptions;
    private String mFeedTextLinesStr;
    private int mForumPostMinTextLength;
    private String mForumSettings;
    private String mGetConfigWordsResultJson;
    private boolean mHasShownPicSwipeBackGuide;
    private boolean mHasTopicEntryRedDot;
    private volatile boolean mIsFirstFeedLoad;
    private volatile boolean mIsFirstFeedPullLoad;
    private int mIsRecommendSelfAllowed;
    private boolean mIsRefreshGuideShowTimeOut;
    private boolean mIsSendBtnShowing;
    private int mIsVivoMultiWindow;
    private String mLastTaobaoDataDetail;
    private String mLastTaobaoDataFeed;
    private String mLastTaobaoExtLogDetail;
    private String mLastTaobaoExtLogFeed;
    private int mLocalConcernArchitectureType;
    private int mLocationAlertIntervalSec;
    private int mLocationLocateIntervalSec;
    private String mLoginDialogStrategy;
    private int mLoginDlgShowCountComment;
    private int mLoginDlgShowCountFavor;
    private int mLoginDlgShowInterval;
    private int mLoginDlgShowMaxComment;
    private int mLoginDlgShowMaxFavor;
    private String mLoginPageTitle;
    protected String mMineSellIntroduce;
    private volatile String mMobileByTelecom;
    private int mPermissionDlgShowInterval;
    protected int mPreloadCountMax;
    protected int mPreloadCountMin;
    protected int mPreloadCountNormal;
    private boolean mPullRefreshAdDisable;
    private long mPullRefreshAdFetchSec;
    private int mPullToRefreshGuideSetting;
    private String mPushGuideDlgArgs;
    private long mPushInterestGetLast;
    private String mPushInterestText;
    private int mPushServiceDlgShowCount;
    private int mPushServiceDlgShowInterval;
    private int mPushServiceDlgShowMax;
    private int mRefreshButtonSetting;
    private int mRefreshFlashMaxCount;
    private String mRegisterButtonText;
    private String mRegisterPageTitle;
    private String mReportConfigWordsReqJson;
    private String mSendPostInputPhone;
    private int mShowDislikeTip;
    private int mShowMainVideoTabTip;
    private int mShowVideoTab;
    private String mTaobaoSlotIdArrayString;
    protected String mTopSearchBoxTextStyle;
    private long mUploadContactVersion;
    private int mUploadIntervalSec;
    private int mUseSearchTitleBar;
    private int mVideoAutoFullScreen;
    private int mVideoShortCutFlag;
    private int mVideoTabRedTipFlag;
    private long mVideoTabRedTipVersion;
    private String mWenDaSettings;
    private int posterAdClickEnabled;
    private int showVideoCommentCover;
    private int videoAccelerometerRotation;
    private int mVideoTipGuideShow = 0;
    protected int DEFAULT_UPDATE_BADGE_INTERVAL = 180;
    private int mShouldResizeWebView = 1;
    private int mShouldReAddWebView = 1;
    protected boolean mBackRefresh = true;
    protected int mLoadImagePref = 0;
    protected int mRefreshListPref = 0;
    protected int mFontSizePref = 0;
    protected int mListCommentPref = 0;
    protected long mShowLoginTipTime = 0L;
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

    @Override
    public void loadData(SharedPreferences sp) {
        // When a Robust patch is registered for this method, the call is forwarded to the patch
        // and nothing below runs. That includes the trace markers, the clamps and the static
        // host-list updates. The method id and the parameter/return class arrays must stay
        // identical in both calls.
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, 33665,
                new Class[]{SharedPreferences.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, 33665,
                    new Class[]{SharedPreferences.class}, void.class);
            return;
        }
        // This marker and the End marker bracket the whole load for the main-thread trace. Keep
        // them first and last.
        TraceTimeUtil.sMainThreadTraceUtil.trace("AppData#loadData#Start");
        // Order matters: the base class loads first, then app settings, then AB settings.
        // afterLoadAppSetting runs only after both of those loads have read sp, and AB helper data
        // comes last.
        super.loadData(sp);
        getAppSettings().loadData(sp);
        getAbSettings().loadData(sp);
        getAbSettings().afterLoadAppSetting();
        getAbHelper().loadData(sp);
        // Every key must match the one used when writing, character for character. A mismatched
        // key silently yields the default below.
        mRefreshListPref = sp.getInt("refresh_list_pref", 0);
        mLoadImagePref = sp.getInt("load_image_pref", 0);
        // Valid range is 0..2. Any stored value outside it resets to 0 rather than to the nearest
        // bound.
        if (mLoadImagePref < 0 || mLoadImagePref > 2) {
            mLoadImagePref = 0;
        }

        boolean isLargeScreen = mContext.getResources().getBoolean(R.bool.is_large_screen);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        boolean isHighDensity = dm.densityDpi >= 300;
        // This default applies only when font_size_pref has never been stored. Large-screen
        // devices get 3 when densityDpi is at least 300 and TTUtils reports a large pad, otherwise
        // 2. All other devices get 0. For example, a large-screen pad at 320 dpi defaults to 3,
        // and the same pad at 240 dpi defaults to 2.
        mFontSizePref =
                sp.getInt("font_size_pref", isLargeScreen ?
                        (isHighDensity && TTUtils.isLargeScreenPad(mContext,
                                dm.widthPixels,
                                dm.heightPixels)) ? 3 : 2 : 0);
        // Valid range is 0..3, covering the large-screen defaults of 2 and 3 above. Out-of-range
        // values reset to 0.
        if (mFontSizePref < 0 || mFontSizePref > 3) {
            mFontSizePref = 0;
        }
        mListCommentPref = sp.getInt("list_comment_pref", 0);
        // Valid range is 0..2. Out-of-range values reset to 0.
        if (mListCommentPref < 0 || mListCommentPref > 2) {
            mListCommentPref = 0;
        }
        // The field keeps its initializer (true) unless the key exists, so the getBoolean default
        // here is never the value that gets used.
        if (sp.contains("back_refresh")) {
            mBackRefresh = sp.getBoolean("back_refresh", true);
        }
        // Records only whether the key was ever written. Its value is read separately further down
        // into mPermanentNotifyEnable.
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

        // Pushes the host lists just read into static state of the query classes, so this must
        // follow the three getString calls above. The article content host list goes to both
        // ArticleQueryThread and AnswerQueryUtils.
        ArticleQueryThread.setArticleHostList(extractHostList(mArticleHostList));
        ArticleQueryThread.setArticleContentHostList(extractHostList(mArticleContentHostList));
        AnswerQueryUtils.setAnswerHostList(extractHostList(mAnswerHostList));
        AnswerQueryUtils.setArticleContentHostList(extractHostList(mArticleContentHostList));

        mCategoryRefreshInterval = sp.getInt("category_refresh_interval", 0);
        mCategoryTipInterval = sp.getInt("category_tip_interval", 0);
        mCategoryTipDuration = sp.getInt("category_tip_duration", 0);
        mCategoryForceStreamInterval = sp.getInt("category_force_stream_interval", 0);
        mOpenSrcWithBrowserListStr = sp.getString("open_src_with_browser_list", "");
        // Derived from the string just read, so the two stay consistent only if both are updated
        // together.
        mOpenSrcWithBrowserList = MiscUtils.extractIntArrayFromJsonStr(mOpenSrcWithBrowserListStr);
        mAllowDownloadBaofeng = sp.getInt("allow_download_baofeng", 0);
        mLastHintBaofengVersion = sp.getInt("last_hint_baofeng_version", 0);
        mUseImageQQShare = sp.getInt("use_image_qq_share", 1);
        mAllowDxwidget = sp.getInt("allow_dxwidget", 0);
        mSendEveryItemShow = sp.getInt("send_every_item_show", 0);
        mLastReadRefreshEnable = sp.getInt("last_read_refresh", 1);
        mUseOldParseJsonStyle = sp.getInt("use_old_parse_json_style", 0);
        // Defaults to null rather than "", so an absent key stays distinguishable from an empty
        // hint.
        mWriteCommentHint = sp.getString("write_comment_hint", null);
        mSettingFlag = sp.getInt("setting_flags", 0);
        mSearchIconShow = sp.getInt("search_button_setting_enabled", 0);
        mTopSearchBoxTextStyle = sp.getString("top_search_bar_tips_style", "");
        mTopSearchResultSource = sp.getInt("search_result_source", 0);
        mCategoryTabWhiteStyleEnable = sp.getInt("category_tab_white_style_enabled", 0);
        mRefreshButtonShowSetByUser = sp.getInt("button_refresh_set_by_user", -1);
        mCommentLoadMultiTab = sp.getInt("comment_load_multi_tab", 0);
        mMaxImpressionCount = sp.getInt("max_impression_count", -1);

        // Defaults are 10, 5 and 3. Nothing here enforces max >= normal >= min for stored values.
        mPreloadCountMax = sp.getInt("preload_count_max", 10);
        mPreloadCountNormal = sp.getInt("preload_count_normal", 5);
        mPreloadCountMin = sp.getInt("preload_count_min", 3);

        mFirstOffline = sp.getBoolean("first_offline", true);

        mAppActivityViewCursor = sp.getLong("app_activity_view_cursor", 0);
        mAllowAppActivity = sp.getInt("allow_app_activity", 0);

        mUseInfoStructure = sp.getBoolean("use_info_structure", true);
        mNeedSendInfoStructure = sp.getBoolean("need_send_info_structure", false);

        mUseTabTip = sp.getInt("use_tab_tip", -1);

        // Static, so every loadData call overwrites the value shared by all instances. It stays -1
        // when the key was never stored.
        sUseOkHttp = sp.getInt("use_ok_http", -1);
        mJsHelper.loadData(sp);

        mDetailReportType = sp.getInt("detail_report_type", -1);
        mDetailReportText = sp.getString("detail_report_text", "");
        mEssayReportType = sp.getInt("essay_report_type", -1);
        mEssayReportText = sp.getString("essay_report_text", "");
        // Defaults to null, unlike the other report fields, which default to "".
        mEssayReportOptions = sp.getString("essay_report_options", null);

        mWenDaCommonQueryHostListStr = sp.getString("web_view_common_query_host_list", "");

        mLazyLoadPolicy = sp.getInt("lazy_load_policy", 0);

        // Must be read before updateCountHelperRefreshInterval so the helper picks up the stored
        // interval. It defaults to DEFAULT_UPDATE_BADGE_INTERVAL (180).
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
        // Defaults are in seconds: 30 * 60 = 1800 on mobile and 10 * 60 = 600 on Wi-Fi.
        mPermanentNotifyMobileRefreshInterval = sp.getInt("permanent_notify_mobile_refresh_interval", 30 * 60);
        mPermanentNotifyWifiRefreshInterval = sp.getInt("permanent_notify_wifi_refresh_interval", 10 * 60);
        mPermanentNotifyReplaceInterval = sp.getInt("permanent_notify_replace_interval", 6);
        mPermanentNotifyRefreshCount = sp.getInt("permanent_notify_refresh_count", 5);

        mHasCareConcern = sp.getBoolean("key_has_care_concern", false);
        mHasFollowForum = sp.getBoolean("key_has_follow_forum", false);

        // The default depends on the static sConfirmContactRead flag: 1 when it is false, 0 when
        // it is true. A stored value always wins.
        mHasAccessedContactConfirmed = sp.getInt("accessed_contact_confirmed", !sConfirmContactRead ? 1 : 0);

        mShowListDigg = sp.getInt("show_list_digg", 1);
        mLastSyncEntryGroupListTime = sp.getLong("last_sync_entry_group_list_time", 0);
        // Defaults to 3 * 3600 = 10800 seconds, that is 3 hours.
        mDiscoverPageRefreshSeconds = sp.getLong("discover_page_refresh_seconds", 3 * 3600);
        mDiscoverPageLastRefreshTime = sp.getLong("discover_page_last_refresh_time", 0);
        // The default comes from a string resource, so it follows the device locale until a value
        // is stored.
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
        // Defaults are in seconds: sync every 600 s, alert every 7200 s (2 h), locate every 600 s.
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

        long curTime = System.currentTimeMillis();
        // A stored sync time later than now, for example after the device clock was set back, is
        // pulled back to now. This keeps the time since the last sync from being negative.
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
        // Parses the string read on the line above, so the two lines must stay in this order.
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
        // Static field assigned from instance prefs; the last instance to load wins.
        mTemaiUrlListStr = sp.getString("temai_url_list", "");
        // 登录弹窗策略
        mLoginDialogStrategy = sp.getString("login_dialog_strategy", "");
        videoAccelerometerRotation = sp.getInt("video_accelerometer_rotation", 0);

        mHasShownPicSwipeBackGuide = sp.getBoolean("pic_swipe_back_guide", false);
        // Defaults to null, so "never stored" differs from an empty stored value.
        mMobileByTelecom = sp.getString("mobile_by_telecom", null);
        // Debug 实验性功能
        mDebugTTEngineEnable = sp.getBoolean("use_ttengine", false);
        mDebugTTPlayerEnable = sp.getBoolean("use_ttplayer", false);
        mDebugTTPlayerIPEnable = sp.getBoolean("ttplayer_ip", false);

        mUploadContactVersion = sp.getLong("upload_contact_version", 0);
        // Both default to true when the key is absent. They are volatile because they may be read
        // from other threads.
        mIsFirstFeedLoad = sp.getBoolean("feed_first_load", true);
        mIsFirstFeedPullLoad = sp.getBoolean("feed_pull_first_load", true);

        mLiteCategoryRefresh = sp.getInt("lite_category_refresh", 0);

        String channelconf = sp.getString("channel_control_conf", "");
        mHasNoSubChannel = sp.getInt("show_lite_subentrance_list", 0);
        // Parsed only when the stored string is non-empty. If parsing throws, channel_contral
        // keeps whatever it held before (null on a first load) and extractChannelConfig is
        // skipped, so channel settings stay as they were.
        if (!StringUtils.isEmpty(channelconf)) {
            try {
                channel_contral = new JSONObject(channelconf);
                extractChannelConfig(channel_contral);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        posterAdClickEnabled = sp.getInt("poster_ad_click_enabled", 0);

        String feedbackJsonStr = sp.getString("tt_app_store_star_config", "");
        mFeedbackDlgShowLastTime = sp.getLong("key_feedback_dlg_show_last_time", 0);
        mFeedbackDlgShowCount = sp.getInt("key_feedback_dlg_show_count", 0);
        // Falls back to an empty object on any failure, including the empty-string default, since
        // new JSONObject("") throws. So after loading, mFeedbackDlgShowConfig is never null and
        // callers can query it without a null check.
        try {
            mFeedbackDlgShowConfig = new JSONObject(feedbackJsonStr);
        } catch (Throwable e) {
            mFeedbackDlgShowConfig = new JSONObject();
        }
        mFeedbackDlgShowAppVersion = sp.getString("key_feedback_dlg_show_version", "");
        showVideoCommentCover  = sp.getInt("video_comment_cover", 1);

        TraceTimeUtil.sMainThreadTraceUtil.trace("AppData#loadData#End");
    }

}
