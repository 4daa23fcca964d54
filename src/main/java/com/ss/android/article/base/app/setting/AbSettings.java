/*
 * Holds feature switches and experiment settings as plain int, string and JSON fields, and turns
 * them into boolean, numeric and JSON answers for article detail, video, share, feed, comment and
 * commodity code. Many getters just compare a field with 1, nonzero, a positive value or a bit
 * mask, or read one key from a JSON field with an optXxx default, so a null config or missing key
 * yields a fixed fallback instead of an exception. Some values are derived: afterLoadAppSetting
 * and afterUpdateAppSetting copy feed-refresh, search-recommend and main-tab data into separate
 * fields, and the three auto-play values are parsed lazily from a string on first read, so those
 * readers reflect only the JSON in place when the parse ran. Many methods first ask PatchProxy
 * whether changeQuickRedirect takes them over and then return its result instead of their own
 * body. The SharedPreferences hooks do nothing here.
 */
package com.ss.android.article.base.app.setting;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.article.common.setting.ISettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.emoji.helper.IEmojiConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields without an access modifier have no setters in this class, so their values come from code
 * in the same package or from subclasses; the getters below never range-check them.
 */
public class AbSettings implements ISettings, ImmersedStatusBarHelper.IStatusBarConfig, IEmojiConfig {
	/**
	 * Compared with mAutoPlayNext in isListAutoPlayNext; only the OPEN value passes that check,
	 * and an unset int field is 0, which equals CLOSE.
	 */
	public static final int AUTO_PLAY_NEXT_CLOSE = 0;
	public static final int AUTO_PLAY_NEXT_OPEN = 1;

