/*
 * Collects static constants shared across the app: keys and status words, numeric operation error
 * codes, swipe modes, URL schemes, web view helpers, server endpoint paths and channel names
 * grouped into lists. It extends CommonConstants. The endpoint fields are the only values computed
 * rather than written literally; each is built once, at class initialization, by the inherited i
 * or api call with the path shown.
 */
package com.ss.android.newmedia;

import com.ss.android.common.util.CommonConstants;

public class AbsConstants extends CommonConstants {

    public final static String BUNDLE_USER_ID = "bundle_user_id";

    /**
     * These are literal keys and status words, so any code matching them compares against these
     * exact strings.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_MESSAGE = "message";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_ERROR = "error";

    /**
     * Error codes are distinct ints from 105 to 114, and callers compare values, so 113 being
     * declared after 114 has no effect.
     */
    public static final int OP_ERROR_SESSION_EXPIRE = 105;
    public static final int OP_ERROR_NAME_EXISTED = 106;
    public static final int OP_ERROR_INVALID_NAME = 107;
    public static final int OP_ERROR_PLATFORM_EXPIRE = 108;
    public static final int OP_ERROR_ITEM_ACTION_FAIL = 109;
    public static final int OP_ERROR_ANTISPAM = 110;
    public static final int OP_ERROR_CONNECT_SWITCH = 111;
    public static final int OP_ERROR_UGC_POST_TOO_FAST = 112;
    public static final int OP_ERROR_UGC_POST_ACTIVITY_END = 114;
    public static final int OP_ERROR_NOT_LOGIN = 113;
    public static final String SESSION_EXPIRED = "session_expired";

    public static final String BUNDLE_SWIPE_MODE = "swipe_mode";

    /**
     * Values meant for the swipe_mode key; a new mode needs an unused int.
     */
    public final static int SWIPE_MODE_NONE = 0;
    public final static int SWIPE_MODE_LEFT = 1;
    public final static int SWIPE_MODE_RIGHT = 2;

    public static final String MIME_APK = "application/vnd.android.package-archive";

    public final static String WEIXIN_PKG_NAME = "com.tencent.mm";

    public static final String WEATHER = "http://lf.newsapp.example/search/suggest/weather/";

    public static final String HTTP_H_REFERER = "Referer";
    public static final String HTTP_H_USER_AGENT = "User-Agent";

    public static final String AD_WEBVIEW_LOAD_TIME_SCHEME = "sslocal://loadtime:";
    public static final String AD_WEBVIEW_LOAD_TIME_URL = "javascript:void prompt('sslocal://loadtime:' + (performance.timing.domComplete - performance.timing.navigationStart))";

    public static final String FAQ_URL = i("/faq/v2/");
    public static final String AD_EVENT_URL = api("/2/data/ad_event/");
    public static final String REPORT_ESSAY_URL = i("/feedback/1/report_json/");
    public static final String REPORT_VIDEO_URL = i("/video_api/report/");
    public static final String REPORT_USER_URL = i("/feedback/1/report_user/");
    public static final String CMD_FEEDBACK_URL = i("/command/feedback/");
    public static final String UNINSTALL_QUESTION_URL = i("/questionnaire/uninstall/");
    public static final String JS_SDK_CONFIG_URL = i("/client_auth/js_sdk/config/v1/");

    public static final String SEARCH_KEYWORDS = "key_words";

    public static final String BUNDLE_SHOW_TOOLBAR = "show_toolbar";

    public static final String BUNDEL_USE_SWIPE = "use_swipe";
    public static final String BUNDLE_SLIDE_OUT_LEFT = "slide_out_left";

    public static final String BUNDLE_STAY_TT = "stay_tt";

    public static final String BUNDLE_REFERER = "referer";
    public final static String BUNDLE_QUICK_LAUNCH = "quick_launch";

    public static final String ACTION_MODIFY_FONT_SIZE = "com.ss.android.article.browser.modifyFontSize";

    /**
     * Three URL scheme names without the colon; the load-time prefix above is built on sslocal.
     */
    public final static String SCHEME_SNSSDK = "snssdk";
    public final static String SCHEME_SSLOCAL = "sslocal";
    public final static String SCHEME_LOCALSDK = "localsdk";

    public final static String CHANNEL_HUAWEI_M100_TL00 = "yidong-HUAWEI-M100-TL00";
    public final static String CHANNEL_HUAWEI_SUR_TL100 = "yidong-HUAWEI-SUR-TL00";

    public final static String CHANNEL_91AD = "91ad";
    public final static String CHANNEL_ALIOS3 = "alios3";
    public final static String CHANNEL_GFAN = "gfan";
    public final static String CHANNEL_GOAPK = "goapk";
    public final static String CHANNEL_HIAPK = "hiapk";
    public final static String CHANNEL_LOCAL_DEV = "local_dev";
    public final static String CHANNEL_OPPO = "oppo";
    public final static String CHANNEL_ZSYYH = "zsyyh";

    /**
     * 120000 ms is two minutes.
     */
    public static final long BLOCK_WV_NETWORK_DELAY_MILLIS = 120000;

    /**
     * The lists reuse the channel constants, so editing a channel string also changes each list
     * that contains it.
     */
    public static final String[] NO_WEIBO_SSO_CHANNELS = new String[] {
        CHANNEL_HUAWEI_M100_TL00,
        CHANNEL_HUAWEI_SUR_TL100
    };

    public static final String SCREEN_CONTEXT = "screen_context";
    public static final String SCREEN_NAME = "screen_name";

    // 如果存在如下列表，不进行在线更新
    public final static String CHANNEL_WO = "wo";
    public final static String CHANNEL_SAMSUNG = "SAMSUNG";
    public final static String CHANNEL_GOOGLE = "google";
    public final static String CHANNEL_91DINGZHI = "91dingzhi";

    public final static String[] NO_ONLINE_UPDATE_CHANNELS=new String[]{
            CHANNEL_WO,
            CHANNEL_SAMSUNG,
            CHANNEL_GOOGLE,
            CHANNEL_91DINGZHI
    };

    public final static String CHANNEL_COOLPAD5313S = "Coolpad5313S";
    public final static String CHANNEL_COOLPAD8713 = "Coolpad8713";
    public final static String CHANNEL_COOLPAD8297N_W00 = "Coolpad8297N-W00";
    public final static String CHANNEL_YUSUN1 = "yusun1";
    public final static String CHANNEL_ITELL = "itell";
    public final static String CHANNEL_XIAOMI = "com/xiaomi";


    public final static String[] NO_SHORTCUT_CHANNELS=new String[]{
            CHANNEL_XIAOMI,
            CHANNEL_ITELL,
            CHANNEL_YUSUN1,
            CHANNEL_COOLPAD8297N_W00,
            CHANNEL_COOLPAD8713,
            CHANNEL_COOLPAD5313S
    };
}
