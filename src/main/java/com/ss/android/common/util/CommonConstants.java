/*
 * Holds the service hosts, HTTPS URL prefixes, message and error codes and tag strings, plus
 * helpers that build a full URL by putting one host prefix before a path. The i, si, api and srv
 * helpers first ask PatchProxy whether a hot patch takes the call, and return the patch's result
 * if so; otherwise they concatenate prefix and path. Three location URLs are built through i while
 * the class initializes, so they take whatever i returns at that moment.
 */
package com.ss.android.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonConstants {
    public static final String API_HOST_API_SNSSDK = "alpha.service.example";
    public static final String API_HOST_I_SNSSDK = "beta.service.example";
    public static final String API_HOST_SI_SNSSDK = "gamma.service.example";
    public static final String API_HOST_SRV_SNSSDK = "delta.service.example";
    /**
     * These prefixes join only constants, so they are compile-time constants that get inlined into
     * the classes that read them; changing a host needs those classes rebuilt too.
     */
    public static final String API_URL_PREFIX_API = "https://" + API_HOST_API_SNSSDK;
    public static final String API_URL_PREFIX_FEED_I = "https://epsilon.service.example";
    public static final String API_URL_PREFIX_I = "https://" + API_HOST_I_SNSSDK;
    public static final String API_URL_PREFIX_SI = "https://" + API_HOST_SI_SNSSDK;
    public static final String API_URL_PREFIX_SRV = "https://" + API_HOST_SRV_SNSSDK;
    /** The ib host that the flow, wenda, discuss and message endpoints are served from. */
    public static final String API_URL_PREFIX_IB = "https://ib.example";
    /**
     * Declared before the location URL fields, so it is already set when i runs for them during
     * class initialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final boolean DEBUG = false;
    /**
     * Every int code in this class is distinct: the general results are 10 and 11, the specific
     * messages sit in the 10001 to 10024 range with 10021 and 10022 unused, and a new code must
     * not reuse any of them.
     */
    public static final int MSG_APP_ALERT_ERROR = 10004;
    public static final int MSG_APP_ALERT_OK = 10003;
    public static final int MSG_BLOCK_WEBVIEW_NETWORK = 10011;
    public static final int MSG_COMPRESS_OK = 10007;
    public static final int MSG_ERROR = 11;
    public static final int MSG_GET_READ_AWARD = 10018;
    public static final int MSG_GET_SETTING_ERROR = 10009;
    public static final int MSG_GET_SETTING_OK = 10008;
    public static final int MSG_MINE_BANNER_OK = 10013;
    public static final int MSG_MINE_REDPACKET_OK = 10014;
    public static final int MSG_OK = 10;
    public static final int MSG_POLICY_AGREEMENT_SHOW_OK = 10024;
    public static final int MSG_POST_FEEDBACK_ERROR = 10002;
    public static final int MSG_POST_FEEDBACK_OK = 10001;
    public static final int MSG_QUERY_NETWORK = 10012;
    public static final int MSG_REDPACKET_CONFIRM = 10017;
    public static final int MSG_REDPACKET_ERROR = 10016;
    public static final int MSG_REDPACKET_OK = 10015;
    public static final int MSG_REDPACKET_POPUP_INFO_OK = 10023;
    public static final int MSG_REDPACKET_SHARE_MODEL_OK = 10020;
    public static final int MSG_SAVE_MESSAGEID_NOW = 10010;
    public static final int MSG_SEND_SETTING_ERROR = 10006;
    public static final int MSG_SEND_SETTING_OK = 10005;
    public static final int MSG_USERSIGNSTATE_OK = 10019;
    /**
     * The operation errors fill 12 to 23 with no gaps, directly after MSG_OK and MSG_ERROR.
     */
    public static final int OP_ERROR_API_ERROR = 17;
    public static final int OP_ERROR_CONNECT_TIMEOUT = 13;
    public static final int OP_ERROR_HIJACK_DATA = 23;
    public static final int OP_ERROR_INTERUPTED = 22;
    public static final int OP_ERROR_NETWORK_ERROR = 15;
    public static final int OP_ERROR_NETWORK_TIMEOUT = 14;
    public static final int OP_ERROR_NO_CONNECTION = 12;
    public static final int OP_ERROR_RESPONSE_LENGTH_EXCEED = 20;
    public static final int OP_ERROR_SERVER_ERROR = 16;
    public static final int OP_ERROR_SERVICE_UNAVAILABLE = 19;
    public static final int OP_ERROR_SSL = 21;
    public static final int OP_ERROR_UNKNOWN = 18;
    public static final String TAG_EMPOWER = "empower";
    public static final String TAG_FEED_SHOW = "feed_show";
    public static final String TAG_PENDANT = "tag_pendant";
    public static final String TAG_RECOMMEND = "tag_recommend";
    public static final String TAG_RED = "tag_red";
    public static final String TAG_SETTING = "setting_flow";
    /**
     * Built once at class load through i, so a patch installed later does not change these stored
     * strings.
     */
    public static final String LOCATION_UPLOAD_URL = i("/location/suloin/");
    public static final String USER_CITY_UPLOAD_URL = i("/location/suusci/");
    public static final String USER_CITY_CANCEL_URL = i("/location/cancel/");

    // Each helper defers to an installed hot patch first, if one handles it.
    public static String i(String str) {
        // The same argument array, integer and type arrays go to both isSupport and
        // accessDispatch, so the patch is asked about and dispatched for exactly this call.
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 45140, new Class[]{String.class}, String.class)) {
            String dispatched = (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 45140, new Class[]{String.class}, String.class);
            return dispatched;
        }
        return API_URL_PREFIX_I + str;
    }

    /**
     * Same steps as i, with its own integer for the patch calls and the si prefix.
     */
    public static String si(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 45141, new Class[]{String.class}, String.class)) {
            String dispatched = (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 45141, new Class[]{String.class}, String.class);
            return dispatched;
        }
        return API_URL_PREFIX_SI + str;
    }

    /**
     * Same steps as i, with the api prefix and its own integer.
     */
    public static String api(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 45142, new Class[]{String.class}, String.class)) {
            String dispatched = (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 45142, new Class[]{String.class}, String.class);
            return dispatched;
        }
        return API_URL_PREFIX_API + str;
    }

    /**
     * Same steps as i, with the srv prefix and its own integer.
     */
    public static String srv(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 45143, new Class[]{String.class}, String.class)) {
            String dispatched = (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 45143, new Class[]{String.class}, String.class);
            return dispatched;
        }
        return API_URL_PREFIX_SRV + str;
    }

    /** Puts the ib host before a path such as "/wenda/v1/question/association/". */
    public static String prependIbHost(String path) {
        return API_URL_PREFIX_IB + path;
    }
}