	/**
	 * When PatchProxy.isSupport reports support for a guarded method, that method returns
	 * PatchProxy.accessDispatch's result and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	int mApplogEvent;
	JSONObject mArticleDetailOptConfig;
	int mArticleDetailOptEnalbe;
	// 文章详情页的分享展示
	int mArticleDetailShareStyle;
	int mArticleInfoLoadedCheckTranscode;
	JSONArray mArticleWebBlockedWebContentList;
	// 自动播放下一个视频默认关闭
	int mAutoPlayNext;
	int mBlockLoadImage;
	// 是否开启新的底部评论弹窗
	int mCommentNewUiBubble;
	/**
	 * Stays null until parseMainTabConfig runs with a non-null mMainTabConfig.
	 */
	private List<String> mCustomTabList;
	JSONObject mDailyRemindConfig;
	int mDetailPushTipsEnable;
	int mDetailWebviewPreload;
	int mDowngradeTranslucentStatusBar;
	int mEnableArticleRecord;
	int mEnableDetailWebP;
	/* 是否开启登录提示 */
	int mEnableLoginTipWhenFirstFavor;
	int mEnableVideoDrag;
	JSONObject mFeedRefreshSettingsJson;
	int mFixLoadMore;
	int mFolderCommentsOfArticleDetail;
	int mFullscreenShare;
	JSONObject mGuideAmountBanner;
	JSONObject mH5OfflineConfig;
	JSONObject mHotCommentBottomBubble;
	int mHuoshanEnable;
	int mHuoshanShareEnable;
	// 沉浸式状态栏开关
	int mIsEnableImmeresedStatusBar;
	// 开发者反馈 视频上传log实验
	int mIsFeedBackWithVideoLog;
	int mIsGalleryFlat;
	int mIsKeepVideoAdCover;
	int mIsListAutoPlayNext;
	// 4g网络下是否加载文章图片
	int mIsLoadImage4G;
	int mIsShowWatermark;
	int mIsTitleBold;
	//是否支持svg图标渲染
	int mIsUseSvgIcon;
	int mIsVideoDetailRelatedBackStackEnabled;
	int mIsVideoDiagnosisEnabled;
	int mIsVideoMultiResolutionEnabled;
	int mIsVideoRelatedButtonEnabled;
	int mLandingPageProgressBarVisible;
	int mLaunchOptFlag;
	int mLoadImageWhenFling;
	protected int mLockScreenEnable;
	// 日志配置 v1v3相关
	JSONObject mLogV1V3Settings;
	JSONObject mMainBackPressedRefreshSettings;
	JSONObject mMainTabConfig;
	int mMobileToastDataUsageEnable;
	protected boolean mNewFeedVideoStyleEnable;
	int mOpenVideoCdnIpEnable;
	int mOpenVideoCdnStatistics;
	int mOreoStatusBarDrawBackground;
	int mPersisitVivoMultiWindow;
	JSONObject mRedPacketNewUiConfig;
	int mRefreshGuideInterval;
	protected int mRefreshHistoryNotifyCount;
	int mReleaseWhenOnPause;
	int mReleaseWhenOnPauseDuration;
	int mSSLoadingViewStyle;
	protected int mSearchRecommendNum;
	JSONObject mSearchRecommendSettings;
	int mShareIconType;
	int mShareShowChannel;
	/**
	 * Read as bit flags: 1 top, 2 bottom, 4 video list, 8 video player, 16 video fragment, 32 QQ
	 * top; 0 means none of them.
	 */
	int mShareWay;	//分享位置总开关
	int mShowBlueFollowBtn;
	int mShowNewTrafficView;
	int mShowOptimizedShare;
	int mShowPlayPauseAnim;
	int mShowVideoDirectShare;
	JSONObject mSilenceRefreshSettings;
	/* 是否支持右滑关闭activity */
	int mSwipeBackEnabled;
	int mTTHuoshanTabLaunchAutoRefreshEnable;
	JSONObject mTaskCenterTabInfo;
	int mTcpReadTimeOut;
	int mUpdateJs;
	int mUseNewVideoPlayUrl;
	long mUserExpressionConfigInterval;	/* 用户自定义表情数据的更新间隔 */
	int mUserExpressionStyle;
	int mUserRefreshGuideType;
	/**
	 * Raw JSON text behind the detail, fullscreen and count auto-play values;
	 * ensureVideoAutoPlayInited parses it once, so edits to this string after a successful parse
	 * are not seen.
	 */
	String mVideoAutoPlay;
	JSONObject mVideoCommodity;
	int mVideoCoverTitleStyleOptimize;
	int mVideoDetailOptimize;
	int mVideoDetailShareStrong;
	int mVideoDetailTitleOneline;
	int mVideoDismissBarDelayTime;
	int mVideoFinishNewUI;
	int mVideoFixOnLineQuestionFlag;
	int mVideoOpenBarTouch;
	int mVideoOpenLastNextButton;
	int mVideoOpenPlayAssistant;
	JSONObject mVideoPlayerCfg;
	int mVideoUseIpUrl;
	JSONObject mWeatherApiSettings;
	protected int mWebSearchEnable;
	int ttTikTokVideoSDKSwitch;
	int videoRecDetailAd;
	/**
	 * Null means the auto-play string has not been parsed yet; once non-null,
	 * ensureVideoAutoPlayInited skips parsing entirely.
	 */
	JSONObject mVideoAutoPlayJSONObj = null;
	boolean mDetailAutoPlayNext = false;
	boolean mFullScreenAutoPlayNext = false;
	/**
	 * -1 remains when the count key is absent or parsing fails before reaching it.
	 */
	int mVideoAutoPlayCount = -1;
	protected boolean mFeedClearAllRefreshEnable = false;
	protected boolean mFeedLoadMoreNewData = false;
	protected boolean mFeedClearRefreshEnable = false;
	//首页是否展示本地最后一次看到停止的文章docker
	protected boolean mIsShowLastReadDocker = true;
	protected int mVideoTextureViewSwitch = 0;
	/**
	 * -1 means the optimize flag has not been read yet; after the first read the stored value is
	 * reused.
	 */
	private int mVideoCoverTitleStyleOptimizeCache = -1;
	int mSilenceInterval = 0;
	int mNewRedPacketMain = 0;


	/**
	 * 是否开启 图集 Follow按钮的展示
	 * @return
	 */
	public boolean isGalleryDetailShowFollow() {
		return false;
	}

