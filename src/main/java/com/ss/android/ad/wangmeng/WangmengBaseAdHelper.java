/*
 * Gives ad helpers shared download handling for both feed ads and express ads. Each
 * bindDownloadListener overload checks the ad's interaction type and, for type 4, attaches a new
 * AppDownloadStatusListener; ads of any other type are left unchanged. WangMengCommentAdHelper
 * calls the feed overload on each valid ad before adding it to its pool.
 */
package com.ss.android.ad.wangmeng;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WangmengBaseAdHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call creates a new listener instance. The ad must be non-null, because its interaction
     * type is read before anything else.
     */
    public void bindDownloadListener(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 33544, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 33544, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }

        // 4 为下载类广告
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new AppDownloadStatusListener());
        }
    }

    public void bindDownloadListener(TTNativeExpressAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 33545, new Class[]{TTNativeExpressAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 33545, new Class[]{TTNativeExpressAd.class}, Void.TYPE);
            return;
        }

        // 4 为下载类广告
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new AppDownloadStatusListener());
        }
    }
}
