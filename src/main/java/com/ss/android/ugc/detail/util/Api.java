/*
 * Holds host constants for the video and main APIs, plus a helper that judges a JSON response
 * string by its message field. The helper first lets PatchProxy take over the call when it reports
 * support.
 */
package com.ss.android.ugc.detail.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class Api {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String  API_HOST_HS="api-video.example";

    public static final String API_TOUTIAO="http://api-main.example";
    public static final String API_URL_PREFIX_I = "http://" + API_HOST_HS;

    /**
     * Returns true only when the text parses and its "message" value equals "success". For
     * example, {"message":"success"} gives true, while {"message":"fail"} or {"code":0} gives
     * false. Unparseable text is caught, its stack trace printed, and false returned.
     */
    public static boolean isSuccess(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 54936, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 54936, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("message")) {
                return TextUtils.equals(object.optString("message"), "success");
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
