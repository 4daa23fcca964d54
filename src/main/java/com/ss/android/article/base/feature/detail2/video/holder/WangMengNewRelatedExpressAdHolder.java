package com.ss.android.article.base.feature.detail2.video.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.detail.R;
import com.ss.android.image.loader.ImageLoader;

/**
 * A related-videos row that shows an ad network's express ad: the ad renders its own view, which
 * goes into the row's container; a dislike empties the row and tells the caller.
 */
public class WangMengNewRelatedExpressAdHolder extends NewRelatedViewHolder {

    public interface DisLikeCallback {
        void onDislike();
    }

    private FrameLayout mExpressContainer;

    public WangMengNewRelatedExpressAdHolder(Context context, NetworkStatusMonitor networkMonitor, ImageLoader imageLoader,
                                             ImageLoader avatarLoader, int imageRadius, int placeHolderID, int errorID,
                                             int actionFailedDrawableID, VideoRelatedHolder holder) {
        super(context, networkMonitor, imageLoader, avatarLoader, imageRadius, placeHolderID, errorID, actionFailedDrawableID, holder);
    }

    @Override
    public void initView(View view) {
        mExpressContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
    }

    public void bindWagmengAd(final TTNativeExpressAd ad, final DisLikeCallback callback) {
        if (ad == null || mExpressContainer == null) {
            return;
        }
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                showAdView(ad);
            }
        });
        if (context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    mExpressContainer.removeAllViews();
                    if (callback != null) {
                        callback.onDislike();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
        showAdView(ad);
        ad.render();
    }

    private void showAdView(TTNativeExpressAd ad) {
        View adView = ad.getExpressAdView();
        if (adView != null && adView.getParent() == null) {
            mExpressContainer.removeAllViews();
            mExpressContainer.addView(adView);
        }
    }
}
