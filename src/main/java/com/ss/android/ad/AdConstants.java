/*
 * Holds the constants the ad code uses for back-flow links, shopping-app hosts and schemes, and
 * package names, plus two read-only switches for the shopping SDKs. It also holds a small builder
 * whose methods share one growing string: each add call appends a pair, separated from earlier
 * pairs by a comma, and build wraps the result in braces.
 */
package com.ss.android.ad;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.SpipeCore;

public class AdConstants {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_OPEN_URL = "open_url";
    public static final String OPEN_URL_BACKURL_SYMBOL = "__back_url__";
    // 打开网页的网页回流打点域
    public static final String OPEN_URL_FEED_HOST = "openurlfeed";
    public static final String OPEN_URL_DETAIL_HOST = "openurldetail";
    public static final String OPEN_URL_BACKURL_FEED_SYMBOL = "openurlfeed/back_flow";
    public static final String OPEN_URL_BACKURL_DETAIL_SYMBOL = "openurldetail/back_flow";

    public static final String OPEN_URL_BACKURL_FEED = "snssdk" + SpipeCore.getAppId() + "://"
            + OPEN_URL_FEED_HOST + "/back_flow";
    public static final String OPEN_URL_BACKURL_DETAIL = "snssdk" + SpipeCore.getAppId() + "://"
            + OPEN_URL_DETAIL_HOST + "/back_flow";

    // 落地页点击跳转间隔
    public static final int DEFAULT_LANDING_PAGE_CLICK_JUMP_INTERVAL = 1 * 1000;

    // SDK的网页回流打点域
    public static final String SDK_FEED_HOST = "sdkfeed";
    public static final String SDK_DETAIL_HOST = "sdkdetail";

    public static final String SDK_FEED_PATH = "sdkfeed/back_flow";
    public static final String SDK_DETAIL_PATH = "sdkdetail/back_flow";

    public static final String KEY_JD_SDK = "jdsdk://";
    public static final String KEY_TAOBAO_SDK = "taobaosdk://";

    public static final String KEY_TAOBAO_HOST = ".taobao.com";
    public static final String KEY_TAOBAO_SHORT_HOST = "tb.cn";
    public static final String KEY_TIANMAO_HOST = ".tmall.com";
    public static final String KEY_JINDDONG_HOST = ".jd.com";

    public static final String TB_PKG_NAME = "com.taobao.taobao";
    public static final String JD_PKG_NAME = "com.jingdong.app.mall";

    /**
     * The two getters below read these counters as switches: any value above zero means allowed,
     * and zero (the start value) or a negative value means not allowed.
     */
    private static int sAllowTaobaoSDK = 0;
    private static int sAllowKeplerSDK = 0;

    public static boolean getAllowTaoBaoSDK() {
        return sAllowTaobaoSDK > 0;
    }

    public static boolean getAllowKeplerSDK() {
        return sAllowKeplerSDK > 0;
    }

    public static class KeplerUrlBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the pairs without the outer braces. It starts empty and only grows, and build does
         * not clear it, so a second build returns the same text and later adds extend it.
         */
        String urlInfo = "";

        public void addParams(String key, int value) {
            // If PatchProxy.isSupport returns true, the call goes to PatchProxy.accessDispatch and
            // the body below is skipped; each builder method opens with this same check.
            if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 32922, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 32922, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            addParams(key, "" + value);
        }

        /**
         * Appends key:value with no quoting or escaping. An empty key is dropped, and a null value
         * is written as the text null by string concatenation. After addParams("a", 1) and
         * addParams("b", "x") the content is a:1,b:x.
         */
        public void addParams(String key, String value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 32923, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 32923, new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            if (StringUtils.isEmpty(key)) {
                return;
            }

            // A comma goes only between pairs, so the first pair never gets a leading comma.
            if (!StringUtils.isEmpty(urlInfo)) {
                urlInfo += ",";
            }

            urlInfo += key;
            urlInfo += ":";
            urlInfo += value;
        }

        public void addQuotedParams(String key, String value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 32924, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 32924, new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            if (StringUtils.isEmpty(key)) {
                return;
            }

            if (!StringUtils.isEmpty(urlInfo)) {
                urlInfo += ",";
            }

            // The literal "\\\"" is a backslash followed by a quote, so addQuotedParams("k", "v")
            // appends \"k\":\"v\". Keys and values are otherwise inserted as they are.
            urlInfo += "\\\"" + key + "\\\"";
            urlInfo += ":";
            urlInfo += "\\\"" + value + "\\\"";
        }

        public String build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32925, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32925, new Class[0], String.class);
            }
            // With no pairs added, the empty string comes back without braces; otherwise a:1,b:x
            // becomes {a:1,b:x}.
            if (StringUtils.isEmpty(urlInfo)) {
                return urlInfo;
            }
            return "{" + urlInfo + "}";

        }
    }

}
