package com.ss.android.article.base.app;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.newmedia.BaseAppData;

/**
 * Apart from the class header, this class holds string constants that name settings entries, plus
 * a few numeric defaults and limits. Several strings differ from their constant names. For
 * example, KEY_SHOW_VIDEO_TAB is "video_ontab" and KEY_PULL_REFRESH_AD_FETCH_SEC is
 * "refresh_ad_expire_sec". Anything matching a key by text must use the string exactly as written,
 * spelling included. Each string must also stay unique, since two constants with the same text
 * would address the same entry.
 */
public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {

    /**
     * This is a different entry from KEY_REFRESH_BUTTON_SETTING_ENABLED
     * ("refresh_button_setting_enabled") further down. One name is not shorthand for the other.
     */
    protected static final String KEY_BUTTON_REFRESH_SET_BY_USER = "button_refresh_set_by_user";

    /**
     * 43200 equals 12 * 60 * 60, half of DEFAULT_ENTRY_GROUP_SYNC_INTERVAL. It is package-private
     * like the other DEFAULT_ values, unlike the protected keys that subclasses in other packages
     * can read.
     */
    static final int DEFAULT_CATEGORY_REFRESH_INTERVAL = 43200;

    protected static final String KEY_CLICK_SHOW_LARGE_IMAGE_BTN = "click_show_large_image_btn";
    
    protected static final String KEY_SHOW_ABSTRACT = "show_abstract";

    protected static final String KEY_FIRST_OFFLINE = "first_offline";

    /**
     * 点击返回是否刷新
     */
    protected static final String KEY_BACK_REFRESH = "back_refresh";

    protected static final String KEY_LAST_READ_REFRESH = "last_read_refresh";

    protected static final String KEY_MAX_IMPRESSION_COUNT = "max_impression_count";

    /**
     * 当前的信息结构
     */
    protected static final String KEY_CURRENT_INFO_STRUCTURE = "current_info_structure";

    protected static final String KEY_LAST_INFO_STRUECTURE = "last_info_structure";
    protected static final String KEY_NEED_SEND_INFO_STRUECTURE = "need_send_info_structure";
    protected static final String KEY_MAIN_INFO_STRUECTURE = "main_info_structure";

    protected static final String KEY_REFRESH_LIST_PREF = "refresh_list_pref";

    protected static final String KEY_LIST_COMMENT_PREF = "list_comment_pref";

    protected static final String KEY_LOAD_IMAGE_PREF = "load_image_pref";

    /**
     * 设置页开关flags
     */
    protected static final String KEY_SETTING_FLAGS = "setting_flags";

    /**
     * 显示搜索框
     */
    protected static final String KEY_SEARCH_ICON_SHOW = "search_button_setting_enabled";

    /**
     * 搜索框文字样式
     */
    protected static final String KEY_TOP_SEARCH_BOX_TEXT = "top_search_bar_tips_style";

    /**
     * 搜索框搜索结果来源样式
     */
    protected static final String KEY_TOP_SEARCH_RESULT_SOURCE = "search_result_source";

    protected static final String KEY_SEND_EVERY_ITEM_SHOW = "send_every_item_show";

    /**
     * 打开原文使用浏览器的包名列表
     */
    protected static final String KEY_OPEN_SRC_WITH_BROWSER_LIST = "open_src_with_browser_list";

    private static final String KEY_APPDADA_INIT_GUARD = "appdata_init_guard";

    // lbs
    private static final String KEY_LOCATION_FLAGS = "lbs_flags";
    
    private static final String KEY_LOCATION_SYS_ON = "is_sys_locale_upload";
    private static final String KEY_LOCATION_BAIDU_ON = "is_baidu_locale_upload";
    private static final String KEY_LOCATION_GAODE_ON = "is_gaode_locale_upload";
    private static final String KEY_LOCATION_REQUEST_GPS = "is_locale_request_gps";
    
    private static final String KEY_LOCATION_ALERT_INTERVAL = "lbs_alert_interval";
    private static final String KEY_LOCATION_LOCATE_INTERVAL = "lbs_locate_interval";
    private static final String KEY_LOCATION_UPLOAD_INTERVAL = "lbs_sync_interval";
    
    
    /**
     * The interval 900 is 60 times the duration 15. Neither name carries a unit, so any change
     * must keep both in the same unit as the code that reads them.
     */
    static final int DEFAULT_CATEGORY_TIP_DURATION = 15;
    static final int DEFAULT_CATEGORY_TIP_INTERVAL = 900;
    
    
    protected static final String KEY_CATEGORY_FORCE_STREAM_INTERVAL = "category_force_stream_interval";
    protected static final String KEY_CATEGORY_REFRESH_INTERVAL = "category_refresh_interval";
    protected static final String KEY_CATEGORY_TIP_INTERVAL = "category_tip_interval";
    protected static final String KEY_CATEGORY_TIP_DURATION = "category_tip_duration";
    
    /**
     * 列表白色风格
     */
    protected static final String KEY_CATEGORY_TAB_WHITE_STYLE = "category_tab_white_style_enabled";
    protected static final String KEY_FONT_SIZE_PREF = "font_size_pref";
    protected static final String KEY_SHOW_LIST_DIGG = "show_list_digg";
    protected static final String KEY_SHOW_LOGIN_TIP = "show_login_tip";
    
    protected static final String KEY_DETAIL_REPORT_TYPE = "detail_report_type";
    protected static final String KEY_DETAIL_REPORT_TEXT = "detail_report_text";
    protected static final String KEY_ESSAY_REPORT_OPTIONS = "essay_report_options";
    protected static final String KEY_ESSAY_REPORT_TYPE = "essay_report_type";
    protected static final String KEY_ESSAY_REPORT_TEXT = "essay_report_text";

    protected static final String KEY_UPDATE_BADGE_INTERVAL = "update_badge_interval";

    /**
     * 过期文章有效期，单位=秒
     */
    protected static final String KEY_ARTICLE_EXPIRE_SECONDS = "article_expire_seconds";
    /******* 第三方sdk埋点信息 start *******/
    protected static final String KEY_LAST_TAOBAO_SDK_EXTLOG_FEED = "last_taobao_sdk_extlog_feed";
    protected static final String KEY_LAST_TAOBAO_SDK_EXTLOG_DETAIL = "last_taobao_sdk_extlog_detail";
    protected static final String KEY_LAST_TAOBAO_SDK_DATA_FEED = "last_taobao_sdk_data_feed";
    protected static final String KEY_LAST_TAOBAO_SDK_DATA_DETAIL = "last_taobao_sdk_data_detail";
    protected static final String KEY_COMMENT_LOAD_MULTI_TAB = "comment_load_multi_tab";

    protected static final String KEY_TRAFFIC_TRACK_INTERVAL_SEC = "traffic_track_interval_sec";
    
    // push 服务key 
    private static final String KEY_PUSHSERVICE_INTEREST_LAST_TIME = "push_interest_pull_last";
    private static final String KEY_PUSHSERVICE_INTEREST_TEXT = "push_interest_text";

    private static final String KEY_PUSHSERVICE_DLG_IS_OK = "push_dlg_ok";
    private static final String KEY_PUSHSERVICE_DLG_SHOW_COUNT = "push_dlg_show_count";
    private static final String KEY_PUSHSERVICE_DLG_SHOW_INTERVAL = "push_dlg_show_interval";
    private static final String KEY_PUSHSERVICE_DLG_SHOW_LAST_TIME = "push_dlg_show_last";
    private static final String KEY_PUSHSERVICE_DLG_SHOW_MAX = "push_dlg_show_max";
    private static final String KEY_PUSH_GUIDE_DLG_ARGS = "push_guide_dlg_args";

    
    private static final String KEY_TEMAI_URL_LIST = "temai_url_list";
    protected static final String KEY_APP_ACTIVITY_VIEW_CURSOR = "app_activity_view_cursor";
    protected static final String KEY_ALLOW_APP_ACTIVITY = "allow_app_activity";
    
    protected static final String KEY_HAS_SHOW_DISLIKE_READING_DLG = "has_show_dislike_reading_dlg";
    protected static final String KEY_TRY_SHOW_DISLIKE_READING_DLG_COUNT = "try_show_dislike_reading_dlg_count";
    protected static final String KEY_SEARCH_WAP_MODE = "search_wap_mode";
    private static final String KEY_READ_WEIXIN_NAME = "read_weixin_name";
    
    /**
     * Public and protected static final String fields are compile-time constants that Java copies
     * into every class using them. After a value changes here, those classes must be recompiled,
     * or they keep the old text.
     */
    public static final String KEY_APP_FIRST_START_TIME = "app_first_start_time";
    protected static final String KEY_LAST_SYNC_ENTRY_GROUP_LIST_TIME = "last_sync_entry_group_list_time";
    protected static final String KEY_ALLOW_PERMANENT_NOTIFY = "allow_permanent_notify";
    protected static final String KEY_PERMANENT_NOTIFY_ENABLE = "permanent_notify_enable";
    protected static final String KEY_PERMANENT_NOTIFY_REFRESH_COUNT = "permanent_notify_refresh_count";
    
    protected static final String KEY_PERMATION_NOTIFY_REPLACE_INTERVAL = "permanent_notify_replace_interval";
    protected static final String KEY_PERMANENT_NOTIFY_MOBILE_REFRESH_INTERVAL = "permanent_notify_mobile_refresh_interval";
    protected static final String KEY_PERMANET_NOTIFY_WIFI_REFRESH_INTERVAL = "permanent_notify_wifi_refresh_interval";
    
    
    protected static final String KEY_LAZY_LOAD_POLICY = "lazy_load_policy";

    protected static final String KEY_PRELOAD_COUNT_MAX = "preload_count_max";
    protected static final String KEY_PRELOAD_COUNT_MIN = "preload_count_min";
    protected static final String KEY_PRELOAD_COUNT_NORMAL = "preload_count_normal";

    protected static final String KEY_SHOW_INTRODUCTION_COUNT = "show_introduction_count";


    private static final String KEY_REFRESH_BUTTON_SETTING_ENABLED = "refresh_button_setting_enabled";
    protected static final String KEY_HAS_SHOW_FLOW_SPLASH = "has_show_flow_splash";

    // 调试用到的key
    private static final String KEY_DEBUG_USE_TTENGINE = "use_ttengine";
    private static final String KEY_DEBUG_TTPLAYER_IP = "ttplayer_ip";
    private static final String KEY_DEBUG_USE_TTPLAER = "use_ttplayer";
    
    
    private static final String KEY_SHOW_GUIDE_TIP = "show_guide_tip";
    private static final String KEY_SHOW_DISLIKE_TIP = "show_dislike_tip";
    
    public static final String KEY_LAST_SHOW_SPLASHAD_TIME= "last_show_splash_ad_time";
    
    public static final String KEY_FIRST_VERSION_CODE = "first_version_code";
    
    /**
     * 文章内容host列表
     */
    protected static final String KEY_ARTICLE_CONTENT_HOST_LIST = "article_content_host_list";
    protected static final String KEY_RETRY_NET_TIMEOUT_SWITCH = "retry_net_timeout_switch";
    
    /** 帖子内容最大长度 */
    public static final int FORUM_POST_MAX_TEXT_LENGTH = 2000;
    /** 帖子内容最小长度 */
    private static final String KEY_FORUM_POST_MIN_TEXT_LENGTH = "forum_post_min_text_length";
    private static final String KEY_FORUM_SETTINGS = "forum_settings";
    private static final String KEY_ARTICLE_COMMENT_MAX_TEXT_LENGTH = "article_comment_max_text_length";
    private static final String KEY_ARTICLE_COMMENT_TOO_LONG_TIPS = "article_comment_too_long_tips";
    
    /**
     * This is a fixed limit, unlike KEY_ARTICLE_COMMENT_MAX_TEXT_LENGTH above, which is only the
     * name of a setting. It has the same value as FORUM_POST_MAX_TEXT_LENGTH (2000), but the two
     * are separate constants, and changing one leaves the other as it is.
     */
    public static final int ARTICLE_COMMENT_MAX_TEXT_LENGTH = 2000;
    
    protected static final String KEY_ANSWER_HOST_LIST = "answer_host_list";
    
    protected static final String KEY_ALLOW_DXWIDGET = "allow_dxwidget";
    
    protected static final String KEY_DISCOVER_URL = "discover_url";
    
    protected static final String KEY_ALLOW_DOWNLOAD_BAOFENG = "allow_download_baofeng";

    protected static final String KEY_LAST_HINT_BAOFENG_VERSION = "last_hint_baofeng_version";
    
    
    protected static final String KEY_ARTICLE_HOST_LIST = "article_host_list";
    
    private static final String KEY_SHOW_VIDEO_TAB = "video_ontab";

    protected static final String KEY_ALLOW_REGIST_DEVICE_MANAGER = "key_allow_regist_device_manager";

    /**
     * Written as hours * minutes * seconds, so this is 86400 seconds, one day. With no access
     * modifier it is package-private and visible only to classes in this package, not to
     * subclasses elsewhere.
     */
    static final int DEFAULT_ENTRY_GROUP_SYNC_INTERVAL = 24 * 60 * 60;

    private static final String KEY_TEST_USER_FLAG_V542 = "test_user_flag_v542";
    /**
     * Despite the KEY_ prefix this is an int, not a key string, so it cannot stand in for the
     * String keys around it.
     */
    private static final int KEY_REPORT_WAP = 1;
    
    //app store score config
    public static final String KEY_FEEDBACK_DLG_SHOW_CONFIG = "tt_app_store_star_config";
    public static final String KEY_FEEDBACK_DLG_SHOW_LAST_TIME = "key_feedback_dlg_show_last_time";
    public static final String KEY_FEEDBACK_DLG_SHOW_MAX_COUNT = "key_feedback_dlg_show_max_count";
    public static final String KEY_FEEDBACK_DLG_SHOW_INTERVAL = "key_feedback_dlg_show_interval";
    public static final String KEY_FEEDBACK_DLG_SHOW_COUNT = "key_feedback_dlg_show_count";
    public static final String KEY_FEEDBACK_DLG_SHOW_VERSION = "key_feedback_dlg_show_version"; 

    public static final String KEY_GAME_EVENT_NOTIFY_ENABLE = "game_event_notify_enable";
    public static final String KEY_LAST_GET_GAME_EVENT_TIME = "last_get_game_events_time";
    
    protected static final String KEY_DISABLE_ARTICLE_INFO_LAYER = "disable_article_info_layer";
    protected static final String KEY_DISCOVER_PAGE_LAST_REFRESH_TIME = "discover_page_last_refresh_time";

    protected static final String KEY_DISCOVER_PAGE_REFRESH_SECONDS = "discover_page_refresh_seconds";
    protected static final String KEY_CURRENT_CITY_NAME = "current_city_name";
    protected static final String KEY_LOCAL_CITY_NAME = "local_city_name";
    /**
     * "ab_architecture_type" and "architecture_type" are two separate entries. Reading one does
     * not give the value of the other.
     */
    private static final String KEY_AB_ARCHITECTURE_TYPE = "ab_architecture_type";
    private static final String KEY_ARCHITECTURE_TYPE = "architecture_type";

    private static final String KEY_IS_SEND_BTN_SHOWING = "is_send_btn_showing";

    private static final String KEY_CONCERN_AB_TEST_VERSION_CODE = "concern_ab_test_version_code";
    /**
     * "concern_architecture_type" and the next key's "local_concern_architecture_type" are
     * separate entries that can hold different values.
     */
    private static final String KEY_CONCERN_ARCHITECTURE_TYPE = "concern_architecture_type";
    private static final String KEY_LOCAL_CONCERN_ARCHITECTURE_TYPE = "local_concern_architecture_type";
    private static final String KEY_CONCERN_GUIDE_SHOWN = "concern_dialog_shown";
    private static final String KEY_HAS_CARE_CONCERN = "key_has_care_concern";

    protected static final String KEY_SHOW_COCOS_PLAY_GAME = "key_show_cocos_play_game";

    private static final String KEY_GET_CONFIG_WORDS_RESULT_JSON = "get_config_words_result_json";
    private static final String KEY_REPORT_CONFIG_WORDS_REQ_JSON = "report_config_words_req_json";
    
    protected static final String KEY_MINE_SELL_INTRODUCE = "mine_sell_introduce";

    /**
     * The logged-in and logged-out variants are separate entries, so setting one leaves the other
     * unchanged.
     */
    private static final String KEY_CONTACT_UPDATE_FIRST = "contact_update_first";
    private static final String KEY_CONTACT_UPDATE_FIRST_UNLOGIN = "contact_update_first_unlogin";
    private static final String KEY_UPLOAD_CONTACT_VERSION = "upload_contact_version";

    // 上传联系人对话框设置
    private static final String KEY_CONTACT_DLG_IS_OK = "contact_dlg_ok";
    private static final String KEY_CONTACT_DLG_SHOW_INTERVAL = "contact_dlg_show_interval";
    private static final String KEY_CONTACT_DLG_SHOW_LAST_TIME = "contact_dlg_show_last";
    private static final String KEY_CONTACT_DLG_SHOW_COUNT_ADD = "contact_dlg_show_count_add";
    private static final String KEY_CONTACT_DLG_SHOW_MAX_ADD = "contact_dlg_show_max_add";
    private static final String KEY_CONTACT_DLG_SHOW_COUNT_UPDATE = "contact_dlg_show_count_update";
    private static final String KEY_CONTACT_DLG_SHOW_MAX_UPDATE = "contact_dlg_show_max_update";
    private static final String KEY_CONTACT_DLG_SHOW_COUNT_FOLLOW = "contact_dlg_show_count_follow";
    private static final String KEY_CONTACT_DLG_SHOW_MAX_FOLLOW = "contact_dlg_show_max_follow";


    private static final String KEY_LOGIN_DLG_IS_OK = "login_dlg_ok";
    private static final String KEY_LOGIN_DLG_SHOW_INTERVAL = "login_dlg_show_interval";
    private static final String KEY_LOGIN_DLG_SHOW_LAST_TIME = "login_dlg_show_last";
    private static final String KEY_LOGIN_DLG_SHOW_COUNT_COMMENT = "login_dlg_show_count_comment";
    private static final String KEY_LOGIN_DLG_SHOW_COUNT_FAVOR = "login_dlg_show_count_favor";
    /**
     * The stored text is "login_dlg_show_max_coment". Any lookup by string must use this exact
     * spelling.
     */
    private static final String KEY_LOGIN_DLG_SHOW_MAX_COMMENT = "login_dlg_show_max_coment";
    private static final String KEY_LOGIN_DLG_SHOW_MAX_FAVOR = "login_dlg_show_max_favor";

    private static final String KEY_PERMISSION_DLG_SHOW_INTERVAL = "per_dlg_show_interval";
    private static final String KEY_PERMISSION_DLG_SHOW_LAST_TIME = "per_dlg_show_last";

    private static final String KEY_LITE_CATEGORY_REFRESH = "lite_category_refresh";
    private static final String KEY_LITE_ENTER_BACKGROUND_TIME = "lite_enter_background_time";
    private static final String KEY_SHOW_LITE_SUBENTRANCE_LIST = "show_lite_subentrance_list";
    private static final String KEY_CHANNEL_CONTROL_CONF = "channel_control_conf";
    
    protected static final String KEY_ESSAY_COMMENT_DETAIL_ENABLED = "essay_comment_detail_enabled";
    
    private static final String KEY_CLOSE_SHAKE_HAND = "key_close_shake_hand";
    
    private static final String KEY_LOGIN_DIALOG_STRATEGY = "login_dialog_strategy";
    
    private static final String KEY_DETAIL_UI_OPTION = "detail_ui_option";
    private static final String KEY_FEED_LIST_CELL_UI_OPTION = "list_ui_option";
    private static final String KEY_FEED_TEXT_MAX_LINES_STRING = "feed_text_max_line";

    private static final String KEY_DETAIL_SEARCH_TAB_STYLE = "detail_search_tab_style";

    protected static final String KEY_SWITCH_DOMAIN = "switch_domain";
    protected static final String KEY_TEST_USER_NAME = "test_user_name";
    
    private static final String KEY_ENABLE_SANBOX = "enable_huoshan_sandbox";

    private static final String KEY_HAS_TOPIC_ENTRY_RED_DOT = "key_has_topic_entry_red_dot";
    private static final String KEY_HAS_FOLLOW_FORUM = "key_has_follow_forum";


    private static final String KEY_RESIZE_WEB_VIEW = "resize_web_view";
    private static final String KEY_RE_ADD_WEB_VIEW = "re_add_web_view";
    private static final String KEY_GUIDE_REFRESH_TIMEOUT = "guide_refresh_timeout";
    private static final String KEY_AD_WEBVIEW_JS_URL = "js_actlog_url";


    private static final String KEY_SEND_POST_INPUT_PHONE = "send_post_input_phone";
    protected static final String KEY_SELL_ENTRY = "key_sell_entry";

    protected static final String KEY_HACK_WEBCORE_HANDLER_ZTE = "hack_webcore_handler_zte";
    protected static final String KEY_HACK_WEBCORE_HANDLER_ALL = "hack_webcore_handler_all";
    protected static final String KEY_HACK_WEBCORE_HANDLER = "hack_webcore_handler";
    
    private static final String KEY_POSTER_AD_CLICK_ENABLED = "poster_ad_click_enabled";
    
    private static final String KEY_ENABLE_ACCOUNT_V2 = "enable_account_v2";

    private static final String KEY_ENABLE_WAP_REPORT = "enable_wap_report";
    
    private static final String KEY_ENABLE_WAP_PROFILE = "enable_wap_profile";
    private static final String KEY_ENABLE_BAIDU_PROFILE = "enable_baidu_profile";

    /** login 样式 */
    private static final String KEY_DEFAULT_QUICK_LOGIN = "quick_login";
    private static final String KEY_REGISTER_PAGE_TITLE = "register_page_title";
    private static final String KEY_LOGIN_PAGE_TITLE = "login_page_title";
    private static final String KEY_REGISTER_BUTTON_TEXT = "register_button_text";
    private static final String KEY_SHOW_LAUCH_LOGIN_COUNT = "show_launch_login_count";
    /**
     * The stored string is "launch_show_count", and other code must match the string, not the
     * constant name. KEY_SHOW_LAUCH_LOGIN_COUNT uses the different string
     * "show_launch_login_count", so the two are separate entries and must not be swapped.
     */
    private static final String KEY_SHOW_LAUCH_LOGIN_DELAY = "launch_show_count";
    private static final String KEY_SYNC_AFTER_LOGIN = "ss_sync_after_login";

    private static final String KEY_REFRESH_FLASH_COUNT = "refresh_flash_count";
    private static final String KEY_CURRENT_REFRESH_FLASH_COUNT = "current_refresh_flash_count";

    private static final String KEY_MOBILE_BY_TELECOM = "mobile_by_telecom";
    private static final String KEY_TELECOM_DELAY_TEST = "telecome_delay_test";
    private static final String KEY_PULL_REFRESH_AD_FETCH_SEC = "refresh_ad_expire_sec";

    private static final String KEY_PULL_REFRESH_AD_DISABLE = "refresh_ad_disable";
    private static final String KEY_FIRST_FEED_LOAD = "feed_first_load";
    private static final String KEY_FIRST_FEED_PULL_LOAD = "feed_pull_first_load";
    private static final String KEY_PULL_TO_REFRESH_GUIDE_SETTING_ENABLED = "pull_to_refresh_guide_setting_enabled";

    private static final String KEY_PIC_SWIPE_BACK_GUIDE = "pic_swipe_back_guide";
    private static final String KEY_IS_VIVO_MULTIWINDOW = "is_vivo_multiwindow";

    private static final String KEY_CATEGORY_SLIDE_COUNT = "category_slide_count";
    private static final String KEY_CATEGORY_SLIDE_COUNT_ASSINGED = "category_slide_count_assinged";
    private static final String KEY_CATEGORY_SLIDE_SHOWN_COUNT = "category_slide_shown_count";


    private static final String KEY_SHOW_MAIN_VIDEO_TAB_TIP = "enable_video_tab_bubble";
    private static final String KEY_SHOW_MAIN_VIDEO_TAB_TIP_INTERVAL = "video_tab_bubble_interval";
    private static final String KEY_LAST_CLICK_VIDEO_TAB_TIME = "last_click_video_tab_time";

    /**
     * 1 and 2 share no bits, so if both are kept in one int combined with |, each can still be
     * tested on its own. Another value added to such a set would need 4, then 8, to stay distinct.
     */
    public static final int ENTER_VIDEO_DETAIL = 2;
    public static final int HAS_SHOW_VIDEO_GUIDE = 1;

    private static final String KEY_EXIT_VIDEO_DETAIL_COUNT = "exit_video_detail_count";

    private static final String KEY_IS_RECOMMEND_SELF_ALLOWED = "is_recommend_self_allowed";


    /**
     * "unlogin_faver_first" and the next key's "favor_first_unlogin" are different strings and
     * therefore different entries, even though the constant names are close.
     */
    private static final String KEY_DETAIL_FAVOR_UNLOGIN_FIRST = "unlogin_faver_first";
    private static final String KEY_FAVOR_FIRST_UNLOGIN = "favor_first_unlogin";

    private static final String KEY_EVENT_SENDER_HOST = "event_sender_host";
    private static final String KEY_EVENT_SENDER_HOST_RECORD_TIME = "event_sender_host_record_time";

    private static final String KEY_LOGIN_COMMENT_FIRST = "login_comment_first";

    /**
     * The text "slot_ids" is short and generic. A new key must not reuse it, or both constants
     * would refer to the same entry.
     */
    private static final String KEY_TAOBAO_SLOT_IDS = "slot_ids";

    /**
     * This is in milliseconds, not seconds: 24 * 60 * 60 * 1000 = 86400000, which is 1000 times
     * DEFAULT_ENTRY_GROUP_SYNC_INTERVAL. Mixing the two without converting turns a day into 86.4
     * seconds one way, or 1000 days the other. Because the constant is a long, products stay in
     * long arithmetic. For example, 30 * DAY_IN_MILLI_SECONDS = 2592000000, which is above the int
     * maximum of 2147483647.
     */
    private static final long DAY_IN_MILLI_SECONDS = 86400000L;

}
