/*
 * Copies logging fields from a media's log info into a JSON object. The fields are chosen by a bit
 * mask of the FLAG_ constants, and each flag is paired with the KEY_ name its field is written
 * under.
 */
package com.ss.android.ugc.detail.detail.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.UrlInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MocHelper {
    /**
     * Bit values for the flags argument of getComonParams, meant to be OR-ed together. The method
     * tests these same literal values.
     */
    public static final int FLAG_CARD_ID = 1;
    public static final int FLAG_CARD_POSITION = 64;
    public static final int FLAG_CATEGORY_NAME = 2;
    public static final int FLAG_ENTER_FROM = 32;
    public static final int FLAG_GROUP_ID = 4;
    public static final int FLAG_GROUP_SOURCE = 128;
    public static final int FLAG_REQUEST_ID = 256;
    public static final int FLAG_SOURCE = 512;
    public static final int FLAG_USER_ID = 16;
    public static final int FLAG_VIDEO_ID = 8;
    public static final String KEY_CARD_ID = "card_id";
    public static final String KEY_CARD_POSITION = "card_position";
    public static final String KEY_CATEGORY_NAME = "category_name";
    public static final String KEY_ENTER_FROM = "enter_from";
    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_GROUP_SOURCE = "group_source";
    public static final String KEY_REQUEST_ID = "request_id";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_VIDEO_ID = "video_id";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adds the log-info fields selected by flags to params and returns the resulting object.
     */
    public static JSONObject getComonParams(Media media, JSONObject params, int flags) {
        JSONObject result;
        if (PatchProxy.isSupport(new Object[]{media, params, new Integer(flags)}, null, changeQuickRedirect, true, 54725, new Class[]{Media.class, JSONObject.class, Integer.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{media, params, new Integer(flags)}, null, changeQuickRedirect, true, 54725, new Class[]{Media.class, JSONObject.class, Integer.TYPE}, JSONObject.class);
        }
        // A non-null params is filled in place and returned, so the caller's own object changes. A
        // null params gets a fresh object.
        if (params == null) {
            result = new JSONObject();
        } else {
            result = params;
        }
        // With null media or null log info, the object is returned without any new keys.
        if (!(media == null || media.getLogInfo() == null)) {
            UrlInfo logInfo = media.getLogInfo();
            try {
                // Each field is written only when its bit is set and its value is non-zero or
                // non-empty, so zero ids never appear. For example, flags FLAG_GROUP_ID |
                // FLAG_USER_ID = 20 writes only group_id and user_id, and each only if it is
                // non-zero. put replaces any value params already held under the same key.
                if ((flags & 1) != 0 && logInfo.getCardID() != 0) {
                    result.put("card_id", logInfo.getCardID());
                }
                if ((flags & 2) != 0 && !TextUtils.isEmpty(logInfo.getCategoryName())) {
                    result.put("category_name", logInfo.getCategoryName());
                }
                if ((flags & 4) != 0 && logInfo.getGroupID() != 0) {
                    result.put("group_id", logInfo.getGroupID());
                }
                if ((flags & 8) != 0 && logInfo.getMediaID() != 0) {
                    result.put("video_id", logInfo.getMediaID());
                }
                if ((flags & 16) != 0 && logInfo.getUserID() != 0) {
                    result.put("user_id", logInfo.getUserID());
                }
                if ((flags & 32) != 0 && !TextUtils.isEmpty(logInfo.getEnterFrom())) {
                    result.put("enter_from", logInfo.getEnterFrom());
                }
                if ((flags & 64) != 0 && logInfo.getCardPosition() != 0) {
                    result.put("card_position", logInfo.getCardPosition());
                }
                if ((flags & 128) != 0 && logInfo.getGroupSource() != 0) {
                    result.put("group_source", logInfo.getGroupSource());
                }
                if ((flags & 256) != 0 && !TextUtils.isEmpty(logInfo.getRequestID())) {
                    result.put("request_id", logInfo.getRequestID());
                }
                if ((flags & 512) != 0 && !TextUtils.isEmpty(logInfo.getSourceFrom())) {
                    result.put("source", logInfo.getSourceFrom());
                }
            } catch (JSONException e) {
                // A failed put is logged, and the fields written before it stay in result.
                e.printStackTrace();
            }
        }
        return result;
    }
}
