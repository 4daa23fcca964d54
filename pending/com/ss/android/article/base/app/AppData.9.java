package com.ss.android.article.base.app;
import android.text.TextUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.abtest.ABManager;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.feed.presenter.AnswerQueryUtils;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.social.ReportItem;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the app-wide settings that the server pushes, merged into fields by tryUpdateAppSetting.
 */
public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {

    /**
     * PatchProxy checks this static field before the method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String mTemaiUrlListStr;
	/**
	 * app 设置更新时间
	 */
	private static long sSettingRefreshTime;
    private static int sShowCocosPlayGame = -1;
    private static int sUseOkHttp = -1;
    private JSONObject channel_contral;
    /**
     * The crash and ANR switches are volatile, so other threads see their latest values.
     */
    private volatile int mANRMonitorSwitch;
    private String mAdWebJsUrl;
    private int mArticleCommentMaxTextLength;
    private String mArticleCommentTooLongTips;
    protected int mCategoryTipDuration;
    private int mContactDlgShowInterval;
    private int mContactDlgShowMaxAdd;
    private int mContactDlgShowMaxFollow;
    private int mContactDlgShowMaxUpdate;
    private int mDetailTimeOutSwitch; // 0:off; 1:on;
    private int mEnabbleWapProfile;
    private int mEnabbleWapReport;
    protected List<ReportItem> mEssayReportItems;
    protected String mEssayReportOptions;
    private String mFeedTextLinesStr;
    private int mForumPostMinTextLength;
	private String mForumSettings;
    // 自己推荐
    private int mIsRecommendSelfAllowed;
    private int mLocationAlertIntervalSec;
    private int mLocationLocateIntervalSec;
    private String mLoginDialogStrategy;
    private int mLoginDlgShowInterval;
    private int mLoginDlgShowMaxComment;
    private int mLoginDlgShowMaxFavor;
    private String mLoginPageTitle;
    private WeakReference<IArticleMainActivity> mMainActivityRef;
    protected String mMineSellIntroduce;
    private volatile int mNativeCrashSwitch;
    private int mPermissionDlgShowInterval;
    protected int mPreloadCountMax;
    protected int mPreloadCountMin;
    protected int mPreloadCountNormal;
    private boolean mPullRefreshAdDisable;
    private long mPullRefreshAdFetchSec;
    private String mPushGuideDlgArgs;
    private int mPushServiceDlgShowInterval;
    private int mPushServiceDlgShowMax;
    private int mRefreshButtonSetting;
    private int mRefreshFlashMaxCount;
    private String mRegisterButtonText;
    private String mRegisterPageTitle;
    private int mShowDislikeTip;
    private int mShowMainVideoTabTip;
    private int mShowVideoTab;
    protected String mTopSearchBoxTextStyle;
	// 定位信息上传间隔
    private int mUploadIntervalSec;
    private int mUseSearchTitleBar;
    private int mVideoAutoFullScreen;
    private int mVideoShortCutFlag;
    // 视频tab 是否显示红点
    private int mVideoTabRedTipFlag;
    private long mVideoTabRedTipVersion;
	private String mWenDaSettings;
    private int posterAdClickEnabled;
    private int showVideoCommentCover;
    private int videoAccelerometerRotation;
    private int mShouldResizeWebView = 1;
    private int mShouldReAddWebView = 1;
    protected int mShowLaunchLoginDelay = 0;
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
    /**
     * Stays null until open_src_with_browser_list first differs from the empty default.
     */
    protected int[] mOpenSrcWithBrowserList = null;
    // 文件下载宝丰开关
    protected int mAllowDownloadBaofeng = 1;
    protected int mUseImageQQShare = 1;
    protected int mSendEveryItemShow = 0;
    protected int mLastReadRefreshEnable = 1;
    protected int mUseOldParseJsonStyle = 0;//兼容老的stream 解析方式
    protected String mWriteCommentHint = null;
    protected int mSettingFlag = 0;
    protected int mSearchIconShow = 0;
    protected int mTopSearchResultSource = 0;
    protected int mCategoryTabWhiteStyleEnable = 0;
    protected int mCommentLoadMultiTab = 0;
    protected int mAllowDxwidget = 0; //是否允许使用dx widget接口
    protected int mMaxImpressionCount = -1; //流最多因为曝光上报缓存的数目(条)
    protected int mShowListDigg = 1;
    /**
     * Default refresh is 3 hours, which is 10800 seconds.
     */
    protected long mDiscoverPageRefreshSeconds = 60 * 60 * 3L;
    private int mDetailReportType = -1;
    private String mDetailReportText = "";
    private int mEssayReportType = -1;
    private String mEssayReportText = "";
    private String mDiscoverPageUrl = "";
    private int mLazyLoadPolicy = 0;
    private int mMainInfoStructure = -1;
    private int mUseTabTip = -1;
    private int mIsSearchWapMode = 1;
    private int mAllowPermanentNotify = 0;
    private int mPermanentNotifyWifiRefreshInterval = 600;
    private int mPermanentNotifyMobileRefreshInterval = 1800;
    private int mPermanentNotifyReplaceInterval = 6;
    private int mPermanentNotifyRefreshCount = 5;
    private boolean mContainsPermanentNotifyKey = false;
    private int mUseVideoCache = 0;

    @Override
    public boolean tryUpdateAppSetting(JSONObject obj) {
        // When PatchProxy reports a patch for this method, the call is handed to it and none of
        // the parsing below runs.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 33683, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 33683, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }

        // The parent class and the helper settings objects parse the same obj first. Their results
        // are ORed into modified, so a change anywhere is reported.
        boolean modified = super.tryUpdateAppSetting(obj);

        if(getAppSettings().tryUpdateAppSetting(obj)){
            modified = true;
        }

        if(getAbSettings().tryUpdateAppSetting(obj)){
            modified = true;
        }
        // This runs after the app and AB settings have parsed obj and before the AB settings
        // finishing step.
        mLastUpdateVersionCode = mUpdateVersionCode;
        getAbSettings().afterUpdateAppSetting();

        if (getAbHelper().tryUpdateAppSetting(obj)) {
            modified = true;
        }

        // The text is read only when the type changes, and an empty text keeps the old one. A new
        // text that arrives with an unchanged type is ignored.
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

        // Unlike the detail report, the essay text is taken as given, even when empty. A text
        // change on its own is enough to report modified.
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

        // This field has no range check, so the value getSettingIntValue returns for a missing key
        // overwrites it as well.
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

        // The tab tip setting has no range check, the same as main_info_structure.
        type = getSettingIntValue(obj, "use_tab_tip");

        if (type != mUseTabTip) {
            mUseTabTip = type;
            modified = true;
        }
        // The DNS mapping setting goes straight to NetworkUtils and is not stored here, so it
        // never sets modified.
        type = getSettingIntValue(obj, "use_dns_mapping");
        if (type >= 0) {
            NetworkUtils.setUseDnsMapping(type);
        }

        // use_ok_http is stored in a static field, so the value is shared across instances. It has
        // no range check.
        type = getSettingIntValue(obj, "use_ok_http");

        if (type != sUseOkHttp) {
            sUseOkHttp = type;
            modified = true;
        }
        // The debug count is passed on every call, whatever its value.
        type = getSettingIntValue(obj, "debug_stream_net_error_cnt");
        ArticleQueryThread.setDebugStreamNetErrorCnt(type);
        getSettingIntValue(obj, "enable_traffic_guard");

        type = getSettingIntValue(obj, "lazy_load_policy");
        if (type >= 0 && type != mLazyLoadPolicy) {
            mLazyLoadPolicy = type;
            modified = true;
        }
        // Values over an hour are clamped, so 7200 is stored as 3600. The comparison uses the raw
        // value against the stored, clamped one, so a repeated 7200 still sets modified on every
        // update. Zero or negative values are ignored.
        type = getSettingIntValue(obj, "article_expire_seconds");
        if (type != mArticleExpireSeconds && type > 0) {
            mArticleExpireSeconds = type > 3600 ? 3600 : type;
            modified = true;
        }
        
        // The count helper interval is refreshed only when a new positive interval differs from
        // the current one.
        type = getSettingIntValue(obj, "update_badge_interval");
        if (type != mUpdateBadgeInterval && type > 0) {
            mUpdateBadgeInterval = type;
            updateCountHelperRefreshInterval();
            modified = true;
        }

        // The int setting is widened to long. The field default is 60 * 60 * 3 = 10800 seconds.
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

        // For these boolean switches, a value above 0 means on. A zero, negative or missing value
        // switches them off.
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

        // The raw string is cached so that extractHostList runs again only when the text changes.
        String hostList = getSettingStringValue(obj, "article_host_list");
        if (!StringUtils.equal(hostList, mArticleHostList)) {
            mArticleHostList = hostList;
            ArticleQueryThread.setArticleHostList(extractHostList(hostList));
            modified = true;
        }

        // The parsed content host list is handed to both the article query thread and the answer
        // query utilities.
        hostList = getSettingStringValue(obj, "article_content_host_list");
        if (!StringUtils.equal(hostList, mArticleContentHostList)) {
            mArticleContentHostList = hostList;
            ArticleQueryThread.setArticleContentHostList(extractHostList(hostList));
            AnswerQueryUtils.setArticleContentHostList(extractHostList(hostList));
            modified = true;
        }

        // With a null default, a missing key leaves the current value in place. Only a present,
        // different string replaces it.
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

        // The raw string and its parsed int array are replaced together, so they always match
        // after a change.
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
        // The hint is replaced only when the key is present, so a missing key keeps the current
        // hint. A present key replaces it even when its value is empty.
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

        // An empty style keeps the previous one.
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

       // Each preload count needs a value above 0. Nothing here keeps min, normal and max in order
       // relative to each other.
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
        // Only 0 and 1 act here, and only while mContainsPermanentNotifyKey is false. Each such
        // call reports modified even when the enable state already matches, because nothing
        // compares against the current value.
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

        // Each tested bit of lbs_flags drives one upload switch. For example, flags 0x81 turn on
        // the 0x1 and 0x80 switches and turn off the 0x2 one. Every switch is rewritten on every
        // update, so a missing key clears them according to whatever value getSettingIntValue
        // returns.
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
        // Accepted range is 0 to 1999. A value of 2000 or more is ignored.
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

        // Listeners are notified through CallbackCenter only when the setting actually changes.
        type = getSettingIntValue(obj, "refresh_button_setting_enabled");
        if (type > -1 && type != mRefreshButtonSetting) {
            mRefreshButtonSetting = type;
            CallbackCenter.notifyCallback(TYPE_GET_REFRESH_BUTTON_SETTING);
            modified = true;
        }

        // The slide count is taken only once. After the first value of zero or more that differs
        // from the current one, the assigned flag is set in memory and persisted through
        // setBoolean, so later updates never change mCategorySlideCount.
        type = getSettingIntValue(obj, "category_slide_count");
        if (!mCategorySlideCountAssigned && type > -1 && type != mCategorySlideCount) {
            mCategorySlideCount = type;
            mCategorySlideCountAssigned = true;
            setBoolean("category_slide_count_assinged", true);
            modified = true;
        }

        // The -2 default marks a missing key, which leaves -1 free to be stored as a real value.
        // Anything from -1 up that differs replaces the current count.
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

        // A positive launch count is adopted only while the current value is zero or less. The
        // first accepted value therefore sticks, and later positive values are ignored.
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
        // The answer host list is parsed from the new wenda settings text whenever that text
        // changes.
        hostList = getSettingStringValue(obj, "wenda_settings");
        if (!StringUtils.equal(hostList, mWenDaSettings)) {
        	mWenDaSettings = hostList;
        	optAnswerHostList(hostList);
            modified = true;
        }
        
        // This retries the answer host parse whenever the list is still empty, even if the wenda
        // settings text did not change in this update.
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

        // JSONObject.optDouble returns NaN for a missing or non-numeric key. NaN > 0 is false, so
        // in that case the delay keeps its old value. Zero and negative values are ignored too.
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

        // An array is stored as its JSON text. When the text changes, mEssayReportItems is reset
        // to null so the items are rebuilt from the new text. If the key is missing or not an
        // array, both fields are cleared below without setting modified.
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
        // This switch is overwritten on every call and falls back to 1 when the key is missing. It
        // does not count as a change.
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
        // A missing list keeps the previous value, unlike essay_report_options. The field is
        // static, so the value is shared across instances.
        JSONArray arr = obj.optJSONArray("temai_url_list");
        if (arr != null) {
            String temaiUrlList = arr.toString();
            if (!StringUtils.equal(temaiUrlList, mTemaiUrlListStr)) {
                mTemaiUrlListStr = temaiUrlList;
                modified = true;
            }
        }

        // Any config object that is present replaces the current one and reports modified, even if
        // its content is identical.
        JSONObject config = obj.optJSONObject("channel_control_conf");
        if (config != null) {
            channel_contral = config;
            extractChannelConfig(channel_contral);
            modified = true;
        }

        // This static value is overwritten on every call and is not counted as a change.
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

        // The crash and ANR switches are overwritten on every call, with 1 when the key is
        // missing, and do not count as changes.
        type = getSettingIntValue(obj, "android_native_crash_switch", 1);
        mNativeCrashSwitch = type;

        type = getSettingIntValue(obj, "android_anr_monitor_switch", 1);
        mANRMonitorSwitch = type;
		
		// The refresh time is stamped in milliseconds on every call, whether or not anything
		// changed.
		sSettingRefreshTime = System.currentTimeMillis();
		
        ABManager.getInstance(mAppContext).extractServerConfig(obj);

        // This runs after the native crash and ANR switches above have been assigned.
        initAnrTraceAndHijack();

        // optJSONObject returns null when the key is missing or not an object, and that null is
        // passed on as is.
        JSONObject switchObj = obj.optJSONObject("tt_app_store_star_config");
        updateFeedbackDlgSetting(switchObj);

        return modified;
    }

}
