/*
 * Reads two display flags for the video detail page from the app's H5 settings JSON and caches
 * them in static fields. showRecommend and useNewButtonStyle each call initIfNeed before returning
 * their flag, so the first call to either one triggers the parse. Parsing happens once, after the
 * first non-empty settings string is seen; while the settings are empty, every call retries. Each
 * method first asks PatchProxy whether to hand the call to a dispatched implementation.
 */
package com.ss.android.article.base.feature.detail2.video;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailRecommendConfig {
    private static final String TAG = "VideoDetailRecommendConfig";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once a non-empty settings string has been handled, even if it failed to parse, so both
     * flags then stay at their current values.
     */
    private static boolean sHasInited = false;
    private static boolean sVideoDetailShowRecommend = false;
    private static boolean sVideoDetailFollowBtnNewStyle = false;

    private static void initIfNeed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 37205, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 37205, new Class[0], Void.TYPE);
            return;
        }
        String h5Settings = AppData.inst().getAppSettings().getH5Settings();
        Logger.d(TAG, "h5Settings = " + h5Settings);
        // Empty settings leave sHasInited false, so the next call reads the settings again.
        if (StringUtils.isEmpty(h5Settings)) {
            Logger.d(TAG, "h5Settings = null");
        } else {
            if (!sHasInited) {
                try {
                    JSONObject jSONObject = new JSONObject(h5Settings);
                    // optInt yields 0 for a missing or non-numeric key, so only an explicit 1
                    // turns a flag on; e.g. {"pgc_recommend_connect":1} gives true and {} gives
                    // false.
                    sVideoDetailShowRecommend = jSONObject.optInt("pgc_recommend_connect") == 1;
                    sVideoDetailFollowBtnNewStyle = jSONObject.optInt("pgc_new_follow_button") == 1;
                } catch (JSONException e) {
                    Logger.d(TAG, "h5Setting format error");
                }
                // Also reached after a JSONException, which leaves both flags false for good.
                sHasInited = true;
                return;
            }
            Logger.d(TAG, "hasInited");
        }
    }

    public static boolean useNewButtonStyle() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 37206, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 37206, new Class[0], Boolean.TYPE)).booleanValue();
        }
        initIfNeed();
        return sVideoDetailFollowBtnNewStyle;
    }

    public static boolean showRecommend() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 37207, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 37207, new Class[0], Boolean.TYPE)).booleanValue();
        }
        initIfNeed();
        return sVideoDetailShowRecommend;
    }
}
