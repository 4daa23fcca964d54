/*
 * Keeps the app's server-driven settings in fields (int flags, JSON objects, JSON arrays and
 * strings) and answers feature questions by reading keys from them, falling back to fixed values
 * when a key or object is missing. As an ISettings implementation it has three entry points.
 * loadData restores a few values from SharedPreferences, and saveData writes back the
 * video-only-category flag. tryUpdateAppSetting applies a fresh settings JSON, clears cached state
 * and posts message-bus events when selected values change. Most other methods are getters over
 * shared JSON fields such as mVideoPlayerConfig, mWangMengAdConfig and
 * mCalendarOngoingNotificationConfig, and several of them cache a parsed or defaulted result on
 * first use. Nearly every non-trivial method opens with a PatchProxy guard that lets a registered
 * replacement run instead of the body.
 */
package com.ss.android.article.base.app.setting;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.article.common.setting.ISettings;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ugc.medialib.tt.helper.ConcaveScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseCustomConfig;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.event.EventRemindConfigChangeEvent;
import com.ss.android.article.base.feature.event.HuangliConfigChangeEvent;
import com.ss.android.article.base.feature.sign.SignRedPacketSignEvent;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.update.UpdateHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Int flags here follow three different truth tests, and each getter picks its own: "== 1", "!= 0"
 * or "> 0". A stored value of 2 is therefore on for isTTEngineEnable (!= 0) and isAntiSpamOpen (>
 * 0), but off for isPlayerCacheControllerEnable (== 1). When adding a getter, match the test to
 * how the server encodes the flag.
 */
public class AppSettings implements ISettings {

    /**
     * Passed, together with the method's own numeric id, to every PatchProxy.isSupport and
     * accessDispatch call below. It is the static hook those guards consult to decide whether a
     * replacement body exists.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 3600 * 1000 = 3,600,000 ms, one hour. getWeatherRefreshInterval returns it only when
     * mWeatherCityConfig is null.
     */
    private static final long DEFAULT_WEATHER_REFRESH_INTERVAL = 3600 * 1000;
    private static final long DEFAULT_SPLASHAD_SHOWN_INTERVAL = 3600 * 1000;
    private static final long DEFAULT_NEW_USER_SPLASHAD_SHOWN_INTERVAL = 24 * 7 * 3600 * 1000L;
    private static final String TAG = "AppSettings";private static final String TT_CALENDAR_WEATHER_STYLE_SETTINGS = "tt_calendar_weather_style_settings";
    private static final String TT_CALENDAR_TOP_AD_SETTINGS = "tt_calendar_top_ad_settings";
    public static final String DETAIL_COMMENT_REGION = "detail_comment_region";
    /**
     * Server key read by tryUpdateAppSetting. Its int value decides the global
     * UpdateHelper.CHECK_SIGNATURE flag.
     */
    private static final String KEY_CHECK_SIGNATURE = "check_signature";
    public static final String REPOST_COMMENT_REGION = "repost_comment_region";
    public static final String FIRST_COMMENT_REGION = "first_comment_region";
    public static final String REPOST_REGION = "repost_region";
    /**
     * Used both as the SharedPreferences key in loadData and as the server JSON key in
     * tryUpdateAppSetting, so both sides must keep the same spelling.
     */
    private static final String TT_CALENDAR_HUANGLI_CONFIG = "tt_calendar_huangli_config";
    /**
     * This is not a complete JSON document but the text of a single member: an "ad_list" array of
     * eight entries, each with ad_img_url, ad_title, ad_url and ad_event. getCalendarHuangLiConfig
     * splices it after a trailing comma inside an object literal, so its brackets, quotes and
     * commas must stay balanced. If they don't, isShowHuangli's parse fails and it falls back to
     * true.
     */
    private static final String HUANGLI_YUNSHI_CONFIG = "\"ad_list\": [\n"
            + "      {\n"
            + "        \"ad_img_url\": \"http://p3.cdn.example/origin/5b000003f7ebc49585ea\",\n"
            + "        \"ad_title\": \"今日运势\",\n"
            + "        \"ad_url\": \"http://daily.fortune.example/ali/index.html?channel=swhywnl\",\n"
            + "        \"ad_event\":\"yunshi\"\n"
            + "      },\n"
            + "      {\n"
            + "        \"ad_img_url\": \"http://p3.cdn.example/origin/6ef3000332e63cf77e72\",\n"
            + "        \"ad_title\": \"桃花姻缘\",\n"
            + "        \"ad_url\": \"https://fortune.example/baziyinyuan/index.html?channel=swhywnl\",\n"
            + "        \"ad_event\":\"yinyuan\"\n"
            + "      },\n"
            + "      {\n"
            + "        \"ad_img_url\": \"http://p3.cdn.example/origin/6ef0000331a3e01e1ffe\",\n"
            + "        \"ad_title\": \"一生财运\",\n"
            + "        \"ad_url\": \"https://fortune.example/yishengcaiyun/index.html?channel=swhywnl\",\n"
            + "        \"ad_event\":\"caiyun\"\n"
            + "      },\n"
            + "      {\n"
            + "        \"ad_img_url\": \"http://p3.cdn.example/origin/6c2b0008c16ec2677a1d\",\n"
            + "        \"ad_title\": \"每日一签\",\n"
            + "        \"ad_url\": \"https://fortune.example/kaiyunlingqian/index.html?channel=\",\n"
            + "        \"ad_event\":\"yiqian\"\n"
            + "      },\n"
            + "      {\n"
            + "        \"ad_img_url\": \"http://p3.cdn.example/origin/6c29000a8b726d50646d\",\n"
            + "        \"ad_title\": \"生命灵数\",\n"
            + "        \"ad_url\": \"https://fortune.example/shengminglingshu/index.html?channel=swhywnl\",\n"
            + "        \"ad_event\":\"lingshu\"\n"
            + "      },\n"
            + "      {\n"
            + "        \"ad_img_url\": \"http://p3.cdn.example/origin/6ef10003343bb940feeb\",\n"
            + "        \"ad_title\": \"八字精批\",\n"
            + "        \"ad_url\": \"https://fortune.example/forecastbazijingpibundle/index.html?channel=swhywnl\",\n"
            + "        \"ad_event\":\"jingpi\"\n"
            + "      },\n"
            + "      {\n"
            + "        \"ad_img_url\": \"http://p3.cdn.example/origin/6ef200033339f475bec5\",\n"
            + "        \"ad_title\": \"八字合婚\",\n"
            + "        \"ad_url\": \"https://fortune.example/newhehun/index.html?channel=swhywnl\",\n"
            + "        \"ad_event\":\"hehun\"\n"
            + "      },\n"
            + "      {\n"
            + "        \"ad_img_url\": \"http://p3.cdn.example/origin/6ef200033355f78ef209\",\n"
            + "        \"ad_title\": \"诸葛测字\",\n"
            + "        \"ad_url\": \"https://fortune.example/zhugecezi/index.html?channel=swhywnl\",\n"
            + "        \"ad_event\":\"cezi\"\n"
            + "      }\n"
            + "        ]\n";
    /**
     * Key for the calendar event JSON. loadData parses it from preferences, and
     * tryUpdateAppSetting compares it against the current remind flag.
     */
    private static final String TT_CALENDAR_EVENT_SETTING = "tt_calendar_event_setting";
    /**
     * Key for the weather city JSON restored by loadData into mWeatherCityConfig.
     */
    private static final String TT_WEATHER_CITY_SETTING = "tt_weather_city_settings";
    /**
     * The same key serves as the preference name in loadData and saveData and as the server field
     * in tryUpdateAppSetting, all carrying showOnlyVideoCategory.
     */
    private static final String TT_SHOW_CUSTOM_CATEGORY_ENABLE = "tt_show_custom_category_enable";
    /**
     * tryUpdateAppSetting only checks whether this key is present and non-empty, and uses it to
     * decide whether to post a SignRedPacketSignEvent.
     */
    private static final String TT_CALENDAR_SIGN_RED_PACKET = "tt_calendar_sign_red_packet_config";
    private static final String TT_CALENDAR_FEED_EXPAND_SETTINGS = "tt_calendar_feed_expand_settings";
    private static final String TT_CALENDAR_FULL_VIDEO_MANAGER = "tt_calendar_full_video_manager";
    boolean ornamentSwitch;
    int mFirstRefreshTips;
    int mFirstRefreshTipsInterval;
    long videoProxyDnsCacheTime;
    int mSyncVideoBanShowEnable;
    int mIsCustomSeekBarUsed;
    /**
     * Read with "!= 0" by isTtplayerUseSeparateProcess. It starts at 0, so the separate process
     * stays off unless a non-zero value is stored.
     */
    int ttplayerUseSeparateProcess = 0;
    /**
     * A lazily built cache owned by getSafeDomainList. tryUpdateAppSetting sets it back to null so
     * that the next read re-parses mSafeDomainListString.
     */
    private List<String> mSafeDomainList;
    long mUploadContactControl;
    int mTransitonAnimationEnabled;
    int mRequestMobileDelay;
    long mLaunchDelayTime;
    private boolean isVersionChange = false;
    /**
     * -1 means "not yet resolved". isPlayerSDKEnableTTPlayer replaces it once with 0 or the
     * configured value and keeps that result afterwards.
     */
    private int mIsSDKTTPlayerEnabled = -1;
    /**
     * Same -1 "unresolved" sentinel, used by isUsingFeedVideoInfo.
     */
    private int mIsUsingFeedVideoInfo = -1;
    /**
     * Defaults to true, and loadData also reads it with a default of true. The category override
     * in showOnlyVideoCategory() can still report true while this field is false.
     */
    boolean showOnlyVideoCategory = true;
    public int mPlayVideoInFeed;
    /**
     * Not read by any method in this class.
     */
    JSONObject mTemplateRouteJson;

