/*
 * Static helpers for video playback. startActivity packs a URL, a cached JSON string, a referer
 * and a user agent into an Intent aimed at a player activity named by string. The other methods
 * convert between definition codes and their Chinese display labels, compute a playback
 * percentage, and Base64-decode a source string. Most methods first let PatchProxy divert the call
 * to a replacement registered in changeQuickRedirect, and when it does, the body below is skipped.
 */
package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用来启动MediaPlayerActivity
 *
 */
public class MediaHelper {

    /**
     * Extra keys under which startActivity stores its four string arguments.
     */
    public static final String INTENT_PLAY_URL = "play_url";
    public static final String INTENT_PLAY_JSON = "play_json";
    public static final String INTENT_REFERER_URL = "referer_url";
    public static final String INTENT_USER_AGENT = "user_agent";

    public static final String DEFINITION_360P = "360p";
    public static final String DEFINITION_480P = "480p";
    public static final String DEFINITION_720P = "720p";
    public static final String DEFINITION_AUTO = "auto";

    /**
     * Display labels paired one to one with the three resolution codes above; the auto label
     * follows separately.
     */
    public static final String DEFINITION_STANDER_360P = "标清";
    public static final String DEFINITION_STANDER_480P = "高清";
    public static final String DEFINITION_STANDER_720P = "超清";

    public static final String DEFINITION_STRING_AUTO = "自动";

    /**
     * Null unless a replacement is installed; each PatchProxy check reads it on entry.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public static void startActivity(Context context, String videoUrl, String mJsonCache, String refererUrl, String userAgent, Bundle bundle) {
        // If a replacement exists, the call is dispatched to it and this method returns without
        // building the Intent.
        if (PatchProxy.isSupport(new Object[]{context, videoUrl, mJsonCache, refererUrl, userAgent, bundle}, null, changeQuickRedirect, true, 40881, new Class[]{Context.class, String.class, String.class, String.class, String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, videoUrl, mJsonCache, refererUrl, userAgent, bundle}, null, changeQuickRedirect, true, 40881, new Class[]{Context.class, String.class, String.class, String.class, String.class, Bundle.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        // Naming the target by string means this class needs no compile-time reference to the
        // activity class.
        intent.setClassName(context, "com.ss.android.video.MediaPlayerActivity");
        // The bundle is copied in first, so the four extras put afterwards overwrite any entries
        // in it that use the same keys.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(INTENT_PLAY_URL, videoUrl);
        intent.putExtra(INTENT_PLAY_JSON, mJsonCache);
        intent.putExtra(INTENT_REFERER_URL, refererUrl);
        intent.putExtra(INTENT_USER_AGENT, userAgent);
        context.startActivity(intent);
    }

    /**
     * No patch check here. Doing the division in double avoids integer truncation to 0. For
     * example, pos 1500 and duration 4000 give 0.375, then 37.5, which is cast down to 37. A
     * duration of 0 or less returns 0, and nothing clamps the result, so pos beyond duration gives
     * more than 100.
     */
    public static int timeToPercent(long pos, long duration) {
        int percent = 0;
        if (duration > 0) {
            percent = (int) (1.0 * pos / duration * 100);
        }
        return percent;
    }

    public static String getVideoSource(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 40882, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 40882, new Class[]{String.class}, String.class);
        }
        // Null or empty input skips decoding and returns "". Malformed Base64 and charset errors
        // are swallowed and also end at "".
        if (!StringUtils.isEmpty(url)) {
            try {
                return new String(Base64.decode(url, Base64.DEFAULT), "utf-8");
            } catch (Throwable t) {
            }
        }
        return "";
    }

    public static String definitionToString(String definition) {
        if (PatchProxy.isSupport(new Object[]{definition}, null, changeQuickRedirect, true, 40883, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{definition}, null, changeQuickRedirect, true, 40883, new Class[]{String.class}, String.class);
        }
        // This guard matters: a switch on a null String throws NullPointerException.
        if (TextUtils.isEmpty(definition)) return "";

        // Codes map to labels and labels pass through unchanged, so the call can be repeated. For
        // example, "480p" gives the 480p label, and feeding that label back returns the same
        // label. Any other text gives "".
        switch (definition) {
            case DEFINITION_360P:
                return DEFINITION_STANDER_360P;
            case DEFINITION_480P:
                return DEFINITION_STANDER_480P;
            case DEFINITION_720P:
                return DEFINITION_STANDER_720P;
            case DEFINITION_AUTO:
                return DEFINITION_STRING_AUTO;
            case DEFINITION_STANDER_360P:
            case DEFINITION_STANDER_480P:
            case DEFINITION_STANDER_720P:
            case DEFINITION_STRING_AUTO:
                return definition;
            default:
                return "";
        }
    }

    public static String standerStringToDefinition(String stanDerString) {
        if (PatchProxy.isSupport(new Object[]{stanDerString}, null, changeQuickRedirect, true, 40884, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{stanDerString}, null, changeQuickRedirect, true, 40884, new Class[]{String.class}, String.class);
        }
        // Unlike definitionToString, empty or unknown input falls back to "360p" rather than "".
        // For example, "1080p" returns "360p", and so does null.
        if (TextUtils.isEmpty(stanDerString)) return DEFINITION_360P;

        switch (stanDerString) {
            case DEFINITION_STANDER_360P:
                return DEFINITION_360P;
            case DEFINITION_STANDER_480P:
                return DEFINITION_480P;
            case DEFINITION_STANDER_720P:
                return DEFINITION_720P;
            case DEFINITION_STRING_AUTO:
                return DEFINITION_AUTO;
            case DEFINITION_360P:
            case DEFINITION_480P:
            case DEFINITION_720P:
            case DEFINITION_AUTO:
                return stanDerString;
            default:
                return DEFINITION_360P;
        }
    }

    public static boolean canDowngradeClarity(String clarity) {
        if (PatchProxy.isSupport(new Object[]{clarity}, null, changeQuickRedirect, true, 40885, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{clarity}, null, changeQuickRedirect, true, 40885, new Class[]{String.class}, Boolean.TYPE);
        }
        // True only for "480p" and "720p"; "360p", "auto", labels and null all give false.
        return clarity == null ? false : (DEFINITION_480P.equals(clarity) || DEFINITION_720P.equals(clarity));
    }

    public static String parseAutoDefinition(String definition, boolean isAutoDefinition) {
        // No patch check. When the flag is true the given definition is ignored; otherwise it is
        // returned as is, null included.
        return isAutoDefinition ? DEFINITION_AUTO : definition;
    }
}
