/*
 * Holds a static map from share action to platform settings. At class load it is seeded with the
 * same WeChat app id for both wx and wxtimeline. setWeixin puts a new id on both entries, creating
 * either one if it is missing, and getPlatformId reads an id back. A lookup made after setWeixin
 * therefore returns the new id, and the map is shared by every caller in the process.
 */
package com.ss.android.article.share.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.entity.ShareAction;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享平台配置参数
 */
public class SharePlatformConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 微信的app id
     */
    static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static String DD_APP_ID = "YOUR_DD_APP_ID";

    /**
     * Keyed by share action; because the map is public, entries can also be added or removed
     * directly.
     */
    public static Map<ShareAction, Platform> configs = new HashMap<>();

    static {
        Platform wxTalk = new Platform(ShareAction.wx);
        wxTalk.appId = WX_APP_ID;
        configs.put(ShareAction.wx, wxTalk);

        Platform wxTimeLine = new Platform(ShareAction.wxtimeline);
        wxTimeLine.appId = WX_APP_ID;
        configs.put(ShareAction.wxtimeline, wxTimeLine);
    }

    public static void setWeixin(String appId) {
        if (PatchProxy.isSupport(new Object[]{appId}, null, changeQuickRedirect, true, 43582, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appId}, null, changeQuickRedirect, true, 43582, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Get-or-create means both WeChat entries exist again after this call, even if one was
        // removed from the map.
        Platform wxTalk = configs.get(ShareAction.wx);
        if (wxTalk == null) {
            wxTalk = new Platform(ShareAction.wx);
            configs.put(ShareAction.wx, wxTalk);
        }
        wxTalk.appId = appId;

        Platform wxTimeLine = configs.get(ShareAction.wxtimeline);
        if (wxTimeLine == null) {
            wxTimeLine = new Platform(ShareAction.wxtimeline);
            configs.put(ShareAction.wxtimeline, wxTimeLine);
        }
        wxTimeLine.appId = appId;
    }

    public static String getPlatformId(ShareAction shareAction) {
        if (PatchProxy.isSupport(new Object[]{shareAction}, null, changeQuickRedirect, true, 43583, new Class[]{ShareAction.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{shareAction}, null, changeQuickRedirect, true, 43583, new Class[]{ShareAction.class}, String.class);
        }

        Platform platform = configs.get(shareAction);
        // Returns null when the action has no entry, or when its entry has a null appId.
        return platform == null ? null : platform.appId;
    }
}