    /**
     * Any non-zero value of mDetailDislikeRefactor (declared near the end of the class) enables
     * it, for example 1 or 2, but not 0.
     */
    public boolean isDetailDislikeRefactorEnable(){
        return mDetailDislikeRefactor != 0;
    }

    /**
     * Fallback for getNextAlertInterval, used only when mCalendarEventsConfig is null. A config
     * object that lacks the key yields 0 instead.
     */
    private static final int NEXT_ALARM_INTERVAL = 3;
    /**
     * Fallback for getNextGameEventInterval. Unlike the alert interval, it also applies when the
     * config object exists but lacks the key.
     */
    private static final int NEXT_GET_GAME_EVENT_INTERVAL = 1;

    /** 全屏闪屏广告配置 **/
    JSONObject mGDTSplashAdSettings;
    private String huangliConfig = "";
    /** 禁用详情页预加载 **/
    int mDisableDetailFragmentPreload;

    public int getMaxVideoLogLength() {
        // If PatchProxy reports a replacement for this method id, the replacement's result is
        // returned and the body below is skipped. Every guarded method below repeats this pattern
        // with its own id, argument array and return type.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34060, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34060, new Class[0], Integer.TYPE)).intValue();
        }
        // Returns 30 both when mVideoPlayerConfig is null and when the key is missing.
        return mVideoPlayerConfig != null ? mVideoPlayerConfig.optInt("tt_video_log_length", 30) : 30;
    }

    public JSONObject getVideoLogCacheSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34061, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34061, new Class[0], JSONObject.class);
        }
        // May return null, either because the player config is absent or because the key is
        // missing or not a JSON object, so callers must check.
        return (mVideoPlayerConfig != null) ? mVideoPlayerConfig.optJSONObject("video_log_cache_settings") : null;
    }

    public boolean isAdVideoLayoutPreInflateEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34062, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34062, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoPlayerConfig != null) {
            // "tt_video_preload_config" is a nested object shared by several preload getters. Each
            // getter reads it afresh from mVideoPlayerConfig on every call.
            JSONObject jsonObject = mVideoPlayerConfig.optJSONObject("tt_video_preload_config");
            if (jsonObject != null) {
                // Any positive value enables pre-inflation. A missing key gives optInt's 0, so the
                // result is false.
                return jsonObject.optInt("tt_video_layout_preinflate_enable") > 0;
            }
        }

        return false;
    }

    public boolean isFeedReleaseVideoInvisivleEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34063, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34063, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoPlayerConfig != null)
            return mVideoPlayerConfig.optInt("tt_feed_release_video_invisible_enable", 1) == 1;

        return true;
    }

    public boolean isReleaseVideoWhenPinInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34064, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34064, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoPlayerConfig != null)
            return mVideoPlayerConfig.optInt("tt_video_release_pin_invalid", 1) == 1;

        return true;
    }

    int mWapMonitorSeconds;

    public int getWapMonitorSeconds(){
        return mWapMonitorSeconds;
    }

    public boolean isHardwareDecodeEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34065, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34065, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoPlayerConfig != null)
            return mVideoPlayerConfig.optInt("video_hardware_decode_enable", 0) == 1;

        return false;
    }

    /**
     * 预加载最大任务数
     */
    public int getPreLoadMaxTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34066, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34066, new Class[0], Integer.TYPE)).intValue();
        }
        // The fallback 3 applies only when the player config or its nested preload object is
        // missing. If the nested object exists but has no "tt_video_preload_max_tasks", optInt
        // returns 0. So {"tt_video_preload_config":{}} yields 0 tasks, not 3.
        int result = 3;
        if (mVideoPlayerConfig != null) {
            JSONObject jsonObject = mVideoPlayerConfig.optJSONObject("tt_video_preload_config");
            if (jsonObject != null) {
                result = jsonObject.optInt("tt_video_preload_max_tasks");
            }
        }

        return result;
    }


    public boolean isSyncPosTaskRemoveEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34067, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34067, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Starts as true, but once the nested preload object exists the key decides: a missing key
        // gives 0, and "> 0" then makes the result false.
        boolean isSyncPosTaskRemove = true;

        if (mVideoPlayerConfig != null) {
            JSONObject jsonObject = mVideoPlayerConfig.optJSONObject("tt_video_preload_config");
            if (jsonObject != null) {
                isSyncPosTaskRemove = jsonObject.optInt("tt_video_sync_pos_task_remove_enable") > 0;
            }
        }

        return isSyncPosTaskRemove;
    }

    public boolean isVideoNewUiEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34068, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34068, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A missing key reads as 1 and a missing config returns true, so the new UI is on unless
        // the server sends 0 or a negative value.
        return mVideoPlayerConfig != null ? mVideoPlayerConfig.optInt("video_new_ui_enabled", 1) > 0 : true;
    }

    public int getDelayAudioLength() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34069, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34069, new Class[0], Integer.TYPE)).intValue();
        }
        // Delay length defaults to 700 in both fallback cases: no config, or a config without the
        // key.
        return mVideoPlayerConfig != null ? mVideoPlayerConfig.optInt("tt_video_delay_audio_length", 700) : 700;
    }

    public boolean isVideoDetailFlexbileProportionEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34070, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34070, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Note the "!= 0" test: -1 or 2 also enable it, and only an explicit 0 disables it.
        return mVideoPlayerConfig != null ? mVideoPlayerConfig.optInt("video_detail_flexbile_proportion_enabled", 1) != 0 : true;
    }

    public boolean isVideoMultiLagAlertEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34071, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34071, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Enabled by default, and only exactly 1 keeps it on once the key is present.
        return mVideoPlayerConfig != null ? mVideoPlayerConfig.optInt("tt_video_multi_lag_alert_enable", 1) == 1 : true;
    }

    /**
     * 预加载最大分辨率
     */
    public int getPreLoadResolution() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34072, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34072, new Class[0], Integer.TYPE)).intValue();
        }
        // As with max tasks, the 2 default survives only when the nested object is absent.
        // Otherwise a missing key yields 0.
        int result = 2;
        if (mVideoPlayerConfig != null) {
            JSONObject jsonObject = mVideoPlayerConfig.optJSONObject("tt_video_preload_config");
            if (jsonObject != null) {
                result = jsonObject.optInt("tt_video_preload_resolution");
            }
        }

        return result;
    }

    /**
     * Fixed at 0.60f here, and no method in this class changes it. The same holds for
     * detailPlayerMaxHeightPercent below.
     */
    float listPlayerMaxHeightPercent = 0.60f;

    public float getListPlayerMaxHeightPercent() {
        return listPlayerMaxHeightPercent;
    }

    float detailPlayerMaxHeightPercent = 0.60f;

    public float getDetailPlayerMaxHeightPercent() {
        return detailPlayerMaxHeightPercent;
    }

    public boolean isUsingStrongVideoFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34073, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34073, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoPlayerConfig != null) {
            // Strong audio focus needs the key set to exactly 1. Missing config or key means
            // false.
            if (mVideoPlayerConfig.optInt("tt_video_strong_audio_focus", 0) == 1) {
                return true;
            }
        }
        return false;
    }

    public long getVideoProxyDnsCacheTime() {
        return videoProxyDnsCacheTime;
    }

    public boolean isTtplayerUseSeparateProcess() {
        return ttplayerUseSeparateProcess != 0;
    }

    public boolean isVideoCacheFileEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34074, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34074, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoPlayerConfig != null) {
            // Cache-file use is opt-in: only a value of 1 turns it on.
            if (mVideoPlayerConfig.optInt("video_cache_file_enable", 0) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 预加载清理最大文件尺寸
     */
    public int getPreLoadMaxSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34075, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34075, new Class[0], Integer.TYPE)).intValue();
        }
        // 200 * 1024 * 1024 = 209,715,200 bytes (200 MiB). It is kept only when the config or
        // nested preload object is missing. A nested object without the key gives 0.
        int result = 200 * 1024 * 1024;
        if (mVideoPlayerConfig != null) {
            JSONObject jsonObject = mVideoPlayerConfig.optJSONObject("tt_video_preload_config");
            if (jsonObject != null) {
                result = jsonObject.optInt("tt_video_preload_max_size");
                // Values above 400 MiB (419,430,400) are not clamped to 400 MiB but reset to 200
                // MiB. For example, 500 MiB becomes 209,715,200. Zero and negative values pass
                // through unchanged.
                if (result > 400 * 1024 * 1024) { //最大不能超过400M
                    result = 200 * 1024 * 1024;
                }
            }
        }

        return result;
    }

    public boolean isShownGDTSplashAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34076, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34076, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Needs the settings object and a value of exactly 1. Any other value or a null object
        // means the splash ad is not shown.
        return mGDTSplashAdSettings != null && mGDTSplashAdSettings.optInt("gdt_splash_ad_shown_enable") == 1;
    }

    public boolean isKSYDecoderEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34077, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34077, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoPlayerConfig != null) {
            // This decoder defaults to enabled, both with no config and with a missing key.
            return mVideoPlayerConfig.optInt("video_ksy_decoder_enable", 1) == 1;
        }

        return true;
    }

    public boolean isH265Enabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34078, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34078, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoPlayerConfig != null) {
            // H.265 stays off unless explicitly set to 1.
            return mVideoPlayerConfig.optInt("video_h265_enable", 0) == 1;
        }

        return false;
    }

    int mPlayerCacheControllerEnable;
    int mPlayerHttpDnsEnable;
    int mDisableDetailWebViewAnimation;

    public boolean isPlayerCacheControllerEnable() {
        // Only 1 enables it, while the neighbouring webview-animation flag below treats any
        // non-zero value as true.
        return mPlayerCacheControllerEnable == 1;
    }

    public boolean isPlayerHttpDnsEnable() {
        return mPlayerHttpDnsEnable == 1;
    }

    public boolean disableDetailWebViewAnimation() {
        return mDisableDetailWebViewAnimation != 0;
    }

    public boolean getDelayLoadingEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34079, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34079, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoPlayerConfig != null) {
            // Both the nested "video_delay_loading_configure" object and a value of exactly 1 are
            // required. A missing nested object returns false through the null check.
            JSONObject config = mVideoPlayerConfig.optJSONObject("video_delay_loading_configure");

            return config != null && config.optInt("video_delay_loading_configure_enable") == 1;
        }

        return false;
    }

    public boolean isPlayerSDKEnableTTPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34080, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34080, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The first call resolves the value and caches it in mIsSDKTTPlayerEnabled. Later calls
        // return the cached answer even if mVideoPlayerConfig has changed since, because nothing
        // in this class resets the field to -1.
        if (mIsSDKTTPlayerEnabled == -1) {
            if (mVideoPlayerConfig != null) {
                JSONObject config = mVideoPlayerConfig.optJSONObject("tt_video_playersdk_config");
                if (config != null) {
                    // optInt returns 0 for a missing key, so a nested object without the key
                    // caches 0 immediately.
                    mIsSDKTTPlayerEnabled = config.optInt("tt_video_playersdk_enable_ttplayer");
                }
            }
            // A config that is absent, or one that literally holds -1, would otherwise leave the
            // sentinel in place and make every call re-resolve. Forcing 0 ends resolution after
            // one call.
            if (mIsSDKTTPlayerEnabled == -1) {
                mIsSDKTTPlayerEnabled = 0;
            }
        }
        // Only exactly 1 enables the SDK player. A cached 2 reads as false.
        return mIsSDKTTPlayerEnabled == 1;
    }

    public boolean isPreloadAsyncReleaseEngineEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34081, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34081, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoPlayerConfig != null) {
            JSONObject jsonObject = mVideoPlayerConfig.optJSONObject("tt_video_preload_config");
            if (jsonObject != null) {
                // Any positive value enables asynchronous engine release.
                return jsonObject.optInt("tt_video_preload_async_release_enable") > 0;
            }
        }

        return false;
    }

    public boolean isUsingFeedVideoInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34082, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34082, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Same memoisation as isPlayerSDKEnableTTPlayer. Here the -1-to-0 step sits outside the
        // first block, but the outcome is the same: the value is fixed after the first call.
        if (mIsUsingFeedVideoInfo == -1) {
            if (mVideoPlayerConfig != null) {
                JSONObject config = mVideoPlayerConfig.optJSONObject("tt_video_playersdk_config");
                if (config != null) {
                    mIsUsingFeedVideoInfo = config.optInt("tt_video_use_feed_videoinfo");
                }
            }
        }
        if (mIsUsingFeedVideoInfo == -1) {
            mIsUsingFeedVideoInfo = 0;
        }
        return mIsUsingFeedVideoInfo == 1;
    }

    public boolean isAdVideoPreLoadEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34083, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34083, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoPlayerConfig != null) {
            JSONObject jsonObject = mVideoPlayerConfig.optJSONObject("tt_video_preload_config");
            if (jsonObject != null) {
                // Ad video preload needs the nested preload object and a positive
                // "tt_video_preload_enable".
                return jsonObject.optInt("tt_video_preload_enable") > 0;
            }
        }

        return false;
    }

    public int getDelayLoadingDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34084, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34084, new Class[0], Integer.TYPE)).intValue();
        }
        if (mVideoPlayerConfig != null) {
            JSONObject config = mVideoPlayerConfig.optJSONObject("video_delay_loading_configure");
            if (config != null) {
                // 600 is returned only when the player config or the nested object is missing. An
                // existing nested object without "video_delay_loading_configure_loading_duration"
                // returns 0, which disables the delay duration entirely.
                return config.optInt("video_delay_loading_configure_loading_duration");
            }
        }

        return 600;
    }

    public boolean disableDetailFragmentPreload() {
        // Any non-zero value disables preloading of the detail fragment.
        return mDisableDetailFragmentPreload != 0;
    }

    int mEnableExtraParam;

    public boolean isEnablePlayExtraParams() {
        return mEnableExtraParam == 1;
    }

    public boolean isSyncVideoBanShowEnable() {
        return mSyncVideoBanShowEnable == 1;
    }

    int mFilterExitFullScreenSync;

    /**
     * 过滤某些场景下调用exitFullScreen方法
     */
    public boolean isFilterExitFullScreenSync(){
        // Only a stored 1 activates the filter.
        return mFilterExitFullScreenSync == 1;
    }

    public long getUploadContactControl(){
        return mUploadContactControl;
    }

    public int getRequestMobileDelay() {
        return mRequestMobileDelay;
    }

    /** 新配置，对象型，默认为null **/
    JSONArray mThirdPartyLoginConfig;
    public JSONArray getThirdPartyLoginConfig(){
        return mThirdPartyLoginConfig;
    }

    int mDisableDelayFinish;
    int mLargeImageDialogController;
    String mH5Settings;

    public boolean disabledDelayFinish() {
        // Any non-zero value disables the delayed finish.
        return mDisableDelayFinish != 0;
    }

    public boolean isLargeImageDialogRepeatEnabled() {
        return mLargeImageDialogController != 0;
    }

    public boolean disableDetail302Check() {
        return mDisableDetail302Check != 0;
    }

    public String getH5Settings() {
        return mH5Settings;
    }

    /**
     * The result can differ from the showOnlyVideoCategory field: a pending version change forces
     * true. tryUpdateAppSetting relies on this method, not on the field, when it decides whether
     * the setting changed.
     */
    public boolean showOnlyVideoCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34085, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34085, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The message is built only when debug logging is on. It records both version codes so the
        // override decision can be traced.
        if (Logger.debug()) {
            Logger.d(TAG, "showOnlyVideoCategory: sEnableSettingVersion = " + BaseCustomConfig.sEnableSettingVersion
                    + " AppData.inst().getUpdateVersionCode() = " + AppData.inst().getUpdateVersionCode()
                    + " AppData.inst().getLastUpdateVersionCode() = " + AppData.inst().getLastUpdateVersionCode()
                    + " showOnlyVideoCategory = " + showOnlyVideoCategory);
        }
        Logger.d(TAG, "showOnlyVideoCategory: 1");
        // For example, if sEnableSettingVersion is true and the update version code is 700 while
        // the last one is 690, this returns true even when the field is false. Once
        // tryUpdateAppSetting copies 700 into the last code, the field decides again.
        if (BaseCustomConfig.sEnableSettingVersion
                && (AppData.inst().getUpdateVersionCode() != AppData.inst().getLastUpdateVersionCode())) {
            Logger.d(TAG, "showOnlyVideoCategory: 2 true");
            return true;
        }
        Logger.d(TAG, "showOnlyVideoCategory: 3 " +showOnlyVideoCategory);
        return showOnlyVideoCategory;
    }

    public boolean isFirstRefreshTips() {
        return mFirstRefreshTips == 1;
    }

    public void setFirstRefreshTips(boolean firstRefreshTips){
        // Stored as 1 or 0, so isFirstRefreshTips, which tests "== 1", reads the same boolean
        // back.
        this.mFirstRefreshTips = firstRefreshTips ? 1 : 0;
    }

    public int getFirstRefreshTipsInterval() {
        return mFirstRefreshTipsInterval;
    }

    /**
     * Restores only four settings from preferences: the huangli config string, the
     * video-only-category flag, the calendar event JSON and the weather city JSON. Every other
     * field keeps its in-memory default until something else fills it.
     */
    @Override
    public void loadData(SharedPreferences sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, 34086, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, 34086, new Class[]{SharedPreferences.class}, Void.TYPE);
            return;
        }

        // An empty string here makes the next getCalendarHuangLiConfig call substitute the
        // channel-based default.
        mCalendarHuangLiConfig = sp.getString(TT_CALENDAR_HUANGLI_CONFIG, "");
        showOnlyVideoCategory = sp.getBoolean(TT_SHOW_CUSTOM_CATEGORY_ENABLE, true);
        String setting = sp.getString(TT_CALENDAR_EVENT_SETTING,"");
        // The empty check avoids parsing "". A JSONException is swallowed and the previous object
        // kept, which on first load means null, so the event getters fall back to their null-case
        // defaults.
        if (!TextUtils.isEmpty(setting)) {
            try {
                mCalendarEventsConfig = new JSONObject(setting);
            } catch (JSONException e) {
            }
        }
        String weatherSetting = sp.getString(TT_WEATHER_CITY_SETTING, "");
        // Same pattern for weather. A malformed stored string leaves mWeatherCityConfig as it was,
        // so getHotCityInfo can return null and the refresh interval falls back to one hour.
        if (!TextUtils.isEmpty(weatherSetting)) {
            try {
                mWeatherCityConfig = new JSONObject(weatherSetting);
            } catch (JSONException e) {
            }
        }

        Logger.d(TAG,"loadData: showOnlyVideoCategory = " + showOnlyVideoCategory);
    }

    /**
     * Persists only showOnlyVideoCategory. The other values restored by loadData are not written
     * here.
     */
    @Override
    public void saveData(SharedPreferences.Editor edit) {
        if (PatchProxy.isSupport(new Object[]{edit}, this, changeQuickRedirect, false, 34087, new Class[]{SharedPreferences.Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{edit}, this, changeQuickRedirect, false, 34087, new Class[]{SharedPreferences.Editor.class}, Void.TYPE);
            return;
        }

        // apply() is called on the caller's editor, which also commits anything else the caller
        // already put into the same editor.
        edit.putBoolean(TT_SHOW_CUSTOM_CATEGORY_ENABLE, showOnlyVideoCategory).apply();
        Logger.d(TAG,"saveData: showOnlyVideoCategory = " + showOnlyVideoCategory);

    }
    /**
     * Applies a settings JSON in a fixed order: signature flag, safe-domain cache reset,
     * video-only-category flag, huangli config, sign red packet check, then event remind check.
     * Each step posts its own bus event on change. The boolean result reports only whether the
     * video-only-category flag changed. The sign red packet and event configs trigger events but
     * are not stored by this method.
     */
    @Override
    public boolean tryUpdateAppSetting(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 34088, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 34088, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        boolean checkChanged = false;
        // A missing key reads as -1, so the check stays on. Only an explicit 0 turns it off:
        // absent gives true, 0 gives false, and 1 gives true.
        int checkSignature = data.optInt(KEY_CHECK_SIGNATURE, -1);
        if (checkSignature != 0) {
            checkChanged = true;
        }
        // This writes a static flag on UpdateHelper, so the change takes effect globally, not just
        // in this instance.
        UpdateHelper.CHECK_SIGNATURE = checkChanged;
        // Clearing the cache makes the next getSafeDomainList call re-parse mSafeDomainListString,
        // which may have been replaced alongside this update.
        mSafeDomainList = null;
        // A missing key reads as false, so a payload without it switches the app away from
        // video-only categories if that was on.
        boolean optBoolean = data.optBoolean(TT_SHOW_CUSTOM_CATEGORY_ENABLE);
        Logger.d("setting_flow", "tryUpDateAppSetting");
        boolean changed = false;
        // The comparison goes through showOnlyVideoCategory() so that a pending version-change
        // override (forced true) counts as the current state. For example, with the override
        // active and a server value of false, this branch runs.
        if (optBoolean != showOnlyVideoCategory()) {
            changed = true;
            // Copying the current update code into the last one turns the override off, so the
            // recomputed value on the next lines reflects the server flag alone.
            AppData.inst().setLastUpdateVersionCode(AppData.inst().getUpdateVersionCode());
            showOnlyVideoCategory = optBoolean;
            boolean onlyVideo = showOnlyVideoCategory();
            Logger.d("setting_flow", "tryUpDateAppSetting#showOnlyVideoCategory:" + onlyVideo);
            // Posts the recomputed value, which at this point equals the new field, so listeners
            // see the same answer the getter will give.
            BusProvider.post(new CategoryManager.ShowOnlyVideoChannelEvent(onlyVideo));
        }
        // After this block the field always equals the server value, including in the branch above
        // where no event was posted.
        if (showOnlyVideoCategory != optBoolean) {
            showOnlyVideoCategory = optBoolean;
        }

        // Reading through the getter may fill in the channel default first. A server value
        // identical to that default then counts as unchanged and posts no event.
        String huangLi = getCalendarHuangLiConfig();
        String newHuangLi = data.optString(TT_CALENDAR_HUANGLI_CONFIG);
        // An empty or missing server value keeps the current config. Only a non-empty, different
        // string replaces it and posts HuangliConfigChangeEvent.
        if (!TextUtils.isEmpty(newHuangLi) && !huangLi.equals(newHuangLi)) {
            mCalendarHuangLiConfig = newHuangLi;
            BusProvider.post(new HuangliConfigChangeEvent());
        }

        if (data.has(TT_CALENDAR_SIGN_RED_PACKET)) {
            String newSignRedPacketConfig = data.optString(TT_CALENDAR_SIGN_RED_PACKET);
            String oldSignRedPacketConfig = getSignRedPacketConfig();
            // The server string is compared with mSignRedPacketConfig.toString(), a
            // re-serialisation. Text that differs only in spacing or key order from that output is
            // treated as changed and posts the event.
            if (!TextUtils.isEmpty(newSignRedPacketConfig) && !newSignRedPacketConfig.equals(oldSignRedPacketConfig)) {
                BusProvider.post(new SignRedPacketSignEvent());
            }
        }

        if (data.has(TT_CALENDAR_EVENT_SETTING)) {
            // optJSONObject returns null when the value is a string or another non-object type,
            // and then no remind check runs.
            JSONObject eventSetting = data.optJSONObject(TT_CALENDAR_EVENT_SETTING);
            if (eventSetting != null) {
                // A missing remind key defaults to enabled, matching isEventRemindEnable's
                // default. For example, a new config without the key, compared against a null
                // current config, gives true == true and posts no event.
                boolean enable = eventSetting.optInt("event_remind_function_enable", 1) == 1;
                boolean oldEnable = isEventRemindEnable();
                if (enable != oldEnable) {
                    BusProvider.post(new EventRemindConfigChangeEvent(enable));
                }
            }
        }

        // Only the category-flag change is reported. Huangli, red packet and event changes are
        // signalled through the bus alone.
        return changed;
    }

    int mSingleImageGravityChange;
    public boolean isSingleImageGravityChange() {
        // Only 1 counts as a gravity change.
        return mSingleImageGravityChange == 1;
    }

    /**
     * Feed页留白开关
     */
    public int mFeedCellSpacingChange;

    public boolean isFeedCellSpacingChange() {
        return mFeedCellSpacingChange != 0;
    }

    public boolean isMaxCellSpacingChange(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34089, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34089, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The first check is implied by the second. For example, a value of 2 makes
        // isFeedCellSpacingChange true but this false, and only 1 yields the maximum spacing.
        return isFeedCellSpacingChange() && mFeedCellSpacingChange == 1;
    }

    /**
     * 视频Feed页紧凑模式开关切换
     */
    int mVideoCellChange;

    public boolean isVideoCellChange() {
        // Only 1 switches the video cell layout.
        return mVideoCellChange==1;
    }

    /**
     * 用来控制是否需要展示子频道
     */
    int mSubChannelItem;

    public boolean isShowSubChannel() {
        // Sub-channels are shown only for 1.
        return mSubChannelItem == 1;
    }

    public boolean shouldPreloadFeed(){
        // Reads mPreloadFeed, which is declared near the end of the class. Only 1 enables feed
        // preload.
        return mPreloadFeed == 1;
    }

    /**
     * 获取全局安全域名list
     */
    public List<String> getSafeDomainList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34090, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34090, new Class[0], List.class);
        }
        // The returned list is the cached field itself, not a copy, so changes a caller makes to
        // it persist until tryUpdateAppSetting clears the cache.
        List<String> urlList = this.mSafeDomainList;
        if (urlList == null) {
            // The empty list is stored before parsing. If the JSON is malformed, the cache stays
            // empty and is not retried until the cache is cleared.
            urlList = new ArrayList<>();
            this.mSafeDomainList = urlList;
            try {
                JSONArray jsonArray = new JSONArray(mSafeDomainListString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Blank entries are skipped. Non-string entries are converted to text by
                    // optString and kept.
                    if (!TextUtils.isEmpty(jsonArray.optString(i))) {
                        mSafeDomainList.add(jsonArray.optString(i));
                    }
                }
            } catch (JSONException e) {
                // Reported through Logger.throwException instead of being rethrown, so callers
                // still get the (possibly empty) list.
                Logger.throwException(e);
            }
        }
        return urlList;
    }

    int mAntiSpamOpen;
    JSONObject mCalendarEventsConfig;
    JSONObject mCalendarEventsSettings;

    public boolean isShowHuangli() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34091, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34091, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            // The config string is parsed again on every call. A parse failure lands in the catch
            // block and results in true.
            return new JSONObject(getCalendarHuangLiConfig()).optInt("is_show_huangli", 1) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    String mCalendarHuangLiConfig;

    /**
     * 返回黄历配置，未下发时按渠道取默认值
     */
    public String getCalendarHuangLiConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34092, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34092, new Class[0], String.class);
        }
        // An empty field (never loaded, or loaded as "" by loadData) is replaced once by a
        // built-in default. From then on it is non-empty and stays unless tryUpdateAppSetting
        // supplies a new value.
        if (TextUtils.isEmpty(mCalendarHuangLiConfig)) {
            String channel = AbsApplication.getInst().getChannel();
            // One specific channel value gets a default with is_show_ad and is_show_huangli set to
            // 0. Every other channel, including a null channel, gets 1 for both. The ad_list block
            // is identical in both variants.
            if ("huawei".equals(channel)) {
                mCalendarHuangLiConfig = "{\n"
                        + "    \"ad_title\": \"今日运势\",\n"
                        + "    \"ad_url\": \"http://daily.fortune.example/ali/index.html?channel=swhywnl\",\n"
                        + "    \"is_show_ad\": 0,\n"
                        + "    \"is_show_huangli\": 0,\n"
                        + "    \"ad_img_url\": \"http://p3.cdn.example/origin/5b000003f7ebc49585ea\",\n"
                        + HUANGLI_YUNSHI_CONFIG
                        + "\n"
                        + "}";
            } else {
                mCalendarHuangLiConfig = "{\n"
                        + "    \"ad_title\": \"今日运势\",\n"
                        + "    \"ad_url\": \"http://daily.fortune.example/ali/index.html?channel=swhywnl\",\n"
                        + "    \"is_show_ad\": 1,\n"
                        + "    \"is_show_huangli\": 1,\n"
                        + "    \"ad_img_url\": \"http://p3.cdn.example/origin/5b000003f7ebc49585ea\",\n"
                        + HUANGLI_YUNSHI_CONFIG
                        + "\n"
                        + "}";
            }
        }
        return mCalendarHuangLiConfig;
    }

    public String mCalendarHuangLiAdConfig;

    public String getCalendarHuangLiAdConfig() {
        return mCalendarHuangLiAdConfig;
    }

    /**
     * Raw JSON array text that getSafeDomainList parses into mSafeDomainList.
     */
    String mSafeDomainListString;
    public int mIsDefaultShowMonth;

    public boolean isDefaultShowMonth(){
        // Any non-zero value makes the month view the default.
        return mIsDefaultShowMonth != 0;
    }

    /** 是否启用云控播放器 **/
    int mTTEngineEnable;

    public boolean isTTEngineEnable() {
        return mTTEngineEnable != 0;
    }

    boolean demotionToAndroidPlayer;

    /** 视频播放引擎 **/
    int mTTPlayerEnable;

    public boolean isTTPlayerEnable() {
        return mTTPlayerEnable != 0;
    }

    /**
     * 是否启用视频预解析IP功能 总开关
     */
    int mTTPlayerIPEnable;

    public boolean isTTPlayerIPEnable() {
        return mTTPlayerIPEnable != 0;
    }

    /**
     * 是否使用自定义进度条
     */
    public boolean isCustomSeekBarUsed() {
        return mIsCustomSeekBarUsed == 1;
    }



    /**
     * 是否可以降级到系统播放器
     */
    public boolean canDemotionToAndroidMediaPlayer() {
        return demotionToAndroidPlayer;
    }

    /* 广告落地页配置 */
    JSONObject mAdLandingPageConfig;
    public boolean isEnableControlAdLandingPageAutoJump() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34093, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34093, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Auto-jump control is opt-in: it needs the config and a value of exactly 1.
        return mAdLandingPageConfig != null && mAdLandingPageConfig.optInt("tt_ad_landing_page_auto_jump_control_enabled", 0) == 1;
    }

    public JSONArray getAdAutoJumpAllowedSchemeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34094, new Class[0], JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34094, new Class[0], JSONArray.class);
        }
        // Returns null when the config is absent or the key is not an array.
        return mAdLandingPageConfig != null ? mAdLandingPageConfig.optJSONArray("tt_ad_landing_page_auto_jump_allow_list") : null;
    }

    public boolean isEnableControlAdLandingPageClickJump() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34095, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34095, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The key defaults to 1, so a present config without it enables click-jump control. A null
        // config disables it.
        return mAdLandingPageConfig != null && mAdLandingPageConfig.optInt("tt_ad_landing_page_click_jump_control_enabled", 1) == 1;
    }

    public JSONArray getAdClickJumpInterceptSchemeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34096, new Class[0], JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34096, new Class[0], JSONArray.class);
        }
        return mAdLandingPageConfig != null ? mAdLandingPageConfig.optJSONArray("tt_ad_landing_page_click_jump_intercept_list") : null;
    }

    public long getAdClickJumpAllowedInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34097, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34097, new Class[0], Long.TYPE)).longValue();
        }
        // The fallbacks differ: a config without the key gives 1000 ms, while no config at all
        // gives 0.
        return mAdLandingPageConfig != null ? mAdLandingPageConfig.optLong("tt_ad_landing_page_click_jump_interval", 1000L) : 0L;
    }

    public String getAdClickJumpInterceptTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34098, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34098, new Class[0], String.class);
        }
        // The default tip is loaded from resources on every call, even when the config supplies
        // its own text.
        String defaultTips = NewMediaApplication.getInst().getResources().getString(R.string.toast_landing_page_click_jump_intercept_tips);
        return mAdLandingPageConfig != null ? mAdLandingPageConfig.optString("tt_ad_landing_page_click_jump_intercept_tips", defaultTips) : defaultTips;
    }

    public boolean shouldInterceptAdJump() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34099, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34099, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Interception happens only when the config exists and the key is exactly 1.
        return mAdLandingPageConfig != null && mAdLandingPageConfig.optInt("tt_should_intercept_ad_jump", 0) == 1;
    }

    int mLandingPageProgressBarVisible;

    public boolean isLandingPageProgressBarVisible() {
        return mLandingPageProgressBarVisible == 1;
    }

    int mWebOfflineEnable;
    public boolean isWebOfflineEnable() {
        return mWebOfflineEnable != 0;
    }

    /** 默认分类 **/
    String mDefaultCategory;
    String mDefaultTab;
    /** 「推荐」的name取值，为空时使用R.string.category_all **/
    String mRecommendCategoryName;

    public String getDefaultCategory() {
        return mDefaultCategory;
    }

    public String getDefaultTab() {
        return mDefaultTab;
    }

    public String getRecommendCategoryName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34100, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34100, new Class[0], String.class);
        }
        // An empty value, whether null or "" from the server, is replaced by the localized
        // category_all string and cached, so later calls skip the resource lookup.
        if (TextUtils.isEmpty(mRecommendCategoryName)) {
            mRecommendCategoryName = AbsApplication.getInst().getResources().getString(R.string.category_all);
        }
        return mRecommendCategoryName;
    }

    /** 不需要记录阅读历史的category，内容为JSON数组字符串 */
    String mNoHistoryCategoriesJson;
    /**
     * Final and initially empty. getNoHistoryCategories fills it from mNoHistoryCategoriesJson on
     * demand.
     */
    final Set<String> mNoHistoryCategories = new HashSet<>();
    private Set<String> getNoHistoryCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34101, new Class[0], Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34101, new Class[0], Set.class);
        }
        // The set is parsed only while it is empty. Once filled, a later change to
        // mNoHistoryCategoriesJson is not picked up. A JSON of "[]" leaves it empty, so parsing is
        // repeated on each call.
        if (!TextUtils.isEmpty(mNoHistoryCategoriesJson) && mNoHistoryCategories.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(mNoHistoryCategoriesJson);
                mNoHistoryCategories.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws for null or missing elements. The exception is swallowed,
                    // and elements added before the failure stay in the set.
                    mNoHistoryCategories.add(jsonArray.getString(i));
                }
            } catch (Exception e) {
            }
        }
        return mNoHistoryCategories;
    }

    public boolean clearCategoryHistory(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 34102, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 34102, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // The "ALL_CATEGORY" entry acts as a wildcard: every category, including null, is treated
        // as one whose history should be cleared.
        if (getNoHistoryCategories().contains("ALL_CATEGORY")) {
            return true;
        }
        return getNoHistoryCategories().contains(category);
    }

    JSONArray mAllowedSchemeArray;

    public JSONArray getAllowedSchemeArray() {
        return mAllowedSchemeArray;
    }

    JSONObject mFeedAutoRefreshSettings;

    public long getFeedAutoRefreshInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34103, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34103, new Class[0], Long.TYPE)).longValue();
        }
        if (mFeedAutoRefreshSettings != null) {
            // Both refresh values default to 0 when the settings object or the key is missing.
            return mFeedAutoRefreshSettings.optLong("auto_refresh_interval");
        }
        return 0;
    }

    public int getFeedAutoRefreshTimes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34104, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34104, new Class[0], Integer.TYPE)).intValue();
        }
        if (mFeedAutoRefreshSettings != null) {
            return mFeedAutoRefreshSettings.optInt("auto_refresh_max_times");
        }
        return 0;
    }

    public long getFeedAutoRefreshSessionInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34105, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34105, new Class[0], Long.TYPE)).longValue();
        }
        if (mFeedAutoRefreshSettings != null) {
            // The session interval also returns 0 when the settings object is missing.
            return mFeedAutoRefreshSettings.optLong("auto_refresh_session_interval", 0);
        }
        return 0;
    }

    int mIsCalendarActivityFullScreen;

    public boolean isCalendarActivityFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34106, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34106, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Concave (notched) screens never get full screen, whatever the configured value.
        if (ConcaveScreenUtils.isConcaveScreen(AppData.inst().getApp())) {
            return false;
        }
        return mIsCalendarActivityFullScreen != 0;
    }

    /**
     * Initialised to an empty object, so getDefaultCategoryConfig returns "__all__" until it is
     * replaced.
     */
    JSONObject mDefaultFeedCatrgoryConfig = new JSONObject();

    public String getDefaultCategoryConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34107, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34107, new Class[0], String.class);
        }
        if (mDefaultFeedCatrgoryConfig != null) {
            // "__all__" is the fallback both for a missing key and for a null object.
            return mDefaultFeedCatrgoryConfig.optString("default_category", "__all__");
        }
        return "__all__";
    }

    public boolean isOrnamentSwitchOpen() {
        return ornamentSwitch;
    }

    String mUserAuthInfoConfig;

    /** 用户授权信息 **/
    public String getUserAuthInfoConfig() {
        return mUserAuthInfoConfig;
    }

    JSONObject mCalendarOngoingNotificationConfig = new JSONObject();

    public boolean isShowOngoingNotification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34108, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34108, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reads straight from the field without a null check. The field starts as an empty object,
        // so every key falls back to its default until the field is replaced.
        return mCalendarOngoingNotificationConfig.optInt("is_show_ongoing_notification", 0) == 1;
    }

    public int getOngoingNotificationUpdateInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34109, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34109, new Class[0], Integer.TYPE)).intValue();
        }
        // 20 * 60 * 1000 = 1,200,000 ms, a 20-minute default update interval.
        return mCalendarOngoingNotificationConfig.optInt("ongoing_notification_interval", 20 * 60 * 1000);
    }

    public boolean isOngoingNotificationForceShowThinStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34110, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34110, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mCalendarOngoingNotificationConfig.optInt("is_force_show_thin_style", 0) == 1;
    }

    public boolean isOngoingNotificationForceShowWidthStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34111, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34111, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mCalendarOngoingNotificationConfig.optInt("is_force_show_width_style", 0) == 1;
    }

    public boolean isOngoingNotificationForceShowBlackStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34112, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34112, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mCalendarOngoingNotificationConfig.optInt("is_force_show_black_style", 0) == 1;
    }

    public boolean isOngoingNotificationForceShowWhiteStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34113, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34113, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mCalendarOngoingNotificationConfig.optInt("is_force_show_white_style", 0) == 1;
    }

    public boolean isOngoingNotificationShowJiXiong() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34114, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34114, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Unlike the style flags above, which default to 0, this flag defaults to shown (1).
        return mCalendarOngoingNotificationConfig.optInt("is_show_ji_xiong", 1) == 1;
    }

    public int getOngoingNotificationMaxUpdateTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34115, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34115, new Class[0], Integer.TYPE)).intValue();
        }
        // Returns 100 when the key is missing. The value is passed on as-is, with no range check.
        return mCalendarOngoingNotificationConfig.optInt("max_update_time", 100);
    }

    JSONObject mChargeLockScreenConfig = new JSONObject();

    public String getOngoingNotificationCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34116, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34116, new Class[0], String.class);
        }
        // Read from the charge lock screen config, not from the ongoing notification config, so
        // both objects must be present with the expected keys.
        return mChargeLockScreenConfig.optString("ongoing_notification_category", "notification");
    }

    public String getChargeLockScreenDefaultCategoryConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34117, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34117, new Class[0], String.class);
        }
        // An empty string is the fallback, so callers must handle "" as "no category".
        return mChargeLockScreenConfig.optString("default_category", "");
    }

    public boolean enableChargeLockScreenBlur() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34118, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34118, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mChargeLockScreenConfig.optInt("enable_blur", 1) == 1;
    }

    public int getChargeAcceleratePercent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34119, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34119, new Class[0], Integer.TYPE)).intValue();
        }
        // Default percentage is 90, returned without validation.
        return mChargeLockScreenConfig.optInt("charge_accelerate_percent", 90);
    }

    public long getChargeRefreshInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34120, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34120, new Class[0], Long.TYPE)).longValue();
        }
        // 2 * 60 * 60 * 1000 = 7,200,000 ms (two hours). The product fits in an int before optLong
        // widens it.
        return mChargeLockScreenConfig.optLong("charge_refresh_interval", 2 * 60 * 60 * 1000);
    }

    public boolean isOngoingNotificationStartForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34121, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34121, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The foreground start defaults to on (1).
        return mCalendarOngoingNotificationConfig.optInt("start_foreground", 1) == 1;
    }

    public boolean isOngoingNotificationOnMainProcessStartShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34122, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34122, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mCalendarOngoingNotificationConfig.optInt("on_main_process_start_show", 0) == 1;
    }

    int mWebViewInjectPromptForAd;

    int mDisableDetail302Check;
    JSONArray mReportOptions;

    public boolean useNewTransitionAnimation() {
        return mTransitonAnimationEnabled == 1;
    }

    public JSONArray getReportOptions() {
        return mReportOptions;
    }

    JSONArray mReportAdOptions;
    public JSONArray getReportAdOptions() {
        return mReportAdOptions;
    }

    JSONArray mUserReportOptions;
    public JSONArray getUserReportOptions() {
        return mUserReportOptions;
    }

    JSONArray mVideoReportOptions;
    public JSONArray getVideoReportOptions() {
        return mVideoReportOptions;
    }

    JSONArray mEssayReportOptions;
    public JSONArray getEssayReportOptions() {
        return mEssayReportOptions;
    }

    public boolean isWebViewInjectPrompt() {
        // Any positive value enables prompt injection for ads.
        return mWebViewInjectPromptForAd > 0;
    }
    int mTTJumpOutEnable;
    public boolean shouldJumpOut() {
        return mTTJumpOutEnable == 1;
    }

    JSONArray mTTJumpOutWhiteList;
    public List<String> getTTJumpOutWhiteList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34123, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34123, new Class[0], List.class);
        }
        // A new list is built on each call: configured entries first, then the three built-in
        // schemes. Duplicates are not removed, and missing or null elements become "" through
        // optString.
        List<String> list = new ArrayList<>();
        if (mTTJumpOutWhiteList != null) {
            int len = mTTJumpOutWhiteList.length();
            for (int i = 0; i < len; i++) {
                list.add(mTTJumpOutWhiteList.optString(i));
            }
        }
        // These three schemes are appended even when no whitelist is configured, so the list is
        // never empty.
        list.add("sslocal");
        list.add("snssdk");
        list.add("localsdk");

        return list;
    }

    public boolean isOngoingNotificationClickWeatherDateGotoMain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34124, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34124, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mCalendarOngoingNotificationConfig.optInt("is_click_weather_date_goto_main", 1) == 1;
    }

    int mVideoHoldAudioFocusOnPause;
    public boolean isHoldAudioFocusOnPause() {
        // Audio focus is held on pause only for exactly 1.
        return mVideoHoldAudioFocusOnPause == 1;
    }

    int mFeedVideoFakeFollowEnable = 0;
    public boolean isFeedVideoFakeFollowEnable() {
        return mFeedVideoFakeFollowEnable == 1;
    }

    int mExtendLinkFullScreen;
    public boolean isFullScreenVideoLink() {
        return mExtendLinkFullScreen == 1;
    }

    int mVideoPauseOnStopEnable;
    JSONObject mVideoPlayerConfig;

    public boolean isVideoPauseOnStopEnable() {
        // Any positive value pauses the video on stop.
        return mVideoPauseOnStopEnable > 0;
    }


    public int getWangMengFeedEndPathVideoAdDisplayTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34134, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34134, new Class[0], Integer.TYPE)).intValue();
        }
        // No null check here, unlike isUseWangMengAd. It relies on the field's non-null initial
        // value at its declaration below. A missing key gives 10.
        return mWangMengAdConfig.optInt("feed_end_patch_video_ad_display_time", 10);
    }

    public int getWangMengDetailEndPatchImageAdDisplayTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34135, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34135, new Class[0], Integer.TYPE)).intValue();
        }
        return mWangMengAdConfig.optInt("detail_end_patch_image_ad_display_time", 10);
    }

    public int getWangMengDetailEndPathVideoAdDisplayTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34136, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34136, new Class[0], Integer.TYPE)).intValue();
        }
        return mWangMengAdConfig.optInt("detail_end_patch_video_ad_display_time", 10);
    }

    public boolean isShowWangMengFeedEndPatchAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34137, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34137, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig.optInt("feed_show_end_patch_ad", 0) == 1;
    }

    public boolean isShowWangMengDetailEndPatchAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34138, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34138, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig.optInt("detail_show_end_patch_ad", 0) == 1;
    }

    /**
     * Starts as an empty object, so with no server config every WangMeng getter returns its own
     * default.
     */
    JSONObject mWangMengAdConfig = new JSONObject();
    public boolean isUseWangMengAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34125, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34125, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The field is checked for null and the key must be exactly 1. A missing key disables the
        // WangMeng ad.
        return mWangMengAdConfig != null && mWangMengAdConfig.optInt("is_use_wangmemg_ad", 0) == 1;
    }

    public boolean enableTiktokPreload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34126, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34126, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mWangMengAdConfig != null) {
            // Preloading defaults to enabled, both when the key is missing and when the object is
            // null.
            return mWangMengAdConfig.optInt("enable_preload_tiktok_ad", 1) == 1;
        }
        return true;
    }

    public boolean isUseFeedWangMengAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34127, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34127, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig != null && mWangMengAdConfig.optInt("is_use_feed_wangmeng_engine", 0) == 1;
    }

    public boolean isTiktokUseWangMengAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34128, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34128, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig != null && mWangMengAdConfig.optInt("tiktok_feed_ad_use_wangmeng_engine", 0) == 1;
    }

    public float getWangMengFeedEndPatchAdRequestPercent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34129, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34129, new Class[0], Float.TYPE)).floatValue();
        }
        // optDouble gives 0.8 for a missing or non-numeric value, and the result is narrowed to
        // float.
        return (float) mWangMengAdConfig.optDouble("feed_end_patch_ad_request_percent", 0.8);
    }

    public float getWangMengDetailEndPatchAdRequestPercent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34130, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34130, new Class[0], Float.TYPE)).floatValue();
        }
        return (float) mWangMengAdConfig.optDouble("detail_end_patch_ad_request_percent", 0.8);
    }

    public boolean isShowWangMengFeedEndPatchAdTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34131, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34131, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig.optInt("feed_show_end_patch_ad_title", 0) == 1;
    }

    public boolean isShowWangMengDetailEndPatchAdTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34132, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34132, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig.optInt("detail_show_end_patch_ad_title", 0) == 1;
    }

    public int getWangMengFeedEndPatchImageAdDisplayTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34133, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34133, new Class[0], Integer.TYPE)).intValue();
        }
        return mWangMengAdConfig.optInt("feed_end_patch_image_ad_display_time", 10);
    }

    public boolean isShowWangMengEndPatchAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34139, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34139, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig.optInt("show_end_patch_ad", 0) == 1;
    }

    public boolean isSupportWangMengVideoAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34140, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34140, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig.optInt("is_support_end_patch_video_ad", 0) == 1;
    }

    public boolean isShowWangMengCommentAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34141, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34141, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig.optInt("is_show_comment_ad", 0) == 1;
    }

    public boolean isShowArticleWangMengCommentAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34142, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34142, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig.optInt("is_show_article_comment_ad", 0) == 1;
    }

    public boolean isShowPicWangMengCommentAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34143, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34143, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig.optInt("is_show_pic_comment_ad", 0) == 1;
    }

    public boolean isShowVideoWangMengCommengAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34144, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34144, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig.optInt("is_show_video_comment_ad", 0) == 1;
    }

    public boolean isOpenWangMengCommentAdReadCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34145, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34145, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig.optInt("is_open_comment_ad_read_count", 0) == 1;
    }

    public boolean isEnableWangMengCommnetAdPositionInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34146, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34146, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig.optInt("is_enable_comment_ad_position_interval", 0) == 1;
    }

    public int getWangMengCommentAdShowNeedArticleReadCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34147, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34147, new Class[0], Integer.TYPE)).intValue();
        }
        // A default of 0 read count means no prior article reads are required.
        return mWangMengAdConfig.optInt("comment_ad_article_read_count", 0);
    }

    public int getWangMengCommentAdShowNeedCommentCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34148, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34148, new Class[0], Integer.TYPE)).intValue();
        }
        // A comment ad needs 10 comments by default. The first ad position defaults to 3 and the
        // request count to 3.
        return mWangMengAdConfig.optInt("comment_ad_need_comment_count", 10);
    }

    public int getWangMengCommentAdFirstAdPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34149, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34149, new Class[0], Integer.TYPE)).intValue();
        }
        return mWangMengAdConfig.optInt("comment_ad_first_ad_position", 3);
    }

    public int getWangMengCommentAdRequestAdNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34150, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34150, new Class[0], Integer.TYPE)).intValue();
        }
        return mWangMengAdConfig.optInt("comment_ad_request_ad_num", 3);
    }

    public int getWangMengCommentAdPositionInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34151, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34151, new Class[0], Integer.TYPE)).intValue();
        }
        // The default spacing between comment ads is 10.
        return mWangMengAdConfig.optInt("comment_ad_position_interval", 10);
    }

    public boolean isFillDetailAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34152, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34152, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mWangMengAdConfig != null && mWangMengAdConfig.optInt("is_fill_detail_ad", 0) == 1;
    }

    public int getAdLabelColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34153, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34153, new Class[0], Integer.TYPE)).intValue();
        }
        if (mWangMengAdConfig != null) {
            // 0xFF999999 is an opaque ARGB colour. As a Java int it is negative, and optInt
            // returns it unchanged when the key is missing.
            return mWangMengAdConfig.optInt("ad_label_color", 0xFF999999);
        }
        return 0xFF999999;
    }

    /**
     * 关注按钮颜色样式：red为1，其余为0
     */
    public int getFollowBtnColorStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34154, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34154, new Class[0], Integer.TYPE)).intValue();
        }
        // "red" maps to 1 and "blue" to 0. Any other value, an empty template or malformed JSON
        // also gives 0.
        int result = 0;
        if (StringUtils.isEmpty(mFollowBtnTemplate)) {
            return 0;
        }

        try {
            JSONObject jsonObject = new JSONObject(mFollowBtnTemplate);
            String colorStyle = jsonObject.optString("color_style");
            if (!StringUtils.isEmpty(colorStyle)) {
                if ("red".equals(colorStyle)) {
                    result = 1;
                } else if ("blue".equals(colorStyle)) {
                    result = 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public long getOngoingNotificationClearSharedPreferenceDataInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34155, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34155, new Class[0], Long.TYPE)).longValue();
        }
        // 3 * 24 * 60 * 60 * 1000L = 259,200,000 ms, three days. The final long factor keeps the
        // product in long arithmetic.
        return mCalendarOngoingNotificationConfig.optLong("clear_shared_preference_data_interval", 3 * 24 * 60 * 60 * 1000L);
    }

    String mFollowBtnTemplate;
    String mCalendarSplashAdConfig;

    public String getCalendarSplashAdConfig() {
        return mCalendarSplashAdConfig;
    }

    String mSplashAdCostConfig;

    public String getSplashAdCostConfig() {
        return mSplashAdCostConfig;
    }

    JSONObject mWeatherTabManagerConfig;

    public JSONObject getWeatherManagerConfig() {
        return mWeatherTabManagerConfig;
    }

    JSONObject mTTCalendarFullVideoManager;
    public JSONObject getTTCalendarFullVideoManager() {
        return mTTCalendarFullVideoManager;
    }
    public boolean isWeatherShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34156, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34156, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // With no weather tab config the weather entry is hidden. With a config, only 1 shows it.
        if (mWeatherTabManagerConfig == null) {
            return false;
        }
        int isWeatherShow = mWeatherTabManagerConfig.optInt("is_weather_show", 0);
        Logger.d(TAG, "is_weather_show:" + isWeatherShow);
        return isWeatherShow == 1;
    }

    int mRedPacketEnable;
    public int isPolarisEnable() {
        // Returns the raw int, not a boolean, so callers interpret the value themselves.
        return mRedPacketEnable;
    }

    public boolean isAntiSpamOpen() {
        // Any positive value turns the anti-spam check on.
        return mAntiSpamOpen > 0;
    }

    public boolean isEventRemindEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34157, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34157, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mCalendarEventsConfig != null) {
            // Defaults to enabled both for a null config and for a missing key.
            // tryUpdateAppSetting compares against this value to decide whether to post
            // EventRemindConfigChangeEvent.
            int value = mCalendarEventsConfig.optInt("event_remind_function_enable", 1);
            return value == 1;
        }
        return true;
    }

    public boolean isShownEventNotificaion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34158, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34158, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mCalendarEventsConfig != null) {
            // The fallbacks are asymmetric: a null config returns true, but a present config
            // without the key gives 0 and so false. The same holds for the pop and ring flags
            // below.
            int value = mCalendarEventsConfig.optInt("event_notification_shown_enable");
            return value == 1;
        }
        return true;
    }

    public boolean isShownEventPop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34159, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34159, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mCalendarEventsConfig != null) {
            int value = mCalendarEventsConfig.optInt("event_pop_shown_enable");
            return value == 1;
        }
        return true;
    }

    public boolean isEventsRingEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34160, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34160, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mCalendarEventsConfig != null) {
            int value = mCalendarEventsConfig.optInt("event_play_ring_enable");
            return value == 1;
        }
        return true;
    }

    /**
     * 日历事件下次提醒间隔
     */
    public int getNextAlertInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34161, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34161, new Class[0], Integer.TYPE)).intValue();
        }
        // A present config without the key returns 0, not NEXT_ALARM_INTERVAL.
        if (mCalendarEventsConfig != null) {
            return mCalendarEventsConfig.optInt("event_next_alert_interval");
        }
        return NEXT_ALARM_INTERVAL;
    }

    /**
     * 是否开启游戏事件提醒，默认为开启
     */
    public boolean isGameEventRemindEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34162, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34162, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Same asymmetry as the event flags: a null config gives true, while a config lacking the
        // key gives false.
        if (mCalendarEventsConfig != null) {
            int value = mCalendarEventsConfig.optInt("game_event_function_enable");
            return value == 1;
        }
        return true;
    }

    /**
     * 获取游戏事件的时间间隔
     */
    public int getNextGameEventInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34163, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34163, new Class[0], Integer.TYPE)).intValue();
        }
        if (mCalendarEventsConfig != null) {
            // Falls back to 1 whether the config or just the key is missing.
            return mCalendarEventsConfig.optInt("game_event_fetch_interval",
                    NEXT_GET_GAME_EVENT_INTERVAL);
        }
        return NEXT_GET_GAME_EVENT_INTERVAL;
    }

    JSONObject mCalendarProfileConfig = new JSONObject();

    public boolean isEnableProfile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34164, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34164, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Profiles default to enabled because the field starts as an empty object.
        return mCalendarProfileConfig.optInt("is_enable_profile", 1) == 1;
    }

    public boolean expandFeedWhenClickFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34165, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34165, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // This reads the feed auto-refresh settings, not mFeedExpandSettings. Any positive long
        // enables expanding on feed click.
        return mFeedAutoRefreshSettings != null && mFeedAutoRefreshSettings.optLong("expand_feed_when_click_feed", 0) > 0;
    }

    // 频道重命名Id->name配置
    JSONObject mCategoryNameConfig;

    public JSONObject getCategoryNameConfig() {
        return mCategoryNameConfig;
    }

    // 频道控制配置
    JSONObject mCategorySettings;
    public boolean isCustomCategoryEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34166, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34166, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Custom categories are off unless the category settings object holds a true
        // "custom_category_enable".
        return mCategorySettings != null
                ? mCategorySettings.optBoolean("custom_category_enable", false)
                : false;
    }

    JSONObject mDefaultSettingCategories;

    public JSONObject getSettingsCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34167, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34167, new Class[0], JSONObject.class);
        }
        // When category settings exist, their "categories" object is returned as-is and may be
        // null. Otherwise the built-in default is built once and cached.
        if (mCategorySettings != null) {
            return mCategorySettings.optJSONObject("categories");
        } else {
            if (null == mDefaultSettingCategories) {
                mDefaultSettingCategories = getDefaultSupportCategories();
            }
            return mDefaultSettingCategories;
        }
    }

    /**
     * Builds {"support": [...]} from a fixed list of 51 category ids in this order, and returns a
     * new object on each call. getSettingsCategory caches the result.
     */
    private JSONObject getDefaultSupportCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34168, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34168, new Class[0], JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray usingCategories = new JSONArray();
        // 默认支持的频道category
        usingCategories.put("__all__");
        usingCategories.put("news_fashion");
        usingCategories.put("news_tech");
        usingCategories.put("news_local");
        usingCategories.put("video");
        usingCategories.put("news_hot");
        usingCategories.put("news_car");
        usingCategories.put("世界杯");
        usingCategories.put("中国新唱将");
        usingCategories.put("news_entertainment");
        usingCategories.put("组图");
        usingCategories.put("news_finance");
        usingCategories.put("news_military");
        usingCategories.put("news_sports");
        usingCategories.put("news_world");
        usingCategories.put("news_health");
        usingCategories.put("news_house");
        usingCategories.put("fake");
        usingCategories.put("adfake");
        usingCategories.put("news_history");
        usingCategories.put("news_baby");
        usingCategories.put("funny");
        usingCategories.put("digital");
        usingCategories.put("news_food");
        usingCategories.put("news_regimen");
        usingCategories.put("movie");
        usingCategories.put("cellphone");
        usingCategories.put("news_travel");
        usingCategories.put("宠物");
        usingCategories.put("emotion");
        usingCategories.put("news_home");
        usingCategories.put("news_edu");
        usingCategories.put("news_agriculture");
        usingCategories.put("pregnancy");
        usingCategories.put("news_game");
        usingCategories.put("stock");
        usingCategories.put("science_all");
        usingCategories.put("news_comic");
        usingCategories.put("news_story");
        usingCategories.put("news_collect");
        usingCategories.put("boutique");
        usingCategories.put("news_astrology");
        usingCategories.put("rumor");
        usingCategories.put("positive");
        usingCategories.put("question_and_answer");
        usingCategories.put("media");
        usingCategories.put("nineteenth");
        usingCategories.put("冬奥会");
        usingCategories.put("news_life");
        usingCategories.put("彩票");
        usingCategories.put("public_welfare");

        try {
            // The key is a non-null literal, so the catch only guards against JSONException being
            // declared by put.
            jsonObject.put("support", usingCategories);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public boolean isCategoryMergeSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34169, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34169, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mCategorySettings != null
                ? mCategorySettings.optBoolean("merge_settings", false)
                : false;
    }

    // 是否显示视频相关右侧内容
    int mVideoRelatedShowRight;
    public boolean videoRelatedShowRightEnable() {
        return mVideoRelatedShowRight == 1;
    }

    // 相关文章快速退出
    int relatedArticleQuickExit;
    public boolean isRelatedNewsQuickExit() {
        return relatedArticleQuickExit > 0;
    }

    JSONObject mSignRedPacketConfig = new JSONObject();
    private String getSignRedPacketConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34170, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34170, new Class[0], String.class);
        }
        // The comparison basis for tryUpdateAppSetting. Because it is a re-serialisation, it may
        // differ textually from the server's original string.
        return mSignRedPacketConfig.toString();
    }

    public boolean isShowSignRedPacketPositionNormalHead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34171, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34171, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Most red packet positions default to hidden (0). The normal-head position, the
        // feed-ongoing flag and the head animation default to shown (1).
        return mSignRedPacketConfig.optInt("is_show_sign_red_packet_position_normal_head", 1) == 1;
    }

    public boolean isShowSignRedPacketPositionSearchHead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34172, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34172, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mSignRedPacketConfig.optInt("is_show_sign_red_packet_position_search_head", 0) == 1;
    }

    public boolean isShowSignRedPacketPositionFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34173, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34173, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mSignRedPacketConfig.optInt("is_show_sign_red_packet_position_feed", 0) == 1;
    }

    public boolean isShowSignRedPacketPositionCalendarBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34174, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34174, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mSignRedPacketConfig.optInt("is_show_sign_red_packet_position_calendar_box", 0) == 1;
    }

    public boolean isShowSignRedPacketPositionNotification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34175, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34175, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mSignRedPacketConfig.optInt("is_show_sign_red_packet_position_notification", 0) == 1;
    }

    public boolean isSignRedPacketPostiontFeedOngoing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34176, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34176, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mSignRedPacketConfig.optInt("is_sign_red_packet_position_feed_ongoing", 1) == 1;
    }

    public boolean isShowSignRedPacketHeadAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34177, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34177, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mSignRedPacketConfig.optInt("is_show_sign_red_packet_head_anim", 1) == 1;
    }

    public String getSignRedPacketTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34178, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34178, new Class[0], String.class);
        }
        // The title falls back to a fixed built-in string when the key is missing.
        return mSignRedPacketConfig.optString("sign_red_packet_title", "签到中心");
    }

    int mLockScreenCardType;

    public int getLockScreenCardType() {
        return mLockScreenCardType;
    }

    /** 红包按钮文案 **/
    String mRedpacketButtonText;

    public String getRedpacketButtonText(){
        return mRedpacketButtonText;
    }

    public boolean isChargeLockScreenUsedWangMengFeedAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34179, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34179, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The WangMeng feed ad on the charge lock screen is opt-in (default 0).
        return mWangMengAdConfig != null && mWangMengAdConfig.optInt("is_charge_lock_screen_use_wangmeng_feed_ad", 0) == 1;
    }

    public boolean isChargeLockScreenShowAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34180, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34180, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Lock screen ads default to shown (1) while the config object exists.
        return mWangMengAdConfig != null && mWangMengAdConfig.optInt("is_charge_lock_screen_show_feed_ad", 1) == 1;
    }

    /** 天气功能配置（短时雨、预警） **/
    JSONObject mWeatherInfoSettings;

    public boolean isWeatherShortRainEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34181, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34181, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mWeatherInfoSettings != null) {
            // A null weather info config means both features are on. A present config without the
            // key turns them off.
            int value = mWeatherInfoSettings.optInt("weather_short_rain_function_enable");
            return value == 1;
        }
        return true;
    }

    public boolean isWeatherAlertEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34182, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34182, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mWeatherInfoSettings != null) {
            int value = mWeatherInfoSettings.optInt("weather_alert_function_enable");
            return value == 1;
        }
        return true;
    }

    String mCalendarHolidayConfig;

    /** hot city的配置 **/
    JSONObject mWeatherCityConfig;
    JSONObject mWeatherCitySettings;

    public String getHotCityInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34183, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34183, new Class[0], String.class);
        }
        // Returns null when there is no city config, but "" when the config lacks the key. Callers
        // should treat both as "no hot city".
        return mWeatherCityConfig != null ? mWeatherCityConfig.optString("weather_hot_city") : null;
    }

    public long getWeatherRefreshInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34184, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34184, new Class[0], Long.TYPE)).longValue();
        }
        // One hour applies only when the config is null. A config without the key returns 0.
        return mWeatherCityConfig != null ? mWeatherCityConfig.optLong("weather_refresh_interval") : DEFAULT_WEATHER_REFRESH_INTERVAL;
    }

    public boolean isCityManagerEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34185, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34185, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mWeatherCityConfig != null) {
            int value = mWeatherCityConfig.optInt("weather_city_function_enable");
            // The city manager is enabled with no config, and disabled when a config lacks the
            // key.
            return value == 1;
        }
        return true;
    }

    JSONObject mWeatherStyleSetting;

    public int getWeatherStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34186, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34186, new Class[0], Integer.TYPE)).intValue();
        }
        // Style 0 is returned both for a missing object and for a missing key.
        return mWeatherStyleSetting != null ? mWeatherStyleSetting.optInt(WEATHER_STYLE, 0) : 0;
    }

    private static final String WEATHER_STYLE = "weather_style";
    JSONObject mCustomConfig = new JSONObject();

    public int getLeftWeatherStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34187, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34187, new Class[0], Integer.TYPE)).intValue();
        }
        // The left weather style defaults to 2 and is read from mCustomConfig, which starts as an
        // empty object.
        return mCustomConfig.optInt(LEFT_WEATHER_STYLE, 2);
    }

    private static final String LEFT_WEATHER_STYLE = "left_weather_style";

    /**
     * 点击天气模块是否展开Feed，未配置时默认展开
     */
    JSONObject mFeedExpandSettings;

    public boolean expandFeedWhenClickWeather() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34188, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34188, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // With no settings the feed expands on a weather click. With settings, a missing key reads
        // as 0 and disables it, and any positive value enables it.
        return mFeedExpandSettings != null
                ? mFeedExpandSettings.optInt("expand_feed_when_click_weather", 0) > 0
                : true;
    }

    /**
     * 没有值 代表不展示广告
     */
    JSONObject mTopAdSettings;

    public boolean isTopAdEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34189, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34189, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Top ads need a non-null object with exactly 1. Null means no ad.
        return mTopAdSettings != null && mTopAdSettings.optInt("top_ad_enable", 0) == 1;
    }

    JSONObject mShortVideoConfig = new JSONObject();

    public boolean isLockScreenSupportShortVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34190, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34190, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Both short-video flags require exactly 1.
        return mShortVideoConfig != null && mShortVideoConfig.optInt("is_lock_screen_support_short_video", 0) == 1;
    }

    public boolean isFeedSupportShortVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34191, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34191, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mShortVideoConfig != null && mShortVideoConfig.optInt("is_feed_support_short_video", 0) == 1;
    }

    public String getCalendarHolidayConfig() {
        return mCalendarHolidayConfig;
    }

    public boolean isFixAppLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34192, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34192, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Only 1 enables the fix.
        return mCustomConfig.optInt("is_fix_applog", 0) == 1;
    }

    private static final String FEED_EXPAND_CATEGORY_TYPE = "feed_expand_category_type";

    /**
     * 首页顶部频道展开Feed的类型
     */
    public int feedExpandCategoryType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34193, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34193, new Class[0], Integer.TYPE)).intValue();
        }
        // Returns whatever int is configured, defaulting to 0.
        return mCustomConfig.optInt(FEED_EXPAND_CATEGORY_TYPE, 0);
    }

    private static final String FEED_FULL_TYPE = "feed_full_type";
    public static final int FEED_FULL_TYPE_ZERO = 0;
    public static final int FEED_FULL_TYPE_ONE = 1;
    public static final int FEED_FULL_TYPE_TWO = 2;

    /**
     * An empty marker annotation for the FEED_FULL_TYPE_* values 0, 1 and 2. It carries no
     * retention or range checks.
     */
    public @interface FeedFullType {
    }

    /**
     * Feed全屏类型
     */
    public int getFeedFullType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34194, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34194, new Class[0], Integer.TYPE)).intValue();
        }
        // The configured value is not checked against the 0 to 2 range, so any int reaches
        // callers.
        return mCustomConfig.optInt(FEED_FULL_TYPE, 0);
    }

    int mEnableShowDetailCommentExpressAd;

    public boolean isEnableShowDetailCommentExpressAd() {
        // Only 1 enables detail comment express ads.
        return mEnableShowDetailCommentExpressAd == 1;
    }

    int mEnableShowVideoDetailExpressAd;

    public boolean isEnableShowVideoDetailExpressAd(){
        return mEnableShowVideoDetailExpressAd == 1;
    }

    /**
     * These getters return constants and consult no loaded setting, so changing a field does not
     * affect them.
     */
    public int getDetailLoadMoreOption() {
        return 1;
    }

    public int getDetailSwipeUpOption() {
        return 0;
    }

    public int getShortVideoDensityControl(){
        return 2;
    }

    public boolean getHuoshanDetailControl(){
        return true;
    }

    public int getHuoShanVideoIndexForSwipeGuide(){
        return 5;
    }


    int mDetailDislikeRefactor;

    int mShowRefreshButton;

    public boolean isShowRefreshButton() {
        // Always false, independent of mShowRefreshButton.
        return false;
    }
    public boolean isTTDetailVideoCacheEnable(){
        return false;
    }
    public int getPostBottomLayoutStyle(){
        return 1;
    }
    public String getFeedCellIconName(){
        return "转发";
    }
    int mPreloadFeed;
    public String getUGCVideoDownloadInfo() {
        return "";
    }

    public boolean isChargeLockScreenEnable() {
        // Always false. No setting is read.
        return false;
    }

}
