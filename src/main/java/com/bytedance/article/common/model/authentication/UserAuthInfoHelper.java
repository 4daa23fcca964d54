/*
 * Reads the user verification config from app settings once, lazily, into static state. It answers
 * lookups for a verification type's JSON entry and for that type's icon URL. getVerifiedWebIconUrl
 * goes through getConfigObject, which calls initIfNeed before reading sVerifiedTypeObjects. Its
 * icon lookup also starts an image download through FrescoUtils when the image is not yet
 * downloaded.
 */
package com.bytedance.article.common.model.authentication;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.image.FrescoUtils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthInfoHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = UserAuthInfoHelper.class.getSimpleName();
    /**
     * Set only once parsing has been tried. An empty config returns before this, so later calls
     * retry.
     */
    private static boolean sHasInited = false;
    /**
     * Filled from feed_show_type on each successful parse of the config.
     */
    private static final HashSet<String> sEnabledTypeForFeed = new HashSet<>();
    /**
     * Stays null until a config containing a type_config array has been parsed.
     */
    private static JSONArray sVerifiedTypeObjects = null;

    private static void initIfNeed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1078, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1078, new Class[0], Void.TYPE);
        } else if (!sHasInited) {
            String config = AppData.inst().getAppSettings().getUserAuthInfoConfig();
            // Returning here leaves sHasInited false, so the settings are read again on the next
            // call.
            if (StringUtils.isEmpty(config)) {
                Logger.d(TAG, "auth Config String is null");
                return;
            }

            try {
                JSONObject totalObject = new JSONObject(config);
                sVerifiedTypeObjects = totalObject.optJSONArray("type_config");

                // Cleared before refilling so a set from an earlier parse is not merged with the
                // new one.
                sEnabledTypeForFeed.clear();
                if (totalObject.has("feed_show_type")) {
                    JSONArray types = totalObject.optJSONArray("feed_show_type");
                    for (int i = 0; types != null && i < types.length(); i++) {
                        // Non-string entries are converted by optString, and a null entry is
                        // stored as an empty string.
                        sEnabledTypeForFeed.add(types.optString(i, ""));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after a JSONException too, so a malformed config is not parsed again;
            // sVerifiedTypeObjects then keeps its earlier value.
            sHasInited = true;
        }
    }

    /**
     * Linear scan that returns the first type_config item whose type string equals the argument.
     * It returns null for an empty type, a missing config or no match.
     */
    public static JSONObject getConfigObject(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 1079, new Class[]{String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 1079, new Class[]{String.class}, JSONObject.class);
        }
        initIfNeed();
        if (sVerifiedTypeObjects != null && !StringUtils.isEmpty(type)) {
            for (int i = 0; i < sVerifiedTypeObjects.length(); i++) {
                JSONObject item = sVerifiedTypeObjects.optJSONObject(i);
                if (item != null && type.equals(item.optString("type"))) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * iconKind 1 reads avatar_icon and 2 reads label_icon. Any other kind looks up the key ""
     * instead, which normally yields null.
     */
    public static String getVerifiedWebIconUrl(String type, int iconKind) {
        if (PatchProxy.isSupport(new Object[]{type, Integer.valueOf(iconKind)}, null, changeQuickRedirect, true, 1080, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type, Integer.valueOf(iconKind)}, null, changeQuickRedirect, true, 1080, new Class[]{String.class, Integer.TYPE}, String.class);
        }
        JSONObject obj = getConfigObject(type);
        if (obj != null) {
            String url = "";
            JSONObject iconObj = null;

            // 1: avatar icon, 2: label icon
            switch (iconKind) {
                case 2:
                    url = "label_icon";
                    break;
                case 1:
                    url = "avatar_icon";
                    break;
            }
            iconObj = obj.optJSONObject(url);
            if (iconObj != null) {
                String png = iconObj.optString("icon_png");
                if (!TextUtils.isEmpty(png)) {
                    Uri uri = Uri.parse(png);
                    // Starts a download only when the image is not already downloaded, and the URL
                    // is returned either way.
                    if (!FrescoUtils.isImageDownloaded(uri)) {
                        FrescoUtils.downLoadImage(uri);
                    }
                    return png;
                }
            }
        }
        return null;
    }

}
