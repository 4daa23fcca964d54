/*
 * Logs show events for the ads attached to an article detail page. The public entry passes each of
 * an ArticleInfo's six ad slots to a private overload, chosen by the field's declared type. Each
 * overload skips null slots and any ad that is not both valid and data-valid, then calls
 * BaseAd.sendShowAdEvent. App ads are also skipped when ToolUtils.isInstalledApp reports their
 * package. Phone ads log under "detail_call" rather than "detail_ad". The class keeps no state
 * beyond the Robust hook.
 */
package com.ss.android.article.base.feature.detail2.ad;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.DetailPhoneAd;
import com.ss.android.article.base.feature.model.AppAd;
import com.ss.android.common.util.ToolUtils;

public class DetailAdEventDispatcher {
    /**
     * Robust hook read by each static method's PatchProxy check, which passes null as the receiver
     * because there is no instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_EXTRA = "log_extra";
    private static final String ITEM_ID = "item_id";
    private static final String ITEM_MEDIA_ID = "media_id";

    public static void sendShowAdEvent(Context ctx, ArticleInfo articleInfo) {
        if (PatchProxy.isSupport(new Object[]{ctx, articleInfo}, null, changeQuickRedirect, true, 35252, new Class[]{Context.class, ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, articleInfo}, null, changeQuickRedirect, true, 35252, new Class[]{Context.class, ArticleInfo.class}, Void.TYPE);
            return;
        }

        // A null article logs nothing; otherwise all six slots are tried, and an empty one does
        // not stop the rest.
        if (articleInfo == null) return;

        // Java picks each overload at compile time from the field's declared type, so changing a
        // slot's type changes which filter and tag apply.
        sendShowAdEvent(ctx, articleInfo.bannerAd);
        sendShowAdEvent(ctx, articleInfo.imageAd);
        sendShowAdEvent(ctx, articleInfo.taobaoAd);
        sendShowAdEvent(ctx, articleInfo.appAd);
        sendShowAdEvent(ctx, articleInfo.phoneAd);
        sendShowAdEvent(ctx, articleInfo.mixBannerAd);
    }

    /**
     * Base filter: both isValid() and mIsDataValid must hold, or the ad is silently skipped.
     */
    private static void sendShowAdEvent(Context ctx, BaseAd ad) {
        if (PatchProxy.isSupport(new Object[]{ctx, ad}, null, changeQuickRedirect, true, 35253, new Class[]{Context.class, BaseAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, ad}, null, changeQuickRedirect, true, 35253, new Class[]{Context.class, BaseAd.class}, Void.TYPE);
            return;
        }
        if (ad == null) return;
        if (ad.isValid() && ad.mIsDataValid) {
            BaseAd.sendShowAdEvent(ctx, "detail_ad", ad, 1);
        }
    }

    /**
     * A valid, data-valid app ad whose mPackage isInstalledApp reports is skipped, so only ads for
     * apps not found on the device log a show.
     */
    private static void sendShowAdEvent(Context ctx, AppAd appAd) {
        if (PatchProxy.isSupport(new Object[]{ctx, appAd}, null, changeQuickRedirect, true, 35254, new Class[]{Context.class, AppAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, appAd}, null, changeQuickRedirect, true, 35254, new Class[]{Context.class, AppAd.class}, Void.TYPE);
            return;
        }
        if (appAd == null) return;
        // Short-circuiting means the install lookup runs only for ads that pass isValid(), and
        // mIsDataValid is checked last.
        if (appAd.isValid() && !ToolUtils.isInstalledApp(ctx, appAd.mPackage) && appAd.mIsDataValid) {
            BaseAd.sendShowAdEvent(ctx, "detail_ad", appAd, 1);
        }
    }

    /**
     * Same filter as the base overload, but the event is tagged "detail_call" so phone-call ads
     * are counted apart from other detail ads.
     */
    private static void sendShowAdEvent(Context ctx, DetailPhoneAd phoneAd) {
        if (PatchProxy.isSupport(new Object[]{ctx, phoneAd}, null, changeQuickRedirect, true, 35255, new Class[]{Context.class, DetailPhoneAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, phoneAd}, null, changeQuickRedirect, true, 35255, new Class[]{Context.class, DetailPhoneAd.class}, Void.TYPE);
            return;
        }
        if (phoneAd == null) return;
        if (phoneAd.isValid() && phoneAd.mIsDataValid) {
            BaseAd.sendShowAdEvent(ctx, "detail_call", phoneAd, 1);
        }
    }
}