	public int getSetContentDelayWhenDetectJs(){
		// Every PatchProxy guard in this class has this shape: if the patch route is supported,
		// its boxed result is unboxed and returned and the local logic below never runs.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34044, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34044, new Class[0], Integer.TYPE)).intValue();
		}
		// A null config or missing key gives 0; any stored number, for example 500, is returned
		// unchanged.
		return mArticleDetailOptConfig != null ? mArticleDetailOptConfig.optInt("set_content_delay_when_detect_js", 0) : 0;
	}

	public boolean isKeepVideoAdCover() {
		// Any positive value, for example 2, turns this on, while 0 and negatives turn it off,
		// unlike the checks below that require exactly 1.
		return mIsKeepVideoAdCover > 0;
	}

	public boolean isVideoOpenBarTouch() {
		return mVideoOpenBarTouch == 1;
	}

	public int getReleaseWhenOnPauseDuration() {
		return mReleaseWhenOnPauseDuration;
	}

	public boolean isFullScreenShareEnable() {
		return mFullscreenShare == 1;
	}

	public boolean isReleaseWhenOnPause() {
		return mReleaseWhenOnPause == 1;
	}

	@Override
	public void loadData(SharedPreferences preferences) {
	}

	@Override
	public void saveData(SharedPreferences.Editor editor) {
	}

	public boolean isOpenGuideAmountTest() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34018, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34018, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// True exactly when the banner style is one of the four recognized strings; a null banner,
		// a missing or unknown style gives -1 and so false.
		return getGuideAmountBannerStyle() != -1;
	}

	/**
	 * 视频本地DNS实验
	 * @return
	 */
	public boolean isVideoLocalDnsFirst(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34019, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34019, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// Any nonzero value enables local DNS first; a null config or missing key reads as 0 and
		// disables it.
		return (mVideoPlayerCfg != null ? mVideoPlayerCfg.optInt("tt_video_local_dns_first", 0) : 0) != 0;
	}

	public boolean useHighestClarityWhenWifiEnv() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34020, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34020, new Class[0], Boolean.TYPE)).booleanValue();
		}
		return (mVideoPlayerCfg != null ? mVideoPlayerCfg.optInt("use_highest_clarity_in_wifi", 0) : 0) != 0;
	}

	public boolean isUseNewVideoPlayURL() {
		return mUseNewVideoPlayUrl == 1;
	}


	public int getGuideAmountBannerStyle() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34021, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34021, new Class[0], Integer.TYPE)).intValue();
		}
		if (mGuideAmountBanner != null) {
			try {
				// getString throws JSONException when "style" is absent, which is caught and falls
				// through to -1; a present but unlisted value such as "plain" also reaches -1.
				String style = mGuideAmountBanner.getString("style");
				if(TextUtils.equals(style, "only_title")){
					return 1;
				}else if(TextUtils.equals(style, "change_colour")){
					return 2;
				}else if(TextUtils.equals(style, "with_icon")){
					return 3;
				}else if(TextUtils.equals(style, "with_picture")){
					return 4;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	public boolean isEnableVideoDrag() {
		return mEnableVideoDrag == 1;
	}

	public int getTikTokVideoSDKSwitch() {
		return ttTikTokVideoSDKSwitch;
	}

	public boolean isUsingNewCompleteShare(){
		// Bit 1 of mShowVideoDirectShare; bit 2 is read by isNewDetailMediumShare, so a value of 3
		// enables both.
		return (mShowVideoDirectShare & 1) == 1;
	}

	public JSONObject getLogV1V3Settings(){
		return mLogV1V3Settings;
	}

	public boolean isOpenVideoPlayAssistant(){
		return mVideoOpenPlayAssistant != 0;
	}

	public boolean isUseTrafficTipCover(){
		return mShowNewTrafficView == 1;
	}

	public boolean isListAutoPlayNext(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34022, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34022, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// Both the list switch must be 1 and mAutoPlayNext must equal AUTO_PLAY_NEXT_OPEN; with
		// the default 0 for either field the result is false.
		return (mIsListAutoPlayNext == 1 && getAutoPlayNext() == AUTO_PLAY_NEXT_OPEN);
	}
	
	public boolean isVideoOpenLastNextButton(){
		return mVideoOpenLastNextButton == 1;
	}
	
	public boolean isShowOptimizedShare(){
		// Any nonzero value enables optimized share, while isShowFullScreenMore needs exactly 2,
		// so 2 turns on both and 1 only this one.
		return mShowOptimizedShare != 0;
	}

	public boolean isShowFullScreenMore(){
		return mShowOptimizedShare == 2;
	}

	public int getAutoPlayNext(){
		return mAutoPlayNext;
	}

	public boolean videoRecForDetailAd() {
		return videoRecDetailAd > 0;
	}

	public boolean isUpdateJs() {
		// Inverted test: true when mUpdateJs is 0, which is also the int default, so an unset
		// field reports true.
		return mUpdateJs == 0;
	}

	public int getApplogEvent() {
		return mApplogEvent;
	}

	public boolean isAppLogOld(){
		// Bit 1 selects the old log path and bit 2 the new one; a value of 3 makes both
		// isAppLogOld and isAppLogNew true, 0 makes both false.
		return (mApplogEvent & 1) == 1;
	}

	public boolean isAppLogNew(){
		return (mApplogEvent & 2) == 2;
	}

	public boolean isForceSmallPhone(){
		return false;
	}

	public boolean isMobileToastDataUsageEnable(){
		return mMobileToastDataUsageEnable == 1;
	}

	public boolean isNormalShare(){
		// True only when no share bit is set; any flag, for example 8, makes this false.
		return mShareWay == 0;
	}

	public boolean isTopShare(){
		// Example: mShareWay 10 is 8|2, so isBottomShare and isVideoPlayerShare are true and the
		// other bit checks are false.
		return (mShareWay & 1) == 1;
	}

	public boolean isBottomShare(){
		return (mShareWay & 2) == 2;
	}

	public boolean isVideoListShare(){
		return (mShareWay & 4) == 4;
	}

	public boolean isVideoPlayerShare(){
		return (mShareWay & 8) == 8;
	}

	public boolean isVideoFragmentShare(){
		return (mShareWay & 16) == 16;
	}

	public boolean isQQTopShare(){
		return (mShareWay & 32) == 32;
	}

	public int getShareWay(){
		return mShareWay;
	}

	public boolean isPersistVivoMultiWindow(){
		return mPersisitVivoMultiWindow != 0;
	}

	public boolean isUseVideoFinishNewUI(){
		return mVideoFinishNewUI != 0;
	}

	public boolean isGalleryFlat(){
		return mIsGalleryFlat != 0;
	}

	public boolean isVideoMultiResolutionEnabled() {
		return mIsVideoMultiResolutionEnabled > 0;
	}
	public boolean isVideoDiagnosisEnabled(){
		return mIsVideoDiagnosisEnabled > 0;
	}

	public boolean isVideoDetailRelatedButtonEnabled(){return mIsVideoRelatedButtonEnabled > 0;}

	public boolean isTitleBold(){
		return mIsTitleBold > 0;
	}

	public boolean isLoadImage4G() {
		return mIsLoadImage4G > 0;
	}

	@Override
	public boolean isEnableImmersedStatusBar() {
		// Positive values enable immersion; 0 and negatives disable it.
		return mIsEnableImmeresedStatusBar > 0;
	}

	@Override
	public boolean downgradeTranslucentStatusBar() {
		return mDowngradeTranslucentStatusBar != 0;
	}

	@Override
	public boolean isOreoStatusBarDrawBackground() {
		return mOreoStatusBarDrawBackground != 0;
	}

	public int getRefreshGuideInterval(){
		return mRefreshGuideInterval;
	}

	public boolean isSwipeBackEnabled(){
		return mSwipeBackEnabled == 1;
	}

	public boolean isVideoDetailRelatedBackStackEnabled() {
		return mIsVideoDetailRelatedBackStackEnabled > 0;
	}

	public boolean isEnableArticleRecord() {
		return mEnableArticleRecord != 0;
	}

	public boolean isEnableFeedBackWithVideoLog (){
		return mIsFeedBackWithVideoLog > 0;
	}

	public int getTcpReadTimeOut() {
		return mTcpReadTimeOut;
	}

	public int getVideoFixONLineQuestionFlage() {
		return mVideoFixOnLineQuestionFlag;
	}

	public boolean isFixLoadMore(){
		return mFixLoadMore == 1;
	}

	public int getUserRefreshGuideType() {
		return mUserRefreshGuideType;
	}

	public boolean isOpenVideoCdnStatistics(){
		return mOpenVideoCdnStatistics != 0;
	}

	public boolean isOpenVideoIpEnable(){
		return mOpenVideoCdnIpEnable != 0;
	}

	public boolean isVideoUseIpUrl() {
		return mVideoUseIpUrl != 0;
	}

	public boolean isShowWaterMark() {
		return mIsShowWatermark == 1;
	}

	// 首次使用时解析自动播放配置
	private void ensureVideoAutoPlayInited() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34023, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34023, new Class[0], Void.TYPE);
			return;
		}
		// If mVideoAutoPlay cannot be parsed, the constructor throws, the cache stays null, and
		// every later call retries while the three values keep false, false and -1.
		try {
			if (mVideoAutoPlayJSONObj == null) {
				// The cache is assigned before the keys are read, so if getBoolean or getInt
				// throws on a wrongly typed value, the later keys are skipped and never read
				// again.
				mVideoAutoPlayJSONObj = new JSONObject(mVideoAutoPlay);
				if (mVideoAutoPlayJSONObj.has("detail_auto_play_next")) {
					mDetailAutoPlayNext = mVideoAutoPlayJSONObj.getBoolean("detail_auto_play_next");
				}
				if (mVideoAutoPlayJSONObj.has("fullscreen_auto_play_next")) {
					mFullScreenAutoPlayNext = mVideoAutoPlayJSONObj.getBoolean("fullscreen_auto_play_next");
				}
				if (mVideoAutoPlayJSONObj.has("video_auto_play_count")) {
					mVideoAutoPlayCount = mVideoAutoPlayJSONObj
							.getInt("video_auto_play_count");
				}
			}
		} catch (Exception e) {
		}
	}

	public boolean isDetailAutoPlayNext() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34024, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34024, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// The lazy parse has to run before reading, because the boolean stays at its initial false
		// until parsing succeeds.
		ensureVideoAutoPlayInited();
		return mDetailAutoPlayNext;
	}

	public boolean isFullScreenAutoPlayNext() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34025, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34025, new Class[0], Boolean.TYPE)).booleanValue();
		}
		ensureVideoAutoPlayInited();
		return mFullScreenAutoPlayNext;
	}

	public int getVideoAutoPlayCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34026, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34026, new Class[0], Integer.TYPE)).intValue();
		}
		ensureVideoAutoPlayInited();
		return mVideoAutoPlayCount;
	}

	public boolean shouldLoadImageWhenFling() {
		return mLoadImageWhenFling != 0;
	}

	public boolean shouldShowLoginTipWhenFirstFavor() {
		return mEnableLoginTipWhenFirstFavor == 1;
	}

	public boolean isBackPressedRefreshEnable() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34027, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34027, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// Requires both the server switch and AppData.inst().getBackRefresh() to be true; either
		// one false disables back-pressed refresh.
		return isBackPressedRefreshEnableFromServer() && AppData.inst().getBackRefresh();
	}

	public boolean isBackPressedRefreshEnableFromServer() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34028, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34028, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// optInt without a default returns 0 for a missing key, so an absent "is_enable" reads as
		// off.
		return mMainBackPressedRefreshSettings != null && mMainBackPressedRefreshSettings.optInt("is_enable") != 0;
	}

	public int getBackPressedRefreshInterval() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34029, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34029, new Class[0], Integer.TYPE)).intValue();
		}
		// 2000 is used both when the config is null and when "back_pressed_interval" is missing.
		return mMainBackPressedRefreshSettings == null ? 2000
				: mMainBackPressedRefreshSettings.optInt("back_pressed_interval", 2000);
	}

	public boolean isBackPressedIntervalStrategy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34030, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34030, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// The strategy key defaults to 1, so with refresh enabled and no key the interval strategy
		// applies; any other value, for example 2, picks the move strategy, the two are never both
		// true, and both are false when refresh is disabled.
		return mMainBackPressedRefreshSettings != null && isBackPressedRefreshEnable()
				&& mMainBackPressedRefreshSettings.optInt("back_pressed_strategy", 1) == 1;
	}

	public boolean isBackPressedMoveStrategy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34031, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34031, new Class[0], Boolean.TYPE)).booleanValue();
		}
		return mMainBackPressedRefreshSettings != null && isBackPressedRefreshEnable()
				&& mMainBackPressedRefreshSettings.optInt("back_pressed_strategy", 1) != 1;
	}

	public boolean isBackRefreshInCategoryAll() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34032, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34032, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// Independent of isBackPressedRefreshEnable; only the category-all key is checked, with a
		// missing key reading as 0.
		return mMainBackPressedRefreshSettings != null && mMainBackPressedRefreshSettings.optInt("back_pressed_category_all") != 0;
	}

	/**
	 * Re-derives feed, search-recommend and tab fields from the current JSON fields; it must run
	 * after those JSON fields are assigned, otherwise the derived getters keep their earlier
	 * values.
	 */
	public void afterLoadAppSetting() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34033, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34033, new Class[0], Void.TYPE);
			return;
		}
		parseFeedExperimentSetting();
		parseSearchRecommendSettings();
		parseMainTabConfig();
	}

	/**
	 * Runs the same three parsers in the same order as afterLoadAppSetting, so either call leaves
	 * identical derived state.
	 */
	public void afterUpdateAppSetting() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34034, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34034, new Class[0], Void.TYPE);
			return;
		}
		parseFeedExperimentSetting();
		parseSearchRecommendSettings();
		parseMainTabConfig();
	}

	@Override
	public boolean tryUpdateAppSetting(JSONObject appSettings) {
		// Ignores appSettings and reports false without changing any field.
		return false;
	}

	private void parseFeedExperimentSetting() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34035, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34035, new Class[0], Void.TYPE);
			return;
		}
		// With a null config nothing changes, so each feed flag keeps its prior value; initially
		// these are false except mIsShowLastReadDocker, which starts true.
		if (null != mFeedRefreshSettingsJson) {
			mFeedLoadMoreNewData = (mFeedRefreshSettingsJson.optInt("load_more_new_data", 0) == 1);
			mFeedClearRefreshEnable = (mFeedRefreshSettingsJson.optInt("refresh_clear_enable", 0) == 1);
			// This is the one feed key defaulting to 1, so a config lacking it still shows the
			// last-read docker.
			mIsShowLastReadDocker = (mFeedRefreshSettingsJson.optInt("is_show_last_read_docker", 1) == 1);
			mFeedClearAllRefreshEnable = (mFeedRefreshSettingsJson.optInt("refresh_clear_all_enable", 0) == 1);
			// Stored as-is with 0 as default; no bounds are applied to the count.
			mRefreshHistoryNotifyCount = mFeedRefreshSettingsJson.optInt("refresh_history_notify_count", 0);
			mShowPlaceHolder = (mFeedRefreshSettingsJson.optInt("is_place_holder_show", 0) == 1);
		}
	}


	public int getRefreshHistoryNotifyCount(){
		return mRefreshHistoryNotifyCount;
	}

	/**
	 * Filled by parseFeedExperimentSetting from "is_place_holder_show"; false until a config sets
	 * it to 1.
	 */
	protected boolean mShowPlaceHolder = false;
	public boolean isShowPlaceHolder(){
		return mShowPlaceHolder;
	}

	public boolean isFeedLoadMoreNewData() {
		return mFeedLoadMoreNewData;
	}

	public boolean isFeedClearRefreshEnable() {
		return mFeedClearRefreshEnable;
	}

	public boolean isFeedClearAllRefreshEnable(){
		return mFeedClearAllRefreshEnable;
	}

	public boolean isFeedShowLastReadDocker() {
		return mIsShowLastReadDocker;
	}

	public boolean isSSLoadingViewNewStyle() {
		return mSSLoadingViewStyle == 1;
	}

	/**
	 * 播放器切换 0：用的是textureview；1，用的是surfaceview
	 */
	public boolean isUseVideoTextureView() {
		return mVideoTextureViewSwitch == 0;
	}

	public boolean isLockScreenEnable() {
		return mLockScreenEnable == 1;
	}

	public int getVideoDismissDelayTime(){
		// A zero field is treated as unset and replaced by 3000 on the first call, so the stored
		// value changes as a side effect; nonzero values, negatives included, are returned
		// unchanged.
		if(mVideoDismissBarDelayTime==0)
			mVideoDismissBarDelayTime = 3 * 1000;
		return mVideoDismissBarDelayTime;
	}

	public boolean isVideoCoverTitleStyleOptimizeEnable(){
		// The first call stores the field in the cache, and later calls ignore changes to
		// mVideoCoverTitleStyleOptimize; if the field itself was -1, the cache stays -1 and the
		// field is read again next time.
		if(mVideoCoverTitleStyleOptimizeCache!=-1)
			return mVideoCoverTitleStyleOptimizeCache == 1;
		mVideoCoverTitleStyleOptimizeCache = mVideoCoverTitleStyleOptimize;
		return mVideoCoverTitleStyleOptimizeCache == 1;
	}

	public boolean isWebSearchEnable() {
		return mWebSearchEnable == 1;
	}

	private void parseSearchRecommendSettings() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34036, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34036, new Class[0], Void.TYPE);
			return;
		}
		if (mSearchRecommendSettings != null) {
			// A missing key gives 3; with a null config the count keeps its prior value, which
			// starts at 0.
			mSearchRecommendNum = mSearchRecommendSettings.optInt("search_recommend_text_count", 3);
		}
	}

	public int getSearchRecommendNum() {
		return mSearchRecommendNum;
	}

	/******************主Tab的定制**********************/
	public List<String>  getCustomTabList(){
		// Returns the stored list itself, so changes made by a caller change later results; it can
		// be null before a tab config has been parsed.
		return mCustomTabList;
	}

	private void parseMainTabConfig() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34037, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34037, new Class[0], Void.TYPE);
			return;
		}
		if (mMainTabConfig != null) {
			// Each parse replaces the list with a new one, so tabs dropped from the config
			// disappear; with a null config the old list, or null, stays in place.
			mCustomTabList = new ArrayList<>();
			JSONArray jsonArray = mMainTabConfig.optJSONArray("tab_list");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					String category = jsonArray.optString(i);
					// Empty entries are skipped, for example ["news", "", "video"] yields a list
					// of two tabs; a missing or empty "tab_list" leaves the list empty but not
					// null.
					if (!TextUtils.isEmpty(category)) {
						mCustomTabList.add(category);
					}
				}
			}
		}
	}

	public JSONObject getTaskCenterTabInfo(){
		return mTaskCenterTabInfo;
	}

	public JSONObject getShortVideoShareIconAppearTiming() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34038, new Class[0], JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34038, new Class[0], JSONObject.class);
		}
		// Builds a new empty object on each call; no field is read.
		return new JSONObject();
	}

	public JSONObject getTTHuoshanSwipeStrongPrompt() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34039, new Class[0], JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34039, new Class[0], JSONObject.class);
		}
		return new JSONObject();
	}

	public boolean isTTHuoshanTabLaunchAutoRefreshEnable() {
		return false;
	}

	public JSONObject getH5OfflineConfig(){
		return mH5OfflineConfig;
	}

	public boolean isSilenceRefreshOpen(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34040, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34040, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// Only exactly 1 turns silence refresh on; a null config or missing key gives false.
		return mSilenceRefreshSettings != null &&
				mSilenceRefreshSettings.optInt("tt_lite_silence_refresh_open", 0) == 1;
	}

	public int getSilenceInterval(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34041, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34041, new Class[0], Integer.TYPE)).intValue();
		}
		// Re-read on every call when the config exists, so a missing key overwrites the stored
		// interval with 0; with a null config the last stored value, initially 0, is returned.
		if (mSilenceRefreshSettings != null)
			mSilenceInterval = mSilenceRefreshSettings.optInt("tt_lite_silence_interval", 0);
		return mSilenceInterval;
	}

	public boolean isNewFeedVideoStyleEnable(){
		return mNewFeedVideoStyleEnable;
	}

	public boolean isApplogStaging() {
		return false;
	}

	public boolean isOpenVideoDetailOptimize(){
		return mVideoDetailOptimize == 1;
	}

	@Override
	public long getUserExpressionConfigInterval() {
		// Returned raw, with no unit conversion or lower bound applied.
		return mUserExpressionConfigInterval;
	}

	@Override
	public boolean showOftenEmoji() {
		// Exactly 1 enables the frequently used emoji row; any other style value disables it.
		return mUserExpressionStyle == 1;
	}

	public boolean isNewCommentUiBubble(){
		return mCommentNewUiBubble == 1;
	}

	public int getRedPacketMainType(){
		return mNewRedPacketMain;
	}

	public boolean isNewUserLoginOptimize(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34042, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34042, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// A missing key defaults to 1, so a present config enables this, while a null config
		// disables it.
		return mRedPacketNewUiConfig != null && mRedPacketNewUiConfig.optInt(
				"new_user_login_optimize", 1) > 0;
	}

	public boolean isArticleDetailOptEnalbe(){
		return mArticleDetailOptEnalbe > 0;
	}

	public boolean isDetailPushTipsEnable(){
		return mDetailPushTipsEnable != 0;
	}

	public boolean isShowBlueFollowBtn(){
		return mShowBlueFollowBtn == 1;
	}

	public boolean isCheckTranscodeOnArticleInfoLoaded(){
		return mArticleInfoLoadedCheckTranscode == 1;
	}

	public boolean isLandingPageProgressBarVisible(){
		return mLandingPageProgressBarVisible == 1;
	}

	public boolean foldCommentOfArticleDetail(){
		return mFolderCommentsOfArticleDetail > 0;
	}

	public boolean isDetailWebViewPreload() {
		return mDetailWebviewPreload == 1;
	}

	public Set<String> getArticleWebContentBlockedList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34043, new Class[0], Set.class)) {
			return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34043, new Class[0], Set.class);
		}
		// A new set is built per call; non-string entries such as numbers are skipped, duplicate
		// URLs collapse into one, and a JSONException ends the loop, leaving whatever was
		// collected so far.
		Set<String> urls = new HashSet<String>();
		if (mArticleWebBlockedWebContentList != null) {
			try {
				int length = mArticleWebBlockedWebContentList.length();
				for (int i = 0; i < length; i++) {
					Object obj = mArticleWebBlockedWebContentList.get(i);
					if (obj instanceof String) {
						urls.add((String) obj);
					}
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return urls;
	}

	public boolean isDetailWebPResources() {
		return mEnableDetailWebP == 1;
	}

	public JSONObject getHotCommentBottomBubble(){
		return mHotCommentBottomBubble;
	}

	public boolean webViewPreloadUseActivityContext(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34045, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34045, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// Any positive value of the key enables it; a null config, missing key, 0 or negative
		// disables it.
		return mArticleDetailOptConfig != null &&
				mArticleDetailOptConfig.optInt(
						"preload_use_activity_context", 0) > 0;
	}

	public boolean isUseSvgIcon() {
		return mIsUseSvgIcon == 1;
	}

	public int getArticleDetailShareStyle() {
		return mArticleDetailShareStyle;
	}

	public boolean isBlockLoadImage() {
		return mBlockLoadImage == 1;
	}

	public boolean isVideoDetailShareStrong() {
		return mVideoDetailShareStrong == 1;
	}

	public int getTtHuoShanPushLaunchConfig() {
		return 0;
	}

	public boolean isShowPlayPauseAnim() {
		return mShowPlayPauseAnim == 1;
	}

	public boolean videoDetailTitleOneline() {
		return mVideoDetailTitleOneline == 1;
	}

	public boolean isNewDetailMediumShare() {
		// Bit 2 of mShowVideoDirectShare, independent of the bit 1 read by
		// isUsingNewCompleteShare.
		return (mShowVideoDirectShare & 2) == 2;
	}
	public int getShareIconType() {
		return mShareIconType;
	}

	public String getSimpleCommodityBottomIcon() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34046, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34046, new Class[0], String.class);
		}
		if(mVideoCommodity != null){
			// The empty string is returned both for a null config and a missing key, so callers
			// cannot tell those cases apart.
			return mVideoCommodity.optString("commodity_recommend_icon", "");
		}
		return "";
	}

	public boolean simpleCommodityIconEnable(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34047, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34047, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// The key is a hide flag, so 0 or a missing key shows the icon; a null config still
		// returns false.
		return mVideoCommodity != null && mVideoCommodity.optInt("hide_recommend_commodity_icon_in_play", 0) == 0;
	}

	public String getCommodityBottomIcon() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34048, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34048, new Class[0], String.class);
		}
		if(mVideoCommodity != null){
			return mVideoCommodity.optString("author_recommend_icon", "");
		}
		return "";
	}

	public boolean isShowAuthorCommodityIcon() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34049, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34049, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// Same inverted hide-flag rule as simpleCommodityIconEnable, applied to the author icon
		// key.
		return mVideoCommodity != null && mVideoCommodity.
				optInt("video_commodity_author_recommand_icon_hidden", 0) == 0;
	}

	public boolean isDetailVideolShowLongCommondity() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34050, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34050, new Class[0], Boolean.TYPE)).booleanValue();
		}
		return mVideoCommodity != null && mVideoCommodity.
				optInt("detail_show_commodity_in_play", 0) == 1;
	}

	public boolean isVideoDetailShowCommodityList(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34051, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34051, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// A missing key defaults to 1, so any present config shows the list unless it sets the key
		// to something else; a null config hides it.
		return mVideoCommodity != null && mVideoCommodity.optInt("detail_show_commodity_list", 1) == 1;
	}

	/**
	 * 2 则展示小清单
	 * @return
	 */
	public boolean isShowCommodityLook() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34052, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34052, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// "commodity_show_style" picks one mode: 2 here and 1 in isShowCloseButton, so the two are
		// never both true, and 0 or a missing key turns both off.
		return mVideoCommodity != null && mVideoCommodity.
				optInt("commodity_show_style", 0) == 2;
	}

	public boolean isShowCloseButton() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34053, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34053, new Class[0], Boolean.TYPE)).booleanValue();
		}
		return mVideoCommodity != null && mVideoCommodity.
				optInt("commodity_show_style", 0) == 1;
	}

	public boolean isDetailShowAdIcon(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34054, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34054, new Class[0], Boolean.TYPE)).booleanValue();
		}
		return mVideoCommodity != null && mVideoCommodity.
				optInt("detial_show_ad_icon", 0) == 1;
	}

	public JSONObject getDailyRemindConfig() {
		return mDailyRemindConfig;
	}

	public boolean isWeatherMinutelySelfApiEnable(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34055, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34055, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// optInt without a default reads a missing key as 0, so only an explicit 1 enables it.
		return mWeatherApiSettings != null && mWeatherApiSettings.optInt("weather_minutely_self_api_enable") == 1;
	}

	public boolean isTitleBarShowFans() {
		return false;
	}

	/**
	 * This and the following getters up to getTTHuoshanChannelDecoupleStategy return fixed values
	 * and read no field.
	 */
	public int getHuoshanFirstFrame() {
		return 0;
	}
	public int getHuoshanDetailDownloadLogoSwitch() {
		return 0;
	}

	public String getHuoshanDetailDownloadGuideConfig() {
		return "";
	}
	public int getHuoshanDetailControlUIType() {
		// Fixed at 1, unlike the neighbouring getters that return 0, false or the empty string.
		return 1;
	}

	public boolean isShareIndividuation() {
		return false;
	}

	public int getTTHuoshanChannelDecoupleStategy(){
		return 0;
	}

	public boolean isNewRewardStyle() {
		//是否使用新的打赏样式
		return true;
	}

	public boolean isShortVideoPerformanceOptEnable() {
	    // Always false; no field is consulted.
	    return false;
    }
}
