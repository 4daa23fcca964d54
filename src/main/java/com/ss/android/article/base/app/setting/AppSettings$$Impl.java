/*
 * Persists and refreshes a large set of app configuration values that live in fields inherited
 * from AppSettings. loadData fills those fields from SharedPreferences, and saveData writes the
 * same keys back through an Editor. tryUpdateAppSetting merges a settings JSONObject into the
 * fields and reports whether anything changed, so a caller can decide whether to save. Each method
 * runs the superclass version first and then handles this class's keys. Numbers and booleans map
 * to typed preference entries. JSON objects and arrays travel as their string form, and the
 * private jsonEquals helper decides whether a JSON value really changed.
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
 * Declares no data fields of its own, so every setting it touches is inherited. That includes the
 * two first_refresh_tips fields, which only tryUpdateAppSetting uses. The three main methods must
 * agree on key names and value types. A key saved with putInt must be read back with getInt, or
 * SharedPreferences throws ClassCastException on load.
 */
public class AppSettings$$Impl extends AppSettings {
    /**
     * Hook passed to every PatchProxy call below. Because it is public and static, one value
     * covers all instances, and nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads this class's keys after the superclass has loaded its own, so if both assign the same
     * field, the value read here is the one that stays. Scalar keys always overwrite their field,
     * using the literal default when the key is absent. JSON keys overwrite only when a non-empty
     * string is stored and parses. Otherwise the field keeps whatever value it had before the
     * call, whether from construction or an earlier load.
     */
    @Override
    public void loadData(SharedPreferences sharedPreferences) {
        // When PatchProxy reports support for this method, the call goes through accessDispatch
        // with the same single SharedPreferences argument and a void return type. Everything below
        // is then skipped.
        if (PatchProxy.isSupport(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, 34195, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, 34195, new Class[]{SharedPreferences.class}, Void.TYPE);
            // Returning here keeps the normal body from running after the dispatched call.
            return;
        }
        // Superclass first. The reads below depend only on the preferences, but running after it
        // means this class's assignments win on any overlap.
        super.loadData(sharedPreferences);
        // Absent keys fall back to the literal second argument, so on a fresh install this field
        // becomes 1. A stored value of any other int replaces it.
        this.mDetailDislikeRefactor = sharedPreferences.getInt("tt_article_dislike_refactor", 1);
        this.mShowRefreshButton = sharedPreferences.getInt("is_refresh_button_shown", 1);
        this.mWapMonitorSeconds = sharedPreferences.getInt("wap_blank_monitor_seconds", 0);
        // Both player height keys default to 0.6f and are written back with putFloat. The pair
        // must stay float-typed in every method that touches them.
        this.listPlayerMaxHeightPercent = sharedPreferences.getFloat("list_player_max_height_percent", 0.6f);
        this.detailPlayerMaxHeightPercent = sharedPreferences.getFloat("detail_player_max_height_percent", 0.6f);
        // The default 60000 is an int literal widened to long. The key has to be stored with
        // putLong, as saveData does, or getLong throws ClassCastException.
        this.videoProxyDnsCacheTime = sharedPreferences.getLong("video_proxy_dns_cache_time", 60000);
        this.ttplayerUseSeparateProcess = sharedPreferences.getInt("ttplayer_use_separate_process", 0);
        this.mPlayerCacheControllerEnable = sharedPreferences.getInt("video_server_cache_size_enable", 1);
        // JSON settings are read as text first. An empty string is both the default and what
        // saveData writes for a null field, so it skips parsing entirely. A missing or cleared
        // value therefore leaves mGDTSplashAdSettings as it was rather than setting it to null.
        String string = sharedPreferences.getString("tt_calendar_gdt_splash_ad_setting", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                // The JSONObject constructor throws JSONException on malformed text, for example a
                // lone opening brace. The empty catch swallows it, leaving the field unchanged and
                // giving the caller no signal.
                this.mGDTSplashAdSettings = new JSONObject(string);
            } catch (JSONException e) {
            }
        }
        this.mDisableDetailWebViewAnimation = sharedPreferences.getInt("disable_detail_web_view_animation", 0);
        this.mPlayerHttpDnsEnable = sharedPreferences.getInt("video_http_dns_enable", 0);
        // Same parse-or-keep pattern, applied to mVideoPlayerConfig. Each JSON key has its own
        // local string and its own try, so a failure on one key never stops the reads that follow.
        String string2 = sharedPreferences.getString("calendar_video_player_config", "");
        if (!TextUtils.isEmpty(string2)) {
            try {
                this.mVideoPlayerConfig = new JSONObject(string2);
            } catch (JSONException e2) {
            }
        }
        this.mDisableDetailFragmentPreload = sharedPreferences.getInt("disable_detail_fragment_preload", 0);
        this.mEnableExtraParam = sharedPreferences.getInt("tt_video_enable_extra_params", 1);
        this.mFilterExitFullScreenSync = sharedPreferences.getInt("tt_filter_exitfullscreen_sync", 1);
        this.mSyncVideoBanShowEnable = sharedPreferences.getInt("tt_sync_video_ban_show", 1);
        // Read as a long here and written with putLong in saveData. tryUpdateAppSetting uses
        // optLong, so all three methods treat this key as 64-bit.
        this.mUploadContactControl = sharedPreferences.getLong("contacts_collect_version", 0);
        this.mRequestMobileDelay = sharedPreferences.getInt("get_mobile_delay", 0);
        // This key holds an array and is parsed with JSONArray. Text holding an object instead,
        // such as a pair of braces, throws JSONException and leaves mThirdPartyLoginConfig
        // unchanged.
        String string3 = sharedPreferences.getString("login_entry_list", "");
        if (!TextUtils.isEmpty(string3)) {
            try {
                this.mThirdPartyLoginConfig = new JSONArray(string3);
            } catch (JSONException e3) {
            }
        }
        // Int keys like this one default to 0. tryUpdateAppSetting also gets 0 from optInt for a
        // present but unparseable value, so a bad update and a fresh install end at the same
        // number.
        this.mDisableDelayFinish = sharedPreferences.getInt("disable_delay_finish", 0);
        this.mDisableDetail302Check = sharedPreferences.getInt("disable_detail_302_check", 0);
        this.mLargeImageDialogController = sharedPreferences.getInt("large_image_dialog_repeat_enabled", 1);
        // Unlike the parsed JSON fields, mH5Settings is kept as raw text and never parsed here.
        // The long literal is returned only when the key is absent. A stored empty string comes
        // back as an empty string, not as the literal.
        this.mH5Settings = sharedPreferences.getString("tt_calendar_h5_settings", "{\"font_size_ui_test\": 0,\"pgc_recommend_connect\": 1,\"redpack_style\": 0,\"score_card_info_string\": 0,\"score_card_style\": 0,\"search_card_style\": {\"line\": 2,\"size\": 1,\"style\": 4},\"tt_follow_button_template\": {\"color_style\": \"red\"},\"ugc_user_medal\": {\"weitoutiao\": \"http://images.example/origin/dd3000968d8fda208ad\",\"xiaoxiong\": \"http://images.example/origin/dcf000384d858fa5a46\"}},");
        this.mPlayVideoInFeed = sharedPreferences.getInt("tt_lite_play_video_in_feed", 0);
        this.mSingleImageGravityChange = sharedPreferences.getInt("tt_lite_single_image_gravity", 0);
        this.mFeedCellSpacingChange = sharedPreferences.getInt("tt_lite_feed_cell_spacing", 1);
        this.mVideoCellChange = sharedPreferences.getInt("tt_lite_video_cell_spacing", 1);
        this.mSubChannelItem = sharedPreferences.getInt("tt_lite_sub_channel", 0);
        this.mPreloadFeed = sharedPreferences.getInt("preload_feed", 1);
        this.mLaunchDelayTime = sharedPreferences.getLong("tt_launch_delay_time", 0);
        this.mSafeDomainListString = sharedPreferences.getString("tt_safe_domain_list", "");
        this.mTTEngineEnable = sharedPreferences.getInt("tt_lite_ttengine_enable", 0);
        this.mTTPlayerEnable = sharedPreferences.getInt("tt_lite_ttplayer_enable", 0);
        this.mTTPlayerIPEnable = sharedPreferences.getInt("tt_lite_ttplayer_inter_process_enable", 0);
        this.mIsDefaultShowMonth = sharedPreferences.getInt("tt_calendar_is_default_show_month", 0);
        this.mCalendarHuangLiConfig = sharedPreferences.getString("tt_calendar_huangli_config", "");
        this.mCalendarHuangLiAdConfig = sharedPreferences.getString("tt_calendar_huangli_ad_config", "");
        this.mIsCustomSeekBarUsed = sharedPreferences.getInt("video_is_commodity_progress_bar_used", 1);
        // One of only two boolean keys in this class. It defaults to true, and the other methods
        // use putBoolean and optBoolean for it, so it must never be stored under another type.
        this.demotionToAndroidPlayer = sharedPreferences.getBoolean("tt_tiktok_demotion_to_android_player", true);
        String string4 = sharedPreferences.getString("tt_ad_landing_page_config", "");
        if (!TextUtils.isEmpty(string4)) {
            try {
                this.mAdLandingPageConfig = new JSONObject(string4);
            } catch (JSONException e4) {
            }
        }
        this.mLandingPageProgressBarVisible = sharedPreferences.getInt("tt_landing_page_progressbar_visible", 0);
        // Route JSON parsed with the same rules as the other objects. If array text were stored
        // under this key, the JSONObject constructor would throw and the field would stay as it
        // was.
        String string5 = sharedPreferences.getString("tt_fe_template_route", "");
        if (!TextUtils.isEmpty(string5)) {
            try {
                this.mTemplateRouteJson = new JSONObject(string5);
            } catch (JSONException e5) {
            }
        }
        this.mWebOfflineEnable = sharedPreferences.getInt("tt_weboffline_enable", 0);
        this.mDefaultCategory = sharedPreferences.getString("tt_lite_default_category", "");
        this.mDefaultTab = sharedPreferences.getString("tt_lite_default_tab", "");
        this.mRecommendCategoryName = sharedPreferences.getString("tt_lite_recommend_category_name", "");
        // Holds text under a JSON-sounding key but is kept as a String. Any parsing happens
        // wherever the field is read, not during load.
        this.mNoHistoryCategoriesJson = sharedPreferences.getString("tt_lite_no_history_category", "");
        // Array-valued key, parsed into mAllowedSchemeArray with the same skip-on-empty and
        // keep-on-error rules as the object keys.
        String string6 = sharedPreferences.getString("tt_landing_page_scheme_white_list", "");
        if (!TextUtils.isEmpty(string6)) {
            try {
                this.mAllowedSchemeArray = new JSONArray(string6);
            } catch (JSONException e6) {
            }
        }
        String string7 = sharedPreferences.getString("calendar_feed_auto_refresh", "");
        if (!TextUtils.isEmpty(string7)) {
            try {
                this.mFeedAutoRefreshSettings = new JSONObject(string7);
            } catch (JSONException e7) {
            }
        }
        this.mIsCalendarActivityFullScreen = sharedPreferences.getInt("tt_calendar_is_activity_full_screen", 0);
        // SharedPreferences matches key text exactly and case-sensitively. This spelling is
        // repeated in saveData and tryUpdateAppSetting, and changing it in only one place would
        // make saved values invisible on the next load.
        String string8 = sharedPreferences.getString("tt_calendar_default_feed_catrgory_config", "");
        if (!TextUtils.isEmpty(string8)) {
            try {
                this.mDefaultFeedCatrgoryConfig = new JSONObject(string8);
            } catch (JSONException e8) {
            }
        }
        // Boolean default false, so this field reads false until a true value has been saved.
        this.ornamentSwitch = sharedPreferences.getBoolean("tt_user_decoration_switch", false);
        this.mUserAuthInfoConfig = sharedPreferences.getString("user_verify_info_conf", "");
        String string9 = sharedPreferences.getString("tt_calendar_ongoing_notification_config", "");
        if (!TextUtils.isEmpty(string9)) {
            try {
                this.mCalendarOngoingNotificationConfig = new JSONObject(string9);
            } catch (JSONException e9) {
            }
        }
        String string10 = sharedPreferences.getString("tt_calendar_charge_lock_screen_config", "");
        if (!TextUtils.isEmpty(string10)) {
            try {
                this.mChargeLockScreenConfig = new JSONObject(string10);
            } catch (JSONException e10) {
            }
        }
        this.mTransitonAnimationEnabled = sharedPreferences.getInt("transition_animation_enabled", 0);
        // Five report-option arrays follow, each parsed into its own JSONArray. They are
        // independent, so one malformed entry leaves only its own field untouched.
        String string11 = sharedPreferences.getString("report_options", "");
        if (!TextUtils.isEmpty(string11)) {
            try {
                this.mReportOptions = new JSONArray(string11);
            } catch (JSONException e11) {
            }
        }
        String string12 = sharedPreferences.getString("report_ad_options", "");
        if (!TextUtils.isEmpty(string12)) {
            try {
                this.mReportAdOptions = new JSONArray(string12);
            } catch (JSONException e12) {
            }
        }
        String string13 = sharedPreferences.getString("user_report_options", "");
        if (!TextUtils.isEmpty(string13)) {
            try {
                this.mUserReportOptions = new JSONArray(string13);
            } catch (JSONException e13) {
            }
        }
        String string14 = sharedPreferences.getString("video_report_options", "");
        if (!TextUtils.isEmpty(string14)) {
            try {
                this.mVideoReportOptions = new JSONArray(string14);
            } catch (JSONException e14) {
            }
        }
        String string15 = sharedPreferences.getString("essay_report_options", "");
        if (!TextUtils.isEmpty(string15)) {
            try {
                this.mEssayReportOptions = new JSONArray(string15);
            } catch (JSONException e15) {
            }
        }
        // Default 1 applies only when the key was never saved. An update that lacks this key does
        // not touch the field, so the loaded value stays in memory.
        this.mWebViewInjectPromptForAd = sharedPreferences.getInt("tt_webview_inject_prompt_for_ad", 1);
        this.mTTJumpOutEnable = sharedPreferences.getInt("tt_jump_out_enable", 0);
        String string16 = sharedPreferences.getString("tt_jump_out_white_list", "");
        if (!TextUtils.isEmpty(string16)) {
            try {
                this.mTTJumpOutWhiteList = new JSONArray(string16);
            } catch (JSONException e16) {
            }
        }
        this.mVideoHoldAudioFocusOnPause = sharedPreferences.getInt("tt_calendar_video_hold_audio_focus_onpause", 1);
        this.mFeedVideoFakeFollowEnable = sharedPreferences.getInt("tt_feed_video_fake_follow_enable", 1);
        this.mExtendLinkFullScreen = sharedPreferences.getInt("tt_calendar_extend_link_new_interactive", 0);
        this.mVideoPauseOnStopEnable = sharedPreferences.getInt("video_pause_onstop_enable", 1);
        String string17 = sharedPreferences.getString("tt_calendar_wangmeng_ad_config", "");
        if (!TextUtils.isEmpty(string17)) {
            try {
                this.mWangMengAdConfig = new JSONObject(string17);
            } catch (JSONException e17) {
            }
        }
        // Unlike most string keys, this one defaults to a non-empty JSON literal. The field is
        // empty only if an empty string was explicitly stored.
        this.mFollowBtnTemplate = sharedPreferences.getString("tt_calendar_follow_button_template", "{\"color_style\": \"red\"}");
        this.mCalendarSplashAdConfig = sharedPreferences.getString("tt_calendar_splash_ad_config", "");
        this.mSplashAdCostConfig = sharedPreferences.getString("splash_ad_cost_config", "");
        // The weather, video and calendar JSON keys in this stretch are parsed independently.
        // Their order decides only which field is assigned first, not the result.
        String string18 = sharedPreferences.getString("tt_calendar_weather_tab_manager", "");
        if (!TextUtils.isEmpty(string18)) {
            try {
                this.mWeatherTabManagerConfig = new JSONObject(string18);
            } catch (JSONException e18) {
            }
        }
        String string19 = sharedPreferences.getString("tt_calendar_full_video_manager", "");
        if (!TextUtils.isEmpty(string19)) {
            try {
                this.mTTCalendarFullVideoManager = new JSONObject(string19);
            } catch (JSONException e19) {
            }
        }
        this.mRedPacketEnable = sharedPreferences.getInt("tt_lite_redpacket_config", 0);
        this.mAntiSpamOpen = sharedPreferences.getInt("tt_calendar_antispam_open", 1);
        String string20 = sharedPreferences.getString("tt_calendar_event_setting", "");
        if (!TextUtils.isEmpty(string20)) {
            try {
                this.mCalendarEventsSettings = new JSONObject(string20);
            } catch (JSONException e20) {
            }
        }
        String string21 = sharedPreferences.getString("tt_calendar_profile_config", "");
        if (!TextUtils.isEmpty(string21)) {
            try {
                this.mCalendarProfileConfig = new JSONObject(string21);
            } catch (JSONException e21) {
            }
        }
        String string22 = sharedPreferences.getString("tt_category_name_config", "");
        if (!TextUtils.isEmpty(string22)) {
            try {
                this.mCategoryNameConfig = new JSONObject(string22);
            } catch (JSONException e22) {
            }
        }
        String string23 = sharedPreferences.getString("tt_calendar_category_config", "");
        if (!TextUtils.isEmpty(string23)) {
            try {
                this.mCategorySettings = new JSONObject(string23);
            } catch (JSONException e23) {
            }
        }
        this.mVideoRelatedShowRight = sharedPreferences.getInt("video_related_show_right_judge", 0);
        this.relatedArticleQuickExit = sharedPreferences.getInt("tt_calendar_is_related_article_quick_exit", 1);
        String string24 = sharedPreferences.getString("tt_calendar_sign_red_packet_config", "");
        if (!TextUtils.isEmpty(string24)) {
            try {
                this.mSignRedPacketConfig = new JSONObject(string24);
            } catch (JSONException e24) {
            }
        }
        // The default is a fixed non-empty literal. tryUpdateAppSetting compares with
        // String.equals, so only different text counts as a change.
        this.mRedpacketButtonText = sharedPreferences.getString("tt_ugc_redpacket_button_text", "关注领钱");
        // Default 2, the only int default in this method above 1.
        this.mLockScreenCardType = sharedPreferences.getInt("tt_lite_lockscreen_sdk_card_type", 2);
        String string25 = sharedPreferences.getString("tt_weather_info_settings", "");
        if (!TextUtils.isEmpty(string25)) {
            try {
                this.mWeatherInfoSettings = new JSONObject(string25);
            } catch (JSONException e25) {
            }
        }
        String string26 = sharedPreferences.getString("tt_weather_city_settings", "");
        if (!TextUtils.isEmpty(string26)) {
            try {
                this.mWeatherCitySettings = new JSONObject(string26);
            } catch (JSONException e26) {
            }
        }
        String string27 = sharedPreferences.getString("tt_calendar_weather_style_settings", "");
        if (!TextUtils.isEmpty(string27)) {
            try {
                this.mWeatherStyleSetting = new JSONObject(string27);
            } catch (JSONException e27) {
            }
        }
        String string28 = sharedPreferences.getString("tt_calendar_feed_expand_settings", "");
        if (!TextUtils.isEmpty(string28)) {
            try {
                this.mFeedExpandSettings = new JSONObject(string28);
            } catch (JSONException e28) {
            }
        }
        String string29 = sharedPreferences.getString("tt_calendar_top_ad_settings", "");
        if (!TextUtils.isEmpty(string29)) {
            try {
                this.mTopAdSettings = new JSONObject(string29);
            } catch (JSONException e29) {
            }
        }
        String string30 = sharedPreferences.getString("tt_calendar_short_video_config", "");
        if (!TextUtils.isEmpty(string30)) {
            try {
                this.mShortVideoConfig = new JSONObject(string30);
            } catch (JSONException e30) {
            }
        }
        // Sits among the parsed JSON keys but is kept as raw text, with no parsing or validation.
        this.mCalendarHolidayConfig = sharedPreferences.getString("tt_calendar_holiday_config", "");
        String string31 = sharedPreferences.getString("tt_calendar_custom_config", "");
        if (!TextUtils.isEmpty(string31)) {
            try {
                this.mCustomConfig = new JSONObject(string31);
            } catch (JSONException e31) {
            }
        }
        // The last two keys are plain ints defaulting to 0. They are read after all JSON parsing,
        // and every parse error is caught, so a bad JSON value above never prevents them from
        // loading.
        this.mEnableShowDetailCommentExpressAd = sharedPreferences.getInt("show_feed_detail_comment_express_ad", 0);
        this.mEnableShowVideoDetailExpressAd = sharedPreferences.getInt("show_video_detail_express_ad", 0);
    }

    /**
     * Stages this class's keys into the editor after the superclass has staged its own. It never
     * calls commit or apply, so the caller must do that. Key names and types mirror loadData one
     * for one, which is why a save followed by a load restores the same scalar values.
     */
    @Override
    public void saveData(SharedPreferences.Editor editor) {
        // Same body-replacing guard as loadData, described here by the single Editor parameter.
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 34196, new Class[]{SharedPreferences.Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 34196, new Class[]{SharedPreferences.Editor.class}, Void.TYPE);
            return;
        }
        // Superclass entries are staged first. If it put one of these keys too, the put below
        // replaces that value in the same editor before anything is committed.
        super.saveData(editor);
        editor.putInt("tt_article_dislike_refactor", this.mDetailDislikeRefactor);
        editor.putInt("is_refresh_button_shown", this.mShowRefreshButton);
        editor.putInt("wap_blank_monitor_seconds", this.mWapMonitorSeconds);
        // putFloat matches the getFloat in loadData. Saving these with putInt would make the next
        // load throw ClassCastException.
        editor.putFloat("list_player_max_height_percent", this.listPlayerMaxHeightPercent);
        editor.putFloat("detail_player_max_height_percent", this.detailPlayerMaxHeightPercent);
        editor.putLong("video_proxy_dns_cache_time", this.videoProxyDnsCacheTime);
        editor.putInt("ttplayer_use_separate_process", this.ttplayerUseSeparateProcess);
        editor.putInt("video_server_cache_size_enable", this.mPlayerCacheControllerEnable);
        // A null JSON field is saved as the empty string, which loadData treats as absent. The
        // round trip therefore does not restore null: the field keeps whatever value it holds at
        // load time. A non-null value is saved via toString, whose compact JSON text the
        // constructor in loadData parses back.
        editor.putString("tt_calendar_gdt_splash_ad_setting", this.mGDTSplashAdSettings == null ? "" : this.mGDTSplashAdSettings.toString());
        editor.putInt("disable_detail_web_view_animation", this.mDisableDetailWebViewAnimation);
        editor.putInt("video_http_dns_enable", this.mPlayerHttpDnsEnable);
        editor.putString("calendar_video_player_config", this.mVideoPlayerConfig == null ? "" : this.mVideoPlayerConfig.toString());
        editor.putInt("disable_detail_fragment_preload", this.mDisableDetailFragmentPreload);
        editor.putInt("tt_video_enable_extra_params", this.mEnableExtraParam);
        editor.putInt("tt_filter_exitfullscreen_sync", this.mFilterExitFullScreenSync);
        editor.putInt("tt_sync_video_ban_show", this.mSyncVideoBanShowEnable);
        editor.putLong("contacts_collect_version", this.mUploadContactControl);
        editor.putInt("get_mobile_delay", this.mRequestMobileDelay);
        // Arrays follow the same rule. Null becomes an empty string, and otherwise the array's
        // JSON text is stored; a two-element array of strings saves as ["a","b"].
        editor.putString("login_entry_list", this.mThirdPartyLoginConfig == null ? "" : this.mThirdPartyLoginConfig.toString());
        editor.putInt("disable_delay_finish", this.mDisableDelayFinish);
        editor.putInt("disable_detail_302_check", this.mDisableDetail302Check);
        editor.putInt("large_image_dialog_repeat_enabled", this.mLargeImageDialogController);
        // Raw text fields are put exactly as held, with no serialization step. Whatever is stored
        // here is what loadData hands back.
        editor.putString("tt_calendar_h5_settings", this.mH5Settings);
        editor.putInt("tt_lite_play_video_in_feed", this.mPlayVideoInFeed);
        editor.putInt("tt_lite_single_image_gravity", this.mSingleImageGravityChange);
        editor.putInt("tt_lite_feed_cell_spacing", this.mFeedCellSpacingChange);
        editor.putInt("tt_lite_video_cell_spacing", this.mVideoCellChange);
        editor.putInt("tt_lite_sub_channel", this.mSubChannelItem);
        editor.putInt("preload_feed", this.mPreloadFeed);
        editor.putLong("tt_launch_delay_time", this.mLaunchDelayTime);
        // String keys are written directly, unlike the JSON fields, which go through a null check
        // and toString.
        editor.putString("tt_safe_domain_list", this.mSafeDomainListString);
        editor.putInt("tt_lite_ttengine_enable", this.mTTEngineEnable);
        editor.putInt("tt_lite_ttplayer_enable", this.mTTPlayerEnable);
        editor.putInt("tt_lite_ttplayer_inter_process_enable", this.mTTPlayerIPEnable);
        editor.putInt("tt_calendar_is_default_show_month", this.mIsDefaultShowMonth);
        editor.putString("tt_calendar_huangli_config", this.mCalendarHuangLiConfig);
        editor.putString("tt_calendar_huangli_ad_config", this.mCalendarHuangLiAdConfig);
        editor.putInt("video_is_commodity_progress_bar_used", this.mIsCustomSeekBarUsed);
        // Boolean written with putBoolean to match getBoolean in loadData and optBoolean in
        // tryUpdateAppSetting.
        editor.putBoolean("tt_tiktok_demotion_to_android_player", this.demotionToAndroidPlayer);
        editor.putString("tt_ad_landing_page_config", this.mAdLandingPageConfig == null ? "" : this.mAdLandingPageConfig.toString());
        editor.putInt("tt_landing_page_progressbar_visible", this.mLandingPageProgressBarVisible);
        editor.putString("tt_fe_template_route", this.mTemplateRouteJson == null ? "" : this.mTemplateRouteJson.toString());
        editor.putInt("tt_weboffline_enable", this.mWebOfflineEnable);
        editor.putString("tt_lite_default_category", this.mDefaultCategory);
        editor.putString("tt_lite_default_tab", this.mDefaultTab);
        editor.putString("tt_lite_recommend_category_name", this.mRecommendCategoryName);
        editor.putString("tt_lite_no_history_category", this.mNoHistoryCategoriesJson);
        editor.putString("tt_landing_page_scheme_white_list", this.mAllowedSchemeArray == null ? "" : this.mAllowedSchemeArray.toString());
        editor.putString("calendar_feed_auto_refresh", this.mFeedAutoRefreshSettings == null ? "" : this.mFeedAutoRefreshSettings.toString());
        editor.putInt("tt_calendar_is_activity_full_screen", this.mIsCalendarActivityFullScreen);
        editor.putString("tt_calendar_default_feed_catrgory_config", this.mDefaultFeedCatrgoryConfig == null ? "" : this.mDefaultFeedCatrgoryConfig.toString());
        editor.putBoolean("tt_user_decoration_switch", this.ornamentSwitch);
        editor.putString("user_verify_info_conf", this.mUserAuthInfoConfig);
        editor.putString("tt_calendar_ongoing_notification_config", this.mCalendarOngoingNotificationConfig == null ? "" : this.mCalendarOngoingNotificationConfig.toString());
        editor.putString("tt_calendar_charge_lock_screen_config", this.mChargeLockScreenConfig == null ? "" : this.mChargeLockScreenConfig.toString());
        editor.putInt("transition_animation_enabled", this.mTransitonAnimationEnabled);
        // Each report-option array is saved under its own key, mirroring the five separate parses
        // in loadData.
        editor.putString("report_options", this.mReportOptions == null ? "" : this.mReportOptions.toString());
        editor.putString("report_ad_options", this.mReportAdOptions == null ? "" : this.mReportAdOptions.toString());
        editor.putString("user_report_options", this.mUserReportOptions == null ? "" : this.mUserReportOptions.toString());
        editor.putString("video_report_options", this.mVideoReportOptions == null ? "" : this.mVideoReportOptions.toString());
        editor.putString("essay_report_options", this.mEssayReportOptions == null ? "" : this.mEssayReportOptions.toString());
        editor.putInt("tt_webview_inject_prompt_for_ad", this.mWebViewInjectPromptForAd);
        editor.putInt("tt_jump_out_enable", this.mTTJumpOutEnable);
        editor.putString("tt_jump_out_white_list", this.mTTJumpOutWhiteList == null ? "" : this.mTTJumpOutWhiteList.toString());
        editor.putInt("tt_calendar_video_hold_audio_focus_onpause", this.mVideoHoldAudioFocusOnPause);
        editor.putInt("tt_feed_video_fake_follow_enable", this.mFeedVideoFakeFollowEnable);
        editor.putInt("tt_calendar_extend_link_new_interactive", this.mExtendLinkFullScreen);
        editor.putInt("video_pause_onstop_enable", this.mVideoPauseOnStopEnable);
        editor.putString("tt_calendar_wangmeng_ad_config", this.mWangMengAdConfig == null ? "" : this.mWangMengAdConfig.toString());
        editor.putString("tt_calendar_follow_button_template", this.mFollowBtnTemplate);
        editor.putString("tt_calendar_splash_ad_config", this.mCalendarSplashAdConfig);
        editor.putString("splash_ad_cost_config", this.mSplashAdCostConfig);
        // Object configs below follow the same null-to-empty rule. A config that was never
        // received or parsed stays absent across save and load.
        editor.putString("tt_calendar_weather_tab_manager", this.mWeatherTabManagerConfig == null ? "" : this.mWeatherTabManagerConfig.toString());
        editor.putString("tt_calendar_full_video_manager", this.mTTCalendarFullVideoManager == null ? "" : this.mTTCalendarFullVideoManager.toString());
        editor.putInt("tt_lite_redpacket_config", this.mRedPacketEnable);
        editor.putInt("tt_calendar_antispam_open", this.mAntiSpamOpen);
        editor.putString("tt_calendar_event_setting", this.mCalendarEventsSettings == null ? "" : this.mCalendarEventsSettings.toString());
        editor.putString("tt_calendar_profile_config", this.mCalendarProfileConfig == null ? "" : this.mCalendarProfileConfig.toString());
        editor.putString("tt_category_name_config", this.mCategoryNameConfig == null ? "" : this.mCategoryNameConfig.toString());
        editor.putString("tt_calendar_category_config", this.mCategorySettings == null ? "" : this.mCategorySettings.toString());
        editor.putInt("video_related_show_right_judge", this.mVideoRelatedShowRight);
        editor.putInt("tt_calendar_is_related_article_quick_exit", this.relatedArticleQuickExit);
        editor.putString("tt_calendar_sign_red_packet_config", this.mSignRedPacketConfig == null ? "" : this.mSignRedPacketConfig.toString());
        editor.putString("tt_ugc_redpacket_button_text", this.mRedpacketButtonText);
        editor.putInt("tt_lite_lockscreen_sdk_card_type", this.mLockScreenCardType);
        editor.putString("tt_weather_info_settings", this.mWeatherInfoSettings == null ? "" : this.mWeatherInfoSettings.toString());
        editor.putString("tt_weather_city_settings", this.mWeatherCitySettings == null ? "" : this.mWeatherCitySettings.toString());
        editor.putString("tt_calendar_weather_style_settings", this.mWeatherStyleSetting == null ? "" : this.mWeatherStyleSetting.toString());
        editor.putString("tt_calendar_feed_expand_settings", this.mFeedExpandSettings == null ? "" : this.mFeedExpandSettings.toString());
        editor.putString("tt_calendar_top_ad_settings", this.mTopAdSettings == null ? "" : this.mTopAdSettings.toString());
        editor.putString("tt_calendar_short_video_config", this.mShortVideoConfig == null ? "" : this.mShortVideoConfig.toString());
        // Plain text, unlike its neighbours on either side, which are JSON objects serialized with
        // toString.
        editor.putString("tt_calendar_holiday_config", this.mCalendarHolidayConfig);
        editor.putString("tt_calendar_custom_config", this.mCustomConfig == null ? "" : this.mCustomConfig.toString());
        editor.putInt("show_feed_detail_comment_express_ad", this.mEnableShowDetailCommentExpressAd);
        // Last put. Entries in an Editor take effect together when the caller commits or applies,
        // so their order here does not matter.
        editor.putInt("show_video_detail_express_ad", this.mEnableShowVideoDetailExpressAd);
    }

    /**
     * Merges a settings JSONObject into the fields. Returns true if at least one field changed
     * here or the superclass reported a change. A key is handled only when present, so absent keys
     * never reset a field. A present key is converted with an opt accessor, compared with the
     * current value, and assigned only when different. Nothing is persisted here, so keeping the
     * new values across restarts needs a saveData call after a true result.
     */
    @Override
    public boolean tryUpdateAppSetting(JSONObject jSONObject) {
        // Shared temporaries. Each if condition assigns one of these inside its test and reuses it
        // in the body, so every key is read from the JSON once.
        int optInt;
        int optInt2;
        long optLong;
        float optFloat;
        boolean optBoolean;
        String optString;
        JSONObject optJSONObject;
        JSONArray optJSONArray;
        // Same guard, this time returning the dispatched Boolean unboxed instead of running the
        // merge.
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, 34197, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, 34197, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        // Starting from the superclass's result keeps a change it reports even if none of the keys
        // below differ. After this the flag is only ever raised, never cleared.
        boolean tryUpdateAppSetting = super.tryUpdateAppSetting(jSONObject);
        // has() guards each key because optInt returns 0 for a missing key. Without it, an update
        // lacking the key would overwrite a stored 1 with 0. The check tests presence only, so a
        // present but non-numeric value such as "x" still yields 0 and can change the field.
        if (jSONObject.has("tt_article_dislike_refactor") && (optInt2 = jSONObject.optInt("tt_article_dislike_refactor")) != this.mDetailDislikeRefactor) {
            this.mDetailDislikeRefactor = optInt2;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("is_refresh_button_shown") && (optInt = jSONObject.optInt("is_refresh_button_shown")) != this.mShowRefreshButton) {
            this.mShowRefreshButton = optInt;
            tryUpdateAppSetting = true;
        }
        // Numeric values are coerced. The string "30" yields 30, and 30.9 is truncated to 30, so
        // both compare equal to a stored 30 and report no change.
        if (jSONObject.has("wap_blank_monitor_seconds") && (optInt = jSONObject.optInt("wap_blank_monitor_seconds")) != this.mWapMonitorSeconds) {
            this.mWapMonitorSeconds = optInt;
            tryUpdateAppSetting = true;
        }
        // optDouble is narrowed to float before comparing, so 0.6 from JSON becomes the same 0.6f
        // loaded by default and counts as unchanged. A non-numeric value gives NaN, and because
        // NaN never equals anything, such a value is stored and reported as a change on every
        // call.
        if (jSONObject.has("list_player_max_height_percent") && (optFloat = (float) jSONObject.optDouble("list_player_max_height_percent")) != this.listPlayerMaxHeightPercent) {
            this.listPlayerMaxHeightPercent = optFloat;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("detail_player_max_height_percent") && (optFloat = (float) jSONObject.optDouble("detail_player_max_height_percent")) != this.detailPlayerMaxHeightPercent) {
            this.detailPlayerMaxHeightPercent = optFloat;
            tryUpdateAppSetting = true;
        }
        // optLong keeps the full 64-bit range, so a value above Integer.MAX_VALUE is compared
        // exactly, not truncated.
        if (jSONObject.has("video_proxy_dns_cache_time") && (optLong = jSONObject.optLong("video_proxy_dns_cache_time")) != this.videoProxyDnsCacheTime) {
            this.videoProxyDnsCacheTime = optLong;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("ttplayer_use_separate_process") && (optInt = jSONObject.optInt("ttplayer_use_separate_process")) != this.ttplayerUseSeparateProcess) {
            this.ttplayerUseSeparateProcess = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("video_server_cache_size_enable") && (optInt = jSONObject.optInt("video_server_cache_size_enable")) != this.mPlayerCacheControllerEnable) {
            this.mPlayerCacheControllerEnable = optInt;
            tryUpdateAppSetting = true;
        }
        // Object keys use optJSONObject, which returns null when the value is not an object, for
        // example a string containing JSON text, or JSON null. With a non-null current value,
        // jsonEquals then reports a difference and the field is set to null. saveData later writes
        // that null as an empty string.
        if (jSONObject.has("tt_calendar_gdt_splash_ad_setting") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_gdt_splash_ad_setting"), this.mGDTSplashAdSettings)) {
            this.mGDTSplashAdSettings = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("disable_detail_web_view_animation") && (optInt = jSONObject.optInt("disable_detail_web_view_animation")) != this.mDisableDetailWebViewAnimation) {
            this.mDisableDetailWebViewAnimation = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("video_http_dns_enable") && (optInt = jSONObject.optInt("video_http_dns_enable")) != this.mPlayerHttpDnsEnable) {
            this.mPlayerHttpDnsEnable = optInt;
            tryUpdateAppSetting = true;
        }
        // Same object rule for mVideoPlayerConfig. An identical object sent again is left in place
        // and does not raise the flag.
        if (jSONObject.has("calendar_video_player_config") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("calendar_video_player_config"), this.mVideoPlayerConfig)) {
            this.mVideoPlayerConfig = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("disable_detail_fragment_preload") && (optInt = jSONObject.optInt("disable_detail_fragment_preload")) != this.mDisableDetailFragmentPreload) {
            this.mDisableDetailFragmentPreload = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_video_enable_extra_params") && (optInt = jSONObject.optInt("tt_video_enable_extra_params")) != this.mEnableExtraParam) {
            this.mEnableExtraParam = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_filter_exitfullscreen_sync") && (optInt = jSONObject.optInt("tt_filter_exitfullscreen_sync")) != this.mFilterExitFullScreenSync) {
            this.mFilterExitFullScreenSync = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_sync_video_ban_show") && (optInt = jSONObject.optInt("tt_sync_video_ban_show")) != this.mSyncVideoBanShowEnable) {
            this.mSyncVideoBanShowEnable = optInt;
            tryUpdateAppSetting = true;
        }
        // Compared as a long, matching the getLong and putLong used for this key.
        if (jSONObject.has("contacts_collect_version") && (optLong = jSONObject.optLong("contacts_collect_version")) != this.mUploadContactControl) {
            this.mUploadContactControl = optLong;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("get_mobile_delay") && (optInt = jSONObject.optInt("get_mobile_delay")) != this.mRequestMobileDelay) {
            this.mRequestMobileDelay = optInt;
            tryUpdateAppSetting = true;
        }
        // Array keys work the same way through optJSONArray. A present value that is an object
        // rather than an array becomes null and clears mThirdPartyLoginConfig.
        if (jSONObject.has("login_entry_list") && !jsonEquals(optJSONArray = jSONObject.optJSONArray("login_entry_list"), this.mThirdPartyLoginConfig)) {
            this.mThirdPartyLoginConfig = optJSONArray;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("disable_delay_finish") && (optInt = jSONObject.optInt("disable_delay_finish")) != this.mDisableDelayFinish) {
            this.mDisableDelayFinish = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("disable_detail_302_check") && (optInt = jSONObject.optInt("disable_detail_302_check")) != this.mDisableDetail302Check) {
            this.mDisableDetail302Check = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("large_image_dialog_repeat_enabled") && (optInt = jSONObject.optInt("large_image_dialog_repeat_enabled")) != this.mLargeImageDialogController) {
            this.mLargeImageDialogController = optInt;
            tryUpdateAppSetting = true;
        }
        // These two keys update inherited fields that neither loadData nor saveData in this class
        // reads or writes. As far as this class goes, the merged values live only in memory.
        if (jSONObject.has("first_refresh_tips") && (optInt = jSONObject.optInt("first_refresh_tips")) != this.mFirstRefreshTips) {
            this.mFirstRefreshTips = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("first_refresh_tips_interval") && (optInt = jSONObject.optInt("first_refresh_tips_interval")) != this.mFirstRefreshTipsInterval) {
            this.mFirstRefreshTipsInterval = optInt;
            tryUpdateAppSetting = true;
        }
        // optString yields text for any present value; the number 5 becomes "5". equals is
        // therefore called on a non-null new value, and a null mH5Settings simply compares unequal
        // and is replaced.
        if (jSONObject.has("tt_calendar_h5_settings") && !(optString = jSONObject.optString("tt_calendar_h5_settings")).equals(this.mH5Settings)) {
            this.mH5Settings = optString;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_play_video_in_feed") && (optInt = jSONObject.optInt("tt_lite_play_video_in_feed")) != this.mPlayVideoInFeed) {
            this.mPlayVideoInFeed = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_single_image_gravity") && (optInt = jSONObject.optInt("tt_lite_single_image_gravity")) != this.mSingleImageGravityChange) {
            this.mSingleImageGravityChange = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_feed_cell_spacing") && (optInt = jSONObject.optInt("tt_lite_feed_cell_spacing")) != this.mFeedCellSpacingChange) {
            this.mFeedCellSpacingChange = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_video_cell_spacing") && (optInt = jSONObject.optInt("tt_lite_video_cell_spacing")) != this.mVideoCellChange) {
            this.mVideoCellChange = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_sub_channel") && (optInt = jSONObject.optInt("tt_lite_sub_channel")) != this.mSubChannelItem) {
            this.mSubChannelItem = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("preload_feed") && (optInt = jSONObject.optInt("preload_feed")) != this.mPreloadFeed) {
            this.mPreloadFeed = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_launch_delay_time") && (optLong = jSONObject.optLong("tt_launch_delay_time")) != this.mLaunchDelayTime) {
            this.mLaunchDelayTime = optLong;
            tryUpdateAppSetting = true;
        }
        // Comparison is on exact text, so a value that differs only in spacing or item order still
        // counts as a change.
        if (jSONObject.has("tt_safe_domain_list") && !(optString = jSONObject.optString("tt_safe_domain_list")).equals(this.mSafeDomainListString)) {
            this.mSafeDomainListString = optString;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_ttengine_enable") && (optInt = jSONObject.optInt("tt_lite_ttengine_enable")) != this.mTTEngineEnable) {
            this.mTTEngineEnable = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_ttplayer_enable") && (optInt = jSONObject.optInt("tt_lite_ttplayer_enable")) != this.mTTPlayerEnable) {
            this.mTTPlayerEnable = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_ttplayer_inter_process_enable") && (optInt = jSONObject.optInt("tt_lite_ttplayer_inter_process_enable")) != this.mTTPlayerIPEnable) {
            this.mTTPlayerIPEnable = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_is_default_show_month") && (optInt = jSONObject.optInt("tt_calendar_is_default_show_month")) != this.mIsDefaultShowMonth) {
            this.mIsDefaultShowMonth = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_huangli_config") && !(optString = jSONObject.optString("tt_calendar_huangli_config")).equals(this.mCalendarHuangLiConfig)) {
            this.mCalendarHuangLiConfig = optString;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_huangli_ad_config") && !(optString = jSONObject.optString("tt_calendar_huangli_ad_config")).equals(this.mCalendarHuangLiAdConfig)) {
            this.mCalendarHuangLiAdConfig = optString;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("video_is_commodity_progress_bar_used") && (optInt = jSONObject.optInt("video_is_commodity_progress_bar_used")) != this.mIsCustomSeekBarUsed) {
            this.mIsCustomSeekBarUsed = optInt;
            tryUpdateAppSetting = true;
        }
        // optBoolean accepts true, false and the strings "true" or "false" in any case. Anything
        // else, such as 1, gives false, so sending 1 to a field holding true turns it false.
        if (jSONObject.has("tt_tiktok_demotion_to_android_player") && (optBoolean = jSONObject.optBoolean("tt_tiktok_demotion_to_android_player")) != this.demotionToAndroidPlayer) {
            this.demotionToAndroidPlayer = optBoolean;
            tryUpdateAppSetting = true;
        }
        // The landing-page config is replaced only when its serialized text differs from the
        // current object's.
        if (jSONObject.has("tt_ad_landing_page_config") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_ad_landing_page_config"), this.mAdLandingPageConfig)) {
            this.mAdLandingPageConfig = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_landing_page_progressbar_visible") && (optInt = jSONObject.optInt("tt_landing_page_progressbar_visible")) != this.mLandingPageProgressBarVisible) {
            this.mLandingPageProgressBarVisible = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_fe_template_route") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_fe_template_route"), this.mTemplateRouteJson)) {
            this.mTemplateRouteJson = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_weboffline_enable") && (optInt = jSONObject.optInt("tt_weboffline_enable")) != this.mWebOfflineEnable) {
            this.mWebOfflineEnable = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_default_category") && !(optString = jSONObject.optString("tt_lite_default_category")).equals(this.mDefaultCategory)) {
            this.mDefaultCategory = optString;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_default_tab") && !(optString = jSONObject.optString("tt_lite_default_tab")).equals(this.mDefaultTab)) {
            this.mDefaultTab = optString;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_recommend_category_name") && !(optString = jSONObject.optString("tt_lite_recommend_category_name")).equals(this.mRecommendCategoryName)) {
            this.mRecommendCategoryName = optString;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_no_history_category") && !(optString = jSONObject.optString("tt_lite_no_history_category")).equals(this.mNoHistoryCategoriesJson)) {
            this.mNoHistoryCategoriesJson = optString;
            tryUpdateAppSetting = true;
        }
        // Array comparison goes through jsonEquals too, so the same schemes in a new order replace
        // mAllowedSchemeArray and report a change.
        if (jSONObject.has("tt_landing_page_scheme_white_list") && !jsonEquals(optJSONArray = jSONObject.optJSONArray("tt_landing_page_scheme_white_list"), this.mAllowedSchemeArray)) {
            this.mAllowedSchemeArray = optJSONArray;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("calendar_feed_auto_refresh") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("calendar_feed_auto_refresh"), this.mFeedAutoRefreshSettings)) {
            this.mFeedAutoRefreshSettings = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_is_activity_full_screen") && (optInt = jSONObject.optInt("tt_calendar_is_activity_full_screen")) != this.mIsCalendarActivityFullScreen) {
            this.mIsCalendarActivityFullScreen = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_default_feed_catrgory_config") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_default_feed_catrgory_config"), this.mDefaultFeedCatrgoryConfig)) {
            this.mDefaultFeedCatrgoryConfig = optJSONObject;
            tryUpdateAppSetting = true;
        }
        // Same boolean coercion as above. A missing value never reaches this point because of
        // has().
        if (jSONObject.has("tt_user_decoration_switch") && (optBoolean = jSONObject.optBoolean("tt_user_decoration_switch")) != this.ornamentSwitch) {
            this.ornamentSwitch = optBoolean;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("user_verify_info_conf") && !(optString = jSONObject.optString("user_verify_info_conf")).equals(this.mUserAuthInfoConfig)) {
            this.mUserAuthInfoConfig = optString;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_ongoing_notification_config") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_ongoing_notification_config"), this.mCalendarOngoingNotificationConfig)) {
            this.mCalendarOngoingNotificationConfig = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_charge_lock_screen_config") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_charge_lock_screen_config"), this.mChargeLockScreenConfig)) {
            this.mChargeLockScreenConfig = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("transition_animation_enabled") && (optInt = jSONObject.optInt("transition_animation_enabled")) != this.mTransitonAnimationEnabled) {
            this.mTransitonAnimationEnabled = optInt;
            tryUpdateAppSetting = true;
        }
        // The report-option arrays are compared by serialized text, so the same entries in a
        // different order count as a change and replace the stored array.
        if (jSONObject.has("report_options") && !jsonEquals(optJSONArray = jSONObject.optJSONArray("report_options"), this.mReportOptions)) {
            this.mReportOptions = optJSONArray;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("report_ad_options") && !jsonEquals(optJSONArray = jSONObject.optJSONArray("report_ad_options"), this.mReportAdOptions)) {
            this.mReportAdOptions = optJSONArray;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("user_report_options") && !jsonEquals(optJSONArray = jSONObject.optJSONArray("user_report_options"), this.mUserReportOptions)) {
            this.mUserReportOptions = optJSONArray;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("video_report_options") && !jsonEquals(optJSONArray = jSONObject.optJSONArray("video_report_options"), this.mVideoReportOptions)) {
            this.mVideoReportOptions = optJSONArray;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("essay_report_options") && !jsonEquals(optJSONArray = jSONObject.optJSONArray("essay_report_options"), this.mEssayReportOptions)) {
            this.mEssayReportOptions = optJSONArray;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_webview_inject_prompt_for_ad") && (optInt = jSONObject.optInt("tt_webview_inject_prompt_for_ad")) != this.mWebViewInjectPromptForAd) {
            this.mWebViewInjectPromptForAd = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_jump_out_enable") && (optInt = jSONObject.optInt("tt_jump_out_enable")) != this.mTTJumpOutEnable) {
            this.mTTJumpOutEnable = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_jump_out_white_list") && !jsonEquals(optJSONArray = jSONObject.optJSONArray("tt_jump_out_white_list"), this.mTTJumpOutWhiteList)) {
            this.mTTJumpOutWhiteList = optJSONArray;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_video_hold_audio_focus_onpause") && (optInt = jSONObject.optInt("tt_calendar_video_hold_audio_focus_onpause")) != this.mVideoHoldAudioFocusOnPause) {
            this.mVideoHoldAudioFocusOnPause = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_feed_video_fake_follow_enable") && (optInt = jSONObject.optInt("tt_feed_video_fake_follow_enable")) != this.mFeedVideoFakeFollowEnable) {
            this.mFeedVideoFakeFollowEnable = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_extend_link_new_interactive") && (optInt = jSONObject.optInt("tt_calendar_extend_link_new_interactive")) != this.mExtendLinkFullScreen) {
            this.mExtendLinkFullScreen = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("video_pause_onstop_enable") && (optInt = jSONObject.optInt("video_pause_onstop_enable")) != this.mVideoPauseOnStopEnable) {
            this.mVideoPauseOnStopEnable = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_wangmeng_ad_config") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_wangmeng_ad_config"), this.mWangMengAdConfig)) {
            this.mWangMengAdConfig = optJSONObject;
            tryUpdateAppSetting = true;
        }
        // The loaded default here is a JSON literal, but this branch compares plain text. If the
        // update sends the object {"color_style":"red"}, optString returns compact text without
        // the space after the colon. That differs from the loaded default, so it counts as a
        // change.
        if (jSONObject.has("tt_calendar_follow_button_template") && !(optString = jSONObject.optString("tt_calendar_follow_button_template")).equals(this.mFollowBtnTemplate)) {
            this.mFollowBtnTemplate = optString;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_splash_ad_config") && !(optString = jSONObject.optString("tt_calendar_splash_ad_config")).equals(this.mCalendarSplashAdConfig)) {
            this.mCalendarSplashAdConfig = optString;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("splash_ad_cost_config") && !(optString = jSONObject.optString("splash_ad_cost_config")).equals(this.mSplashAdCostConfig)) {
            this.mSplashAdCostConfig = optString;
            tryUpdateAppSetting = true;
        }
        // Weather tab, full-video and later object configs all follow the
        // optJSONObject-then-jsonEquals pattern. A non-object value clears the field.
        if (jSONObject.has("tt_calendar_weather_tab_manager") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_weather_tab_manager"), this.mWeatherTabManagerConfig)) {
            this.mWeatherTabManagerConfig = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_full_video_manager") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_full_video_manager"), this.mTTCalendarFullVideoManager)) {
            this.mTTCalendarFullVideoManager = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_lite_redpacket_config") && (optInt = jSONObject.optInt("tt_lite_redpacket_config")) != this.mRedPacketEnable) {
            this.mRedPacketEnable = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_antispam_open") && (optInt = jSONObject.optInt("tt_calendar_antispam_open")) != this.mAntiSpamOpen) {
            this.mAntiSpamOpen = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_event_setting") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_event_setting"), this.mCalendarEventsSettings)) {
            this.mCalendarEventsSettings = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_profile_config") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_profile_config"), this.mCalendarProfileConfig)) {
            this.mCalendarProfileConfig = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_category_name_config") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_category_name_config"), this.mCategoryNameConfig)) {
            this.mCategoryNameConfig = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_category_config") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_category_config"), this.mCategorySettings)) {
            this.mCategorySettings = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("video_related_show_right_judge") && (optInt = jSONObject.optInt("video_related_show_right_judge")) != this.mVideoRelatedShowRight) {
            this.mVideoRelatedShowRight = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_is_related_article_quick_exit") && (optInt = jSONObject.optInt("tt_calendar_is_related_article_quick_exit")) != this.relatedArticleQuickExit) {
            this.relatedArticleQuickExit = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_sign_red_packet_config") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_sign_red_packet_config"), this.mSignRedPacketConfig)) {
            this.mSignRedPacketConfig = optJSONObject;
            tryUpdateAppSetting = true;
        }
        // A present key holding JSON null gives non-empty text from optString rather than the
        // default literal, and that text replaces the field when it differs.
        if (jSONObject.has("tt_ugc_redpacket_button_text") && !(optString = jSONObject.optString("tt_ugc_redpacket_button_text")).equals(this.mRedpacketButtonText)) {
            this.mRedpacketButtonText = optString;
            tryUpdateAppSetting = true;
        }
        // A change from the loaded default of 2 is detected by plain int comparison like the other
        // int keys.
        if (jSONObject.has("tt_lite_lockscreen_sdk_card_type") && (optInt = jSONObject.optInt("tt_lite_lockscreen_sdk_card_type")) != this.mLockScreenCardType) {
            this.mLockScreenCardType = optInt;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_weather_info_settings") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_weather_info_settings"), this.mWeatherInfoSettings)) {
            this.mWeatherInfoSettings = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_weather_city_settings") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_weather_city_settings"), this.mWeatherCitySettings)) {
            this.mWeatherCitySettings = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_weather_style_settings") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_weather_style_settings"), this.mWeatherStyleSetting)) {
            this.mWeatherStyleSetting = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_feed_expand_settings") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_feed_expand_settings"), this.mFeedExpandSettings)) {
            this.mFeedExpandSettings = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_top_ad_settings") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_top_ad_settings"), this.mTopAdSettings)) {
            this.mTopAdSettings = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_short_video_config") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_short_video_config"), this.mShortVideoConfig)) {
            this.mShortVideoConfig = optJSONObject;
            tryUpdateAppSetting = true;
        }
        // Holiday config is compared as text even though neighbouring keys are parsed objects.
        // Reformatted but identical content still counts as changed.
        if (jSONObject.has("tt_calendar_holiday_config") && !(optString = jSONObject.optString("tt_calendar_holiday_config")).equals(this.mCalendarHolidayConfig)) {
            this.mCalendarHolidayConfig = optString;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("tt_calendar_custom_config") && !jsonEquals(optJSONObject = jSONObject.optJSONObject("tt_calendar_custom_config"), this.mCustomConfig)) {
            this.mCustomConfig = optJSONObject;
            tryUpdateAppSetting = true;
        }
        if (jSONObject.has("show_feed_detail_comment_express_ad") && (optInt = jSONObject.optInt("show_feed_detail_comment_express_ad")) != this.mEnableShowDetailCommentExpressAd) {
            this.mEnableShowDetailCommentExpressAd = optInt;
            tryUpdateAppSetting = true;
        }
        // The final key returns true directly instead of raising the flag. Nothing follows it, so
        // the result is the same as setting tryUpdateAppSetting and falling through.
        if (jSONObject.has("show_video_detail_express_ad") && (optInt = jSONObject.optInt("show_video_detail_express_ad")) != this.mEnableShowVideoDetailExpressAd) {
            this.mEnableShowVideoDetailExpressAd = optInt;
            return true;
        }
        // Reached when the last key is absent or unchanged. True if the superclass or any earlier
        // key reported a change.
        return tryUpdateAppSetting;
    }

    /**
     * Compares two JSON values (objects, arrays or null) for tryUpdateAppSetting. The same
     * instance or both null gives true, exactly one null gives false, and otherwise the two are
     * compared by their toString text. Text comparison is sensitive to key order: an object built
     * as {"a":1,"b":2} and one built as {"b":2,"a":1} serialize differently and are reported
     * unequal. That triggers a field update and a true result even though the content matches.
     */
    private boolean jsonEquals(Object obj, Object obj2) {
        // Same guard, described by two Object parameters and a boolean return.
        if (PatchProxy.isSupport(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 34198, new Class[]{Object.class, Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 34198, new Class[]{Object.class, Object.class}, Boolean.TYPE)).booleanValue();
        } else if (obj == obj2) {
            return true;
        } else {
            // True exactly when one side is null and the other is not. After this check both are
            // non-null, so neither toString call below can throw NullPointerException.
            if ((obj == null) ^ (obj2 == null)) {
                return false;
            }
            // Two separately parsed copies of ["x"] are different instances but both print ["x"],
            // so they compare equal and no update is made.
            return obj.toString().equals(obj2.toString());
        }
    }
}
