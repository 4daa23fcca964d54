package com.ss.android.article.base.app;

import android.content.SharedPreferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.newmedia.BaseAppData;
import org.json.JSONObject;

/**
 * Holds the app's settings and counters and writes them to SharedPreferences. Each field is stored
 * under a fixed key string, and values are read back by those same strings. Renaming a key, even
 * one spelled oddly, leaves the old value behind and makes a reader fall back to its default.
 */
public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient,
		IShareDataHook
{
	/**
	 * Read by the PatchProxy check at the top of saveData. When a Robust patch supplies it and
	 * supports the method, the patched body runs instead of the code here.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Static, so it is shared by every AppData instance. saveData writes it under
	 * "temai_url_list". While it is null, putString removes that key instead of storing a value.
	 */
	private static String mTemaiUrlListStr;
	/**
	 * Static, and -1 until something assigns it. saveData persists whatever it holds, so an
	 * unassigned -1 is written under "use_ok_http" too.
	 */
	private static int sUseOkHttp = -1;

	/**
	 * Written only when non-null, as its JSON text. A null here leaves whatever
	 * "channel_control_conf" already holds untouched.
	 */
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
	private int mEnabbleWapProfile;
	private int mEnabbleWapReport;
	protected String mEssayReportOptions;
	private String mFeedTextLinesStr;
	private int mForumPostMinTextLength;
	private String mForumSettings;
	private String mGetConfigWordsResultJson;
	private boolean mHasTopicEntryRedDot;
	private int mIsRecommendSelfAllowed;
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
	private String mSendPostInputPhone;
	private int mShowDislikeTip;
	private int mShowMainVideoTabTip;
	private int mShowVideoTab;
	private String mTaobaoSlotIdArrayString;
	protected String mTopSearchBoxTextStyle;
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
	/**
	 * These fields start at non-zero or non-empty values. Saving before any load or server update
	 * stores these starting values, not zero.
	 */
	private int mVideoTipGuideShow = 0;
	private int mShouldResizeWebView = 1;
	private int mShouldReAddWebView = 1;
	protected boolean mBackRefresh = true;
	protected int mLoadImagePref = 0;
	protected int mRefreshListPref = 0;
	protected int mFontSizePref = 0;
	protected int mListCommentPref = 0;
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
	protected int mCategoryForceStreamInterval = 0;
	protected String mOpenSrcWithBrowserListStr = "";
	protected int mAllowDownloadBaofeng = 1;
	protected int mLastHintBaofengVersion = 0;
	protected int mUseImageQQShare = 1;
	protected int mSendEveryItemShow = 0;
	protected int mLastReadRefreshEnable = 1;
	protected int mUseOldParseJsonStyle = 0;
	/**
	 * Starts as null, so saving it before it is set removes "write_comment_hint" instead of
	 * storing an empty string.
	 */
	protected String mWriteCommentHint = null;
	protected int mSettingFlag = 0;
	protected int mSearchIconShow = 0;

	/**
	 * Adds every setting to the caller's editor but never calls commit or apply. Nothing reaches
	 * storage until the caller does. The order matters when two writers use the same key, because
	 * the editor keeps the last put for a key. The base class writes first, then the settings
	 * helpers, then the fields of this class, so the later writers win.
	 */
	@Override
	public void saveData(SharedPreferences.Editor editor) {
		// Both PatchProxy calls must receive the same arguments and the same types. When a patch
		// takes over, the return skips the base-class save and every put below.
		if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 33670, new Class[]{SharedPreferences.Editor.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 33670, new Class[]{SharedPreferences.Editor.class}, Void.TYPE);
			return;
		}
		// Runs first so that any key it shares with this class is overwritten by the value from
		// this class.
		super.saveData(editor);

		// These helpers write their own keys into the same editor, so one commit by the caller
		// persists them together with the fields below.
		getAppSettings().saveData(editor);
		getAbSettings().saveData(editor);
		getAbHelper().saveData(editor);
        // User-chosen display preferences, kept as ints.
        editor.putInt("load_image_pref", mLoadImagePref);
        editor.putInt("refresh_list_pref", mRefreshListPref);
        editor.putInt("font_size_pref", mFontSizePref);
        editor.putInt("list_comment_pref", mListCommentPref);

        editor.putBoolean("back_refresh", mBackRefresh);
        editor.putBoolean("has_show_flow_splash", mHasShowFlowSplash);
        // The key and the field name differ here and in several places below, for example
        // "web_view_common_query_host_list" and "launch_show_count". Only the key string has to
        // match the reader.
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
        // Shared static state, so every instance that saves writes the same value.
        editor.putInt("use_ok_http", sUseOkHttp);
        // Adds its own keys to the same editor, after the fields above.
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

        // Dialog throttling state. For each dialog kind, the shown count sits next to its cap, and
        // the interval sits next to the last-shown time, a long. Saving them in the same editor
        // keeps each pair consistent after a restart.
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
        // The key keeps this exact spelling. A reader using any other spelling gets its default.
        editor.putInt("login_dlg_show_max_coment", mLoginDlgShowMaxComment);
        editor.putInt("login_dlg_show_interval", mLoginDlgShowInterval);
        editor.putLong("login_dlg_show_last", mLoginDlgShowLastTime);
        editor.putBoolean("unlogin_faver_first", mIsDetailUnloginFavorFirst);
        editor.putBoolean("login_comment_first", mIsLoginCommentFirst);

        // Push and permission dialogs follow the same pattern: a count, a cap, an interval and a
        // last-shown time.
        editor.putBoolean("push_dlg_ok", mIsPushServiceDlgOK);
        editor.putInt("push_dlg_show_count", mPushServiceDlgShowCount);
        editor.putInt("push_dlg_show_max", mPushServiceDlgShowMax);
        editor.putString("push_interest_text", mPushInterestText);
        editor.putString("push_guide_dlg_args", mPushGuideDlgArgs);
        // Stored as a long, and read back with getLong. Reading a key with a different type than
        // it was written with fails.
        editor.putLong("push_interest_pull_last", mPushInterestGetLast);
        editor.putInt("push_dlg_show_interval", mPushServiceDlgShowInterval);
        editor.putLong("push_dlg_show_last", mPushServiceDlgShowLastTime);
        editor.putInt("per_dlg_show_interval", mPermissionDlgShowInterval);
        editor.putLong("per_dlg_show_last", mPermissionDlgShowLastTime);
        
        // Flags recording whether a locale has already been uploaded through each location source.
        editor.putBoolean("is_sys_locale_upload", mIsSysLocaleUpload);
        editor.putBoolean("is_baidu_locale_upload", mIsBaiduLocaleUpload);
        editor.putBoolean("is_gaode_locale_upload", mIsGaodeLocaleUpload);
        editor.putBoolean("is_locale_request_gps", mIsLocaleUploadGps);
        editor.putInt("lbs_sync_interval", mUploadIntervalSec);
        editor.putInt("lbs_alert_interval", mLocationAlertIntervalSec);
        editor.putInt("lbs_locate_interval", mLocationLocateIntervalSec);
        
        // The string fields below may be null. A null removes its key, so a later read returns the
        // reader's default, not an empty string.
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
        // Raw JSON text, stored as is. Nothing here checks that it parses.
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
        // Stored as a float, so it keeps fractional seconds such as 0.5. It must be read back with
        // getFloat.
        editor.putFloat("web_transform_delay_sec_float", mWebTransDelaySec);
        editor.putBoolean("disable_web_transform", mWebTransDisable);
        editor.putString("feed_text_max_line", mFeedTextLinesStr);
        editor.putInt("video_redspot_flag", mVideoTabRedTipFlag);
        editor.putLong("video_redspot_version", mVideoTabRedTipVersion);
        editor.putInt("video_shortcut_flag", mVideoShortCutFlag);
        editor.putBoolean("video_shortcut_showed", mVideoShortcutShowed);
        editor.putLong("video_red_tip_last_version", mVideoRedTipLastVersion);
        // The key and the field describe the dialog from different sides. The boolean is stored
        // exactly as the field holds it.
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
        // Calling toString on a null object would throw. Skipping it also means a null here never
        // clears the stored configuration.
        if (channel_contral != null) {
        	editor.putString("channel_control_conf", channel_contral.toString());
        }
        editor.putInt("poster_ad_click_enabled", posterAdClickEnabled);
        editor.putInt("lite_category_refresh", mLiteCategoryRefresh);
        editor.putInt("show_lite_subentrance_list", mHasNoSubChannel);
        editor.putInt("last_update_version_code", mLastUpdateVersionCode);
        // Same guard as above. While the config is null, the last saved "tt_app_store_star_config"
        // stays in storage.
        if (mFeedbackDlgShowConfig != null) {
        	editor.putString("tt_app_store_star_config", mFeedbackDlgShowConfig.toString());
        }
        editor.putInt("key_feedback_dlg_show_count", mFeedbackDlgShowCount);
        editor.putLong("key_feedback_dlg_show_last_time", mFeedbackDlgShowLastTime);
        editor.putInt("video_comment_cover", showVideoCommentCover);
        // Stored as a float, under the same key the reader must use with getFloat.
        editor.putFloat("video_ad_request_percent", videoAdRequestPercent);
	}

}
