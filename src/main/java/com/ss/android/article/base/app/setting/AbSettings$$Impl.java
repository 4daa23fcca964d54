/*
 * Keeps one group of app settings in step across three forms: the fields inherited from
 * AbSettings, keys in SharedPreferences, and a JSON object of incoming setting values. loadData
 * fills the fields from preferences, using a default for each missing key. saveData writes the
 * same fields back under the same keys, and tryUpdateAppSetting copies any keys present in a JSON
 * object into the fields and reports whether anything changed. Object- and array-valued settings
 * are stored as JSON text; a null field is saved as an empty string, which loadData skips, so that
 * field keeps its earlier value. Each method first asks PatchProxy whether the call should be
 * dispatched elsewhere, and if so it returns without running its own body.
 */
package com.ss.android.article.base.app.setting;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles storage and updates for a fixed list of inherited setting fields. Every setting is named
 * by the same key string in loadData, saveData and tryUpdateAppSetting, and is read and written
 * with the same value type. A setting survives a save and reload only while all three places
 * agree. If a key is renamed in just one place, the old stored value can no longer be found, and
 * the default in loadData takes over.
 */
public class AbSettings$$Impl extends AbSettings {
    /**
     * Passed to every PatchProxy check in this class. Whenever PatchProxy.isSupport reports true
     * for a call, that call's work goes to PatchProxy.accessDispatch and the method body below the
     * check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads every setting in this group from the given preferences into its field. Each typed
     * getter returns the default in its second argument only when the key is absent; a stored
     * value, including a stored 0 or empty string, is returned as stored. SharedPreferences
     * getters throw ClassCastException when a key holds a different type. saveData writes each key
     * with the same type that is read here, which keeps the stored types matching these reads.
     */
    @Override
    public void loadData(SharedPreferences sharedPreferences) {
        // If PatchProxy takes this call, the dispatched handler replaces the whole load, so
        // neither super.loadData nor any of the reads below runs. The same number and argument
        // types are passed to isSupport and to accessDispatch.
        if (PatchProxy.isSupport(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, 34056, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            Object[] args = new Object[]{sharedPreferences};
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 34056, new Class[]{SharedPreferences.class}, Void.TYPE);
            return;
        }
        // The base class loads its own settings first, and only then are this group's keys read.
        // Any of these fields that the base load also touched ends with the value read here.
        super.loadData(sharedPreferences);
        // On a fresh install, with no keys stored, this gives mIsGalleryFlat 0. The next lines
        // give mReleaseWhenOnPauseDuration 300 and mIsKeepVideoAdCover 1, each from its own
        // default.
        this.mIsGalleryFlat = sharedPreferences.getInt("is_gallery_laied_flat", 0);
        this.mIsShowWatermark = sharedPreferences.getInt("is_show_watermark", 0);
        // The default of 300 applies only while the key has never been written. Once saveData has
        // run, the stored field value is read back instead, even if it is 0.
        this.mReleaseWhenOnPauseDuration = sharedPreferences.getInt("release_when_on_pause_duration", 300);
        this.mIsKeepVideoAdCover = sharedPreferences.getInt("keep_video_ad_cover", 1);
        this.mIsVideoMultiResolutionEnabled = sharedPreferences.getInt("video_multi_resolution_enabled", 0);
        this.mFullscreenShare = sharedPreferences.getInt("tt_video_fullscreen_share_enable", 1);
        this.mReleaseWhenOnPause = sharedPreferences.getInt("release_when_on_pause", 1);
        this.mIsVideoDiagnosisEnabled = sharedPreferences.getInt("video_play_diagnosis_enabled", 0);
        // Object-valued settings are kept as JSON text. An empty string is both the default for a
        // missing key and what saveData writes for a null field. In that case this block does
        // nothing, and mVideoPlayerCfg keeps whatever value it held before this call.
        String string = sharedPreferences.getString("calendar_video_player_config", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                // A parse failure is swallowed, so malformed stored text leaves mVideoPlayerCfg
                // unchanged and the rest of the load still runs.
                this.mVideoPlayerCfg = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        this.mUseNewVideoPlayUrl = sharedPreferences.getInt("use_optimized_video_cdn_content_type", 1);
        // The key "video_finish_download" fills mGuideAmountBanner. saveData and
        // tryUpdateAppSetting pair the same key with the same field, and all three must stay
        // matched.
        string = sharedPreferences.getString("video_finish_download", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mGuideAmountBanner = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        this.mEnableVideoDrag = sharedPreferences.getInt("video_detail_drag_enabled", 1);
        this.ttTikTokVideoSDKSwitch = sharedPreferences.getInt("tt_tiktok_videosdk_switch", 0);
        // The default here is 3, not 0 or 1. A missing key therefore produces a value that a plain
        // on/off check would treat as non-zero.
        this.mShowVideoDirectShare = sharedPreferences.getInt("tt_calendar_video_show_direct_share", 3);
        // This key holds a JSON object, not a flag. Stored text such as "true" is not an object,
        // so new JSONObject throws, the exception is ignored, and mLogV1V3Settings keeps its
        // earlier value.
        string = sharedPreferences.getString("tt_log_v3_double_send_enabled", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mLogV1V3Settings = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        this.mVideoOpenPlayAssistant = sharedPreferences.getInt("video_open_play_assistant", 1);
        this.mShowNewTrafficView = sharedPreferences.getInt("is_show_new_traffic_view", 1);
        this.mIsListAutoPlayNext = sharedPreferences.getInt("list_auto_play_next", 0);
        this.mAutoPlayNext = sharedPreferences.getInt("auto_play_next", 0);
        this.mVideoOpenLastNextButton = sharedPreferences.getInt("tt_calendar_video_last_next_btn_enabled", 0);
        this.mIsVideoRelatedButtonEnabled = sharedPreferences.getInt("video_detail_comment_button_new", 0);
        // The default is 2 and only applies to a missing key.
        this.mShowOptimizedShare = sharedPreferences.getInt("tt_video_show_optimize_share", 2);
        this.mIsVideoDetailRelatedBackStackEnabled = sharedPreferences.getInt("video_detail_related_back_stack", 0);
        this.videoRecDetailAd = sharedPreferences.getInt("video_rec_detail_ad", 0);
        this.mIsLoadImage4G = sharedPreferences.getInt("is_show_big_image_4g", 1);
        this.mEnableArticleRecord = sharedPreferences.getInt("article_read_position_enable", 1);
        this.mIsEnableImmeresedStatusBar = sharedPreferences.getInt("enable_lite_immersed_status_bar", 1);
        this.mIsFeedBackWithVideoLog = sharedPreferences.getInt("feed_back_with_video_log", 0);
        this.mTcpReadTimeOut = sharedPreferences.getInt("tcp_read_time_out", 0);
        this.mOpenVideoCdnStatistics = sharedPreferences.getInt("video_cdn_statistics", 0);
        this.mOpenVideoCdnIpEnable = sharedPreferences.getInt("video_cdn_module_enable", 0);
        this.mIsTitleBold = sharedPreferences.getInt("bold_font_flag", 0);
        this.mVideoFixOnLineQuestionFlag = sharedPreferences.getInt("open_video_fix_online_question", 1);
        this.mFixLoadMore = sharedPreferences.getInt("fix_load_more", 1);
        this.mRefreshGuideInterval = sharedPreferences.getInt("user_refresh_guide_interval", 0);
        this.mVideoOpenBarTouch = sharedPreferences.getInt("tt_video_open_bar_ontouch", 1);
        this.mUserRefreshGuideType = sharedPreferences.getInt("user_refresh_guide_type", 0);
        this.mVideoFinishNewUI = sharedPreferences.getInt("video_finish_new_ui", 1);
        this.mPersisitVivoMultiWindow = sharedPreferences.getInt("persist_vivo_multi_window", 0);
        this.mVideoUseIpUrl = sharedPreferences.getInt("video_use_ip_url", 0);
        // mVideoAutoPlay is kept as raw text and never parsed, so nothing here checks that it is
        // valid JSON. The "{}" default applies only when the key is absent. A stored empty string
        // comes back as "" and not as "{}".
        this.mVideoAutoPlay = sharedPreferences.getString("tt_lite_video_auto_play", "{}");
        this.mUpdateJs = sharedPreferences.getInt("tt_lite_update_js", 0);
        // The default is 3, used only when the key is absent.
        this.mApplogEvent = sharedPreferences.getInt("tt_lite_applog_event", 3);
        this.mShareWay = sharedPreferences.getInt("tt_lite_share_way", 0);
        this.mMobileToastDataUsageEnable = sharedPreferences.getInt("tt_mobile_toast_data_usage_enable", 1);
        this.mDowngradeTranslucentStatusBar = sharedPreferences.getInt("downgrade_translucent_status_bar", 1);
        this.mOreoStatusBarDrawBackground = sharedPreferences.getInt("tt_oreo_statusbar_draw_background", 1);
        this.mSwipeBackEnabled = sharedPreferences.getInt("is_gallery_up_return", 1);
        this.mLoadImageWhenFling = sharedPreferences.getInt("tt_lite_fling_load_image", 0);
        this.mEnableLoginTipWhenFirstFavor = sharedPreferences.getInt("tt_lite_first_favor_unlogin", 1);
        // This block follows the same pattern as the other object settings: empty text is skipped
        // and unparsable text is ignored, so either way mMainBackPressedRefreshSettings keeps its
        // earlier value.
        string = sharedPreferences.getString("tt_main_back_pressed_refresh_setting", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mMainBackPressedRefreshSettings = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        // The key ends in "_settings" while the field ends in "SettingsJson". saveData and
        // tryUpdateAppSetting use the same pairing.
        string = sharedPreferences.getString("tt_feed_refresh_settings", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mFeedRefreshSettingsJson = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        this.mSSLoadingViewStyle = sharedPreferences.getInt("tt_lite_refresh_loading_view_style", 0);
        this.mLaunchOptFlag = sharedPreferences.getInt("tt_lite_launch_opt_flag", 0);
        this.mVideoTextureViewSwitch = sharedPreferences.getInt("tt_lite_video_textureview", 0);
        this.mLockScreenEnable = sharedPreferences.getInt("tt_majia_lockscreen_enable", 1);
        // The default is 3000, applied only when the key is absent. It is an int like the
        // surrounding settings, so saveData writes it with putInt.
        this.mVideoDismissBarDelayTime = sharedPreferences.getInt("tt_video_optimize_dismissbar_delay", 3000);
        this.mVideoCoverTitleStyleOptimize = sharedPreferences.getInt("tt_feed_title_enhance_style", 0);
        this.mWebSearchEnable = sharedPreferences.getInt("tt_lite_web_search_enable", 0);
        // Despite the "_enable" suffix, this key holds a JSON object. A stored "1" or "true" fails
        // to parse as an object and leaves mSearchRecommendSettings unchanged.
        string = sharedPreferences.getString("tt_lite_search_recommend_enable", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mSearchRecommendSettings = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        // Same pattern as the other object settings: empty text leaves mMainTabConfig as it was,
        // and so does text that is not a JSON object.
        string = sharedPreferences.getString("tt_lite_tab_list_config", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mMainTabConfig = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        this.mHuoshanEnable = sharedPreferences.getInt("tt_lite_huoshan_enable", 0);
        this.mHuoshanShareEnable = sharedPreferences.getInt("tt_lite_huoshan_share_enable", 0);
        this.mTTHuoshanTabLaunchAutoRefreshEnable = sharedPreferences.getInt("tt_huoshan_tab_launch_auto_refresh_enable", 0);
        // Same pattern: mTaskCenterTabInfo is replaced only when non-empty text parses as a JSON
        // object.
        string = sharedPreferences.getString("task_center_tab_info", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mTaskCenterTabInfo = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        string = sharedPreferences.getString("tt_h5_offline_config", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mH5OfflineConfig = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        // Same pattern: mSilenceRefreshSettings is replaced only when non-empty text parses as a
        // JSON object.
        string = sharedPreferences.getString("tt_lite_silence_refresh", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mSilenceRefreshSettings = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        // This is the only boolean setting in the group, and it defaults to true. saveData writes
        // it with putBoolean; an int stored under this key would make getBoolean throw
        // ClassCastException.
        this.mNewFeedVideoStyleEnable = sharedPreferences.getBoolean("tt_calendar_new_feed_video_style_enable", true);
        this.mVideoDetailOptimize = sharedPreferences.getInt("tt_video_detail_optimize_enable", 0);
        // This is the only long setting in the group, and it defaults to 60. It is written with
        // putLong, and reading it with getInt would throw ClassCastException.
        this.mUserExpressionConfigInterval = sharedPreferences.getLong("tt_user_expression_config_interval", 60);
        this.mUserExpressionStyle = sharedPreferences.getInt("tt_user_expression_style", 1);
        this.mCommentNewUiBubble = sharedPreferences.getInt("tt_comment_newui_bubble", 0);
        this.mNewRedPacketMain = sharedPreferences.getInt("tt_aikan_new_red_packet_main_config", 0);
        // Same pattern: mRedPacketNewUiConfig is replaced only when non-empty text parses as a
        // JSON object.
        string = sharedPreferences.getString("tt_calendar_redpacket_new_ui_config", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mRedPacketNewUiConfig = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        this.mArticleDetailOptEnalbe = sharedPreferences.getInt("tt_article_detail_opt_enable", 0);
        this.mDetailPushTipsEnable = sharedPreferences.getInt("tt_detail_push_tips_enable", 0);
        this.mShowBlueFollowBtn = sharedPreferences.getInt("title_bar_blue_follow_btn", 0);
        this.mArticleInfoLoadedCheckTranscode = sharedPreferences.getInt("tt_articleinfo_check_transcode", 0);
        this.mLandingPageProgressBarVisible = sharedPreferences.getInt("tt_landing_page_progressbar_visible", 0);
        this.mFolderCommentsOfArticleDetail = sharedPreferences.getInt("folder_comments_of_article_detail", 0);
        this.mDetailWebviewPreload = sharedPreferences.getInt("detail_speedup_enable", 0);
        // This setting is stored as array text, so it is parsed with JSONArray instead of
        // JSONObject.
        string = sharedPreferences.getString("tt_article_blocked_web_content_list", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                // Text that is a JSON object rather than an array, such as "{}", throws here. The
                // exception is ignored, so mArticleWebBlockedWebContentList keeps its earlier
                // value.
                this.mArticleWebBlockedWebContentList = new JSONArray(string);
            } catch (JSONException ignored) {
            }
        }
        this.mEnableDetailWebP = sharedPreferences.getInt("enable_detail_webp_resources", 0);
        string = sharedPreferences.getString("tt_hot_comment_bottom_bubble", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mHotCommentBottomBubble = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        // Same pattern: mArticleDetailOptConfig is replaced only when non-empty text parses as a
        // JSON object.
        string = sharedPreferences.getString("tt_article_detail_opt_config", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mArticleDetailOptConfig = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        this.mIsUseSvgIcon = sharedPreferences.getInt("is_detail_svg_enabled", 1);
        this.mArticleDetailShareStyle = sharedPreferences.getInt("tt_calendar_detail_share_style", 1);
        this.mBlockLoadImage = sharedPreferences.getInt("tt_block_load_image_enable", 1);
        this.mShareShowChannel = sharedPreferences.getInt("tt_share_show_channel", 0);
        this.mVideoDetailShareStrong = sharedPreferences.getInt("tt_calendar_video_detail_share_strong", 1);
        this.mShowPlayPauseAnim = sharedPreferences.getInt("tt_calendar_is_show_playpause_anim", 0);
        this.mVideoDetailTitleOneline = sharedPreferences.getInt("tt_calendar_video_detail_title_oneline_enable", 1);
        this.mShareIconType = sharedPreferences.getInt("tt_calendar_share_icon_type", 1);
        // Same pattern: mVideoCommodity is replaced only when non-empty text parses as a JSON
        // object.
        string = sharedPreferences.getString("tt_calendar_video_commodity", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mVideoCommodity = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        string = sharedPreferences.getString("tt_weather_api_settings", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mWeatherApiSettings = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
        // This is the last setting in the group. Any key added to saveData and tryUpdateAppSetting
        // also needs a matching read here, or its stored value is never loaded back.
        string = sharedPreferences.getString("tt_daily_remind_config", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                this.mDailyRemindConfig = new JSONObject(string);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Copies every field in this group into the editor under the same key and type that loadData
     * reads. Android's SharedPreferences.Editor only stages these values, so nothing is written
     * until the caller commits or applies the editor.
     */
    @Override
    public void saveData(SharedPreferences.Editor editor) {
        // If PatchProxy takes this call, the dispatched handler replaces the whole save, and
        // neither super.saveData nor any put below runs.
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 34057, new Class[]{SharedPreferences.Editor.class}, Void.TYPE)) {
            Object[] args = new Object[]{editor};
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 34057, new Class[]{SharedPreferences.Editor.class}, Void.TYPE);
            return;
        }
        // The base class stages its own values first. Any overlapping key is then overwritten by
        // the value put here, because a later put on an editor replaces an earlier one for the
        // same key.
        super.saveData(editor);
        // Each int field is written as it stands, with no range check. A value such as 0 is stored
        // as 0, and loadData then returns 0 rather than its default.
        editor.putInt("is_gallery_laied_flat", this.mIsGalleryFlat);
        editor.putInt("is_show_watermark", this.mIsShowWatermark);
        editor.putInt("release_when_on_pause_duration", this.mReleaseWhenOnPauseDuration);
        editor.putInt("keep_video_ad_cover", this.mIsKeepVideoAdCover);
        editor.putInt("video_multi_resolution_enabled", this.mIsVideoMultiResolutionEnabled);
        editor.putInt("tt_video_fullscreen_share_enable", this.mFullscreenShare);
        editor.putInt("release_when_on_pause", this.mReleaseWhenOnPause);
        editor.putInt("video_play_diagnosis_enabled", this.mIsVideoDiagnosisEnabled);
        // A null object is written as "". loadData skips empty text, so after a reload the field
        // is not restored to null; it keeps the value it held before loading.
        editor.putString("calendar_video_player_config", this.mVideoPlayerCfg == null ? "" : this.mVideoPlayerCfg.toString());
        editor.putInt("use_optimized_video_cdn_content_type", this.mUseNewVideoPlayUrl);
        editor.putString("video_finish_download", this.mGuideAmountBanner == null ? "" : this.mGuideAmountBanner.toString());
        editor.putInt("video_detail_drag_enabled", this.mEnableVideoDrag);
        editor.putInt("tt_tiktok_videosdk_switch", this.ttTikTokVideoSDKSwitch);
        editor.putInt("tt_calendar_video_show_direct_share", this.mShowVideoDirectShare);
        // toString writes the object as compact JSON text. This is the same form that loadData
        // parses back with new JSONObject.
        editor.putString("tt_log_v3_double_send_enabled", this.mLogV1V3Settings == null ? "" : this.mLogV1V3Settings.toString());
        editor.putInt("video_open_play_assistant", this.mVideoOpenPlayAssistant);
        editor.putInt("is_show_new_traffic_view", this.mShowNewTrafficView);
        editor.putInt("list_auto_play_next", this.mIsListAutoPlayNext);
        editor.putInt("auto_play_next", this.mAutoPlayNext);
        editor.putInt("tt_calendar_video_last_next_btn_enabled", this.mVideoOpenLastNextButton);
        editor.putInt("video_detail_comment_button_new", this.mIsVideoRelatedButtonEnabled);
        editor.putInt("tt_video_show_optimize_share", this.mShowOptimizedShare);
        editor.putInt("video_detail_related_back_stack", this.mIsVideoDetailRelatedBackStackEnabled);
        editor.putInt("video_rec_detail_ad", this.videoRecDetailAd);
        editor.putInt("is_show_big_image_4g", this.mIsLoadImage4G);
        editor.putInt("article_read_position_enable", this.mEnableArticleRecord);
        editor.putInt("enable_lite_immersed_status_bar", this.mIsEnableImmeresedStatusBar);
        editor.putInt("feed_back_with_video_log", this.mIsFeedBackWithVideoLog);
        editor.putInt("tcp_read_time_out", this.mTcpReadTimeOut);
        editor.putInt("video_cdn_statistics", this.mOpenVideoCdnStatistics);
        editor.putInt("video_cdn_module_enable", this.mOpenVideoCdnIpEnable);
        editor.putInt("bold_font_flag", this.mIsTitleBold);
        editor.putInt("open_video_fix_online_question", this.mVideoFixOnLineQuestionFlag);
        editor.putInt("fix_load_more", this.mFixLoadMore);
        editor.putInt("user_refresh_guide_interval", this.mRefreshGuideInterval);
        editor.putInt("tt_video_open_bar_ontouch", this.mVideoOpenBarTouch);
        editor.putInt("user_refresh_guide_type", this.mUserRefreshGuideType);
        editor.putInt("video_finish_new_ui", this.mVideoFinishNewUI);
        editor.putInt("persist_vivo_multi_window", this.mPersisitVivoMultiWindow);
        editor.putInt("video_use_ip_url", this.mVideoUseIpUrl);
        // The field is written without any change. Because it was never parsed, any text it holds,
        // valid JSON or not, is stored as is.
        editor.putString("tt_lite_video_auto_play", this.mVideoAutoPlay);
        editor.putInt("tt_lite_update_js", this.mUpdateJs);
        editor.putInt("tt_lite_applog_event", this.mApplogEvent);
        editor.putInt("tt_lite_share_way", this.mShareWay);
        editor.putInt("tt_mobile_toast_data_usage_enable", this.mMobileToastDataUsageEnable);
        editor.putInt("downgrade_translucent_status_bar", this.mDowngradeTranslucentStatusBar);
        editor.putInt("tt_oreo_statusbar_draw_background", this.mOreoStatusBarDrawBackground);
        editor.putInt("is_gallery_up_return", this.mSwipeBackEnabled);
        editor.putInt("tt_lite_fling_load_image", this.mLoadImageWhenFling);
        editor.putInt("tt_lite_first_favor_unlogin", this.mEnableLoginTipWhenFirstFavor);
        // Like the other object settings, null becomes "" and a non-null object becomes its JSON
        // text.
        editor.putString("tt_main_back_pressed_refresh_setting", this.mMainBackPressedRefreshSettings == null ? "" : this.mMainBackPressedRefreshSettings.toString());
        editor.putString("tt_feed_refresh_settings", this.mFeedRefreshSettingsJson == null ? "" : this.mFeedRefreshSettingsJson.toString());
        editor.putInt("tt_lite_refresh_loading_view_style", this.mSSLoadingViewStyle);
        editor.putInt("tt_lite_launch_opt_flag", this.mLaunchOptFlag);
        editor.putInt("tt_lite_video_textureview", this.mVideoTextureViewSwitch);
        editor.putInt("tt_majia_lockscreen_enable", this.mLockScreenEnable);
        editor.putInt("tt_video_optimize_dismissbar_delay", this.mVideoDismissBarDelayTime);
        editor.putInt("tt_feed_title_enhance_style", this.mVideoCoverTitleStyleOptimize);
        editor.putInt("tt_lite_web_search_enable", this.mWebSearchEnable);
        editor.putString("tt_lite_search_recommend_enable", this.mSearchRecommendSettings == null ? "" : this.mSearchRecommendSettings.toString());
        editor.putString("tt_lite_tab_list_config", this.mMainTabConfig == null ? "" : this.mMainTabConfig.toString());
        editor.putInt("tt_lite_huoshan_enable", this.mHuoshanEnable);
        editor.putInt("tt_lite_huoshan_share_enable", this.mHuoshanShareEnable);
        editor.putInt("tt_huoshan_tab_launch_auto_refresh_enable", this.mTTHuoshanTabLaunchAutoRefreshEnable);
        editor.putString("task_center_tab_info", this.mTaskCenterTabInfo == null ? "" : this.mTaskCenterTabInfo.toString());
        editor.putString("tt_h5_offline_config", this.mH5OfflineConfig == null ? "" : this.mH5OfflineConfig.toString());
        editor.putString("tt_lite_silence_refresh", this.mSilenceRefreshSettings == null ? "" : this.mSilenceRefreshSettings.toString());
        // This is the only putBoolean in the group, and it matches the getBoolean in loadData.
        editor.putBoolean("tt_calendar_new_feed_video_style_enable", this.mNewFeedVideoStyleEnable);
        editor.putInt("tt_video_detail_optimize_enable", this.mVideoDetailOptimize);
        // This is the only putLong in the group, and it matches the getLong in loadData.
        editor.putLong("tt_user_expression_config_interval", this.mUserExpressionConfigInterval);
        editor.putInt("tt_user_expression_style", this.mUserExpressionStyle);
        editor.putInt("tt_comment_newui_bubble", this.mCommentNewUiBubble);
        editor.putInt("tt_aikan_new_red_packet_main_config", this.mNewRedPacketMain);
        editor.putString("tt_calendar_redpacket_new_ui_config", this.mRedPacketNewUiConfig == null ? "" : this.mRedPacketNewUiConfig.toString());
        editor.putInt("tt_article_detail_opt_enable", this.mArticleDetailOptEnalbe);
        editor.putInt("tt_detail_push_tips_enable", this.mDetailPushTipsEnable);
        editor.putInt("title_bar_blue_follow_btn", this.mShowBlueFollowBtn);
        editor.putInt("tt_articleinfo_check_transcode", this.mArticleInfoLoadedCheckTranscode);
        editor.putInt("tt_landing_page_progressbar_visible", this.mLandingPageProgressBarVisible);
        editor.putInt("folder_comments_of_article_detail", this.mFolderCommentsOfArticleDetail);
        editor.putInt("detail_speedup_enable", this.mDetailWebviewPreload);
        // The array's toString gives array text such as "[...]", which loadData reads back with
        // new JSONArray.
        editor.putString("tt_article_blocked_web_content_list", this.mArticleWebBlockedWebContentList == null ? "" : this.mArticleWebBlockedWebContentList.toString());
        editor.putInt("enable_detail_webp_resources", this.mEnableDetailWebP);
        editor.putString("tt_hot_comment_bottom_bubble", this.mHotCommentBottomBubble == null ? "" : this.mHotCommentBottomBubble.toString());
        editor.putString("tt_article_detail_opt_config", this.mArticleDetailOptConfig == null ? "" : this.mArticleDetailOptConfig.toString());
        editor.putInt("is_detail_svg_enabled", this.mIsUseSvgIcon);
        editor.putInt("tt_calendar_detail_share_style", this.mArticleDetailShareStyle);
        editor.putInt("tt_block_load_image_enable", this.mBlockLoadImage);
        editor.putInt("tt_share_show_channel", this.mShareShowChannel);
        editor.putInt("tt_calendar_video_detail_share_strong", this.mVideoDetailShareStrong);
        editor.putInt("tt_calendar_is_show_playpause_anim", this.mShowPlayPauseAnim);
        editor.putInt("tt_calendar_video_detail_title_oneline_enable", this.mVideoDetailTitleOneline);
        editor.putInt("tt_calendar_share_icon_type", this.mShareIconType);
        editor.putString("tt_calendar_video_commodity", this.mVideoCommodity == null ? "" : this.mVideoCommodity.toString());
        editor.putString("tt_weather_api_settings", this.mWeatherApiSettings == null ? "" : this.mWeatherApiSettings.toString());
        // This is the last setting put here. A key added to loadData must also be put here, or its
        // value read at load time is never stored back.
        editor.putString("tt_daily_remind_config", this.mDailyRemindConfig == null ? "" : this.mDailyRemindConfig.toString());
    }

    /**
     * Merges a JSON object of setting values into the fields and returns true if the base class
     * reported a change or if any field here changed. A key that is missing from json leaves its
     * field alone. A key that is present always replaces the field when the coerced value differs,
     * even when the raw value has the wrong type. Only the fields change here; the changes reach
     * preferences only through saveData.
     */
    @Override
    public boolean tryUpdateAppSetting(JSONObject json) {
        // If PatchProxy takes this call, its Boolean result is unboxed and returned as the
        // method's result, and neither the base update nor any field update runs.
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 34058, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 34058, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        // The result starts as the base class's answer and can only change from false to true
        // below, never back. If the base already returned true, the method returns true even when
        // nothing in this group changed.
        boolean tryUpdateAppSetting = super.tryUpdateAppSetting(json);
        // Checking has first is what separates a missing key, which is left alone, from a present
        // key. optInt then coerces the value: a number string such as "1" gives 1, while a
        // non-numeric value such as true or "on" gives 0 and can still overwrite the field.
        if (json.has("is_gallery_laied_flat")) {
            int optInt = json.optInt("is_gallery_laied_flat");
            if (optInt != this.mIsGalleryFlat) {
                this.mIsGalleryFlat = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("is_show_watermark")) {
            int optInt = json.optInt("is_show_watermark");
            if (optInt != this.mIsShowWatermark) {
                this.mIsShowWatermark = optInt;
                tryUpdateAppSetting = true;
            }
        }
        // For example, a field value of 300 and {"release_when_on_pause_duration":300} compare
        // equal, so nothing is set and the result is unchanged. If the incoming value is 200, the
        // field becomes 200 and the result becomes true.
        if (json.has("release_when_on_pause_duration")) {
            int optInt = json.optInt("release_when_on_pause_duration");
            if (optInt != this.mReleaseWhenOnPauseDuration) {
                this.mReleaseWhenOnPauseDuration = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("keep_video_ad_cover")) {
            int optInt = json.optInt("keep_video_ad_cover");
            if (optInt != this.mIsKeepVideoAdCover) {
                this.mIsKeepVideoAdCover = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("video_multi_resolution_enabled")) {
            int optInt = json.optInt("video_multi_resolution_enabled");
            if (optInt != this.mIsVideoMultiResolutionEnabled) {
                this.mIsVideoMultiResolutionEnabled = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_video_fullscreen_share_enable")) {
            int optInt = json.optInt("tt_video_fullscreen_share_enable");
            if (optInt != this.mFullscreenShare) {
                this.mFullscreenShare = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("release_when_on_pause")) {
            int optInt = json.optInt("release_when_on_pause");
            if (optInt != this.mReleaseWhenOnPause) {
                this.mReleaseWhenOnPause = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("video_play_diagnosis_enabled")) {
            int optInt = json.optInt("video_play_diagnosis_enabled");
            if (optInt != this.mIsVideoDiagnosisEnabled) {
                this.mIsVideoDiagnosisEnabled = optInt;
                tryUpdateAppSetting = true;
            }
        }
        // optJSONObject returns null when the value is not a JSON object, for example JSON null, a
        // number, or a string holding object text. Such a value clears a non-null mVideoPlayerCfg
        // and counts as a change. If the field is already null, jsonEquals(null, null) is true and
        // nothing changes.
        if (json.has("calendar_video_player_config")) {
            JSONObject optJSONObject = json.optJSONObject("calendar_video_player_config");
            if (!jsonEquals(optJSONObject, this.mVideoPlayerCfg)) {
                this.mVideoPlayerCfg = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("use_optimized_video_cdn_content_type")) {
            int optInt = json.optInt("use_optimized_video_cdn_content_type");
            if (optInt != this.mUseNewVideoPlayUrl) {
                this.mUseNewVideoPlayUrl = optInt;
                tryUpdateAppSetting = true;
            }
        }
        // Same pairing as in loadData and saveData: the "video_finish_download" key updates
        // mGuideAmountBanner.
        if (json.has("video_finish_download")) {
            JSONObject optJSONObject = json.optJSONObject("video_finish_download");
            if (!jsonEquals(optJSONObject, this.mGuideAmountBanner)) {
                this.mGuideAmountBanner = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("video_detail_drag_enabled")) {
            int optInt = json.optInt("video_detail_drag_enabled");
            if (optInt != this.mEnableVideoDrag) {
                this.mEnableVideoDrag = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_tiktok_videosdk_switch")) {
            int optInt = json.optInt("tt_tiktok_videosdk_switch");
            if (optInt != this.ttTikTokVideoSDKSwitch) {
                this.ttTikTokVideoSDKSwitch = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_calendar_video_show_direct_share")) {
            int optInt = json.optInt("tt_calendar_video_show_direct_share");
            if (optInt != this.mShowVideoDirectShare) {
                this.mShowVideoDirectShare = optInt;
                tryUpdateAppSetting = true;
            }
        }
        // This key holds a JSON object. An incoming true or 1 is not an object, so optJSONObject
        // gives null and the field is cleared whenever it was non-null.
        if (json.has("tt_log_v3_double_send_enabled")) {
            JSONObject optJSONObject = json.optJSONObject("tt_log_v3_double_send_enabled");
            if (!jsonEquals(optJSONObject, this.mLogV1V3Settings)) {
                this.mLogV1V3Settings = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("video_open_play_assistant")) {
            int optInt = json.optInt("video_open_play_assistant");
            if (optInt != this.mVideoOpenPlayAssistant) {
                this.mVideoOpenPlayAssistant = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("is_show_new_traffic_view")) {
            int optInt = json.optInt("is_show_new_traffic_view");
            if (optInt != this.mShowNewTrafficView) {
                this.mShowNewTrafficView = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("list_auto_play_next")) {
            int optInt = json.optInt("list_auto_play_next");
            if (optInt != this.mIsListAutoPlayNext) {
                this.mIsListAutoPlayNext = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("auto_play_next")) {
            int optInt = json.optInt("auto_play_next");
            if (optInt != this.mAutoPlayNext) {
                this.mAutoPlayNext = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_calendar_video_last_next_btn_enabled")) {
            int optInt = json.optInt("tt_calendar_video_last_next_btn_enabled");
            if (optInt != this.mVideoOpenLastNextButton) {
                this.mVideoOpenLastNextButton = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("video_detail_comment_button_new")) {
            int optInt = json.optInt("video_detail_comment_button_new");
            if (optInt != this.mIsVideoRelatedButtonEnabled) {
                this.mIsVideoRelatedButtonEnabled = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_video_show_optimize_share")) {
            int optInt = json.optInt("tt_video_show_optimize_share");
            if (optInt != this.mShowOptimizedShare) {
                this.mShowOptimizedShare = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("video_detail_related_back_stack")) {
            int optInt = json.optInt("video_detail_related_back_stack");
            if (optInt != this.mIsVideoDetailRelatedBackStackEnabled) {
                this.mIsVideoDetailRelatedBackStackEnabled = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("video_rec_detail_ad")) {
            int optInt = json.optInt("video_rec_detail_ad");
            if (optInt != this.videoRecDetailAd) {
                this.videoRecDetailAd = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("is_show_big_image_4g")) {
            int optInt = json.optInt("is_show_big_image_4g");
            if (optInt != this.mIsLoadImage4G) {
                this.mIsLoadImage4G = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("article_read_position_enable")) {
            int optInt = json.optInt("article_read_position_enable");
            if (optInt != this.mEnableArticleRecord) {
                this.mEnableArticleRecord = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("enable_lite_immersed_status_bar")) {
            int optInt = json.optInt("enable_lite_immersed_status_bar");
            if (optInt != this.mIsEnableImmeresedStatusBar) {
                this.mIsEnableImmeresedStatusBar = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("feed_back_with_video_log")) {
            int optInt = json.optInt("feed_back_with_video_log");
            if (optInt != this.mIsFeedBackWithVideoLog) {
                this.mIsFeedBackWithVideoLog = optInt;
                tryUpdateAppSetting = true;
            }
        }
        // A present key always overwrites the field when the values differ. For example,
        // {"tcp_read_time_out":"abc"} coerces to 0 and sets the field to 0 if it held anything
        // else.
        if (json.has("tcp_read_time_out")) {
            int optInt = json.optInt("tcp_read_time_out");
            if (optInt != this.mTcpReadTimeOut) {
                this.mTcpReadTimeOut = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("video_cdn_statistics")) {
            int optInt = json.optInt("video_cdn_statistics");
            if (optInt != this.mOpenVideoCdnStatistics) {
                this.mOpenVideoCdnStatistics = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("video_cdn_module_enable")) {
            int optInt = json.optInt("video_cdn_module_enable");
            if (optInt != this.mOpenVideoCdnIpEnable) {
                this.mOpenVideoCdnIpEnable = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("bold_font_flag")) {
            int optInt = json.optInt("bold_font_flag");
            if (optInt != this.mIsTitleBold) {
                this.mIsTitleBold = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("open_video_fix_online_question")) {
            int optInt = json.optInt("open_video_fix_online_question");
            if (optInt != this.mVideoFixOnLineQuestionFlag) {
                this.mVideoFixOnLineQuestionFlag = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("fix_load_more")) {
            int optInt = json.optInt("fix_load_more");
            if (optInt != this.mFixLoadMore) {
                this.mFixLoadMore = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("user_refresh_guide_interval")) {
            int optInt = json.optInt("user_refresh_guide_interval");
            if (optInt != this.mRefreshGuideInterval) {
                this.mRefreshGuideInterval = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_video_open_bar_ontouch")) {
            int optInt = json.optInt("tt_video_open_bar_ontouch");
            if (optInt != this.mVideoOpenBarTouch) {
                this.mVideoOpenBarTouch = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("user_refresh_guide_type")) {
            int optInt = json.optInt("user_refresh_guide_type");
            if (optInt != this.mUserRefreshGuideType) {
                this.mUserRefreshGuideType = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("video_finish_new_ui")) {
            int optInt = json.optInt("video_finish_new_ui");
            if (optInt != this.mVideoFinishNewUI) {
                this.mVideoFinishNewUI = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("persist_vivo_multi_window")) {
            int optInt = json.optInt("persist_vivo_multi_window");
            if (optInt != this.mPersisitVivoMultiWindow) {
                this.mPersisitVivoMultiWindow = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("video_use_ip_url")) {
            int optInt = json.optInt("video_use_ip_url");
            if (optInt != this.mVideoUseIpUrl) {
                this.mVideoUseIpUrl = optInt;
                tryUpdateAppSetting = true;
            }
        }
        // optString turns non-string values into text. For example, the number 5 becomes "5" and a
        // nested object becomes its JSON text, which is then stored as the raw mVideoAutoPlay
        // string. optString is the receiver of equals here, so a null mVideoAutoPlay simply
        // compares unequal and is replaced.
        if (json.has("tt_lite_video_auto_play")) {
            String optString = json.optString("tt_lite_video_auto_play");
            if (!optString.equals(this.mVideoAutoPlay)) {
                this.mVideoAutoPlay = optString;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_update_js")) {
            int optInt = json.optInt("tt_lite_update_js");
            if (optInt != this.mUpdateJs) {
                this.mUpdateJs = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_applog_event")) {
            int optInt = json.optInt("tt_lite_applog_event");
            if (optInt != this.mApplogEvent) {
                this.mApplogEvent = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_share_way")) {
            int optInt = json.optInt("tt_lite_share_way");
            if (optInt != this.mShareWay) {
                this.mShareWay = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_mobile_toast_data_usage_enable")) {
            int optInt = json.optInt("tt_mobile_toast_data_usage_enable");
            if (optInt != this.mMobileToastDataUsageEnable) {
                this.mMobileToastDataUsageEnable = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("downgrade_translucent_status_bar")) {
            int optInt = json.optInt("downgrade_translucent_status_bar");
            if (optInt != this.mDowngradeTranslucentStatusBar) {
                this.mDowngradeTranslucentStatusBar = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_oreo_statusbar_draw_background")) {
            int optInt = json.optInt("tt_oreo_statusbar_draw_background");
            if (optInt != this.mOreoStatusBarDrawBackground) {
                this.mOreoStatusBarDrawBackground = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("is_gallery_up_return")) {
            int optInt = json.optInt("is_gallery_up_return");
            if (optInt != this.mSwipeBackEnabled) {
                this.mSwipeBackEnabled = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_fling_load_image")) {
            int optInt = json.optInt("tt_lite_fling_load_image");
            if (optInt != this.mLoadImageWhenFling) {
                this.mLoadImageWhenFling = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_first_favor_unlogin")) {
            int optInt = json.optInt("tt_lite_first_favor_unlogin");
            if (optInt != this.mEnableLoginTipWhenFirstFavor) {
                this.mEnableLoginTipWhenFirstFavor = optInt;
                tryUpdateAppSetting = true;
            }
        }
        // Same rule as the other object settings: the field is replaced by whatever optJSONObject
        // returns, including null, whenever jsonEquals reports a difference.
        if (json.has("tt_main_back_pressed_refresh_setting")) {
            JSONObject optJSONObject = json.optJSONObject("tt_main_back_pressed_refresh_setting");
            if (!jsonEquals(optJSONObject, this.mMainBackPressedRefreshSettings)) {
                this.mMainBackPressedRefreshSettings = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_feed_refresh_settings")) {
            JSONObject optJSONObject = json.optJSONObject("tt_feed_refresh_settings");
            if (!jsonEquals(optJSONObject, this.mFeedRefreshSettingsJson)) {
                this.mFeedRefreshSettingsJson = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_refresh_loading_view_style")) {
            int optInt = json.optInt("tt_lite_refresh_loading_view_style");
            if (optInt != this.mSSLoadingViewStyle) {
                this.mSSLoadingViewStyle = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_launch_opt_flag")) {
            int optInt = json.optInt("tt_lite_launch_opt_flag");
            if (optInt != this.mLaunchOptFlag) {
                this.mLaunchOptFlag = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_video_textureview")) {
            int optInt = json.optInt("tt_lite_video_textureview");
            if (optInt != this.mVideoTextureViewSwitch) {
                this.mVideoTextureViewSwitch = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_majia_lockscreen_enable")) {
            int optInt = json.optInt("tt_majia_lockscreen_enable");
            if (optInt != this.mLockScreenEnable) {
                this.mLockScreenEnable = optInt;
                tryUpdateAppSetting = true;
            }
        }
        // optInt accepts numeric strings. For example,
        // {"tt_video_optimize_dismissbar_delay":"3000"} gives 3000, which equals a field of 3000
        // and so causes no change. A fractional value such as 2500.9 is truncated to 2500.
        if (json.has("tt_video_optimize_dismissbar_delay")) {
            int optInt = json.optInt("tt_video_optimize_dismissbar_delay");
            if (optInt != this.mVideoDismissBarDelayTime) {
                this.mVideoDismissBarDelayTime = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_feed_title_enhance_style")) {
            int optInt = json.optInt("tt_feed_title_enhance_style");
            if (optInt != this.mVideoCoverTitleStyleOptimize) {
                this.mVideoCoverTitleStyleOptimize = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_web_search_enable")) {
            int optInt = json.optInt("tt_lite_web_search_enable");
            if (optInt != this.mWebSearchEnable) {
                this.mWebSearchEnable = optInt;
                tryUpdateAppSetting = true;
            }
        }
        // The "_enable" suffix notwithstanding, only a JSON object is kept. A value of 1 yields
        // null from optJSONObject and clears a non-null mSearchRecommendSettings.
        if (json.has("tt_lite_search_recommend_enable")) {
            JSONObject optJSONObject = json.optJSONObject("tt_lite_search_recommend_enable");
            if (!jsonEquals(optJSONObject, this.mSearchRecommendSettings)) {
                this.mSearchRecommendSettings = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_tab_list_config")) {
            JSONObject optJSONObject = json.optJSONObject("tt_lite_tab_list_config");
            if (!jsonEquals(optJSONObject, this.mMainTabConfig)) {
                this.mMainTabConfig = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_huoshan_enable")) {
            int optInt = json.optInt("tt_lite_huoshan_enable");
            if (optInt != this.mHuoshanEnable) {
                this.mHuoshanEnable = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_huoshan_share_enable")) {
            int optInt = json.optInt("tt_lite_huoshan_share_enable");
            if (optInt != this.mHuoshanShareEnable) {
                this.mHuoshanShareEnable = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_huoshan_tab_launch_auto_refresh_enable")) {
            int optInt = json.optInt("tt_huoshan_tab_launch_auto_refresh_enable");
            if (optInt != this.mTTHuoshanTabLaunchAutoRefreshEnable) {
                this.mTTHuoshanTabLaunchAutoRefreshEnable = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("task_center_tab_info")) {
            JSONObject optJSONObject = json.optJSONObject("task_center_tab_info");
            if (!jsonEquals(optJSONObject, this.mTaskCenterTabInfo)) {
                this.mTaskCenterTabInfo = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_h5_offline_config")) {
            JSONObject optJSONObject = json.optJSONObject("tt_h5_offline_config");
            if (!jsonEquals(optJSONObject, this.mH5OfflineConfig)) {
                this.mH5OfflineConfig = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_lite_silence_refresh")) {
            JSONObject optJSONObject = json.optJSONObject("tt_lite_silence_refresh");
            if (!jsonEquals(optJSONObject, this.mSilenceRefreshSettings)) {
                this.mSilenceRefreshSettings = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        // optBoolean accepts true or false as booleans and the strings "true" or "false". Any
        // other value, including the number 1, becomes false. So
        // {"tt_calendar_new_feed_video_style_enable":1} sets the field to false if it was true.
        if (json.has("tt_calendar_new_feed_video_style_enable")) {
            boolean optBoolean = json.optBoolean("tt_calendar_new_feed_video_style_enable");
            if (optBoolean != this.mNewFeedVideoStyleEnable) {
                this.mNewFeedVideoStyleEnable = optBoolean;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_video_detail_optimize_enable")) {
            int optInt = json.optInt("tt_video_detail_optimize_enable");
            if (optInt != this.mVideoDetailOptimize) {
                this.mVideoDetailOptimize = optInt;
                tryUpdateAppSetting = true;
            }
        }
        // optLong coerces numbers and numeric strings to long. A non-numeric value becomes 0 and
        // overwrites the field if the field differs from 0.
        if (json.has("tt_user_expression_config_interval")) {
            long optLong = json.optLong("tt_user_expression_config_interval");
            if (optLong != this.mUserExpressionConfigInterval) {
                this.mUserExpressionConfigInterval = optLong;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_user_expression_style")) {
            int optInt = json.optInt("tt_user_expression_style");
            if (optInt != this.mUserExpressionStyle) {
                this.mUserExpressionStyle = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_comment_newui_bubble")) {
            int optInt = json.optInt("tt_comment_newui_bubble");
            if (optInt != this.mCommentNewUiBubble) {
                this.mCommentNewUiBubble = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_aikan_new_red_packet_main_config")) {
            int optInt = json.optInt("tt_aikan_new_red_packet_main_config");
            if (optInt != this.mNewRedPacketMain) {
                this.mNewRedPacketMain = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_calendar_redpacket_new_ui_config")) {
            JSONObject optJSONObject = json.optJSONObject("tt_calendar_redpacket_new_ui_config");
            if (!jsonEquals(optJSONObject, this.mRedPacketNewUiConfig)) {
                this.mRedPacketNewUiConfig = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_article_detail_opt_enable")) {
            int optInt = json.optInt("tt_article_detail_opt_enable");
            if (optInt != this.mArticleDetailOptEnalbe) {
                this.mArticleDetailOptEnalbe = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_detail_push_tips_enable")) {
            int optInt = json.optInt("tt_detail_push_tips_enable");
            if (optInt != this.mDetailPushTipsEnable) {
                this.mDetailPushTipsEnable = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("title_bar_blue_follow_btn")) {
            int optInt = json.optInt("title_bar_blue_follow_btn");
            if (optInt != this.mShowBlueFollowBtn) {
                this.mShowBlueFollowBtn = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_articleinfo_check_transcode")) {
            int optInt = json.optInt("tt_articleinfo_check_transcode");
            if (optInt != this.mArticleInfoLoadedCheckTranscode) {
                this.mArticleInfoLoadedCheckTranscode = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_landing_page_progressbar_visible")) {
            int optInt = json.optInt("tt_landing_page_progressbar_visible");
            if (optInt != this.mLandingPageProgressBarVisible) {
                this.mLandingPageProgressBarVisible = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("folder_comments_of_article_detail")) {
            int optInt = json.optInt("folder_comments_of_article_detail");
            if (optInt != this.mFolderCommentsOfArticleDetail) {
                this.mFolderCommentsOfArticleDetail = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("detail_speedup_enable")) {
            int optInt = json.optInt("detail_speedup_enable");
            if (optInt != this.mDetailWebviewPreload) {
                this.mDetailWebviewPreload = optInt;
                tryUpdateAppSetting = true;
            }
        }
        // optJSONArray returns null for anything that is not an array. An incoming object
        // therefore clears a non-null mArticleWebBlockedWebContentList and counts as a change.
        if (json.has("tt_article_blocked_web_content_list")) {
            JSONArray optJSONArray = json.optJSONArray("tt_article_blocked_web_content_list");
            if (!jsonEquals(optJSONArray, this.mArticleWebBlockedWebContentList)) {
                this.mArticleWebBlockedWebContentList = optJSONArray;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("enable_detail_webp_resources")) {
            int optInt = json.optInt("enable_detail_webp_resources");
            if (optInt != this.mEnableDetailWebP) {
                this.mEnableDetailWebP = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_hot_comment_bottom_bubble")) {
            JSONObject optJSONObject = json.optJSONObject("tt_hot_comment_bottom_bubble");
            if (!jsonEquals(optJSONObject, this.mHotCommentBottomBubble)) {
                this.mHotCommentBottomBubble = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        // Same object rule: a non-object value clears mArticleDetailOptConfig when the field was
        // non-null.
        if (json.has("tt_article_detail_opt_config")) {
            JSONObject optJSONObject = json.optJSONObject("tt_article_detail_opt_config");
            if (!jsonEquals(optJSONObject, this.mArticleDetailOptConfig)) {
                this.mArticleDetailOptConfig = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("is_detail_svg_enabled")) {
            int optInt = json.optInt("is_detail_svg_enabled");
            if (optInt != this.mIsUseSvgIcon) {
                this.mIsUseSvgIcon = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_calendar_detail_share_style")) {
            int optInt = json.optInt("tt_calendar_detail_share_style");
            if (optInt != this.mArticleDetailShareStyle) {
                this.mArticleDetailShareStyle = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_block_load_image_enable")) {
            int optInt = json.optInt("tt_block_load_image_enable");
            if (optInt != this.mBlockLoadImage) {
                this.mBlockLoadImage = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_share_show_channel")) {
            int optInt = json.optInt("tt_share_show_channel");
            if (optInt != this.mShareShowChannel) {
                this.mShareShowChannel = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_calendar_video_detail_share_strong")) {
            int optInt = json.optInt("tt_calendar_video_detail_share_strong");
            if (optInt != this.mVideoDetailShareStrong) {
                this.mVideoDetailShareStrong = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_calendar_is_show_playpause_anim")) {
            int optInt = json.optInt("tt_calendar_is_show_playpause_anim");
            if (optInt != this.mShowPlayPauseAnim) {
                this.mShowPlayPauseAnim = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_calendar_video_detail_title_oneline_enable")) {
            int optInt = json.optInt("tt_calendar_video_detail_title_oneline_enable");
            if (optInt != this.mVideoDetailTitleOneline) {
                this.mVideoDetailTitleOneline = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_calendar_share_icon_type")) {
            int optInt = json.optInt("tt_calendar_share_icon_type");
            if (optInt != this.mShareIconType) {
                this.mShareIconType = optInt;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_calendar_video_commodity")) {
            JSONObject optJSONObject = json.optJSONObject("tt_calendar_video_commodity");
            if (!jsonEquals(optJSONObject, this.mVideoCommodity)) {
                this.mVideoCommodity = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        if (json.has("tt_weather_api_settings")) {
            JSONObject optJSONObject = json.optJSONObject("tt_weather_api_settings");
            if (!jsonEquals(optJSONObject, this.mWeatherApiSettings)) {
                this.mWeatherApiSettings = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        // This is the last setting checked. A new setting needs a matching block here, as well as
        // a read in loadData and a put in saveData, to be updatable and persisted.
        if (json.has("tt_daily_remind_config")) {
            JSONObject optJSONObject = json.optJSONObject("tt_daily_remind_config");
            if (!jsonEquals(optJSONObject, this.mDailyRemindConfig)) {
                this.mDailyRemindConfig = optJSONObject;
                tryUpdateAppSetting = true;
            }
        }
        // The result is true if the base update or at least one block above changed a field. A
        // caller can use false to skip saving when nothing differs.
        return tryUpdateAppSetting;
    }

    /**
     * Compares two setting values, in practice JSON objects, JSON arrays or null, and returns true
     * when they match. Two null values match, a null and a non-null value never do, and two
     * non-null values match only when their toString texts are equal.
     */
    private boolean jsonEquals(Object first, Object second) {
        // nullMismatch is set only when exactly one argument is null. It stays false when both are
        // non-null, and both-null never reaches this check because of the identity test.
        boolean nullMismatch = false;
        // If PatchProxy takes this call, its Boolean result replaces the whole comparison below.
        if (PatchProxy.isSupport(new Object[]{first, second}, this, changeQuickRedirect, false, 34059, new Class[]{Object.class, Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{first, second}, this, changeQuickRedirect, false, 34059, new Class[]{Object.class, Object.class}, Boolean.TYPE)).booleanValue();
        } else if (first == second) {
            return true;
        } else {
            boolean firstIsNull = first == null;
            // exactly one of the two is null
            if (firstIsNull != (second == null)) {
                nullMismatch = true;
            }
            // Returning here is what keeps the toString calls below from running on a null
            // argument.
            if (nullMismatch) {
                return false;
            }
            // Both arguments are non-null at this point. Equality is judged on serialized text, so
            // two distinct JSONObject instances each holding {"a":1} produce the same text and
            // compare equal. An object and an array can never produce the same text, so they
            // compare unequal.
            return first.toString().equals(second.toString());
        }
    }
}
