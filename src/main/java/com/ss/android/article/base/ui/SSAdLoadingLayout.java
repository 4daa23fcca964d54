/*
 * Adds an ad image slot to the pull-to-refresh header. setRefreshAd keeps an ad only when the ad
 * is valid, bit 1 of mFlag is clear and the pull_ad_icon view exists. It stores the ad with its
 * category and asks RefreshAdManager to show it in that image. The onAdShow* methods report
 * exposure for whatever ad is stored, and clearAd stops those reports. While bit 1 is clear,
 * getContentSize and hideAllViews treat the ad image as part of the header. Once addFlag sets that
 * bit, the image is hidden.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.feed.presenter.RefreshAdManager;

public class SSAdLoadingLayout extends SSLoadingLayout {

    /**
     * Robust patch hook: when PatchProxy.isSupport finds a patch for a method id, accessDispatch
     * runs the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The pull header's ad image (pull_ad_icon), hidden until an ad is shown. */
    public ImageView mHeadAdImageview;

    /**
     * Null until setRefreshAd accepts an ad, and null again after clearAd; the onAdShow* methods
     * do nothing while it is null.
     */
    private RefreshAdManager.PullRefreshAd mAd;
    private String mCategory;

    private Context mContext;

    public SSAdLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation,
                                TypedArray attrs) {
        super(context, mode, orientation, attrs);

        mContext = context;
        mHeadAdImageview = (ImageView) findViewById(R.id.pull_ad_icon);
        // INVISIBLE rather than GONE, so the image still takes its layout space and getHeight
        // reports a real height before any ad is shown.
        UIUtils.setViewVisibility(mHeadAdImageview, View.INVISIBLE);
    }

    /**
     * Height in pixels of the ad image, 0 before layout, or -1 when pull_ad_icon was not found in
     * the header layout.
     */
    public int getAdHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41695, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41695, new Class[0], Integer.TYPE)).intValue();
        }
        if (mHeadAdImageview != null) {
            return mHeadAdImageview.getHeight();
        }
        return -1;
    }

    public boolean isAdBinded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41696, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41696, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Validity is checked again on each call, so an ad that is still stored can stop counting
        // as bound.
        return mAd != null && mAd.isValid();
    }

    public RefreshAdManager.PullRefreshAd getCurrentAd() {
        return mAd;
    }

    @Override
    public int getContentSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41697, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41697, new Class[0], Integer.TYPE)).intValue();
        } else if ((mFlag & 1) != 1 &&
                mHeadAdImageview != null) {
            return super.getContentSize() - mHeadAdImageview.getHeight();
        } else {
            return super.getContentSize();
        }
    }

    @Override
    public void hideAllViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41698, new Class[0], Void.TYPE);
            return;
        }
        super.hideAllViews();
        // Runs after the base hide, so these extra GONE settings win over whatever the base class
        // did.
        if ((mFlag & 1) != 1 &&
                mHeadAdImageview != null) {
            UIUtils.setViewVisibility(mHeaderImage, View.GONE);
            UIUtils.setViewVisibility(mHeaderText, View.GONE);
            UIUtils.setViewVisibility(mSubHeaderText, View.GONE);
            UIUtils.setViewVisibility(mSearchLayout, View.GONE);
            UIUtils.setViewVisibility(mExtraLayoutRoot, View.GONE);
        }
    }

    @Override
    public void addFlag(int flag) {
        if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, 41699, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, 41699, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.addFlag(flag);
        // Tests mFlag after super has merged the new flag; nothing in this class makes the image
        // visible again.
        if ((mFlag & 1) == 1) {
            UIUtils.setViewVisibility(mHeadAdImageview, View.GONE);
        }
    }

    public void setRefreshAd(Object ad, String category) {
        if (PatchProxy.isSupport(new Object[]{ad, category}, this, changeQuickRedirect, false, 41700, new Class[]{Object.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad, category}, this, changeQuickRedirect, false, 41700, new Class[]{Object.class, String.class}, Void.TYPE);
            return;
        }
        // ad arrives as Object; any other type is ignored and the previous ad stays.
        if (ad instanceof RefreshAdManager.PullRefreshAd) {
            RefreshAdManager.PullRefreshAd pullRefreshAd = (RefreshAdManager.PullRefreshAd) ad;
            // If any check fails, the earlier mAd and mCategory are kept unchanged.
            if (pullRefreshAd.isValid() && (mFlag & 1) != 1 &&
                    mHeadAdImageview != null) {
                mAd = pullRefreshAd;
                mCategory = category;
                RefreshAdManager.getInstance(mContext).tryShowPullRefreshAd(mContext, mAd, mHeadAdImageview);
            }
        }
    }

    /**
     * Only drops the reference: reports stop and isAdBinded turns false, but the image is not
     * hidden here.
     */
    public void clearAd() {
        mAd = null;
    }

    public void onAdShowPart(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 41701, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 41701, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (mAd == null) {
            return;
        }
        // Reports use the category saved with the ad, not the caller's context state.
        RefreshAdManager.onPullRefreshAdShow(context, mAd, mCategory);
    }

    public void onAdShowFull(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 41702, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 41702, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (mAd == null) {
            return;
        }
        RefreshAdManager.onPullRefreshAdShowFull(context, mAd, mCategory);
    }

    public void onAdShowPct(Context context, int pct) {
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(pct)}, this, changeQuickRedirect, false, 41703, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(pct)}, this, changeQuickRedirect, false, 41703, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mAd == null) {
            return;
        }
        // pct is passed on as given, with no range check here.
        RefreshAdManager.onPullRefreshAdShowPct(context, mAd, mCategory, pct);
    }

}
