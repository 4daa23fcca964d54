/*
 * Holds the shared string keys, numeric codes and URLs that screens, web views and network calls
 * exchange, so that the side that writes a bundle or settings entry and the side that reads it use
 * one spelling. Most fields are compile-time constants. The exceptions are the non-final statics
 * and the API URLs near the end. Those URLs call buildApiUrl while the class is being initialized.
 * buildApiUrl first lets PatchProxy answer in its place, and otherwise prefixes the HTTPS API host
 * to the given path.
 */
package com.bytedance.polaris.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Constants {
    public static final String TAG = "polaris";

    public static final String BROWSER_FRAGMENT_TAG = "browser_fragment_tag";

    public static final String ACTIVITY_TRANS_TYPE = "activity_trans_type";
    /**
     * Transition types are plain ints from 0 to 3. A value stored under ACTIVITY_TRANS_TYPE is
     * expected to be one of them, but nothing here checks the range.
     */
    public static final int TYPE_ACTIVITY_TRANS_NORMAL = 0;
    public static final int TYPE_ACTIVITY_TRANS_NONE = 1;
    public static final int TYPE_ACTIVITY_TRANS_VIDEO = 2;
    public static final int TYPE_ACTIVITY_TRANS_BOTTOM_UP = 3;
    /**
     * Webview
     */
    public static final String BUNDLE_ORIENTATION = "orientation";
    public static final String BUNDLE_DOWNLOAD_URL = "bundle_download_url";
    public static final String BUNDLE_APP_PACKAGE_NAME = "bundle_app_package_name";

    public static final String BUNDLE_HIDE_RIGHT_BUTTON = "hide_more";
    public static final String BUNDLE_SHOW_TOOLBAR = "show_toolbar";
    /**
     * The misspelling BUNDEL exists only in the constant names. Readers match on the stored
     * strings, so a constant can be renamed, but changing its string value stops it matching
     * entries written with the old value.
     */
    public static final String BUNDEL_ERROR_SHOW_BACK = "bundle_error_show_back";
    public static final String BUNDEL_USE_SWIPE = "use_swipe";
    public static final String BUNDLE_SWIPE_MODE = "swipe_mode";
    public static final String BUNDLE_USE_WEBVIEW_TITLE = "bundle_user_webview_title";
    public static final String BUNDLE_URL = "bundle_url";
    public static final String BUNDLE_TITLE = "title";
    public static final String BUNDLE_LINK_MODE = "bundle_link_mode";
    public static final String BUNDLE_TITLE_ICON = "title_icon";
    public static final String BUNDLE_TITLE_SHOW_ICON = "show_icon";
    public static final String BUNDLE_USE_DAY_NIGHT = "bundle_use_day_night";
    public static final String BUNDLE_SUPPORT_DOWNLOAD = "bundle_support_download";
    public static final String BUNDLE_MORE_SHARE_ONLY = "more_share_only";
    public static final String BUNDLE_ENABLE_APP_CACHE = "bundle_enable_app_cache";
    public static final String BUNDLE_NO_HW_ACCELERATION = "bundle_no_hw_acceleration";
    //For ads
    public static final String BUNDLE_APP_AD_EVENT = "bundle_app_ad_event";
    public static final String BUNDLE_APP_AD_FROM = "bundle_app_ad_from";
    public static final String BUNDLE_DOWNLOAD_APP_NAME = "bundle_download_app_name";
    public static final String BUNDLE_DOWNLOAD_APP_EXTRA = "bundle_download_app_extra";
    public static final String BUNDLE_DOWNLOAD_APP_LOG_EXTRA = "bundle_download_app_log_extra";
    /**
     * BUNDLE_EXT_JSON and BUNDLE_GD_EXT_JSON hold the same string, so both constants read and
     * write one and the same bundle entry.
     */
    public static final String BUNDLE_EXT_JSON = "gd_ext_json";
    public static final String BUNDLE_GD_LABEL = "gd_label";
    public static final String BUNDLE_GD_EXT_JSON = "gd_ext_json";
    public static final String BUNDLE_EXT_DATA_JSON = "ext_data_json";

    public static final String BUNDLE_AD_ID = "ad_id";
    public static final String BUNDLE_REFERER = "referer";

    public static final String BUNDLE_PACKAGE_NAME = "package_name";
    public static final String BUNDLE_WAP_HEADERS = "wap_headers";
    public static final String KEY_REQUIRE_LOGIN = "require_login";
    public static final String BUNDLE_WEBVIEW_TRACK_KEY = "webview_track_key";
    public static final String BUNDLE_IS_FROM_APP_AD = "bundle_is_from_app_ad";//是否来自应用下载广告
    public static final String BUNDLE_PICTURE_DETAIL_AD_EVENT = "bundle_picture_detail_ad_event";
    public static final String BUNDLE_IS_FROM_PICTURE_DETAIL_AD = "bundle_is_from_picture_detail_ad";//是否来自针对各类广告页面

    public static final String WEBVIEW_HIDE_PROGRESS = "disable_web_progressView";

    public static final String KEY_POLARIS_VERSION = "polaris_version";

    public static final String SCREEN_NAME = "screen_name";// screen name
    public static final String SCREEN_CONTEXT = "screen_context";// screen context such as quotation etc.
    public static final String SEARCH_KEYWORDS = "key_words";// searching key words

    public static final String BUNDLE_DEEPLINK_WEB_URL = "bundle_deeplink_web_url" ;
    public static final String BUNDLE_DEEPLINK_OPEN_URL = "bundle_deeplink_open_url" ;
    public static final String BUNDLE_DEEPLINK_WEB_TITLE = "bundle_deeplink_web_title" ;
    public static final String BACK_BTN_POSITION_TOP_LEFT = "top_left";
    public static final String BACK_BTN_POSITION_TOP_RIGHT = "top_right";
    public static final String BACK_BTN_POSITION_BOTTOM_LEFT = "bottom_left";
    public static final String BACK_BTN_POSITION_BOTTOM_RIGHT = "bottom_right";
    public static final String BACK_BTN_ICON_CLOSE = "close";
    public static final String BACK_BTN_ICON_BACK_ARROW = "back_arrow";
    public static final String BACK_BTN_ICON_DOWN_ARROW = "down_arrow";
    public static final String COLOR_STYLE_WHITE = "white";
    public static final String COLOR_STYLE_BLACK = "black";
    /**
     * oauth plat name
     */
    public static final String PLAT_NAME_WEIBO = "sina_weibo";
    public static final String PLAT_NAME_QZONE = "qzone_sns";
    public static final String PLAT_NAME_RENREN = "renren_sns";
    public static final String PLAT_NAME_KAIXIN = "kaixin_sns";
    public static final String PLAT_NAME_MOBILE = "mobile";
    public static final String PLAT_NAME_TELECOM = "telecom";
    public static final String PLAT_NAME_WX = "weixin";
    public static final String PLAT_NAME_HUAWEI = "huawei";
    public static final String PLAT_NAME_FLYME = "flyme";
    public static final String PLAT_NAME_TENCENT = "qq_weibo";

    public static final String GECKO_TABLE = "polaris_gecko" ;

    public static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    public static final String DETAIL_BASEURL_PREFIX = "file:///android_asset/article/";

    public static final String HTTP_H_USER_AGENT = "User-Agent";
    public static final String HTTP_H_REFERER = "Referer";
    // domains
    public static final String HOST_POLARIS = "polaris";
    /**
     * This field is not final, so it can be reassigned at run time. It is not a compile-time
     * constant, so every reader sees the current value rather than a copy inlined when the caller
     * was compiled.
     */
    public static String HOST_POLARIS_REACTNATIVE = "polaris_react_native";
    public static final String HOST_WEBVIEW = "webview" ;
    /**
     * Like HOST_POLARIS_REACTNATIVE, this field is mutable, and reads always see the latest
     * assignment.
     */
    public static String http_refer = "http://nativeapp.example" ;
    public static final String SCHEME_SSLOCAL = "sslocal";
    public static final String SCHEME_SNSSDK = "snssdk";
    public static final String SCHEME_LOCALSDK = "localsdk";
    // API domains
    public static final String API_HOST_I = "api.example";
    /**
     * This constant holds the same host string as API_HOST_I, so changing one of them does not
     * change the other.
     */
    public static final String API_HOST_I_SNSSDK = "api.example";
    /**
     * The prefix is a compile-time constant built from API_HOST_I. It therefore already holds its
     * value when the static initializers further down call buildApiUrl.
     */
    public static final String API_URL_PREFIX_I = "https://" + API_HOST_I;
    private static final String HOST = "https://web.example";
    /**
     * FEEDBACK alone in this group is non-final, so it can be pointed elsewhere at run time. The
     * final URLs are fixed when the class is compiled, because HOST is itself a constant.
     */
    public static String FEEDBACK = HOST + "/score_task/page/aikan/feedback/";
    public static final String LITE_FEEDBACK = HOST + "/score_task/page/feedback/";
    public static final String STRATEGY = HOST + "/score_task/page/aikan/questions/";
    public static final String URL_TASK = HOST + "/score_task/page/aikan/tasks/";
    public static final String URL_MINE_SCORE = HOST + "/score_task/page/aikan/profits/";
    /**
     * The wallet URL and the score URL are the same string, and the same holds for the LITE pair
     * further down.
     */
    public static final String URL_MINE_WALLET = HOST + "/score_task/page/aikan/profits/";
    public static final String URL_MINE_PRENTICE = HOST + "/score_task/page/aikan/apprentices/";
    public static final String URL_DRAW_CASH = HOST + "/score_task/page/aikan/wx_withdraw/";
    public static final String URL_INVITE_FRIENDS = HOST + "/score_task/page/aikan/invitation_code/";

    public static final String LITE_STRATEGY = HOST + "/score_task/page/questions/";
    public static final String LITE_URL_TASK = HOST + "/score_task/page/tasks/";
    public static final String LITE_URL_MINE_SCORE = HOST + "/score_task/page/profits/";
    public static final String LITE_URL_MINE_WALLET = HOST + "/score_task/page/profits/";
    public static final String LITE_URL_MINE_PRENTICE = HOST + "/score_task/page/apprentices/";
    public static final String LITE_URL_DRAW_CASH = HOST + "/score_task/page/wx_withdraw/";
    public static final String LITE_URL_INVITE_FRIENDS = HOST + "/score_task/page/invitation_code/";

    /**
     * This field has no initializer, so it stays null until something assigns it. Both PatchProxy
     * calls in buildApiUrl take it as an argument.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String buildApiUrl(String path) {
        // PatchProxy receives the argument array, the field above and the parameter and return
        // types. When isSupport returns true, the method returns whatever accessDispatch produces
        // and skips the concatenation below.
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 18531, new Class[]{String.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 18531, new Class[]{String.class}, String.class);
        }
        return API_URL_PREFIX_I + path;
    }

    /**
     * KEY_FILE_NAME and SETTING_NAME hold the same string, so both name one settings file.
     */
    public static final String KEY_FILE_NAME = "polaris_setting";

    public static final String KEY_QUERY_URL = "url";
    public static final String KEY_QUERY_FALLBACK = "fallback";
    public static final String KEY_CODE = "code";
    public static final String KEY_STATUS_BAR_COLOR = "status_bar_color";
    public static final String KEY_EXACT_STATUS_BAR_COLOR = "exact_status_bar_color";
    public static final String KEY_STATUS_BAR_BACKGROUND = "status_bar_background";
    public static final String KEY_HIDE_BACK_BTN = "hide_back_btn";
    public static final String KEY_HIDE_STATUS_BAR = "hide_status_bar";
    public static final String KEY_BACK_BUTTON_COLOR = "back_button_color";
    public static final String KEY_BACK_BUTTON_ICON = "back_button_icon";
    public static final String KEY_BACK_BUTTON_POSITION = "back_button_position";
    public static final String KEY_BACK_BTN_DISABLE_HISTORY = "back_button_disable_history";
    public static final String KEY_HIDE_TITLE_SHADOW = "hide_title_shadow";
    public static final String KEY_HIDE_BAR = "key_hide_bar";

    public static final String KEY_ORIENTATION_PORTRAIT = "key_orientation_portrait";
    public static final String KEY_REQUEST_FRAGMENT_BUS_PROVIDER = "key_request_fragment_bus_provider";


    public static final String KEY_DISABLE_NIGHT_MODE_OVERLAY = "key_disable_night_mode_overlay";
    public static final String KEY_REDPACKET_AWARD_SWITCH = "key_redpacket_award_switch";
    public static final String KEY_STYLE_CANVAS = "style_canvas";
    public static final String KEY_POLARIS_REACT_NATIVE_CHANNEL = "key_react_native_channel";
    public static final String KEY_DISABLE_TRANSLUCENT_NAVIGATION = "disable_translucent_navigation";


    /**
     * The general result codes are -1 for error and 1 for success, and 0 belongs to neither.
     */
    public static final int CODE_ERROR = -1;


    public static final int CODE_SUCCESS = 1;
    /**
     * These treasure box codes are longs, and NOT_SIGN_IN shares the value -1 with CODE_ERROR. An
     * int code compared against them is widened first, so -1 == -1L holds.
     */
    public static final long ERROR_CODE_TREASURE_BOX_NOT_SIGN_IN = -1;
    public static final long ERROR_CODE_TREASURE_BOX_UNKNOWN = -2;
    public static final long ERROR_CODE_TREASURE_BOX_NOT_LOGIN = -3;
    /**
     * Codes 10000 to 10007 are each used exactly once, with 10003 and 10004 declared after the
     * others. A new code must avoid all of them.
     */
    public static final int ERROR_CODE_UNKNOWN = 10000;
    public static final int ERROR_CODE_NETWORK = 10001;
    public static final int ERROR_CODE_SERVER = 10002;
    public static final int ERROR_CODE_FEATURE_DISABLE = 10005;
    public static final int ERROR_CODE_HAS_AWARD = 10006;
    public static final int ERROR_CODE_HAS_GET = 10007;
    public static final int ERROR_NOT_LOGIN = 10003;
    public static final int ERROR_REFRESH_TOO_FREQUENT = 10004;


    /**
     * The operation error codes run without gaps from 12 to 18.
     */
    public static final int OP_ERROR_NO_CONNECTION = 12;
    public static final int OP_ERROR_CONNECT_TIMEOUT = 13;
    public static final int OP_ERROR_NETWORK_TIMEOUT = 14;
    public static final int OP_ERROR_NETWORK_ERROR = 15;
    public static final int OP_ERROR_SERVER_ERROR = 16;
    public static final int OP_ERROR_API_ERROR = 17;
    public static final int OP_ERROR_UNKNOWN = 18;
    public static final String SETTING_NAME = "polaris_setting";
    /**
     * These URLs are computed once, during class initialization and in the order they are written.
     * They are final, so a patch installed afterwards cannot change them. Because they are not
     * compile-time constants, reading any of them triggers initialization of Constants.
     */
    public static final String MINE_REDPACKET_URL = buildApiUrl("/score_task/v1/user/info/");
    public static final String USER_SIGN_STATE_URL = buildApiUrl("/score_task/v1/tips/get_data/");
    public static final String READ_AWARD_URL = buildApiUrl("/score_task/v1/task/get_read_bonus/");
    public static final String SHARE_AWARD_URL = buildApiUrl("/score_task/v1/task/get_share_bonus/");
    public static final String REDPACKET_URL = buildApiUrl("/score_task/v1/task/luck_draw/");
    public static final String TAB_CONFIG_URL = buildApiUrl("/score_task/v1/user/tabs/");
    public static final String INVITE_DETAIL_URL = buildApiUrl("/score_task/v1/tips/flow_entrance/");


    /**
     * The swipe modes run from 0 to 2. NONE is 0, which is also the value an unset int field
     * holds.
     */
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_LEFT = 1;
    public static final int SWIPE_MODE_RIGHT = 2;


    //block web view 最大的请求时长
    public static final long BLOCK_WV_NETWORK_DELAY_MILLIS = 1000 * 60 * 2;
    /**
     * The value 10011 differs from every error code above, but nothing in this class enforces that
     * the values stay distinct.
     */
    public static final int MSG_BLOCK_WEBVIEW_NETWORK = 10011;
}
