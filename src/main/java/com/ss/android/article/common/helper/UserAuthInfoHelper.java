/*
 * Keeps a lazily parsed configuration of user authentication types in static state shared by all
 * callers. The configuration has a type_config array of per-type objects and a set of type names
 * allowed in the feed, filled from feed_show_type. isEnabledTypeForFeed and getConfigObject call
 * initIfNeed first, and getVerifiedWebIconUrl reaches it through getConfigObject.
 * isEnabledTypeForFeed tests set membership, and getConfigObject scans the array for the first
 * object whose type matches. getVerifiedWebIconUrl reads avatar_icon.icon_png from that object.
 */
package com.ss.android.article.common.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.FrescoUtils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthInfoHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = UserAuthInfoHelper.class.getSimpleName();

    /**
     * Becomes true only once parsing gets past the empty-string check; until then each lookup runs
     * initIfNeed again.
     */
    private static boolean sHasInited = false;
    /**
     * Stays empty until a config that has feed_show_type is parsed, and while empty,
     * isEnabledTypeForFeed returns false for every type.
     */
    private static final HashSet<String> sEnabledTypeForFeed = new HashSet<String>();

    /**
     * Null when never parsed or when type_config is missing or not an array; getConfigObject
     * treats null as no match.
     */
    private static JSONArray sVerifiedTypeObjects = null;

    private static void initIfNeed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42843, new Class[0], Void.TYPE);
            return;
        }
        if (sHasInited) {
            return;
        }

        String authConfig = "";
        // An empty config is logged and the method returns without marking itself initialized, so
        // both caches keep their current contents.
        if (StringUtils.isEmpty(authConfig)) {
            Logger.d(TAG, "auth Config String is null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(authConfig);
            sVerifiedTypeObjects = jsonObject.optJSONArray("type_config");

            // 初始化Feed流权限显示类型
            sEnabledTypeForFeed.clear();
            if (jsonObject.has("feed_show_type")) {
                JSONArray feedArray = jsonObject.optJSONArray("feed_show_type");
                for (int i = 0; i < feedArray.length(); i++) {
                    // optString with a fallback of "" turns missing entries into empty strings,
                    // and those are added to the set as well.
                    sEnabledTypeForFeed.add(feedArray.optString(i, ""));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also reached after a JSON error, so whatever was parsed before the error is kept and
        // parsing is not tried again.
        sHasInited = true;
    }

    /**
     * 判断一个类型的权限，在Feed流中是否可以显示
     */
    public static boolean isEnabledTypeForFeed(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 42844, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 42844, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        initIfNeed();
        // For example, with feed_show_type set to ["a"], the type "a" gives true and "b" gives
        // false.
        return sEnabledTypeForFeed.contains(type);
    }

    /**
     * 获取一种权限类型的配置
     */
    public static JSONObject getConfigObject(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 42845, new Class[]{String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 42845, new Class[]{String.class}, JSONObject.class);
        }
        initIfNeed();
        if (sVerifiedTypeObjects == null || StringUtils.isEmpty(type)) {
            return null;
        }
        // Returns the first entry whose type string equals the argument, so later duplicates are
        // never returned.
        for (int i = 0; i < sVerifiedTypeObjects.length(); i++) {
            JSONObject typeObject = sVerifiedTypeObjects.optJSONObject(i);
            if (type.equals(typeObject.optString("type"))) {
                return typeObject;
            }
        }
        return null;
    }

    /**
     * 获取一种权限类型的头像认证图标url
     */
    public static String getVerifiedWebIconUrl(String type, int dpi) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(dpi)}, null, changeQuickRedirect, true, 42846, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type, new Integer(dpi)}, null, changeQuickRedirect, true, 42846, new Class[]{String.class, Integer.TYPE}, String.class);
        }
        JSONObject typeObject = getConfigObject(type);
        if (typeObject == null) {
            return null;
        }
        JSONObject iconObject = typeObject.optJSONObject("avatar_icon");
        if (iconObject == null) {
            return null;
        }
        // A non-empty icon_png is returned as it is, while an empty or missing one gives null.
        String png = iconObject.optString("icon_png");
        if (!TextUtils.isEmpty(png)) {
            FrescoUtils.isImageDownloaded(Uri.parse(png));
            return png;
        }
        return null;
    }
}
