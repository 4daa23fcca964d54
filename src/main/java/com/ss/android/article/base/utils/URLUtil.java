/*
 * Builds and reads URLs: it appends a day/night theme flag to a URL fragment, adds entry-source
 * parameters to forum schema URLs, opens a URL in the in-app browser activity, and parses numeric
 * query parameters with -1 as the failure value. Every method first asks PatchProxy whether
 * changeQuickRedirect supplies a replacement; if it does, that result is returned and the body is
 * skipped. The numeric getters come in pairs: the two-argument form parses, and the three-argument
 * form swaps its -1 for a caller default. The two theme methods share the same fragment-appending
 * step. They differ in whether common parameters are added first and whether an existing flag is
 * respected.
 */
package com.ss.android.article.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import org.json.JSONObject;

public class URLUtil {
    /**
     * Hot-patch redirect that PatchProxy checks at the start of each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getSSUrlForNight(String url, boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{url, new Byte(isNight ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 42031, new Class[]{String.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(isNight ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 42031, new Class[]{String.class, Boolean.TYPE}, String.class);
        } else if (StringUtils.isEmpty(url)) {
            return url;
        } else {
            // Common parameters go in first, so the fragment check on the next line runs on the
            // resulting string, not on the raw url.
            StringBuilder sb = new StringBuilder(AppLogNewUtils.addCommonParams(url, false));
            sb.append(sb.indexOf("#") > 0 ? "&" : "#").append("tt_daymode=").append(isNight ? '0' : '1');
            return sb.toString();
        }
    }

    public static String appendThemeParams(String url, boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{url, new Byte(isNight ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 42032, new Class[]{String.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(isNight ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 42032, new Class[]{String.class, Boolean.TYPE}, String.class);
        } else if (StringUtils.isEmpty(url) || url.indexOf("tt_daymode=") > 0) {
            return url;
        } else {
            StringBuilder sb = new StringBuilder(url);
            sb.append(sb.indexOf("#") > 0 ? "&" : "#").append("tt_daymode=").append(isNight ? '0' : '1');
            return sb.toString();
        }
    }

    /**
     * Only URLs whose host is exactly "forum" are changed. Every other URL, and any URL whose
     * parsing or building throws, comes back as given.
     */
    public static String tryAddEnterParamInSchema(String url, String enterFrom, JSONObject extraJson) {
        if (PatchProxy.isSupport(new Object[]{url, enterFrom, extraJson}, null, changeQuickRedirect, true, 42033, new Class[]{String.class, String.class, JSONObject.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, enterFrom, extraJson}, null, changeQuickRedirect, true, 42033, new Class[]{String.class, String.class, JSONObject.class}, String.class);
        } else if (StringUtils.isEmpty(url)) {
            return url;
        } else {
            // With nothing to add, parsing is skipped entirely when both the source and the extra
            // JSON are empty.
            if (StringUtils.isEmpty(enterFrom) && (extraJson == null || extraJson.length() == 0)) {
                return url;
            }
            try {
                if ("forum".equals(Uri.parse(url).getHost())) {
                    UrlBuilder urlBuilder = new UrlBuilder(url);
                    if (!StringUtils.isEmpty(enterFrom)) {
                        urlBuilder.addParam("enter_from", enterFrom);
                    }
                    // extraJson is serialised to its JSON text and carried as a single gd_ext_json
                    // value.
                    if (extraJson != null && extraJson.length() > 0) {
                        urlBuilder.addParam("gd_ext_json", extraJson.toString());
                    }
                    // url is reassigned only after build returns, so an exception leaves the
                    // original string to be returned.
                    url = urlBuilder.build();
                }
            } catch (Exception e) {
            }
            return url;
        }
    }

    /**
     * Behaves like the four-argument form with no referer extra.
     */
    public static void startWebBrowserActivity(Context context, String url, boolean showToolbar) {
        if (PatchProxy.isSupport(new Object[]{context, url, new Byte(showToolbar ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 42034, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, new Byte(showToolbar ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 42034, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        startWebBrowserActivity(context, url, showToolbar, null);
    }

    public static void startWebBrowserActivity(Context context, String url, boolean showToolbar, String referer) {
        if (PatchProxy.isSupport(new Object[]{context, url, new Byte(showToolbar ? (byte) 1 : (byte) 0), referer}, null, changeQuickRedirect, true, 42035, new Class[]{Context.class, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, new Byte(showToolbar ? (byte) 1 : (byte) 0), referer}, null, changeQuickRedirect, true, 42035, new Class[]{Context.class, String.class, Boolean.TYPE, String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(url) && context != null) {
            Intent intent = new Intent(context, BrowserActivity.class);
            // use_swipe is always true here, while show_toolbar follows the caller.
            intent.putExtra("use_swipe", true);
            intent.putExtra("show_toolbar", showToolbar);
            if (!StringUtils.isEmpty(referer)) {
                intent.putExtra("referer", referer);
            }
            // The URL travels as the intent's data Uri, not as an extra.
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    /**
     * Because -1 is the failure value of the two-argument form, a query value of literally -1 is
     * treated like a missing one and yields defaultValue. Example: ?id=42 gives 42, while ?id=abc
     * or no id gives defaultValue.
     */
    public static long getLongNumber(Uri uri, String key, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{uri, key, new Long(defaultValue)}, null, changeQuickRedirect, true, 42036, new Class[]{Uri.class, String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{uri, key, new Long(defaultValue)}, null, changeQuickRedirect, true, 42036, new Class[]{Uri.class, String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        long longNumber = getLongNumber(uri, key);
        return -1 != longNumber ? longNumber : defaultValue;
    }

    public static long getLongNumber(Uri uri, String key) {
        if (PatchProxy.isSupport(new Object[]{uri, key}, null, changeQuickRedirect, true, 42037, new Class[]{Uri.class, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{uri, key}, null, changeQuickRedirect, true, 42037, new Class[]{Uri.class, String.class}, Long.TYPE)).longValue();
        }
        // A missing parameter gives null, which Long.valueOf rejects. That case, a non-numeric or
        // out-of-range value, and a null uri all land in the catch and give -1.
        try {
            return Long.valueOf(uri.getQueryParameter(key)).longValue();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Uses the same -1 substitution as getLongNumber with a default, so an actual -1 in the query
     * also becomes defaultValue.
     */
    public static int getIntNumber(Uri uri, String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{uri, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, 42038, new Class[]{Uri.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{uri, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, 42038, new Class[]{Uri.class, String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int intNumber = getIntNumber(uri, key);
        return -1 != intNumber ? intNumber : defaultValue;
    }

    public static int getIntNumber(Uri uri, String key) {
        if (PatchProxy.isSupport(new Object[]{uri, key}, null, changeQuickRedirect, true, 42039, new Class[]{Uri.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{uri, key}, null, changeQuickRedirect, true, 42039, new Class[]{Uri.class, String.class}, Integer.TYPE)).intValue();
        }
        // Values outside int range, such as 3000000000, fail to parse and return -1 rather than
        // wrapping.
        try {
            return Integer.valueOf(uri.getQueryParameter(key)).intValue();
        } catch (Exception e) {
            return -1;
        }
    }
}
